/*
 * Binds the activity's view fields and click handlers to views found by id in the given source,
 * and clears those fields again. For each id, inject looks the view up, casts it to the field's
 * widget type and stores it on the target. On six clickable views it also installs a listener that
 * forwards to the target's single onClick. reset nulls the fifteen fields that inject filled.
 * inject has to run after the layout exists, because every lookup is required.
 */
package com.lorribex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class CoursesListPageActivity$$ViewInjector<T extends com.lorribex.ui.CoursesListPageActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id fails at once instead of leaving a
   * null field. The description string names the member that needed the view, for the error
   * message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener has to be attached to the view just
    // found, before the variable is reassigned.
    View view;
    view = (View) finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
    target.mBarLeftIcon = (ImageView) finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
    // DebouncingOnClickListener swallows rapid repeat taps, so a quick double tap on a bound view
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All six listeners call the same target.onClick, which tells the views apart by id.
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
    target.mBarCenterText = (TextView) finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
    view = (View) finder.findRequiredView(source, R.id.bar_right_icon, "field 'mBarRightIcon' and method 'onClick'");
    target.mBarRightIcon = (ImageView) finder.castView(view, R.id.bar_right_icon, "field 'mBarRightIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.head_ui, "field 'mHeadUiLayout'");
    target.mHeadUiLayout = (RelativeLayout) finder.castView(view, R.id.head_ui, "field 'mHeadUiLayout'");
    view = (View) finder.findRequiredView(source, R.id.page_topic_name, "field 'mPageTopic'");
    target.mPageTopic = (TextView) finder.castView(view, R.id.page_topic_name, "field 'mPageTopic'");
    view = (View) finder.findRequiredView(source, R.id.pull_icon, "field 'mPullIcon'");
    target.mPullIcon = (ImageView) finder.castView(view, R.id.pull_icon, "field 'mPullIcon'");
    // The clickable sort headers are the LinearLayout containers; the text and arrow views inside
    // them are bound as fields only and get no listener.
    view = (View) finder.findRequiredView(source, R.id.multiple_layout, "field 'mMultipleLayout' and method 'onClick'");
    target.mMultipleLayout = (LinearLayout) finder.castView(view, R.id.multiple_layout, "field 'mMultipleLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.multiple_text, "field 'mMultipleText'");
    target.mMultipleText = (TextView) finder.castView(view, R.id.multiple_text, "field 'mMultipleText'");
    view = (View) finder.findRequiredView(source, R.id.multiple_arrow, "field 'mMultipleArrow'");
    target.mMultipleArrow = (ImageView) finder.castView(view, R.id.multiple_arrow, "field 'mMultipleArrow'");
    view = (View) finder.findRequiredView(source, R.id.recently_layout, "field 'mRecentlyLayout' and method 'onClick'");
    target.mRecentlyLayout = (LinearLayout) finder.castView(view, R.id.recently_layout, "field 'mRecentlyLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.recently_text, "field 'mRecentlyText'");
    target.mRecentlyText = (TextView) finder.castView(view, R.id.recently_text, "field 'mRecentlyText'");
    view = (View) finder.findRequiredView(source, R.id.recently_arrow, "field 'mRecentlyArrow'");
    target.mRecentlyArrow = (ImageView) finder.castView(view, R.id.recently_arrow, "field 'mRecentlyArrow'");
    view = (View) finder.findRequiredView(source, R.id.price_layout, "field 'mPriceLayout' and method 'onClick'");
    target.mPriceLayout = (LinearLayout) finder.castView(view, R.id.price_layout, "field 'mPriceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.price_text, "field 'mPriceText'");
    target.mPriceText = (TextView) finder.castView(view, R.id.price_text, "field 'mPriceText'");
    view = (View) finder.findRequiredView(source, R.id.price_arrow, "field 'mPriceArrow'");
    target.mPriceArrow = (ImageView) finder.castView(view, R.id.price_arrow, "field 'mPriceArrow'");
    // topic_layout gets only a click listener and no field, so reset has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.topic_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here. The listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mBarLeftIcon = null;
    target.mBarCenterText = null;
    target.mBarRightIcon = null;
    target.mHeadUiLayout = null;
    target.mPageTopic = null;
    target.mPullIcon = null;
    target.mMultipleLayout = null;
    target.mMultipleText = null;
    target.mMultipleArrow = null;
    target.mRecentlyLayout = null;
    target.mRecentlyText = null;
    target.mRecentlyArrow = null;
    target.mPriceLayout = null;
    target.mPriceText = null;
    target.mPriceArrow = null;
  }
}
