package com.lorribex.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.lorribex.App;
import com.lorribex.core.util.L;
import com.lorribex.database.VideoInfo;
import com.lorribex.util.SqlUtils;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends pending last-chapter and progress flags for the account's rows to the server one row at a
 * time. Each successful request clears its flag and picks the next row; a failed one leaves the
 * row pending for a later start.
 */
public class UpdateCourseService extends Service {

    private Thread mUpdateThread;
    private String mStudentId = "";
    private volatile boolean isUpdatingLastCharptId = false;
    private volatile boolean isUpdatingProgress = false;

    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read again on every start. An empty id means nothing is sent.
        mStudentId = UserManager.getUserRowId(this);
        if (mUpdateThread == null || !mUpdateThread.isAlive()) {
            startUpdateThread();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startUpdateThread() {
        mUpdateThread = new Thread() {
            @Override
            public void run() {
                updateNextCourse();
            }
        };
        mUpdateThread.start();
    }

    private synchronized void updateNextCourse() {
        // Without network the chain stops and resumes only on a later onStartCommand.
        if (!Utils.isNetworkAvailable(this)) return;

        // While either request is in flight no new row is taken, and each callback calls back
        // here. If a row has both flags set, both requests start; the first to finish sees the
        // other still busy and returns, and the second continues. The worker's first call and the
        // callbacks on the main thread take turns here.
        if (!mStudentId.isEmpty() && !isUpdatingLastCharptId && !isUpdatingProgress) {
            // The flags are stored as the text 'true', and a row matches when either flag is set.
            String where = "account = ? AND (" + "update_last_charpt" + " = 'true' OR " + "update_progress" + " = 'true')";
            String[] projection = {"course_id", "video_id", "update_last_charpt", "update_progress"};
            Cursor cursor = this.getContentResolver().query(VideoInfo.CONTENT_URI, projection, where, new String[]{UserManager.getUserAccount(this)}, null);

            if (cursor != null && cursor.getCount() != 0) {
                try {
                    if (cursor.moveToFirst()) {
                        String is_update_last_charpt = cursor.getString(cursor.getColumnIndexOrThrow("update_last_charpt"));
                        String is_update_progress = cursor.getString(cursor.getColumnIndexOrThrow("update_progress"));
                        String course_id = cursor.getString(cursor.getColumnIndexOrThrow("course_id"));
                        String video_id = cursor.getString(cursor.getColumnIndexOrThrow("video_id"));
                        if (is_update_last_charpt != null
                                && !is_update_last_charpt.isEmpty()
                                && is_update_last_charpt.equalsIgnoreCase("true")) {
                            updateLastCharptId(course_id, video_id);
                        }
                        if (is_update_progress != null
                                && !is_update_progress.isEmpty()
                                && is_update_progress.equalsIgnoreCase("true")) {
                            updateCourseProgress(course_id, video_id);
                        }

                    }
                } finally {
                    cursor.close();
                }

            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void updateLastCharptId(final String course_id, final String video_id) {
        // Returning here leaves the busy flag false and the row's flag as it was, so the row stays
        // pending.
        if (!Utils.isNetworkAvailable(this) || mStudentId.isEmpty()) return;

        isUpdatingLastCharptId = true;

        Observable<String> observable = App.getGsonNetService().postUpdateLastCharptId(mStudentId, course_id, video_id);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The row keeps its flag, so a later start sends it again. The chain stops here
                // rather than take the same row again at once.
                isUpdatingLastCharptId = false;
            }

            @Override
            public void onNext(String s) {
                L.d("updateLastCharptId:" + s);
                isUpdatingLastCharptId = false;
                SqlUtils.clearLastCharpt(getApplicationContext(), course_id, video_id);
                updateNextCourse();
            }
        });
    }

    private void updateCourseProgress(final String course_id, final String video_id) {
        if (!Utils.isNetworkAvailable(this) || mStudentId.isEmpty()) return;

        isUpdatingProgress = true;

        Observable<String> observable = App.getGsonNetService().postUpdateCourseProgress(mStudentId, course_id, video_id);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The row keeps its flag, so a later start sends it again. The chain stops here
                // rather than take the same row again at once.
                isUpdatingProgress = false;
            }

            @Override
            public void onNext(String s) {
                L.d("updateCourseProgress:" + s);
                isUpdatingProgress = false;
                SqlUtils.clearCourseProgress(getApplicationContext(), course_id, video_id);
                updateNextCourse();
            }
        });
    }


    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
