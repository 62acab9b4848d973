/*
 * Defines the download_state values written to the download table, the per-account folder for
 * video files and two display formatters. Each state is stored and matched in SQL as its exact
 * string, so changing a value leaves rows already saved under the old one unmatched.
 */
package com.lorribex.util;

import android.content.Context;

import com.lorribex.R;

import java.math.BigDecimal;

public class DownLoadUtils {
    public static final String DOWNLOAD_ING = "0_ing";
    public static final String DOWNLOAD_WAIT = "1_wait";
    public static final String DOWNLOAD_PAUSE = "2_pause";
    public static final String DOWNLOAD_FINISH = "3_finish";
    public static final String DOWNLOAD_FILE_NAME = "download";
    public static final String DOWNLOAD_COURSE_TITLE = "download_course_title";

    /**
     * 缓存根目录
     */
    public static String getDownLoadRootPath(Context context) {
        return context.getFilesDir() + "/" + DOWNLOAD_FILE_NAME;
    }

    /**
     * 每个User存放视频路径
     */
    public static String getDownLoadPath(Context context) {
        // With an empty account this is the root path followed by '/'.
        return getDownLoadRootPath(context) + "/" + UserManager.getUserAccount(context);
    }

    /**
     * bytes2KB
     */
    public static String bytes2kb(long bytes) {
        String returnValue = "";

        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Divides to two decimals rounded up: 1,572,864 bytes gives 1.5 MB, while 512,000 bytes
        // gives 0.49, which is not above 1, so it is redone in KB as 500.0 KB.
        float returnValueFloat = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();

        // The test is strictly greater: exactly 1,048,576 bytes gives 1.0, so it prints 1024.0 KB.
        if (returnValueFloat > 1) {
            return returnValue += returnValueFloat + " MB";
        } else {
            BigDecimal kilobyte = new BigDecimal(1024);
            returnValueFloat = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                    .floatValue();
            return returnValue += returnValueFloat + " KB";
        }

    }

    /**
     * format video_time
     */
    public static String getFormatVideoTime(Context context,String video_time) {

        StringBuffer formatVideoTime = new StringBuffer();
        // Expects hh:mm:ss. For example, "01:05:00" gives 01 plus the hour text, then 05 plus the
        // minute text, with the seconds skipped; "00:00:00" gives an empty string.
        if (null != video_time && !video_time.isEmpty()) {
            String hour = video_time.split(":")[0];//时
            String min = video_time.split(":")[1];//分
            String sec = video_time.split(":")[2];//秒

            if (!hour.equals("00")) {
                formatVideoTime.append(hour).append(context.getString(R.string.hour3));
            }

            if (!min.equals("00")) {
                formatVideoTime.append(min).append(context.getString(R.string.min));
            }

            if (!sec.equals("00")) {
                formatVideoTime.append(sec).append(context.getString(R.string.sec));
            }
            return formatVideoTime.toString();
        } else {
            return "";
        }

    }

}
