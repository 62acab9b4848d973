/*
 * Binds FaqActivity's title bar, its loading and error views and its FAQ text view to the
 * activity's fields. Clicks on the back icon and the reload button go to the activity's onClick.
 * ButterKnife.inject runs inject after setContentView, and findRequiredView fails with the quoted
 * name when an id is missing from the layout. castView converts each view to its field's type.
 */
package com.lorribex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;
import com.wang.avi.AVLoadingIndicatorView;

public class FaqActivity$$ViewInjector<T extends FaqActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder,
			final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
		target.mBarLeftIcon = finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
		// DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
		// double tap on back or reload is handled once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
		target.mBarCenterText = finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
		// mErrorLayout is declared as a plain View, so the found view is assigned without
		// castView.
		view = finder.findRequiredView(source, R.id.net_loading, "field 'mErrorLayout'");
		target.mErrorLayout = view;
		view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingProgressBar'");
		target.mLoadingProgressBar = finder.castView(view, R.id.loading, "field 'mLoadingProgressBar'");
		view = finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
		target.mLoadText = finder.castView(view, R.id.load_text, "field 'mLoadText'");
		view = finder.findRequiredView(source, R.id.reload, "field 'mReload' and method 'onClick'");
		target.mReload = finder.castView(view, R.id.reload, "field 'mReload'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.faq_text, "field 'mFaqText'");
		target.mFaqText = finder.castView(view, R.id.faq_text, "field 'mFaqText'");
	}

	/**
	 * Only the seven fields are nulled; the click listeners stay on their views.
	 */
	@Override public void reset(T target) {
		target.mBarLeftIcon = null;
		target.mBarCenterText = null;
		target.mErrorLayout = null;
		target.mLoadingProgressBar = null;
		target.mLoadText = null;
		target.mReload = null;
		target.mFaqText = null;
	}
}
