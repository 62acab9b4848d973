/*
 * Shows the app's home screen: a title bar, an auto-turning banner of four bundled images, up to
 * three featured course images, a topic grid and a sectioned course list. onActivityCreated builds
 * the views and then loads the home data. It first parses cached JSON, or a bundled asset when
 * nothing is cached, into mHomeData and binds it through notifyAdapter. It then fetches fresh data
 * over the network with RxJava, caches it and binds it again. Pull-to-refresh repeats the fetch,
 * and mIsRefreshing keeps two fetches from running at once.
 */
package com.lorribex.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.adapter.FragmentHomeCoursesLvAdapter;
import com.lorribex.adapter.FragmentHomeCtgGvAdapter;
import com.lorribex.core.util.L;
import com.lorribex.entity.HomeData;
import com.lorribex.ui.CoursesListPageActivity;
import com.lorribex.ui.SearchActivity;
import com.lorribex.ui.WebViewActivity;
import com.lorribex.util.Config;
import com.lorribex.util.ImageOptions;
import com.lorribex.util.SpUtils;
import com.lorribex.util.Utils;
import com.lorribex.view.LocalImageHolderView;
import com.lorribex.view.MyGridView;
import com.lorribex.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the banner's click listener and as the pull-to-refresh delegate, so both libraries call
 * back into this fragment.
 */
