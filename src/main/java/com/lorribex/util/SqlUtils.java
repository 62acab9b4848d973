/*
 * Reads and writes rows of the download table through the content resolver at
 * VideoInfo.CONTENT_URI and checks the matching video files on disk. Each statement is limited to
 * the signed-in account from UserManager. Caller-supplied strings pass through sqlValue before
 * they enter a where clause, while state constants are quoted inline. The ToWait and ToPause
 * updates only change rows in suitable current states, and two flag columns, update_last_charpt
 * and update_progress, hold the text "true" or "false".
 */
package com.lorribex.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.lorribex.database.VideoInfo;

import java.io.File;
import java.util.List;

public class SqlUtils {

    /**
     * 转义为带引号的SQL字符串值
     */
    static String sqlValue(String value) {
        // sqlEscapeString wraps the text in single quotes and doubles any quote inside it.
        // String.valueOf turns null into the text null, so a null value is compared as that word
        // instead of throwing.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 插入一条数据
     */
    public static int insertItem(Context context, String cover, String first_title, String second_title, String three_title, int three_position, String total_count, String video_id, String video_time, String state, String course_id) {

        ContentValues values = new ContentValues();
        // The account is taken from the current login, not passed in, so the row belongs to
        // whoever is signed in at the time of the call.
        values.put("account", UserManager.getUserAccount(context));
        values.put("cover", cover);
        values.put("first_title", first_title);
        values.put("second_title", second_title);
        values.put("three_title", three_title);
        values.put("three_position", three_position);
        values.put("total_count", total_count);
        values.put("video_id", video_id);
        values.put("video_time", video_time);
        values.put("download_state", state);
        values.put("course_id", course_id);

        // insert returns the URI of the new row, and its last path segment is the id: a URI ending
        // in /42 gives 42.
        String id = context.getContentResolver().insert(VideoInfo.CONTENT_URI, values).toString();
        return Integer.parseInt(id.substring(id.lastIndexOf("/") + 1));
    }

    /**
     * 删除一条数据
     */
    public static void deleteItem(Context context, String video_id) {
        String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                + "video_id = " + sqlValue(video_id);
        // Deletes only the row; the video file on disk is not touched.
        context.getContentResolver().delete(VideoInfo.CONTENT_URI, where, null);
    }

    /**
     * 删除已下载栏中所有相同课程名称更新数据
     */
    public static void deleteItemsByFirstTitle(Context context, String first_title) {
        // Removes every row of the course in any state. Call deleteFileByFirstTitle before this,
        // since it finds the files through these same rows and finds none once they are gone.
        String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                + "first_title = " + sqlValue(first_title);
        context.getContentResolver().delete(VideoInfo.CONTENT_URI, where, null);
    }

    /**
     * 更新下载状态
     */
    public static void updateDownLoadState(Context context, String video_id, String downloaded_size, String total_size, String download_speed, String state) {

        ContentValues values = new ContentValues();
        values.put("downloaded_size", downloaded_size);
        values.put("total_size", total_size);
        values.put("download_speed", download_speed);
        values.put("download_state", state);

        String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                + "video_id = " + sqlValue(video_id);
        // There is no guard on the current state, so this also rewrites a row that is already
        // finished. Sizes and speed are stored as the strings given.
        context.getContentResolver().update(VideoInfo.CONTENT_URI, values, where, null);
    }

    /**
     * 更新下载状态，只更新(视频状态
     */
    public static void updateVideoDownLoadState(Context context, String video_id, String state) {

        ContentValues values = new ContentValues();
        values.put("download_state", state);

        String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                + "video_id = " + sqlValue(video_id);
        // Sets the state of one video with no check on its current state.
        context.getContentResolver().update(VideoInfo.CONTENT_URI, values, where, null);
    }

    /**
     * 更新下载状态，只更新(视频状态
     */
    public static void updateDownLoadingState(Context context, String state) {

        ContentValues values = new ContentValues();
        values.put("download_state", state);

        String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                + "download_state = '" + DownLoadUtils.DOWNLOAD_ING + "'";
        // Moves every row that is downloading for this account to the given state, for all video
        // ids at once.
        context.getContentResolver().update(VideoInfo.CONTENT_URI, values, where, null);
    }

    /**
     * 更新下载状态，只更新(视频状态，开始下载
     */
    public static void updateDownLoadStateToWait(Context context, String video_id) {

        ContentValues values = new ContentValues();
        values.put("download_state", DownLoadUtils.DOWNLOAD_WAIT);

        String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                + "video_id = " + sqlValue(video_id) + " AND " + "download_state != '"
                + DownLoadUtils.DOWNLOAD_ING + "' AND " + "download_state != '" + DownLoadUtils.DOWNLOAD_FINISH
                + "' AND " + "download_state != '" + DownLoadUtils.DOWNLOAD_WAIT + "'";
        // Only a row in none of the excluded states, such as a paused one, becomes waiting.
        // Downloading, finished and already-waiting rows stay as they are, so a second call
        // changes nothing.
        context.getContentResolver().update(VideoInfo.CONTENT_URI, values, where, null);
    }

    /**
     * 更新下载状态，只更新(视频状态，暂停下载
     */
    public static void updateDownLoadStateToPause(Context context, String video_id) {

        ContentValues values = new ContentValues();
        values.put("download_state", DownLoadUtils.DOWNLOAD_PAUSE);

        String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                + "video_id = " + sqlValue(video_id) + " AND " + "download_state != '"
                + DownLoadUtils.DOWNLOAD_FINISH + "' AND " + "download_state != '"
                + DownLoadUtils.DOWNLOAD_PAUSE + "'";
        // Waiting or downloading rows become paused; finished and already-paused rows are left
        // unchanged.
        context.getContentResolver().update(VideoInfo.CONTENT_URI, values, where, null);
    }

    /**
     * 获取下载中状态条数
     */
    public static int getDownLoadingCount(Context context, List<String> video_ids) {
        int state_ing_count = 0;

        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            StringBuffer where = new StringBuffer();
            where.append("account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                    + "download_state =" + " '" + DownLoadUtils.DOWNLOAD_ING + "' AND (");

            // Builds an OR list inside parentheses: for ids a and b, index 0 adds video_id = 'a'
            // and then OR, and index 1 adds video_id = 'b' and then the closing bracket.
            for (int i = 0; i < video_ids.size(); i++) {
                where.append("video_id = " + sqlValue(video_ids.get(i)));
                if (i < video_ids.size() - 1) {
                    where.append(" OR ");
                } else if (i == video_ids.size() - 1) {
                    where.append(")");
                }
            }

            Cursor cursor = cr.query(VideoInfo.CONTENT_URI, new String[]{"_id"}, where.toString(), null, null);
            // The count is how many of the given videos are downloading right now; an id listed
            // twice is counted once per matching row, not once per mention.
            state_ing_count = cursor.getCount();
            if (cursor != null) {
                cursor.close();
            }
        }

        return state_ing_count;
    }

    /**
     * 删除同一课程的本地视频文件
     */
    public static void deleteFileByFirstTitle(Context context, String first_title) {
        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                    + "first_title = " + sqlValue(first_title);
            Cursor cursor = cr.query(VideoInfo.CONTENT_URI, new String[]{"_id", "video_id"}, where, null, null);
            // Each file is named video_id plus .mp4 in the account's folder. Rows of any state are
            // visited, missing files are skipped and the rows themselves are kept.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String video_id = cursor.getString(cursor.getColumnIndexOrThrow("video_id"));
                    File file = new File(DownLoadUtils.getDownLoadPath(context) + "/" + video_id + ".mp4");
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取某课程下载完成条数
     */
    public static String getDownLoadCount(Context context, String first_title) {
        int down_count = 0;
        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                    + "download_state = '" + DownLoadUtils.DOWNLOAD_FINISH + "' AND "
                    + "first_title = " + sqlValue(first_title);
            // Only the row count is used. The result comes back as text, for example "3", and is
            // "0" when there is no resolver.
            Cursor cursor = cr.query(VideoInfo.CONTENT_URI,
                    new String[]{"_id", "first_title", "total_count"},
                    where, null, null);
            down_count = cursor.getCount();
            if (cursor != null) {
                cursor.close();
            }
        }
        return String.valueOf(down_count);
    }

    /**
     * 查询本地视频是否存在
     */
    public static boolean isLocalVideoExist(Context context, String video_id) {
        boolean isExist = false;
        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                    + "video_id = " + sqlValue(video_id);
            Cursor cursor = cr.query(VideoInfo.CONTENT_URI, new String[]{"_id"}, where, null, null);
            // The row may be in any download state; true needs both the row and a file named
            // video_id plus .mp4 in the account's folder.
            if (cursor != null && cursor.getCount() > 0) {
                File file = new File(DownLoadUtils.getDownLoadPath(context), video_id + ".mp4");
                if (file.exists()) {
                    isExist = true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * 更新是否是最后一次学习的章节
     */
    public static void updateLastCharpt(Context context, String course_id, String video_id, boolean isReset) {

        ContentValues values = new ContentValues();
        // Clears the flag on every video of the course first, then sets it by video id, so within
        // the course only rows of that video end up true. With isReset true, the course is left
        // with none.
        values.put("update_last_charpt", "false");
        String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                + "course_id = " + sqlValue(course_id);
        context.getContentResolver().update(VideoInfo.CONTENT_URI, values, where, null);
        if (!isReset) {
            ContentValues values2 = new ContentValues();
            values2.put("update_last_charpt", "true");
            String where2 = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                    + "video_id = " + sqlValue(video_id);
            context.getContentResolver().update(VideoInfo.CONTENT_URI, values2, where2, null);
        }
    }

    /**
     * isReset为true时将某课程所有视频的上传进度标记重置为false，
     * 否则将该视频的上传进度标记设为true
     */
    public static void updateCourseProgress(Context context, String course_id, String video_id, boolean isReset) {

        ContentValues values = new ContentValues();
        String where = "";
        // Reset clears by course, while setting marks by video id alone; unlike updateLastCharpt,
        // setting does not clear the other videos of the course first.
        if (isReset) {
            values.put("update_progress", "false");
            where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                    + "course_id = " + sqlValue(course_id);
        } else {
            values.put("update_progress", "true");
            where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                    + "video_id = " + sqlValue(video_id);
        }
        context.getContentResolver().update(VideoInfo.CONTENT_URI, values, where, null);

    }

    /**
     * 更新是否是最后一次学习的章节
     */
    public static void clearLastCharpt(Context context, String course_id, String video_id) {

        ContentValues values = new ContentValues();
        values.put("update_last_charpt", "false");

        // Clears the flag on just the rows matching both course and video; other videos of the
        // course keep theirs.
        String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                + "course_id = " + sqlValue(course_id) + " AND " + "video_id = " + sqlValue(video_id);
        context.getContentResolver().update(VideoInfo.CONTENT_URI, values, where, null);

    }

    /**
     * 将某视频的上传进度标记设为false
     */
    public static void clearCourseProgress(Context context, String course_id, String video_id) {

        ContentValues values = new ContentValues();
        values.put("update_progress", "false");

        // Uses the same match on course and video as clearLastCharpt, applied to update_progress.
        String where = "account = " + sqlValue(UserManager.getUserAccount(context)) + " AND "
                + "course_id = " + sqlValue(course_id) + " AND " + "video_id = " + sqlValue(video_id);
        context.getContentResolver().update(VideoInfo.CONTENT_URI, values, where, null);

    }
}
