/*
 * Binds the views of a course-details screen from a lookup source into fields of a
 * CourseDetailsActivity and sends clicks on a fixed set of those views to the activity's single
 * onClick(View). inject goes through the resource ids in a fixed order. For each id it looks the
 * view up with findRequiredView, narrows it to the field's declared type with castView where the
 * field is not a plain View, stores it on the target, and attaches a DebouncingOnClickListener to
 * each click-bound view. reset sets every field that inject assigned back to null. inject has to
 * run after the layout holding these ids is available through source, and reset is meant to follow
 * it when the views are released.
 */
package com.lorribex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;

/**
 * T is bounded by CourseDetailsActivity so the fields and onClick can be reached directly on the
 * target. Because they are assigned from outside the activity, those members must be visible to
 * another class in com.lorribex.ui, the package this class is declared in.
 */
public class CourseDetailsActivity$$ViewInjector<T extends com.lorribex.ui.CourseDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * The finder hides where the lookup happens, and source is the object it searches. Each required
   * lookup or cast that fails throws, and the exception carries the quoted description string. A
   * layout that lacks any one of these ids therefore stops inject partway: fields bound earlier
   * stay set, and all later fields and listeners are left unassigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. This is safe for the listeners because each one
    // forwards the clicked view p0 it receives rather than capturing this local.
    View view;
    // No castView call appears here, so the field's declared type must accept a plain View; the
    // assignment would not compile otherwise.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mBarLayout'");
    target.mBarLayout = view;
    // The description names both the field and the method because one lookup serves both the field
    // assignment and the click binding for this id.
    view = finder.findRequiredView(source, R.id.back_icon, "field 'mBackIcon' and method 'onClick'");
    // castView returns whatever type the target field expects. If the widget class in the layout
    // does not match the field's type, the call throws with the description text instead of
    // failing later at the field's first use.
    target.mBackIcon = finder.castView(view, R.id.back_icon, "field 'mBackIcon'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener calls doClick only for a click it accepts. It turns clicks off
        // on acceptance and turns them back on through a runnable posted to the view, so a second
        // tap that arrives before that runnable runs is dropped. Every bound view forwards to the
        // same onClick, so the target has to tell the views apart from p0, for example by its id.
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bar_title, "field 'mBarTitle'");
    target.mBarTitle = finder.castView(view, R.id.bar_title, "field 'mBarTitle'");
    view = finder.findRequiredView(source, R.id.favorite, "field 'mFavoriteIcon' and method 'onClick'");
    target.mFavoriteIcon = finder.castView(view, R.id.favorite, "field 'mFavoriteIcon'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.download, "field 'mDownloadIcon' and method 'onClick'");
    target.mDownloadIcon = finder.castView(view, R.id.download, "field 'mDownloadIcon'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu, "field 'mMenuIcon'");
    target.mMenuIcon = finder.castView(view, R.id.menu, "field 'mMenuIcon'");
    // Stored as a plain View, like mBarLayout, with no narrowing cast.
    view = finder.findRequiredView(source, R.id.net_loading, "field 'mErrorLayout'");
    target.mErrorLayout = view;
    // The next two lookups fill the loading indicator and its text. Each one is cast separately
    // because the two fields have their own declared types.
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingProgressBar'");
    target.mLoadingProgressBar = finder.castView(view, R.id.loading, "field 'mLoadingProgressBar'");
    view = finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
    target.mLoadText = finder.castView(view, R.id.load_text, "field 'mLoadText'");
    // This is one of the views that both fills a field and forwards clicks. Removing the
    // setOnClickListener block would keep the field but silently stop its clicks from reaching
    // onClick.
    view = finder.findRequiredView(source, R.id.reload, "field 'mReload' and method 'onClick'");
    target.mReload = finder.castView(view, R.id.reload, "field 'mReload'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // From here on, the lookups fill the course content area: the cover, the play control, the
    // study hint and the introduce/outline tabs. The order of the lookups only affects which field
    // is left unset when an id is missing.
    view = finder.findRequiredView(source, R.id.course_content_layout, "field 'mCourseContentLayout'");
    target.mCourseContentLayout = finder.castView(view, R.id.course_content_layout, "field 'mCourseContentLayout'");
    view = finder.findRequiredView(source, R.id.v_cover, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.v_cover, "field 'mCover'");
    view = finder.findRequiredView(source, R.id.v_play, "field 'mPlayBtn' and method 'onClick'");
    target.mPlayBtn = finder.castView(view, R.id.v_play, "field 'mPlayBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.study_hint, "field 'mStudyHint'");
    target.mStudyHint = finder.castView(view, R.id.study_hint, "field 'mStudyHint'");
    view = finder.findRequiredView(source, R.id.introduce_layout, "field 'mIntroduceLayout'");
    target.mIntroduceLayout = finder.castView(view, R.id.introduce_layout, "field 'mIntroduceLayout'");
    view = finder.findRequiredView(source, R.id.introduce_btn, "field 'mIntroduceBtn' and method 'onClick'");
    target.mIntroduceBtn = finder.castView(view, R.id.introduce_btn, "field 'mIntroduceBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.introduce_line, "field 'mIntroduceLine'");
    // Stored uncast; a plain View is enough for this field's type.
    target.mIntroduceLine = view;
    // Both list views are looked up as required views. An empty list still needs the view present
    // in the layout, otherwise inject throws here.
    view = finder.findRequiredView(source, R.id.outline_listview, "field 'mOutLineListView'");
    target.mOutLineListView = finder.castView(view, R.id.outline_listview, "field 'mOutLineListView'");
    view = finder.findRequiredView(source, R.id.video_list_view, "field 'mVideoListView'");
    target.mVideoListView = finder.castView(view, R.id.video_list_view, "field 'mVideoListView'");
    view = finder.findRequiredView(source, R.id.outline_btn, "field 'mOutLineBtn' and method 'onClick'");
    target.mOutLineBtn = finder.castView(view, R.id.outline_btn, "field 'mOutLineBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.outline_line, "field 'mOutLineLine'");
    // Stored uncast, like mIntroduceLine.
    target.mOutLineLine = view;
    // The block of lookups starting here fills the introduction panel fields: name, teacher, hour,
    // period, price and flowers. Only the flowers icon among them also gets a click listener.
    view = finder.findRequiredView(source, R.id.introduce_course_name, "field 'mIndCourseName'");
    target.mIndCourseName = finder.castView(view, R.id.introduce_course_name, "field 'mIndCourseName'");
    view = finder.findRequiredView(source, R.id.introduce_teacher_layout, "field 'mIndTeacherLayout'");
    target.mIndTeacherLayout = finder.castView(view, R.id.introduce_teacher_layout, "field 'mIndTeacherLayout'");
    view = finder.findRequiredView(source, R.id.introduce_teacher_name, "field 'mIndTeacherName'");
    target.mIndTeacherName = finder.castView(view, R.id.introduce_teacher_name, "field 'mIndTeacherName'");
    view = finder.findRequiredView(source, R.id.introduce_hour, "field 'mIndHour'");
    target.mIndHour = finder.castView(view, R.id.introduce_hour, "field 'mIndHour'");
    view = finder.findRequiredView(source, R.id.introduce_period, "field 'mIndPeriod'");
    target.mIndPeriod = finder.castView(view, R.id.introduce_period, "field 'mIndPeriod'");
    view = finder.findRequiredView(source, R.id.introduce_price, "field 'mIndCoursePrice'");
    target.mIndCoursePrice = finder.castView(view, R.id.introduce_price, "field 'mIndCoursePrice'");
    view = finder.findRequiredView(source, R.id.introduce_price_text, "field 'mIndCoursePriceText'");
    target.mIndCoursePriceText = finder.castView(view, R.id.introduce_price_text, "field 'mIndCoursePriceText'");
    view = finder.findRequiredView(source, R.id.introduce_flowers_icon, "field 'mIndFlowersIcon' and method 'onClick'");
    target.mIndFlowersIcon = finder.castView(view, R.id.introduce_flowers_icon, "field 'mIndFlowersIcon'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.introduce_flowers_text, "field 'mIndFlowersText'");
    target.mIndFlowersText = finder.castView(view, R.id.introduce_flowers_text, "field 'mIndFlowersText'");
    view = finder.findRequiredView(source, R.id.introduce_content_listview, "field 'mIndContentListView'");
    target.mIndContentListView = finder.castView(view, R.id.introduce_content_listview, "field 'mIndContentListView'");
    view = finder.findRequiredView(source, R.id.introduce_teacher_listview, "field 'mIndTeacherListView'");
    target.mIndTeacherListView = finder.castView(view, R.id.introduce_teacher_listview, "field 'mIndTeacherListView'");
    // The next lookups fill the bottom purchase bar. Only the buy button among them also gets a
    // click listener.
    view = finder.findRequiredView(source, R.id.bottom_buy_layout, "field 'mBottomBuyLayout'");
    target.mBottomBuyLayout = finder.castView(view, R.id.bottom_buy_layout, "field 'mBottomBuyLayout'");
    view = finder.findRequiredView(source, R.id.all_price, "field 'mAllPrice'");
    target.mAllPrice = finder.castView(view, R.id.all_price, "field 'mAllPrice'");
    view = finder.findRequiredView(source, R.id.all_price_text, "field 'mAllPriceText'");
    target.mAllPriceText = finder.castView(view, R.id.all_price_text, "field 'mAllPriceText'");
    view = finder.findRequiredView(source, R.id.buy_btn, "field 'mBuyBtn' and method 'onClick'");
    target.mBuyBtn = finder.castView(view, R.id.buy_btn, "field 'mBuyBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // This starts the combined-course panel: a layout, its list view, and a turn button that
    // forwards clicks.
    view = finder.findRequiredView(source, R.id.comb_course_layout, "field 'mCombCourseLayout'");
    target.mCombCourseLayout = finder.castView(view, R.id.comb_course_layout, "field 'mCombCourseLayout'");
    view = finder.findRequiredView(source, R.id.comb_course_listview, "field 'mCombCourseListView'");
    target.mCombCourseListView = finder.castView(view, R.id.comb_course_listview, "field 'mCombCourseListView'");
    view = finder.findRequiredView(source, R.id.comb_turn_btn, "field 'mCombTurnBtn' and method 'onClick'");
    target.mCombTurnBtn = finder.castView(view, R.id.comb_turn_btn, "field 'mCombTurnBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // mLastCharptText is spelled as it stands; the field name must match the activity's
    // declaration exactly or this line will not compile.
    view = finder.findRequiredView(source, R.id.last_charpt_text, "field 'mLastCharptText'");
    target.mLastCharptText = finder.castView(view, R.id.last_charpt_text, "field 'mLastCharptText'");
    view = finder.findRequiredView(source, R.id.start_learn_btn, "field 'mStartLearnBtn' and method 'onClick'");
    target.mStartLearnBtn = finder.castView(view, R.id.start_learn_btn, "field 'mStartLearnBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // From here on, the lookups fill the video player area: its containers, the video view,
    // buffering overlay, top and bottom bars, seek bar and time text. Each is cast to its field's
    // type.
    view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.mVideoLayout = finder.castView(view, R.id.video_layout, "field 'mVideoLayout'");
    view = finder.findRequiredView(source, R.id.aspect_layout, "field 'mAspectLayout'");
    target.mAspectLayout = finder.castView(view, R.id.aspect_layout, "field 'mAspectLayout'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.buffering_layout, "field 'mBufferingLayout'");
    target.mBufferingLayout = finder.castView(view, R.id.buffering_layout, "field 'mBufferingLayout'");
    view = finder.findRequiredView(source, R.id.video_top_layout, "field 'mVideoTopLayout'");
    target.mVideoTopLayout = finder.castView(view, R.id.video_top_layout, "field 'mVideoTopLayout'");
    view = finder.findRequiredView(source, R.id.video_bottom_layout, "field 'mVideoBottomLayout'");
    target.mVideoBottomLayout = finder.castView(view, R.id.video_bottom_layout, "field 'mVideoBottomLayout'");
    view = finder.findRequiredView(source, R.id.video_seekbar, "field 'mVideoSeekBar'");
    target.mVideoSeekBar = finder.castView(view, R.id.video_seekbar, "field 'mVideoSeekBar'");
    view = finder.findRequiredView(source, R.id.video_time_text, "field 'mVideoTimeText'");
    target.mVideoTimeText = finder.castView(view, R.id.video_time_text, "field 'mVideoTimeText'");
    // The state, full-screen, menu, note and question images below all forward clicks to the same
    // onClick as the other click-bound views.
    view = finder.findRequiredView(source, R.id.video_state_img, "field 'mVideoStateImg' and method 'onClick'");
    target.mVideoStateImg = finder.castView(view, R.id.video_state_img, "field 'mVideoStateImg'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_full_img, "field 'mVideoFullImg' and method 'onClick'");
    target.mVideoFullImg = finder.castView(view, R.id.video_full_img, "field 'mVideoFullImg'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_title_text, "field 'mVideoTitleText'");
    target.mVideoTitleText = finder.castView(view, R.id.video_title_text, "field 'mVideoTitleText'");
    view = finder.findRequiredView(source, R.id.video_menu_img, "field 'mVideoMenuImg' and method 'onClick'");
    target.mVideoMenuImg = finder.castView(view, R.id.video_menu_img, "field 'mVideoMenuImg'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_note_img, "field 'mVideoNoteImg' and method 'onClick'");
    target.mVideoNoteImg = finder.castView(view, R.id.video_note_img, "field 'mVideoNoteImg'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_question_img, "field 'mVideoQuestionImg' and method 'onClick'");
    target.mVideoQuestionImg = finder.castView(view, R.id.video_question_img, "field 'mVideoQuestionImg'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The lookups starting here fill the download panel: its layout, content area, list and
    // cache-count text, plus a select-all button that forwards clicks.
    view = finder.findRequiredView(source, R.id.down_layout, "field 'mDownLoadLayout'");
    target.mDownLoadLayout = finder.castView(view, R.id.down_layout, "field 'mDownLoadLayout'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.download_listview, "field 'mDownLoadListView'");
    target.mDownLoadListView = finder.castView(view, R.id.download_listview, "field 'mDownLoadListView'");
    // The resource id is spelled as it stands in R, so it must be kept in step with the layout
    // resource and not with the field name.
    view = finder.findRequiredView(source, R.id.download_cahche_count_text, "field 'mDownLoadCacheCountText'");
    target.mDownLoadCacheCountText = finder.castView(view, R.id.download_cahche_count_text, "field 'mDownLoadCacheCountText'");
    view = finder.findRequiredView(source, R.id.select_all_btn, "field 'mDownLoadSelectAllBtn' and method 'onClick'");
    target.mDownLoadSelectAllBtn = finder.castView(view, R.id.select_all_btn, "field 'mDownLoadSelectAllBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The three gesture views are fields only and get no listener here.
    view = finder.findRequiredView(source, R.id.video_gesture_layout, "field 'mVideoGestureLayout'");
    target.mVideoGestureLayout = finder.castView(view, R.id.video_gesture_layout, "field 'mVideoGestureLayout'");
    view = finder.findRequiredView(source, R.id.video_gesture_img, "field 'mVideoGestureImg'");
    target.mVideoGestureImg = finder.castView(view, R.id.video_gesture_img, "field 'mVideoGestureImg'");
    view = finder.findRequiredView(source, R.id.video_gesture_text, "field 'mVideoGestureText'");
    target.mVideoGestureText = finder.castView(view, R.id.video_gesture_text, "field 'mVideoGestureText'");
    // Views from here to the end are bound for clicks only and get no field. Their lookup is still
    // required, so a layout without one of these ids makes inject throw even though nothing is
    // stored for it. reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.phone_consult, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // As with the other click-only ids, the local is overwritten right after the listener is
    // attached; the listener does not depend on it.
    view = finder.findRequiredView(source, R.id.video_back, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Click-only binding; a missing id throws with the description "method 'onClick'".
    view = finder.findRequiredView(source, R.id.download_hide_img, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Click-only binding through the same debounced path into target.onClick.
    view = finder.findRequiredView(source, R.id.view_download_btn, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Click-only binding through the same debounced path into target.onClick.
    view = finder.findRequiredView(source, R.id.view_cache_layout, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The last click-only binding. Once it is attached, every id in inject has been resolved, and
    // every field assignment in inject is matched by a null assignment in reset.
    view = finder.findRequiredView(source, R.id.service_online, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * reset only sets fields to null, in the same order inject assigned them. It does not remove the
   * click listeners, and each listener holds the final target, so views that are still alive keep
   * a reference to the activity and can still call onClick after reset. The click-only ids have no
   * field and so no entry here.
   */
  @Override public void reset(T target) {
    target.mBarLayout = null;
    target.mBackIcon = null;
    target.mBarTitle = null;
    target.mFavoriteIcon = null;
    target.mDownloadIcon = null;
    target.mMenuIcon = null;
    target.mErrorLayout = null;
    target.mLoadingProgressBar = null;
    target.mLoadText = null;
    target.mReload = null;
    target.mCourseContentLayout = null;
    // Clearing mCover and the fields around it only drops the activity's references; it does not
    // change the views themselves.
    target.mCover = null;
    target.mPlayBtn = null;
    target.mStudyHint = null;
    target.mIntroduceLayout = null;
    target.mIntroduceBtn = null;
    target.mIntroduceLine = null;
    target.mOutLineListView = null;
    target.mVideoListView = null;
    target.mOutLineBtn = null;
    target.mOutLineLine = null;
    target.mIndCourseName = null;
    target.mIndTeacherLayout = null;
    target.mIndTeacherName = null;
    target.mIndHour = null;
    target.mIndPeriod = null;
    target.mIndCoursePrice = null;
    target.mIndCoursePriceText = null;
    target.mIndFlowersIcon = null;
    target.mIndFlowersText = null;
    target.mIndContentListView = null;
    target.mIndTeacherListView = null;
    target.mBottomBuyLayout = null;
    target.mAllPrice = null;
    target.mAllPriceText = null;
    target.mBuyBtn = null;
    target.mCombCourseLayout = null;
    target.mCombCourseListView = null;
    target.mCombTurnBtn = null;
    target.mLastCharptText = null;
    target.mStartLearnBtn = null;
    target.mVideoLayout = null;
    target.mAspectLayout = null;
    // The video view reference is cleared like any other field. Anything else that holds the video
    // view is not affected by this assignment.
    target.mVideoView = null;
    target.mBufferingLayout = null;
    target.mVideoTopLayout = null;
    target.mVideoBottomLayout = null;
    target.mVideoSeekBar = null;
    target.mVideoTimeText = null;
    target.mVideoStateImg = null;
    target.mVideoFullImg = null;
    target.mVideoTitleText = null;
    target.mVideoMenuImg = null;
    target.mVideoNoteImg = null;
    target.mVideoQuestionImg = null;
    // The download panel fields are cleared in the same order inject filled them.
    target.mDownLoadLayout = null;
    target.mContentLayout = null;
    target.mDownLoadListView = null;
    target.mDownLoadCacheCountText = null;
    target.mDownLoadSelectAllBtn = null;
    target.mVideoGestureLayout = null;
    target.mVideoGestureImg = null;
    // This is the last field assigned in inject. A field added to inject without a matching null
    // assignment here would keep its view referenced after reset.
    target.mVideoGestureText = null;
  }
}
