/*
 * Downloads the account's queued videos one at a time, writing each to an .mp4 file under the
 * download path and keeping its database row's state and progress current. Starting the service,
 * or events 5 and 7, runs a short worker thread that decides whether to take the first "1_wait"
 * row. downLoadNext asks the network service for that video's URL, and on the main thread starts a
 * task thread running downLoadTask. The task thread reads the stream and reports through mHandler:
 * once a second it writes progress, and on finish or failure the handler records the state and
 * calls downLoadNext again. EventBus events 3 to 7 pause, queue or resume work by setting
 * mIsPause, which the task loop checks after each pass.
 */
package com.lorribex.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.lorribex.App;
import com.lorribex.Event.Event;
import com.lorribex.R;
import com.lorribex.core.util.L;
import com.lorribex.database.VideoInfo;
import com.lorribex.util.DownLoadUtils;
import com.lorribex.util.FileSizeUtil;
import com.lorribex.util.SqlUtils;
import com.lorribex.util.UserManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownLoadService extends Service {

    /**
     * Content length from the server as an int, or -1 when the server gives none; each tick and
     * the finish write it to the row as a string.
     */
    private int mTotalSize;

    /**
     * Message codes for mHandler; only DOWNLOAD_NEXT is also sent from the main thread, by events
     * 3 and 7.
     */
    private static final int UPDATE_DOWNLOAD_ING = 0;
    private static final int UPDATE_DOWNLOAD_FINISH = 1;
    private static final int DOWNLOAD_NEXT = 2;
    private static final int LOW_STORAGE = 3;
    private static final int DOWNLOAD_FAIL = 4;
    /**
     * Worker that checks the queue; callers start a new one only when the last one is no longer
     * alive.
     */
    private Thread mDownLoadThread;
    /**
     * Thread running downLoadTask for the current video; DOWNLOAD_NEXT and event 7 wait on its
     * isAlive.
     */
    private Thread mTaskThread;

    /**
     * Set by downLoadNext and not cleared afterwards; startDownLoadThread takes an empty value to
     * mean no row has been picked in this service instance.
     */
    private String mVideoId = "";
    private String mVideoUrl = "";
    private String mSavePath = "";
    /**
     * Bytes written for the current video; the task thread writes it and the handler reads it
     * without a lock.
     */
    private int mDownLoadedSize;
    /**
     * Value of mDownLoadedSize at the previous tick, so the difference is the bytes written in the
     * last second.
     */
    private int mDownLoadedSizeBefore;
    /**
     * Volatile because the main thread sets it and the task thread reads it once per loop pass.
     */
    private volatile boolean mIsPause = false;

    /**
     * Reads the whole response of mVideoUrl into <savePath>/<mVideoId>.mp4, replacing any earlier
     * file, so each start begins again at byte 0.
     */
    private Runnable downLoadTask = new Runnable() {
        @Override
        public void run() {
            // With an empty URL the task ends at once and sends no message.
            if (!mVideoUrl.isEmpty()) {
                try {
                    URL url = new URL(mVideoUrl);
                    final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    mTotalSize = conn.getContentLength();
                    final InputStream is = conn.getInputStream();
                    //如果保存文件的路径不存在，则创建
                    File rootFile = new File(DownLoadUtils.getDownLoadRootPath(getApplicationContext()));
                    if (!rootFile.exists()) {
                        rootFile.mkdir();
                    }
                    mSavePath = DownLoadUtils.getDownLoadPath(getApplicationContext());
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    File videoFile = new File(mSavePath, mVideoId + ".mp4");
                    if (videoFile.exists()) videoFile.delete();


                    FileOutputStream fos = new FileOutputStream(videoFile);

                    // Both counters restart at 0 before the first tick, so the first speed is
                    // measured from the start of this file.
                    mDownLoadedSize = 0;
                    mDownLoadedSizeBefore = 0;
                    // Starts the progress ticks; each tick posts the next one, and only
                    // removeMessages stops them.
                    mHandler.sendEmptyMessage(UPDATE_DOWNLOAD_ING);
                    byte[] buf = new byte[1024];
                    int ch = -1;

                    // Lets one low-storage toast show per stretch of low space; it is set again
                    // once space suffices, so a later shortage shows another toast.
                    boolean isLowStorageToast = true;

                    // waits while free space is low, until the download ends or is paused
                    do {
                        // Free space must exceed the part still to be written by more than
                        // 10*1024*1024 = 10,485,760. For example, a 100 MB video needs over 110 MB
                        // free before its first read, and over 70 MB once 40 MB are written.
                        if (FileSizeUtil.getAvailableInternalMemorySize() - (mTotalSize - mDownLoadedSize) > 1024 * 1024 * 10) {
                            isLowStorageToast = true;
                            ch = is.read(buf);
                            // A read of -1 means end of stream. The pending tick is dropped first;
                            // one running just now is dropped again by the finish handler.
                            if (ch <= 0) {
                                mHandler.removeMessages(UPDATE_DOWNLOAD_ING);
                                mHandler.sendEmptyMessage(UPDATE_DOWNLOAD_FINISH);
                                break;
                            }
                            mDownLoadedSize = mDownLoadedSize + ch;
                            fos.write(buf, 0, ch);
                        } else {
                            if (isLowStorageToast) {
                                isLowStorageToast = false;
                                mHandler.removeMessages(LOW_STORAGE);
                                mHandler.sendEmptyMessage(LOW_STORAGE);
                            }
                        }
                    } while (!mIsPause);

                    // Reached on end of stream or after a pause; after a pause the partial file
                    // stays on disk.
                    fos.close();
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed connection, read or write ends this video, unless a pause already
                    // stopped it.
                    if (!mIsPause) {
                        mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                    }
                }

            }
        }
    };

    /**
     * Built when the service is created on the main thread, so every case runs there, in turn with
     * the EventBus events below.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DOWNLOAD_ING:
                    // For example, 300,000 bytes at the last tick and 550,000 now give a speed of
                    // 250,000 bytes for the last second.
                    int download_speed = mDownLoadedSize - mDownLoadedSizeBefore;
                    mDownLoadedSizeBefore = mDownLoadedSize;

                    SqlUtils.updateDownLoadState(getApplicationContext(), mVideoId, String.valueOf(mDownLoadedSize), String.valueOf(mTotalSize), String.valueOf(download_speed), "0_ing");
                    // Event(1) tells listeners the rows changed; Event(2) on finish marks a
                    // completed video.
                    EventBus.getDefault().post(new Event(1));
                    mHandler.sendEmptyMessageDelayed(UPDATE_DOWNLOAD_ING, 1000);
                    break;
                case UPDATE_DOWNLOAD_FINISH:
                    // A tick that ran while the task removed the ticks has posted a new one; drop it
                    // here, on this thread, so it cannot write "0_ing" after the finish state.
                    mHandler.removeMessages(UPDATE_DOWNLOAD_ING);
                    SqlUtils.updateDownLoadState(getApplicationContext(), mVideoId, String.valueOf(mDownLoadedSize), String.valueOf(mTotalSize), "", "3_finish");
                    EventBus.getDefault().post(new Event(2));
                    // Runs the queue query here on the main thread, then starts the next video's
                    // URL request.
                    downLoadNext();
                    break;
                case DOWNLOAD_NEXT:
                    // Sent 1 s after a pause (at once on 7 after 6), and again each second while
                    // the stopped task has not yet seen mIsPause and left its loop (e.g. it is
                    // still in a slow read). Only then is the flag cleared, so the next task's
                    // loop keeps reading.
                    if (mTaskThread != null && mTaskThread.isAlive()) {
                        mHandler.sendEmptyMessageDelayed(DOWNLOAD_NEXT, 1000);
                        break;
                    }
                    mIsPause = false;
                    EventBus.getDefault().post(new Event(1));
                    downLoadNext();
                    break;
                case LOW_STORAGE:
                    // Shown once per LOW_STORAGE message; the task loop limits how many it sends.
                    Toast.makeText(getApplicationContext(), R.string.low_storage_wait_del, Toast.LENGTH_LONG).show();
                    break;
                case DOWNLOAD_FAIL:
                    // The failed video is paused, so the user can start it again, and the next one
                    // starts. A pause that came first has already done both.
                    if (mIsPause) {
                        break;
                    }
                    mHandler.removeMessages(UPDATE_DOWNLOAD_ING);
                    SqlUtils.updateVideoDownLoadState(getApplicationContext(), mVideoId, "2_pause");
                    EventBus.getDefault().post(new Event(1));
                    downLoadNext();
                    break;
            }
        }

    };

    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on each start of the service, so registration is guarded to happen
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Another start while the worker is still alive does nothing more.
        if (mDownLoadThread == null || !mDownLoadThread.isAlive()) {
            startDownLoadThread();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Does the queue check off the main thread. No "0_ing" rows and some waiting rows start the
     * next video. "0_ing" rows with no picked row are requeued and the next one starts. "0_ing"
     * rows while a row is picked, or no rows at all, leave things as they are.
     */
    private void startDownLoadThread() {
        mDownLoadThread = new Thread() {

            @Override
            public void run() {
                int ing_count = getDownLoadingCount();
                int wait_count = getDownLoadWaitCount();

                if (ing_count == 0) {
                    if (wait_count != 0) {
                        downLoadNext();
                    }
                } else {
                    // entries left downloading without an active task are queued again
                    if (mVideoId.isEmpty()) {
                        SqlUtils.updateDownLoadingState(getApplicationContext(), "1_wait");
                        downLoadNext();
                    }
                }
            }
        };
        mDownLoadThread.start();
    }

    /**
     * Takes the first "1_wait" row of the account in the provider's order. With none, nothing
     * starts and mVideoId keeps its old value. A failed URL request is only logged, so the row
     * stays "1_wait" and no task starts until the next call.
     */
    private void downLoadNext() {


        String where = "account = ? AND download_state = '1_wait'";
        String[] projection = {"video_id"};
        Cursor cursor = this.getContentResolver().query(VideoInfo.CONTENT_URI, projection, where, new String[]{UserManager.getUserAccount(this)}, null);

        if (cursor != null && cursor.getCount() != 0) {
            try {

                if (cursor.moveToFirst()) {
                    // Set before the URL arrives, so handler ticks and pause events address this
                    // row from now on.
                    mVideoId = cursor.getString(cursor.getColumnIndexOrThrow("video_id"));

                    Observable<String> observable = App.getGsonNetService().getVideoUrl(mVideoId);
                    observable.subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(e);
                        }

                        @Override
                        public void onNext(String s) {
                            mVideoUrl = s;
                            mTaskThread = new Thread(downLoadTask);
                            mTaskThread.start();
                        }
                    });


                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Number of the account's rows in "0_ing"; a null cursor counts as 0.
     */
    private int getDownLoadingCount() {
        String where = "account = ? AND download_state = '0_ing'";
        String[] projection = {"video_id"};
        Cursor cursor = this.getContentResolver().query(VideoInfo.CONTENT_URI, projection, where, new String[]{UserManager.getUserAccount(this)}, null);
        int length = 0;
        if (cursor != null) {
            length = cursor.getCount();
            cursor.close();
        }
        return length;
    }

    /**
     * Number of the account's rows in "1_wait"; a null cursor counts as 0.
     */
    private int getDownLoadWaitCount() {
        String where = "account = ? AND download_state = '1_wait'";
        String[] projection = {"video_id"};
        Cursor cursor = this.getContentResolver().query(VideoInfo.CONTENT_URI, projection, where, new String[]{UserManager.getUserAccount(this)}, null);
        int length = 0;
        if (cursor != null) {
            length = cursor.getCount();
            cursor.close();
        }
        return length;
    }

    /**
     * EventBus calls this on the main thread for each posted Event; for 3, 4 and 5 the message is
     * the video id. Event 3 pauses the running video, 4 pauses one other row, 5 queues a row, 6
     * stops the task without changing any row, and 7 resumes.
     */
    public void onEventMainThread(Event event) {
        String video_id = event.getMessage();
        switch (event.getActionType()) {
            case 3:
                // The task leaves its loop after its current pass and closes its streams, so the
                // next video waits for DOWNLOAD_NEXT.
                mIsPause = true;
                mHandler.removeMessages(UPDATE_DOWNLOAD_ING);
                // Uses the event's id, not mVideoId, for the row to mark.
                SqlUtils.updateVideoDownLoadState(getApplicationContext(), video_id, "2_pause");
                mHandler.sendEmptyMessageDelayed(DOWNLOAD_NEXT, 1000);
                break;
            case 4:
                // Only the row's state changes; mIsPause is left alone, so a task already reading
                // that id keeps going.
                SqlUtils.updateVideoDownLoadState(getApplicationContext(), video_id, "2_pause");
                EventBus.getDefault().post(new Event(1));
                break;
            case 5:
                SqlUtils.updateVideoDownLoadState(getApplicationContext(), video_id, "1_wait");
                EventBus.getDefault().post(new Event(1));
                // If a worker is still alive, the queued row is taken by a later downLoadNext
                // after a finish, failure or pause.
                if (mDownLoadThread == null || !mDownLoadThread.isAlive()) {
                    startDownLoadThread();
                }
                break;
            case 6:
                // No state is written and no DOWNLOAD_NEXT is sent, so the row keeps the "0_ing"
                // of its last tick.
                mIsPause = true;
                mHandler.removeMessages(UPDATE_DOWNLOAD_ING);
                break;
            case 7:
                // A task that 6 stopped may still be in its last read: DOWNLOAD_NEXT clears the
                // flag and takes the next row once that task has ended.
                if (mIsPause && mTaskThread != null && mTaskThread.isAlive()) {
                    mHandler.removeMessages(DOWNLOAD_NEXT);
                    mHandler.sendEmptyMessage(DOWNLOAD_NEXT);
                    break;
                }
                // With no live task, the flag is cleared and, if no worker is running, a new
                // worker checks the queue.
                mIsPause = false;
                if (mDownLoadThread == null || !mDownLoadThread.isAlive()) {
                    startDownLoadThread();
                }
                break;
        }

    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

}
