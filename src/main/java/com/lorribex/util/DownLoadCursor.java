/*
 * Builds cursors over the download records of the signed-in account, putting the account from
 * UserManager and any title, both quoted by SqlUtils.sqlValue, into each selection. The
 * finished-list query opens the database through MyDatabaseHelper so it can ask for distinct rows
 * grouped by first_title; the other three go through the content resolver at
 * VideoInfo.CONTENT_URI. Callers own each returned cursor and must close it, and the
 * resolver-based methods return null when there is no resolver.
 */
package com.lorribex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.lorribex.database.MyDatabaseHelper;
import com.lorribex.database.VideoInfo;

/**
 * Cursor工具类
 */

public class DownLoadCursor {

    /**
     * Returns one row per first_title among finished downloads; with GROUP BY, SQLite fills _id,
     * cover and total_count from one row of each group.
     */
    public static Cursor makeDownLoadedCursor(Context context) {
        String selection = "account = " + SqlUtils.sqlValue(UserManager.getUserAccount(context)) + " AND "
                + "download_state = '" + DownLoadUtils.DOWNLOAD_FINISH + "'";
        final MyDatabaseHelper dbHelper = new MyDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 按课程名称去重分组
        Cursor cursor = db.query(true,"download",new String[] {
                "_id",
                "cover",
                "first_title",
                "total_count"}
               , selection, null, "first_title", null, null,null);
        // The helper and its connection are closed with the cursor.
        return new CursorWrapper(cursor) {
            @Override
            public void close() {
                // Closes the cursor before the helper, so the database is not shut under a cursor
                // still in use.
                super.close();
                dbHelper.close();
            }
        };
    }

    /**
     * Matches the downloading, paused and waiting states; finished rows are left out, and no sort
     * order is given.
     */
    public static Cursor makeDownLoadingCursor(Context context) {
        Cursor downloading_cursor = null;
        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            String where = "account = " + SqlUtils.sqlValue(UserManager.getUserAccount(context)) + " AND ("
                    + "download_state = '" + DownLoadUtils.DOWNLOAD_ING + "' OR " + "download_state = '" + DownLoadUtils.DOWNLOAD_PAUSE + "' OR " + "download_state = '" + DownLoadUtils.DOWNLOAD_WAIT + "')";
            downloading_cursor = cr.query(VideoInfo.CONTENT_URI,
                    new String[]{
                            "_id",
                            "three_title",
                            "downloaded_size",
                            "total_size",
                            "download_speed",
                            "download_state",
                            "video_id"
                    }, where, null, null);
        }

        return downloading_cursor;
    }

    /**
     * Finished videos of one course, sorted by second_title as text, then by three_position within
     * each.
     */
    public static Cursor makeDownLoadItemCursor(Context context, String first_title) {
        Cursor item_cursor = null;
        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            String where = "account = " + SqlUtils.sqlValue(UserManager.getUserAccount(context)) + " AND "
                    + "first_title = " + SqlUtils.sqlValue(first_title) + " AND " + "download_state = '" + DownLoadUtils.DOWNLOAD_FINISH + "'";
            item_cursor = cr.query(VideoInfo.CONTENT_URI,
                    new String[]{"course_id", "second_title", "three_title", "video_id", "total_size", "video_time"}, where, null, "second_title ASC, three_position ASC");
        }
        return item_cursor;
    }

    /**
     * Every record of the account in any state, reduced to _id and video_id.
     */
    public static Cursor makeAllDownLoadCursor(Context context) {

        Cursor all_cursor = null;
        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            String where = "account = " + SqlUtils.sqlValue(UserManager.getUserAccount(context));
            all_cursor = cr.query(VideoInfo.CONTENT_URI,
                    new String[]{
                            "_id",
                            "video_id"
                    }, where, null, null);
        }
        return all_cursor;
    }
}
