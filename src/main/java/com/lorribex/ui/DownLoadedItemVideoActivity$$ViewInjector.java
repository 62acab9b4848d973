/*
 * Binds the views of DownLoadedItemVideoActivity's layout to its fields and sends clicks on four
 * of them to its single onClick method, which switches on the view id. ButterKnife.inject on the
 * activity runs inject once, after setContentView, and reset clears the fields again. Each lookup
 * uses findRequiredView, which fails with the quoted field or method name when the id is missing
 * from the layout. castView then converts the found view to the field's declared type.
 */
package com.lorribex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class DownLoadedItemVideoActivity$$ViewInjector<T extends DownLoadedItemVideoActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder,
			final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
		target.mBarLeftIcon = finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
		// DebouncingOnClickListener drops further clicks until the main thread re-enables it after
		// the current one, so a quick double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
		target.mBarCenterText = finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
		view = finder.findRequiredView(source, R.id.bar_right_text, "field 'mBarRightText' and method 'onClick'");
		target.mBarRightText = finder.castView(view, R.id.bar_right_text, "field 'mBarRightText'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.downloaded_listview, "field 'mDownLoadedListView'");
		target.mDownLoadedListView = finder.castView(view, R.id.downloaded_listview, "field 'mDownLoadedListView'");
		view = finder.findRequiredView(source, R.id.downloaded_bottom_layout, "field 'mDownLoadedBottomLayout'");
		target.mDownLoadedBottomLayout = finder.castView(view, R.id.downloaded_bottom_layout, "field 'mDownLoadedBottomLayout'");
		view = finder.findRequiredView(source, R.id.downloaded_selectall_btn, "field 'mDownLoadedSelectAllBtn' and method 'onClick'");
		target.mDownLoadedSelectAllBtn = finder.castView(view, R.id.downloaded_selectall_btn, "field 'mDownLoadedSelectAllBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0) {
				target.onClick(p0);
			}
		});
		// The delete button has only a listener and no field, so reset has nothing to clear for
		// it.
		view = finder.findRequiredView(source, R.id.downloaded_delete_btn, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0) {
				target.onClick(p0);
			}
		});
	}

	/**
	 * Only the fields are nulled; the click listeners set in inject stay on their views.
	 */
	@Override public void reset(T target) {
		target.mBarLeftIcon = null;
		target.mBarCenterText = null;
		target.mBarRightText = null;
		target.mDownLoadedListView = null;
		target.mDownLoadedBottomLayout = null;
		target.mDownLoadedSelectAllBtn = null;
	}
}
