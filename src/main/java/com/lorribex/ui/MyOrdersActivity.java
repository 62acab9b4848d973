/*
 * Shows the signed-in user's orders as a paged list. onCreate binds views, sets up the title bar,
 * the footer load-more button and the adapter, then requests the first page. Each successful page
 * is appended to the adapter and advances mPageIndex, while mPageNum, read from the first returned
 * order, limits further loads started by the footer button or by scrolling to the footer. Tapping
 * pay records the row in mIntentPosition so onResume refetches that one order. Cancelling goes
 * through a confirm dialog and a background request that removes the row on success. The footer
 * button's enabled state also guards against overlapping page loads.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lorribex.adapter.MyOrdersAdapter;
import com.lorribex.core.util.L;
import com.lorribex.entity.CancelOrderFavorite;
import com.lorribex.entity.MyCourseOrderPara;
import com.lorribex.entity.MyOrders;
import com.lorribex.util.Config;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 我的订单页面
 */
public class MyOrdersActivity extends Activity implements AbsListView.OnScrollListener {
	/**
	 * Function name sent with both the page request and the single-order refresh.
	 */
	private static final String MY_ORDER_NAME = "Student.MyOrder";
	
	@InjectView(R.id.bar_left_icon)
	ImageView mBarLeftIcon;
	@InjectView(R.id.bar_center_text)
	TextView mBarCenterText;
	@InjectView(R.id.net_loading)
	View mErrorLayout;
	@InjectView(R.id.loading)
	AVLoadingIndicatorView mLoadingProgressBar;
	@InjectView(R.id.load_text)
	TextView mLoadText;	// 圆圈下方的加载字体
	@InjectView(R.id.reload)
	Button mReload;	// 出现网络错误时显示的重新加载按钮
	@InjectView(R.id.my_orders_list)
	ListView mMyOrdersListView;
	
	private String mStudentId = "";
	private String mSign = "";
	
	/**
	 * Zero-based page to request next; it only advances after a 200 response with a non-empty
	 * body.
	 */
	private int mPageIndex;
	/**
	 * Total page count taken from PageNum of the first order in the latest page; it stays 0 until
	 * a page arrives.
	 */
	private int mPageNum;
	private Button mLoadMoreButton;
	private View mLoadMoreView;
	/**
	 * Index of the last visible row, written in onScroll and compared with the footer's index in
	 * onScrollStateChanged.
	 */
	private int mVisibleLastIndex;
	
