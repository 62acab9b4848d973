/*
 * Binds NoteActivity's annotated view fields to views found in the given source, and sends clicks
 * on two of those views to the target's onClick through debouncing listeners. inject must run
 * before the activity touches any of these fields, and reset sets them back to null. Each
 * description string names the field, and where one is bound the method, for the error
 * findRequiredView raises when a view is missing.
 */
package com.lorribex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class NoteActivity$$ViewInjector<T extends NoteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one lookup serves both the field and the click listener, so both act on the same view
    // instance.
    view = finder.findRequiredView(source, 2131558868, "field 'mBarLeftIcon' and method 'onClick'");
    target.mBarLeftIcon = finder.castView(view, 2131558868, "field 'mBarLeftIcon'");
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick, so one tap on
    // the back icon reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
    target.mBarCenterText = finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
    // mErrorLayout is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.net_loading, "field 'mErrorLayout'");
    target.mErrorLayout = view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingProgressBar'");
    target.mLoadingProgressBar = finder.castView(view, R.id.loading, "field 'mLoadingProgressBar'");
    view = finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
    target.mLoadText = finder.castView(view, R.id.load_text, "field 'mLoadText'");
    // The reload button shares the back icon's onClick, and NoteActivity.onClick tells the two
    // apart by view id.
    view = finder.findRequiredView(source, R.id.reload, "field 'mReload' and method 'onClick'");
    target.mReload = finder.castView(view, R.id.reload, "field 'mReload'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.note_empty, "field 'mNoteEmptyText'");
    target.mNoteEmptyText = finder.castView(view, R.id.note_empty, "field 'mNoteEmptyText'");
    view = finder.findRequiredView(source, R.id.note_list, "field 'mNoteListView'");
    target.mNoteListView = finder.castView(view, R.id.note_list, "field 'mNoteListView'");
  }

  /**
   * Clears the fields only. The click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mBarLeftIcon = null;
    target.mBarCenterText = null;
    target.mErrorLayout = null;
    target.mLoadingProgressBar = null;
    target.mLoadText = null;
    target.mReload = null;
    target.mNoteEmptyText = null;
    target.mNoteListView = null;
  }
}
