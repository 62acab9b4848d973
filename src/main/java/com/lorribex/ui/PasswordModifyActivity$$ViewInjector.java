/*
 * Binds the password screen's twelve views to the fields of a PasswordModifyActivity and sends
 * four of their clicks to its onClick. inject finds each view by id in the source, casts it to the
 * field's type and stores it on the target. reset later sets those same twelve fields back to
 * null. ButterKnife.inject(this) in the activity runs inject, so the fields are usable only after
 * that call.
 */
package com.lorribex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class PasswordModifyActivity$$ViewInjector<T extends PasswordModifyActivity>
        implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws an exception naming the description string if an id is missing from
     * the layout, so every id used here must exist in the inflated layout.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
        target.mBarLeftIcon = finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
        // The debouncing listener drops a click that comes too soon after another. Each click it
        // lets through goes to the shared target.onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title text is bound but gets no listener, like the input fields and the hint texts
        // further down.
        view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
        target.mBarCenterText = finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
        view = finder.findRequiredView(source, R.id.bar_right_text, "field 'mBarRightText' and method 'onClick'");
        target.mBarRightText = finder.castView(view, R.id.bar_right_text, "field 'mBarRightText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
        target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
        view = finder.findRequiredView(source, R.id.code, "field 'mCode'");
        target.mCode = finder.castView(view, R.id.code, "field 'mCode'");
        view = finder.findRequiredView(source, R.id.get_code, "field 'mGetCodeBtn' and method 'onClick'");
        target.mGetCodeBtn = finder.castView(view, R.id.get_code, "field 'mGetCodeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.pwd, "field 'mPwd'");
        target.mPwd = finder.castView(view, R.id.pwd, "field 'mPwd'");
        view = finder.findRequiredView(source, R.id.comfirm_pwd, "field 'mComfirmPwd'");
        target.mComfirmPwd = finder.castView(view, R.id.comfirm_pwd, "field 'mComfirmPwd'");
        // The modify button's click also reaches onClick, where its branch checks the three hint
        // texts bound at the end of this method.
        view = finder.findRequiredView(source, R.id.modify_btn, "field 'mModifyBtn' and method 'onClick'");
        target.mModifyBtn = finder.castView(view, R.id.modify_btn, "field 'mModifyBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.code_limit_text, "field 'mCodeLimitText'");
        target.mCodeLimitText = finder.castView(view, R.id.code_limit_text, "field 'mCodeLimitText'");
        view = finder.findRequiredView(source, R.id.pwd_limit_text, "field 'mPwdLimitText'");
        target.mPwdLimitText = finder.castView(view, R.id.pwd_limit_text, "field 'mPwdLimitText'");
        view = finder.findRequiredView(source, R.id.confirm_pwd_limit_text, "field 'mConfirmPwdLimitText'");
        target.mConfirmPwdLimitText = finder.castView(view, R.id.confirm_pwd_limit_text, "field 'mConfirmPwdLimitText'");
    }

    /**
     * Clears each reference that inject set, so the target no longer holds the views. The four
     * click listeners stay attached to the views themselves.
     */
    @Override public void reset(T target) {
        target.mBarLeftIcon = null;
        target.mBarCenterText = null;
        target.mBarRightText = null;
        target.mPhoneNumber = null;
        target.mCode = null;
        target.mGetCodeBtn = null;
        target.mPwd = null;
        target.mComfirmPwd = null;
        target.mModifyBtn = null;
        target.mCodeLimitText = null;
        target.mPwdLimitText = null;
        target.mConfirmPwdLimitText = null;
    }
}
