/*
 * Binds the ten views that SearchActivity uses to its fields and wires three of them to its
 * onClick: the back icon, the clear icon inside the edit bar and the text on the right of the bar.
 * Each view is found by id in the source. ButterKnife's findRequiredView throws when the id is not
 * in the layout and puts the description string in the error. Each click listener is debouncing
 * and forwards the clicked view, so SearchActivity.onClick chooses the action by view id. reset
 * sets the ten fields back to null but leaves the listeners on the views.
 */
package com.lorribex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

/**
 * T is bounded by SearchActivity so the injector can assign that activity's package-visible fields
 * without reflection.
 */
public class SearchActivity$$ViewInjector<T extends SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method so the error message shows every binding
    // that needs this id.
    view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
    target.mBarLeftIcon = finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bar_center_edit_layout, "field 'mBarCenterEditLayout'");
    target.mBarCenterEditLayout = finder.castView(view, R.id.bar_center_edit_layout, "field 'mBarCenterEditLayout'");
    view = finder.findRequiredView(source, R.id.bar_center_edit_text, "field 'mBarCenterEditText'");
    target.mBarCenterEditText = finder.castView(view, R.id.bar_center_edit_text, "field 'mBarCenterEditText'");
    // The clear icon is both stored and clickable; onClick empties the edit text when it is
    // tapped.
    view = finder.findRequiredView(source, R.id.bar_center_edit_icon, "field 'mBarCenterEditIcon' and method 'onClick'");
    target.mBarCenterEditIcon = finder.castView(view, R.id.bar_center_edit_icon, "field 'mBarCenterEditIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Tapping the right-hand text starts a search through onClick, the same path as the keyboard's
    // search action.
    view = finder.findRequiredView(source, R.id.bar_right_text, "field 'mBarRightText' and method 'onClick'");
    target.mBarRightText = finder.castView(view, R.id.bar_right_text, "field 'mBarRightText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Views without a description mentioning 'onClick' are only assigned and get no listener.
    view = finder.findRequiredView(source, R.id.my_search_list, "field 'mMySearchListView'");
    target.mMySearchListView = finder.castView(view, R.id.my_search_list, "field 'mMySearchListView'");
    view = finder.findRequiredView(source, R.id.search_empty_layout, "field 'mSearchEmptyLayout'");
    target.mSearchEmptyLayout = finder.castView(view, R.id.search_empty_layout, "field 'mSearchEmptyLayout'");
    view = finder.findRequiredView(source, R.id.hot_search_title, "field 'mHotSeachTitle'");
    target.mHotSeachTitle = finder.castView(view, R.id.hot_search_title, "field 'mHotSeachTitle'");
    view = finder.findRequiredView(source, R.id.hot_search_grid, "field 'mHotSeachGridView'");
    target.mHotSeachGridView = finder.castView(view, R.id.hot_search_grid, "field 'mHotSeachGridView'");
    view = finder.findRequiredView(source, R.id.limit_text, "field 'mLimitText'");
    target.mLimitText = finder.castView(view, R.id.limit_text, "field 'mLimitText'");
  }

  /**
   * Only the ten fields are cleared; the three click listeners set in inject stay attached to
   * their views.
   */
  @Override public void reset(T target) {
    target.mBarLeftIcon = null;
    target.mBarCenterEditLayout = null;
    target.mBarCenterEditText = null;
    target.mBarCenterEditIcon = null;
    target.mBarRightText = null;
    target.mMySearchListView = null;
    target.mSearchEmptyLayout = null;
    target.mHotSeachTitle = null;
    target.mHotSeachGridView = null;
    target.mLimitText = null;
  }
}
