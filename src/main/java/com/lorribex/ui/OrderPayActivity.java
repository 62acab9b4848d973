/*
 * Shows a newly created course order and takes it through either a free checkout or an Alipay
 * payment. onCreate binds views, reads the course id and user credentials, then getPayOrder
 * creates the order on the server and fills the screen. A price of "0" goes to getOrderPay, which
 * opens the result screen or shows the free-course text and later opens MyCoursesActivity. Any
 * other price prefetches the Alipay order string. Pressing pay posts an update to the server, and
 * on "true" PayTask runs on a worker thread and hands its result to mAlipayHandler, which opens
 * OrderPayResultActivity.
 */
package com.lorribex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.core.util.L;
import com.lorribex.entity.AddOrder;
import com.lorribex.entity.AddOrderPara;
import com.lorribex.entity.OrderPay;
import com.lorribex.pay.AlipayPayResult;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderPayActivity extends Activity {
	private static final String ADD_ORDER_NAME = "Student.AddOrder";
	/**
	 * Delay in milliseconds before mRunnable fires: 3000 ms, so the free-course text stays up for
	 * three seconds.
	 */
	private static final int INTENT_TIME = 3000;
	/**
	 * The message what value that marks a PayTask result, so mAlipayHandler can tell it apart from
	 * other messages.
	 */
	public static final int ALI_PAY_SDK_FLAG = 1;
	@InjectView(R.id.bar_left_icon) ImageView mBarLeftIcon;
	@InjectView(R.id.bar_center_text) TextView mBarCenterText;
	@InjectView(R.id.product_name) TextView mProductName;
	@InjectView(R.id.price) TextView mPriceText;
	@InjectView(R.id.order_id) TextView mOrderIdText;
	@InjectView(R.id.setorder_time) TextView mSetOrderTime;
	@InjectView(R.id.free_course_text) TextView mFreeCourseText;
	@InjectView(R.id.pay_type_layout) LinearLayout mPayTypeLayout;
	@InjectView(R.id.sure_pay_btn) Button mSurePayBtn;
	
	/**
	 * Order state is filled in stages: ids and sign in initView, mOrderFormatId and mPriceValue
	 * from the order response, and mAlipayInfo from getAlipayParam. Later requests read them from
	 * these fields.
	 */
	private String mCourseId = "";
	private String mStudentId = "";
	private String mSign = "";
	private String mAlipayInfo = "";
	private String mPriceValue = "";
	private String mOrderFormatId = "";
	
	/**
	 * Created in initView, so freeNoMaterIntent and onDestroy rely on onCreate having run first.
	 */
	private Handler mHandler;
	Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			startActivity(new Intent(OrderPayActivity.this,MyCoursesActivity.class));
			finish();
		}
	};
	
	/**
	 * Built during field initialisation on the main thread, so handleMessage runs on the UI thread
	 * even though the PayTask result comes from a worker thread.
	 */
	@SuppressLint("HandlerLeak") private Handler mAlipayHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ALI_PAY_SDK_FLAG:
				AlipayPayResult payResult = new AlipayPayResult((String) msg.obj);
				String resultTips = payResult.getMemo();
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				String resultTradeNo = payResult.getResultTradeNo();
				String resultSuccess = payResult.getResultSuccess();
				// The memo is shown whenever it is non-empty, including alongside a success.
				if (!resultTips.isEmpty()) {
					Toast.makeText(OrderPayActivity.this, resultTips, Toast.LENGTH_SHORT).show();
				}
				// resultStatus 为“9000”且 success 为 true 时支付成功
				if (resultStatus.equals("9000") && resultSuccess.equalsIgnoreCase("true")) {
					// 支付成功
					intentToPayResult(resultTradeNo,1,"pay_type_ali");
				} else if (resultStatus.equals("6001")) {
					// 用户中途取消
				} else {
					// 其他值判断为支付失败
					intentToPayResult(resultTradeNo,0,"pay_type_ali");
				}
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		// Injection must come before initBarTitle and the network callbacks, because they all use
		// the bound fields.
		ButterKnife.inject(this);
		initBarTitle();
		initView();
		// Runs last because the request reads mSign, mStudentId and mCourseId, which initView has
		// just set.
		getPayOrder();
	}
	
	private void initBarTitle(){
		mBarLeftIcon.setVisibility(View.VISIBLE);
		mBarCenterText.setVisibility(View.VISIBLE);
		mBarLeftIcon.setImageResource(R.drawable.back);
		mBarCenterText.setText(R.string.pay_center);
	}
	
	private void initView(){
		mCourseId = getIntent().getStringExtra("add_order_course_id");
		mStudentId = UserManager.getUserRowId(this);
		mSign = UserManager.getUserSign(this);
		mHandler = new Handler();
	}
	
	/** 获取订单 **/
	private void getPayOrder(){	
		AddOrderPara addOrderPara = AddOrderPara.setAddOrder(mSign, mStudentId, mCourseId, "");
		Call<String> call = App.getScalarsNetService().getNormalFunction(ADD_ORDER_NAME, 
				String.valueOf(1),"Android", "", addOrderPara.toString());
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// Only a 200 response with a non-empty body is parsed. Otherwise a non-200 code
				// shows net_error and a null or empty body shows get_order_fail.
				if (response != null && response.code() == 200 && response.body() != null && !response.body().isEmpty()) {
					AddOrder addOrder = null;
					// A parse error leaves addOrder null, which leads to the get_order_fail toast.
					try{
						addOrder = new Gson().fromJson(response.body(), AddOrder.class);
					}catch(Exception e){
						e.printStackTrace();
					}
					if (addOrder == null) {
						Toast.makeText(OrderPayActivity.this, R.string.get_order_fail, Toast.LENGTH_SHORT).show();
					} else if (addOrder.SignStatus.equalsIgnoreCase("false")) {
						Toast.makeText(OrderPayActivity.this, R.string.unlogin_or_outtime, Toast.LENGTH_SHORT).show();
					} else{
						// These fields are stored before the completeness check, so
						// intentToPayResult and later requests can see them.
						mOrderFormatId = addOrder.OrderFormatId;
						mProductName.setText(addOrder.ProductName);
						mPriceValue = addOrder.Price;
						mPriceText.setText("¥ " + addOrder.Price);
						mOrderIdText.setText(addOrder.OrderId);
						mSetOrderTime.setText(addOrder.SetOrderTime);
						// The pay button is shown only when name, price and format id are all
						// non-empty; otherwise an error dialog is shown.
						if (addOrder.ProductName != null && !addOrder.ProductName.isEmpty() && addOrder.Price != null && 
								!addOrder.Price.isEmpty() && addOrder.OrderFormatId != null && !addOrder.OrderFormatId.isEmpty()) {
							mSurePayBtn.setVisibility(View.VISIBLE);
							// The comparison is against the text, so "0" takes the free path while
							// a value such as "0.00" takes the paid path.
							if(mPriceValue.equalsIgnoreCase("0")){
								mPayTypeLayout.setVisibility(View.GONE);
								mSurePayBtn.setText(R.string.please_wait);
								getOrderPay();
							}else{
								mFreeCourseText.setVisibility(View.GONE);
								mPayTypeLayout.setVisibility(View.VISIBLE);
								mSurePayBtn.setText(R.string.sure_pay);
								// The Alipay parameters are fetched now so they are ready when the
								// user taps pay; the button is enabled when that response arrives.
								getAlipayParam(addOrder.OrderId,addOrder.Price,addOrder.ProductName);
							}
						} else {
							Utils.errorDialog(OrderPayActivity.this);
						}
					}
				}else{
					if (response != null && response.code() != 200) {
						Toast.makeText(OrderPayActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(OrderPayActivity.this, R.string.get_order_fail, Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				L.d(t);
				Toast.makeText(OrderPayActivity.this, R.string.get_order_fail, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/** 免费课程：判断是否需要配送资料 **/
	private void getOrderPay() {
		// The request runs on a new thread and is observed on the main thread, so the callbacks
		// can update views and start activities.
		App.getGsonNetService()
			.getOrderPay(UserManager.getUserRowId(this),mOrderFormatId,UserManager.getUserSign(this))
			.subscribeOn(Schedulers.newThread())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Observer<List<OrderPay>>() {

				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					//非法请求或请求错误统一处理
					L.d(e);
					// Errors are treated like the no-delivery case: the free-course text is shown
					// and MyCoursesActivity opens after the delay.
					freeNoMaterIntent();
				}
				@Override
				public void onNext(List<OrderPay> orderPay) {
					// Only the first list element is checked; IsDelivery "1" opens the result
					// screen with result 1 and type pay_type_free_mater.
					if(orderPay.get(0).IsDelivery.equalsIgnoreCase("1")){
						intentToPayResult("",1,"pay_type_free_mater");
					}else{
						freeNoMaterIntent();
					}
				}
			});
	}
	
	private void freeNoMaterIntent(){
		mFreeCourseText.setVisibility(View.VISIBLE);
		mSurePayBtn.setText(R.string.pay_complete);
		mSurePayBtn.setEnabled(true);
		// Removing before posting means repeated calls leave a single pending redirect, due 3000
		// ms after the last call.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable,INTENT_TIME);
	}
	
	private void postRealTimeUpdate() {
		Call<String> call = App.getScalarsNetService().postRealTimeUpdate(mCourseId, mOrderFormatId, mStudentId);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// The literal comparison also handles a null body, which is not equal to "true"
				// and so leads to the error dialog.
				if("true".equalsIgnoreCase(response.body())){
					aliPay();
				}else{
					Utils.errorDialog(OrderPayActivity.this);
				}
			}
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				//服务器异常
				Toast.makeText(OrderPayActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	private void getAlipayParam(String orderId, String total_fee,String body) {
		Call<String> call = App.getScalarsNetService().getAlipayParam(orderId, total_fee, body);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// The button is enabled whatever the body holds; if mAlipayInfo ends up null or
				// empty, aliPay does nothing.
				mSurePayBtn.setEnabled(true);
				mAlipayInfo = response.body();
			}
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				Toast.makeText(OrderPayActivity.this,R.string.get_merchant_fail,Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Callers pass payResult 1 for success and 0 for failure. The order id is read back from its
	 * text view.
	 */
	private void intentToPayResult(String tradeNo,int payResult,String payType){
		Intent intent = new Intent(this,OrderPayResultActivity.class);
		intent.putExtra("pay_type", payType);
		intent.putExtra("pay_result", payResult);
		intent.putExtra("pay_order_id", mOrderIdText.getText().toString());
		intent.putExtra("pay_order_format_id", mOrderFormatId);
		intent.putExtra("pay_trade_no", tradeNo);
		intent.putExtra("pay_total_fee", mPriceValue);
		startActivity(intent);
		// Finishing here means back from the result screen does not return to this order.
		finish();
	}
	
	public void aliPay(){
		if(mAlipayInfo != null && !mAlipayInfo.isEmpty()){
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// pay runs on its own thread rather than the UI thread; its result string is
					// handed to mAlipayHandler as ALI_PAY_SDK_FLAG.
					PayTask alipay = new PayTask(OrderPayActivity.this);
					String result = alipay.pay(mAlipayInfo, true);
					Message msg = new Message();
					msg.what = ALI_PAY_SDK_FLAG;
					msg.obj = result;
					mAlipayHandler.sendMessage(msg);
				}
			};

			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
    }
	
	@OnClick({R.id.sure_pay_btn,R.id.bar_left_icon})
	public void onClick(View v){
		switch (v.getId()) {
		// Pay is a chain: postRealTimeUpdate must return "true" before aliPay starts.
		case R.id.sure_pay_btn:
			postRealTimeUpdate();
			break;
		case R.id.bar_left_icon:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending redirect, so a destroyed activity does not launch MyCoursesActivity.
		mHandler.removeCallbacks(mRunnable);
	}
}
