/*
 * Connects a FragmentMine instance to the views of its inflated layout. inject looks up each id in
 * source through the given ButterKnife.Finder, casts the result to the field's type and stores it
 * on target. For five of the ids it also installs a click listener that forwards to
 * target.onClick. reset sets the same fields back to null. FragmentMine.onCreateView calls
 * ButterKnife.inject with its root view, so the fields are usable only after that call.
 */
package com.lorribex.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lorribex.R;
import com.lorribex.view.MyGridView;
import com.lorribex.view.SupportRecyclerView;

/**
 * Provides the same type-safety and goodness as the Butter Knife annotations
 * while doing all the heavy lifting at compile time.
 */
public class FragmentMine$$ViewInjector<T extends com.lorribex.fragment.FragmentMine> implements ButterKnife.Injector<T> {
    /**
     * Every lookup goes through findRequiredView, which throws when the id is absent instead of
     * leaving a field null; the quoted text names the field or method in that error. The one local
     * view is reassigned for each id, so each listener is attached right after its own lookup and
     * before the next lookup replaces view.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
        target.mBarCenterText = (TextView) finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
        // bar_right_icon is both a field and a click target: the cast reference is stored, while
        // the uncast reference receives the listener, so the same view object ends up in both
        // places.
        view = (View) finder.findRequiredView(source, R.id.bar_right_icon, "field 'mBarRightIcon' and method 'onClick'");
        target.mBarRightIcon = (ImageView) finder.castView(view, R.id.bar_right_icon, "field 'mBarRightIcon'");
        // DebouncingOnClickListener shares one enabled flag across all its instances and ignores
        // clicks until the main thread has run the re-enable task posted by the previous click, so
        // the second tap of a fast double tap on any of these views is dropped.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              // The clicked view itself is passed on, so FragmentMine.onClick can tell the five
              // bound views apart by getId.
              target.onClick(p0);
            }
          });
        view = (View) finder.findRequiredView(source, R.id.user_layout, "field 'mUserLayout'");
        target.mUserLayout = (LinearLayout) finder.castView(view, R.id.user_layout, "field 'mUserLayout'");
        view = (View) finder.findRequiredView(source, R.id.user_count_layout, "field 'mUserCountLayout'");
        target.mUserCountLayout = (LinearLayout) finder.castView(view, R.id.user_count_layout, "field 'mUserCountLayout'");
        view = (View) finder.findRequiredView(source, R.id.unlogin_layout, "field 'mUnloginLayout'");
        target.mUnloginLayout = (LinearLayout) finder.castView(view, R.id.unlogin_layout, "field 'mUnloginLayout'");
        view = (View) finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'");
        target.mLoginLayout = (LinearLayout) finder.castView(view, R.id.login_layout, "field 'mLoginLayout'");
        // user_icon likewise gets both a field and the shared onClick listener.
        view = (View) finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon' and method 'onClick'");
        target.mUserIcon = (ImageView) finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        view = (View) finder.findRequiredView(source, R.id.user_name_edit, "field 'mUserNameEdit'");
        target.mUserNameEdit = (EditText) finder.castView(view, R.id.user_name_edit, "field 'mUserNameEdit'");
        view = (View) finder.findRequiredView(source, R.id.user_name_text, "field 'mUserNameText'");
        target.mUserNameText = (TextView) finder.castView(view, R.id.user_name_text, "field 'mUserNameText'");
        // name_edit_icon is the third field-plus-listener binding; onClick treats its tap as the
        // toggle for editing the nickname.
        view = (View) finder.findRequiredView(source, R.id.name_edit_icon, "field 'mNameEditIcon' and method 'onClick'");
        target.mNameEditIcon = (ImageView) finder.castView(view, R.id.name_edit_icon, "field 'mNameEditIcon'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        view = (View) finder.findRequiredView(source, R.id.getted_count, "field 'mGettedCount'");
        target.mGettedCount = (TextView) finder.castView(view, R.id.getted_count, "field 'mGettedCount'");
        view = (View) finder.findRequiredView(source, R.id.unget_count, "field 'mUngetCount'");
        target.mUngetCount = (TextView) finder.castView(view, R.id.unget_count, "field 'mUngetCount'");
        // castView checks the found view against the field's type, so a layout that puts a
        // different widget under mine_gridview fails here with the field name rather than later
        // inside the fragment.
        view = (View) finder.findRequiredView(source, R.id.mine_gridview, "field 'mMineGridView'");
        target.mMineGridView = (MyGridView) finder.castView(view, R.id.mine_gridview, "field 'mMineGridView'");
        view = (View) finder.findRequiredView(source, R.id.study_progress_empty, "field 'mStudyProgressEmpty'");
        target.mStudyProgressEmpty = (TextView) finder.castView(view, R.id.study_progress_empty, "field 'mStudyProgressEmpty'");
        view = (View) finder.findRequiredView(source, R.id.study_progress_view, "field 'mStudyProgressView'");
        target.mStudyProgressView = (RecyclerView) finder.castView(view, R.id.study_progress_view, "field 'mStudyProgressView'");
        view = (View) finder.findRequiredView(source, R.id.courses_recommend_empty, "field 'mCoursesRecommendEmpty'");
        target.mCoursesRecommendEmpty = (TextView) finder.castView(view, R.id.courses_recommend_empty, "field 'mCoursesRecommendEmpty'");
        view = (View) finder.findRequiredView(source, R.id.courses_recommend_view, "field 'mCoursesRecommendView'");
        target.mCoursesRecommendView = (RecyclerView) finder.castView(view, R.id.courses_recommend_view, "field 'mCoursesRecommendView'");
        view = (View) finder.findRequiredView(source, R.id.my_download_empty, "field 'mMyDownLoadEmpty'");
        target.mMyDownLoadEmpty = (TextView) finder.castView(view, R.id.my_download_empty, "field 'mMyDownLoadEmpty'");
        view = (View) finder.findRequiredView(source, R.id.my_download_view, "field 'mMyDownLoadView'");
        target.mMyDownLoadView = (SupportRecyclerView) finder.castView(view, R.id.my_download_view, "field 'mMyDownLoadView'");
        view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (BGARefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.progress_more, "field 'mStudyProgressMore'");
        target.mStudyProgressMore = (ImageView) finder.castView(view, R.id.progress_more, "field 'mStudyProgressMore'");
        view = (View) finder.findRequiredView(source, R.id.download_more, "field 'mMyDownLoadMore'");
        target.mMyDownLoadMore = (ImageView) finder.castView(view, R.id.download_more, "field 'mMyDownLoadMore'");
        // settings and btn_login are bound for clicks only: no field holds them, which is why
        // reset has no entry for either.
        view = (View) finder.findRequiredView(source, R.id.settings, "method 'onClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        view = (View) finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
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
   * Clears the 22 fields set by inject, in the same order, so the fragment drops its view
   * references; the click listeners attached to those views are not removed.
   */
  @Override public void reset(T target) {
    target.mBarCenterText = null;
    target.mBarRightIcon = null;
    target.mUserLayout = null;
    target.mUserCountLayout = null;
    target.mUnloginLayout = null;
    target.mLoginLayout = null;
    target.mUserIcon = null;
    target.mUserNameEdit = null;
    target.mUserNameText = null;
    target.mNameEditIcon = null;
    target.mGettedCount = null;
    target.mUngetCount = null;
    target.mMineGridView = null;
    target.mStudyProgressEmpty = null;
    target.mStudyProgressView = null;
    target.mCoursesRecommendEmpty = null;
    target.mCoursesRecommendView = null;
    target.mMyDownLoadEmpty = null;
    target.mMyDownLoadView = null;
    target.mRefreshLayout = null;
    target.mStudyProgressMore = null;
    target.mMyDownLoadMore = null;
  }
}
