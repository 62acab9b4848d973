/*
 * Plays a previously downloaded video, located as the download directory plus the video id with
 * .mp4, in forced landscape with overlay controls and touch gestures. onCreate binds the views,
 * configures the player and listeners in initView, then starts playback; a missing file shows a
 * toast and finishes. A main-thread Handler runs two loops: a once-per-second progress refresh,
 * which also records the five-minute and 80% marks locally and on the server, and a 4-second timer
 * that toggles the top and bottom bars. Touches on the aspect layout pass through a custom
 * listener into a GestureDetector whose onScroll seeks, dims or changes volume. Completion closes
 * the activity.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.core.util.L;
import com.lorribex.util.DensityUtil;
import com.lorribex.util.DownLoadUtils;
import com.lorribex.util.SqlUtils;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;
import com.lorribex.view.AspectLayout;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.VideoView;

import java.io.File;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DownLoadedVideoPlayActivity extends Activity implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, GestureDetector.OnGestureListener {

    /**
     * Message codes for mVideoHandler: 0 toggles the control bars, 1 refreshes the time text and
     * seek bar and reschedules itself.
     */
    private final int MSG_SHOW_HIDE_CONTROLLER = 0, MSG_UPDATE_VIDEO_TIME = 1;

    private boolean mIsCompleted = false;
    private AVOptions mOptions;
    private final int REQ_DELAY_MILLS = 3000;
    /**
     * Delay for the reconnect runnable in onError; it grows by 200 ms each time that runnable is
     * scheduled and is reset to REQ_DELAY_MILLS in onResume and onPrepared.
     */
    private int mReqDelayMills = REQ_DELAY_MILLS;
    private String mVideoPath = "";
    /**
     * Position saved in onPause; zero means nothing to restore, so the first onResume after
     * onCreate skips the seek.
     */
    private long mLastPosition = 0;
    /**
     * Set by progress scrolls and cleared on ACTION_UP right after the seek to
     * mCurrentDownPlayingTime.
     */
    private boolean mIsProgressChange = false;//是否通过手势改变了进度

    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHT = 3;
    /**
     * True from ACTION_DOWN until the first onScroll of that touch, which picks GESTURE_FLAG and
     * snapshots the playback position.
     */
    private boolean mIsFirstScroll = false;
    /**
     * Current gesture mode, one of the GESTURE_MODIFY_* values, or 0 for none; reset to 0 on every
     * ACTION_UP.
     */
    private int GESTURE_FLAG = 0;

    private static final float STEP_PROGRESS = 2f;// 设定进度滑动时的步长，避免每次滑动都改变，导致改变过快

    private Runnable mVideoReconnect;

    private GestureDetector mGestureDetector;//滑动控制器
    private AudioManager mAudiomanager;//音量控制器
    private int mMaxVolume = -1, mCurrentVolume = -1;//最大音量，当前音量
    private float mCurrentBrightness = 0.5f;//当前亮度, 初始值默认设置为0.5
    /**
     * Scale of the system brightness setting; window brightness is kept as a fraction of this
     * value.
     */
    private float mMaxBrightness = 255;//最大亮度
    private static final int MIN_BRIGHTNESS = 10;//最小亮度
    private long mCurrentDownPlayingTime = 0;//视频当前播放时间(首次滑动时记录当前播放时间，防止拖动过程中时间变化)
    private float mDownX = 0, mDownY = 0;//手指按下的X、Y坐标

    @InjectView(R.id.video_view)
    VideoView mVideoView;

    @InjectView(R.id.buffering_layout)
    LinearLayout mBufferingLayout;

    @InjectView(R.id.aspect_layout)
    AspectLayout mAspectLayout;

    @InjectView(R.id.video_top_layout)
    RelativeLayout mVideoTopLayout;

    @InjectView(R.id.video_bottom_layout)
    RelativeLayout mVideoBottomLayout;

    @InjectView(R.id.video_seekbar)
    SeekBar mVideoSeekBar;

    @InjectView(R.id.video_time_text)
    TextView mVideoTimeText;

    @InjectView(R.id.video_state_img)
    ImageView mVideoStateImg;

    @InjectView(R.id.video_title_text)
    TextView mVideoTitleText;

    @InjectView(R.id.video_gesture_layout)
    LinearLayout mVideoGestureLayout;

    @InjectView(R.id.video_gesture_img)
    ImageView mVideoGestureImg;

    @InjectView(R.id.video_gesture_text)
    TextView mVideoGestureText;

    // 播放状态
    public enum PlayState {
        PLAY,
        PAUSE,
        STOP
    }

    /**
     * Only onPlayTurn assigns this, so it stays null until the play button is first pressed;
     * setPlayState changes the icon without touching it.
     */
    private PlayState mPlayState;

    // 播放进度
    public enum ProgressState {
        START,
        DOING,
        STOP
    }

    private String mStudentId = "";
    private String mCourseId = "";
    private String mVideoTitle = "";
    private String mVideoId = "";
    /**
     * Both set true by startVideoPlay and each cleared by updateVideoProgress once its report is
     * made, so each report happens once per started video.
     */
    private boolean mJudgeIsFiveMin = false;
    private boolean mJudgeIsEightPer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_loaded_video_play);
        // Must run before initView, which dereferences the injected views.
        ButterKnife.inject(this);
        initView();
        playVideo();
    }

    private void initView() {
        // An empty id keeps updateVideoProgress from contacting the server; only the local
        // database is updated then.
        mStudentId = UserManager.getUserRowId(this);
        // 为了不影响视频标题等的透明度，做了背景透明的处理
        mVideoTopLayout.getBackground().setAlpha(110);
        mVideoBottomLayout.getBackground().setAlpha(110);
        mBufferingLayout.getBackground().setAlpha(110);
        mVideoGestureLayout.getBackground().setAlpha(110);

        // 设置视频参数
        mOptions = new com.pili.pldroid.player.AVOptions();
        mOptions.setInteger("mediacodec", 0);
        // The view shows this layout as its buffering indicator; onError, onInfo and onPrepared
        // also show or hide it directly.
        mVideoView.setMediaBufferingIndicator(mBufferingLayout);
        mVideoView.setAVOptions(mOptions);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);
        // mOnTouchVideoListener is an instance field set during construction, so it is non-null
        // here; being long-clickable makes the layout consume ACTION_DOWN and keep receiving the
        // MOVE and UP events, since the GestureDetector returns false for them.
        mAspectLayout.setOnTouchListener(mOnTouchVideoListener);
        mAspectLayout.setLongClickable(true);
        mVideoSeekBar.setOnSeekBarChangeListener(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Shows the play icon until onPrepared switches it to pause.
        setPlayState(PlayState.PAUSE);

        // 滑动控制相关初始化
        mGestureDetector = new GestureDetector(this, this);
        // With long press enabled, holding still long enough before dragging would stop
        // GestureDetector from delivering onScroll for the rest of that touch.
        mGestureDetector.setIsLongpressEnabled(false);//设置是否处理长按事件
        //获取最大音量
        mAudiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The music stream's volume range is later split into 15 gesture levels in onScroll.
        mMaxVolume = mAudiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private void playVideo() {
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra("downloaded_video_course_id");
        mVideoTitle = intent.getStringExtra("downloaded_video_title");
        mVideoId = intent.getStringExtra("downloaded_video_id");
        // The id extra names the file and is also sent with the database and server reports; the
        // title is shown in the top bar.
        startVideoPlay(DownLoadUtils.getDownLoadPath(this) + "/" + mVideoId + ".mp4", mVideoTitle);

    }


    @Override
    protected void onResume() {
        super.onResume();
        mReqDelayMills = REQ_DELAY_MILLS;
        // mLastPosition is non-zero only after onPause saved it, so this restores the position
        // when returning to the activity, not on first start.
        if (mVideoView != null && mLastPosition != 0) {
            mVideoView.seekTo(mLastPosition);
            mVideoView.start();
            // onPause stopped the progress loop and showed the play icon.
            setPlayState(PlayState.PLAY);
            // Restarts the one-second refresh loop that onPause removed.
            mVideoHandler.sendEmptyMessage(MSG_UPDATE_VIDEO_TIME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the refresh loop; onResume restarts it when a position was saved.
        mVideoHandler.removeMessages(MSG_UPDATE_VIDEO_TIME);
        if (mVideoView != null) {
            setPlayState(PlayState.PAUSE);
            // Read before pausing; onResume seeks back to this position.
            mLastPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    private void startVideoPlay(String path, String title) {
        mJudgeIsFiveMin = true;
        mJudgeIsEightPer = true;
        File file = new File(path);
        // A missing file ends the activity at once with a toast, and the return keeps the path
        // from reaching the player.
        if (!file.exists()) {
            Toast.makeText(this, R.string.video_not_exist, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mIsCompleted = false;
        mVideoTitleText.setText(title);
        mVideoView.setVideoPath(path);
        mVideoPath = path;
        // start is called right after setting the path; onPrepared later sets the pause icon and
        // starts both handler loops.
        mVideoView.start();
    }

    /**
     * 视频播放时点击屏幕，top bottom layout切换显示隐藏
     */
    private void showOrHideController(final boolean isForceHide) {
        // A forced hide, used after a drag, removes both bars at once without animation.
        if (isForceHide) {
            mVideoTopLayout.setVisibility(View.GONE);
            mVideoBottomLayout.setVisibility(View.GONE);
        } else {
            // Toggle: if either bar is visible, both slide out; otherwise both slide in.
            if (mVideoBottomLayout.getVisibility() == View.VISIBLE || mVideoTopLayout.getVisibility() == View.VISIBLE) {
                Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.anim_exit_from_top);
                // The exit animation does not change visibility by itself, so this listener sets
                // GONE when it ends.
                animationTop.setAnimationListener(new AnimationImp() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        mVideoTopLayout.setVisibility(View.GONE);
                    }
                });
                mVideoTopLayout.startAnimation(animationTop);

                Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.anim_exit_from_bottom);
                animationBottom.setAnimationListener(new AnimationImp() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        mVideoBottomLayout.setVisibility(View.GONE);
                    }
                });
                mVideoBottomLayout.startAnimation(animationBottom);

                // A pending timer message would call this method again and, with the bars now
                // hidden, show them; removing it keeps them hidden.
                mVideoHandler.removeMessages(MSG_SHOW_HIDE_CONTROLLER);
            } else {
                mVideoTopLayout.setVisibility(View.VISIBLE);
                mVideoTopLayout.clearAnimation();
                Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.anim_enter_from_top);
                mVideoTopLayout.startAnimation(animationTop);

                mVideoBottomLayout.setVisibility(View.VISIBLE);
                mVideoBottomLayout.clearAnimation();
                Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.anim_enter_from_bottom);
                mVideoBottomLayout.startAnimation(animationBottom);

                // Starts the 4-second countdown after which the timer message toggles the bars,
                // hiding them again.
                resetHideTimer();
            }
        }
    }

    /**
     * 将top bottom layout 显示的时间重新计时
     */
    private void resetHideTimer() {
        // Removing first keeps a single pending hide message, so each call restarts the full 4
        // seconds.
        mVideoHandler.removeMessages(MSG_SHOW_HIDE_CONTROLLER);
        mVideoHandler.sendEmptyMessageDelayed(MSG_SHOW_HIDE_CONTROLLER, 4000);
    }

    /**
     * 视频时间进度更新
     */
    private void updateVideoProgress() {
        // Five minutes in milliseconds, 300000, compared with the player position, also in
        // milliseconds.
        int fiveMin = 1000 * 60 * 5;
        float eightPer = 0.8f;
        long playTime = mVideoView.getCurrentPosition();
        long allTime = mVideoView.getDuration();
        int bufProgress = mVideoView.getBufferPercentage();// 获取缓冲进度 0-100
        // Integer percentage of the duration, e.g. 90000 ms of 600000 ms gives 15;
        // Utils.getPlayProgress then maps it onto the seek bar.
        int curProgress = (int) ((100 * playTime) / allTime);//当前进度（百分比）
        mVideoTimeText.setText(Utils.getPlayTime(playTime, allTime));
        mVideoSeekBar.setProgress(Utils.getPlayProgress(curProgress));
        mVideoSeekBar.setSecondaryProgress(Utils.getPlayProgress(bufProgress));
        // Reschedules itself to form the one-second loop that onPause, onPlayTurn, onCompletion
        // and onDestroy stop by removing this message.
        mVideoHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIDEO_TIME, 1000);

        // Crossing five minutes records the last watched chapter once: with network and a student
        // id, the local row is updated with true and the server request follows; otherwise only
        // the local update with false is made.
        if (mJudgeIsFiveMin && playTime >= fiveMin) {
            mJudgeIsFiveMin = false;
            if (Utils.isNetworkAvailable(this) && !mStudentId.isEmpty()) {
                SqlUtils.updateLastCharpt(this, mCourseId, mVideoId, true);
                updateLastCharptId();
            } else {
                SqlUtils.updateLastCharpt(this, mCourseId, mVideoId, false);
            }
        }

        // Float division compares the fraction played; for a 600000 ms video this fires at 480000
        // ms.
        if (mJudgeIsEightPer && ((float) playTime) / ((float) allTime) >= eightPer) {
            mJudgeIsEightPer = false;
            if (Utils.isNetworkAvailable(this) && !mStudentId.isEmpty()) {
                SqlUtils.updateCourseProgress(this, mCourseId, mVideoId, true);
                updateCourseProgress();
            } else {
                SqlUtils.updateCourseProgress(this, mCourseId, mVideoId, false);
            }
        }
    }


    //向服务器提交最后观看的章节
    private void updateLastCharptId() {
        // The request runs on a new thread and the reply is only logged on the main thread; errors
        // are dropped, so the local update made just before is left as it is.
        App.getGsonNetService()
                .postUpdateLastCharptId(mStudentId, mCourseId, mVideoId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String str) {
                        L.d("updateLastCharptId:" + str);
                    }
                });
    }

    //向服务器提交课程学习进度
    private void updateCourseProgress() {
        // Same pattern as updateLastCharptId, for the course progress report.
        App.getGsonNetService()
                .postUpdateCourseProgress(mStudentId, mCourseId, mVideoId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String str) {
                        L.d("updateCourseProgress:" + str);
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returns early when the views have not been bound yet.
        if (null == mVideoView) {
            return;
        }
        // In landscape the window goes full screen and the video area is sized to the screen width
        // and height from DensityUtil; portrait makes no change here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoTopLayout.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            mAspectLayout.getLayoutParams().height = (int) DensityUtil.getHeightInPx(this);
            mAspectLayout.getLayoutParams().width = (int) DensityUtil.getWidthInPx(this);
        }
    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Stops both loops before finish so no handler message touches the views or player
        // afterwards.
        mIsCompleted = true;
        mBufferingLayout.setVisibility(View.GONE);
        mVideoHandler.removeMessages(MSG_SHOW_HIDE_CONTROLLER);
        mVideoHandler.removeMessages(MSG_UPDATE_VIDEO_TIME);
        Toast.makeText(this, R.string.play_finish, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        L.d("onError what=" + what + ", extra=" + extra);
        // The method returns true for every error, marking it handled; for what -10000 the extra
        // codes listed here hide the buffering overlay, and other codes are only logged.
        if (what == -10000) {
            if (extra != -2 && extra != -541478725) {
                if (mIsCompleted && extra == -541478725) {
                    L.d("mVideoView reconnect!!!");
                    mVideoView.removeCallbacks(mVideoReconnect);
                    mVideoReconnect = new Runnable() {
                        @Override
                        public void run() {
                            mVideoView.setVideoPath(mVideoPath);
                        }
                    };
                    mVideoView.postDelayed(mVideoReconnect, mReqDelayMills);
                    mReqDelayMills += 200;
                } else if (extra == -875574520) {
                    if (mBufferingLayout != null) {
                        mBufferingLayout.setVisibility(View.GONE);
                    }
                } else if (extra == -5 && mBufferingLayout != null) {
                    mBufferingLayout.setVisibility(View.GONE);
                }
            } else if (mBufferingLayout != null) {
                mBufferingLayout.setVisibility(View.GONE);
            }
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        L.d("onInfo what=" + what + ", extra=" + extra);
        // Buffering start shows the overlay and cancels the bar timer, so the bars stay as they
        // are while buffering.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {// 开始缓冲
            if (mBufferingLayout != null) {
                mBufferingLayout.setVisibility(View.VISIBLE);
                mVideoHandler.removeMessages(MSG_SHOW_HIDE_CONTROLLER);
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {// 缓冲结束
            if (mBufferingLayout != null) {
                mBufferingLayout.setVisibility(View.GONE);
            }
        }
        // After a user pause with the button, every info event pauses the player again, keeping it
        // paused when buffering events arrive.
        if (mPlayState == PlayState.STOP) {
            mVideoView.pause();
            setPlayState(PlayState.STOP);
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        L.d("onPrepared");
        mBufferingLayout.setVisibility(View.GONE);
        // Resets the reconnect delay once the stream is ready.
        mReqDelayMills = REQ_DELAY_MILLS;
        setPlayState(PlayState.PLAY);
        // Removing before sending keeps a single refresh loop even if prepare happens again.
        mVideoHandler.removeMessages(MSG_UPDATE_VIDEO_TIME);
        mVideoHandler.sendEmptyMessage(MSG_UPDATE_VIDEO_TIME);
        mVideoHandler.removeMessages(MSG_SHOW_HIDE_CONTROLLER);
        // Sent immediately, this toggles the bars: hidden bars are shown and the 4-second hide is
        // armed.
        mVideoHandler.sendEmptyMessage(MSG_SHOW_HIDE_CONTROLLER);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
    }

    /**
     * Only sets the icon: the pause drawable for PLAY, the play drawable for PAUSE and STOP.
     */
    public void setPlayState(PlayState playState) {
        mVideoStateImg.setImageResource(playState.equals(PlayState.PLAY) ?
                R.drawable.biz_video_pause :
                R.drawable.biz_video_play);
    }

    @OnClick({R.id.video_back, R.id.video_state_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_back:
                finish();
                break;
            case R.id.video_state_img:
                onPlayTurn();
                break;

            default:
                break;
        }
    }

    /**
     * Decides by the player's own isPlaying rather than mPlayState, so the first press works while
     * mPlayState is still null.
     */
    private void onPlayTurn() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            setPlayState(PlayState.STOP);
            mPlayState = PlayState.STOP;
            mVideoHandler.removeMessages(MSG_UPDATE_VIDEO_TIME);
        } else {
            mVideoView.start();
            setPlayState(PlayState.PLAY);
            mPlayState = PlayState.PLAY;
            // Restarts the refresh loop that was removed on pause.
            mVideoHandler.sendEmptyMessage(MSG_UPDATE_VIDEO_TIME);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the setProgress calls from updateVideoProgress report fromUser
        // false and are ignored.
        if (fromUser) {
            onProgressTurn(ProgressState.DOING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        onProgressTurn(ProgressState.START, 0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        onProgressTurn(ProgressState.STOP, 0);
    }

    /**
     * START and STOP do nothing; each DOING seeks at once, treating progress as a percentage: 25
     * on a 600000 ms video seeks to 150000 ms.
     */
    private void onProgressTurn(ProgressState progressState, int progress) {
        if (progressState.equals(ProgressState.START)) {

        } else if (progressState.equals(ProgressState.STOP)) {

        } else {
            int time = (int) ((progress * mVideoView.getDuration()) / 100);
            mVideoView.seekTo(time);
            // Keeps the bars up while the user drags.
            resetHideTimer();
        }
    }

    /**
     * No-op listener, so the anonymous subclasses in showOrHideController override only
     * onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Touch事件
     */
    private View.OnTouchListener mOnTouchVideoListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down is recorded only while the buffering overlay is hidden; otherwise mDownX,
            // mDownY, volume and brightness keep the values from an earlier touch.
            if (event.getAction() == MotionEvent.ACTION_DOWN && mBufferingLayout.getVisibility() != View.VISIBLE) {
                mDownX = event.getX();
                mDownY = event.getY();
                mIsFirstScroll = true;
                mCurrentVolume = mAudiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
                // A negative window brightness means the window follows the system setting, so the
                // system value (0 to 255, 255 if unreadable) is normalized, e.g. 128 gives about
                // 0.50.
                if (getWindow().getAttributes().screenBrightness < 0) {
                    mCurrentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / mMaxBrightness;
                } else {
                    mCurrentBrightness = getWindow().getAttributes().screenBrightness;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // 判断是否通过滑动改变视频进度，如果是则seekTo改变后的进度
                float endX = event.getX();
                float endY = event.getY();
                GESTURE_FLAG = 0;// 手指离开屏幕后，重置调节音量或进度的标志
                mVideoGestureLayout.setVisibility(View.GONE);// 手指离开屏幕后，关闭Gesture控制界面View
                // A move over 20 px on either axis counts as a drag and hides the bars; a smaller
                // move is a tap that toggles them.
                if (Math.abs(endX - mDownX) > 20 || Math.abs(endY - mDownY) > 20) {// X或Y方向移动大于20，则隐藏播放控制条
                    showOrHideController(true);
                } else {// 单击事件
                    showOrHideController(false);
                }
                // The seek is applied once on release; during the drag only
                // mCurrentDownPlayingTime and the label change.
                if (mVideoView != null && mIsProgressChange) {
                    mVideoView.seekTo(mCurrentDownPlayingTime);// 播放的时间跳转至改变后的时间
                }
                mIsProgressChange = false;
            }
            // Every event, down and up included, also reaches the GestureDetector, which calls
            // onScroll; its result tells the view whether the touch was consumed.
            return mGestureDetector.onTouchEvent(event);
        }
    };

    /**
     * 手势滑动处理
     *
     * @param e1        如果开始滑动后，没有移动，e1.getX()与 e2.getX()的值相等.
     * @param e2        滑动结束时e2.getX()移动的位置
     *                  如果没有向上 或 向下滑动，distanceY为0
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float startX = e1.getX();
        float startY = e1.getY();
        int dX = (int) (e2.getX() - e1.getX());
        int dY = (int) (e2.getY() - e1.getY());
        if (mIsFirstScroll) {// 以触摸屏幕后第一次滑动为标准，避免在屏幕上操作切换混乱
            mVideoGestureLayout.setVisibility(View.VISIBLE);
            // A mostly horizontal first scroll seeks; a vertical one sets brightness on the left
            // half of the video area and volume on the right half.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {// 设定进度
                GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
            } else {
                if (startX < mAspectLayout.getWidth() / 2) {
                    GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;// 屏幕左侧上下滑动，进行亮度设定
                } else {
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;// 屏幕右侧上下滑动，进行音量设定
                }
            }
            // 当前视频播放的进度
            mCurrentDownPlayingTime = mVideoView.getCurrentPosition();
        }
        // 每次触摸屏幕后第一次scroll决定调节的类型，之后的scroll事件都按该类型处理，直到离开屏幕执行下一次操作
        if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
            mIsProgressChange = true;
            // distanceX=lastScrollPositionX-currentScrollPositionX，因此为正时是快退
            if (distanceX >= DensityUtil.dip2px(this, STEP_PROGRESS)) {// 快退,用步长控制改变速度，可微调,dip2px：分辨率转换
                mVideoGestureImg.setImageResource(R.drawable.seek_back);
                if (mCurrentDownPlayingTime > 3000) {// 避免为负
                    mCurrentDownPlayingTime -= 3000;// scroll方法执行一次快退3秒
                } else {
                    mCurrentDownPlayingTime = 0;
                }
            } else if (distanceX <= -DensityUtil.dip2px(this, STEP_PROGRESS)) {// 快进
                mVideoGestureImg.setImageResource(R.drawable.seek_forward);
                // Near the end the time becomes one second before the duration, e.g. 599000 for a
                // 600000 ms video.
                if (mCurrentDownPlayingTime + 3000 < mVideoView.getDuration()) {// 避免超过总时长
                    mCurrentDownPlayingTime += 3000;// scroll执行一次快进3秒
                } else {
                    mCurrentDownPlayingTime = mVideoView.getDuration() - 1000;
                }
            }
            if (mCurrentDownPlayingTime < 0) {// 保证当前时间不为负
                mCurrentDownPlayingTime = 0;
            }
            // 更新界面
            mVideoGestureText.setText(Utils.getPlayTime(mCurrentDownPlayingTime, mVideoView.getDuration()));
        } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {// 左侧上下滑动，调整亮度
            mVideoGestureImg.setImageResource(R.drawable.brightness);

            // 分成15级别，从上到下15~1
            int maxVisibleSize = mAspectLayout.getHeight() / 2;
            // 每一级的滑动高度
            int levelPx = maxVisibleSize / 15;
            // dY为负，表示正数[0~15]
            int level = -dY / levelPx;

            // Negative values are clamped to zero before the arithmetic.
            if (mCurrentBrightness == -1) {
                mCurrentBrightness = 0.0f;
            }
            if (mCurrentBrightness < 0) {
                mCurrentBrightness = 0.0f;
            }
            WindowManager.LayoutParams lpa = getWindow().getAttributes();
            // Brightness spans MIN_BRIGHTNESS to 255 in 15 steps of 245/15 ≈ 16.33. The level
            // comes from the vertical distance since the touch began, so it does not add up across
            // events. Example: height 1080 gives 540/15 = 36 px per level; dragging up 110 px
            // gives level 3, and from 0.5 the value is 0.5*245 + 3*16.33 + 10 ≈ 181, so
            // screenBrightness ≈ 0.71 and the label shows 71%.
            float levelBright = (mMaxBrightness - MIN_BRIGHTNESS) / 15;// 每一级，等分的底值
            float TotalBrightness = mCurrentBrightness * (mMaxBrightness - MIN_BRIGHTNESS)
                    + levelBright * level
                    + MIN_BRIGHTNESS;

            // Clamping to 10..255 before dividing keeps the window fraction between about 0.04 and
            // 1.
            if (TotalBrightness < MIN_BRIGHTNESS) {
                TotalBrightness = MIN_BRIGHTNESS;// 防止过暗
            }
            if (TotalBrightness > mMaxBrightness) {
                TotalBrightness = mMaxBrightness;
            }
            lpa.screenBrightness = TotalBrightness / mMaxBrightness;
            getWindow().setAttributes(lpa);
            // 更新界面
            mVideoGestureText.setText(((int) (lpa.screenBrightness * 100)) + "%");
        } else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {// 右侧上下滑动，调整音量
            // Volume changes only on scroll events that are more vertical than horizontal; the
            // others leave it as set.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 上下滑动距离大于左右，才算是调整声音
                // 分成15级别，从上到下15~1（根据屏幕高度_现在设定为半个屏幕的高度）
                int maxVisibleSize = mAspectLayout.getHeight() / 2;
                // 每一级的滑动高度
                int levelPx = maxVisibleSize / 15;
                // dY为负，表示正数[0~15]
                int level = -dY / levelPx;
                // The level, taken from the total vertical distance since the touch began, is
                // added to the volume captured on ACTION_DOWN. Example: maximum 15 gives 1 step
                // per level; from 7 with level 3 the volume becomes 10, shown as 66%. Flags 0 on
                // setStreamVolume show no system volume panel, so only the overlay shows the
                // percentage.
                int levelVolume = mMaxVolume / 15;// 每一级的音量值（根据设备，分为15级）
                int TotalVolume = levelVolume * level + mCurrentVolume;
                if (TotalVolume <= 0) {
                    TotalVolume = 0;
                    mVideoGestureImg.setImageResource(R.drawable.volume_slience);
                } else {
                    mVideoGestureImg.setImageResource(R.drawable.volume_not_slience);
                }
                if (TotalVolume > mMaxVolume) {
                    TotalVolume = mMaxVolume;
                }
                int volumePercentage = (TotalVolume * 100) / mMaxVolume;
                // 更新界面
                mVideoGestureText.setText(volumePercentage + "%");
                // 调节音量
                mAudiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, TotalVolume, 0);
            }
        }
        // Clearing the flag fixes the mode until the next ACTION_DOWN.
        mIsFirstScroll = false;
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false means the detector never consumes ACTION_DOWN; the long-clickable layout
        // does.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Built during construction on the main thread, so both loops run there and can update views
     * directly.
     */
    private Handler mVideoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_VIDEO_TIME) {
                updateVideoProgress();
            } else if (msg.what == MSG_SHOW_HIDE_CONTROLLER) {
                showOrHideController(false);
            }
            return false;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loops are removed so no pending message runs after the activity is destroyed.
        mVideoHandler.removeMessages(MSG_UPDATE_VIDEO_TIME);
        mVideoHandler.removeMessages(MSG_SHOW_HIDE_CONTROLLER);
        mVideoView.stopPlayback();
    }

}