	private MyOrdersAdapter mMyOrdersAdapter = null;
	/**
	 * Row whose pay action was started, or -1 when no refresh is pending; both refresh callbacks
	 * reset it to -1.
	 */
	private int mIntentPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_orders);
		ButterKnife.inject(this); // 注入view和事件
		initBarTitle();
		// initView must run before loadData, because getMyOrdersData uses the footer button and
		// adapter it creates.
		initView();
		loadData();
	}
	
	// 初始化title
	private void initBarTitle(){
		mBarLeftIcon.setVisibility(View.VISIBLE);
		mBarCenterText.setVisibility(View.VISIBLE);
		mBarLeftIcon.setImageResource(R.drawable.back);
		mBarCenterText.setText(R.string.my_orders);
	}
	
	private void initView() {
		// These credentials are read once here and sent with every request below.
		mStudentId = UserManager.getUserRowId(this);
		mSign = UserManager.getUserSign(this);
		
		// 加入了底部加载更多按钮
		mLoadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		mLoadMoreButton = (Button) mLoadMoreView.findViewById(R.id.loadMoreButton);
		mLoadMoreButton.setOnClickListener(mLoadMoreListener);
		
		mMyOrdersAdapter = new MyOrdersAdapter(this);
		// The footer is added before setAdapter, an order older ListView versions require for
		// footers to show.
		mMyOrdersListView.addFooterView(mLoadMoreView); // 设置列表底部视图
		mMyOrdersListView.setAdapter(mMyOrdersAdapter);
		mMyOrdersListView.setOnScrollListener(this);
		mMyOrdersAdapter.setOnItemBtnClickLitener(mItemViewClickEvent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only refreshes when the pay action recorded a row before the activity was left.
		if (mIntentPosition!= -1) {
			replaceIntentPositionData();
		}
	}
	
	// 当前页数小于总共页数时，加载
	private void loadData() {
		// Index 0 always loads, even though mPageNum is still 0; e.g. with mPageNum 3, indexes 1
		// and 2 load and 3 stops.
		if (mPageIndex == 0 || mPageIndex < mPageNum) {
			getMyOrdersData();
		}
	}
	
	// 获得我的订单数据
	private void getMyOrdersData() {
		Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, false);
		// Disabling the button blocks the scroll and button paths from starting a second load
		// while this one is pending.
		mLoadMoreButton.setEnabled(false);
		mLoadMoreButton.setText(R.string.loading_text);
		MyCourseOrderPara myCourseOrderPara = MyCourseOrderPara.setMyCourseOrder(mSign, mStudentId, mPageIndex, Config.PAGE_MAX);
		Call<String> call = App.getScalarsNetService().getNormalFunction(
				MY_ORDER_NAME, "1", "Android", "", myCourseOrderPara.toString());
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				mLoadingProgressBar.hide();
				mErrorLayout.setVisibility(View.GONE);
				mMyOrdersListView.setVisibility(View.VISIBLE);
				// Only a 200 with a body other than empty or "[]" is parsed; a 200 with an empty
				// list ends paging in the last branch, while any other code re-enables the button
				// for a retry.
				if (response != null && response.code() == 200 && response.body() != null &&
						!response.body().isEmpty() && !response.body().equals("[]")) {
					List<MyOrders> myOrders = new ArrayList<MyOrders>();
					try {
						Gson gson = new Gson(); 
						Type responseType = new TypeToken<List<MyOrders>>() {}.getType();
						// If parsing throws, myOrders stays the empty list, which ends paging
						// below.
						myOrders = gson.fromJson(response.body(), responseType);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (myOrders != null && myOrders.size() > 0) {
						// The first order supplies the total page count used by loadData and
						// onScroll.
						mPageNum = myOrders.get(0).PageNum;
						mMyOrdersAdapter.addItems(myOrders, mPageIndex, false);
						// PageNum 1 means page 0 was the only page, so the no-more state shows at
						// once.
						if (mPageNum == 1) {
							Utils.setNoMoreView(mLoadMoreButton);
						} else {
							mLoadMoreButton.setEnabled(true);
							mLoadMoreButton.setText(R.string.load_more);
						}	
					} else {
						Utils.setNoMoreView(mLoadMoreButton);
					}
					// Advanced even when the parsed list was empty, so the next loadData compares
					// the new index with mPageNum.
					++mPageIndex;
				} else if (response != null && response.code() != 200) {
					mLoadMoreButton.setEnabled(true);
					mLoadMoreButton.setText(R.string.load_more);
					Toast.makeText(MyOrdersActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
				} else {
					Utils.setNoMoreView(mLoadMoreButton);
				}
			}
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				L.d(t);
				// Passing true shows the error state; its reload button calls getMyOrdersData
				// directly, skipping the page check.
				Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, true);
				mLoadMoreButton.setEnabled(true);
				mLoadMoreButton.setText(R.string.load_more);
			}
		});
	}
	
	public void replaceIntentPositionData() {
		// Requests a page of size 1 at index mIntentPosition, so the single order returned
		// corresponds to that row.
		MyCourseOrderPara myCourseOrderPara = MyCourseOrderPara.setMyCourseOrder(mSign, mStudentId, mIntentPosition, 1);
		Call<String> call = App.getScalarsNetService().getNormalFunction(
				MY_ORDER_NAME, "1", "Android", "", myCourseOrderPara.toString());
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response != null && response.code() == 200 && response.body() != null &&
						!response.body().isEmpty() && !response.body().equals("[]")) {
					List<MyOrders> myOrders = new ArrayList<MyOrders>();
					try {
						Gson gson = new Gson(); 
						Type responseType = new TypeToken<List<MyOrders>>() {}.getType();
						myOrders = gson.fromJson(response.body(), responseType);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (myOrders != null && myOrders.size() > 0) {
						// Passes true here, where page loads pass false, marking this as the
						// single-row refresh rather than a page append.
						mMyOrdersAdapter.addItems(myOrders, mIntentPosition, true);
					} 
				}
				// Cleared whatever the outcome so a later onResume does not refetch again.
				mIntentPosition = -1;
			}
			
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				L.d(t);
				mIntentPosition = -1;
			}
		});
	}
	
	// 取消订单
	private void cancelOrder(String orderRowid, final int position) {
		// The request runs on a new thread and its result is delivered on the main thread, where
		// the adapter and toasts are touched.
		App.getGsonNetService().postCancelOrder(mStudentId, mSign, orderRowid)
		.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Observer<CancelOrderFavorite>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				L.d(e);
				Toast.makeText(MyOrdersActivity.this, R.string.cancel_order_fail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNext(CancelOrderFavorite cancelOrderFavorite) {
				// A SignStatus other than "true" shows the login prompt; otherwise struts decides
				// between removing the row and the failure toast.
				if (cancelOrderFavorite.SignStatus.equalsIgnoreCase("true")) {
					if (cancelOrderFavorite.struts.equalsIgnoreCase("true")) {
						// position is the row captured when the cancel dialog was opened.
						mMyOrdersAdapter.removeItem(position);
						Toast.makeText(MyOrdersActivity.this, R.string.cancel_order_success, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MyOrdersActivity.this, R.string.cancel_order_fail, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MyOrdersActivity.this, R.string.login_first, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@OnClick({R.id.bar_left_icon, R.id.reload})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload:
			// Reload retries the current mPageIndex without the page-count check in loadData.
			getMyOrdersData();
			break;
			
		case R.id.bar_left_icon:
			finish();
			break;

		default:
			break;
		}
	}
	
	View.OnClickListener mLoadMoreListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Goes through loadData, so the page-count limit applies to button taps.
			loadData();
		}
	};
	
	MyOrdersAdapter.ItemViewClickEvent mItemViewClickEvent = new MyOrdersAdapter.ItemViewClickEvent() {
		@Override
		public void onItemClick(View view, final String productId, final String rowId, final int position, int tag) {
			L.d("my orders tag : " + tag + ", productId : " + productId + ", rowId = " + rowId);
			switch (tag) {
			case Config.MY_CANCEL: // 取消订单
				AlertDialog.Builder builder = new AlertDialog.Builder(MyOrdersActivity.this);
				builder.setTitle(R.string.point_out);
				builder.setMessage(R.string.is_cancel_order);
				builder.setPositiveButton(getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								cancelOrder(rowId, position);
							}
						});
				builder.setNegativeButton(getString(R.string.cancel), null);
				builder.create().show(); 
				break;
			case Config.MY_PAY: // 去付款
				// Stored before leaving so onResume can refresh just this order.
				mIntentPosition = position;
				Utils.courseBuyDialog(MyOrdersActivity.this, productId);
				break;
			case Config.MY_DETAILS_STUDY: // 跳转课程详情
				Utils.intentToCoursesDetailActivity(MyOrdersActivity.this, productId);
				break;
			case Config.MY_DOWN: // 课程已下架
				Toast.makeText(MyOrdersActivity.this, R.string.course_down_sorry, Toast.LENGTH_SHORT).show();
				break;
			case Config.MY_ADDRESS: // 添加收货地址按钮
				Intent intent = new Intent(MyOrdersActivity.this, SendAddressActivity.class);
				// The order's rowId is passed along so the address screen knows which order it
				// belongs to.
				intent.putExtra("address_order_id", rowId);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = mMyOrdersAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		// Loads the next page only once scrolling stops with the footer as the last visible row,
		// e.g. 10 orders place the footer at index 10, and no page is still loading.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mVisibleLastIndex == lastIndex
				&& mLoadMoreButton.isEnabled()) {
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// Runs on every scroll callback; once mPageIndex reaches mPageNum, e.g. 2 of 2 after two
		// pages, the footer shows the no-more state.
		if (mPageIndex >= mPageNum) {
			Utils.setNoMoreView(mLoadMoreButton);
		}
	}
	
}