public class FragmentHome extends Fragment implements
        OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    @InjectView(R.id.bar_layout)
    RelativeLayout mBarLayout;
    @InjectView(R.id.bar_left_icon)
    ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_icon)
    ImageView mBarCenterIcon;
    @InjectView(R.id.bar_right_comb_icon)
    ImageView mBarRightCombIcon;
    @InjectView(R.id.bar_right_comb_text)
    TextView mBarRightCombText;
    @InjectView(R.id.bar_right_comb)
    LinearLayout mBarRightComb;
    @InjectView(R.id.convenientBanner)
    ConvenientBanner mConvenientBanner;
    @InjectView(R.id.elite_image_one)
    ImageView mEliteImageOne;
    @InjectView(R.id.elite_image_two)
    ImageView mEliteImageTwo;
    @InjectView(R.id.elite_image_three)
    ImageView mEliteImageThree;
    @InjectView(R.id.ctg_gridview)
    MyGridView mCtgGridView;
    @InjectView(R.id.ctg_listview)
    MyListView mCtgListView;
    @InjectView(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    /**
     * Slot i shows item i of the featured list, so the order of this array must match list indexes
     * 0 to 2.
     */
    private ImageView[] EliteImageArray;
    private FragmentHomeCtgGvAdapter mFragmentHomeCtgGvAdapter;
    private FragmentHomeCoursesLvAdapter mFragmentHomeCoursesLvAdapter;
    /**
     * Holds the four course sections in a fixed order (english, k12, multilingual, accounting) for
     * the list adapter.
     */
    private List<List<HomeData.ListBean>> mCtgGridList = new ArrayList<>();

    private HomeData mHomeData;
    private Activity mActivity;

    /**
     * A value of zero means the size has not been read yet. Both fields outlive view re-creation,
     * so the size is read only once.
     */
    private int mConvenBannerWidth;
    private int mConvenBannerHeight;
    private ArrayList<Integer> mLocalImages = new ArrayList<>();
    /**
     * The auto-turn interval passed to startTurning on every start.
     */
    private long mConvBannerDura = 3000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View mRootView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        // A reused view may still be attached to its old container, and a view can have only one
        // parent, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // Fields are injected again on every call, so they point into the reused view.
        ButterKnife.inject(this, mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();

        // The order matters: initCategory creates EliteImageArray and the list adapter before its
        // loadLocalHomeData reaches notifyAdapter, which uses both.
        initBarTitle();
        initCategory();
        initConvBanImages();
        initConvBanSize();
        showConvenientBanner();
        initSwipeLayout();
    }

    private void initBarTitle() {
        mBarLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterIcon.setVisibility(View.VISIBLE);
        mBarRightComb.setVisibility(View.VISIBLE);
        mBarLeftIcon.setBackgroundResource(R.drawable.selector_white_dark);
        mBarLeftIcon.setImageResource(R.drawable.title_search);
        mBarCenterIcon.setImageResource(R.drawable.title_logo);
        mBarRightCombIcon.setImageResource(R.drawable.title_consult);

        mBarRightCombText.setText(R.string.consult);
        mBarRightCombText.setTextColor(getResources().getColor(R.color.color_blue));
    }

    private void initConvBanImages() {
        // Clearing first keeps a repeated call from doubling the list. Without it, a second call
        // would leave eight images instead of four.
        mLocalImages.clear();

        mLocalImages.add(R.drawable.convenient_banner_0);
        mLocalImages.add(R.drawable.convenient_banner_1);
        mLocalImages.add(R.drawable.convenient_banner_2);
        mLocalImages.add(R.drawable.convenient_banner_3);
    }

    private void initConvBanSize() {
        if (mConvenBannerWidth == 0 || mConvenBannerHeight == 0) {
            // The size comes from the first banner drawable. The boolean picks the dimension, with
            // true filling the width field and false the height field.
            mConvenBannerWidth = Utils.getResImgSize(mActivity, R.drawable.convenient_banner_0, true);
            mConvenBannerHeight = Utils.getResImgSize(mActivity, R.drawable.convenient_banner_0, false);
        }
        mConvenientBanner.setMinimumWidth(mConvenBannerWidth);
        mConvenientBanner.setMinimumHeight(mConvenBannerHeight);
    }

    private void showConvenientBanner() {
        // Each page is drawn by a LocalImageHolderView. The indicator uses one drawable for normal
        // pages and one for the focused page, and page clicks go to onItemClick below.
        mConvenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, mLocalImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(this);

        mConvenientBanner.startTurning(mConvBannerDura);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the turning only when it has stopped, which pairs with stopTurning in onPause.
        if (mConvenientBanner != null && !mConvenientBanner.isTurning()) {
            mConvenientBanner.startTurning(mConvBannerDura);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mConvenientBanner.stopTurning();
    }

    private void initSwipeLayout() {
        mRefreshLayout.setDelegate(this);
        // The false argument disables load-more in this header, so only pull-down refresh is
        // active.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mActivity, false);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * Banner clicks arrive here with the page position but are not acted on.
     */
    @Override
    public void onItemClick(int position) {
        // convenient banner
    }

    private void initCategory() {
        EliteImageArray = new ImageView[]{
                mEliteImageOne,
                mEliteImageTwo,
                mEliteImageThree
        };

        mEliteImageOne.setOnClickListener(mEliteClickListener);
        mEliteImageTwo.setOnClickListener(mEliteClickListener);
        mEliteImageThree.setOnClickListener(mEliteClickListener);

        mFragmentHomeCtgGvAdapter = new FragmentHomeCtgGvAdapter(mActivity);
        mCtgGridView.setAdapter(mFragmentHomeCtgGvAdapter);
        mCtgGridView.setOnItemClickListener(mCtgGridViewItemClick);
        // The grid adapter gets no data from this class. Its items come from the adapter itself.
        mFragmentHomeCtgGvAdapter.notifyDataSetChanged();

        mFragmentHomeCoursesLvAdapter = new FragmentHomeCoursesLvAdapter(mActivity);
        mCtgListView.setAdapter(mFragmentHomeCoursesLvAdapter);
        // Both the "more" links and single-course taps go to one listener, which tells them apart
        // by tag.
        mFragmentHomeCoursesLvAdapter.setOnItemCtgMoreClickLitener(mItemClickListener);
        mFragmentHomeCoursesLvAdapter.setOnItemCtgGvClickLitener(mItemClickListener);

        loadLocalHomeData();
    }


    /**
     * Opens the course for whichever featured image was tapped, looked up by the same index as its
     * slot.
     */
    View.OnClickListener mEliteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mHomeData != null && mHomeData.l_EliteCrouseList != null) {
                switch (v.getId()) {
                    case R.id.elite_image_one: {
                        // "i <= size - 1" is the same as "i < size". With an empty list the bound
                        // is -1, so the click does nothing. Clicks are ignored until mHomeData and
                        // its featured list are set.
                        if (0 <= mHomeData.l_EliteCrouseList.size() - 1)
                            intentToCoursesDetailActivity(mHomeData.l_EliteCrouseList.get(0).productID);
                    }
                    break;
                    case R.id.elite_image_two: {
                        // For example, with a list of size 2 the check is 1 <= 1 and item 1 opens,
                        // while with size 1 the tap is ignored.
                        if (1 <= mHomeData.l_EliteCrouseList.size() - 1)
                            intentToCoursesDetailActivity(mHomeData.l_EliteCrouseList.get(1).productID);
                    }
                    break;
                    case R.id.elite_image_three: {
                        if (2 <= mHomeData.l_EliteCrouseList.size() - 1)
                            intentToCoursesDetailActivity(mHomeData.l_EliteCrouseList.get(2).productID);
                    }
                    break;
                }
            }
        }
    };

    /**
     * The position indexes Config.HomeTopicTextArray, whose entries are string resources. A grid
     * with more items than the array has would throw ArrayIndexOutOfBoundsException here.
     */
    AdapterView.OnItemClickListener mCtgGridViewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the course list with the "all" title, the tapped topic's text as category and
            // an empty lingual value.
            intentToCoursesListPageActivity(getString(R.string.all),
                    getString(Config.HomeTopicTextArray[position]), "");
        }
    };

    FragmentHomeCoursesLvAdapter.ItemViewClickEvent mItemClickListener = new FragmentHomeCoursesLvAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(View view, String id, int tag) {
            // Any tag other than these two is ignored.
            switch (tag) {
                // "more" of a category
                case Config.MY_CTG_MORE:
                    intentToCoursesListPageActivity(getString(R.string.all), id, "");
                    break;
                // single course
                case Config.MY_CTG_GV:
                    intentToCoursesDetailActivity(id);
                    break;
            }
        }
    };

    /**
     * Passes the three values as string extras under fixed keys.
     */
    private void intentToCoursesListPageActivity(String titleShow, String category, String lingual) {
        Intent intent = new Intent(mActivity, CoursesListPageActivity.class);
        intent.putExtra("courses_title_show", titleShow);
        intent.putExtra("courses_category", category);
        intent.putExtra("courses_lingual", lingual);
        mActivity.startActivity(intent);
    }

    private void intentToCoursesDetailActivity(String courseId) {
        Utils.intentToCoursesDetailActivity(mActivity, courseId);
    }

    private void loadLocalHomeData() {
        // The cache key includes the app version, so each version reads only the data it stored
        // itself.
        String jsonliststr = SpUtils.get(mActivity, "file_name_local_home", "key_home" + Utils.getVersion(mActivity), "").toString();

        // Falls back to the JSON bundled in the assets when nothing is cached for this version.
        if (jsonliststr == null || jsonliststr.isEmpty()) jsonliststr = Utils.getJSONFromAsset(mActivity, "LocalHome.json");

        Gson gson = new Gson();
        Type listType = new TypeToken<HomeData>() {
        }.getType();
        // Gson throws JsonSyntaxException if the text is not valid JSON for HomeData.
        mHomeData = gson.fromJson(jsonliststr, listType);
        // The stored data is shown at once, and the network result replaces it later.
        notifyAdapter();
        refreshHomeData();
    }

    private boolean mIsRefreshing = false;

    private void refreshHomeData() {
        // Set before the request starts, so a pull-to-refresh during the fetch is turned away.
        mIsRefreshing = true;
        mCtgGridList.clear();
        // The request runs on a new thread and is observed on the main thread, so onNext and
        // onError can touch views.
        App.getGsonNetService()
                .getHomeData()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeData>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the data already shown stays on screen. Only the spinner is
                        // stopped and a message is shown.
                        L.d(e);
                        swipeLayoutRefreshOver();
                        Toast.makeText(mActivity, R.string.net_not_connect, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onNext(HomeData homeData) {
                        swipeLayoutRefreshOver();
                        mHomeData = homeData;
                        // Clearing the whole prefs file also drops entries stored under other
                        // versions' keys before the new entry is written.
                        SpUtils.clear(mActivity, "file_name_local_home");
                        SpUtils.put(mActivity, "file_name_local_home", "key_home" + Utils.getVersion(mActivity), homeData.toString());
                        notifyAdapter();
                    }
                });

    }

    private void swipeLayoutRefreshOver() {
        mIsRefreshing = false;
        if (mRefreshLayout != null)
            mRefreshLayout.endRefreshing();
    }

    private void notifyAdapter() {
        // Also ends the indicator when cached data is shown, not only after a network result.
        swipeLayoutRefreshOver();

        if (mHomeData.l_EliteCrouseList != null) {
            // Exactly three slots are always filled. With two featured items, slots 0 and 1 load
            // their cover images and slot 2 is hidden. When the list is null, the slots are left
            // as they were.
            for (int i = 0; i < 3; i++) {
                if (i < mHomeData.l_EliteCrouseList.size()) {
                    EliteImageArray[i].setVisibility(View.VISIBLE);
                    ImageOptions.showLoaderImage(mActivity, mHomeData.l_EliteCrouseList.get(i).coverurl, EliteImageArray[i]);
                } else {
                    EliteImageArray[i].setVisibility(View.GONE);
                }
            }
        }
        // The sections are rebuilt on every call, so the adapter always receives these four lists
        // in this order.
        mCtgGridList.clear();
        mCtgGridList.add(mHomeData.l_englishList);
        mCtgGridList.add(mHomeData.l_k12List);
        mCtgGridList.add(mHomeData.l_multilingualList);
        mCtgGridList.add(mHomeData.l_accountingList);
        mFragmentHomeCoursesLvAdapter.addItems(mCtgGridList);
    }

    @OnClick({
            R.id.bar_left_icon,
            R.id.bar_right_comb
    })
    public void onClick(final View v) {
        // The left icon opens search. The right group opens a web page at a fixed address, passed
        // under the "web_view_url" extra.
        switch (v.getId()) {
            case R.id.bar_left_icon: {
                Intent intent_search = new Intent(mActivity, SearchActivity.class);
                startActivity(intent_search);
            }
            break;
            case R.id.bar_right_comb: {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("web_view_url", "http://m.app.example/mobile/www/doyookefuapp.html");
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A fetch is already running, so the new pull only closes its indicator and no second
        // request is made.
        if (mIsRefreshing) {
            mRefreshLayout.endRefreshing();

        } else {
            refreshHomeData();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false, so load-more never starts.
        return false;
    }

}
