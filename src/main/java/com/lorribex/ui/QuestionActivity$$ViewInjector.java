/*
 * Binds the eight views that QuestionActivity uses to its fields, and routes clicks on the back
 * icon and the reload button to its onClick. Each view is looked up by id in the source.
 * ButterKnife's findRequiredView throws when the id is missing from the layout and puts the
 * description string in the error. reset undoes only the field assignments.
 */
package com.lorribex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

/**
 * T is bounded by QuestionActivity so that inject and reset can write that activity's
 * package-visible view fields directly.
 */
public class QuestionActivity$$ViewInjector<T extends QuestionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error message ButterKnife raises when the id
    // cannot be found.
    view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
    target.mBarLeftIcon = finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
    // The debouncing listener drops a repeat tap that arrives before the first tap has been
    // handled.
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
    // mErrorLayout is declared as a plain View, so it is assigned without a castView check.
    view = finder.findRequiredView(source, R.id.net_loading, "field 'mErrorLayout'");
    target.mErrorLayout = view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingProgressBar'");
    target.mLoadingProgressBar = finder.castView(view, R.id.loading, "field 'mLoadingProgressBar'");
    view = finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
    target.mLoadText = finder.castView(view, R.id.load_text, "field 'mLoadText'");
    // The reload button and the back icon share one target.onClick, which tells them apart by view
    // id.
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
    view = finder.findRequiredView(source, R.id.question_empty, "field 'mQuestionEmptyText'");
    target.mQuestionEmptyText = finder.castView(view, R.id.question_empty, "field 'mQuestionEmptyText'");
    view = finder.findRequiredView(source, R.id.question_list, "field 'mQuestionListView'");
    target.mQuestionListView = finder.castView(view, R.id.question_list, "field 'mQuestionListView'");
  }

  /**
   * Only the fields are cleared. The click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mBarLeftIcon = null;
    target.mBarCenterText = null;
    target.mErrorLayout = null;
    target.mLoadingProgressBar = null;
    target.mLoadText = null;
    target.mReload = null;
    target.mQuestionEmptyText = null;
    target.mQuestionListView = null;
  }
}
