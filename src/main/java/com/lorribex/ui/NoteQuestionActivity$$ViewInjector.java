/*
 * Binds NoteQuestionActivity's five view fields from the given source, and sends clicks on the
 * back icon and on the right-hand bar text to the target's onClick through debouncing listeners.
 * inject must run before the activity uses these fields, and reset sets them back to null without
 * removing the listeners.
 */
package com.lorribex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class NoteQuestionActivity$$ViewInjector<T extends NoteQuestionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558868, "field 'mBarLeftIcon' and method 'onClick'");
    target.mBarLeftIcon = finder.castView(view, 2131558868, "field 'mBarLeftIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bar_left_text, "field 'mBarLeftText'");
    target.mBarLeftText = finder.castView(view, R.id.bar_left_text, "field 'mBarLeftText'");
    // The right-hand bar text acts as the save or submit button, and it shares the same onClick,
    // which dispatches by view id.
    view = finder.findRequiredView(source, 2131558876, "field 'mBarRightText' and method 'onClick'");
    target.mBarRightText = finder.castView(view, 2131558876, "field 'mBarRightText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The text watcher that enforces the byte limit is attached to this field later, in
    // initBarTitle.
    view = finder.findRequiredView(source, R.id.content, "field 'mContentEdit'");
    target.mContentEdit = finder.castView(view, R.id.content, "field 'mContentEdit'");
    view = finder.findRequiredView(source, R.id.limit_text, "field 'mLimitText'");
    target.mLimitText = finder.castView(view, R.id.limit_text, "field 'mLimitText'");
  }

  @Override public void reset(T target) {
    target.mBarLeftIcon = null;
    target.mBarLeftText = null;
    target.mBarRightText = null;
    target.mContentEdit = null;
    target.mLimitText = null;
  }
}
