/*
 * Hosts the app's three-tab main screen, showing one of three fragments in a single content frame
 * and starting background work at launch. onCreate runs in a fixed order: inject the tab views,
 * build the tab bar, show the first fragment, log in again silently with stored credentials, check
 * for a forced update, and register a connectivity receiver. The tab listener and switchContent
 * share mCurFragmentIndex and parallel per-tab lists, where index 0 is home, 1 is courses and 2 is
 * mine. A successful silent login stores a fresh row id and sign and starts DownLoadService. A
 * connectivity change while a row id is stored starts UpdateCourseService.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.core.util.L;
import com.lorribex.entity.Base64User;
import com.lorribex.entity.Login;
import com.lorribex.entity.UpdateApp;
import com.lorribex.fragment.FragmentCourses;
import com.lorribex.fragment.FragmentHome;
import com.lorribex.fragment.FragmentMine;
import com.lorribex.service.DownLoadService;
import com.lorribex.service.UpdateCourseService;
import com.lorribex.util.UpdateManager;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends Activity {

    @InjectView(R.id.tab_home)
    View mTabHome;
    @InjectView(R.id.tab_course)
    View mTabCourse;
    @InjectView(R.id.tab_mine)
    View mTabMine;

    /**
     * initTab fills these lists in tab order, so index i in every tab list and array below refers
     * to the same tab.
     */
    private List<View> mTabViews = new ArrayList<>();

    private ImageView mTabHomeImg;
    private ImageView mTabCourseImg;
    private ImageView mTabMineImg;
    private List<ImageView> mTabImages = new ArrayList<>();

    private TextView mTabHomeText;
    private TextView mTabCourseText;
    private TextView mTabMineText;
    private List<TextView> mTabTexts = new ArrayList<>();


    /**
     * Parallel resource arrays indexed like the tab lists; the length of mTabViewId is the tab
     * count looped over in initTab and in the click listener.
     */
    private int[] mTabViewId = {R.id.tab_home, R.id.tab_course, R.id.tab_mine};
    private int[] mUnSelectImageArray = {R.drawable.tab_home_unselected, R.drawable.tab_courses_unselected,
            R.drawable.tab_mine_unselected};
    private int[] mSelectedImageArray = {R.drawable.tab_home_selected, R.drawable.tab_courses_selected,
            R.drawable.tab_mine_selected};
    private int[] mTextArray = {R.string.home, R.string.courses, R.string.mine};


    // Fragments
    private FragmentHome mFragmentHome;
    private FragmentCourses mFragmentCourses;
    private FragmentMine mFragmentMine;
    /**
     * The fragments in tab order, so a tab index passed to switchContent selects the matching
     * fragment.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * -1 means nothing is shown yet, so the first switchContent(0) is not skipped by its equality
     * check.
     */
    int mCurFragmentIndex = -1;

    /**
     * The stored row id; an empty value stops the receiver from starting the course update.
     */
    private String mStudentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        // initTab reads the injected tab views, so it must follow inject. initFragment fills
        // mFragments before its switchContent(0), which indexes into that list.
        initTab();
        initFragment();
        initLogin();
        initUpdate();
        initNetReceiver();
    }

    private void initTab() {
        mTabViews.clear();
        mTabViews.add(mTabHome);
        mTabViews.add(mTabCourse);
        mTabViews.add(mTabMine);

        mTabImages.clear();
        // Every tab container has children with the same ids tab_img and tab_text, so each lookup
        // is scoped to its container.
        mTabHomeImg = (ImageView) mTabHome.findViewById(R.id.tab_img);
        mTabCourseImg = (ImageView) mTabCourse.findViewById(R.id.tab_img);
        mTabMineImg = (ImageView) mTabMine.findViewById(R.id.tab_img);
        mTabImages.add(mTabHomeImg);
        mTabImages.add(mTabCourseImg);
        mTabImages.add(mTabMineImg);

        mTabTexts.clear();
        mTabHomeText = (TextView) mTabHome.findViewById(R.id.tab_text);
        mTabCourseText = (TextView) mTabCourse.findViewById(R.id.tab_text);
        mTabMineText = (TextView) mTabMine.findViewById(R.id.tab_text);
        mTabTexts.add(mTabHomeText);
        mTabTexts.add(mTabCourseText);
        mTabTexts.add(mTabMineText);

        // Every tab gets the shared listener, its unselected icon and its label. Tab 0 is then
        // given the selected icon and green text to match the fragment that initFragment shows
        // first.
        for (int i = 0; i < mTabViewId.length; i++) {
            mTabViews.get(i).setOnClickListener(mTabViewClickLisnter);
            mTabImages.get(i).setImageResource(mUnSelectImageArray[i]);
            mTabTexts.get(i).setText(mTextArray[i]);
            if (i == 0) {
                mTabImages.get(i).setImageResource(mSelectedImageArray[i]);
                mTabTexts.get(i).setTextColor(getResources().getColor(R.color.color_green));
            }
        }
    }

    private void initFragment() {
        // Each fragment is created only if its field is still null.
        if (mFragmentHome == null) {
            mFragmentHome = new FragmentHome();
        }
        if (mFragmentCourses == null) {
            mFragmentCourses = new FragmentCourses();
        }
        if (mFragmentMine == null) {
            mFragmentMine = new FragmentMine();
        }
        mFragments.clear();
        mFragments.add(mFragmentHome);
        mFragments.add(mFragmentCourses);
        mFragments.add(mFragmentMine);
        switchContent(0);
    }

    /**
     * Logs in again only when the stored account and password are both non-null and non-empty,
     * building the sign the same way as LoginActivity.getLoginData.
     */
    private void initLogin() {
        if (UserManager.getUserAccount(this) != null && !UserManager.getUserAccount(this).isEmpty()
                && UserManager.getUserPassword(this) != null && !UserManager.getUserPassword(this).isEmpty()) {
            Base64User base64User = Base64User.setBase64User(UserManager.getUserAccount(this),UserManager.getUserPassword(this));
            String sign = Utils.encode(base64User.toString());
            // The call runs on a new thread with results delivered on the main thread. Failures
            // are only logged, leaving the stored row id and sign unchanged.
            App.getGsonNetService().getLogin(sign).
                    subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Login>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(e);
                        }

                        @Override
                        public void onNext(Login login) {
                            // A failed reply stores nothing and shows nothing.
                            if (login.success){
                                //登陆成功，保存数据
                                UserManager.setUserRowId(MainActivity.this,login.rowId);
                                UserManager.setUserSign(MainActivity.this,login.Sign);
                                //启动DownLoadService
                                startService(new Intent(MainActivity.this,DownLoadService.class));
                            }
                        }
                    });
        }
    }

    private void initUpdate() {
        // The installed version code is sent, and the reply decides whether an update is forced.
        App.getUpdateService().getForceUpdateApp(Utils.getVersionCode(MainActivity.this)).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<UpdateApp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                    }

                    @Override
                    public void onNext(UpdateApp updateApp) {
                        // The notice appears only when forceupdate equals "true" ignoring case (so
                        // "TRUE" also counts) and the url is non-empty; any other reply does
                        // nothing.
                        if (updateApp.forceupdate != null && updateApp.forceupdate.equalsIgnoreCase("true")
                                && updateApp.url != null && !updateApp.url.isEmpty()) {
                            UpdateManager mUpdateManager = new UpdateManager(MainActivity.this);
                            mUpdateManager.setUpdateUrl(updateApp.url);
                            mUpdateManager.showNoticeDialog();
                        }
                    }
                });
    }

    private void initNetReceiver() {
        // The row id is read once here, and the receiver reads it again on each broadcast, so a
        // login made after startup is picked up.
        mStudentId = UserManager.getUserRowId(MainActivity.this);
        IntentFilter mFilter = new IntentFilter();
        // The receiver listens for connectivity-change broadcasts and is unregistered in
        // onDestroy.
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(myNetReceiver, mFilter);
    }

    /**
     * The tapped tab gets its selected icon and green text, and switchContent moves to its
     * fragment; every other tab reverts to its unselected icon and color_black_4 text. Tapping the
     * current tab redraws the same state, and switchContent ignores it.
     */
    View.OnClickListener mTabViewClickLisnter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < mTabViewId.length; i++) {
                if (v.getId() == mTabViewId[i]) {
                    mTabImages.get(i).setImageResource(mSelectedImageArray[i]);
                    mTabTexts.get(i).setTextColor(getResources().getColor(R.color.color_green));
                    switchContent(i);
                } else {
                    mTabImages.get(i).setImageResource(mUnSelectImageArray[i]);
                    mTabTexts.get(i).setTextColor(getResources().getColor(R.color.color_black_4));
                }
            }
        }
    };

    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mStudentId = UserManager.getUserRowId(MainActivity.this);
            // UpdateCourseService starts only when the network is available and a row id is
            // stored, for example after a login; with an empty id nothing runs.
            if (Utils.isNetworkAvailable(MainActivity.this) && !mStudentId.isEmpty()) {
                startService(new Intent(MainActivity.this, UpdateCourseService.class));
            }
        }
    };

    /**
     * Does nothing when position is already current. Otherwise it hides every other fragment and
     * shows the target, adding it to content_frame on first use, so fragments stay in the manager
     * across tab changes instead of being replaced.
     */
    public void switchContent(int position) {
        if (mCurFragmentIndex != position) {
            mCurFragmentIndex = position;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (!mFragments.get(position).isAdded()) {
                for (int i = 0; i < mFragments.size(); i++) {
                    if (i != position) {
                        transaction.hide(mFragments.get(i));
                    }
                }
                // On the first visit, the fragment is added and shown in the same transaction that
                // hides the others.
                transaction.add(R.id.content_frame, mFragments.get(position)).
                        show(mFragments.get(position)).
                        commit();
            } else {
                for (int i = 0; i < mFragments.size(); i++) {
                    if (i != position) {
                        transaction.hide(mFragments.get(i));
                    }
                }
                transaction.show(mFragments.get(position)).commit();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.d("keyCode: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) { //退出提示
            // The first Back shows a toast and records the time, and a second Back within 2000 ms
            // finishes the activity. For example, presses at 0 and 1500 ms exit, while presses at
            // 0 and 2500 ms just show the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.double_click_exit, Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes Back, so the first press does not close the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The time of the last Back press that showed the toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initNetReceiver registered; the field is set at
        // construction and never reassigned here.
        if (myNetReceiver != null) {
            unregisterReceiver(myNetReceiver);
        }
    }
}
