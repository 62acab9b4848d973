/*
 * Static helpers for Android screens: swapping fragments, building and sizing dialogs, reading
 * asset files, Base64 over strings, formatting playback time, and querying network, package and
 * bitmap facts. The methods share one piece of state, the two static index lists, which only
 * showBoldAssetText and getBoldIndex use. showBoldAssetText clears them before getBoldIndex fills
 * them, so they must be read in the same call. The dialog helpers chain together: courseBuyDialog
 * sizes its window with setDialogAttributes and fills its text through showBoldAssetText,
 * getTextFromAsset and getBoldIndex, while contactDialog uses setDialDialogAttributes.
 */
package com.lorribex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.fragment.CoursesListPageFragment;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.OrderPayActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Used by getThumbBitmap as both the width and height of every thumbnail, so thumbnails are
     * square whatever the source's aspect.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Shown in the dial dialog and also dialed by it, so the displayed and called numbers cannot
     * differ.
     */
    private static final String PHONE_NUM = "400-555-0100";
    /**
     * Indexes 0 to 63 are the Base64 alphabet used by encode and decode; '=' sits at 64, outside
     * the range a 6-bit value can pick.
     */
    private static final String base64chars =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
    /**
     * Positions of each "<h>" in the raw asset text, filled by getBoldIndex and paired by index
     * with mEndList; showBoldAssetText clears both first.
     */
    private static ArrayList<Integer> mStartList = new ArrayList<Integer>();
    private static ArrayList<Integer> mEndList = new ArrayList<Integer>();

    /**
     * Looks up a static int field by name on a class such as a generated R inner class, so a
     * resource id can be chosen from a string at runtime.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            // For a static field the object argument is ignored, so passing the Field itself
            // works; a missing name or non-int field lands in the catch and gives -1.
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * A null fragment makes this a no-op; otherwise the fragment replaces whatever sits in the
     * container with a fade, and commit schedules the change rather than running it at once.
     */
    public static void replaceFragment(Activity activity, Fragment fragmentLeft, int replaceId) {
        if (fragmentLeft != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(replaceId, fragmentLeft);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commit();
        }
    }

    /**
     * The icon array has one entry per row of the Courses tab, which repeats K-12 at index 2, so
     * the texts from index 2 on take the icon one further. If several labels match, the last one
     * wins. No match gives 0.
     */
    public static int getCoursesIcon(Context mContext, String strHead) {
        int intIcon = 0;
        for (int i = 0; i < Config.CoursesChooseTextArray.length; i++) {
            String strTemp = mContext.getString(Config.CoursesChooseTextArray[i]);
            if (strHead.equals(strTemp)) {
                // The ternary skips one icon slot for every text from index 2 on, so for example
                // text 3 takes icon 4.
                intIcon = Config.CoursesChooseIconsaArray[i < 2 ? i : i + 1];
            }
        }
        return intIcon;
    }

    //获取Bundle的参数
    public static String getExtrasByKey(Bundle bundle, String strKey) {
        // Returns "" both when the bundle is null and when the key is absent, because either makes
        // the toString call throw and the empty catch keeps the default.
        String strMsg = "";
        try {
            strMsg = bundle.get(strKey).toString();
        } catch (Exception e) {
        }
        return strMsg;
    }

    // 加载时根据情况显示效果
    public static void showLoading(AVLoadingIndicatorView loadingProgressBar,
                                   Button loadingConnectionButton, TextView loadText,
                                   boolean isConnection) {
        // True means the connection failed, so the spinner is hidden and the retry button and
        // error text appear; false shows the spinner and the loading text.
        if (isConnection) {
            loadingProgressBar.hide();
            loadingConnectionButton.setVisibility(View.VISIBLE);
            loadText.setText(R.string.loading_error);
        } else {
            loadingProgressBar.show();
            loadingConnectionButton.setVisibility(View.GONE);
            loadText.setText(R.string.loading_text);
        }
    }


    public static void showCoursesListPageData(Activity activity,
                                               CoursesListPageFragment coursesListPageFragment,
                                               String[] strTemp,
                                               int contentId) {
        // The passed-in fragment is replaced by a new instance; Java passes references by value,
        // so the caller's variable is not changed.
        coursesListPageFragment = new CoursesListPageFragment();
        Bundle bundle = new Bundle();
        // The string array travels to the new fragment under the key "courses_list_page_refresh".
        bundle.putStringArray("courses_list_page_refresh", strTemp);
        coursesListPageFragment.setArguments(bundle);
        Utils.replaceFragment(activity, coursesListPageFragment,
                contentId);
    }

    //获取警告AlertDialog
    public static void getBasicAlertDialog(final Context mContext, String strTitle, String strMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(strTitle);
        builder.setMessage(strMsg);
        // The only button just dismisses, so the dialog is informational.
        builder.setPositiveButton(mContext.getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public static Dialog getDefineProgressDialog(final Context mContext, int intId) {
        // Builds but does not show the dialog; the caller calls show and dismiss. intId is a
        // string resource id for the label.
        Dialog progressDialog = new Dialog(mContext, R.style.ProgressDialog);
        View DefineProgressDialog = LayoutInflater.from(mContext).inflate(
                R.layout.define_progress_dialog, null);
        LinearLayout layout_dialog = (LinearLayout) DefineProgressDialog
                .findViewById(R.id.dialog_layout);
        TextView tv = (TextView) DefineProgressDialog.findViewById(R.id.progress_text);
        // Alpha 100 out of 255 makes the layout's background partly see-through.
        layout_dialog.getBackground().setAlpha(100);
        tv.setText(intId);
        progressDialog.setContentView(DefineProgressDialog);
        // Touching outside does not close it, so it stays up until the code dismisses it or the
        // back key cancels it.
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    // 设置Dialog的属性
    public static void setDialogAttributes(Context mContext, Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // getDimension returns pixels for the current density; the cast truncates the fraction.
        lp.width = (int) (mContext.getResources().getDimension(R.dimen.purchase_dialog_width));
        lp.height = (int) (mContext.getResources().getDimension(R.dimen.purchase_dialog_height));
        dialogWindow.setAttributes(lp);
    }

    // 设置Dial Dialog的属性
    public static void setDialDialogAttributes(Context mContext, Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Unlike setDialogAttributes, the window wraps its content instead of using fixed
        // dimensions.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Returns the whole-day difference between two "yyyy-MM-dd" strings as text, or "" when the
     * difference is zero or a string fails to parse.
     */
    public static String getDisparityTime(String beginTime, String endTime) {
        String strTime = "";
        // A null or empty argument becomes "0", which does not match the pattern, so parse throws
        // and the method returns "".
        if (beginTime == null || beginTime.isEmpty()) {
            beginTime = "0";
        }
        if (endTime == null || endTime.isEmpty()) {
            endTime = "0";
        }
        SimpleDateFormat sdf = null;
        Date d1 = null;
        Date d2 = null;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            d1 = sdf.parse(beginTime);
            d2 = sdf.parse(endTime);
            long diff = d2.getTime() - d1.getTime();
            // Milliseconds over 86,400,000 per day, truncated toward zero; ends ten days apart
            // give "10", and an end before the begin gives a negative number.
            long days = diff / (1000 * 60 * 60 * 24);
            if (days != 0) {
                strTime += days;
            }
        } catch (ParseException e) {
        }
        return strTime;
    }

    /**
     * 得到asset的JSON中内容.
     *
     * @param context     the context
     * @param jsonFileStr JSON文件名
     * @return the json from asset
     */
    public static String getJSONFromAsset(Context context, String jsonFileStr) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(jsonFileStr);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8; any IOException returns null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * 得到asset的示例文件中内容.
     *
     * @param context  the context
     * @param fileName 文件名
     * @return the text from asset
     */
    public static String getTextFromAsset(Context context, String fileName) {
        // Same read as getJSONFromAsset, but failure returns "" instead of null, which lets
        // showBoldAssetText call replace without a null check.
        String text = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return text;
    }

    /**
     * 设置view为可测量
     *
     * @param view 需要测量的View
     */
    public static void setMeasure(final View view) {
        // UNSPECIFIED with size 0 lets the view report the size it wants, so getMeasuredWidth and
        // getMeasuredHeight are usable before layout.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
    }

    public static int getResImgSize(Context mContext, int intResourceId, boolean isWidth) {
        int intSize = 0;
        // The whole resource is decoded, scaled to the device density, only to read one edge, then
        // recycled right away, so the bitmap must not be kept.
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
                intResourceId);
        if (isWidth) {
            intSize = bm.getWidth();
        } else {
            intSize = bm.getHeight();
        }
        bm.recycle();
        return intSize;
    }

    public static void contactDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.NewDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dial_layout,
                null);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        // Sizing the window to wrap content is applied before show.
        Utils.setDialDialogAttributes(mContext, dialog);
        dialog.show();
        TextView dial_number = (TextView) dialogView.findViewById(R.id.dial_number);
        TextView cancel_dial = (TextView) dialogView.findViewById(R.id.cancel_dial);
        TextView dial = (TextView) dialogView.findViewById(R.id.dial);
        dial_number.setText(PHONE_NUM);
        cancel_dial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL dials straight away; without the CALL_PHONE permission startActivity
                // throws SecurityException.
                intent.setData(Uri.parse("tel:" + PHONE_NUM));
                mContext.startActivity(intent);
            }
        });
    }

    public static void errorDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.point_out);
        builder.setMessage(activity.getString(R.string.order_error));
        builder.setPositiveButton(activity.getString(R.string.back_to_last),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button finishes the activity, so closing this dialog leaves the
                        // screen.
                        activity.finish();
                    }
                });
        builder.create().show();
    }

    /**
     * 语句显示粗体文字
     *
     * @param tmpWords    需要显示的文件名
     */
    public static void showBoldAssetText(Context context, TextView purchase_content,
                                         String tmpWords) {
        // The static lists are shared across calls and getBoldIndex only appends, so clearing
        // first keeps indexes from an earlier text out of this one.
        mStartList.clear();
        mEndList.clear();
        String strWords = getTextFromAsset(context, tmpWords);
        SpannableString spannableString = new SpannableString(
                strWords.replace("<h>", "").replace("</h>", ""));
        getBoldIndex(strWords, 0);
        // Spans are set only when every "<h>" found has an end; otherwise the text shows with no
        // bold at all.
        if (mStartList.size() > 0 && mEndList.size() > 0
                && mStartList.size() == mEndList.size()) {
            // For "a<h>bc</h>d<h>e</h>" the lists hold starts 1 and 11 and ends 6 and 15; pair 0
            // gives span 1 to 3 ("bc") and pair 1 gives 11-7=4 to 15-3-7=5 ("e") in "abcde".
            for (int i = 0; i < mStartList.size(); i++) {
                // 去掉标签后的位置：每对<h></h>共7个字符
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                        mStartList.get(i) - i * 3 - i * 3 - i,
                        mEndList.get(i) - 3 * (1 + i) - i * 3 - i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The movement method lets a long agreement text scroll inside its fixed-size dialog.
        purchase_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        purchase_content.setText(spannableString);
    }

    /**
     * 语句显示粗体文字，内部调用
     *
     * @param nIndex     在字符串里的位置
     * @param tmpStr     内容
     */
    public static void getBoldIndex(String tmpStr, int nIndex) {
        // Records the next "<h>" and "</h>" positions, then recurses from that "</h>", so pairs
        // are found in order until either tag is missing.
        int start = 0, end = 0;
        if (nIndex <= 0) {
            start = tmpStr.indexOf("<h>", 0);
            end = tmpStr.indexOf("</h>", 0);
        } else {
            // Searching from one past the previous "</h>" keeps the same closing tag from being
            // found again; each recursion level handles one pair, so depth grows with the pair
            // count.
            start = tmpStr.indexOf("<h>", nIndex + 1);
            end = tmpStr.indexOf("</h>", nIndex + 1);
        }
        if (start >= 0 && end >= 0) {
            mStartList.add(start);
            mEndList.add(end);
            getBoldIndex(tmpStr, end);
        }
    }

    /**
     * 课程购买协议弹窗
     *
     * @param activity the activity
     * @param strId    the str id
     */
    public static void courseBuyDialog(final Activity activity, final String strId) {
        final Dialog dialog = new Dialog(activity, R.style.NewDialog);
        View viewDialog = LayoutInflater.from(activity).inflate(
                R.layout.buy_purchase_layout, null);
        dialog.setContentView(viewDialog);
        dialog.setCanceledOnTouchOutside(false);
        // Fixed dialog dimensions are applied before show.
        Utils.setDialogAttributes(activity, dialog);
        dialog.show();
        TextView purchase_content = (TextView) viewDialog.findViewById(R.id.purchase_content);
        Button purchase_refuse = (Button) viewDialog.findViewById(R.id.purchase_refuse);
        Button purchase_agree = (Button) viewDialog.findViewById(R.id.purchase_agree);
        // Fills the text from the "BuyPurchase.txt" asset, bolding the parts marked with <h> tags.
        Utils.showBoldAssetText(activity, purchase_content, "BuyPurchase.txt");
        purchase_refuse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        purchase_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent mIntent = new Intent(activity, OrderPayActivity.class);
                mIntent.putExtra("add_order_course_id", strId);
                // Request code 1 routes the payment result back to this activity's
                // onActivityResult; the course id goes under "add_order_course_id".
                activity.startActivityForResult(mIntent, 1);
            }
        });
    }

    /**
    * Intent to Courses Detail Activity.
    *
    * @param strId    the strId
    */
    public static void intentToCoursesDetailActivity(Context mContext, String strId) {
        Intent intent = new Intent(mContext, CourseDetailsActivity.class);
        // The details screen reads the id from the "courses_id" extra.
        intent.putExtra("courses_id", strId);
        mContext.startActivity(intent);
    }

    /**
     * 隐藏焦点所在位置之下的键盘。
     *
     * @param activity the activity
     * @param isHide     the isHide
     */
    public static void showHideKeyboard(Activity activity, boolean isHide) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isHide) {
            //隐藏键盘
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            //切换键盘显示状态
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Base64编码字符串
     *
     * @param str     the str
     * @return the string
     */
    public static String encode(String str) {
        // Base64-encodes a string one char per byte, inserting CRLF every 76 output chars. For
        // "ab": one '\0' is appended and one '=' is queued, the group packs to "YWIA", and the
        // last char is swapped for the pad, giving "YWI=".
        String output = "";
        String pad = "";
        int mod = str.length() % 3;
        // The input length is padded with '\0' up to a multiple of 3 so every loop step reads
        // three chars; pad holds one '=' per added char.
        if (mod > 0) {
            for (; mod < 3; mod++) {
                pad += "=";
                str += "\0";
            }
        }

        for (int c = 0; c < str.length(); c += 3) {
            // c/3*4 is the output length so far; it is a multiple of 76 every 19 groups, giving
            // lines of 76 chars.
            if (c > 0 && (c / 3 * 4) % 76 == 0) {
                output += "\r\n";
            }

            // Each char is shifted into an 8-bit slot of a 24-bit value, which is then split into
            // four 6-bit indexes into base64chars.
            int n = (str.charAt(c) << 16) + (str.charAt(c + 1) << 8)
                    + str.charAt(c + 2);
            int n1 = (n >> 18) & 63;
            int n2 = (n >> 12) & 63;
            int n3 = (n >> 6) & 63;
            int n4 = n & 63;
            output = output + base64chars.charAt(n1) + base64chars.charAt(n2)
                    + base64chars.charAt(n3) + base64chars.charAt(n4);
        }
        // The trailing chars that came from the '\0' padding are cut and replaced by the same
        // number of '=' signs.
        output = output.substring(0, output.length() - pad.length()) + pad;
        return output;
    }

    /**
     * Base64解码字符串
     *
     * @param str     the str
     * @return the string
     */
    public static String decode(String str) {
        // Drops every char outside the alphabet, including the CRLF breaks that encode inserts,
        // before splitting into 4-char groups.
        str = str.replaceAll(
                "[^ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/==]",
                "");
        String pad = "";
        // Trailing '=' are replaced by 'A' (index 0) so indexOf never gives -1. The same count of
        // chars is cut from the output, so "YWI=" decodes to "ab".
        if (str.charAt(str.length() - 1) == '=')
            pad = (str.charAt(str.length() - 2) == '=') ? "AA" : "A";
        String output = "";
        str = str.substring(0, str.length() - pad.length()) + pad;
        // Each group of four 6-bit values forms 24 bits that yield three 8-bit chars.
        for (int c = 0; c < str.length(); c += 4) {
            int n = (base64chars.indexOf(str.charAt(c)) << 18)
                    + (base64chars.indexOf(str.charAt(c + 1)) << 12)
                    + (base64chars.indexOf(str.charAt(c + 2)) << 6)
                    + base64chars.indexOf(str.charAt(c + 3));
            output += ((char) ((n >> 16) & 255)) + ""
                    + ((char) ((n >> 8) & 255)) + ""
                    + ((char) (n & 255));
        }
        // Removes the chars produced by the 'A' pads, which decode to zero bytes.
        output = output.substring(0, output.length() - pad.length());
        return output;
    }

    /**
     * 检查是否需要使用Wifi播放
     *
     * @return the boolean
     */
    public static boolean isSettingWifiAble(Context context) {
        // Reads the stored play-only-on-Wi-Fi setting; false when it has never been saved.
        return (Boolean) SpUtils.get(context,
                "file_name_settings",
                "key_wifi_play", false);
    }

    /**
     * 检查连接Wifi
     *
     * @return the boolean
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo mWifi = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // True only when the Wi-Fi network itself is connected, whether or not it is the
            // active network.
            if (mWifi.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取播放时间字符串
     *
     * @return the String
     */
    public static String getPlayTime(long playSecond, long allSecond) {
        // Values of zero or less show "00:00"; positive values go to formatPlayTime unchanged, so
        // both must be in the milliseconds it expects.
        String playTime = "00:00";
        String allTime = "00:00";
        if (playSecond > 0) {
            playTime = formatPlayTime(playSecond);
        }
        if (allSecond > 0) {
            allTime = formatPlayTime(allSecond);
        }
        return playTime + "/" + allTime;
    }

    /**
     * 格式化播放时间字符串
     *
     * @return the String
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatPlayTime(long tempLong) {
        // The 3,600,000 threshold is one hour in milliseconds: 65,000 gives "01:05" and 3,725,000
        // gives "01:02:05".
        DateFormat formatter = new SimpleDateFormat(tempLong < 3600000 ? "mm:ss" : "HH:mm:ss");
        // A duration, not a clock time: formatted in UTC so a zone offset such as +05:30 is not added.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(tempLong));
    }

    /**
     * 将播放进度限制在0到100之间
     *
     * @return the progress
     */
    public static int getPlayProgress(int temp) {
        // Clamps to 0 to 100; for example -5 gives 0 and 130 gives 100.
        if (temp < 0) {
            temp = 0;
        } else if (temp > 100) {
            temp = 100;
        }
        return temp;
    }

    /**
     * 重置viewMargin
     *
     * @param leftMargin   左边距
     * @param topMargin    上边距
     * @param rightMargin  右边距
     * @param bottomMargin 下边距
     */
    public static void restViewMargin(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // The view's layout params must be MarginLayoutParams, or the cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        param.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        // Changing the params object does not re-lay out the view by itself; requestLayout makes
        // the new margins apply.
        view.requestLayout();
    }

    /**
     * Gets the version name string.
     *
     * @return the version name string
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * Gets the version code int.
     *
     * @return the version code int
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Gets the package info.
     *
     * @return the package info
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Returns null if the lookup throws; getVersionName and getVersionCode dereference the
            // result directly.
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }


    /**
     * Check Apk is exist.
     *
     * @param pckName the package
     * @return true : Apk is exist
     */
    public static boolean checkApkExist(Context context, String pckName) {
        if (pckName == null || "".equals(pckName)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(pckName, 0);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * 没有数据查询设置样式
     *
     * @param nomoreTv
     */
    public static void setNoMoreView(Button nomoreTv) {
        if (nomoreTv != null) {
            // Disables the button and clears its background so it reads as a plain end-of-list
            // label; a null button is ignored.
            nomoreTv.setEnabled(false);
            nomoreTv.setText(R.string.no_more);
            nomoreTv.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 获取视频高度，通过屏幕宽度计算
     *
     * @param mContext
     * @return
     */
    public static int getVideoHeightPx(Context mContext) {
        // Keeps a 656:369 ratio, exactly 16:9, to screen width; 1080 px wide gives 607 px high
        // after truncation.
        return (int) (369.0F * DensityUtil.getWidthInPx(mContext) / 656.0F);
    }

    /**
     * 获取缩略图，需要压缩
     * @param url
     */
    public static Bitmap getThumbBitmap (Context mContext, String url) {
        Bitmap bitmap = null;
        if (url == null || url.isEmpty()) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.default_320_180);
        } else {
            try {
                // Only the last path segment is URL-encoded, so the slashes in the path survive
                // while spaces and other chars in the file name are escaped.
                String url_last = url.substring(url.lastIndexOf("/") + 1);
                String url_first = url.substring(0, url.lastIndexOf("/")
                        + 1);
                url_last = URLEncoder.encode(url_last);
                String encode_url = url_first + url_last;
                // The stream opens on the caller's thread; on the main thread Android throws, and
                // the catch turns that into the default image.
                InputStream is = new URL(encode_url).openStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.default_320_180);
            }
            // A reply that is no image, such as an error page, decodes to null.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.default_320_180);
            }
        }
        // Every result, including the default drawable, is scaled to 150x150 and the source bitmap
        // is recycled, so callers only own the thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        return thumbBmp;
    }

    /**
     * 检测字符串是否包含表情字符-转UnicodeFor16进制 return 转UnicodeFor16进制的字符串
     * 也可替换不支持的内容
     * true 为替换
     */
    public static String filterEmoji(String source, boolean isModify) {
        // Null or empty input gives "".
        if (source == null || source.isEmpty()) {
            return "";
        }
        String regexLimited = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
        Pattern patternLimited = Pattern.compile(regexLimited, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher;
        if (isModify) {
            matcher = patternLimited.matcher(source);
            if (matcher.find()) {
                // With isModify every match becomes one "*", so a two-unit surrogate pair shrinks
                // to one char.
                source = matcher.replaceAll("*");
            }
        } else {
            for (int i = 0; i < source.length(); i++) {
                if (i + 2 <= source.length()) {
                    // Otherwise a two-char window slides over the text; a window holding a match
                    // is percent-encoded, and replace changes every copy of it, so the string
                    // grows while the loop re-reads its length.
                    String temp = source.substring(i, i + 2);
                    matcher = patternLimited.matcher(temp);
                    if (matcher.find()) {
                        source = source.replace(temp, URLEncoder.encode(temp));
                    }
                }
            }
        }
        return source;
    }

    /**
     * 获取软件版本
     */
    public static String getVersion(Context mContext) {
        // Joins the version name and code, so name "1.2" with code 5 gives "1.2.5".
        return "" + Utils.getVersionName(mContext)
                + "." + Utils.getVersionCode(mContext);
    }

    /**
     * 网络检测
     *
     * @param mContext the context
     * @return the boolean
     */
    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Needs an active network that is connected; any network type counts, unlike
            // isWifiConnected.
            if (info != null && info.isConnected())
                return true;
        }
        return false;
    }
}
