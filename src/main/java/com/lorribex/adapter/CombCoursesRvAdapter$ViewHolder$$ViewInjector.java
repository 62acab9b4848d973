/*
 * Binds the three views of a CombCoursesRvAdapter.ViewHolder by id when ButterKnife.inject runs,
 * and clears them again on reset.
 */
package com.lorribex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorribex.R;

public class CombCoursesRvAdapter$ViewHolder$$ViewInjector<T extends CombCoursesRvAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with an error naming the field when the id is missing from the
     * layout, and castView checks that the found view has the field's type.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.item_comb_img, "field 'mGvImg'");
        target.mGvImg = (ImageView) finder.castView(view, R.id.item_comb_img, "field 'mGvImg'");
        view = (View) finder.findRequiredView(source, R.id.item_comb_name, "field 'mGvName'");
        target.mGvName = (TextView) finder.castView(view, R.id.item_comb_name, "field 'mGvName'");
        view = (View) finder.findRequiredView(source, R.id.item_comb_icon, "field 'mGvIcon'");
        target.mGvIcon = (ImageView) finder.castView(view, R.id.item_comb_icon, "field 'mGvIcon'");
    }

    /**
     * Drops the view references so the holder no longer keeps them.
     */
    @Override public void reset(T target) {
        target.mGvImg = null;
        target.mGvName = null;
        target.mGvIcon = null;
    }
}
