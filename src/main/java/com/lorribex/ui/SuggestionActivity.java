/*
 * Collects a feedback message and a phone number, sends them to the feedback service, and reports
 * the outcome with toasts. A text watcher keeps mContentText as an emoji-filtered copy of the
 * message. It shows the limit warning when that copy exceeds 200 characters, and submission sends
 * that copy rather than the box's raw text. onClick first checks that both boxes are non-blank
 * after trimming. submitSuggestion then disables the button and runs the request off the main
 * thread. The button is enabled again by submitFail, or by reset on success, which also empties
 * both boxes.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.core.util.L;
import com.lorribex.util.Utils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuggestionActivity extends Activity {

    /**
     * Caps the message both in the input filter and in the watcher's check that shows the limit
     * warning.
     */
    private static final int SUGGESTION_LIMIT_LENGTH = 200;
    private static final int PHONE_LIMIT_LENGTH = 15;

    @InjectView(R.id.bar_left_icon)
    ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_text)
    TextView  mBarCenterText;

    @InjectView(R.id.suggestion_content)
    EditText mSuggestionContent;
    @InjectView(R.id.suggestion_limit_text)
    TextView mSuggestionLimitText;
    @InjectView(R.id.phone_number)
    EditText mPhoneNumber;
    @InjectView(R.id.submit)
    Button   mSubmit;

    /**
     * Rewritten on every text change by the watcher, so it always holds the filtered form of the
     * box's current text.
     */
    private StringBuffer mContentText = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.inject(this);
        initBarTitle();
        initView();
    }

    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.suggestion_feed_back);
    }

    private void initView() {
        mSuggestionContent.addTextChangedListener(mSuggestionTextWatcher);
        // LengthFilter rejects typed or pasted characters beyond 200 for the message and 15 for
        // the phone number.
        mSuggestionContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(SUGGESTION_LIMIT_LENGTH)});
        mPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_LIMIT_LENGTH)});
    }

    @OnClick({R.id.bar_left_icon, R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_icon:
                finish();
                break;
            case R.id.submit:
                // Blank checks run in order, message first, so when both boxes are blank only the
                // message toast appears.
                if (mSuggestionContent.getText().toString().trim().isEmpty()) {
                    Toast.makeText(SuggestionActivity.this, R.string.input_suggest_content, Toast.LENGTH_SHORT).show();
                } else if (mPhoneNumber.getText().toString().trim().isEmpty()) {
                    Toast.makeText(SuggestionActivity.this, R.string.input_phone_number, Toast.LENGTH_SHORT).show();
                } else {
                    submitSuggestion(mPhoneNumber.getText().toString().trim());
                }
                break;
        }
    }

    private void submitSuggestion(String phone) {
        // When the over-limit warning is visible the tap does nothing and shows no toast.
        if (mSuggestionLimitText.getVisibility() != View.VISIBLE) {
            // Disabling the button blocks duplicate submissions while the request is pending.
            mSubmit.setEnabled(false);
            // The request runs on a new thread, and its results are delivered on the main thread
            // so the toast and button calls in the callbacks run on the UI thread.
            App.getGsonNetService().getFeedBack(phone,
                    getString(R.string.suggestion_feed_back),
                    mContentText.toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Any network or parsing error is logged and ends in the same failure
                            // path as a negative answer.
                            L.d(throwable);
                            submitFail();
                        }

                        @Override
                        public void onNext(Object object) {
                            // Success needs the response's string form to equal "true" ignoring
                            // case; for example a Boolean TRUE passes, while "false" or any other
                            // text counts as failure.
                            if (object.toString().equalsIgnoreCase("true")) {
                                submitSuccess();
                            } else {
                                submitFail();
                            }
                        }
                    });
        }
    }

    private void submitSuccess() {
        // Clearing the message box fires the watcher, which empties mContentText and hides the
        // limit warning as well.
        reset();
        Toast.makeText(SuggestionActivity.this, R.string.suggestion_feed_success, Toast.LENGTH_SHORT).show();
    }

    private void submitFail() {
        // Re-enabling lets the user retry with the text still in place.
        mSubmit.setEnabled(true);
        Toast.makeText(SuggestionActivity.this, R.string.suggestion_feed_fail, Toast.LENGTH_SHORT).show();
    }

    private void reset() {
        mSuggestionContent.setText("");
        mPhoneNumber.setText("");
        mSubmit.setEnabled(true);
    }

    TextWatcher mSuggestionTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Resetting the length to 0 before appending keeps the buffer a copy of the current
            // text rather than an accumulation of every edit.
            mContentText.setLength(0);
            mContentText.append(Utils.filterEmoji(s.toString(), true));
            // With the 200 limit, a filtered text of 201 characters shows the warning and one of
            // 200 hides it.
            if (mContentText.toString().length() > SUGGESTION_LIMIT_LENGTH) {
                // The message is limit_text, then the number 200, then word_count, joined with no
                // separators.
                mSuggestionLimitText.setText(getString(R.string.limit_text) + SUGGESTION_LIMIT_LENGTH + getString(R.string.word_count));
                mSuggestionLimitText.setVisibility(View.VISIBLE);
            } else {
                mSuggestionLimitText.setVisibility(View.GONE);
            }
        }
    };
}
