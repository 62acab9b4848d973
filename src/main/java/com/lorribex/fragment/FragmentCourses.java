/*
 * Shows the course category list under a pull-to-refresh layout. Categories are first parsed from
 * a local copy, stored in shared preferences under a key that includes the app version, or taken
 * from a bundled asset if none is stored; the server is then asked for fresh categories. A good
 * server reply replaces the stored copy and is passed to the adapter. Tapping a category or
 * sub-item opens CoursesListPageActivity with the choice in extras, and the search icon opens
 * SearchActivity. mIsRefreshing keeps a pull from starting a second request while one is pending.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.adapter.FragmentCoursesLvAdapter;
import com.lorribex.core.util.L;
import com.lorribex.entity.CoursesCategory;
import com.lorribex.ui.CoursesListPageActivity;
import com.lorribex.ui.SearchActivity;
import com.lorribex.util.SpUtils;
import com.lorribex.util.Utils;
import com.lorribex.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCourses extends Fragment implements
		BGARefreshLayout.BGARefreshLayoutDelegate {
	/**
	 * Passed as the first argument of the scalar service call that fetches the categories.
	 */
	private static final String CATEGORY_NAME = "Category.GetCategory";

	@InjectView(R.id.bar_center_text)
	TextView mBarCenterText;
	@InjectView(R.id.bar_right_icon)
	ImageView mBarRightIcon;
	@InjectView(R.id.courses_listview)
	MyListView mCoursesListview;
	@InjectView(R.id.refresh_layout)
	BGARefreshLayout mRefreshLayout;

	private Activity mActivity;

	/**
	 * Holds one "all" entry, used as the sub-item list of the last category row.
	 */
	private List<String> mAddInterestList = new ArrayList<>();
	/**
	 * True from getCoursesCategory until swipeLayoutRefreshOver runs.
	 */
	private boolean mIsRefreshing = false;

	private FragmentCoursesLvAdapter mFragmentCoursesLvAdapter;
	private Call<String> mCategoryCall;

	private View mRootView;

	FragmentCoursesLvAdapter.ItemViewClickEvent mItemClickListener = new FragmentCoursesLvAdapter.ItemViewClickEvent() {

		@Override
		public void onItemLvClick(View view, String category) {
			// A category-row tap uses the "all" string as the title and an empty lingual.
			intentToCoursesListPageActivity(getString(R.string.all),
					category, "", false);
		}

		@Override
		public void onItemGvClick(View view, String category, String lingual,
				boolean isSecond) {
			// A sub-item equal to the "all" string is sent as an empty lingual; any other sub-item
			// is sent as the lingual and also used as the title.
			intentToCoursesListPageActivity(lingual,
					category,
					lingual.equals(getString(R.string.all)) ? "" : lingual,
					isSecond);
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 复用fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_courses, container,
					false);
		}
		// A kept root view may still sit in the previous container and must be detached before it
		// is returned again.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		ButterKnife.inject(this, mRootView);
		return mRootView;
	}

	// activity启动后，各组件，变量被建立
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This runs every time the activity is created for this fragment, so each call builds a
		// new adapter and reloads and re-requests the categories.
		mActivity = getActivity();
		initBarTitle();
		initView();
		initSwipeLayout();
		loadLocalCoursesCategory();
	}

	private void initBarTitle() {
		mBarCenterText.setVisibility(View.VISIBLE);
		mBarRightIcon.setVisibility(View.VISIBLE);
		mBarCenterText.setText(R.string.courses);
		mBarRightIcon.setImageResource(R.drawable.title_search);
	}

	private void initView() {
		// Clearing first keeps a single "all" entry across repeated calls.
		mAddInterestList.clear();
		mAddInterestList.add(getString(R.string.all));

		mFragmentCoursesLvAdapter = new FragmentCoursesLvAdapter(mActivity);
		mCoursesListview.setAdapter(mFragmentCoursesLvAdapter);
		mFragmentCoursesLvAdapter.setOnItemLvClickLitener(mItemClickListener);
		mFragmentCoursesLvAdapter.setOnItemGvClickLitener(mItemClickListener);
	}

	private void initSwipeLayout() {
		mRefreshLayout.setDelegate(this);
		BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(
				mActivity, false);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
	}

	private void loadLocalCoursesCategory() {
		CoursesCategory coursesCategories = null;
		// The key includes the app version, so a copy stored under another version is not read;
		// the asset is used when nothing is stored.
		String jsonliststr = SpUtils.get(mActivity, "file_name_local_course", 
				"key_course" + Utils.getVersion(mActivity),
				"").toString();
		if (jsonliststr == null || jsonliststr.isEmpty()) {
			jsonliststr = Utils.getJSONFromAsset(mActivity,
					"LocalCourse.json");
		}
		try {
			Gson gson = new Gson();
			// A parse failure is only printed; the server request below still runs.
			coursesCategories = gson.fromJson(jsonliststr,
					new TypeToken<CoursesCategory>() {
					}.getType());
			notifyAdapter(coursesCategories);
		} catch (Exception e) {
			e.printStackTrace();
		}

		getCoursesCategory();
	}

	/**
	 * Fetches the course categories from the server and caches them locally.
	 */
	private void getCoursesCategory() {
		// Set before the call so a pull made while it is pending is ended at once.
		mIsRefreshing = true;
		Call<String> call = App.getScalarsNetService().getNormalFunction(
				CATEGORY_NAME, "1", "Android", "", "");
		mCategoryCall = call;
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// The refresh animation ends on any response, successful or not.
				swipeLayoutRefreshOver();
				// A body of "[]" is treated as no data, as is an empty body.
				if (response != null && response.code() == HttpURLConnection.HTTP_OK
						&& response.body() != null
						&& !response.body().isEmpty()
						&& !response.body().equals("[]")) {
					CoursesCategory coursesCategories = null;
					try {
						Gson gson = new Gson();
						coursesCategories = gson.fromJson(
								response.body(),
								new TypeToken<CoursesCategory>() {
								}
										.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (coursesCategories == null) {
						Toast.makeText(mActivity,
								R.string.get_courses_error, Toast.LENGTH_LONG)
								.show();
					} else {
						// The whole file is cleared before the write, so copies stored under other
						// version keys are removed.
						SpUtils.clear(mActivity, "file_name_local_course");
						SpUtils.put(mActivity, "file_name_local_course",
								"key_course" + Utils.getVersion(mActivity),
								coursesCategories.toString());
						notifyAdapter(coursesCategories);
					}
				} else if (response != null && response.code() != HttpURLConnection.HTTP_OK) {
					// A 200 reply with no usable body shows nothing; any other status shows a
					// network error.
					Toast.makeText(mActivity, R.string.net_error,
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				L.d(t);
				// Cancelled in onDestroy: the screen is gone.
				if (call.isCanceled()) {
					return;
				}
				// Failures other than cancellation end the refresh and report no connection.
				swipeLayoutRefreshOver();
				Toast.makeText(mActivity, R.string.net_not_connect,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Ends the refreshing state of the swipe layout.
	 */
	private void swipeLayoutRefreshOver() {
		// Clearing the flag lets the next pull start a new request.
		mIsRefreshing = false;
		if (mRefreshLayout != null) {
			mRefreshLayout.endRefreshing();
		}
	}

	private void notifyAdapter(CoursesCategory coursesCategories) {
		swipeLayoutRefreshOver();
		List<List<String>> lingualList = new ArrayList<>();
		// This inserts a category at index 2 of the parsed object. The list needs at least two
		// entries, and each call on the same object inserts it again.
		coursesCategories.ls_Category.add(2, getString(R.string.midlit_school));
		// The sub-item lists go in a fixed order, with ls_Second6 third, beside the inserted
		// category, and the single "all" list last.
		lingualList.add(coursesCategories.ls_Second0);
		lingualList.add(coursesCategories.ls_Second1);
		lingualList.add(coursesCategories.ls_Second6);
		lingualList.add(coursesCategories.ls_Second2);
		lingualList.add(coursesCategories.ls_Second3);
		lingualList.add(coursesCategories.ls_Second4);
		lingualList.add(mAddInterestList);
		mFragmentCoursesLvAdapter
				.addItems(coursesCategories.ls_Category, lingualList);
	}

	/**
	 * These extra keys are what CoursesListPageActivity receives.
	 */
	private void intentToCoursesListPageActivity(String titleShow,
			String category, String lingual, boolean isSecond) {
		Intent intent = new Intent(mActivity, CoursesListPageActivity.class);
		intent.putExtra("courses_title_show", titleShow);
		intent.putExtra("courses_category", category);
		intent.putExtra("courses_lingual", lingual);
		intent.putExtra("courses_second", isSecond);
		mActivity.startActivity(intent);
	}

	@OnClick(R.id.bar_right_icon)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_right_icon:
			Intent intent_search = new Intent(mActivity, SearchActivity.class);
			startActivity(intent_search);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling makes onFailure see isCanceled and return before touching the views or
		// showing a toast.
		if (mCategoryCall != null) {
			mCategoryCall.cancel();
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// While a request is pending, a new pull is ended at once; the pending reply ends it
		// through swipeLayoutRefreshOver.
		if (mIsRefreshing) {
			mRefreshLayout.endRefreshing();
		} else {
			getCoursesCategory();
		}
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// Returning false declines load-more; the categories are only fetched as a whole.
		return false;
	}
}
