/*
 * Shows the outcome of an order payment from the values passed in the launching intent. Three
 * panels exist: failure, success with an address form, and success without it. An Alipay success
 * first posts the trade data, then looks up the order to pick a panel. Submitting the address form
 * swaps to the no-form panel. Every route to the no-form panel schedules mRunnable on mHandler to
 * open MyCoursesActivity after INTENT_TIME. onDestroy cancels that runnable and the tracked
 * lookup. mOrderFormatId is set in initView and read by both the lookup and the address post, so
 * neither may run before initView.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.core.util.L;
import com.lorribex.entity.OrderPay;
import com.lorribex.util.UserManager;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderPayResultActivity extends Activity {
    /**
     * Delay in milliseconds before the automatic redirect; 3000 gives three seconds on the no-form
     * panel.
     */
    private static final int INTENT_TIME = 3000;
    @InjectView(R.id.bar_left_icon)
    ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_text)
    TextView mBarCenterText;
    @InjectView(R.id.success_nomaterial_layout)
    LinearLayout mSuccessNoMaterLayout;
    @InjectView(R.id.success_material_layout)
    LinearLayout mSuccessMaterLayout;
    @InjectView(R.id.fail_layout)
    LinearLayout mFailLayout;
    @InjectView(R.id.name)
    EditText mNameEdit;
    @InjectView(R.id.phone)
    EditText mPhoneEdit;
    @InjectView(R.id.address)
    EditText mAddressEdit;
    @InjectView(R.id.phone_number)
    TextView mPhoneNumber;

    /**
     * Replaced in initView by the "pay_order_format_id" extra, so the empty default only holds
     * before onCreate finishes.
     */
    private String mOrderFormatId = "";
    private String mOrderId = "";
    /**
     * Created in initView, which runs on the main thread, so the delayed redirect also runs there;
     * onDestroy uses the same instance to cancel it.
     */
    private Handler mHandler;
    /**
     * 1 means success and 0 means failure. A missing extra also reads as 0, and any other value
     * shows no panel.
     */
    private int mPayResult = 0;
    // The order lookup only (the payment and address posts are left to finish); one added after
    // onDestroy is unsubscribed at once.
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Does the same as the intent_btn branch of onClick, but runs on a timer instead of a tap.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(OrderPayResultActivity.this,
                    MyCoursesActivity.class));
            OrderPayResultActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_result);
        // Injection must come before initBarTitle and initView, because both dereference the
        // injected fields.
        ButterKnife.inject(this);
        initBarTitle();
        initView();
    }

    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.pay_center);
    }

    private void initView() {
        mHandler = new Handler();
        mPhoneNumber.setText("400-000-0000");
        String payType = getIntent().getStringExtra("pay_type");
        mPayResult = getIntent().getIntExtra("pay_result", 0);
        mOrderFormatId = getIntent().getStringExtra("pay_order_format_id");
        mOrderId = getIntent().getStringExtra("pay_order_id");
        String payTradeNo = getIntent().getStringExtra("pay_trade_no");
        String payTotalFee = getIntent().getStringExtra("pay_total_fee");
        // For example, "pay_type_free_mater" with fee "0" shows the form at once. Another
        // non-Alipay type with fee "0" shows the no-form panel and starts the three-second timer.
        // "pay_type_ali" with fee "25" shows nothing until the server replies.
        if (mPayResult == 1) {
            if (payType.equals("pay_type_ali")) {// 支付宝支付
                updateAlipayData(mOrderId, payTradeNo, payTotalFee);
            }
            // This is an exact string test, so a fee of "0.00" does not match and takes no branch
            // here.
            if (payTotalFee.equalsIgnoreCase("0")) {// 0元
                if (payType.equals("pay_type_free_mater")) {
                    mSuccessMaterLayout.setVisibility(View.VISIBLE);
                } else {
                    mSuccessNoMaterLayout.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(mRunnable, INTENT_TIME);
                }
            }
        } else if (mPayResult == 0) {
            mFailLayout.setVisibility(View.VISIBLE);
        }
    }

    // 判断是否有材料费，有则显示填写地址页面，没有则显示回到课程页面（用于支付宝）
    private void getOrderPay() {
        // The request runs on a new thread and its callbacks run on the main thread, so onNext may
        // touch views directly. It is added to mSubscriptions so that onDestroy can stop it.
        mSubscriptions.add(App.getGsonNetService()
                .getOrderPay(UserManager.getUserRowId(this), mOrderFormatId,
                        UserManager.getUserSign(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<OrderPay>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        Toast.makeText(OrderPayResultActivity.this,
                                R.string.service_error, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onNext(List<OrderPay> orderPay) {
                        // Only the first order in the list is examined. IsDelivery "1", in any
                        // letter case, shows the address form with no timer; any other value shows
                        // the no-form panel and schedules the redirect.
                        if (orderPay.get(0).IsDelivery.equalsIgnoreCase("1")) {// 有材料费
                            mSuccessMaterLayout.setVisibility(View.VISIBLE);
                        } else {// 无材料费
                            mSuccessNoMaterLayout.setVisibility(View.VISIBLE);
                            mHandler.postDelayed(mRunnable, INTENT_TIME);
                        }
                    }
                }));
    }

    // 用来更新从支付宝获取订单信息，并返回商品状态（用于支付宝）
    private void updateAlipayData(String payOrderId, String payTradeNo,
                                  String payTotalFee) {
        // The server's reply is only logged. Its onNext starts getOrderPay, so the lookup always
        // follows a successful update. If the update fails, only a toast appears and no success
        // panel is shown.
        App.getGsonNetService()
                .getUpdateAlipayData(payOrderId, payTradeNo, payTotalFee, "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        Toast.makeText(OrderPayResultActivity.this,
                                R.string.service_error, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onNext(String s) {
                        L.e("updateAlipayData:" + s);
                        getOrderPay();
                    }
                });
    }

    @OnClick({R.id.bar_left_icon, R.id.intent_btn, R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.intent_btn:
                startActivity(new Intent(OrderPayResultActivity.this,
                        MyCoursesActivity.class));
                OrderPayResultActivity.this.finish();
                break;
            case R.id.submit:
                addOrderAddress();
                break;
            case R.id.bar_left_icon:
                // Result code 99 reaches the caller only if it started this activity for a result;
                // the screen then closes without a redirect.
                setResult(99);
                finish();
                break;
            default:
                break;
        }
    }

    private void addOrderAddress() {
        String name = mNameEdit.getText().toString().trim();
        String phone = mPhoneEdit.getText().toString().trim();
        String address = mAddressEdit.getText().toString().trim();
        // Each field is trimmed first, so input made only of spaces counts as empty and blocks the
        // post.
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
            Toast.makeText(this, R.string.please_input_complete,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The address is tied to the order through mOrderFormatId, which is the same id the lookup
        // uses.
        App.getGsonNetService()
                .postAddOrderAddress(name, phone, address, mOrderFormatId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        Toast.makeText(OrderPayResultActivity.this,
                                R.string.service_error, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onNext(String s) {
                        // A "true" reply, in any letter case, hides the form, shows the no-form
                        // panel and starts the timer. Any other reply keeps the form visible so
                        // the user can submit again.
                        if (s.equalsIgnoreCase("true")) {
                            mSuccessMaterLayout.setVisibility(View.GONE);
                            mSuccessNoMaterLayout.setVisibility(View.VISIBLE);
                            mHandler.postDelayed(mRunnable, INTENT_TIME);
                        } else {
                            Toast.makeText(OrderPayResultActivity.this,
                                    R.string.service_error, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops a timer that is still running from launching
        // MyCoursesActivity after this activity is gone.
        mHandler.removeCallbacks(mRunnable);
        mSubscriptions.unsubscribe();
    }
}
