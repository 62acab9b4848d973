/*
 * Binds SettingsActivity's title bar, switch, password, exit and version views to its fields and
 * sends the clicks of ten views to its single onClick. inject looks up each id in source. Where a
 * field exists, it casts the view to the field's type and stores it on target. Each clickable view
 * gets a debouncing listener that passes the clicked view to target.onClick, which switches on the
 * id. The version view is bound without a listener, and six views get listeners without fields.
 * reset clears only the six fields.
 */
package com.lorribex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class SettingsActivity$$ViewInjector<T extends SettingsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener captures target, so later
        // reassignment of view does not redirect any click.
        View view;
        // findRequiredView throws with this description when the id is missing from source, so
        // every listed id must exist in the settings layout.
        view = (View) finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
        // castView checks the view against the field's type, and the description names the field
        // in its error.
        target.mBarLeftIcon = (ImageView) finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
        // The debouncing listener ignores further debounced clicks until the main thread
        // re-enables them, so a fast double tap opens or runs an action once.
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
        // The switch gets a click listener on top of its own toggling, so onClick runs after the
        // toggle and can save the new checked state.
        view = (View) finder.findRequiredView(source, R.id.wifi_play, "field 'mWifiPlaySwitch' and method 'onClick'");
        target.mWifiPlaySwitch = (Switch) finder.castView(view, R.id.wifi_play, "field 'mWifiPlaySwitch'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.modify_pwd, "field 'mModifyPwd' and method 'onClick'");
        target.mModifyPwd = (TextView) finder.castView(view, R.id.modify_pwd, "field 'mModifyPwd'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.exit, "field 'mExit' and method 'onClick'");
        target.mExit = (Button) finder.castView(view, R.id.exit, "field 'mExit'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
        // The version view is display-only: it gets a field but no listener.
        view = (View) finder.findRequiredView(source, R.id.version, "field 'mVersion'");
        target.mVersion = (TextView) finder.castView(view, R.id.version, "field 'mVersion'");
        // This and the next five views only forward clicks; they have no field, so reset leaves
        // them alone.
        view = (View) finder.findRequiredView(source, R.id.clear_cache, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.wifi_play_text, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.about, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.contact, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.suggestion, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.faq, "method 'onClick'");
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
        // Nulls the six injected fields; the click listeners attached in inject stay on their
        // views.
        target.mBarLeftIcon = null;
        target.mBarCenterText = null;
        target.mWifiPlaySwitch = null;
        target.mModifyPwd = null;
        target.mExit = null;
        target.mVersion = null;
    }
}
