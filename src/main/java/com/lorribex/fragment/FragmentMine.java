/*
 * Builds the account screen: a header with avatar, nickname and two counts, a grid of shortcuts,
 * and horizontal lists of study progress, recommended courses and downloaded videos. Each onResume
 * rereads the stored row id and sign; if either is empty it shows a logged-out header. Otherwise
 * loadLocalData paints cached JSON from SpUtils, and getStudentInfo then fetches fresh info whose
 * success chains getProgressRecommend, each successful result overwriting its cache entry. The
 * download list comes from a local cursor handed to the adapter, rebuilt when student info is
 * shown or when an EventBus event of type 2 arrives while not paused. Pull-down refresh is
 * switched on only once student info is displayed, and mIsRefreshing stops a pull from starting a
 * second fetch while one is in progress.
 */
package com.lorribex.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.lorribex.App;
import com.lorribex.Event.Event;
import com.lorribex.R;
import com.lorribex.adapter.CoursesRecommedAdapter;
import com.lorribex.adapter.SettingMineAdapter;
import com.lorribex.adapter.StudyProgressAdapter;
import com.lorribex.adapter.VideoDownLoadedAdapter;
import com.lorribex.core.util.L;
import com.lorribex.entity.MineCourses;
import com.lorribex.entity.ProgressRecommendPara;
import com.lorribex.entity.StudentInfo;
import com.lorribex.pulldownmenu.MenuUtility;
import com.lorribex.pulldownmenu.PulldownMenuView;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.DownLoadManagerActivity;
import com.lorribex.ui.DownLoadedItemVideoActivity;
import com.lorribex.ui.LoginActivity;
import com.lorribex.ui.MyCoursesActivity;
import com.lorribex.ui.MyFavoritesActivity;
import com.lorribex.ui.MyOrdersActivity;
import com.lorribex.ui.SearchActivity;
import com.lorribex.ui.SettingsActivity;
import com.lorribex.ui.StudyProgressActivity;
import com.lorribex.util.Config;
import com.lorribex.util.DownLoadCursor;
import com.lorribex.util.SpUtils;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;
import com.lorribex.view.MyGridView;
import com.lorribex.view.SupportRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description : 我的界面
 */
