/*
 * Shows a course list for a category passed in the launching intent, with a three-way sort bar and
 * a pull-down menu that filters by a language subcategory. onCreate binds the views, sets up the
 * title bar and reads the extras. It then starts an asynchronous category request and sends the
 * first query at once. Each sort or filter change updates the state fields and goes through
 * sendCoursesListPageData, which passes the five-part query to the list only when it differs from
 * the last one sent. The pull-down menu relies on mMenuUtility, which is created only inside a
 * successful category response.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.core.util.L;
import com.lorribex.entity.CoursesCategory;
import com.lorribex.fragment.CoursesListPageFragment;
import com.lorribex.pulldownmenu.MenuUtility;
import com.lorribex.pulldownmenu.PulldownMenuView;
import com.lorribex.util.Config;
import com.lorribex.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoursesListPageActivity extends Activity {
	/**
	 * Function name sent as the first argument of getNormalFunction to fetch the category tree.
	 */
	private static final String CATEGORY_NAME = "Category.GetCategory";
	
	@InjectView(R.id.bar_left_icon)
	ImageView mBarLeftIcon;
	@InjectView(R.id.bar_center_text)
	TextView mBarCenterText;
	@InjectView(R.id.bar_right_icon)
	ImageView mBarRightIcon;
	@InjectView(R.id.head_ui)
	RelativeLayout mHeadUiLayout;
	@InjectView(R.id.page_topic_name)
	TextView mPageTopic;
	@InjectView(R.id.pull_icon)
	ImageView mPullIcon;
	
	@InjectView(R.id.multiple_layout)
	LinearLayout mMultipleLayout;
	@InjectView(R.id.multiple_text)
	TextView mMultipleText;
	@InjectView(R.id.multiple_arrow)
	ImageView mMultipleArrow;
	
	@InjectView(R.id.recently_layout)
	LinearLayout mRecentlyLayout;
	@InjectView(R.id.recently_text)
	TextView mRecentlyText;
	@InjectView(R.id.recently_arrow)
	ImageView mRecentlyArrow;
	
	@InjectView(R.id.price_layout)
	LinearLayout mPriceLayout;
	@InjectView(R.id.price_text)
	TextView mPriceText;
	@InjectView(R.id.price_arrow)
	ImageView mPriceArrow;
	
	/**
	 * Passed unchanged to Utils.showCoursesListPageData on every send, along with the container id
	 * R.id.details.
	 */
	private CoursesListPageFragment mCoursesListPageFragment = null;
	
	/**
	 * Stays null until the category response has parsed and matched mCategory against
	 * Config.CoursesChooseTextArray.
	 */
	private MenuUtility mMenuUtility = null;
	private PulldownMenuView mPullDownMenu = null;
	/**
	 * First-level menu entries. The list always starts with the localized "all" string once
	 * filled.
	 */
	private List<String> mLingualList = new ArrayList<String>();
	/**
	 * Second-level entries. They are filled only for category index 1.
	 */
	private List<String> mLingualSecondList = new ArrayList<String>();
	
	private String mTitleShow = "";
	private String mCategory = "";
	private String mLabel = "";
	private String mLingual = "";
	private String mOrderBy = "";
	private String mOrder = "";
	/**
	 * Slots hold category, label, lingual, orderBy and order, in that order. mListPageCompare
	 * keeps a copy of the last query sent and starts all null. Because orderBy is never null, the
	 * first send always differs and goes out.
	 */
	private String[] mListPage = new String[5];
	private String[] mListPageCompare = new String[5];
	
	/**
	 * Alternates the price sort between asc and desc on repeated price clicks. Choosing another
	 * sort clears it, so the next price click starts at asc.
	 */
	private boolean mIsPriceUpFocus = false;
	/**
	 * Passed to the menu when it is rebuilt, and overwritten by whichever item is picked.
	 */
	private boolean mIsSecond = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_courses_list_page);
		// Must follow setContentView, since every bound view is a required lookup.
		ButterKnife.inject(this);
		
		this.initBarTitle();
		this.init();
	}
	
	private void initBarTitle() {
		mBarLeftIcon.setVisibility(View.VISIBLE);
		mBarCenterText.setVisibility(View.VISIBLE);
		mBarRightIcon.setVisibility(View.VISIBLE);
		
		/* 状态栏左边图标 */
		mBarLeftIcon.setImageResource(R.drawable.back);
		/* 状态栏右边图标 */
		mBarRightIcon.setImageResource(R.drawable.title_search);
	}
	
	private void init() {
		Bundle extras = getIntent().getExtras();
		mTitleShow = Utils.getExtrasByKey(extras, "courses_title_show");
		mCategory = Utils.getExtrasByKey(extras, "courses_category");
		mLingual = Utils.getExtrasByKey(extras, "courses_lingual");
		mIsSecond = getIntent().getBooleanExtra("courses_second", false);
		
		// Default sort matches the "zonghe" branch of changeOrderColor, so the first query is
		// zonghe/asc.
		mOrderBy = "zonghe";
		mOrder = "asc";
		
		mPageTopic.setText(mTitleShow);
		mBarCenterText.setText(mCategory);
		
		// The category request is asynchronous, so the list query below is sent without waiting
		// for the menu data.
		this.getCoursesCategory();
		this.sendCoursesListPageData();
	}
	
	private void sendCoursesListPageData() {
		mListPage[0] = mCategory;
		mListPage[1] = mLabel;
		mListPage[2] = mLingual;
		mListPage[3] = mOrderBy;
		mListPage[4] = mOrder;
		
		// Arrays.equals compares the slots with equals. Tapping the "zonghe" header while already
		// on zonghe/asc rebuilds an identical array, so the list is not reloaded.
		if(!Arrays.equals(mListPage, mListPageCompare)) {
			Utils.showCoursesListPageData(this, mCoursesListPageFragment, mListPage, R.id.details);
			// The values are copied rather than the array aliased, because mListPage is refilled
			// in place on every call.
			System.arraycopy(mListPage, 0, mListPageCompare, 0, mListPage.length);
		}
	}
	
	@OnClick({R.id.topic_layout, R.id.multiple_layout, R.id.recently_layout,
		R.id.price_layout, R.id.bar_left_icon, R.id.bar_right_icon})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_layout:
			this.showOrHidePullDownMenu();
			break;
		case R.id.multiple_layout:
			this.changeOrderColor("zonghe");
			break;
		case R.id.recently_layout:
			this.changeOrderColor("zuijin");
			break;
		case R.id.price_layout:
			this.changeOrderColor("xuefen");
			break;
		case R.id.bar_left_icon:
			// The back icon closes this screen.
			this.finish();
			break;
		case R.id.bar_right_icon :
			Intent intent_search = new Intent(this, SearchActivity.class);
			this.startActivity(intent_search);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets the sort key and direction, highlights the chosen header in green with a focused up
	 * arrow, and greys out the other two.
	 */
	private void changeOrderColor(String select) {
		if(select.equals("zonghe")) {
			mOrderBy = "zonghe";
			mOrder = "asc";
			mMultipleText.setTextColor(getResources().getColor(R.color.color_green_1));
			mRecentlyText.setTextColor(Color.BLACK);
			mPriceText.setTextColor(Color.BLACK);
			
			mMultipleArrow.setImageResource(R.drawable.up_arrow_focus);
			mRecentlyArrow.setImageResource(R.drawable.down_arrow_unfocus);
			mPriceArrow.setImageResource(R.drawable.down_arrow_unfocus);
			// Leaving the price sort resets its toggle.
			mIsPriceUpFocus = false;
		} else if (select.equals("zuijin")) {
			mOrderBy = "zuijin";
			mOrder = "desc";
			mMultipleText.setTextColor(Color.BLACK);
			mRecentlyText.setTextColor(getResources().getColor(R.color.color_green_1));
			mPriceText.setTextColor(Color.BLACK);
			
			mMultipleArrow.setImageResource(R.drawable.down_arrow_unfocus);
			mRecentlyArrow.setImageResource(R.drawable.up_arrow_focus);
			mPriceArrow.setImageResource(R.drawable.down_arrow_unfocus);
			mIsPriceUpFocus = false;
		} else if (select.equals("xuefen")) {
			// mOrder is left for the toggle below to decide.
			mOrderBy = "xuefen";
			mMultipleText.setTextColor(Color.BLACK);
			mRecentlyText.setTextColor(Color.BLACK);
			mPriceText.setTextColor(getResources().getColor(R.color.color_green_1));
			
			mMultipleArrow.setImageResource(R.drawable.down_arrow_unfocus);
			mRecentlyArrow.setImageResource(R.drawable.down_arrow_unfocus);
			// Trace: the first price click gives asc with an up arrow, the second gives desc with
			// a focused down arrow, and the third gives asc again.
			if(!mIsPriceUpFocus) {
				mIsPriceUpFocus = true;
				mOrder = "asc";
				mPriceArrow.setImageResource(R.drawable.up_arrow_focus);
			} else {
				mIsPriceUpFocus = false;
				mOrder = "desc";
				mPriceArrow.setImageResource(R.drawable.down_arrow_focus);
			}
		}
		// The send happens on every click. Duplicate queries are dropped inside
		// sendCoursesListPageData.
		this.sendCoursesListPageData();
	}
	
	/**
	 * A fresh menu is built on every tap and needs a new listener each time.
	 */
	private void showOrHidePullDownMenu() {
		this.showPulldownMenu();
		
		mPullDownMenu.setOnMenuItemClickListener(new PulldownMenuView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(View view, int position, String text, boolean isSecond) {
				mIsSecond = isSecond;
				mPageTopic.setText(text);
				
				// The "all" entry clears the language filter to an empty string, which is what the
				// query sends.
				if(text.equals(getString(R.string.all))) {
					mLingual = "";
				} else {
					mLingual = text;
				}
				
				sendCoursesListPageData();
			}
			
			@Override
			public void hideMenu() {
				hidePulldownMenu();
			}
		});
		mPullDownMenu.show(-1, -1);
	}
	
	protected void showPulldownMenu() {
		// The current topic text and mIsSecond tell the menu which entry to mark as chosen.
		mPullDownMenu = mMenuUtility.getPulldownMenuView(mPageTopic.getText().toString(), mIsSecond, "courses_select_pop_tag");
		// The pull icon points up while the menu is shown and is flipped back down in
		// hidePulldownMenu.
		mPullIcon.setImageResource(R.drawable.ic_menu_trangle_up);
	}
	
	protected void hidePulldownMenu() {
		mPullDownMenu.releasePopupMenuView();
		mPullIcon.setImageResource(R.drawable.ic_menu_trangle_down);
	}
	
	private void getCoursesCategory() {
		Call<String> call = 
				App.getScalarsNetService().getNormalFunction(CATEGORY_NAME, "1", "Android", "", "");
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// An empty body or "[]" counts as no data. Only a non-200 code shows the network
				// toast; a null response or an empty 200 shows nothing.
				if(response != null && response.code() == 200 
						&& response.body() != null && !response.body().isEmpty() 
						&& !response.body().equals("[]")) {
					
					CoursesCategory coursesCategories = null;
					try {
						Gson gson = new Gson();
						// A parse failure is only printed, which leaves coursesCategories null and
						// leads to the error toast below.
						coursesCategories = gson.fromJson(response.body(), new TypeToken<CoursesCategory>() {}.getType());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(coursesCategories != null) {
						// The header with the topic and menu stays hidden unless the categories
						// parse.
						mHeadUiLayout.setVisibility(View.VISIBLE);
						mLingualList.clear();
						mLingualList.add(getString(R.string.all));
						mLingualSecondList.clear();
						for(int i=0; i<Config.CoursesChooseTextArray.length; i++) {
							// The first entry whose string equals mCategory picks the sublist. For
							// example, index 1 fills both levels, with ls_Second6 as the second
							// level. Indexes past 4 add nothing but still create the menu, and
							// when nothing matches mMenuUtility is not created.
							if(getString(Config.CoursesChooseTextArray[i]).equals(mCategory)) {
								switch (i) {
								case 0:
									mLingualList.addAll(coursesCategories.ls_Second0);
									break;
								case 4:
									mLingualList.addAll(coursesCategories.ls_Second4);
									break;
								case 3:
									mLingualList.addAll(coursesCategories.ls_Second3);
									break;
								case 2:
									mLingualList.addAll(coursesCategories.ls_Second2);
									break;
								case 1:
									mLingualSecondList.add(getString(R.string.all));
									mLingualList.addAll(coursesCategories.ls_Second1);
									mLingualSecondList.addAll(coursesCategories.ls_Second6);
									break;
								default:
									break;
								}
								
								// The menu helper is anchored to mHeadUiLayout.
								mMenuUtility = new MenuUtility(CoursesListPageActivity.this, mHeadUiLayout);
								
								mMenuUtility.setTexts(mLingualList, mLingualSecondList);
								break;
							}
						}
					} else {
						Toast.makeText(CoursesListPageActivity.this, R.string.get_courses_category_error, Toast.LENGTH_LONG).show();
						return;
					}
				} else {
					// A 200 with empty content falls through silently.
					if(response != null && response.code() != 200) {
						Toast.makeText(CoursesListPageActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// A transport failure is logged and reported with a no-connection toast, and no
				// menu is created.
				L.d(t);
				Toast.makeText(CoursesListPageActivity.this, R.string.net_not_connect, Toast.LENGTH_LONG).show();
			}
		});
	}
}
