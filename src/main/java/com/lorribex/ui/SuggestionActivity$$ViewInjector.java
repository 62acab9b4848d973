/*
 * Binds SuggestionActivity's title bar, feedback box, limit warning, phone box and submit button
 * to its fields. Clicks on both the back icon and the submit button go to the activity's single
 * onClick. Every lookup is required, so the layout must contain all six ids or inject throws.
 * reset sets the six fields back to null but leaves the listeners attached.
 */
package com.lorribex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class SuggestionActivity$$ViewInjector<T extends SuggestionActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the onClick binding, so a missing back icon
        // reports both.
        view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
        target.mBarLeftIcon = (ImageView)finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
        target.mBarCenterText = (TextView)finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
        view = finder.findRequiredView(source, R.id.suggestion_content, "field 'mSuggestionContent'");
        target.mSuggestionContent = (EditText)finder.castView(view, R.id.suggestion_content, "field 'mSuggestionContent'");
        view = finder.findRequiredView(source, R.id.suggestion_limit_text, "field 'mSuggestionLimitText'");
        target.mSuggestionLimitText = (TextView)finder.castView(view, R.id.suggestion_limit_text, "field 'mSuggestionLimitText'");
        view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
        target.mPhoneNumber = (EditText)finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
        // Submit shares the same target method as the back icon; onClick tells the two apart by
        // view id.
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
        target.mSubmit = (Button)finder.castView(view, R.id.submit, "field 'mSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }

    /**
     * Clears all six references so the target no longer points at these views.
     */
    @Override
    public void reset(T target) {
        target.mBarLeftIcon = null;
        target.mBarCenterText = null;
        target.mSuggestionContent = null;
        target.mSuggestionLimitText = null;
        target.mPhoneNumber = null;
        target.mSubmit = null;
    }
}
