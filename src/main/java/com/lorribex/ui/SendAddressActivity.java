/*
 * Lets the user view and edit the delivery name, phone and address of one order. onCreate binds
 * views, sets the title bar, and installs length filters and emoji-filtering watchers. It then
 * fetches the order's current delivery data; the reload button repeats that fetch. The fetched
 * values fill the edit fields and are kept as "before" values, and the modify button posts only
 * when the trimmed input differs from them. Two watchers keep emoji-free copies of the name and
 * address, which are the values posted, and show a limit hint that blocks submission while it is
 * visible.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.lorribex.util.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendAddressActivity extends Activity {

    @InjectView(R.id.bar_left_icon)
    ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_text)
    TextView mBarCenterText;
    @InjectView(R.id.net_loading)
    View mErrorLayout;
    @InjectView(R.id.loading)
    AVLoadingIndicatorView mLoadingProgressBar;
    @InjectView(R.id.load_text)
    TextView mLoadText;
    @InjectView(R.id.reload)
    Button mReload;
    @InjectView(R.id.info_layout)
    LinearLayout mInfoLayout;
    @InjectView(R.id.name_edit)
    EditText mNameEdit;
    @InjectView(R.id.phone_edit)
    EditText mPhoneEdit;
    @InjectView(R.id.address_edit)
    EditText mAddressEdit;
    @InjectView(R.id.name_limit_text)
    TextView mNameLimitText;
    @InjectView(R.id.address_limit_text)
    TextView mAddressLimitText;

    /**
     * Maximum lengths enforced by each field's LengthFilter; the name and address watchers also
     * compare against them to decide whether to show the limit hint.
     */
    private static final int NAME_LIMIT_LENGTH = 30;
    private static final int PHONE_LIMIT_LENGTH = 15;
    private static final int ADDRESS_LIMIT_LENGTH = 100;

    /**
     * Order id, read from the intent in initView and used both to fetch and to post the delivery
     * info.
     */
    private String mRowId = "";
    /**
     * Values last loaded from the server; modifyDeliveryInfo compares the trimmed input against
     * them to decide whether anything changed.
     */
    private String mNameBefore = "";
    private String mPhoneBefore = "";
    private String mAddressBefore = "";
    /**
     * Emoji-free copies of the name and address text. The watchers rebuild them on every edit, and
     * they are sent in place of the raw field text.
     */
    private StringBuffer mNameContentText = new StringBuffer();
    private StringBuffer mAddressContentText = new StringBuffer();
    /**
     * Kept so onDestroy can unsubscribe the load request, so its callbacks do not touch views
     * after the activity is destroyed.
     */
    private Subscription mLoadSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_address);

        // Must follow setContentView so the layout's views exist to be bound; initBarTitle and
        // initView both dereference the bound fields.
        ButterKnife.inject(this);

        initBarTitle();
        initView();
        getDeliveryInfo();

    }

    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.address_manager_center);
    }

    private void initView() {

        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        mRowId = getIntent().getStringExtra("address_order_id");

        // The LengthFilter caps typed or pasted text at 30 characters. The watcher measures the
        // emoji-filtered text, so its >= 30 check holds only when the field is full and nothing
        // was filtered out.
        mNameEdit.addTextChangedListener(mNameTextWatcher);
        mNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(NAME_LIMIT_LENGTH)});

        mPhoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_LIMIT_LENGTH)});

        mAddressEdit.addTextChangedListener(mAddressTextWatcher);
        mAddressEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ADDRESS_LIMIT_LENGTH)});

    }

    private void getDeliveryInfo() {
        // Puts up the loading state before the request. onError calls the same helper with true,
        // and onNext hides the indicator directly.
        Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, false);
        // The request runs on a new thread and its result comes back on the main thread, which the
        // callbacks need because they change views.
        mLoadSubscription = App.getGsonNetService().getOrderPay(UserManager.getUserRowId(this), mRowId, UserManager.getUserSign(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<OrderPay>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, true);
                    }

                    @Override
                    public void onNext(List<OrderPay> orderPays) {
                        // Reads only the first entry of the result list, showing the form and
                        // hiding the error layout.
                        mLoadingProgressBar.hide();
                        mErrorLayout.setVisibility(View.GONE);
                        mInfoLayout.setVisibility(View.VISIBLE);

                        // Setting the text fires the name and address watchers, so the content
                        // buffers and limit hints are filled from the loaded values without any
                        // typing.
                        mNameEdit.setText(orderPays.get(0).DeliveryUser);
                        mPhoneEdit.setText(orderPays.get(0).DeliveryPhone);
                        mAddressEdit.setText(orderPays.get(0).DeliveryAddress);

                        // The loaded values are stored untrimmed. A loaded name " Ann " never
                        // equals its trimmed input "Ann", so it counts as changed and is posted.
                        mNameBefore = orderPays.get(0).DeliveryUser;
                        mPhoneBefore = orderPays.get(0).DeliveryPhone;
                        mAddressBefore = orderPays.get(0).DeliveryAddress;
                    }
                });
    }

    private void modifyDeliveryInfo() {
        // Submission is silently refused while either limit hint is visible. For example, a
        // 30-character name leaves the name hint shown, so pressing modify does nothing.
        if ((mNameLimitText.getVisibility() != View.VISIBLE) && (mAddressLimitText.getVisibility() != View.VISIBLE)) {
            String name = mNameEdit.getText().toString().trim();
            String phone = mPhoneEdit.getText().toString().trim();
            String address = mAddressEdit.getText().toString().trim();

            // Each field must be non-empty after trimming, so whitespace-only input counts as
            // empty and only shows the toast.
            if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
                Toast.makeText(this, R.string.please_input_complete, Toast.LENGTH_SHORT).show();
            } else {
                // Only submit when something differs from the loaded delivery info (a null one
                // counts as different)
                if (!name.equals(mNameBefore) || !phone.equals(mPhoneBefore) || !address.equals(mAddressBefore)) {
                    // Name and address come from the emoji-filtered buffers, not the trimmed
                    // strings, while phone is the trimmed field text; mRowId ties the change to
                    // the loaded order.
                    App.getGsonNetService().postAddOrderAddress(mNameContentText.toString(), phone, mAddressContentText.toString(), mRowId)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    L.d(e);
                                    Toast.makeText(SendAddressActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(String s) {
                                    // The server answers with a string. Only "true", in any letter
                                    // case, counts as success and closes the screen; any other
                                    // reply keeps the form open for another try.
                                    if (s.equalsIgnoreCase("true")) {
                                        Toast.makeText(SendAddressActivity.this, R.string.address_modify_success, Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(SendAddressActivity.this, R.string.address_modify_fail, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getDeliveryInfo in onCreate always assigns this subscription, so it is non-null here.
        // Unsubscribing stops a pending load from updating views of a destroyed activity.
        mLoadSubscription.unsubscribe();
    }

    @OnClick({R.id.bar_left_icon, R.id.modify_btn, R.id.reload})
    public void onClick(View view) {
        // Dispatches by view id for the three views the injector wires to this method.
        switch (view.getId()) {
            case R.id.bar_left_icon:
                finish();
                break;
            case R.id.modify_btn:
                modifyDeliveryInfo();
                break;
            case R.id.reload:
                getDeliveryInfo();
                break;
        }
    }

    TextWatcher mNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clears and refills the buffer on each change, so it always mirrors the whole current
            // text minus emoji instead of accumulating edits.
            mNameContentText.setLength(0);
            mNameContentText.append(Utils.filterEmoji(s.toString(), true));
            String result = mNameContentText.toString();
            // Shows the hint, with the limit number in it, at 30 or more filtered characters.
            // INVISIBLE rather than GONE keeps the hint's space reserved in the layout.
            if (result.length() >= NAME_LIMIT_LENGTH) {
                mNameLimitText.setText(getString(R.string.limit_text) + NAME_LIMIT_LENGTH + getString(R.string.word_count));
                mNameLimitText.setVisibility(View.VISIBLE);
            } else {
                mNameLimitText.setVisibility(View.INVISIBLE);
            }
        }
    };

    TextWatcher mAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rebuild-then-check as the name watcher, against the 100-character address
            // limit.
            mAddressContentText.setLength(0);
            mAddressContentText.append(Utils.filterEmoji(s.toString(), true));
            String result = mAddressContentText.toString();
            if (result.length() >= ADDRESS_LIMIT_LENGTH) {
                mAddressLimitText.setText(getString(R.string.limit_text) + ADDRESS_LIMIT_LENGTH + getString(R.string.word_count));
                mAddressLimitText.setVisibility(View.VISIBLE);
            } else {
                mAddressLimitText.setVisibility(View.INVISIBLE);
            }
        }
    };
}
