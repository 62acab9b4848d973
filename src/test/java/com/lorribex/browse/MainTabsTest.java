/*
 * Checks MainActivity itself: tab switching and the double back exit, the automatic login at start
 * from stored credentials, and the update check through to launching the installer. startMain
 * brings up the activity against the test server and waits for its start-up requests.
 * assertSelected compares each tab's icon resource and text colour. get fetches a server path
 * directly, so a test can ask the server which sign it accepts. The server outlives each test, so
 * the update test sets its latest version back to 1 in a finally block.
 */
package com.lorribex.browse;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.fragment.FragmentCourses;
import com.lorribex.fragment.FragmentHome;
import com.lorribex.fragment.FragmentMine;
import com.lorribex.service.DownLoadService;
import com.lorribex.ui.MainActivity;
import com.lorribex.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private static MainActivity startMain() throws Exception {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle(1000);
        return main;
    }

    /** Asserts that only the tab at index shows its selected icon and green text. */
    private static void assertSelected(MainActivity main, int index) {
        // The arrays are parallel: index 0 Home, 1 Courses, 2 Mine.
        int[] tabs = {R.id.tab_home, R.id.tab_course, R.id.tab_mine};
        int[] selected = {R.drawable.tab_home_selected, R.drawable.tab_courses_selected, R.drawable.tab_mine_selected};
        int[] unselected = {R.drawable.tab_home_unselected, R.drawable.tab_courses_unselected,
                R.drawable.tab_mine_unselected};
        for (int i = 0; i < tabs.length; i++) {
            ImageView img = (ImageView) main.findViewById(tabs[i]).findViewById(R.id.tab_img);
            TextView text = (TextView) main.findViewById(tabs[i]).findViewById(R.id.tab_text);
            assertEquals(i == index ? selected[i] : unselected[i], shadowOf(img.getDrawable()).getCreatedFromResId());
            assertEquals(main.getResources().getColor(i == index ? R.color.color_green : R.color.color_black_4),
                    text.getCurrentTextColor());
        }
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(AppHost.server().baseUrl() + path).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() throws Exception {
        MainActivity main = startMain();
        Class<?>[] fragments = {FragmentHome.class, FragmentCourses.class, FragmentMine.class};
        // The order 1, 2, 0 makes each tap come from a different tab and ends on Home.
        int[] order = {1, 2, 0};
        int[] tabs = {R.id.tab_home, R.id.tab_course, R.id.tab_mine};
        for (int index : order) {
            main.findViewById(tabs[index]).performClick();
            AppHost.settle(300);
            assertSelected(main, index);
            // Only the chosen tab's fragment may be visible; every other fragment must be hidden,
            // not merely covered.
            for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
                assertEquals(f.getClass() == fragments[index], f.isVisible());
            }
        }
        // Three fragments after visiting every tab means each is created once and reused, not
        // added again on each switch.
        assertEquals(3, main.getFragmentManager().getFragments().size());

        // The first back press is consumed: it warns with a toast and leaves the activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(main.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // More than two seconds later the first press only warns again.
        Thread.sleep(2100);
        // 2100 ms is past the two-second window, so the earlier press no longer counts; resetting
        // the toasts makes the next check see a fresh warning rather than the old one.
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press inside the window finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void autoLoginStoresTheNewSignAndStartsDownloads() throws Exception {
        // An earlier login left the account and password.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // signUp returns the row id at index 0 and the sign at index 1.
        String[] old = AppHost.server().signUp("15500700701", "secret-pass-1");
        UserManager.setUserAccount(app, "15500700701");
        UserManager.setUserPassword(app, "secret-pass-1");
        MainActivity main = startMain();

        // The login at start keeps the row id but receives a new sign; the server answers the old
        // sign with an empty array and the new one with the user's data.
        assertEquals(old[0], UserManager.getUserRowId(main));
        String sign = UserManager.getUserSign(main);
        assertNotEquals(old[1], sign);
        assertEquals("[]", get("/MFreeXFapi/student/getuserinformation?rowid=" + old[0] + "&sign=" + old[1]));
        assertTrue(get("/MFreeXFapi/student/getuserinformation?rowid=" + old[0] + "&sign=" + sign)
                .contains("15500700701"));
        // A successful login starts the download service.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());

        // A refused login keeps what was stored and starts nothing.
        UserManager.setUserPassword(app, "wrong-pass-1");
        // The stored password is now wrong, so the login is refused: the stored sign stays as it
        // was and no service starts.
        MainActivity second = startMain();
        assertEquals(sign, UserManager.getUserSign(second));
        assertNull(shadowOf(second).getNextStartedService());
    }

    @Test
    public void updateCheckDownloadsTheApkAndStartsTheInstaller() throws Exception {
        // At latest version 1 the check shows no dialog; at 7 it shows the update notice.
        AppHost.server().setLatestVersion(1);
        try {
            startMain();
            assertNull(ShadowDialog.getLatestDialog());

            AppHost.server().setLatestVersion(7);
            MainActivity main = startMain();
            AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            assertEquals(main.getString(R.string.update_notice), shadowOf(notice).getMessage().toString());
            // The first download fails, so accepting the notice ends in a failure toast and the
            // notice shown again for a retry.
            AppHost.server().failNext("/apk/lorribex-7.apk");
            notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The download ends at an unknown time, so the test waits in 50 ms steps, at most 100
            // of them, for the toast to appear.
            for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
                AppHost.settle(50);
            }
            assertEquals(main.getString(R.string.update_download_fail), ShadowToast.getTextOfLatestToast());
            notice = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            // Accepting again dismisses the notice and shows a progress dialog titled with the
            // downloading text.
            notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(notice.isShowing());
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.update_downloading), shadowOf(progress).getTitle().toString());
            Intent install = null;
            // Polls the same way for the installer intent.
            for (int i = 0; i < 100 && install == null; i++) {
                AppHost.settle(50);
                install = shadowOf(main).getNextStartedActivity();
            }
            // By the time the installer starts, the progress dialog is closed and stands at 100.
            assertFalse(progress.isShowing());
            assertEquals(100, progress.getProgress());
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File file = new File(main.getExternalFilesDir(null), "update.apk");
            // The installer gets a FileProvider content URI for update.apk in the app's external
            // files folder, not a plain file path.
            assertEquals(FileProvider.getUriForFile(main, "com.lorribex.fileprovider", file), install.getData());
            try (ZipFile apk = new ZipFile(file)) {
                // The saved file is a zip whose version.txt names version 7, so the bytes written
                // are those the server served for that version.
                assertEquals("versionCode=7", new Scanner(apk.getInputStream(apk.getEntry("version.txt"))).nextLine());
            }
        } finally {
            // Sets the shared server back so that later tests see no pending update.
            AppHost.server().setLatestVersion(1);
        }
    }}
