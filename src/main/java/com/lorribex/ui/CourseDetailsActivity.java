/*
 * Shows one course's detail page: an introduction tab, an outline tab, an inline video player with
 * a chapter list, a panel for choosing chapters to download, and share and menu popups. onCreate
 * wires the views and calls getCourseDetail, whose success stores mCourseDetail and then requests
 * the outline; the outline callback decides mIsBuy and hands the chapters to the adapters through
 * formatFreeCourses. Every play request from the start buttons, the outline or the video list goes
 * through readyPlayVideo, which checks login, a local file and the network, then playVideo fetches
 * the URL and startVideoPlay starts it. mVideoHandler drives a once-a-second progress loop and the
 * controller auto-hide; that loop also reports the chapter to the server after five minutes and
 * after 80% of the video. Touches on the video area become seek, brightness or volume gestures.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.Event.Event;
import com.lorribex.R;
import com.lorribex.adapter.CombCoursesLvAdapter;
import com.lorribex.adapter.CoursesDetailsIndContentAdapter;
import com.lorribex.adapter.CoursesDetailsIndTeacherAdapter;
import com.lorribex.adapter.DownLoadAdapter;
import com.lorribex.adapter.OutLineParentAdapter;
import com.lorribex.adapter.ShareGvAdapter;
import com.lorribex.adapter.VideoListAdapter;
import com.lorribex.core.util.L;
import com.lorribex.entity.AddDelFavorite;
import com.lorribex.entity.AddRemoveFlower;
import com.lorribex.entity.CourseDetail;
import com.lorribex.entity.CourseOutLine;
import com.lorribex.service.DownLoadService;
import com.lorribex.util.DensityUtil;
import com.lorribex.util.DownLoadCursor;
import com.lorribex.util.DownLoadUtils;
import com.lorribex.util.ImageOptions;
import com.lorribex.util.ShareKey;
import com.lorribex.util.SqlUtils;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;
import com.lorribex.view.AspectLayout;
import com.lorribex.view.MyGridView;
import com.lorribex.view.MyListView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.VideoView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wang.avi.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity itself is the listener for the player, the seek bar, the Weibo share result and the
 * gesture detector, so all of these callbacks read and write the same fields declared below.
 */
