/*
 * Searches courses by keyword and shows the results a page at a time. A query comes from the edit
 * bar (search key or right-hand text) or from a hot-search grid item. Either path resets the
 * paging state and calls loadData, which requests page mPageIndex of Config.PAGE_MAX items on a
 * new thread and handles the reply on the main thread. Each non-empty page is appended to both
 * mMySearchList and the adapter, mPageNum is taken from the page and mPageIndex moves forward.
 * Later pages load from the footer button or when scrolling stops on the footer. showOrHideLayout
 * switches between the result list and the empty and hot-search views.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.adapter.CoursesListPageAdapter;
import com.lorribex.adapter.HotSearchAdapter;
import com.lorribex.core.util.L;
import com.lorribex.entity.CoursesListPage;
import com.lorribex.util.Config;
import com.lorribex.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends Activity implements AbsListView.OnScrollListener {

    /**
     * The LengthFilter in initBarTitle stops input at this many characters, so the watcher's >=
     * test fires exactly at 30.
     */
    private static final int EDIT_LIMIT_LENGTH = 30;

    /**
     * Index of the next page to request: 0 before the first page and after reset, plus one for
     * each non-empty page received.
     */
    private int mPageIndex;
    /**
     * Total page count, read from the first item of each received page; stays 0 until a page
     * arrives.
     */
    private int mPageNum;
    /**
     * The query of the current search; doSearch compares against it so the same query is not sent
     * twice.
     */
    private String mSearchStr = "";

    private List<CoursesListPage> mMySearchList = new ArrayList<>();
    private CoursesListPageAdapter mPageListAdapter;
    private HotSearchAdapter mHotSearchAdapter;

    private View mLoadMoreView;
    private Button mLoadMoreButton;
    /**
     * Adapter position of the last visible row, footer included, updated by onScroll and read by
     * onScrollStateChanged.
     */
    private int mVisibleLastIndex;
    /**
     * Held so reset can unsubscribe from a request that is still running.
     */
    private Subscription mSearchSubscription;

    @InjectView(R.id.bar_left_icon)
    ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_edit_layout)
    RelativeLayout mBarCenterEditLayout;
    @InjectView(R.id.bar_center_edit_text)
    EditText mBarCenterEditText;
    @InjectView(R.id.bar_center_edit_icon)
    ImageView mBarCenterEditIcon;
    @InjectView(R.id.bar_right_text)
    TextView mBarRightText;
    @InjectView(R.id.my_search_list)
    ListView mMySearchListView;
    @InjectView(R.id.search_empty_layout)
    LinearLayout mSearchEmptyLayout;
    @InjectView(R.id.hot_search_title)
    TextView mHotSeachTitle;
    @InjectView(R.id.hot_search_grid)
    GridView mHotSeachGridView;
    @InjectView(R.id.limit_text)
    TextView mLimitText;

    View.OnClickListener mLoadMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mMySearchList directly, because each page is added to it and to the
            // adapter together, in the same order.
            L.d("my orders item id " + mMySearchList.get(position).ProductId);
            Utils.intentToCoursesDetailActivity(SearchActivity.this, mMySearchList.get(position).ProductId);
        }
    };

    AdapterView.OnItemClickListener mHotSeachClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reset();
            // position selects a string resource id from Config.HotSearchTextArray. reset runs
            // first, so the hot item always starts a new search at page 0.
            mSearchStr = getString(Config.HotSearchTextArray[position]);
            // Setting the text triggers mSearchTextWatcher, which shows the clear icon for a
            // non-empty value.
            mBarCenterEditText.setText(mSearchStr);
            mBarCenterEditText.setSelection(mSearchStr.length());
            loadData();
        }
    };

    TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0){
                mBarCenterEditIcon.setVisibility(View.VISIBLE);
                if (s.toString().length() >= EDIT_LIMIT_LENGTH) {
                    // The message is built as the limit_text resource, then the number 30, then
                    // the word_count resource.
                    mLimitText.setText(getString(R.string.limit_text) + EDIT_LIMIT_LENGTH + getString(R.string.word_count));
                    mLimitText.setVisibility(View.VISIBLE);
                } else {
                    mLimitText.setVisibility(View.GONE);
                }
            } else {
                mBarCenterEditIcon.setVisibility(View.GONE);
                mLimitText.setVisibility(View.GONE);
            }
        }
    };

    TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch();
            }
            // Returning false leaves the action unconsumed, so the system's default handling for
            // it still runs after doSearch.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        initBarTitle();
        initView();
    }

    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterEditLayout.setVisibility(View.VISIBLE);
        mBarCenterEditText.setVisibility(View.VISIBLE);
        mBarRightText.setVisibility(View.VISIBLE);

        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterEditText.setHint(R.string.course_search);

        // Caps typed or pasted input at EDIT_LIMIT_LENGTH characters; longer input is cut at the
        // limit.
        mBarCenterEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(EDIT_LIMIT_LENGTH)});
        mBarCenterEditText.addTextChangedListener(mSearchTextWatcher);
        mBarCenterEditText.setOnEditorActionListener(mOnEditorActionListener);

        mBarCenterEditIcon.setImageResource(R.drawable.del);
        mBarRightText.setText(R.string.search);
        mBarRightText.setTextColor(getResources().getColor(R.color.color_green));
    }

    private void initView() {
        mHotSearchAdapter = new HotSearchAdapter(this);
        mHotSeachGridView.setOnItemClickListener(mHotSeachClickListener);
        mHotSeachGridView.setAdapter(mHotSearchAdapter);
        mHotSearchAdapter.notifyDataSetChanged();

        // Inflated without a parent because the ListView adopts it as its footer below.
        mLoadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        mLoadMoreButton = (Button) mLoadMoreView.findViewById(R.id.loadMoreButton);
        mLoadMoreButton.setOnClickListener(mLoadMoreListener);

        mPageListAdapter = new CoursesListPageAdapter(this);
        // The footer is added before setAdapter because older Android versions reject
        // addFooterView after an adapter is set.
        mMySearchListView.addFooterView(mLoadMoreView);
        mMySearchListView.setAdapter(mPageListAdapter);
        mMySearchListView.setOnItemClickListener(mOnItemClickListener);
        mMySearchListView.setOnScrollListener(this);
        // Hides the footer until the first request; getSearchData makes it visible.
        mLoadMoreView.setVisibility(View.GONE);
    }

    private void loadData() {
        // Page 0 always loads. Example: if the first reply reports pagenum 3, pages 1 and 2 still
        // load and page 3 is never requested.
        if (mPageIndex == 0 || (mPageIndex < mPageNum)) {
            getSearchData();
        }
    }

    private void getSearchData() {
        mLoadMoreView.setVisibility(View.VISIBLE);
        // The button stays disabled while a request runs, so neither a tap nor
        // onScrollStateChanged can start a second request.
        mLoadMoreButton.setEnabled(false);
        mLoadMoreButton.setText(R.string.loading_text);
        // The request runs on a new thread and the observer on the main thread, because onNext and
        // onError change views.
        mSearchSubscription = App.getGsonNetService().getSeacherData(mSearchStr , "", "", mPageIndex, Config.PAGE_MAX)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CoursesListPage>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // mPageIndex is unchanged, so re-enabling the button lets the user retry
                        // the same page.
                        L.d(e);
                        mLoadMoreButton.setEnabled(true);
                        mLoadMoreButton.setText(R.string.load_more);
                    }

                    @Override
                    public void onNext(List<CoursesListPage> coursesListPages) {
                        if (coursesListPages != null && coursesListPages.size() > 0) {
                            mMySearchList.addAll(coursesListPages);
                            mPageNum = coursesListPages.get(0).pagenum;
                            mPageListAdapter.addPageList(coursesListPages);
                            // Only a one-page result is closed off here. For the last of several
                            // pages the button is re-enabled, and the next onScroll call marks it
                            // as no-more once mPageIndex reaches mPageNum.
                            if (mPageNum == 1) {
                                Utils.setNoMoreView(mLoadMoreButton);
                            } else {
                                mLoadMoreButton.setEnabled(true);
                                mLoadMoreButton.setText(R.string.load_more);
                            }
                            mPageIndex++;
                        } else {
                            // An empty or null page ends paging without changing mPageIndex or
                            // mPageNum.
                            Utils.setNoMoreView(mLoadMoreButton);
                        }
                        // Runs for every reply, so an empty first page shows the empty layout and
                        // the hot-search grid again.
                        showOrHideLayout();
                    }
                });
    }

    private void showOrHideLayout() {
        if (mMySearchList.size() > 0) {
            mMySearchListView.setVisibility(View.VISIBLE);
            mSearchEmptyLayout.setVisibility(View.GONE);
            mHotSeachGridView.setVisibility(View.GONE);
            mHotSeachTitle.setVisibility(View.GONE);
        } else {
            mMySearchListView.setVisibility(View.GONE);
            mSearchEmptyLayout.setVisibility(View.VISIBLE);
            mHotSeachGridView.setVisibility(View.VISIBLE);
            mHotSeachTitle.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({ R.id.bar_left_icon, R.id.bar_right_text, R.id.bar_center_edit_icon })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_icon:
                reset();
                finish();
                break;
            case R.id.bar_center_edit_icon:
                // Only the text is cleared; the watcher hides the icon, while the current results
                // and mSearchStr stay.
                mBarCenterEditText.setText("");
                break;
            case R.id.bar_right_text:
                doSearch();
                break;
            default:
                break;
        }
    }

    private void doSearch() {
        // Example: input " java " trims to "java". Nothing happens if mSearchStr is already "java"
        // or if the trimmed input is empty.
        if (!mBarCenterEditText.getText().toString().trim().isEmpty()
            && !mSearchStr.equals(mBarCenterEditText.getText().toString().trim())) {
            reset();
            mSearchStr = mBarCenterEditText.getText().toString().trim();
            loadData();
        }
    }

    /**
     * Discards the results, the paging state and the request still running, so the next load
     * starts at page 0.
     */
    private void reset() {
        // Null before the first search starts.
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
        mMySearchList.clear();
        mPageIndex = 0;
        mPageNum = 0;
        mPageListAdapter.clearPageList();
        Utils.showHideKeyboard(this, true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = mPageListAdapter.getCount() - 1;
        // The footer sits right after the adapter's rows, so its position equals the adapter
        // count, e.g. 20 items put the footer at 20.
        int lastIndex = itemsLastIndex + 1;
        // Loads the next page when scrolling stops with the footer as the last visible row, unless
        // the footer button is disabled (a page still loading, or no more).
        if (scrollState == SCROLL_STATE_IDLE && mVisibleLastIndex == lastIndex && mLoadMoreButton.isEnabled()) {
            loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 12 with 9 rows visible gives 20, which is the footer's position
        // when the adapter holds 20 items.
        mVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        // Both values are 0 before the first page and after reset, so this also runs then, not
        // only after the last page.
        if (mPageIndex >= mPageNum) {
            Utils.setNoMoreView(mLoadMoreButton);
        }
    }
}
