/*
 * Binds OrderPayActivity's annotated view fields to the views in its inflated layout and wires its
 * two click handlers. inject looks up each required view by id in source, casts it to the field's
 * declared type and stores it on the target. The back icon and the confirm-pay button also get a
 * listener that forwards to target.onClick. reset nulls the same nine fields, so the target stops
 * referring to those views.
 */
package com.lorribex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class OrderPayActivity$$ViewInjector<T extends OrderPayActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the click method, so a lookup failure
    // reports what depended on this id.
    view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
    target.mBarLeftIcon = (ImageView) finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
    // The debouncing listener drops a second click that arrives straight after the first, so a
    // quick double tap on back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
    target.mBarCenterText = (TextView) finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'mProductName'");
    target.mProductName = (TextView) finder.castView(view, R.id.product_name, "field 'mProductName'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPriceText'");
    target.mPriceText = (TextView) finder.castView(view, R.id.price, "field 'mPriceText'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderIdText'");
    target.mOrderIdText = (TextView) finder.castView(view, R.id.order_id, "field 'mOrderIdText'");
    view = finder.findRequiredView(source, R.id.setorder_time, "field 'mSetOrderTime'");
    target.mSetOrderTime = (TextView) finder.castView(view, R.id.setorder_time, "field 'mSetOrderTime'");
    view = finder.findRequiredView(source, R.id.free_course_text, "field 'mFreeCourseText'");
    target.mFreeCourseText = (TextView) finder.castView(view, R.id.free_course_text, "field 'mFreeCourseText'");
    view = finder.findRequiredView(source, R.id.pay_type_layout, "field 'mPayTypeLayout'");
    target.mPayTypeLayout = (LinearLayout) finder.castView(view, R.id.pay_type_layout, "field 'mPayTypeLayout'");
    // Both clickable views route to the same onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.sure_pay_btn, "field 'mSurePayBtn' and method 'onClick'");
    target.mSurePayBtn = (Button) finder.castView(view, R.id.sure_pay_btn, "field 'mSurePayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in inject stay on the views
   * themselves.
   */
  @Override
  public void reset(T target) {
    target.mBarLeftIcon = null;
    target.mBarCenterText = null;
    target.mProductName = null;
    target.mPriceText = null;
    target.mOrderIdText = null;
    target.mSetOrderTime = null;
    target.mFreeCourseText = null;
    target.mPayTypeLayout = null;
    target.mSurePayBtn = null;
  }
}
