/*
 * Binds MainActivity's three tab containers to its fields as plain Views, with no cast and no
 * click handling; reset nulls them. MainActivity then finds each tab's icon and label inside these
 * views.
 */
package com.lorribex.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lorribex.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  /**
   * If any of the three ids is missing, findRequiredView throws.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_home, "field 'mTabHome'");
    target.mTabHome = view;
    view = finder.findRequiredView(source, R.id.tab_course, "field 'mTabCourse'");
    target.mTabCourse = view;
    view = finder.findRequiredView(source, R.id.tab_mine, "field 'mTabMine'");
    target.mTabMine = view;
  }

  @Override public void reset(T target) {
    target.mTabHome = null;
    target.mTabCourse = null;
    target.mTabMine = null;
  }
}
