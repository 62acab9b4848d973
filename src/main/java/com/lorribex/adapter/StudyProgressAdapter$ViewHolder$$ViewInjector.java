/*
 * Binds the views of a StudyProgressAdapter.ViewHolder for one study progress row.
 * ButterKnife.inject, called from the holder's constructor, runs inject here, which finds each
 * view by its resource ID in the source and stores it in the holder field of the same name. reset
 * clears those same fields, so the IDs and field names here must stay in step with the @InjectView
 * annotations on the holder.
 */
package com.lorribex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorribex.R;

/**
 * T is bounded to the holder type, so the assignments below can reach its package-private fields
 * directly.
 */
public class StudyProgressAdapter$ViewHolder$$ViewInjector<T extends StudyProgressAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
      View view;
      // findRequiredView fails when the ID is not in the source, so every view listed here must
      // exist in the item layout; the quoted field name is passed so that failure can say which
      // field it was.
      view = finder.findRequiredView(source, R.id.item_prog_icon, "field 'mItemProgIcon'");
      // castView casts the found View to the field's declared type, ImageView here, and gets the
      // ID and field name so a failed cast can name them.
      target.mItemProgIcon = finder.castView(view, R.id.item_prog_icon, "field 'mItemProgIcon'");
      view = finder.findRequiredView(source, R.id.item_prog_name, "field 'mItemProgName'");
      target.mItemProgName = finder.castView(view, R.id.item_prog_name, "field 'mItemProgName'");
      view = finder.findRequiredView(source, R.id.item_prog_bar, "field 'mItemProgBar'");
      target.mItemProgBar = finder.castView(view, R.id.item_prog_bar, "field 'mItemProgBar'");
      view = finder.findRequiredView(source, R.id.item_prog_percent, "field 'mItemProgPercent'");
      target.mItemProgPercent = finder.castView(view, R.id.item_prog_percent, "field 'mItemProgPercent'");
      view = finder.findRequiredView(source, R.id.horizontal_layout, "field 'mHorizontalLayout'");
      target.mHorizontalLayout = finder.castView(view, R.id.horizontal_layout, "field 'mHorizontalLayout'");
      view = finder.findRequiredView(source, R.id.vertical_layout, "field 'mVerticalLayout'");
      target.mVerticalLayout = finder.castView(view, R.id.vertical_layout, "field 'mVerticalLayout'");
      view = finder.findRequiredView(source, R.id.item_prog_name_horizontal, "field 'mItemProgNameHorizontal'");
      target.mItemProgNameHorizontal = finder.castView(view, R.id.item_prog_name_horizontal, "field 'mItemProgNameHorizontal'");
      view = finder.findRequiredView(source, R.id.item_prog_bar_horizontal, "field 'mItemProgBarHorizontal'");
      target.mItemProgBarHorizontal = finder.castView(view, R.id.item_prog_bar_horizontal, "field 'mItemProgBarHorizontal'");
      view = finder.findRequiredView(source, R.id.item_prog_percent_horizontal, "field 'mItemProgPercentHorizontal'");
      target.mItemProgPercentHorizontal = finder.castView(view, R.id.item_prog_percent_horizontal, "field 'mItemProgPercentHorizontal'");
      view = finder.findRequiredView(source, R.id.item_line, "field 'mItemLine'");
      // mItemLine is declared as a plain View, so it is assigned without a cast.
      target.mItemLine = view;
      view = finder.findRequiredView(source, R.id.study_progress_item_layout, "field 'mStudyProgressItemLayout'");
      target.mStudyProgressItemLayout = finder.castView(view, R.id.study_progress_item_layout, "field 'mStudyProgressItemLayout'");
    }

    /**
     * Nulls every field that inject set, so the holder no longer holds references to its views.
     */
    @Override public void reset(T target) {
      target.mItemProgIcon = null;
      target.mItemProgName = null;
      target.mItemProgBar = null;
      target.mItemProgPercent = null;
      target.mHorizontalLayout = null;
      target.mVerticalLayout = null;
      target.mItemProgNameHorizontal = null;
      target.mItemProgBarHorizontal = null;
      target.mItemProgPercentHorizontal = null;
      target.mItemLine = null;
      target.mStudyProgressItemLayout = null;
    }
  }
