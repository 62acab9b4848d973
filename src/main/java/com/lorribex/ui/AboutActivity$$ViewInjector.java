/*
 * Binds the about screen's three views to the matching AboutActivity fields and wires the back
 * icon's click to the activity's onClick. Each view is looked up by id in the source, then cast to
 * the field's type, with the string naming the target for error messages; reset clears the same
 * three fields.
 */
package com.lorribex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class AboutActivity$$ViewInjector<T extends AboutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
    target.mBarLeftIcon = (ImageView) finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
    // The debouncing listener suppresses clicks that come in quick succession, so a rapid double
    // tap on the back icon calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
    target.mBarCenterText = (TextView) finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
    view = (View) finder.findRequiredView(source, R.id.about_content, "field 'mAboutContent'");
    target.mAboutContent = (TextView) finder.castView(view, R.id.about_content, "field 'mAboutContent'");
  }

  /**
   * Nulls each injected field so the activity no longer holds the views after reset.
   */
  @Override public void reset(T target) {
    target.mBarLeftIcon = null;
    target.mBarCenterText = null;
    target.mAboutContent = null;
  }
}
