/*
 * Binds the views of a CoursesListPageFragment layout to the fragment's fields by resource id, and
 * sends clicks on the reload button to the fragment's onClick; reset nulls the same fields.
 */
package com.lorribex.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorribex.R;

public class CoursesListPageFragment$$ViewInjector<T extends CoursesListPageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from the layout, so a
    // missing view shows up at inject time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.net_loading, "field 'mErrorLayout'");
    target.mErrorLayout = view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingProgressBar'");
    target.mLoadingProgressBar = finder.castView(view, R.id.loading, "field 'mLoadingProgressBar'");
    view = finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
    target.mLoadText = finder.castView(view, R.id.load_text, "field 'mLoadText'");
    view = finder.findRequiredView(source, R.id.reload, "field 'mReload' and method 'onClick'");
    target.mReload = finder.castView(view, R.id.reload, "field 'mReload'");
    // The debouncing listener drops rapid repeat taps, so a double tap on reload does not start
    // two page requests at once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.page_list, "field 'mPageListView'");
    target.mPageListView = finder.castView(view, R.id.page_list, "field 'mPageListView'");
  }

  /**
   * After reset the fields must be bound again by inject before the fragment touches them.
   */
  @Override public void reset(T target) {
    target.mErrorLayout = null;
    target.mLoadingProgressBar = null;
    target.mLoadText = null;
    target.mReload = null;
    target.mPageListView = null;
  }
}
