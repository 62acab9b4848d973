/*
 * Runs one screen for three flows chosen by the intent's type: changing a password, resetting a
 * forgotten one, or registering. The type read in initView sets the title and button labels in
 * initBarTitle. It also picks the SMS type that getCode sends and whether the final button calls
 * forgotChangePwd or registerAccount. Three text watchers show a hint under the code and password
 * fields while their lengths are out of range, and onClick refuses to submit while any hint is
 * visible. A code request disables its button; on success mRunnable counts down on mHandler until
 * the button returns, and onDestroy drops any pending tick.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.core.util.L;
import com.lorribex.entity.PasswordModify;
import com.lorribex.util.UserManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordModifyActivity extends Activity {

    @InjectView(R.id.bar_left_icon) ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_text) TextView mBarCenterText;
    @InjectView(R.id.bar_right_text) TextView mBarRightText;
    @InjectView(R.id.phone_number) EditText mPhoneNumber;
    @InjectView(R.id.code) EditText mCode;
    @InjectView(R.id.get_code) Button mGetCodeBtn;
    @InjectView(R.id.pwd) EditText mPwd;
    @InjectView(R.id.comfirm_pwd) EditText mComfirmPwd;
    @InjectView(R.id.modify_btn) Button mModifyBtn;

    @InjectView(R.id.code_limit_text) TextView mCodeLimitText;
    @InjectView(R.id.pwd_limit_text) TextView mPwdLimitText;
    @InjectView(R.id.confirm_pwd_limit_text) TextView mConfirmPwdLimitText;

    /**
     * Created in initView, which runs from onCreate on the main thread. It carries the countdown
     * posts, one per second.
     */
    private Handler mHandler;

    private static final int CODE_LIMIT_LENGTH = 6;
    private static final int PWD_LIMIT_LENGTH = 30;
    /**
     * Seconds shown before another code can be requested. mRunnable counts it down and sets it
     * back to 30 once it goes below zero.
     */
    private int mGetCodeTime = 30;
    /**
     * Only "tag_change_pwd", "tag_forgot_pwd" and "tag_register" match a branch. Any other value
     * keeps the layout's default labels, and the get_code and modify_btn branches then make no
     * network call.
     */
    private String mType = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_modify);
        ButterKnife.inject(this);

        initView();
        initBarTitle();
    }

    private void initView() {
        mHandler = new Handler();
        // The flow is read from the intent's type slot that the caller set, not from an extra.
        mType = getIntent().getType();

        // LengthFilter stops input past 6 characters for the code and 30 for each password, so the
        // watchers never see longer text.
        mCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(CODE_LIMIT_LENGTH) });
        mPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PWD_LIMIT_LENGTH) });
        mComfirmPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PWD_LIMIT_LENGTH) });
        mCode.addTextChangedListener(mCodeTextWatcher);
        mPwd.addTextChangedListener(mPwdTextWatcher);
        mComfirmPwd.addTextChangedListener(mConfirmPwdTextWatcher);
    }

    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarLeftIcon.setImageResource(R.drawable.back);
        // Change mode fills the phone from the stored account and disables the field, so a code
        // can only go to that number. Forgot mode leaves the phone editable. Only register mode
        // shows the right bar text that opens login.
        if (mType.equals("tag_change_pwd")) {
            mBarCenterText.setText(R.string.change_password);
            mPhoneNumber.setEnabled(false);
            mPhoneNumber.setText(UserManager.getUserAccount(this));
            mModifyBtn.setText(R.string.change_password);
        } else if (mType.equals("tag_forgot_pwd")) {
            mBarCenterText.setText(R.string.pwd_forgot);
            mModifyBtn.setText(R.string.change_password);
        } else if (mType.equals("tag_register")) {
            mBarRightText.setVisibility(View.VISIBLE);
            mBarCenterText.setText(R.string.register);
            mBarRightText.setText(R.string.login);
            mModifyBtn.setText(R.string.register_now);
        }
    }

    @OnClick({ R.id.get_code, R.id.modify_btn, R.id.bar_left_icon, R.id.bar_right_text })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                // The phone is trimmed before the emptiness check, so an entry of only spaces
                // counts as empty and shows the prompt.
                if (!mPhoneNumber.getText().toString().trim().isEmpty()) {
                    if (mType.equals("tag_change_pwd") || mType.equals("tag_forgot_pwd")) {
                        // Change and forgot both request the "forgetpwdsms" code and register
                        // requests "sms". The same mType split picks the submit call below.
                        getCode("forgetpwdsms");
                    } else if (mType.equals("tag_register")) {
                        getCode("sms");
                    }
                } else {
                    Toast.makeText(this, R.string.please_input_phone, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.modify_btn:
                // Any visible hint blocks submission. The watchers hide the hint for an empty
                // field, so an untouched field does not block here.
                if (mCodeLimitText.getVisibility() == View.VISIBLE
                        || mPwdLimitText.getVisibility() == View.VISIBLE
                        || mConfirmPwdLimitText.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, R.string.input_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (mType.equals("tag_change_pwd") || mType.equals("tag_forgot_pwd")) {
                        forgotChangePwd();
                    } else if (mType.equals("tag_register")) {
                        registerAccount();
                    }
                }
                break;
            case R.id.bar_left_icon:
                finish();
                break;
            case R.id.bar_right_text:
                // Opens the login screen on top of this one without finishing it.
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                break;
        }
    }

    private void getCode(String type) {
        // The button stays disabled until getCodeFail re-enables it at once or the countdown in
        // mRunnable ends.
        mGetCodeBtn.setEnabled(false);
        mGetCodeBtn.setBackgroundColor(getResources().getColor(R.color.color_green_3));
        Call<String> call = App.getScalarsNetService().getCode(type, mPhoneNumber.getText().toString().trim(), "2");
        call.enqueue(new Callback<String>() {
            @Override public void onResponse(Call<String> call, Response<String> response) {
                // Only a body equal to "success", ignoring case, counts as success. Any other
                // body, a null body, or a transport failure in onFailure restores the button
                // through getCodeFail.
                if ("success".equalsIgnoreCase(response.body())) {
                    getCodeSuccess();
                } else {
                    getCodeFail();
                }
            }

            @Override public void onFailure(Call<String> call, Throwable error) {
                getCodeFail();
            }
        });
    }

    private void getCodeSuccess() {
        Toast.makeText(PasswordModifyActivity.this, R.string.get_code_success, Toast.LENGTH_SHORT)
                .show();

        // Removing before posting leaves at most one tick chain on the handler. post runs the
        // first tick right away, so the label shows the count at once.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    private void getCodeFail() {
        mGetCodeBtn.setEnabled(true);
        mGetCodeBtn.setBackgroundResource(R.drawable.selector_green_green);

        Toast.makeText(PasswordModifyActivity.this, R.string.get_code_fail, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Sends the phone, the code and both passwords, all trimmed. The request runs on a new thread
     * and results come back on the main thread, so the toasts and finish can touch the UI.
     */
    private void forgotChangePwd() {
        App.getGsonNetService()
                .getForgotChange(mPhoneNumber.getText().toString().trim(),
                        mCode.getText().toString().trim(), mPwd.getText().toString().trim(),
                        mComfirmPwd.getText().toString().trim())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PasswordModify>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable error) {
                        L.d(error);
                        Toast.makeText(PasswordModifyActivity.this, R.string.pwd_change_fail,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override public void onNext(PasswordModify modify) {
                        // A success flag of "true", in any case, closes the screen. Otherwise the
                        // server's message is shown and the user stays to correct the input.
                        if (modify.success.equalsIgnoreCase("true")) {
                            Toast.makeText(PasswordModifyActivity.this, R.string.pwd_change_success,
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(PasswordModifyActivity.this, modify.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same flow as forgotChangePwd, with an extra "Android" argument and its own success and
     * failure toasts.
     */
    private void registerAccount() {
        App.getGsonNetService()
                .getRegister(mPhoneNumber.getText().toString().trim(),
                        mCode.getText().toString().trim(), mPwd.getText().toString().trim(),
                        mComfirmPwd.getText().toString().trim(), "Android")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PasswordModify>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable error) {
                        L.d(error);
                        Toast.makeText(PasswordModifyActivity.this, R.string.register_fail,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override public void onNext(PasswordModify modify) {
                        if (modify.success.equalsIgnoreCase("true")) {
                            Toast.makeText(PasswordModifyActivity.this, R.string.register_success,
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(PasswordModifyActivity.this, modify.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    TextWatcher mCodeTextWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override public void afterTextChanged(Editable s) {
            // The hint shows for any non-empty length other than 6. For example, 4 digits show it,
            // while 6 digits or an empty field hide it.
            if (s.toString().length() != CODE_LIMIT_LENGTH && s.toString().length() != 0) {
                mCodeLimitText.setText(R.string.code_limit);
                mCodeLimitText.setVisibility(View.VISIBLE);
            } else {
                mCodeLimitText.setVisibility(View.INVISIBLE);
            }
        }
    };

    TextWatcher mPwdTextWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override public void afterTextChanged(Editable s) {
            // For example, 5 characters show pwd_limit1 and 8 to 29 hide the hint. 30, the most
            // the filter allows, shows pwd_limit2, and an empty field hides the hint.
            if (s.toString().length() < 8 && s.toString().length() != 0) {
                mPwdLimitText.setText(R.string.pwd_limit1);
                mPwdLimitText.setVisibility(View.VISIBLE);
            } else if (s.toString().length() >= PWD_LIMIT_LENGTH) {
                mPwdLimitText.setText(R.string.pwd_limit2);
                mPwdLimitText.setVisibility(View.VISIBLE);
            } else {
                mPwdLimitText.setVisibility(View.INVISIBLE);
            }
        }
    };

    TextWatcher mConfirmPwdTextWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override public void afterTextChanged(Editable s) {
            // Same length ranges as the password watcher, applied to the confirmation field on its
            // own.
            if (s.toString().length() < 8 && s.toString().length() != 0) {
                mConfirmPwdLimitText.setText(R.string.pwd_limit1);
                mConfirmPwdLimitText.setVisibility(View.VISIBLE);
            } else if (s.toString().length() >= PWD_LIMIT_LENGTH) {
                mConfirmPwdLimitText.setText(R.string.pwd_limit2);
                mConfirmPwdLimitText.setVisibility(View.VISIBLE);
            } else {
                mConfirmPwdLimitText.setVisibility(View.INVISIBLE);
            }
        }
    };

    // Counts the resend delay down once per second, then re-enables the button
    Runnable mRunnable = new Runnable() {
        // Each tick shows the current count and then decrements it. From 30 the label reads 30, 29
        // and so on down to 0, one second apart. On the tick that shows 0 the count drops to -1,
        // so the same tick resets it to 30, re-enables the button and restores its label.
        @Override public void run() {
            mGetCodeBtn.setText(getString(R.string.get_again) + " " + mGetCodeTime + " 秒");
            mGetCodeTime--;
            if (mGetCodeTime >= 0) {
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                mGetCodeTime = 30;
                mGetCodeBtn.setEnabled(true);
                mGetCodeBtn.setBackgroundResource(R.drawable.selector_green_green);
                mGetCodeBtn.setText(R.string.get_code);
            }
        }
    };

    @Override public void onDestroy() {
        super.onDestroy();
        // Removes a pending tick so the countdown stops touching this activity's views once it is
        // destroyed.
        mHandler.removeCallbacks(mRunnable);
    }

}
