/*
 * Binds a MyFavoritesActivity's views to its fields and wires its clicks, as ButterKnife.inject
 * runs it. inject looks up each view by id in source and casts it into the matching field. It also
 * gives the back icon and the reload button debounced listeners that both forward to
 * target.onClick. reset nulls the same seven fields.
 */
package com.lorribex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class MyFavoritesActivity$$ViewInjector<T extends MyFavoritesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method, so a missing id produces an error message
    // that points at what needed it.
    view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
    target.mBarLeftIcon = finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
    // DebouncingOnClickListener ignores a tap that arrives before the previous tap's reset has
    // run, so a fast double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
    target.mBarCenterText = finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
    view = finder.findRequiredView(source, R.id.net_loading, "field 'mErrorLayout'");
    // mErrorLayout is declared as a plain View, so it is assigned without castView.
    target.mErrorLayout = view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingProgressBar'");
    target.mLoadingProgressBar = finder.castView(view, R.id.loading, "field 'mLoadingProgressBar'");
    view = finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
    target.mLoadText = finder.castView(view, R.id.load_text, "field 'mLoadText'");
    view = finder.findRequiredView(source, R.id.reload, "field 'mReload' and method 'onClick'");
    target.mReload = finder.castView(view, R.id.reload, "field 'mReload'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_favorites_list, "field 'mMyFavoritesListView'");
    target.mMyFavoritesListView = finder.castView(view, R.id.my_favorites_list, "field 'mMyFavoritesListView'");
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mBarLeftIcon = null;
    target.mBarCenterText = null;
    target.mErrorLayout = null;
    target.mLoadingProgressBar = null;
    target.mLoadText = null;
    target.mReload = null;
    target.mMyFavoritesListView = null;
  }
}
