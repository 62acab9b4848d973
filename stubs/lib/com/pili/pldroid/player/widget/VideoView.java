// Stand-in for the PLDroid player's VideoView (not served by any registry): it decodes nothing.
// A source opens when it is an http(s) URL or an existing file; it then lasts a fixed 10 minutes
// (600000 ms) at 1280x720. setVideoPath reports, posted on the main looper, either
// onVideoSizeChanged + onPrepared, or onError(-10000, -2) for a path it cannot open. The position
// advances with SystemClock.uptimeMillis while playing; onCompletion comes at the end. A seek in
// an http(s) stream buffers for 500 ms: onInfo(701) with the buffering indicator shown, then
// onInfo(702) with it hidden. getDuration() is -1 until prepared.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.AVOptions;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends View {

    private static final long DURATION_MS = 10 * 60 * 1000;
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;
    private static final long BUFFERING_MS = 500;
    private static final int ERROR_IJK_PLAYER = -10000;
    private static final int ERROR_NO_SUCH_FILE = -2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private View mBufferingIndicator;

    private String mPath;
    private boolean mPrepared;
    // start() was called and pause() not since (kept across setVideoPath, as the player does).
    private boolean mTargetPlaying;
    private boolean mBuffering;
    private long mSeekWhenPrepared;
    // Position at mClockStart; it advances from there while running.
    private long mPosition;
    private long mClockStart;

    private final IMediaPlayer mPlayer = new IMediaPlayer() {
        @Override
        public int getVideoWidth() {
            return mPrepared ? VIDEO_WIDTH : 0;
        }

        @Override
        public int getVideoHeight() {
            return mPrepared ? VIDEO_HEIGHT : 0;
        }
    };

    private final Runnable mOpen = new Runnable() {
        @Override
        public void run() {
            // Only the path's form and, for a local path, the file's existence are checked, and
            // the content is never read. Any http(s) URL therefore opens even when nothing answers
            // there, unlike a real player, which reports an error when the stream cannot be
            // fetched.
            if (!isNetworkPath(mPath) && (mPath == null || !new File(mPath).exists())) {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(mPlayer, ERROR_IJK_PLAYER, ERROR_NO_SUCH_FILE);
                }
                return;
            }
            mPrepared = true;
            mPosition = Math.min(mSeekWhenPrepared, DURATION_MS);
            mClockStart = SystemClock.uptimeMillis();
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(mPlayer, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mPlayer);
            }
            scheduleCompletion();
        }
    };

    private final Runnable mBufferingStart = new Runnable() {
        @Override
        public void run() {
            anchor();
            mBuffering = true;
            if (mBufferingIndicator != null) {
                mBufferingIndicator.setVisibility(VISIBLE);
            }
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mPlayer, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            }
            scheduleCompletion();
            mHandler.postDelayed(mBufferingEnd, BUFFERING_MS);
        }
    };

    private final Runnable mBufferingEnd = new Runnable() {
        @Override
        public void run() {
            anchor();
            mBuffering = false;
            if (mBufferingIndicator != null) {
                mBufferingIndicator.setVisibility(GONE);
            }
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mPlayer, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            }
            scheduleCompletion();
        }
    };

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mPosition = DURATION_MS;
            mTargetPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mPlayer);
            }
        }
    };

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaBufferingIndicator(View bufferingIndicator) {
        mBufferingIndicator = bufferingIndicator;
    }

    public void setAVOptions(AVOptions options) {
        // Nothing is decoded, so the decoding options change nothing.
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }

    public void setVideoPath(String path) {
        mHandler.removeCallbacksAndMessages(null);
        mPath = path;
        mPrepared = false;
        mBuffering = false;
        mSeekWhenPrepared = 0;
        mPosition = 0;
        mHandler.post(mOpen);
    }

    public void start() {
        anchor();
        if (mPrepared && mPosition >= DURATION_MS) {
            mPosition = 0;
        }
        mTargetPlaying = true;
        scheduleCompletion();
    }

    public void pause() {
        anchor();
        mTargetPlaying = false;
        scheduleCompletion();
    }

    public boolean isPlaying() {
        return mPrepared && mTargetPlaying;
    }

    public void seekTo(long msec) {
        if (!mPrepared) {
            mSeekWhenPrepared = msec;
            return;
        }
        anchor();
        mPosition = Math.max(0, Math.min(msec, DURATION_MS));
        if (isNetworkPath(mPath)) {
            mHandler.removeCallbacks(mBufferingStart);
            mHandler.removeCallbacks(mBufferingEnd);
            mHandler.post(mBufferingStart);
        }
        scheduleCompletion();
    }

    public long getCurrentPosition() {
        if (!mPrepared) {
            return 0;
        }
        long position = mPosition;
        if (isRunning()) {
            position += SystemClock.uptimeMillis() - mClockStart;
        }
        return Math.min(position, DURATION_MS);
    }

    public long getDuration() {
        return mPrepared ? DURATION_MS : -1;
    }

    public int getBufferPercentage() {
        // A real player reports how much of the stream it has loaded so far. Here the value jumps
        // from 0 straight to 100 once the source opens, and stays at 100 even while a seek in an
        // http(s) stream is buffering.
        return mPrepared ? 100 : 0;
    }

    public void stopPlayback() {
        mHandler.removeCallbacksAndMessages(null);
        mPath = null;
        mPrepared = false;
        mTargetPlaying = false;
        mBuffering = false;
        mPosition = 0;
    }

    private boolean isRunning() {
        return mPrepared && mTargetPlaying && !mBuffering;
    }

    // Fixes the current position as the new starting point before the state changes.
    private void anchor() {
        mPosition = getCurrentPosition();
        mClockStart = SystemClock.uptimeMillis();
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (isRunning()) {
            mHandler.postDelayed(mCompletion, DURATION_MS - getCurrentPosition());
        }
    }

    private static boolean isNetworkPath(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
