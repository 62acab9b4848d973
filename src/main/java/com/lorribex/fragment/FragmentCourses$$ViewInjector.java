/*
 * Binds the title bar text and search icon, the category list and the refresh layout to
 * FragmentCourses fields by id, and sends search icon clicks to the fragment's onClick; reset
 * nulls those fields.
 */
package com.lorribex.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorribex.R;

public class FragmentCourses$$ViewInjector<T extends FragmentCourses> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with the given description, not later as a null field.
    view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
    target.mBarCenterText = finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
    view = finder.findRequiredView(source, R.id.bar_right_icon, "field 'mBarRightIcon' and method 'onClick'");
    target.mBarRightIcon = finder.castView(view, R.id.bar_right_icon, "field 'mBarRightIcon'");
    // Repeat taps within the debounce window are ignored, so one search screen opens per tap
    // burst.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.courses_listview, "field 'mCoursesListview'");
    target.mCoursesListview = finder.castView(view, R.id.courses_listview, "field 'mCoursesListview'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * The fields must be bound again with inject before any further use.
   */
  @Override public void reset(T target) {
    target.mBarCenterText = null;
    target.mBarRightIcon = null;
    target.mCoursesListview = null;
    target.mRefreshLayout = null;
  }
}
