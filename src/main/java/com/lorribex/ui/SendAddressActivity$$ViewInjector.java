/*
 * Binds SendAddressActivity's layout views to its fields and sends three clicks to its onClick.
 * SendAddressActivity calls inject after setContentView. inject looks up each id in source through
 * the Finder, casts the view to the field's type and stores it on target. The back icon, reload
 * button and modify button each get a debouncing listener that passes the clicked view to
 * target.onClick, which switches on the id. reset later clears the same fields.
 */
package com.lorribex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SendAddressActivity$$ViewInjector<T extends SendAddressActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener captures target and not view, so
        // reassigning view later does not change which activity gets the click.
        View view;
        // findRequiredView throws with this description when the id is missing from source, so a
        // layout lacking any of these ids fails here rather than leaving a null field to crash
        // later.
        view = (View) finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
        // castView checks the found view against the field's type, and the description names the
        // field in the error it raises.
        target.mBarLeftIcon = (ImageView) finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
        // DebouncingOnClickListener ignores further debounced clicks until the main thread
        // re-enables them, so a quick double tap on the back icon reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
        target.mBarCenterText = (TextView) finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
        view = (View) finder.findRequiredView(source, R.id.net_loading, "field 'mErrorLayout'");
        // The error layout field is a plain View, so it is stored without a cast.
        target.mErrorLayout = view;
        view = (View) finder.findRequiredView(source, R.id.loading, "field 'mLoadingProgressBar'");
        target.mLoadingProgressBar = (AVLoadingIndicatorView) finder.castView(view, R.id.loading, "field 'mLoadingProgressBar'");
        view = (View) finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
        target.mLoadText = (TextView) finder.castView(view, R.id.load_text, "field 'mLoadText'");
        view = (View) finder.findRequiredView(source, R.id.reload, "field 'mReload' and method 'onClick'");
        target.mReload = (Button) finder.castView(view, R.id.reload, "field 'mReload'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout'");
        target.mInfoLayout = (LinearLayout) finder.castView(view, R.id.info_layout, "field 'mInfoLayout'");
        view = (View) finder.findRequiredView(source, R.id.name_edit, "field 'mNameEdit'");
        target.mNameEdit = (EditText) finder.castView(view, R.id.name_edit, "field 'mNameEdit'");
        view = (View) finder.findRequiredView(source, R.id.phone_edit, "field 'mPhoneEdit'");
        target.mPhoneEdit = (EditText) finder.castView(view, R.id.phone_edit, "field 'mPhoneEdit'");
        view = (View) finder.findRequiredView(source, R.id.address_edit, "field 'mAddressEdit'");
        target.mAddressEdit = (EditText) finder.castView(view, R.id.address_edit, "field 'mAddressEdit'");
        view = (View) finder.findRequiredView(source, R.id.name_limit_text, "field 'mNameLimitText'");
        target.mNameLimitText = (TextView) finder.castView(view, R.id.name_limit_text, "field 'mNameLimitText'");
        view = (View) finder.findRequiredView(source, R.id.address_limit_text, "field 'mAddressLimitText'");
        target.mAddressLimitText = (TextView) finder.castView(view, R.id.address_limit_text, "field 'mAddressLimitText'");
        // The modify button gets a listener but no field, which is why reset has nothing to clear
        // for it.
        view = (View) finder.findRequiredView(source, R.id.modify_btn, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
    }

    @Override
    public void reset(T target) {
        // Nulls every injected field so the activity stops holding its views; the click listeners
        // set in inject stay attached to those views.
        target.mBarLeftIcon = null;
        target.mBarCenterText = null;
        target.mErrorLayout = null;
        target.mLoadingProgressBar = null;
        target.mLoadText = null;
        target.mReload = null;
        target.mInfoLayout = null;
        target.mNameEdit = null;
        target.mPhoneEdit = null;
        target.mAddressEdit = null;
        target.mNameLimitText = null;
        target.mAddressLimitText = null;
    }
}