public class FragmentMine extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Set by ButterKnife.inject in onCreateView from R.layout.fragment_mine; every method below
     * that touches a view depends on that call having run.
     */
    @InjectView(R.id.bar_center_text)
    TextView mBarCenterText;
    @InjectView(R.id.bar_right_icon)
    ImageView mBarRightIcon;
    @InjectView(R.id.user_layout)
    LinearLayout mUserLayout;
    @InjectView(R.id.user_count_layout)
    LinearLayout mUserCountLayout;
    @InjectView(R.id.unlogin_layout)
    LinearLayout mUnloginLayout;
    @InjectView(R.id.login_layout)
    LinearLayout mLoginLayout;
    @InjectView(R.id.user_icon)
    ImageView mUserIcon;
    @InjectView(R.id.user_name_edit)
    EditText mUserNameEdit;
    @InjectView(R.id.user_name_text)
    TextView mUserNameText;
    @InjectView(R.id.name_edit_icon)
    ImageView mNameEditIcon;
    @InjectView(R.id.getted_count)
    TextView mGettedCount;
    @InjectView(R.id.unget_count)
    TextView mUngetCount;
    @InjectView(R.id.mine_gridview)
    MyGridView mMineGridView;
    @InjectView(R.id.study_progress_empty)
    TextView mStudyProgressEmpty;
    @InjectView(R.id.study_progress_view)
    RecyclerView mStudyProgressView;
    @InjectView(R.id.courses_recommend_empty)
    TextView mCoursesRecommendEmpty;
    @InjectView(R.id.courses_recommend_view)
    RecyclerView mCoursesRecommendView;
    @InjectView(R.id.my_download_empty)
    TextView mMyDownLoadEmpty;
    @InjectView(R.id.my_download_view)
    SupportRecyclerView mMyDownLoadView;
    @InjectView(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @InjectView(R.id.progress_more)
    ImageView mStudyProgressMore;
    @InjectView(R.id.download_more)
    ImageView mMyDownLoadMore;

    /**
     * Passed as the first argument of getNormalFunction when progress and recommendations are
     * requested.
     */
    private static final String MY_ACCOUNT_NAME = "MyAccount.GetMyAccount";

    /**
     * Row id and sign are reread from UserManager in every onResume; an empty value in either
     * means logged out, and both are sent with the info and progress requests.
     */
    private String mRowId = "";
    private String mSign = "";
    private String mCurrentSex = "";
    /**
     * Nickname last shown from the server or the cache; modifyUserName compares the edited text
     * against it, and a failed rename writes it back to the views.
     */
    private String mUserNameBefore = "";
    private View mRootView;
    private Activity mActivity;
    /**
     * Cursor most recently passed to the download adapter; onDestroyView closes it.
     */
    private Cursor mDownLoadCursor = null;
    private SettingMineAdapter mSettingMineAdapter;
    private StudyProgressAdapter mStudyProgressAdapter;
    private CoursesRecommedAdapter mCoursesRecommedAdapter;
    private VideoDownLoadedAdapter mVideoDownLoadedAdapter;
    private PulldownMenuView mPullDownMenu = null;
    private MenuUtility mMenuUtility = null;

    /**
     * Replaced wholesale by notifyStudentInfo; element 0 supplies nickname, sex and both counts.
     */
    private List<StudentInfo> mStudentInfo = new ArrayList<>();
    /**
     * mUserSexList and mUserIconList are parallel: position i of one matches position i of the
     * other, which showHeadIcon and modifyUserIcon both rely on.
     */
    private List<String> mUserSexList = new ArrayList<>();
    private List<Integer> mUserIconList = new ArrayList<>();
    private List<String> mSecondList = new ArrayList<>();
    /**
     * Snapshot of the last progress list for StudyProgressActivity; it is only cleared and
     * refilled, not reassigned.
     */
    private List<MineCourses.LsMyCoursesBean> mStudyProgressList = new ArrayList<>();

    /**
     * Set in onPause and cleared at the end of onResume; onEventMainThread drops events while it
     * is true.
     */
    private boolean mIsPaused = false;
    /**
     * Becomes true once student info is shown, from cache or network, and is not set back to false
     * anywhere in this class; it gates the avatar menu and is forwarded to SettingsActivity.
     */
    private boolean mIsInfoed = false;
    /**
     * True from the start of getStudentInfo until swipeLayoutRefreshOver runs; a pull-down that
     * begins while it is set is ended at once.
     */
    private boolean mIsRefreshing = false;

    /**
     * Opens the downloaded-video screen for one course, identified by the first title string the
     * adapter reports.
     */
    VideoDownLoadedAdapter.ItemViewClickEvent mOnItemClickListener = new VideoDownLoadedAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(String first_title) {
            Intent intent = new Intent(mActivity, DownLoadedItemVideoActivity.class);
            intent.putExtra("download_course_title", first_title);
            startActivity(intent);
        }
    };

    /**
     * The tapped position indexes Config.SettingMineTitleArray, so the grid's item order must
     * match that array; a title other than the three handled here does nothing.
     */
    AdapterView.OnItemClickListener mMineItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            L.d(getString(Config.SettingMineTitleArray[position]));
            switch (Config.SettingMineTitleArray[position]) {
                case R.string.my_courses: {
                    Intent intent_courses = new Intent(mActivity, MyCoursesActivity.class);
                    startActivity(intent_courses);

                    break;
                }
                case R.string.my_favorites: {
                    Intent intent_favorite = new Intent(mActivity, MyFavoritesActivity.class);
                    startActivity(intent_favorite);

                    break;
                }
                case R.string.my_orders: {
                    Intent intent_order = new Intent(mActivity, MyOrdersActivity.class);
                    startActivity(intent_order);

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Recommended courses open through Utils.intentToCoursesDetailActivity with just the course
     * id.
     */
    CoursesRecommedAdapter.ItemViewClickEvent mItemRecommedClickListener = new CoursesRecommedAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(View view, String id) {
            L.d("course recommend id " + id);
            Utils.intentToCoursesDetailActivity(mActivity, id);
        }
    };

    /**
     * Progress items open CourseDetailsActivity directly and add the extra tag_courses, which the
     * recommendation listener does not send.
     */
    StudyProgressAdapter.ItemViewClickEvent mItemStudyClickListener = new StudyProgressAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(View view, String id) {
            L.d("study progress id " + id);
            Intent intent = new Intent(mActivity, CourseDetailsActivity.class);
            intent.putExtra("courses_id", id);
            intent.putExtra("tag_courses", "tag_courses");
            startActivity(intent);
        }
    };

    /**
     * Only afterTextChanged acts: an empty field shows the no-username hint, and any text removes
     * it.
     */
    TextWatcher mUserNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() <= 0) {
                mUserNameEdit.setHint(R.string.have_no_username);
            } else {
                mUserNameEdit.setHint("");

            }
        }
    };

    /**
     * Done on the keyboard finishes the edit through modifyUserName, the same as a second tap on
     * the edit icon; returning false leaves the event unconsumed.
     */
    TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                modifyUserName();
            }
            return false;
        }
    };

    /**
     * Does nothing until at least one progress item has loaded. The list goes as a Serializable
     * extra, so its elements must be serializable too for the intent to be delivered.
     */
    View.OnClickListener mStudyProgessMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mStudyProgressList == null || mStudyProgressList.isEmpty()) {
                return;
            }

            Intent intent = new Intent(mActivity, StudyProgressActivity.class);
            intent.putExtra("study_progress_tag", (Serializable) mStudyProgressList);
            startActivity(intent);
        }
    };

    View.OnClickListener mMyDownLoadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(mActivity, DownLoadManagerActivity.class));
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout only the first time and reuses it when the view is recreated. A reused
     * root may still be attached to its old container, so it is detached first, because a view
     * that has a parent cannot be added to another. Injection runs on every call so the fields
     * refer to this root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_mine, container, false);

        }

        ViewGroup parent = (ViewGroup) mRootView.getParent();

        if (parent != null) {
            parent.removeView(mRootView);
        }

        ButterKnife.inject(this, mRootView);

        return mRootView;
    }

    /**
     * mActivity must be set before the init steps, because the adapters, menu and layout managers
     * are built with it; initUserList must come before initView, which hands those lists to
     * MenuUtility.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();

        initBarTitle();
        initUserList();
        initView();
        initSwipeLayout();

    }

    private void initBarTitle() {
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarRightIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setText(R.string.my_account);
        mBarRightIcon.setImageResource(R.drawable.title_search);
    }

    /**
     * Index 2 pairs an empty label with the head_anim avatar, and showHeadIcon falls back to that
     * index for any sex matching neither label. Clearing first keeps the lists at three entries
     * when the view is recreated.
     */
    private void initUserList() {
        mUserSexList.clear();
        mUserIconList.clear();
        mUserSexList.add(getString(R.string.boy));
        mUserSexList.add(getString(R.string.girl));
        mUserSexList.add(""); //占位
        mUserIconList.add(R.drawable.head_boy);
        mUserIconList.add(R.drawable.head_girl);
        mUserIconList.add(R.drawable.head_anim);
    }

    /**
     * Wires the name editor, avatar menu, shortcut grid and three horizontal lists. The download
     * adapter starts with mDownLoadCursor, which is null on first creation, and getMyDownload
     * swaps in a real cursor later; pull-down refresh starts disabled until notifyStudentInfo
     * enables it.
     */
    private void initView() {
        mUserNameEdit.addTextChangedListener(mUserNameTextWatcher);
        mUserNameEdit.setOnEditorActionListener(mOnEditorActionListener);

        //头像修改的弹出框initiated
        mMenuUtility = new MenuUtility(mActivity, mUserIcon);
        mMenuUtility.setTexts(mUserSexList, mSecondList);
        mMenuUtility.setImages(mUserIconList);

        //我的课程、我的收藏、我的订单
        mSettingMineAdapter = new SettingMineAdapter(mActivity);
        mMineGridView.setOnItemClickListener(mMineItemClickListener);
        mMineGridView.setAdapter(mSettingMineAdapter);

        //学习进度
        mStudyProgressAdapter = new StudyProgressAdapter(mActivity, true);
        mStudyProgressView.setHasFixedSize(true); //此布局的尺寸是固定的
        LinearLayoutManager llManagerProgress = new LinearLayoutManager(mActivity);
        llManagerProgress.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStudyProgressView.setLayoutManager(llManagerProgress);
        mStudyProgressView.setAdapter(mStudyProgressAdapter);
        mStudyProgressAdapter.setOnItemClickLitener(mItemStudyClickListener);

        //课程推荐
        mCoursesRecommedAdapter = new CoursesRecommedAdapter(mActivity);
        mCoursesRecommendView.setHasFixedSize(true); //此布局的尺寸是固定的
        LinearLayoutManager llManagerRecommend = new LinearLayoutManager(mActivity);
        llManagerRecommend.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCoursesRecommendView.setLayoutManager(llManagerRecommend);
        mCoursesRecommendView.setAdapter(mCoursesRecommedAdapter);
        mCoursesRecommedAdapter.setOnItemClickLitener(mItemRecommedClickListener);

        //我的下载
        mVideoDownLoadedAdapter = new VideoDownLoadedAdapter(mActivity, mDownLoadCursor, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMyDownLoadView.setLayoutManager(linearLayoutManager);
        mMyDownLoadView.setAdapter(mVideoDownLoadedAdapter);
        mVideoDownLoadedAdapter.setOnItemClickLitener(mOnItemClickListener);

        //进入更多
        mStudyProgressMore.setOnClickListener(mStudyProgessMoreListener);
        mMyDownLoadMore.setOnClickListener(mMyDownLoadListener);

        mRefreshLayout.setPullDownRefreshEnable(false);
    }

    /**
     * Routes refresh callbacks to the delegate methods at the end of this class.
     */
    private void initSwipeLayout() {
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mActivity, false);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * Runs on every return to the screen, so a logged-in user triggers a new fetch each time. The
     * isRegistered check is needed because onResume can run several times while the view lives,
     * and EventBus refuses a second registration of the same subscriber.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Drawable alpha ranges from 0 to 255, so 50 leaves the count strip's background mostly
        // see-through.
        mUserCountLayout.getBackground().setAlpha(50);
        mRowId = UserManager.getUserRowId(mActivity);
        mSign = UserManager.getUserSign(mActivity);
        // Either value empty counts as logged out: the header falls back to the empty avatar, the
        // placeholder name and zero counts, and pull-down refresh stays off.
        if (mRowId.isEmpty() || mSign.isEmpty()) {
            mUserLayout.setBackgroundColor(getResources().getColor(R.color.color_green));
            mUserIcon.setImageResource(R.drawable.head_empty);
            setmUserNameText(getString(R.string.user_unlogin));
            setUserNameVisible(false);
            mNameEditIcon.setVisibility(View.GONE);
            mGettedCount.setText("0");
            mUngetCount.setText("0");

            mUnloginLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
            mRefreshLayout.setPullDownRefreshEnable(false);
        } else {
            loadLocalData();
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mIsPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    /**
     * Cache keys end with Utils.getVersion, so entries stored under a different version value are
     * not found. A non-empty entry is painted at once, and a progress entry that fails to parse is
     * only logged. getStudentInfo then runs either way, and its results replace what the cache
     * showed.
     */
    private void loadLocalData() {
        String sdt_jsonliststr = SpUtils.get(mActivity,
                "file_name_local_mine_sdt", "key_mine_student_info" + Utils.getVersion(mActivity), "").toString();
        String pr_jsonliststr = SpUtils.get(mActivity,
                "file_name_local_mine_recmd", "key_mine_prog_recmd" + Utils.getVersion(mActivity), "").toString();

        if (sdt_jsonliststr != null && !sdt_jsonliststr.isEmpty()) {
            List<StudentInfo> studentInfos = new Gson().fromJson(sdt_jsonliststr,
                    new TypeToken<List<StudentInfo>>() {
                    }.getType());
            notifyStudentInfo(studentInfos);
        }

        if (pr_jsonliststr != null && !pr_jsonliststr.isEmpty()) {
            MineCourses mineCourses = null;

            try {
                mineCourses = new Gson().fromJson(pr_jsonliststr,
                        new TypeToken<MineCourses>() {
                        }.getType());
                notifyProgressRecommend(mineCourses);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        getStudentInfo();
    }

    /**
     * The request runs on a new thread and reports on the main thread, so the observer can update
     * views directly. A non-empty list is shown, cached and followed by getProgressRecommend,
     * while an empty list is treated as an expired login and nothing further is loaded. Errors end
     * the refresh and show a network toast.
     */
    private void getStudentInfo() {
        mIsRefreshing = true;

        App.getGsonNetService().getStudentInfo(mSign,
                mRowId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<StudentInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        swipeLayoutRefreshOver();
                        Toast.makeText(mActivity, R.string.net_not_connect, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(List<StudentInfo> studentInfos) {
                        swipeLayoutRefreshOver();

                        // The sign is read again here, so a logout that happened during the
                        // request discards the result.
                        if (UserManager.getUserSign(mActivity) == null || UserManager.getUserSign(mActivity).isEmpty()) {
                            return;
                        }

                        if (studentInfos != null && studentInfos.size() <= 0) { //获取个人信息时没有数据，登录已过期
                            Toast.makeText(mActivity, R.string.login_out_date, Toast.LENGTH_LONG).show();
                        } else {
                            notifyStudentInfo(studentInfos);
                            // Clearing the file before the put leaves only the key for the current
                            // version in it.
                            SpUtils.clear(mActivity, "file_name_local_mine_sdt");
                            SpUtils.put(mActivity, "file_name_local_mine_sdt",
                                    "key_mine_student_info" + Utils.getVersion(mActivity),
                                    studentInfos.toString());

                            getProgressRecommend();
                        }

                    }
                });
    }

    /**
     * Used by both the cache path and the network path, so it can run twice in one resume. It
     * reads only element 0 and therefore needs a non-empty list. Besides filling the header, it
     * marks info as loaded, enables pull-down refresh, records the nickname for rename checks and
     * reloads the download list.
     */
    private void notifyStudentInfo(List<StudentInfo> studentInfos) {
        swipeLayoutRefreshOver();

        mIsInfoed = true;
        mRefreshLayout.setPullDownRefreshEnable(true);
        mStudentInfo = studentInfos;
        // showHeadIcon reads mStudentInfo, so the assignment above must come first.
        showHeadIcon();
        mUserLayout.setBackgroundResource(R.drawable.user_bg);
        setmUserNameText(studentInfos.get(0).nickname);
        setUserNameVisible(false);
        mNameEditIcon.setVisibility(View.VISIBLE);
        mGettedCount.setText(studentInfos.get(0).money);
        mUngetCount.setText(studentInfos.get(0).nomoney);

        mUnloginLayout.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.VISIBLE);

        mSettingMineAdapter.notifyDataSetChanged();
        mUserNameBefore = studentInfos.get(0).nickname;
        getMyDownload();
    }

    /**
     * Uses a raw string call and parses the body itself so it can tell outcomes apart. A parsed
     * body fills both lists and is cached, and a 200 response with no usable body shows the
     * empty-list texts. Other statuses, unparseable bodies and transport failures show the
     * loading-error text. Retrofit hands these callbacks to the Android main thread, so views are
     * changed directly.
     */
    private void getProgressRecommend() {
        ProgressRecommendPara progressRecommendPara = ProgressRecommendPara.setProgressRecommend(mSign, mRowId);

        Call<String> call = App.getScalarsNetService().getNormalFunction(MY_ACCOUNT_NAME,
                "1", "Android", "", progressRecommendPara.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                swipeLayoutRefreshOver();

                if (UserManager.getUserSign(mActivity) == null || UserManager.getUserSign(mActivity).isEmpty()) {
                    return;
                }

                // Data counts as present only with status 200 and a body that is neither empty nor
                // the literal [].
                if (response != null && response.code() == HttpURLConnection.HTTP_OK &&
                        response.body() != null && !response.body().isEmpty() &&
                        !response.body().equals("[]")) {
                    MineCourses mineCourses = null;

                    try {
                        mineCourses = new Gson().fromJson(response.body(),
                                new TypeToken<MineCourses>() {
                                }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mineCourses == null) { //类型解析错误啊
                        mStudyProgressMore.setVisibility(View.GONE);
                        mStudyProgressEmpty.setVisibility(View.VISIBLE);
                        mStudyProgressView.setVisibility(View.GONE);
                        mStudyProgressEmpty.setText(R.string.loading_error);

                        mCoursesRecommendEmpty.setVisibility(View.VISIBLE);
                        mCoursesRecommendView.setVisibility(View.GONE);
                        mCoursesRecommendEmpty.setText(R.string.loading_error);
                    } else {
                        notifyProgressRecommend(mineCourses);
                        SpUtils.clear(mActivity, "file_name_local_mine_recmd");
                        SpUtils.put(mActivity, "file_name_local_mine_recmd",
                                "key_mine_prog_recmd" + Utils.getVersion(mActivity),
                                mineCourses.toString());
                    }
                } else {
                    mStudyProgressMore.setVisibility(View.GONE);
                    mStudyProgressEmpty.setVisibility(View.VISIBLE);
                    mStudyProgressView.setVisibility(View.GONE);
                    // Example: status 200 with body [] shows study_progress_empty, while status
                    // 500 shows loading_error; the recommendation text below follows the same
                    // rule.
                    mStudyProgressEmpty.setText(((response != null && response.code() == HttpURLConnection.HTTP_OK)) ?
                            R.string.study_progress_empty :R.string.loading_error);

                    mCoursesRecommendEmpty.setVisibility(View.VISIBLE);
                    mCoursesRecommendView.setVisibility(View.GONE);
                    mCoursesRecommendEmpty.setText(((response != null && response.code() == HttpURLConnection.HTTP_OK)) ?
                            R.string.courses_recommend_empty : R.string.loading_error);
                }
            }

            // Transport failure: both sections switch to the error text and a network toast
            // appears.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                L.d(t);
                swipeLayoutRefreshOver();
                mStudyProgressMore.setVisibility(View.GONE);
                mStudyProgressEmpty.setVisibility(View.VISIBLE);
                mCoursesRecommendEmpty.setVisibility(View.VISIBLE);
                mStudyProgressEmpty.setText(R.string.loading_error);
                mCoursesRecommendEmpty.setText(R.string.loading_error);
                Toast.makeText(mActivity, R.string.net_not_connect, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each section is decided on its own: a non-empty list shows its RecyclerView and goes to the
     * adapter, while a null or empty list shows the matching empty text. Progress items are also
     * copied into mStudyProgressList so the more button passes the current list.
     */
    private void notifyProgressRecommend(MineCourses mineCourses) {
        swipeLayoutRefreshOver();

        if (mineCourses.ls_MyCourses != null && mineCourses.ls_MyCourses.size() > 0) {
            mStudyProgressMore.setVisibility(View.VISIBLE);
            mStudyProgressEmpty.setVisibility(View.GONE);
            mStudyProgressView.setVisibility(View.VISIBLE);
            mStudyProgressAdapter.addItems(mineCourses.ls_MyCourses);
            mStudyProgressList.clear();
            mStudyProgressList.addAll(mineCourses.ls_MyCourses);
        } else {
            mStudyProgressMore.setVisibility(View.GONE);
            mStudyProgressEmpty.setVisibility(View.VISIBLE);
            mStudyProgressView.setVisibility(View.GONE);
            mStudyProgressEmpty.setText(R.string.study_progress_empty);
        }

        if (mineCourses.ls_recommendlist != null && mineCourses.ls_recommendlist.size() > 0) {
            mCoursesRecommendEmpty.setVisibility(View.GONE);
            mCoursesRecommendView.setVisibility(View.VISIBLE);
            mCoursesRecommedAdapter.addItems(mineCourses.ls_recommendlist);
        } else {
            mCoursesRecommendEmpty.setVisibility(View.VISIBLE);
            mCoursesRecommendView.setVisibility(View.GONE);
            mCoursesRecommendEmpty.setText(R.string.courses_recommend_empty);
        }
    }

    /**
     * Called on every completion path of both requests, so mIsRefreshing is cleared whatever the
     * outcome; the null check allows a call when the layout field is not set.
     */
    private void swipeLayoutRefreshOver() {
        mIsRefreshing = false;
        if (mRefreshLayout != null) {
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * Skips when no sign is stored. With rows, onDownLoadedCursorChanged shows the list and builds
     * a fresh cursor for the adapter; with no rows or no cursor, the empty text shows instead.
     */
    private void getMyDownload() {
        if (UserManager.getUserSign(mActivity) == null || UserManager.getUserSign(mActivity).isEmpty()) {
            return;
        }

        mDownLoadCursor = DownLoadCursor.makeDownLoadedCursor(mActivity);
        // Handed to the adapter, which closes it when the next cursor replaces it.
        mVideoDownLoadedAdapter.changeCursor(mDownLoadCursor);

        if (mDownLoadCursor != null && mDownLoadCursor.getCount() > 0) {
            mMyDownLoadView.setVisibility(View.VISIBLE);
            onDownLoadedCursorChanged();
        } else {
            mMyDownLoadEmpty.setVisibility(View.VISIBLE);
            mMyDownLoadView.setVisibility(View.GONE);
            mMyDownLoadEmpty.setText(R.string.no_downloaded_courses);
        }
    }

    /**
     * Shared by getMyDownload and by download events from onEventMainThread; it shows the list and
     * swaps a newly built cursor into the adapter.
     */
    private void onDownLoadedCursorChanged() {
        mMyDownLoadEmpty.setVisibility(View.GONE);
        mMyDownLoadView.setVisibility(View.VISIBLE);
        getDownLoadedCursor();
        mVideoDownLoadedAdapter.changeCursor(mDownLoadCursor);
    }

    /**
     * A closed cursor is turned into null, so the adapter gets either an open cursor or none.
     */
    private void getDownLoadedCursor() {
        mDownLoadCursor = DownLoadCursor.makeDownLoadedCursor(mActivity);
        if (mDownLoadCursor == null || mDownLoadCursor.isClosed()) {
            mDownLoadCursor = null;
        }
    }

    /**
     * Compares the sex string with the localized labels from initUserList and keeps it in
     * mCurrentSex for the avatar menu. Example: if sex equals getString(R.string.girl), index 1
     * gives head_girl; an empty or unknown value gets head_anim.
     */
    private void showHeadIcon() {
        mCurrentSex = mStudentInfo.get(0).sex;
        if (mCurrentSex.equals(mUserSexList.get(0))) {
            mUserIcon.setImageResource(mUserIconList.get(0));
        } else if (mCurrentSex.equals(mUserSexList.get(1))) {
            mUserIcon.setImageResource(mUserIconList.get(1));
        } else {
            mUserIcon.setImageResource(mUserIconList.get(2));
        }
    }

    /**
     * One dispatcher for the five ids the injector binds, told apart by getId. The avatar tap
     * returns early unless credentials exist and info has been shown, so it does nothing before
     * the first load.
     */
    @OnClick({R.id.btn_login, R.id.settings, R.id.user_icon, R.id.name_edit_icon, R.id.bar_right_icon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings: {
                Intent intent_setting = new Intent(mActivity, SettingsActivity.class);
                intent_setting.putExtra("is_infoed", mIsInfoed);
                startActivity(intent_setting);

                break;
            }
            case R.id.btn_login: { //login in
                Intent intent_login = new Intent(mActivity, LoginActivity.class);
                startActivity(intent_login);

                break;
            }
            case R.id.user_icon: {
                if (mRowId.isEmpty() || mSign.isEmpty() || !mIsInfoed) {
                    return;
                }

                showOrHidePullDownMenu();

                break;
            }
            case R.id.name_edit_icon: {
                modifyUserName();
                break;
            }
            case R.id.bar_right_icon: {
                Intent intent_search = new Intent(mActivity, SearchActivity.class);
                startActivity(intent_search);

                break;
            }
            default:
                break;
        }
    }

    /**
     * Toggles on whether the edit field is enabled. The first call enables it, moves the caret to
     * the end and focuses it. The next call hides and disables it and sends the text only if it
     * differs from mUserNameBefore. Example: with Ann stored, changing the field to Anna and
     * pressing Done sends Anna, while leaving Ann sends nothing.
     */
    private void modifyUserName() {
        setUserNameVisible(true);
        if (!mUserNameEdit.isEnabled()) {
            mUserNameEdit.setEnabled(true);
            mUserNameEdit.setSelection(mUserNameEdit.getText().toString().length());
            mUserNameEdit.requestFocus();
            Utils.showHideKeyboard(mActivity, false);
        } else {
            setUserNameVisible(false);
            mUserNameEdit.setEnabled(false);
            if (!mUserNameBefore.equals(mUserNameEdit.getText().toString())) { //说明名称修改了
                modoifyUserName(mUserNameEdit.getText().toString());

            }

            Utils.showHideKeyboard(mActivity, true);
        }
    }

    /**
     * Builds a new menu on each tap, passing the current sex string; choosing an item sends its
     * position to modifyUserIcon, and hiding the menu releases its popup view.
     */
    private void showOrHidePullDownMenu() {
        mPullDownMenu = mMenuUtility.getPulldownMenuView(mCurrentSex, false, "user_icon_pop_tag");
        mPullDownMenu.setOnMenuItemClickListener(new PulldownMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position, String text, boolean isSecond) {
                modifyUserIcon(position);
            }

            @Override
            public void hideMenu() {
                mPullDownMenu.releasePopupMenuView();
            }
        });
        mPullDownMenu.show((int) mActivity.getResources().getDimension(R.dimen.head_width), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * position indexes both mUserSexList and mUserIconList, so on a success reply the stored sex
     * and the avatar change together; any other reply or an error keeps the old avatar and shows
     * the failure toast.
     */
    private void modifyUserIcon(final int position) {
        if (mStudentInfo.isEmpty()) {
            Toast.makeText(mActivity, R.string.modify_user_icon_fail, Toast.LENGTH_SHORT).show();
        }

        App.getGsonNetService().postModifyUser(mUserSexList.get(position),
                mStudentInfo.get(1).sex).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        Toast.makeText(mActivity, R.string.modify_user_icon_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The reply is matched by its string form, ignoring case, so success and
                        // SUCCESS both count.
                        if (o.toString().equalsIgnoreCase("success")) {
                            mCurrentSex = mUserSexList.get(position);
                            mUserIcon.setImageResource(mUserIconList.get(position));
                            Toast.makeText(mActivity, R.string.modify_user_icon_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, R.string.modify_user_icon_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The label keeps the old name until the reply arrives. On success the new name becomes
     * mUserNameBefore and both views show it; on any other reply or an error, the previous name is
     * written back, undoing the edit.
     */
    private void modoifyUserName(final String newName) {
        if (mStudentInfo.isEmpty()) {
            Toast.makeText(mActivity, R.string.modify_user_name_fail, Toast.LENGTH_SHORT).show();
        } else {
            App.getGsonNetService().postModifyUser(newName, mStudentInfo.get(1).nickname)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(e);
                            setmUserNameText(mUserNameBefore);
                            Toast.makeText(mActivity, R.string.modify_user_name_fail, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            if (o.toString().equalsIgnoreCase("success")) {
                                mUserNameBefore = newName;
                                setmUserNameText(newName);
                                Toast.makeText(mActivity, R.string.modify_user_name_success, Toast.LENGTH_SHORT).show();
                            } else {
                                setmUserNameText(mUserNameBefore);
                                Toast.makeText(mActivity, R.string.modify_user_name_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Writes the label and the edit field together so they match. A null or empty name shows the
     * placeholder in the label but leaves the edit empty, where the TextWatcher then shows the
     * same placeholder as its hint.
     */
    private void setmUserNameText(String text) {
        if (text == null || text.isEmpty()) {
            mUserNameText.setText(R.string.have_no_username);
        } else {
            mUserNameText.setText(text);
        }
        mUserNameEdit.setText(text);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space, so swapping label and editor does
     * not shift the header.
     */
    private void setUserNameVisible(boolean isEditVisible) {
        if (isEditVisible) {
            mUserNameEdit.setVisibility(View.VISIBLE);
            mUserNameText.setVisibility(View.INVISIBLE);
        } else {
            mUserNameEdit.setVisibility(View.INVISIBLE);
            mUserNameText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * greenrobot EventBus delivers posted Event objects to this onEventMainThread method on the
     * main thread. Events are dropped while paused, and only action type 2 rebuilds the download
     * list.
     */
    public void onEventMainThread(Event event) {
        if (mIsPaused) {
            return;
        }

        switch (event.getActionType()) {
            case 2: {
                onDownLoadedCursorChanged();
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDownLoadCursor != null) {
            mDownLoadCursor.close();
        }
        // Registered again by onResume when the view comes back.
        EventBus.getDefault().unregister(this);

    }

    /**
     * A pull during an active request is ended at once instead of starting an overlapping fetch.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (mIsRefreshing) {
            mRefreshLayout.endRefreshing();
        } else {
            getStudentInfo();
        }
    }

    /**
     * Returning false declines load-more, so pulling up starts nothing.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
}
