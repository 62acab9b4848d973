/*
 * Binds the views of DownLoadedVideoPlayActivity's layout to its fields and attaches two click
 * listeners, and reset clears those fields again. ButterKnife.inject(this) in the activity's
 * onCreate runs inject with the activity as both target and source, so every id looked up here
 * must exist in the content view set just before. Both click listeners lead to the activity's
 * single onClick. reset sets the twelve bound fields back to null and leaves the listeners on the
 * views.
 */
package com.lorribex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;
import com.lorribex.view.AspectLayout;
import com.pili.pldroid.player.widget.VideoView;

/**
 * The type parameter lets subclasses of the activity reuse this binding; the target's fields are
 * assigned directly, so they must be at least package-visible.
 */
public class DownLoadedVideoPlayActivity$$ViewInjector<T extends DownLoadedVideoPlayActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup and holds the raw view before its cast.
        View view;
        // findRequiredView throws when the id is absent, and its message includes the description
        // string, so a layout missing any of these ids fails here instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.aspect_layout, "field 'mAspectLayout'");
        // castView checks the found view against the field's type, so a view of another class
        // under this id fails here with the same description.
        target.mAspectLayout = (AspectLayout) finder.castView(view, R.id.aspect_layout, "field 'mAspectLayout'");
        view = (View) finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        target.mVideoView = (VideoView) finder.castView(view, R.id.video_view, "field 'mVideoView'");
        view = (View) finder.findRequiredView(source, R.id.buffering_layout, "field 'mBufferingLayout'");
        target.mBufferingLayout = (LinearLayout) finder.castView(view, R.id.buffering_layout, "field 'mBufferingLayout'");
        view = (View) finder.findRequiredView(source, R.id.video_top_layout, "field 'mVideoTopLayout'");
        target.mVideoTopLayout = (RelativeLayout) finder.castView(view, R.id.video_top_layout, "field 'mVideoTopLayout'");
        view = (View) finder.findRequiredView(source, R.id.video_bottom_layout, "field 'mVideoBottomLayout'");
        target.mVideoBottomLayout = (RelativeLayout) finder.castView(view, R.id.video_bottom_layout, "field 'mVideoBottomLayout'");
        view = (View) finder.findRequiredView(source, R.id.video_seekbar, "field 'mVideoSeekBar'");
        target.mVideoSeekBar = (SeekBar) finder.castView(view, R.id.video_seekbar, "field 'mVideoSeekBar'");
        view = (View) finder.findRequiredView(source, R.id.video_time_text, "field 'mVideoTimeText'");
        target.mVideoTimeText = (TextView) finder.castView(view, R.id.video_time_text, "field 'mVideoTimeText'");
        // This id feeds both a field and the onClick method, so the description names both.
        view = (View) finder.findRequiredView(source, R.id.video_state_img, "field 'mVideoStateImg' and method 'onClick'");
        target.mVideoStateImg = (ImageView) finder.castView(view, R.id.video_state_img, "field 'mVideoStateImg'");
        // DebouncingOnClickListener ignores further clicks until a runnable it posts to the main
        // thread re-enables clicks, so rapid repeated taps on play/pause toggle only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                // Both listeners call the same target.onClick, which tells the buttons apart by
                // view id.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.video_title_text, "field 'mVideoTitleText'");
        target.mVideoTitleText = (TextView) finder.castView(view, R.id.video_title_text, "field 'mVideoTitleText'");
        view = (View) finder.findRequiredView(source, R.id.video_gesture_layout, "field 'mVideoGestureLayout'");
        target.mVideoGestureLayout = (LinearLayout) finder.castView(view, R.id.video_gesture_layout, "field 'mVideoGestureLayout'");
        view = (View) finder.findRequiredView(source, R.id.video_gesture_img, "field 'mVideoGestureImg'");
        target.mVideoGestureImg = (ImageView) finder.castView(view, R.id.video_gesture_img, "field 'mVideoGestureImg'");
        view = (View) finder.findRequiredView(source, R.id.video_gesture_text, "field 'mVideoGestureText'");
        target.mVideoGestureText = (TextView) finder.castView(view, R.id.video_gesture_text, "field 'mVideoGestureText'");
        // video_back has a click binding but no field, so reset has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.video_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the twelve fields are cleared; the click listeners set in inject stay on their views.
     */
    @Override
    public void reset(T target) {
        target.mAspectLayout = null;
        target.mVideoView = null;
        target.mBufferingLayout = null;
        target.mVideoTopLayout = null;
        target.mVideoBottomLayout = null;
        target.mVideoSeekBar = null;
        target.mVideoTimeText = null;
        target.mVideoStateImg = null;
        target.mVideoTitleText = null;
        target.mVideoGestureLayout = null;
        target.mVideoGestureImg = null;
        target.mVideoGestureText = null;
    }
}
