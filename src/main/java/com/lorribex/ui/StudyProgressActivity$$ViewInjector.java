/*
 * Binds the three views of StudyProgressActivity's layout to its fields and sends back-icon clicks
 * to its onClick. reset clears the same three fields. Each lookup goes through findRequiredView,
 * so inject only succeeds after the activity's content view holding all three ids has been set.
 */
package com.lorribex.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

public class StudyProgressActivity$$ViewInjector<T extends StudyProgressActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and the method, so a missing view reports
        // both bindings at once.
        view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
        target.mBarLeftIcon = (ImageView)finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
        // DebouncingOnClickListener passes the click to doClick and collapses rapid repeated taps,
        // so finish is not triggered several times by one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
        target.mBarCenterText = (TextView)finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
        view = finder.findRequiredView(source, R.id.study_progress_view, "field 'mStudyProgressView'");
        target.mStudyProgressView = (RecyclerView)finder.castView(view, R.id.study_progress_view, "field 'mStudyProgressView'");
    }

    @Override
    public void reset(T target) {
        // Only the field references are dropped here; the listener attached in inject stays on the
        // view.
        target.mBarLeftIcon = null;
        target.mBarCenterText = null;
        target.mStudyProgressView = null;
    }
}
