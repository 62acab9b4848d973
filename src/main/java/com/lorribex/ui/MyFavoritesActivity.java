/*
 * Shows the user's favorite courses in a paged list and lets the user cancel a favorite or open a
 * course. onCreate binds the views, builds the list with a load-more footer and adapter callbacks,
 * then loads page 0. Each request runs on a new thread and reports back on the main thread, where
 * the adapter is filled and mPageIndex advances. mPageIndex and mPageNum decide whether more pages
 * may load. mIntentPosition and mIntentClassId record which row led to the course detail screen,
 * so onResume can refresh that row; -1 means nothing is pending.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.adapter.MyFavotitesAdapter;
import com.lorribex.core.util.L;
import com.lorribex.entity.AddDelFavorite;
import com.lorribex.entity.MyFavorites;
import com.lorribex.util.Config;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我收藏的课程列表
 */
public class MyFavoritesActivity extends Activity implements AbsListView.OnScrollListener {

    //===================================view=========================================================
    @InjectView(R.id.bar_left_icon)
    ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_text)
    TextView mBarCenterText;

    /**
     * Hidden as soon as any page arrives, with the list shown in its place.
     */
    @InjectView(R.id.net_loading)
    View mErrorLayout;
    @InjectView(R.id.loading)
    AVLoadingIndicatorView mLoadingProgressBar;
    @InjectView(R.id.load_text)
    TextView mLoadText;
    @InjectView(R.id.reload)
    Button mReload;

    //加载更多布局和按钮
    private View mLoadMoreView;
    /**
     * The button inside the footer row. It is disabled while a request is running, and the scroll
     * trigger checks that state before it loads.
     */
    private Button mLoadMoreButton;

    @InjectView(R.id.my_favorites_list)
    ListView mMyFavoritesListView;

    //===================================variable=====================================================
    private String sStudentId = "";
    private String sSign = "";
    //页码 从0 开始
    private int mPageIndex = 0;
    //总页码
    private int mPageNum;
    //最后可视的itemIndex
    private int mVisibleLastIndex;

    //适配器
    private MyFavotitesAdapter mMyFavotitesAdapter = null;

    //记录当从课程详情取消收藏时，需要替换或者移除列表对应返回的项，此处为记录classId
    private String mIntentClassId = "";
    //记录当从课程详情取消收藏时，需要替换或者移除列表对应返回的项，此处为记录position
    private int mIntentPosition = -1;


    /**
     * inject must run before initBarTitle and initView, which use the bound fields, and initView
     * must run before loadData, because the request code uses mLoadMoreButton.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        ButterKnife.inject(this);
        initBarTitle();
        initView();
        loadData();
    }

    /**
     * 初始化标题栏
     */
    private void initBarTitle(){
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.my_favorites);
    }

    /**
     * 初始化视图
     */
    private void initView(){
        sStudentId = UserManager.getUserRowId(this);
        sSign = UserManager.getUserSign(this);

        // The footer becomes one extra row after the adapter items, and onScrollStateChanged
        // counts on that position.
        mLoadMoreView = getLayoutInflater().inflate(R.layout.load_more,null);
        mLoadMoreButton = (Button) mLoadMoreView.findViewById(R.id.loadMoreButton);
        mLoadMoreButton.setOnClickListener(mLoadMoreListener);

        mMyFavotitesAdapter = new MyFavotitesAdapter(this);
        // The footer is added before setAdapter, which older ListView versions require.
        mMyFavoritesListView.addFooterView(mLoadMoreView);
        mMyFavoritesListView.setAdapter(mMyFavotitesAdapter);
        mMyFavoritesListView.setOnScrollListener(this);
        mMyFavotitesAdapter.setOnItemBtnClickLitener(mOnItemBtnClickLitener);
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        //当可以取消收藏时，返回当前页面时，替换或移除相应的数据
        if(mIntentPosition != -1){
            replaceIntentPositionData();
        }
    }

    //===================================================================================================

    /***
     * 加载数据
     */
    private void loadData(){
        // Page 0 always loads; later pages load only while pages remain. For example, with
        // mPageNum 3, indices 0, 1 and 2 are fetched, and at 3 nothing more is requested.
        if(mPageIndex == 0 || mPageIndex < mPageNum){
            getMyFavoritesData();
        }
    }

    /**
     * 请求数据
     */
    private void getMyFavoritesData(){
        // Disabling the button keeps the footer click and the idle-scroll trigger from starting a
        // second request for the same page.
        Utils.showLoading(mLoadingProgressBar,mReload,mLoadText,false);
        mLoadMoreButton.setEnabled(false);
        mLoadMoreButton.setText(R.string.loading_text);
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so they can update views.
        App.getGsonNetService().getMyFavorites(sStudentId, sSign, mPageIndex, Config.PAGE_MAX)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MyFavorites>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        // mPageIndex is not advanced on error, so the re-enabled button or the
                        // reload view fetches the same page again.
                        Utils.showLoading(mLoadingProgressBar,mReload,mLoadText,true);
                        mLoadMoreButton.setEnabled(true);
                        mLoadMoreButton.setText(R.string.load_more);
                    }

                    @Override
                    public void onNext(List<MyFavorites> myFavorites) {
                        //请求网络数据成功，隐藏加载进度条
                        mLoadingProgressBar.hide();
                        mErrorLayout.setVisibility(View.GONE);
                        mMyFavoritesListView.setVisibility(View.VISIBLE);
                        if (myFavorites != null && myFavorites.size() > 0) {
                            //获取总页数
                            if(!myFavorites.get(0).pageNum.isEmpty()){
                                mPageNum = Integer.parseInt(myFavorites.get(0).pageNum);
                            }
                            mMyFavotitesAdapter.addItems(myFavorites,mPageIndex,false);
                            // With a single page the footer is marked finished at once. Otherwise
                            // it is re-enabled, and onScroll marks it finished once mPageIndex
                            // reaches mPageNum.
                            if(mPageNum == 1){
                                Utils.setNoMoreView(mLoadMoreButton);
                            }else{
                                mLoadMoreButton.setEnabled(true);
                                mLoadMoreButton.setText(R.string.load_more);
                            }
                            // The index moves only after a non-empty page. An empty page marks the
                            // end without advancing.
                            mPageIndex++;
                        } else {
                            Utils.setNoMoreView(mLoadMoreButton);
                        }
                    }
                });
    }

    /**
     * 取消收藏
     * @param classId classId
     * @param position 移除项的位置
     */
    public void cancelFavorite(String classId,final int position){
        // Removes the row at position only when the server accepts both the sign and the deletion.
        App.getGsonNetService().postDelFavorite(classId, sStudentId,sSign)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddDelFavorite>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        Toast.makeText(MyFavoritesActivity.this,
                                R.string.cancel_favorite_fail,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(AddDelFavorite addDelFavorite) {
                        // A rejected sign shows the login prompt, while an accepted sign with
                        // struts not "true" is reported as a failed cancel. Both comparisons
                        // ignore case.
                        if(addDelFavorite.SignStatus.equalsIgnoreCase("true")){
                            if(addDelFavorite.struts.equalsIgnoreCase("true")){
                                mMyFavotitesAdapter.removeItem(position);
                                Toast.makeText(MyFavoritesActivity.this,
                                        R.string.cancel_favorite_success,Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(MyFavoritesActivity.this,
                                        R.string.cancel_favorite_fail,Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(MyFavoritesActivity.this,
                                    R.string.login_first,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 当位于详情页为非收藏时，自动回退到我收藏的课程列表
     * 为了获取接下来的一个数据，然后替换或者添加到列表
     */
    private void replaceIntentPositionData(){
        // A page size of 1 makes the page index equal to the item offset. For example, a row at
        // position 4 asks for page 4 of size 1, which is the item now sitting at offset 4.
        App.getGsonNetService().getMyFavorites(sStudentId, sSign, mIntentPosition, 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MyFavorites>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        mIntentPosition = -1;
                    }

                    @Override
                    public void onNext(List<MyFavorites> myFavorites) {
                        // The refresh is applied when the item at that offset has a different
                        // ClassID, meaning the favorite was cancelled and the next item moved up,
                        // or when nothing is left there. If the same ClassID comes back, the row
                        // is left alone. A null list is skipped.
                        if (myFavorites != null && ((myFavorites.size() > 0 &&
                                !mIntentClassId.equals(myFavorites.get(0).ClassID))
                                || myFavorites.size() == 0)) {
                            mMyFavotitesAdapter.addItems(myFavorites,mIntentPosition,true);
                        }
                        // Cleared on success and on error alike, so the next onResume does not
                        // fetch again.
                        mIntentPosition = -1;
                    }
                });
    }


    /**
     * 加载更多按钮事件
     */
    View.OnClickListener mLoadMoreListener = new View.OnClickListener(){
        // Goes through the same page gate as the scroll trigger.
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    /**
     * 点击Item项事件
     */
    MyFavotitesAdapter.ItemViewClickEvent mOnItemBtnClickLitener
            = new MyFavotitesAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(View view, final String classId, final int position, final int tag) {
            L.d("my favorites tag : " + tag + ", classId : " + classId);
            // MY_ITEM, MY_STUDY and MY_BUY all remember the row and open the course detail screen,
            // while MY_CANCEL first asks for confirmation.
            switch (tag){
                case Config.MY_ITEM:   //图片
                    mIntentPosition = position;
                    mIntentClassId = classId;
                    Utils.intentToCoursesDetailActivity(MyFavoritesActivity.this,classId);
                    break;

                case Config.MY_CANCEL://取消收藏
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MyFavoritesActivity.this);
                    builder.setTitle(R.string.point_out);
                    builder.setMessage(R.string.is_cancel_favorite);
                    builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // classId and position are captured when the dialog is built, so the
                            // removal targets the row that was tapped.
                            cancelFavorite(classId,position);
                        }
                    });
                    // A null listener means the cancel button only closes the dialog.
                    builder.setNegativeButton(getString(R.string.cancel), null);
                    builder.create().show();
                    break;

                case Config.MY_STUDY://学习
                    mIntentPosition = position;
                    mIntentClassId = classId;
                    Utils.intentToCoursesDetailActivity(MyFavoritesActivity.this,classId);
                    break;

                case Config.MY_BUY:  //购买
                    mIntentPosition = position;
                    mIntentClassId = classId;
                    Utils.intentToCoursesDetailActivity(MyFavoritesActivity.this,classId);
                    break;
            }
        }
    };

    //=======================Button========================================================================

    @OnClick({R.id.bar_left_icon,R.id.reload})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.bar_left_icon:
                finish();
                break;
            // Reload calls getMyFavoritesData directly, bypassing loadData's page check, and
            // fetches the current mPageIndex.
            case R.id.reload:
                getMyFavoritesData();
                break;
        }
    }
    //=======================ListView滚动事件================================================================

    /**
     * 滚动状态事件
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer's position equals the adapter count. For example, with 10 items the rows are
        // 0 to 9 and the footer is 10, so a load starts when scrolling stops with row 10 as the
        // last visible one and the button enabled.
        int itemsLastIndex = mMyFavotitesAdapter.getCount() -1;	//数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;				        //加上底部的loadMoreView项
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && mVisibleLastIndex == lastIndex && mLoadMoreButton.isEnabled()){
            loadData();
        }
    }

    /**
     * 滚动事件
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // This check is also true before the first response, while both values are 0. onNext
        // re-enables the button afterward when more than one page exists.
        mVisibleLastIndex = firstVisibleItem + visibleItemCount -1;
        if(mPageIndex >= mPageNum ) {
            Utils.setNoMoreView(mLoadMoreButton);
        }
    }

}
