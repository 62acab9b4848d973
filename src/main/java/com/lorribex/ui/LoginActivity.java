/*
 * Shows a login screen that pre-fills the saved account and password, checks the password length
 * as it is typed, and sends the credentials to the login service. onCreate sets the layout,
 * injects the views, then initView and initBarTitle configure them; onClick dispatches every
 * tappable view by id. The password watcher and onClick share mPwdLimitText: while it is visible,
 * submission is refused. getLoginData builds a sign from the credentials and calls the service off
 * the main thread. On success it stores account, password, row id and sign through UserManager,
 * starts DownLoadService, sets result 1 and finishes; onDestroy unsubscribes the pending request.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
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
import com.lorribex.entity.Base64User;
import com.lorribex.entity.Login;
import com.lorribex.service.DownLoadService;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends Activity {

    /**
     * The injected views are assigned by ButterKnife.inject in onCreate, so they are null before
     * that call.
     */
    @InjectView(R.id.bar_left_icon)
    ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_text)
    TextView mBarCenterText;
    @InjectView(R.id.bar_right_text)
    TextView mBarRightText;

    @InjectView(R.id.input_account)
    EditText mInputAccount;
    @InjectView(R.id.input_password)
    EditText mInputPassword;
    @InjectView(R.id.pwd_limit_text)
    TextView mPwdLimitText;

    /**
     * Created in initView, shown by getLoginData and dismissed by both onNext and onError, so it
     * covers exactly one request's lifetime.
     */
    private Dialog mLoginingProgress;

    /**
     * The credential holder and the encoded sign built from it for the latest attempt; both are
     * overwritten on each login tap.
     */
    private Base64User mBase64User;
    private String mSign;
    /**
     * Handle for the login request, unsubscribed in onDestroy so that its callbacks stop being
     * delivered to a destroyed activity.
     */
    private Subscription mLoginSubscription;
    /**
     * The input filter caps the password at this length, and the watcher shows the pwd_limit2
     * warning once the length reaches it. A 30-character password therefore fits the field but
     * blocks login, so usable lengths are 8 to 29.
     */
    private static final int PWD_LIMIT_LENGTH = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // inject must follow setContentView so the ids can be found, and initView and initBarTitle
        // must follow inject because they use the injected fields.
        ButterKnife.inject(this);
        initView();
        initBarTitle();
    }

    private void initView() {
        // Fills the fields from stored credentials, which getLoginData overwrites after each
        // successful login.
        mInputAccount.setText(UserManager.getUserAccount(this));
        mInputPassword.setText(UserManager.getUserPassword(this));
        // Puts the cursor at the end of a pre-filled account so typing appends; it is skipped when
        // there is no saved account.
        if (!mInputAccount.getText().toString().isEmpty()) {
            mInputAccount.setSelection(mInputAccount.getText().toString().length());
        }
        mLoginingProgress = Utils.getDefineProgressDialog(this, R.string.logining);
        //限制密码最大长度
        mInputPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LIMIT_LENGTH)});
        // The watcher is attached after the saved password is set, so a pre-filled password raises
        // no length warning until it is edited.
        mInputPassword.addTextChangedListener(mPwdTextWatcher);
    }

    /**
     * Makes the three title-bar views visible and labels them as back, the login title and a
     * register link.
     */
    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarRightText.setVisibility(View.VISIBLE);
        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.login);
        mBarRightText.setText(R.string.register);
    }

    @OnClick({R.id.btn_login, R.id.is_pwd_forgot, R.id.is_no_account, R.id.bar_left_icon, R.id.bar_right_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_icon:
                Utils.showHideKeyboard(this, true);
                finish();
                break;
            // The right bar text and the no-account link start PasswordModifyActivity with the
            // same type tag. Registration and password recovery share that screen and differ only
            // by the intent type.
            case R.id.bar_right_text:
                Intent intent_register1 = new Intent(LoginActivity.this, PasswordModifyActivity.class);
                intent_register1.setType("tag_register");
                startActivity(intent_register1);
                break;
            case R.id.btn_login:
                // Both trimmed values must be non-empty, so a password of only spaces counts as
                // empty. The trimmed values are what gets sent.
                if (!mInputAccount.getText().toString().trim().isEmpty() && !mInputPassword.getText().toString().trim().isEmpty()) {
                    // A visible warning means the watcher flagged the length, so the request is
                    // refused with a generic error toast.
                    if (mPwdLimitText.getVisibility() == View.VISIBLE) {
                        Toast.makeText(LoginActivity.this, R.string.input_error, Toast.LENGTH_SHORT).show();
                    } else {
                        getLoginData(mInputAccount.getText().toString().trim(), mInputPassword.getText().toString().trim());
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.name_pwd_no_empty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.is_pwd_forgot:
                Intent intent_forgot = new Intent(LoginActivity.this, PasswordModifyActivity.class);
                intent_forgot.setType("tag_forgot_pwd");
                startActivity(intent_forgot);
                break;
            case R.id.is_no_account:
                Intent intent_register2 = new Intent(LoginActivity.this, PasswordModifyActivity.class);
                intent_register2.setType("tag_register");
                startActivity(intent_register2);
                break;
        }
    }

    /**
     * The progress dialog is shown first, and both onNext and onError dismiss it. account and
     * password are final so that the success callback can store exactly what was sent.
     */
    private void getLoginData(final String account, final String password) {
        mLoginingProgress.show();
        mBase64User = Base64User.setBase64User(account, password);
        // The server receives Utils.encode applied to the Base64User's string form, not the raw
        // account and password.
        mSign = Utils.encode(mBase64User.toString());
        // The call runs on a new thread and delivers results on the main thread, which the
        // callbacks need because they touch the dialog, toasts and the activity.
        mLoginSubscription = App.getGsonNetService().getLogin(mSign).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Login>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is logged and reported with a generic toast; the user can
                        // simply tap login again.
                        L.d(e);
                        mLoginingProgress.dismiss();
                        Toast.makeText(LoginActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Login login) {
                        mLoginingProgress.dismiss();
                        // A reply with success false carries its own message, and that message is
                        // shown as it is.
                        if (!login.success) {
                            //登录失败,弹出提示信息
                            Toast.makeText(LoginActivity.this, login.message, Toast.LENGTH_SHORT).show();
                        } else {
                            // MainActivity later reads these stored credentials to log in again on
                            // start, and its network receiver checks the stored row id.
                            UserManager.setUserAccount(LoginActivity.this, account);
                            UserManager.setUserPassword(LoginActivity.this, password);
                            UserManager.setUserRowId(LoginActivity.this, login.rowId);
                            UserManager.setUserSign(LoginActivity.this, login.Sign);
                            //启动DownLoadService
                            startService(new Intent(LoginActivity.this,DownLoadService.class));
                            setResult(1);//返回“登录成功”
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is null when no login was ever submitted.
        if (mLoginSubscription != null) {
            mLoginSubscription.unsubscribe();
        }
    }

    /**
     * Runs after each edit of the password field and sets the warning that onClick checks; only
     * afterTextChanged does any work.
     */
    TextWatcher mPwdTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Worked cases: empty shows nothing, 5 characters shows pwd_limit1, 8 to 29 clears the
            // warning, and 30 (the filter's cap) shows pwd_limit2.
            if (s.toString().length() < 8 && s.toString().length() != 0) {
                mPwdLimitText.setText(R.string.pwd_limit1);
                mPwdLimitText.setVisibility(View.VISIBLE);
            } else if (s.toString().length() >= PWD_LIMIT_LENGTH) {
                mPwdLimitText.setText(R.string.pwd_limit2);
                mPwdLimitText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the warning's space in the layout, and onClick treats anything
                // other than VISIBLE as no warning.
                mPwdLimitText.setVisibility(View.INVISIBLE);
            }
        }
    };
}
