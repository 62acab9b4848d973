/*
 * Binds the download manager screen's views to the activity's fields and sends their clicks to its
 * single onClick. inject looks up each view id through the ButterKnife Finder, casts it to the
 * field's declared type and assigns it. It then attaches a DebouncingOnClickListener to every view
 * that has a click binding. Each listener forwards the clicked view to target.onClick, which tells
 * the views apart by id. reset clears the view fields again.
 */
package com.lorribex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

/**
 * T is bounded by the activity class, so one injector serves that class and its subclasses. The
 * package-private fields it writes are reachable because it lives in the same package.
 */
public class DownLoadManagerActivity$$ViewInjector<T extends com.lorribex.ui.DownLoadManagerActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes inject fail
   * instead of leaving a null field. The quoted description names the field or method in that
   * failure. The local view is reused for each id in turn, so each listener is attached before
   * view is reassigned.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
    target.mBarLeftIcon = finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
    // The debouncing listener drops repeat taps that arrive before it re-enables itself, and only
    // then calls doClick. A quick double tap on back or edit therefore reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // p0 is the clicked view; onClick chooses its action from p0's id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
    target.mBarCenterText = finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
    view = finder.findRequiredView(source, R.id.bar_right_text, "field 'mBarRightText' and method 'onClick'");
    target.mBarRightText = finder.castView(view, R.id.bar_right_text, "field 'mBarRightText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.downloaded_text, "field 'mDownLoadedText'");
    target.mDownLoadedText = finder.castView(view, R.id.downloaded_text, "field 'mDownLoadedText'");
    view = finder.findRequiredView(source, R.id.downloaded_line, "field 'mDownLoadedLine'");
    // The field is declared as a plain View, so the found view is assigned without castView.
    target.mDownLoadedLine = view;
    view = finder.findRequiredView(source, R.id.downloaded_listview, "field 'mDownLoadedListView'");
    target.mDownLoadedListView = finder.castView(view, R.id.downloaded_listview, "field 'mDownLoadedListView'");
    view = finder.findRequiredView(source, R.id.downloading_text, "field 'mDownLoadingText'");
    target.mDownLoadingText = finder.castView(view, R.id.downloading_text, "field 'mDownLoadingText'");
    view = finder.findRequiredView(source, R.id.downloading_line, "field 'mDownLoadingLine'");
    target.mDownLoadingLine = view;
    view = finder.findRequiredView(source, R.id.downloading_listview, "field 'mDownLoadingListView'");
    target.mDownLoadingListView = finder.castView(view, R.id.downloading_listview, "field 'mDownLoadingListView'");
    view = finder.findRequiredView(source, R.id.downloaded_bottom_layout, "field 'mDownLoadedBottomLayout'");
    target.mDownLoadedBottomLayout = finder.castView(view, R.id.downloaded_bottom_layout, "field 'mDownLoadedBottomLayout'");
    view = finder.findRequiredView(source, R.id.downloading_bottom_layout, "field 'mDownLoadingBottomLayout'");
    target.mDownLoadingBottomLayout = finder.castView(view, R.id.downloading_bottom_layout, "field 'mDownLoadingBottomLayout'");
    view = finder.findRequiredView(source, R.id.downloaded_selectall_btn, "field 'mDownLoadedSelectAllBtn' and method 'onClick'");
    target.mDownLoadedSelectAllBtn = finder.castView(view, R.id.downloaded_selectall_btn, "field 'mDownLoadedSelectAllBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.downloading_selectall_btn, "field 'mDownLoadingSelectAllBtn' and method 'onClick'");
    target.mDownLoadingSelectAllBtn = finder.castView(view, R.id.downloading_selectall_btn, "field 'mDownLoadingSelectAllBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // These six views have a click binding but no field, so only a listener is attached, and reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.downloaded_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.downloading_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.downloading_start_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.downloading_pause_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.downloading_delete_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.downloaded_delete_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls all thirteen view fields that inject set. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mBarLeftIcon = null;
    target.mBarCenterText = null;
    target.mBarRightText = null;
    target.mDownLoadedText = null;
    target.mDownLoadedLine = null;
    target.mDownLoadedListView = null;
    target.mDownLoadingText = null;
    target.mDownLoadingLine = null;
    target.mDownLoadingListView = null;
    target.mDownLoadedBottomLayout = null;
    target.mDownLoadingBottomLayout = null;
    target.mDownLoadedSelectAllBtn = null;
    target.mDownLoadingSelectAllBtn = null;
  }
}
