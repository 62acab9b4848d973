/*
 * Binds the views of a MyCoursesActivity layout to its fields and wires the back icon and the
 * reload button to its onClick method. inject looks each view up by id in the source, casts it to
 * the field's type and stores it on the target, so it must run after the layout is set. reset
 * nulls the same seven fields again.
 */
package com.lorribex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class MyCoursesActivity$$ViewInjector<T extends MyCoursesActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted text names the field and
        // method in that error.
        view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
        target.mBarLeftIcon = finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
        // A debouncing listener drops a repeat tap that arrives before the previous one has been
        // handled, so one tap on the icon triggers at most one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
        target.mBarCenterText = finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
        view = finder.findRequiredView(source, R.id.net_loading, "field 'mErrorLayout'");
        // mErrorLayout is declared as a plain View, so no cast is needed.
        target.mErrorLayout = view;
        view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingProgressBar'");
        target.mLoadingProgressBar = finder.castView(view, R.id.loading, "field 'mLoadingProgressBar'");
        view = finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
        target.mLoadText = finder.castView(view, R.id.load_text, "field 'mLoadText'");
        view = finder.findRequiredView(source, R.id.reload, "field 'mReload' and method 'onClick'");
        target.mReload = finder.castView(view, R.id.reload, "field 'mReload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.my_courses_list, "field 'mMyCoursesListView'");
        target.mMyCoursesListView = finder.castView(view, R.id.my_courses_list, "field 'mMyCoursesListView'");
    }

    /**
     * Clearing the fields lets the target stop holding views from the old layout.
     */
    @Override public void reset(T target) {
        target.mBarLeftIcon = null;
        target.mBarCenterText = null;
        target.mErrorLayout = null;
        target.mLoadingProgressBar = null;
        target.mLoadText = null;
        target.mReload = null;
        target.mMyCoursesListView = null;
    }
}
