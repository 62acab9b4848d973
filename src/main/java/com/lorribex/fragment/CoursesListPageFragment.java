/*
 * Shows a paged list of courses for the filter passed in the fragment's arguments, fetching one
 * page at a time from the network service and appending it to the adapter. onCreateView keeps one
 * root view across view recreation, and onActivityCreated sets up the footer, adapter and
 * listeners once, then asks for the first page. Later pages are requested from the footer button,
 * from the reload button, or when scrolling stops on the footer. Each non-empty page advances
 * mPageIndex and records the total page count, and the Rx subscription is dropped in onDestroy.
 */
package com.lorribex.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.adapter.CoursesListPageAdapter;
import com.lorribex.core.util.L;
import com.lorribex.entity.CoursesListPage;
import com.lorribex.util.Config;
import com.lorribex.util.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoursesListPageFragment extends Fragment implements
		OnScrollListener {

	@InjectView(R.id.page_list)
	ListView mPageListView;

	@InjectView(R.id.net_loading)
	View mErrorLayout;
	@InjectView(R.id.loading)
	AVLoadingIndicatorView mLoadingProgressBar;
	@InjectView(R.id.load_text)
	TextView mLoadText;
	@InjectView(R.id.reload)
	Button mReload;

	private CoursesListPageAdapter mPageListAdapter;

	private View mLoadMoreView;
	private Button mLoadMoreButton;

	/**
	 * Adapter position of the last visible row, set in onScroll; the footer occupies the position
	 * right after the last course.
	 */
	private int mVisibleLastIndex;

	private View mRootView;
	private Activity mActivity;

	/**
	 * When non-empty, the array must hold at least five entries: category, label, lingual,
	 * order-by field and order direction, in that order.
	 */
	private String[] mListPage = {};

	private String mCategory = "";// category
	private String mLabel = "";
	private String mLingual = "";
	private String mOrderBy = "";
	private String mOrder = "";

	/**
	 * Stays 0 until the first non-empty page arrives.
	 */
	private int mPageNum;// 总页数

	/**
	 * Zero-based index of the next page to request; it only advances after a non-empty page, so a
	 * retry asks for the same page again.
	 */
	private int mPageIndex;

	/**
	 * Holds the loaded courses in adapter order, so a clicked row position indexes straight into
	 * it.
	 */
	private List<CoursesListPage> mCoursesPageList = new ArrayList<>();

	/**
	 * Only the latest request is kept, so onDestroy unsubscribes just the most recent one.
	 */
	private Subscription mSubscription;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		// The kept root view already holds the footer, the adapter and the pages loaded so far.
		if (mPageListAdapter != null) {
			return;
		}
		mLoadMoreView = mActivity.getLayoutInflater().inflate(
				R.layout.load_more, null);
		mLoadMoreButton = (Button) mLoadMoreView
				.findViewById(R.id.loadMoreButton);
		mLoadMoreButton.setOnClickListener(mLoadMoreListener);
		mPageListAdapter = new CoursesListPageAdapter(mActivity);

		mPageListView.addFooterView(mLoadMoreView);
		mPageListView.setAdapter(mPageListAdapter);
		mPageListView.setOnItemClickListener(mOnItemClickListener);
		mPageListView.setOnScrollListener(this);

		Bundle bundle = getArguments();// 从activity传过来的Bundle
		mListPage = bundle.getStringArray("courses_list_page_refresh");
		if (mListPage != null && mListPage.length != 0) {
			mCategory = mListPage[0];// category
			mLabel = mListPage[1];
			mLingual = mListPage[2];
			mOrderBy = mListPage[3];
			mOrder = mListPage[4];
		}
		loadData();
	}

	private void loadData() {
		// mPageIndex == 0 lets the first request go out while mPageNum is still 0. With mPageNum
		// 3, indices 0, 1 and 2 are fetched and 3 stops.
		if (mPageIndex == 0 || mPageIndex < mPageNum) {
			getCoursesListPage();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 复用fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(
					R.layout.fragment_courses_list_page, container, false);
		}
		// A kept root view may still be attached to the previous container; returning it without
		// detaching would fail because a view can have only one parent.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		// Fields are bound again on every call, from the same root view.
		ButterKnife.inject(this, mRootView);
		return mRootView;
	}

	private void getCoursesListPage() {
		Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, false);
		// Disabling the footer button also blocks the scroll trigger in onScrollStateChanged until
		// this request ends.
		mLoadMoreButton.setEnabled(false);
		mLoadMoreButton.setText(R.string.loading_text);
		// The request runs on a new thread, and its results come back on the main thread, where
		// the callbacks update views.
		mSubscription = App.getGsonNetService()
				.getCoursesListPage(mCategory, mLabel, mLingual, mOrderBy,
						mOrder, mPageIndex, Config.PAGE_MAX)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<List<CoursesListPage>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						L.d(e);
						Utils.showLoading(mLoadingProgressBar, mReload,
								mLoadText, true);
						// The footer is restored so the user can retry; the page index was not
						// advanced.
						mLoadMoreButton.setEnabled(true);
						mLoadMoreButton.setText(R.string.load_more);
					}

					@Override
					public void onNext(List<CoursesListPage> coursesListPages) {
						mLoadingProgressBar.hide();
						mErrorLayout.setVisibility(View.GONE);
						mPageListView.setVisibility(View.VISIBLE);

						// The total page count is read from the first item of the page.
						if (coursesListPages != null && coursesListPages.size() > 0) {
							mCoursesPageList.addAll(coursesListPages);
							mPageNum = coursesListPages.get(0).pagenum;
							mPageListAdapter.addPageList(coursesListPages);
							// With one page in total there is nothing more to fetch. Otherwise,
							// for example with 3 pages, onScroll marks the end once mPageIndex
							// reaches 3.
							if (mPageNum == 1) {
								Utils.setNoMoreView(mLoadMoreButton);
							} else {
								mLoadMoreButton.setEnabled(true);
								mLoadMoreButton.setText(R.string.load_more);
							}
							mPageIndex++;
						} else {
							// An empty page ends loading and leaves mPageIndex unchanged.
							Utils.setNoMoreView(mLoadMoreButton);
						}
					}
				});
	}

	@OnClick(R.id.reload)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload:
			// Reload asks for the current page index again, bypassing the page limit check in
			// loadData.
			getCoursesListPage();
			break;

		default:
			break;
		}
	}

	View.OnClickListener mLoadMoreListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The footer goes through loadData, so it respects the page limit.
			loadData();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSubscription != null) {
			mSubscription.unsubscribe();
		}
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is used directly as an index into mCoursesPageList; the list view has
			// no header rows.
			Utils.intentToCoursesDetailActivity(mActivity, mCoursesPageList.get(position).ProductId);
		}
	};

	/**
	 * 滚动到地部自动获取数据 onScroll 数据正在滚动 onScrollStateChanged 当滚动停止的时候触发滚动事件
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// lastIndex equals the adapter count, which is the footer's position. With 20 courses the
		// footer is row 20.
		int itemsLastIndex = mPageListAdapter.getCount() - 1;
		int lastIndex = itemsLastIndex + 1;
		// Loading only fires when scrolling stops with the footer as the last visible row and no
		// page is loading (the footer is disabled while a request runs and at the end).
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& mVisibleLastIndex == lastIndex && mLoadMoreButton.isEnabled()) {
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, firstVisibleItem 12 with 9 rows visible gives 20.
		mVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// The mPageNum > 0 check keeps the footer usable before the first page arrives.
		if (mPageNum > 0 && mPageIndex >= mPageNum) {
			Utils.setNoMoreView(mLoadMoreButton);
		}
	}

}
