/*
 * Binds each view field of MyOrdersActivity to the view with the matching id in the given source.
 * Clicks on the back icon and the reload button are routed through a debouncing listener to the
 * activity's onClick. inject must run before the activity touches those fields, and reset sets
 * them all back to null so the activity no longer holds the views.
 */
package com.lorribex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class MyOrdersActivity$$ViewInjector<T extends com.lorribex.ui.MyOrdersActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field and method so that error says which binding failed.
    view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
    target.mBarLeftIcon = finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on the main thread,
    // so a fast double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
    target.mBarCenterText = finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
    // The error layout is kept as a plain View, so no cast step is needed here.
    view = finder.findRequiredView(source, R.id.net_loading, "field 'mErrorLayout'");
    target.mErrorLayout = view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingProgressBar'");
    target.mLoadingProgressBar = finder.castView(view, R.id.loading, "field 'mLoadingProgressBar'");
    view = finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
    target.mLoadText = finder.castView(view, R.id.load_text, "field 'mLoadText'");
    view = finder.findRequiredView(source, R.id.reload, "field 'mReload' and method 'onClick'");
    target.mReload = finder.castView(view, R.id.reload, "field 'mReload'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_orders_list, "field 'mMyOrdersListView'");
    target.mMyOrdersListView = finder.castView(view, R.id.my_orders_list, "field 'mMyOrdersListView'");
  }

  @Override public void reset(T target) {
    target.mBarLeftIcon = null;
    target.mBarCenterText = null;
    target.mErrorLayout = null;
    target.mLoadingProgressBar = null;
    target.mLoadText = null;
    target.mReload = null;
    target.mMyOrdersListView = null;
  }
}