public class CourseDetailsActivity extends Activity implements
        ExpandableListView.OnGroupExpandListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, IWeiboHandler.Response, GestureDetector.OnGestureListener {

    /**
     * Number of introduction sections that detailIndContentList builds: four text fields from the
     * course plus one trailing empty entry.
     */
    private static final int mDetailIndContentNum = 5;
    /**
     * Rebuilt from scratch on every detail response, so a reload after login does not append a
     * second set of sections.
     */
    private List<String> mDetailIndContList = new ArrayList<>();
    /**
     * Groups shown in the outline tab. When the course is not bought, formatFreeCourses puts a
     * trial group at index 0 before the server's courses, so playNewVideo then starts the first
     * trial chapter.
     */
    List<CourseOutLine.CourseListBean> mCourseList = new ArrayList<>();
    /**
     * The same list instance is cleared and refilled for each free course in formatFreeCourses and
     * handed to setFreeOutlineList each time.
     */
    List<CourseOutLine.CourseListBean.OutlineListBean.CharpterListBean> mCharpterList = new ArrayList<>();
    /**
     * Outline entries built from the free courses; they all go into the single trial group.
     */
    List<CourseOutLine.CourseListBean.OutlineListBean> mOutlineList = new ArrayList<>();
    /**
     * Filled only when the course is bought: one flat chapter list per course, index-aligned with
     * mRegularVideoParentList. It feeds the video list, the download panel, select-all and
     * mTotalCount.
     */
    List<List<CourseOutLine.CourseListBean.OutlineListBean.CharpterListBean>> mRegularCharpterList = new ArrayList<>();
    /**
     * Product name of each bought course, at the same index as its chapter list in
     * mRegularCharpterList.
     */
    List<String> mRegularVideoParentList = new ArrayList<>();
    /**
     * Teacher names joined by detailIndBase; reset at the start of each call so reloads do not
     * repeat names.
     */
    private String mTeachers = "";
    //wx api
    public static IWXAPI mWxApi;
    //qq api
    private Tencent mTencent;
    //weibo api
    private IWeiboShareAPI mWeiboShareApi;

    /**
     * Introduction-tab adapters: section texts come from detailIndContentList, teacher photos and
     * introductions from detailIndTeacherList.
     */
    private CoursesDetailsIndContentAdapter mCourseDetailIndAdapter;
    private CoursesDetailsIndTeacherAdapter mCourseDetailIndTeacherAdapter;

    /**
     * Feeds the share grid; mShareGridViewItemClick maps its positions 0 to 4 to share targets.
     */
    private ShareGvAdapter mShareGvAdapter;

    /**
     * Chapter list overlaid on the player. It receives free items or regular items depending on
     * mIsBuy and is told which row is playing after each start.
     */
    private VideoListAdapter mVideoListAdapter;
    /**
     * Outline-tab adapter; child clicks come back through mOnOutLineChildClickListener into
     * readyPlayVideo.
     */
    private OutLineParentAdapter mOutLineParentAdapter;

    /**
     * Adapter for the combination-course list; its item clicks open another detail page through
     * mItemClickListener.
     */
    private CombCoursesLvAdapter mCombCoursesLvAdapter;
    /**
     * Created on the first share request and kept; each showing replaces its content view with a
     * freshly inflated layout.
     */
    private PopupWindow mSharePopupWindow;

    /**
     * Same lazy pattern as the share popup: created once, content replaced on each showing.
     */
    private PopupWindow mCoursePopMenu;
    /**
     * Blocking progress dialog shown while the select-all and start-download AsyncTasks run and
     * dismissed in their onPostExecute.
     */
    private Dialog mOperateProgress;

    /**
     * Null until the first detail response arrives. The outline callback and the login checks in
     * onClick read signState, IsOpenGroup and other fields from it, so they rely on
     * getCourseDetail having delivered first.
     */
    private CourseDetail mCourseDetail;
    /**
     * Taken from the "courses_id" intent extra and sent with every course request, favorite,
     * flower and download row.
     */
    private String mCourseId = "";
    /**
     * Login row id and sign; read in initOutLineView and again after the login screen returns with
     * request code 1.
     */
    private String mStudentId = "";
    private String mSign = "";
    /**
     * From the "tag_courses" extra; when it equals "tag_courses" the outline tab is opened as soon
     * as the outline loads.
     */
    private String mTag = "";

    /**
     * Mirrors the server favorite flag; favoriteOnTurn flips it only after the server answers
     * "true".
     */
    private boolean mIsFavorite = false;
    /**
     * Mirrors the server flower flag; flowerOnTurn flips it only after the server answers "true".
     */
    private boolean mIsFlower = false;
    /**
     * Whether the combination list shows all big courses or only one row.
     */
    private boolean mIsExpand = false;
    /**
     * Set to true by the outline callback when the course is open and permission is granted. It
     * selects the regular or trial outline, shows the note and question menu items, and lets
     * playVideo fetch any chapter.
     */
    private boolean mIsBuy = false;

    /**
     * Message codes for mVideoHandler: one toggles the controller bars, the other runs one
     * progress tick.
     */
    private final int MSG_SHOW_HIDE_CONTROLLER = 0;
    private final int MSG_UPDATE_VIDEO_TIME = 1;

    /**
     * Tracks the user's intent rather than the player's actual state; STOP makes onInfo pause
     * again, so buffering events cannot resume a video the user or the network receiver stopped.
     */
    private PlayState mPlayState;
    /**
     * Last source given to the player, kept for the reconnect runnable in onError.
     */
    private String mVideoPath = "";

    /**
     * Playback position saved in onPause and sought back to in onResume when a chapter is playing.
     */
    private long mLastPosition = 0;
    /**
     * Base reconnect delay; mReqDelayMills starts here and is reset in onResume and onPrepared.
     */
    private final int REQ_DELAY_MILLS = 3000;
    private int mReqDelayMills = REQ_DELAY_MILLS;
    private Runnable mVideoReconnect;

    /**
     * Set when a video finishes and cleared by startVideoPlay.
     */
    private boolean mIsCompleted = false;
    /**
     * Whether the chapter list is slid over the player; while true the controller is not
     * auto-hidden.
     */
    private boolean mIsVideoListShow = false;
    /**
     * Armed by startVideoPlay; updateVideoProgress reports the last chapter once the position
     * reaches mFiveMin and then disarms it, so the report is sent at most once per started video.
     */
    private boolean mJudgeIsFiveMin = false;
    /**
     * 5 × 60 × 1000 = 300000 ms. A four-minute video never reaches it, so no last-chapter report
     * is sent for it.
     */
    private int mFiveMin = 5 * 60 * 1000;

    /**
     * Armed by startVideoPlay; the progress report fires once the played fraction reaches
     * mEightPer.
     */
    private boolean mJudgeIsEightPer = false;
    /**
     * For a 600000 ms video the report fires once position reaches 480000 ms.
     */
    private float mEightPer = 0.8f;

    /**
     * Chapters selected for download, one map per chapter whose keys startDownLoad reads back.
     * Duplicates are checked with HashMap equality, so only a map with identical contents counts
     * as already present.
     */
    private List<Map<String, String>> mDownLoadList = new ArrayList<>();
    /**
     * video_id of every row already in the download table; select-all skips these ids.
     */
    private List<String> mAllDownLoadList = new ArrayList<>();
    private DownLoadAdapter mDownLoadAdapter;

    /**
     * Count of bought chapters as a string, stored with each download row. Courses with 3 and 4
     * chapters give "7"; it stays "0" when the course is not bought because mRegularCharpterList
     * is then empty.
     */
    private String mTotalCount = "0";
    /**
     * True between onPause and onResume; onEventMainThread ignores events while it is set.
     */
    private boolean mIsPaused = false;
    /**
     * True while the download panel is shown; onResume and onEventMainThread refresh the panel
     * only in this mode.
     */
    private boolean mIsDownLoadMode = false;
    /**
     * Set once the user accepts the mobile-data dialog; from then on playback, seeking and the
     * play toggle no longer require wifi for the rest of this activity's life.
     */
    private boolean mIsNoWifiPlay = false;

    /**
     * Captured in onPause before the player is paused, so it records whether the video was
     * running; onInfo uses it when buffering ends to restore the icon and the progress loop.
     */
    private boolean mIsPlayingBeforePause = false;
    /**
     * Player options applied in initView before any source is set.
     */
    private AVOptions mOptions;

    /**
     * Row id of the chapter being played; empty means nothing is playing. It is set only after a
     * play starts and cleared on completion, and it gates the note and question screens and the
     * position save in onPause.
     */
    private String mCurrentPlayRowId = "";
    /**
     * Latest position in ms as a string, refreshed every progress tick and passed to the note
     * screen.
     */
    private String mCurrentPlayTime = "0";

    /**
     * Set by a horizontal drag; on ACTION_UP the player seeks once to mCurrentDownPlayingTime and
     * the flag is cleared.
     */
    private boolean mIsProgressChange = false;
    /**
     * True from ACTION_DOWN until the first onScroll, which uses it to choose the gesture for the
     * rest of the touch.
     */
    private boolean mIsFirstScroll = false;

    /**
     * Minimum horizontal movement in dp between two scroll events for one 3-second seek step.
     */
    private final static float STEP_PROGRESS = 2f;
    /**
     * Lowest brightness on the 0–255 scale a gesture may set, so the screen is never fully dark.
     */
    private final static int MIN_BRIGHTNESS = 10;
    /**
     * Gesture kinds stored in GESTURE_FLAG; 0 means no gesture has been chosen yet.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHT = 3;
    private int GESTURE_FLAG = 0;
    /**
     * Used to read the music stream volume at touch down and to set it during a volume gesture.
     */
    private AudioManager mAudiomanager;
    /**
     * Maximum music stream volume, read once in initView; -1 until then.
     */
    private int mMaxVolume = -1;
    /**
     * Music volume snapshotted at ACTION_DOWN; volume gestures add steps to this value rather than
     * to the live volume.
     */
    private int mCurrentVolume = -1;
    /**
     * Brightness as a 0–1 fraction snapshotted at ACTION_DOWN; brightness gestures are computed
     * relative to it.
     */
    private float mCurrentBrightness = 0.5f;
    /**
     * Scale of the system brightness setting, used to convert between 0–255 values and 0–1 window
     * fractions.
     */
    private float mMaxBrightness = 255.0f;
    /**
     * Seek target in ms during a horizontal drag; starts at the player position on the first
     * scroll and is applied on ACTION_UP.
     */
    private long mCurrentDownPlayingTime = 0;
    /**
     * Touch-down coordinates, compared with the up position to tell a tap from a drag.
     */
    private float mDownX = 0.0f;
    private float mDownY = 0.0f;
    /**
     * Routes the video area's touch stream to the onScroll and related overrides below.
     */
    private GestureDetector mGestureDetector;

    /**
     * Share content filled by detailIndShare and read by the QQ, WX and Weibo share methods.
     */
    private String mShareTitle = "";
    private String mShareSummary = "";
    private String mShareImageUrl = "";
    private String mShareTargetUrl = "";

    @InjectView(R.id.content_layout)
    LinearLayout mContentLayout;
    /**
     * Error and loading area, hidden once the outline arrives.
     */
    @InjectView(R.id.net_loading)
    View mErrorLayout;
    @InjectView(R.id.title_bar)
    View mBarLayout;
    @InjectView(R.id.back_icon)
    ImageView mBackIcon;
    @InjectView(R.id.bar_title)
    TextView mBarTitle;
    @InjectView(R.id.favorite)
    ImageView mFavoriteIcon;
    @InjectView(R.id.menu)
    ImageView mMenuIcon;

    @InjectView(R.id.load_text)
    TextView mLoadText;
    @InjectView(R.id.loading)
    AVLoadingIndicatorView mLoadingProgressBar;
    @InjectView(R.id.course_content_layout)
    RelativeLayout mCourseContentLayout;
    /**
     * Container of the video view; it receives the touch listener for gestures and is hidden when
     * a video completes.
     */
    @InjectView(R.id.aspect_layout)
    AspectLayout mAspectLayout;
    @InjectView(R.id.video_view)
    VideoView mVideoView;
    @InjectView(R.id.v_play)
    ImageView mPlayBtn;
    @InjectView(R.id.v_cover)
    ImageView mCover;

    @InjectView(R.id.introduce_btn)
    TextView mIntroduceBtn;
    @InjectView(R.id.introduce_line)
    View mIntroduceLine;
    @InjectView(R.id.outline_btn)
    TextView mOutLineBtn;
    @InjectView(R.id.outline_line)
    View mOutLineLine;
    @InjectView(R.id.introduce_layout)
    ScrollView mIntroduceLayout;
    @InjectView(R.id.introduce_course_name)
    TextView mIndCourseName;
    @InjectView(R.id.introduce_teacher_layout)
    LinearLayout mIndTeacherLayout;
    @InjectView(R.id.introduce_teacher_name)
    TextView mIndTeacherName;
    @InjectView(R.id.introduce_period)
    TextView mIndPeriod;
    @InjectView(R.id.introduce_hour)
    TextView mIndHour;
    @InjectView(R.id.introduce_flowers_icon)
    ImageView mIndFlowersIcon;
    @InjectView(R.id.introduce_flowers_text)
    TextView mIndFlowersText;
    @InjectView(R.id.introduce_price_text)
    TextView mIndCoursePriceText;
    @InjectView(R.id.introduce_price)
    TextView mIndCoursePrice;
    @InjectView(R.id.introduce_content_listview)
    MyListView mIndContentListView;
    @InjectView(R.id.introduce_teacher_listview)
    MyListView mIndTeacherListView;
    @InjectView(R.id.last_charpt_text)
    TextView mLastCharptText;
    @InjectView(R.id.start_learn_btn)
    Button mStartLearnBtn;
    @InjectView(R.id.comb_turn_btn)
    Button mCombTurnBtn;
    @InjectView(R.id.comb_course_listview)
    MyListView mCombCourseListView;
    @InjectView(R.id.comb_course_layout)
    LinearLayout mCombCourseLayout;

    @InjectView(R.id.outline_listview)
    ExpandableListView mOutLineListView;

    @InjectView(R.id.video_bottom_layout)
    RelativeLayout mVideoBottomLayout;
    @InjectView(R.id.video_top_layout)
    RelativeLayout mVideoTopLayout;
    @InjectView(R.id.video_state_img)
    ImageView mVideoStateImg;
    @InjectView(R.id.video_full_img)
    ImageView mVideoFullImg;
    @InjectView(R.id.video_time_text)
    TextView mVideoTimeText;
    @InjectView(R.id.video_seekbar)
    SeekBar mVideoSeekBar;
    @InjectView(R.id.video_menu_img)
    ImageView mVideoMenuImg;
    @InjectView(R.id.video_question_img)
    ImageView mVideoQuestionImg;
    @InjectView(R.id.video_note_img)
    ImageView mVideoNoteImg;
    @InjectView(R.id.video_list_view)
    ExpandableListView mVideoListView;
    @InjectView(R.id.video_layout)
    RelativeLayout mVideoLayout;
    /**
     * Shown while the player buffers; touch-down events are ignored while it is visible.
     */
    @InjectView(R.id.buffering_layout)
    LinearLayout mBufferingLayout;
    @InjectView(R.id.download_listview)
    ExpandableListView mDownLoadListView;
    @InjectView(R.id.video_title_text)
    TextView mVideoTitleText;
    @InjectView(R.id.download_cahche_count_text)
    TextView mDownLoadCacheCountText;
    @InjectView(R.id.all_price)
    TextView mAllPrice;
    @InjectView(R.id.all_price_text)
    TextView mAllPriceText;
    @InjectView(R.id.select_all_btn)
    TextView mDownLoadSelectAllBtn;
    @InjectView(R.id.download)
    ImageView mDownloadIcon;
    /**
     * Hint over the cover shown only for bought courses; its background alpha is set to 200 of
     * 255.
     */
    @InjectView(R.id.study_hint)
    LinearLayout mStudyHint;
    @InjectView(R.id.buy_btn)
    Button mBuyBtn;
    @InjectView(R.id.bottom_buy_layout)
    RelativeLayout mBottomBuyLayout;
    /**
     * Download selection panel; its visibility also decides whether the bottom buy bar returns
     * after rotating to portrait.
     */
    @InjectView(R.id.down_layout)
    RelativeLayout mDownLoadLayout;

    /**
     * Overlay showing the current seek time, brightness or volume during a gesture; hidden on
     * ACTION_UP.
     */
    @InjectView(R.id.video_gesture_text)
    TextView mVideoGestureText;
    @InjectView(R.id.video_gesture_img)
    ImageView mVideoGestureImg;
    @InjectView(R.id.video_gesture_layout)
    LinearLayout mVideoGestureLayout;

    @InjectView(R.id.reload)
    Button mReload;

    /**
     * EXPAND while in landscape; showOrHideController animates the top bar only in this mode.
     */
    private PageType mCurrPageType;

    /**
     * The order matters: views must be injected before any init touches them, initIntroduceView
     * reads mCourseId and initOutLineView reads the login values before getCourseDetail sends
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        ButterKnife.inject(this);
        initNetReceiver();
        initBarTitle();
        initView();
        initIntroduceView();
        initOutLineView();
        getCourseDetail();
    }

    // Pauses online playback when wifi is lost and mobile-data playback was not allowed
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A wifi-play setting or an active wifi connection both allow playback to continue.
            boolean isWifiPlay = Utils.isSettingWifiAble(CourseDetailsActivity.this);
            boolean isWifiConnected = Utils.isWifiConnected(CourseDetailsActivity.this);

            // Pauses only when the user has not accepted mobile data and the video is actually
            // playing; mPlayState is set to STOP so that onInfo keeps the player paused if
            // buffering ends later.
            if (!isWifiPlay && !isWifiConnected && !mIsNoWifiPlay && mVideoView.isPlaying()) {
                mVideoView.pause();
                mPlayState = PlayState.STOP;
                setPlayState(PlayState.STOP);
                Toast.makeText(CourseDetailsActivity.this, R.string.wifi_disconnect, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so connectivity changes are watched
     * for the whole life of the page.
     */
    private void initNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myNetReceiver, filter);
    }

    /**
     * The favorite icon starts as not favorited and is corrected by detailIndBase when the detail
     * arrives.
     */
    private void initBarTitle() {
        mBackIcon.setVisibility(View.VISIBLE);
        mBarTitle.setVisibility(View.VISIBLE);
        mBackIcon.setImageResource(R.drawable.back);
        mBarTitle.setText(R.string.course_detail);
        mFavoriteIcon.setImageResource(R.drawable.un_favorite);
    }

    /**
     * Prepares the overlays and the player; the player callbacks all point at this activity.
     */
    private void initView() {

        mMenuIcon.setOnClickListener(mCourseMenuClickListener);
        // Alpha 110 of 255 makes the controller, buffering and gesture overlays semi-transparent
        // over the video.
        mVideoTopLayout.getBackground().setAlpha(110);
        mVideoBottomLayout.getBackground().setAlpha(110);
        mBufferingLayout.getBackground().setAlpha(110);
        mVideoGestureLayout.getBackground().setAlpha(110);

        // The portrait video height comes from Utils and is restored to the same value in
        // onConfigurationChanged.
        mVideoLayout.getLayoutParams().height = Utils.getVideoHeightPx(this);
        mOperateProgress = Utils.getDefineProgressDialog(this,R.string.please_wait);

        mOptions = new AVOptions();
        mOptions.setInteger("mediacodec", 0);
        // The player shows and hides mBufferingLayout itself; the info and error callbacks also
        // toggle it.
        mVideoView.setMediaBufferingIndicator(mBufferingLayout);
        mVideoView.setAVOptions(mOptions);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);
        // Making the container long-clickable lets its own touch handling consume ACTION_DOWN when
        // the gesture detector returns false, so the later move and up events keep arriving at the
        // listener.
        mAspectLayout.setOnTouchListener(mOnTouchVideoListener);
        mAspectLayout.setLongClickable(true);

        mVideoSeekBar.setOnSeekBarChangeListener(this);
        // The page starts in portrait with the shrink layout and the play icon.
        setPlayState(PlayState.PAUSE);
        setPageType(PageType.SHRINK);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mShareGvAdapter = new ShareGvAdapter(this);
        mGestureDetector = new GestureDetector(this, this);     //GestureDetector作用为我们处理触屏事件
        // With long press disabled, holding a finger still does not stop the detector from
        // reporting scrolls.
        mGestureDetector.setIsLongpressEnabled(false);

        mAudiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the login screen launched by the login checks; the credentials are
        // re-read and the whole detail is reloaded so purchase and favorite state reflect the new
        // user. The QQ share result is handed to the SDK, which reports it through ShareListener.
        switch (requestCode) {
            case 1:
                mStudentId = UserManager.getUserRowId(this);
                mSign = UserManager.getUserSign(this);
                getCourseDetail();
                break;
            case ShareKey.QQ_SHARE_REQUEST_CODE:
                ShareListener myListener = new ShareListener();
                Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
                break;
            default:
                break;

        }
    }

    /**
     * Reads the course id and tag from the launching intent and attaches the introduction-tab
     * adapters.
     */
    private void initIntroduceView() {

        Bundle extras = getIntent().getExtras();
        mCourseId = Utils.getExtrasByKey(extras, "courses_id");
        mTag = Utils.getExtrasByKey(extras, "tag_courses");

        mCourseDetailIndAdapter = new CoursesDetailsIndContentAdapter(this);
        mIndContentListView.setAdapter(mCourseDetailIndAdapter);

        mCourseDetailIndTeacherAdapter = new CoursesDetailsIndTeacherAdapter(this);
        mIndTeacherListView.setAdapter(mCourseDetailIndTeacherAdapter);

        mCombCoursesLvAdapter = new CombCoursesLvAdapter(this);
        mCombCourseListView.setAdapter(mCombCoursesLvAdapter);
        mCombCoursesLvAdapter.setOnItemCtgGvClickLitener(mItemClickListener);
    }

    /**
     * The three expandable lists share onGroupExpand, which does nothing; the adapters' own click
     * listeners route chapter taps to readyPlayVideo and download checks to
     * mOnDownLoadCheckListener.
     */
    private void initOutLineView() {

        mOutLineParentAdapter = new OutLineParentAdapter(this);
        mOutLineListView.setOnGroupExpandListener(this);
        mOutLineListView.setAdapter(mOutLineParentAdapter);
        mOutLineParentAdapter.setOnChildTreeViewClickListener(mOnOutLineChildClickListener);

        mVideoListAdapter = new VideoListAdapter(this);
        mVideoListView.setOnGroupExpandListener(this);
        mVideoListView.setAdapter(mVideoListAdapter);
        mVideoListAdapter.setOnItemClickLitener(mVideoListItemClickListener);

        mDownLoadAdapter = new DownLoadAdapter(this);
        mDownLoadListView.setOnGroupExpandListener(this);
        mDownLoadListView.setAdapter(mDownLoadAdapter);
        mDownLoadAdapter.setOnItemCheckedLitener(mOnDownLoadCheckListener);

        // Credentials are read here so they are set before onCreate calls getCourseDetail.
        mStudentId = UserManager.getUserRowId(this);
        mSign = UserManager.getUserSign(this);
    }

    /**
     * Called from every onResume, so the share APIs are recreated each time the page returns to
     * the foreground. Passing the current intent to handleWeiboResponse lets a Weibo result
     * carried by it reach onResponse.
     */
    private void initShare() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", false);
        mWxApi.registerApp("YOUR_WX_APP_ID");
        mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareApi.registerApp();
        mWeiboShareApi.handleWeiboResponse(getIntent(), this);
    }

    /**
     * Relies on mWeiboShareApi having been created by an earlier onResume; the new intent may
     * carry a Weibo share result.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareApi.handleWeiboResponse(intent, this);
    }

    /**
     * Rebuilds mAllDownLoadList from every row the download cursor returns, reading the video_id
     * column; a null or empty cursor leaves it empty. The adapter is then told which chapters
     * already exist, and select-all uses the same list to skip them.
     */
    private void getAllDownLoadVideoIds() {

        mAllDownLoadList.clear();

        Cursor cursor = DownLoadCursor.makeAllDownLoadCursor(this);

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                mAllDownLoadList.add(cursor.getString(cursor.getColumnIndexOrThrow("video_id")));
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        mDownLoadAdapter.setAllExistVideoItems(mAllDownLoadList);
    }

    /**
     * Registration is checked first because onResume runs on every return to the foreground and a
     * second register call for the same subscriber is rejected by EventBus.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A fresh foreground period starts reconnect delays from the base value again.
        mReqDelayMills = REQ_DELAY_MILLS;
        // Playback resumes from the saved position only when a chapter was playing and a nonzero
        // position was saved in onPause.
        if (mVideoView != null && !mCurrentPlayRowId.isEmpty() && mLastPosition != 0) {
            mVideoView.seekTo(mLastPosition);
            mVideoView.start();
        }

        // Downloads may have progressed while the page was away, so the existing ids and the
        // in-progress badge are reread.
        if (mIsDownLoadMode) {
            getAllDownLoadVideoIds();
            setDownLoadCacheText();
        }

        mIsPaused = false;
        initShare();
    }

    /**
     * Stops the progress loop and saves the position so onResume can continue from the same place.
     */
    @Override
    protected void onPause() {
        super.onPause();

        mVideoHandler.removeMessages(MSG_UPDATE_VIDEO_TIME);
        // Read before the pause below, so it records whether the video was running when the page
        // left.
        mIsPlayingBeforePause = mVideoView.isPlaying();

        // With no chapter playing there is no position worth saving and the icon is left as it is.
        if (mVideoView != null && !mCurrentPlayRowId.isEmpty()) {
            setPlayState(PlayState.PAUSE);
            mLastPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
        mIsPaused = true;
    }

    /**
     * Requests the course detail on a new thread and handles the result on the main thread. On
     * failure only the loading widgets are updated; the reload button's click calls this method
     * again.
     */
    private void getCourseDetail() {

        Utils.showLoading(mLoadingProgressBar,mReload,mLoadText,false);
        App.getGsonNetService().getCourseDetail(mCourseId, mStudentId, mSign)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        Utils.showLoading(mLoadingProgressBar,mReload,mLoadText,true);
                    }

                    @Override
                    public void onNext(CourseDetail courseDetail) {

                        // Stored before the outline request starts, because the outline callback
                        // reads IsOpenGroup, isPermissionCrouse and lastCharptName from it; the
                        // two requests therefore run one after the other.
                        mCourseDetail = courseDetail;
                        getCourseOutline();
                        detailIndShare(courseDetail);
                        detailIndBase(courseDetail);
                        detailIndContentList(courseDetail);
                        detailIndTeacherList(courseDetail);

                        // The combination section appears when either list has entries; the expand
                        // toggle appears only when there is more than one big course, since
                        // collapsed mode already shows one row.
                        if ((null != courseDetail.CrouseBigList && courseDetail.CrouseBigList.size() > 0) ||
                                (null != courseDetail.CrousePartList && courseDetail.CrousePartList.size() > 0)) {

                            if (null != courseDetail.CrouseBigList && courseDetail.CrouseBigList.size() > 1) {
                                mCombTurnBtn.setVisibility(View.VISIBLE);
                            }

                            mCombCourseLayout.setVisibility(View.VISIBLE);
                            mCombCoursesLvAdapter.addItems(courseDetail.CrouseBigList, courseDetail.CrousePartList);
                        }
                    }
                });
    }

    /**
     * Requests the outline; its success reveals the page content, decides purchase state and fills
     * the outline, video-list and download adapters.
     */
    private void getCourseOutline() {

        App.getGsonNetService().getCourseOutline(mCourseId, mStudentId, mSign)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseOutLine>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        Utils.showLoading(mLoadingProgressBar,mReload,mLoadText,true);
                    }

                    @Override
                    public void onNext(CourseOutLine courseOutLine) {

                        mLoadingProgressBar.hide();
                        mErrorLayout.setVisibility(View.GONE);
                        mFavoriteIcon.setVisibility(View.VISIBLE);
                        mMenuIcon.setVisibility(View.VISIBLE);
                        mCourseContentLayout.setVisibility(View.VISIBLE);
                        mBottomBuyLayout.setVisibility(View.VISIBLE);
                        mStudyHint.getBackground().setAlpha(200);

                        // Any value other than "false" disables the buy button and shows the
                        // not-yet-begun text; only "false" goes on to check permission.
                        if (mCourseDetail.IsOpenGroup.equalsIgnoreCase("false")) {

                            if (mCourseDetail.isPermissionCrouse.equalsIgnoreCase("true")) {//已购买

                                mBuyBtn.setVisibility(View.GONE);
                                mStudyHint.setVisibility(View.VISIBLE);
                                mPlayBtn.setVisibility(View.GONE);
                                mDownloadIcon.setVisibility(View.VISIBLE);
                                mVideoNoteImg.setVisibility(View.VISIBLE);
                                mVideoQuestionImg.setVisibility(View.VISIBLE);
                                // Set before formatFreeCourses below, which chooses the regular or
                                // trial outline by this flag.
                                mIsBuy = true;

                                // With a last chapter recorded, the start button continues study;
                                // lastCharptId is used by its click handler.
                                if (mCourseDetail.lastCharptName != null && !mCourseDetail.lastCharptName.isEmpty()) {
                                    mLastCharptText.setText(getString(R.string.last_study) + mCourseDetail.lastCharptName);
                                    mStartLearnBtn.setText(R.string.go_on_study);
                                }
                            } else {//未购买

                                mStudyHint.setVisibility(View.GONE);
                                mPlayBtn.setVisibility(View.VISIBLE);

                                mBuyBtn.setVisibility(View.VISIBLE);
                                mBuyBtn.setBackgroundResource(R.drawable.selector_green_green);
                                mBuyBtn.setEnabled(true);
                                mBuyBtn.setText(R.string.buy_now);
                            }
                        } else {

                            mStudyHint.setVisibility(View.GONE);
                            mPlayBtn.setVisibility(View.VISIBLE);

                            mBuyBtn.setVisibility(View.VISIBLE);
                            mBuyBtn.setBackgroundColor(getResources().getColor(R.color.color_black_4));
                            mBuyBtn.setEnabled(false);
                            mBuyBtn.setText(R.string.un_begin_course);
                        }

                        // Must run after the purchase branch above has set mIsBuy.
                        formatFreeCourses(courseOutLine);

                        // Pages opened with the outline tag land on the outline tab instead of the
                        // introduction.
                        if (mTag.equals("tag_courses")) {
                            outlineBtnClick();
                        }
                    }
                });
    }

    /**
     * Builds the outline and video-list data. When not bought, each free course becomes one
     * outline entry and all of them form a trial group placed first; the server's regular courses
     * always follow. When bought, each course's chapters across all its outlines are flattened
     * into one list, for example outlines of 2 and 3 chapters give one list of 5.
     */
    private void formatFreeCourses(CourseOutLine result) {

        mCourseList.clear();
        mOutlineList.clear();
        mRegularVideoParentList.clear();
        mRegularCharpterList.clear();

        if (!mIsBuy) {
            for (int i = 0; i < result.FreeCourse.size(); i++) {
                mCharpterList.clear();
                // Each PartNameList entry is a list whose element 1 and element 0 are passed, in
                // that order, after "" and "true" to setFreeCharpterList.
                for (int j = 0; j < result.FreeCourse.get(i).PartNameList.size(); j++) {
                    mCharpterList.add(CourseOutLine.setFreeCharpterList("", "true",
                            result.FreeCourse.get(i).PartNameList.get(j).get(1), result.FreeCourse.get(i).PartNameList.get(j).get(0)));
                }
                mOutlineList.add(CourseOutLine.setFreeOutlineList(result.FreeCourse.get(i).ProductName, mCharpterList));
            }
            mCourseList.add(CourseOutLine.setFreeCoursesList(getString(R.string.test_listener), mOutlineList));
        }

        mCourseList.addAll(result.CourseList);
        mOutLineParentAdapter.addParentItems(mCourseList, result.SeenPartList, mIsBuy);

        // Free users get the free courses in the video list; the download adapter is filled only
        // for bought courses, so the download panel lists nothing otherwise.
        if (!mIsBuy) {
            mVideoListAdapter.addFreeItems(result.FreeCourse, true);
        } else {
            for (int i = 0; i < result.CourseList.size(); i++) {
                List<CourseOutLine.CourseListBean.OutlineListBean.CharpterListBean> regularCharpter = new ArrayList<>();
                for (int j = 0; j < result.CourseList.get(i).OutlineList.size(); j++) {
                    regularCharpter.addAll(result.CourseList.get(i).OutlineList.get(j).CharpterList);
                }
                mRegularCharpterList.add(regularCharpter);
                mRegularVideoParentList.add(result.CourseList.get(i).ProductName);
            }
            mVideoListAdapter.addRegularItems(mRegularVideoParentList, mRegularCharpterList, false);
            mDownLoadAdapter.addRegularItems(mRegularVideoParentList, mRegularCharpterList);
        }

        // Recomputed after the lists are rebuilt, so it is "0" when the course is not bought.
        mTotalCount = getVideoItemCount();
    }

    /**
     * Adds the sizes of the per-course chapter lists: [[a, b], [c, d, e]] gives "5"; an empty list
     * gives "0".
     */
    private String getVideoItemCount() {
        int count = 0;
        for (int i = 0; i < mRegularCharpterList.size(); i++) {
            count += mRegularCharpterList.get(i).size();
        }
        return String.valueOf(count);
    }

    /**
     * The share target page is a fixed address with the course id appended and a trailing "&".
     */
    private void detailIndShare(CourseDetail result) {

        mShareTitle = result.courseName;
        mShareSummary = result.courseIntroduce;
        mShareImageUrl = result.cover2;
        mShareTargetUrl = "http://m.course-site.example/mobile/www/index.aspx#/coursedetail/" + result.courseId + "&";
    }

    /**
     * Fills the header and price fields. Teachers are joined with "、", so ["A", "B", "C"] becomes
     * "A、B、C"; an empty teacher list hides the teacher row. A price of "0" shows the free text in
     * both places; otherwise the bottom bar shortens prices longer than four characters to the
     * first three plus "...", so "1299.00" becomes "129..." while the introduction keeps the full
     * price.
     */
    private void detailIndBase(CourseDetail result) {

        mTeachers = "";
        ImageOptions.showLoaderImage(this, result.cover, mCover);

        if (result.favorite.equalsIgnoreCase("true")) {
            mIsFavorite = true;
            mFavoriteIcon.setImageResource(R.drawable.favorited);
        } else {
            mIsFavorite = false;
            mFavoriteIcon.setImageResource(R.drawable.un_favorite);
        }

        if (result.isCourseFlowers.equalsIgnoreCase("true")) {
            mIsFlower = true;
            mIndFlowersIcon.setImageResource(R.drawable.flowered);
        } else {
            mIsFlower = false;
            mIndFlowersIcon.setImageResource(R.drawable.un_flower);
        }

        mIndCourseName.setText(result.courseName);

        if (result.teacher.size() <= 0) {
            mIndTeacherLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < result.teacher.size(); i++) {
                if (i == result.teacher.size() - 1) {
                    mTeachers += result.teacher.get(i);
                } else {
                    mTeachers += result.teacher.get(i) + "、";
                }
            }
            mIndTeacherName.setText(mTeachers);
        }

        mIndHour.setText(result.classHours);
        mIndPeriod.setText(result.period);
        mIndFlowersText.setText(result.flowers);
        if (result.price.equalsIgnoreCase("0")) {
            mIndCoursePriceText.setVisibility(View.GONE);
            mAllPriceText.setVisibility(View.GONE);
            mIndCoursePrice.setText(R.string.free);
            mAllPrice.setText(R.string.free);
        } else {
            mIndCoursePriceText.setVisibility(View.VISIBLE);
            mAllPriceText.setVisibility(View.VISIBLE);
            mIndCoursePrice.setText(result.price);
            String price = result.price;
            if (result.price.length() > 4) {
                price = result.price.substring(0, 3) + "...";
            }
            mAllPrice.setText(price);
        }
    }

    /**
     * Produces five entries in fixed order: introduction, teaching goal, material introduction,
     * strength and an empty string; the adapter also receives the teacher count.
     */
    private void detailIndContentList(CourseDetail result) {

        mDetailIndContList.clear();
        for (int i = 0; i < mDetailIndContentNum; i++) {

            if (i == 0) {
                mDetailIndContList.add(result.courseIntroduce);
            } else if (i == 1) {
                mDetailIndContList.add(result.teachingGoal);
            } else if (i == 2) {
                mDetailIndContList.add(result.materialIntroduce);
            } else if (i == 3) {
                mDetailIndContList.add(result.courseStrength);
            } else if (i == 4) {
                mDetailIndContList.add("");
            }
        }

        mCourseDetailIndAdapter.addItems(mDetailIndContList, result.teacher.size());
    }

    /**
     * Teacher photos and introductions are passed as two parallel lists.
     */
    private void detailIndTeacherList(CourseDetail result) {

        mCourseDetailIndTeacherAdapter.addItems(result.teacherPath, result.teacherIntroduce);
    }

    /**
     * Each combination course opens its own detail page through Utils.
     */
    CombCoursesLvAdapter.ItemViewClickEvent mItemClickListener = new CombCoursesLvAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(View view, String id) {
            Utils.intentToCoursesDetailActivity(CourseDetailsActivity.this, id);
        }
    };

    View.OnClickListener mCourseMenuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showCoursePopMenu();
        }
    };

    /**
     * Inflates a new menu layout on every call; the note and question entries and their dividers
     * are made visible only when the course is bought. A non-null background together with
     * focusable and outside-touchable lets a tap outside the popup or the back key dismiss it.
     */
    private void showCoursePopMenu() {

        View view = View.inflate(this.getApplicationContext(), R.layout.course_pop_menu, null);
        LinearLayout note_layout = (LinearLayout) view.findViewById(R.id.note_layout);
        LinearLayout question_layout = (LinearLayout) view.findViewById(R.id.question_layout);
        LinearLayout share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
        View view1 = view.findViewById(R.id.line1);
        View view2 = view.findViewById(R.id.line2);

        if (mIsBuy) {
            note_layout.setVisibility(View.VISIBLE);
            question_layout.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        }

        note_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCoursePopMenu != null && mCoursePopMenu.isShowing()) {
                    mCoursePopMenu.dismiss();
                }
                intentNoteQuestion(true);
            }
        });

        question_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCoursePopMenu != null && mCoursePopMenu.isShowing()) {
                    mCoursePopMenu.dismiss();
                }
                intentNoteQuestion(false);
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopMenu();
            }
        });

        if (mCoursePopMenu == null) {
            mCoursePopMenu = new PopupWindow(this);
            mCoursePopMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mCoursePopMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mCoursePopMenu.setBackgroundDrawable(new BitmapDrawable());
            mCoursePopMenu.setFocusable(true);
            mCoursePopMenu.setOutsideTouchable(true);
        }

        mCoursePopMenu.setContentView(view);
        mCoursePopMenu.showAsDropDown(mMenuIcon, 0, 0);
        mCoursePopMenu.update();
    }

    /**
     * Notes and questions attach to a playing chapter, so with nothing playing only a toast is
     * shown. The current position in ms and the chapter row id go to the next screen.
     */
    private void intentNoteQuestion(boolean isNote) {

        if (mCurrentPlayRowId.isEmpty()) {
            Toast.makeText(this, R.string.have_not_study, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, NoteQuestionActivity.class);
            intent.putExtra("is_note_tag", isNote);
            intent.putExtra("note_ques_courseid", mCourseId);
            intent.putExtra("note_video_time", mCurrentPlayTime);
            intent.putExtra("note_chaptid", mCurrentPlayRowId);
            startActivity(intent);
        }
    }

    @OnClick({R.id.back_icon, R.id.start_learn_btn, R.id.select_all_btn, R.id.comb_turn_btn,
            R.id.outline_btn, R.id.introduce_btn, R.id.v_play, R.id.download, R.id.reload,
            R.id.video_back, R.id.video_note_img, R.id.phone_consult, R.id.buy_btn,
            R.id.video_state_img, R.id.video_full_img, R.id.favorite, R.id.introduce_flowers_icon,
            R.id.view_download_btn, R.id.download_hide_img, R.id.service_online, R.id.view_cache_layout,
            R.id.video_menu_img, R.id.video_question_img})
    public void onClick(View v) {
        // Several branches share one login check: a nonempty user row id, a nonempty sign and
        // signState "true". Failing it opens the login screen with request code 1, which
        // onActivityResult answers by reloading the page.
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
            // While the chapter list is open the auto-hide message is removed so the controls
            // stay; closing the list restarts the hide timer. The flag must change before
            // onSwitchVideoList, which reads it.
            case R.id.video_menu_img:
                if (!mIsVideoListShow) {
                    mIsVideoListShow = true;
                    mVideoHandler.removeMessages(MSG_SHOW_HIDE_CONTROLLER);
                } else {
                    mIsVideoListShow = false;
                    resetHideTimer();
                }
                onSwitchVideoList();
                break;
            case R.id.start_learn_btn:

                if (UserManager.getUserRowId(this).isEmpty() || UserManager.getUserSign(this).isEmpty() || !mCourseDetail.signState.equalsIgnoreCase("true")) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1);
                } else {
                    // A saved last chapter is resumed with isFree "true", so playVideo requests
                    // its URL even when mIsBuy is false; otherwise the first chapter of the
                    // outline plays.
                    if (mCourseDetail.lastCharptId != null && !mCourseDetail.lastCharptId.isEmpty()) {
                        readyPlayVideo(mCourseDetail.lastCharptId, mCourseDetail.lastCharptName, "true");
                    } else {
                        playNewVideo();
                    }
                }
                break;
            case R.id.v_play:
                if (UserManager.getUserRowId(this).isEmpty() || UserManager.getUserSign(this).isEmpty() || !mCourseDetail.signState.equalsIgnoreCase("true")) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1);
                } else {
                    playNewVideo();
                }
                break;
            case R.id.view_cache_layout:
                startActivity(new Intent(this, DownLoadManagerActivity.class));
                break;
            case R.id.video_back:
                onVideoWindowTurn();
                break;
            case R.id.video_note_img:
                intentNoteQuestion(true);
                break;
            case R.id.video_question_img:
                intentNoteQuestion(false);
                break;
            // Toggling is ignored when neither the wifi-play setting, a wifi connection nor
            // accepted mobile data allows streaming.
            case R.id.video_state_img:
                boolean isWifiPlay = Utils.isSettingWifiAble(CourseDetailsActivity.this);
                boolean isWifiConnected = Utils.isWifiConnected(CourseDetailsActivity.this);

                if (isWifiPlay || isWifiConnected || mIsNoWifiPlay) {
                    onPlayTurn();
                }
                break;
            case R.id.video_full_img:
                onVideoWindowTurn();
                break;
            case R.id.introduce_btn:
                introduceBtnClick();
                break;
            case R.id.outline_btn:
                outlineBtnClick();
                break;
            case R.id.introduce_flowers_icon:

                if (UserManager.getUserRowId(this).isEmpty() || UserManager.getUserSign(this).isEmpty() || !mCourseDetail.signState.equalsIgnoreCase("true")) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1);
                } else {
                    flowerOnTurn();
                }
                break;
            // Collapsed mode shows one row; expanded mode shows as many rows as there are big
            // courses.
            case R.id.comb_turn_btn:
                if (mIsExpand) {
                    mIsExpand = false;
                    mCombTurnBtn.setText(R.string.more);
                    mCombCoursesLvAdapter.setShowCount(1);
                } else {
                    mIsExpand = true;
                    mCombTurnBtn.setText(R.string.pack);
                    mCombCoursesLvAdapter.setShowCount(mCourseDetail.CrouseBigList.size());
                }
                break;
            // The button's own text holds the selection state: it reads select_all until
            // everything is selected.
            case R.id.select_all_btn:
                String selectAlled = mDownLoadSelectAllBtn.getText().toString();

                if (selectAlled.equals(getString(R.string.select_all))) {
                    selectAllDownLoaded();
                } else {
                    cancelSelectAllDownLoaded();
                }
                break;
            case R.id.download_hide_img:
                hideDownLoadLayout();
                break;
            case R.id.view_download_btn:
                startDownLoad();
                break;
            case R.id.service_online:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_view_url", "http://m.course-site.example/mobile/www/doyookefuapp.html");
                startActivity(intent);
                break;
            case R.id.phone_consult:
                Utils.contactDialog(this);
                break;
            case R.id.buy_btn:
                if (UserManager.getUserRowId(this).isEmpty() || UserManager.getUserSign(this).isEmpty() || !mCourseDetail.signState.equalsIgnoreCase("true")) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1);
                } else {
                    Utils.courseBuyDialog(this, mCourseId);
                }
                break;
            case R.id.favorite:
                if (UserManager.getUserRowId(this).isEmpty() || UserManager.getUserSign(this).isEmpty() || !mCourseDetail.signState.equalsIgnoreCase("true")) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1);
                } else {
                    favoriteOnTurn();
                }
                break;
            case R.id.download:
                showDownLoadLayout();
                break;
            case R.id.reload:
                getCourseDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Maps grid positions to targets: 0 QQ, 1 WX chat, 2 WX timeline, 3 QQ with the Qzone flag, 4
     * Weibo. Reordering the adapter's items changes which share runs. The popup is dismissed first
     * so the share app opens over the page.
     */
    AdapterView.OnItemClickListener mShareGridViewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (mSharePopupWindow != null && mSharePopupWindow.isShowing()) {
                mSharePopupWindow.dismiss();
            }
            switch (position) {
                case 0:
                    shareQQZone(false);
                    break;
                case 1:
                    shareWX(false);
                    break;
                case 2:
                    shareWX(true);
                    break;
                case 3:
                    shareQQZone(true);
                    break;
                case 4:
                    shareWeiBo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Closes the course menu, then shows a full-screen popup whose dimmed background fades in
     * while the panel slides up. Tapping the background or the hide icon starts the exit
     * animation.
     */
    private void showSharePopMenu() {

        if (mCoursePopMenu != null && mCoursePopMenu.isShowing()) {
            mCoursePopMenu.dismiss();
        }

        View view = View.inflate(this.getApplicationContext(), R.layout.share_popup_menu, null);

        final RelativeLayout sharePop = (RelativeLayout) view.findViewById(R.id.share_pop);
        ImageView shareHideImg = (ImageView) view.findViewById(R.id.share_hide_img);
        MyGridView shareGridView = (MyGridView) view.findViewById(R.id.share_gridview);

        view.clearAnimation();
        sharePop.clearAnimation();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSharePop(sharePop);
            }
        });

        // consumes clicks so they do not reach the dismissing background
        sharePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        shareHideImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSharePop(sharePop);
            }
        });
        shareGridView.setAdapter(mShareGvAdapter);
        shareGridView.setOnItemClickListener(mShareGridViewItemClick);
        mShareGvAdapter.notifyDataSetChanged();

        view.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_in));
        sharePop.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_enter_from_bottom));

        if (mSharePopupWindow == null) {
            mSharePopupWindow = new PopupWindow(this);
            mSharePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mSharePopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mSharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mSharePopupWindow.setFocusable(true);
            mSharePopupWindow.setOutsideTouchable(true);
        }

        mSharePopupWindow.setContentView(view);
        mSharePopupWindow.showAtLocation(mBarTitle, Gravity.BOTTOM, 0, 0);
        mSharePopupWindow.update();
    }

    /**
     * The panel is hidden and given an exit animation; the window itself is dismissed only in
     * onAnimationEnd, so it stays on screen until the animation has finished.
     */
    private void hideSharePop(RelativeLayout sharePop) {

        sharePop.setVisibility(View.GONE);
        Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.anim_exit_from_bottom);

        animationBottom.setAnimationListener(new AnimationImp() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mSharePopupWindow.dismiss();
            }
        });
        sharePop.startAnimation(animationBottom);

    }

    /**
     * Empty listener so anonymous subclasses need override only onAnimationEnd.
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
     * The content below is hidden only when the enter animation ends, so the page stays visible
     * behind the sliding panel. The existing ids, the in-progress count and a cleared selection
     * are loaded each time the panel opens.
     */
    private void showDownLoadLayout() {
        mIsDownLoadMode = true;
        mBottomBuyLayout.setVisibility(View.GONE);
        mDownLoadLayout.setVisibility(View.VISIBLE);
        mDownLoadLayout.clearAnimation();

        Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.anim_enter_from_bottom);
        animationBottom.setAnimationListener(new AnimationImp() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mContentLayout.setVisibility(View.GONE);
            }
        });
        mDownLoadLayout.startAnimation(animationBottom);

        getAllDownLoadVideoIds();
        setDownLoadCacheText();
        cancelSelectAllDownLoaded();
    }

    /**
     * Clears the selection on close so reopening the panel starts empty.
     */
    private void hideDownLoadLayout() {

        mIsDownLoadMode = false;
        mBottomBuyLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.VISIBLE);
        cancelSelectAllDownLoaded();
        mDownLoadLayout.setVisibility(View.GONE);
        mDownLoadLayout.clearAnimation();

        Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.anim_exit_from_bottom);
        mDownLoadLayout.startAnimation(animationBottom);
    }

    /**
     * Switches to the introduction tab by swapping visibility and the green highlight.
     */
    private void introduceBtnClick() {

        mIntroduceLayout.setVisibility(View.VISIBLE);
        mOutLineListView.setVisibility(View.GONE);
        mIntroduceBtn.setTextColor(getResources().getColor(R.color.color_green));
        mIntroduceLine.setBackgroundColor(getResources().getColor(R.color.color_green));
        mOutLineBtn.setTextColor(getResources().getColor(R.color.color_black_1));
        mOutLineLine.setBackgroundColor(getResources().getColor(R.color.color_black_bg));
    }

    /**
     * Mirror of introduceBtnClick for the outline tab.
     */
    private void outlineBtnClick() {

        mIntroduceLayout.setVisibility(View.GONE);
        mOutLineListView.setVisibility(View.VISIBLE);
        mIntroduceBtn.setTextColor(getResources().getColor(R.color.color_black_1));
        mIntroduceLine.setBackgroundColor(getResources().getColor(R.color.color_black_bg));
        mOutLineBtn.setTextColor(getResources().getColor(R.color.color_green));
        mOutLineLine.setBackgroundColor(getResources().getColor(R.color.color_green));
    }

    /**
     * Removes or adds a flower depending on mIsFlower. The flag, icon and count change only when
     * the server answers "true"; errors are only logged and leave everything as it was.
     */
    private void flowerOnTurn() {

        if (mIsFlower) {
            App.getGsonNetService().postRemoveFlower(mCourseId, mStudentId, mSign)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AddRemoveFlower>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(e);
                        }

                        @Override
                        public void onNext(AddRemoveFlower addRemoveFlower) {

                            if (addRemoveFlower.struts.equalsIgnoreCase("true")) {
                                mIsFlower = false;
                                mIndFlowersIcon.setImageResource(R.drawable.un_flower);
                                // The displayed count is parsed and adjusted locally instead of
                                // refetched, so "12" becomes "11".
                                mIndFlowersText.setText(String.valueOf(Integer.parseInt(mIndFlowersText.getText().toString()) - 1));
                            }
                        }
                    });
        } else {
            App.getGsonNetService().postAddFlower(mCourseId, mStudentId, mSign)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AddRemoveFlower>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(e);
                        }

                        @Override
                        public void onNext(AddRemoveFlower addRemoveFlower) {

                            if (addRemoveFlower.struts.equalsIgnoreCase("true")) {
                                mIsFlower = true;
                                mIndFlowersIcon.setImageResource(R.drawable.flowered);
                                // Local increment, so "12" becomes "13".
                                mIndFlowersText.setText(String.valueOf(Integer.parseInt(mIndFlowersText.getText().toString()) + 1));
                            }
                        }
                    });
        }
    }

    /**
     * Same pattern as flowerOnTurn for the favorite flag and icon; there is no count to adjust.
     */
    private void favoriteOnTurn() {

        if (mIsFavorite) {
            App.getGsonNetService().postDelFavorite(mCourseId, mStudentId, mSign)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AddDelFavorite>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(e);
                        }

                        @Override
                        public void onNext(AddDelFavorite addDelFavorite) {
                            if (addDelFavorite.struts.equalsIgnoreCase("true")) {
                                mIsFavorite = false;
                                mFavoriteIcon.setImageResource(R.drawable.un_favorite);
                            }
                        }
                    });
        } else {

            App.getGsonNetService().postAddFavorite(mCourseId, mStudentId, mSign)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AddDelFavorite>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(e);
                        }

                        @Override
                        public void onNext(AddDelFavorite addDelFavorite) {
                            if (addDelFavorite.struts.equalsIgnoreCase("true")) {
                                mIsFavorite = true;
                                mFavoriteIcon.setImageResource(R.drawable.favorited);
                            }
                        }
                    });
        }
    }

    /**
     * Turns QQ share callbacks into toasts; used both for the direct share call and for results
     * delivered through onActivityResult.
     */
    private class ShareListener implements IUiListener {
        @Override
        public void onCancel() {
            Toast.makeText(CourseDetailsActivity.this, R.string.share_cancel, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object arg0) {
            Toast.makeText(CourseDetailsActivity.this, R.string.share_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError arg0) {
            Toast.makeText(CourseDetailsActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sharing stops with a toast when the QQ package is not installed. The image address is added
     * only when it starts with "http", and the Qzone flag opens Qzone for the same share.
     */
    private void shareQQZone(boolean isShareQZone) {

        if (!Utils.checkApkExist(this, "com.tencent.mobileqq")) {
            Toast.makeText(this, R.string.qq_not_install, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.ready_share, Toast.LENGTH_SHORT).show();

            ShareListener myListener = new ShareListener();
            Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, mShareTitle);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, mShareSummary);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mShareTargetUrl);

            if (mShareImageUrl.startsWith("http")) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, mShareImageUrl);
            }

            if (isShareQZone) {
                params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
            }
            mTencent.shareToQQ(this, params, myListener);
        }
    }

    /**
     * The message is built and sent on a new thread, so fetching the thumbnail through
     * getThumbBitmap happens off the main thread; any exception is only printed. isShareFriend
     * true sends to the timeline scene, false to a chat session.
     */
    private void shareWX(final boolean isShareFriend) {
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(this, R.string.wx_not_install, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.ready_share, Toast.LENGTH_SHORT).show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = mShareTargetUrl;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = mShareTitle;
                        msg.description = mShareSummary;
                        msg.thumbData = Util.bmpToByteArray(Utils.getThumbBitmap(CourseDetailsActivity.this, mShareImageUrl), true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = isShareFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        mWxApi.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Gives each request a tag made from the type and the current time in ms, for example
     * "webpage" followed by the millisecond count.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds text, image and webpage parts on a new thread, using the same thumbnail bitmap for
     * the image and the webpage preview; the result arrives later in onResponse.
     */
    private void shareWeiBo() {

        if (!mWeiboShareApi.isWeiboAppInstalled()) {
            Toast.makeText(this, R.string.weibo_not_install, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.ready_share, Toast.LENGTH_SHORT).show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = Utils.getThumbBitmap(CourseDetailsActivity.this, mShareImageUrl);
                        WebpageObject webpageObject = new WebpageObject();
                        webpageObject.identify = Utility.generateGUID();
                        webpageObject.title = mShareTitle;
                        webpageObject.description = mShareSummary;
                        webpageObject.setThumbImage(bitmap);
                        webpageObject.actionUrl = mShareTargetUrl;
                        webpageObject.defaultText = getString(R.string.app_name);
                        TextObject textObject = new TextObject();
                        textObject.text = getString(R.string.weibo_share_text) + " ";
                        ImageObject imageObject = new ImageObject();
                        imageObject.setImageObject(bitmap);
                        WeiboMultiMessage msg = new WeiboMultiMessage();
                        msg.textObject = textObject;
                        msg.imageObject = imageObject;
                        msg.mediaObject = webpageObject;
                        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                        request.transaction = String.valueOf(System.currentTimeMillis());
                        request.multiMessage = msg;
                        mWeiboShareApi.sendRequest(CourseDetailsActivity.this, request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Reports the playing chapter as the last studied one; called once per started video after
     * five minutes of position. Errors are ignored and the reply is only logged.
     */
    private void updateLastCharptId() {

        App.getGsonNetService().postUpdateLastCharptId(mStudentId, mCourseId, mCurrentPlayRowId)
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
                    public void onNext(String s) {
                        L.d("updateLastCharptId:" + s);
                    }
                });
    }

    /**
     * Reports progress for the playing chapter; called once per started video when 80% of it is
     * reached. Errors are ignored.
     */
    private void updateCourseProgress() {
        App.getGsonNetService().postUpdateCourseProgress(mStudentId, mCourseId, mCurrentPlayRowId)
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
                    public void onNext(String s) {
                        L.d("updateCourseProgress:" + s);
                    }
                });
    }

    /**
     * EventBus delivers to this method name on the main thread. Events refresh the in-progress
     * badge only when the page is in the foreground, the download panel is open and the action
     * type is 2.
     */
    public void onEventMainThread(Event event) {

        if (!mIsPaused) {
            if (mIsDownLoadMode) {
                switch (event.getActionType()) {
                    case 2:
                        setDownLoadCacheText();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Counts the rows the downloading cursor returns and shows that number as a badge, hiding it
     * at zero; the cursor is closed whether it was empty or not.
     */
    private void setDownLoadCacheText() {

        int count = 0;

        Cursor cursor = DownLoadCursor.makeDownLoadingCursor(this);

        if (cursor != null && cursor.getCount() > 0) {
            count = cursor.getCount();
        }

        if (cursor != null) {
            cursor.close();
        }

        if (count > 0) {
            mDownLoadCacheCountText.setVisibility(View.VISIBLE);
            mDownLoadCacheCountText.setText(String.valueOf(count));
        } else {
            mDownLoadCacheCountText.setVisibility(View.GONE);
        }
    }

    /**
     * The button text flips at once, but the selection is built only when bought chapters exist,
     * so for a course that is not bought only the text changes. A map is built for every chapter
     * not already downloaded, with three_position being its index in the flattened course list,
     * and the adapter receives the full selection after the background loop ends.
     */
    private void selectAllDownLoaded() {

        mDownLoadSelectAllBtn.setText(R.string.cancel_select_all);

        if (mRegularCharpterList != null && !mRegularCharpterList.isEmpty()) {
            mOperateProgress.show();
            new AsyncTask<Integer, Integer, String>() {

                @Override
                protected String doInBackground(Integer... params) {

                    for (int i = 0; i < mRegularCharpterList.size(); i++) {
                        for (int j = 0; j < mRegularCharpterList.get(i).size(); j++) {

                            if (!mAllDownLoadList.contains(mRegularCharpterList.get(i).get(j).uuRowId)) {

                                Map<String, String> downloadMap = new HashMap<>();
                                downloadMap.put("first_title", mCourseDetail.courseName);
                                downloadMap.put("cover", mCourseDetail.cover);
                                downloadMap.put("second_title", mRegularVideoParentList.get(i));
                                downloadMap.put("three_title", mRegularCharpterList.get(i).get(j).minChapter);
                                downloadMap.put("three_position", String.valueOf(j));
                                downloadMap.put("total_count", mTotalCount);
                                downloadMap.put("video_id", mRegularCharpterList.get(i).get(j).uuRowId);
                                downloadMap.put("video_time", mRegularCharpterList.get(i).get(j).videoTime);
                                downloadMap.put("download_state", "1_wait");

                                if (!mDownLoadList.contains(downloadMap)) {
                                    mDownLoadList.add(downloadMap);
                                }
                            }
                        }
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    mOperateProgress.dismiss();
                    mDownLoadAdapter.setSelectVideoItems(mDownLoadList);
                }
            }.execute();
        }
    }

    /**
     * Resets the button text and selection and tells the adapter, so all checkboxes clear.
     */
    private void cancelSelectAllDownLoaded() {

        mDownLoadSelectAllBtn.setText(R.string.select_all);
        mDownLoadList.clear();
        mDownLoadAdapter.setSelectVideoItems(mDownLoadList);
    }

    DownLoadAdapter.ItemCheckedListener mOnDownLoadCheckListener = new DownLoadAdapter.ItemCheckedListener() {
        @Override
        public void onItemChecked(String childPosition, String productName, String uuRowId, String chapterName, String videoTime, boolean isChecked) {

            // Unchecking removes the first entry with the same video_id; checking adds a map with
            // the same keys as select-all unless an identical map is already selected.
            if (!isChecked) {
                for (int i = 0; i < mDownLoadList.size(); i++) {
                    if (mDownLoadList.get(i).get("video_id").equals(uuRowId)) {
                        mDownLoadList.remove(i);
                        break;
                    }
                }
            } else {
                Map<String, String> downloadMap = new HashMap<>();
                downloadMap.put("first_title", mCourseDetail.courseName);
                downloadMap.put("cover", mCourseDetail.cover);
                downloadMap.put("second_title", productName);
                downloadMap.put("three_title", chapterName);
                downloadMap.put("three_position", childPosition);
                downloadMap.put("total_count", mTotalCount);
                downloadMap.put("video_id", uuRowId);
                downloadMap.put("video_time", videoTime);
                downloadMap.put("download_state", "1_wait");
                if (!mDownLoadList.contains(downloadMap)) {
                    mDownLoadList.add(downloadMap);
                }
            }

            mDownLoadAdapter.setSelectVideoItems(mDownLoadList);
        }
    };

    /**
     * Does nothing with an empty selection. Each selected map becomes one row through
     * SqlUtils.insertItem, with an empty three_position stored as 0. Afterwards the existing ids
     * are reloaded so the new rows show as downloaded, the selection is cleared, the download
     * service is started and the badge is updated.
     */
    private void startDownLoad() {
        if (mDownLoadList.size() > 0) {
            mOperateProgress.show();
            new AsyncTask<Integer, Integer, String>() {

                @Override
                protected String doInBackground(Integer... params) {

                    for (int i = 0; i < mDownLoadList.size(); i++) {

                        Map<String, String> map = mDownLoadList.get(i);

                        String first_title = map.get("first_title");
                        String cover = map.get("cover");
                        String second_title = map.get("second_title");
                        String three_title = map.get("three_title");
                        String three_position = map.get("three_position");
                        String total_count = map.get("total_count");
                        String video_id = map.get("video_id");
                        String video_time = map.get("video_time");
                        String download_state = map.get("download_state");

                        SqlUtils.insertItem(CourseDetailsActivity.this, cover, first_title, second_title, three_title, three_position.isEmpty() ? 0 : Integer.parseInt(three_position),
                                total_count, video_id, video_time, download_state, mCourseId);
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(String s) {

                    mOperateProgress.dismiss();
                    getAllDownLoadVideoIds();
                    cancelSelectAllDownLoaded();
                    startService(new Intent(CourseDetailsActivity.this, DownLoadService.class));
                    setDownLoadCacheText();
                }
            }.execute();
        }
    }

    /**
     * Plays the first chapter of the first outline group; for a course that is not bought this is
     * the first trial chapter. If any level of the list is empty, nothing happens.
     */
    private void playNewVideo() {

        if (mCourseList != null && mCourseList.size() > 0 && mCourseList.get(0).OutlineList != null && mCourseList.get(0).OutlineList.size() > 0
                && mCourseList.get(0).OutlineList.get(0).CharpterList != null && mCourseList.get(0).OutlineList.get(0).CharpterList.size() > 0) {
            String uuRowId = mCourseList.get(0).OutlineList.get(0).CharpterList.get(0).uuRowId;
            String minChapter = mCourseList.get(0).OutlineList.get(0).CharpterList.get(0).minChapter;
            String isFree = mCourseList.get(0).OutlineList.get(0).CharpterList.get(0).isFree;
            readyPlayVideo(uuRowId, minChapter, isFree);
        }
    }

    /**
     * After the login check, a chapter whose file exists locally plays from the download folder as
     * "<uuRowId>.mp4" with no network or purchase check. Otherwise streaming needs the wifi
     * setting, a wifi connection or earlier mobile-data consent; without them a dialog asks first,
     * and accepting sets mIsNoWifiPlay for later plays too. Cancel just closes the dialog.
     */
    private void readyPlayVideo(final String uuRowId, final String chapterName, final String isFree) {

        if (UserManager.getUserRowId(this).isEmpty() || UserManager.getUserSign(this).isEmpty() || !mCourseDetail.signState.equalsIgnoreCase("true")) {
            startActivityForResult(new Intent(this, LoginActivity.class), 1);
        } else {
            if (SqlUtils.isLocalVideoExist(this, uuRowId)) {
                startVideoPlay(DownLoadUtils.getDownLoadPath(this) + "/" + uuRowId + ".mp4", chapterName);
                mCurrentPlayRowId = uuRowId;
                if (mVideoListAdapter != null) {
                    mVideoListAdapter.setCurrentPlayRowId(uuRowId);
                }
            } else {
                boolean isWifiPlay = Utils.isSettingWifiAble(CourseDetailsActivity.this);
                boolean isWifiConnected = Utils.isWifiConnected(CourseDetailsActivity.this);
                if (isWifiPlay || isWifiConnected || mIsNoWifiPlay) {
                    playVideo(uuRowId, chapterName, isFree);
                } else {
                    // ask before streaming over mobile data
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.point_out);
                    builder.setMessage(R.string.no_wifi_continue);
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mIsNoWifiPlay = true;
                            playVideo(uuRowId, chapterName, isFree);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.create().show();
                }
            }
        }
    }

    /**
     * The URL is requested only when the course is bought or the chapter is free; otherwise the
     * call does nothing. mCurrentPlayRowId changes only after the URL arrives, and a failed
     * request is only logged.
     */
    private void playVideo(final String uuRowId, final String chapterName, String isFree) {

        if (mIsBuy || isFree.equalsIgnoreCase("true")) {
            App.getGsonNetService().getVideoUrl(uuRowId).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(e);
                        }

                        @Override
                        public void onNext(String s) {
                            startVideoPlay(s, chapterName);
                            mCurrentPlayRowId = uuRowId;
                            if (mVideoListAdapter != null) {
                                mVideoListAdapter.setCurrentPlayRowId(uuRowId);
                            }
                        }
                    });
        }
    }


    /**
     * Required by the listener interface; the three lists need no action on expand.
     */
    @Override
    public void onGroupExpand(int groupPosition) {

    }

    VideoListAdapter.ItemViewClickEvent mVideoListItemClickListener = new VideoListAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(View view, String uuRowId, String chapterName, String isFree) {
            readyPlayVideo(uuRowId, chapterName, isFree);
        }
    };

    /**
     * Reads mIsVideoListShow, so callers set the flag before calling; the list slides in or out
     * from the right and the menu icon follows.
     */
    public void onSwitchVideoList() {

        mVideoListView.clearAnimation();
        if (mIsVideoListShow) {
            mVideoMenuImg.setImageResource(R.drawable.menu_selected);
            mVideoListView.setVisibility(View.VISIBLE);
            Animation animationRight = AnimationUtils.loadAnimation(this, R.anim.anim_enter_from_right);
            mVideoListView.startAnimation(animationRight);
        } else {
            mVideoMenuImg.setImageResource(R.drawable.menu_unselected);
            mVideoListView.setVisibility(View.GONE);
            Animation animationRight = AnimationUtils.loadAnimation(this, R.anim.anim_exit_from_right);
            mVideoListView.startAnimation(animationRight);
        }
    }

    OutLineParentAdapter.OnChildTreeViewClickListener mOnOutLineChildClickListener
            = new OutLineParentAdapter.OnChildTreeViewClickListener() {
        @Override
        public void onItemBtnClickPosition(String uuRowId, String chapterName, String isFree) {
            readyPlayVideo(uuRowId, chapterName, isFree);
        }
    };

    /**
     * With isForceHide both bars disappear at once without animation, used after a drag. Otherwise
     * the call toggles: visible bars slide out and any open chapter list closes, while hidden bars
     * slide in and the 4-second hide timer restarts, whose message calls this toggle again to hide
     * them. The top bar is animated only in EXPAND mode and stays hidden in portrait.
     */
    private void showOrHideController(boolean isForceHide) {

        if (isForceHide) {

            mVideoTopLayout.setVisibility(View.GONE);
            mVideoBottomLayout.setVisibility(View.GONE);

        } else {
            if (mVideoBottomLayout.getVisibility() == View.VISIBLE || mVideoTopLayout.getVisibility() == View.VISIBLE) {
                if (mCurrPageType == PageType.EXPAND) {
                    mVideoTopLayout.clearAnimation();
                    mVideoTopLayout.setVisibility(View.GONE);
                    Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.anim_exit_from_top);
                    mVideoTopLayout.startAnimation(animationTop);

                    if (mIsVideoListShow) {
                        mIsVideoListShow = false;
                        onSwitchVideoList();
                    }

                } else {
                    mVideoTopLayout.setVisibility(View.GONE);
                    mVideoTopLayout.clearAnimation();
                }

                mVideoBottomLayout.clearAnimation();
                mVideoBottomLayout.setVisibility(View.GONE);
                Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.anim_exit_from_bottom);
                mVideoBottomLayout.startAnimation(animationBottom);
                mVideoHandler.removeMessages(MSG_SHOW_HIDE_CONTROLLER);
            } else {
                if (mCurrPageType == PageType.EXPAND) {
                    mVideoTopLayout.setVisibility(View.VISIBLE);
                    mVideoTopLayout.clearAnimation();
                    Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.anim_enter_from_top);
                    mVideoTopLayout.startAnimation(animationTop);
                } else {
                    mVideoTopLayout.setVisibility(View.GONE);
                    mVideoTopLayout.clearAnimation();
                }

                mVideoBottomLayout.setVisibility(View.VISIBLE);
                mVideoBottomLayout.clearAnimation();
                Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.anim_enter_from_bottom);
                mVideoBottomLayout.startAnimation(animationBottom);

                resetHideTimer();
            }
        }
    }

    /**
     * One progress tick that schedules the next one 1000 ms later, so the loop runs until
     * MSG_UPDATE_VIDEO_TIME is removed. Progress is a percentage: 30000 ms of 120000 ms gives 25.
     * The same tick fires the five-minute and 80% reports once each.
     */
    private void updateVideoProgress() {
        long playTime = mVideoView.getCurrentPosition();
        long allTime = mVideoView.getDuration();

        int bufProgress = mVideoView.getBufferPercentage();
        int curProgress = (int) (100 * playTime / allTime);

        mCurrentPlayTime = String.valueOf(playTime);

        mVideoTimeText.setText(Utils.getPlayTime(playTime, allTime));
        mVideoSeekBar.setProgress(Utils.getPlayProgress(curProgress));
        mVideoSeekBar.setSecondaryProgress(Utils.getPlayProgress(bufProgress));
        mVideoHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIDEO_TIME, 1000);

        if (mJudgeIsFiveMin) {
            if (playTime >= mFiveMin) {
                mJudgeIsFiveMin = false;
                updateLastCharptId();
            }
        }

        if (mJudgeIsEightPer) {
            // For a 600000 ms video this becomes true at 480000 ms, since 480000 / 600000 = 0.8.
            if (Float.valueOf(playTime) / Float.valueOf(allTime) >= mEightPer) {
                mJudgeIsEightPer = false;
                updateCourseProgress();
            }
        }
    }

    /**
     * Arms both one-shot reports, shows the player with its buffering indicator and starts the new
     * source. Removing the pending tick before sending a new one keeps a single progress loop
     * running.
     */
    private void startVideoPlay(String url, String videoTitle) {

        mJudgeIsFiveMin = true;
        mJudgeIsEightPer = true;
        mIsCompleted = false;
        mAspectLayout.setVisibility(View.VISIBLE);
        mBufferingLayout.setVisibility(View.VISIBLE);
        mVideoTitleText.setText(videoTitle);
        mVideoView.setVideoPath(url);
        mVideoPath = url;
        mVideoView.start();
        setPlayState(PlayState.PLAY);
        mPlayState = PlayState.PLAY;
        mVideoHandler.removeMessages(MSG_UPDATE_VIDEO_TIME);
        mVideoHandler.sendEmptyMessage(MSG_UPDATE_VIDEO_TIME);
    }

    /**
     * Restarts the 4000 ms countdown after which the controller toggles to hidden.
     */
    private void resetHideTimer() {
        mVideoHandler.removeMessages(MSG_SHOW_HIDE_CONTROLLER);
        mVideoHandler.sendEmptyMessageDelayed(MSG_SHOW_HIDE_CONTROLLER, 4000);
    }

    /**
     * Back in landscape returns to portrait instead of leaving the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                onVideoWindowTurn();
                return true;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clearing mCurrentPlayRowId blocks notes and questions and skips the position save in onPause
     * until another chapter starts. The player is hidden, landscape returns to portrait and the
     * progress loop stops.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        mIsCompleted = true;
        mCurrentPlayRowId = "";
        mAspectLayout.setVisibility(View.GONE);
        mBufferingLayout.setVisibility(View.GONE);

        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setPageType(PageType.SHRINK);
        }

        setPlayState(PlayState.PAUSE);
        mVideoHandler.removeMessages(MSG_UPDATE_VIDEO_TIME);

        Toast.makeText(this, R.string.play_finish, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        L.d("onError what=" + what + ", extra=" + extra);
        if (what == -10000) {
            if (extra == -2) {
                if (mBufferingLayout != null) {
                    mBufferingLayout.setVisibility(View.GONE);
                }
            } else if (extra == -541478725) {
                if (mBufferingLayout != null) {
                    mBufferingLayout.setVisibility(View.GONE);
                }
            } else if (mIsCompleted && extra == -541478725) {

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
            } else if (extra == -5) {
                if (mBufferingLayout != null) {
                    mBufferingLayout.setVisibility(View.GONE);
                }
            }
        }
        return true;
    }

    /**
     * Buffering start shows the indicator and cancels auto-hide so the controls stay. Buffering
     * end hides it and, if the video was playing before the last pause, restores the pause icon
     * and the progress loop.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        L.d("onInfo what=" + what + ", extra=" + extra);
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (mBufferingLayout != null) {
                mBufferingLayout.setVisibility(View.VISIBLE);
                mVideoHandler.removeMessages(MSG_SHOW_HIDE_CONTROLLER);
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mBufferingLayout != null) {
                mBufferingLayout.setVisibility(View.GONE);
            }

            if (mIsPlayingBeforePause) {
                mIsPlayingBeforePause = false;
                setPlayState(PlayState.PLAY);
                mVideoHandler.removeMessages(MSG_UPDATE_VIDEO_TIME);
                mVideoHandler.sendEmptyMessage(MSG_UPDATE_VIDEO_TIME);
            }
        }

        // Runs after every info event, so a stopped video is paused again even if the player
        // resumed it after buffering.
        if (mPlayState == PlayState.STOP) {
            mVideoView.pause();
            setPlayState(PlayState.STOP);
        }

        return true;
    }

    /**
     * Resets the reconnect delay, restarts the progress loop and, unless the chapter list is open,
     * toggles the controller so it is shown and its hide timer starts.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        L.d("onPrepared");
        mBufferingLayout.setVisibility(View.GONE);
        mReqDelayMills = REQ_DELAY_MILLS;

        setPlayState(PlayState.PLAY);
        mVideoHandler.removeMessages(MSG_UPDATE_VIDEO_TIME);
        mVideoHandler.sendEmptyMessage(MSG_UPDATE_VIDEO_TIME);

        if (!mIsVideoListShow) {
            mVideoHandler.removeMessages(MSG_SHOW_HIDE_CONTROLLER);
            mVideoHandler.sendEmptyMessage(MSG_SHOW_HIDE_CONTROLLER);
        }
    }

    /**
     * Decides from the requested orientation rather than the current one; the layout itself
     * changes in onConfigurationChanged.
     */
    private void onVideoWindowTurn() {

        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setPageType(PageType.SHRINK);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setPageType(PageType.EXPAND);
        }
    }

    /**
     * Records the mode for showOrHideController and shows the icon for the opposite action.
     */
    private void setPageType(PageType pageType) {
        mCurrPageType = pageType;
        if (pageType == PageType.SHRINK) {
            mVideoFullImg.setImageResource(R.drawable.biz_video_expand);
        } else {
            mVideoFullImg.setImageResource(R.drawable.biz_video_shrink);
        }
    }

    /**
     * Landscape hides the title and buy bars, goes fullscreen and lets the video fill the screen.
     * Portrait restores the bars, closes the chapter list, clears fullscreen and restores the
     * height from Utils; the buy bar returns only if the download panel is not showing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoView != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mVideoTopLayout.setVisibility(View.VISIBLE);
                mBarLayout.setVisibility(View.GONE);
                mBottomBuyLayout.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                mVideoLayout.getLayoutParams().height = (int) DensityUtil.getHeightInPx(this);
                mVideoLayout.getLayoutParams().width = (int) DensityUtil.getWidthInPx(this);

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mVideoTopLayout.setVisibility(View.GONE);
                mBarLayout.setVisibility(View.VISIBLE);
                mBottomBuyLayout.setVisibility(mDownLoadLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                mVideoListView.setVisibility(View.GONE);
                mIsVideoListShow = false;
                mVideoMenuImg.setImageResource(R.drawable.menu_unselected);

                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                mVideoLayout.getLayoutParams().height = Utils.getVideoHeightPx(this);
                mVideoLayout.getLayoutParams().width = (int) DensityUtil.getWidthInPx(this);
            }
        }
    }

    /**
     * Logs the reported and callback sizes; the layout does not react to size changes.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        L.i("onVideoSizeChanged " + iMediaPlayer.getVideoWidth() + "x" + iMediaPlayer.getVideoHeight()
                + ",width:" + width + ",height:" + height
                + ",sarDen:" + sarDen + ",sarNum:" + sarNum
        );
    }

    /**
     * Toggles by the player's actual state and keeps mPlayState in step, so onInfo honours a user
     * stop; stopping also halts the progress loop.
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
            mVideoHandler.removeMessages(MSG_UPDATE_VIDEO_TIME);
            mVideoHandler.sendEmptyMessage(MSG_UPDATE_VIDEO_TIME);
        }
    }

    /**
     * Only user drags seek; programmatic updates from updateVideoProgress are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        if (isFromUser) {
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
     * Seeks while the thumb moves, treating progress as a percentage: 50 on a 200000 ms video
     * seeks to 100000 ms. Start and stop events do nothing, and no seek happens without wifi or
     * mobile-data consent.
     */
    private void onProgressTurn(ProgressState progressState, int progress) {

        boolean isWifiPlay = Utils.isSettingWifiAble(CourseDetailsActivity.this);
        boolean isWifiConnected = Utils.isWifiConnected(CourseDetailsActivity.this);
        if (isWifiPlay || isWifiConnected || mIsNoWifiPlay) {
            if (progressState.equals(ProgressState.START) || progressState.equals(ProgressState.STOP)) {
                return;
            } else {
                int time = (int) (progress * mVideoView.getDuration() / 100);
                mVideoView.seekTo(time);
                resetHideTimer();
            }
        }
    }

    /**
     * Changes only the icon: PLAY shows the pause icon, PAUSE and STOP show the play icon. Callers
     * set mPlayState separately.
     */
    public void setPlayState(PlayState playState) {

        mVideoStateImg.setImageResource(playState.equals(PlayState.PLAY) ? R.drawable.biz_video_pause : R.drawable.biz_video_play);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            // Weibo share result codes: 0 ok, 1 cancel, 2 fail
            switch (baseResp.errCode) {
                case 0:
                    Toast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(this, R.string.share_cancel, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created with the activity on the main thread, so both messages run UI work there. Returning
     * false leaves the message to the Handler's default handling, which does nothing.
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

    /**
     * Touch-down is ignored while buffering; otherwise it records the start point, marks the next
     * scroll as the first and snapshots volume and brightness. A negative window brightness means
     * the window follows the system setting, so that 0–255 value is read and scaled, for example
     * 128 / 255 ≈ 0.50.
     */
    private View.OnTouchListener mOnTouchVideoListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && mBufferingLayout.getVisibility() != View.VISIBLE) {

                mDownX = motionEvent.getX();
                mDownY = motionEvent.getY();
                mIsFirstScroll = true;
                mCurrentVolume = mAudiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if (getWindow().getAttributes().screenBrightness < 0) {
                    mCurrentBrightness = Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, 255) / mMaxBrightness;
                } else {
                    mCurrentBrightness = getWindow().getAttributes().screenBrightness;
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                final float upX = motionEvent.getX();
                final float upY = motionEvent.getY();

                GESTURE_FLAG = 0;

                mVideoGestureLayout.setVisibility(View.GONE);
                if (Math.abs(upX - mDownX) > 20 || Math.abs(upY - mDownY) > 20) {
                    showOrHideController(true);
                } else {
                    showOrHideController(false);
                }

                if (mVideoView != null && mIsProgressChange) {
                    mVideoView.seekTo(mCurrentDownPlayingTime);
                }

                mIsProgressChange = false;
            }

            // Every event also goes to the gesture detector, which calls onScroll during moves.
            return mGestureDetector.onTouchEvent(motionEvent);

        }
    };

    /**
     * Nothing is done on down because the touch listener already records the start state.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * distanceX and distanceY are the movement since the previous scroll event, positive when the
     * finger moves left or up, while deltaX and deltaY are the total from the touch start.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        final float startX = e1.getX();
        final float startY = e1.getY();

        int deltaX = (int) (e2.getX() - e1.getX());
        int deltaY = (int) (e2.getY() - e1.getY());

        // the first scroll of a touch decides between seeking, brightness (left half) and volume (right half)
        if (mIsFirstScroll) {
            mVideoGestureLayout.setVisibility(View.VISIBLE);

            // The first event picks the gesture: mostly horizontal seeks, mostly vertical changes
            // brightness on the left half of the video and volume on the right.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
            } else {
                if (startX < mAspectLayout.getWidth() / 2) {
                    GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
                } else {
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                }
            }

            mCurrentDownPlayingTime = mVideoView.getCurrentPosition();
        }
        if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {

            mIsProgressChange = true;

            // Each scroll event of at least 2 dp steps the target by 3 s. Moving left goes back,
            // clamped at 0, so a target of 2000 ms becomes 0.
            if (distanceX >= DensityUtil.dip2px(this, STEP_PROGRESS)) {
                mVideoGestureImg.setImageResource(R.drawable.seek_back);
                if (mCurrentDownPlayingTime > 3 * 1000)
                    mCurrentDownPlayingTime -= 3 * 1000;
                else mCurrentDownPlayingTime = 0;
            } else if (distanceX <= -DensityUtil.dip2px(this, STEP_PROGRESS)) {
                // On a 60000 ms video, a target of 58000 ms cannot step to 61000 ms and becomes
                // 59000 ms.
                mVideoGestureImg.setImageResource(R.drawable.seek_forward);
                // A step that would reach the end pulls the target back to one second before the
                // end instead.
                if (mCurrentDownPlayingTime + 3 * 1000 < mVideoView.getDuration())
                    mCurrentDownPlayingTime += 3 * 1000;
                else mCurrentDownPlayingTime = mVideoView.getDuration() - 1 * 1000;
            }
            if (mCurrentDownPlayingTime < 0) mCurrentDownPlayingTime = 0;
            mVideoGestureText.setText(Utils.getPlayTime(mCurrentDownPlayingTime, mVideoView.getDuration()));

        } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
            // Half the video height is split into 15 levels. For a 600 px tall area, 20 px is one
            // level, so a 100 px drag up gives level 5. With 15 brightness steps of (255 − 10) /
            // 15 ≈ 16.3, a starting fraction of 0.5 gives 5 × 16.3 + 0.5 × 245 + 10 ≈ 214.2,
            // clamped to 10..255, and 214.2 / 255 shows as "83%".
            mVideoGestureImg.setImageResource(R.drawable.brightness);

            int slideHeight = mAspectLayout.getHeight() / 2;
            int midLevelPx = slideHeight / 15;
            int slideDistance = -deltaY;
            int slideLevel = slideDistance / midLevelPx;

            if (mCurrentBrightness == -1.0f || mCurrentBrightness < 0) {
                mCurrentBrightness = 0f;
            }

            WindowManager.LayoutParams lpa = getWindow().getAttributes();
            float midLevelBright = (mMaxBrightness - MIN_BRIGHTNESS) / 15.0f;

            float realBright = slideLevel * midLevelBright + mCurrentBrightness * (mMaxBrightness - MIN_BRIGHTNESS) + MIN_BRIGHTNESS;
            if (realBright < MIN_BRIGHTNESS) realBright = MIN_BRIGHTNESS;
            if (realBright > mMaxBrightness) realBright = mMaxBrightness;
            lpa.screenBrightness = (realBright) / mMaxBrightness;
            getWindow().setAttributes(lpa);
            mVideoGestureText.setText(((int) (lpa.screenBrightness * 100)) + "%");
        } else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {

            // Volume changes only on events whose own movement is mostly vertical. It uses the
            // same 15 levels: with a maximum of 15, each level is one step, so level 5 from volume
            // 7 gives 12, shown as 12 × 100 / 15 = 80%. Results are clamped to 0..max, and 0 shows
            // the silent icon.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                int slideHeight = mAspectLayout.getHeight() / 2;
                int midLevelPx = slideHeight / 15;
                int slideDistance = -deltaY;
                int slideLevel = slideDistance / midLevelPx;

                int midLevelVolume = mMaxVolume / 15;
                int realVolume = midLevelVolume * slideLevel + mCurrentVolume;

                if (realVolume <= 0) {
                    realVolume = 0;
                    mVideoGestureImg.setImageResource(R.drawable.volume_slience);
                } else {
                    mVideoGestureImg.setImageResource(R.drawable.volume_not_slience);
                }
                if (realVolume > mMaxVolume) realVolume = mMaxVolume;

                int percentage = (realVolume * 100) / mMaxVolume;
                mVideoGestureText.setText(percentage + "%");

                mAudiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, realVolume, 0);
            }
        }
        // Cleared after every event, so only the first scroll of a touch chooses the gesture and
        // later ones keep it.
        mIsFirstScroll = false;
        return false;
    }

    /**
     * Long press is disabled in initView, so this is not expected to run.
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    /**
     * Removes both pending messages so no progress tick or controller toggle runs after
     * destruction, then stops playback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (myNetReceiver != null) {
            unregisterReceiver(myNetReceiver);
        }

        mVideoHandler.removeMessages(MSG_UPDATE_VIDEO_TIME);
        mVideoHandler.removeMessages(MSG_SHOW_HIDE_CONTROLLER);
        mVideoView.stopPlayback();
    }

    /**
     * Player layout mode: EXPAND in landscape fullscreen, SHRINK in portrait.
     */
    public enum PageType {
        EXPAND,
        SHRINK
    }

    /**
     * PLAY and PAUSE only select the icon; STOP also marks a deliberate stop that onInfo keeps in
     * place.
     */
    public enum PlayState {PLAY, PAUSE, STOP}

    /**
     * Seek bar phases passed to onProgressTurn; only DOING seeks.
     */
    public enum ProgressState {START, DOING, STOP}
}
