package com.lorribex.download;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.database.VideoInfo;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static com.lorribex.AppHost.click;
import static com.lorribex.AppHost.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the download tests: a buyer of a free course, its page, the host's part for services, the storage. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadCase.Storage.class)
public abstract class DownloadCase {
    static final long PLENTY = Long.MAX_VALUE / 2;

    /** The device's free storage, which FileSizeUtil reads from the data directory. */
    @Implements(Environment.class)
    public static class Storage extends ShadowEnvironment {
        static volatile long sFree = PLENTY;
        /** A file whose bytes come off the free space as it grows, or null. */
        static volatile File sFilling;
        /** While true, the download waits in its check before each read, as in a slow read. */
        static volatile boolean sHold;

        @Implementation
        protected static File getDataDirectory() {
            return new File(System.getProperty("java.io.tmpdir")) {
                @Override
                public long getUsableSpace() {
                    try {
                        Thread.sleep(sFree == 0 ? 5 : 0);
                        while (sHold) {
                            Thread.sleep(5);
                        }
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    return sFree - (sFilling == null ? 0 : sFilling.length());
                }
            };
        }
    }

    @Before
    @After
    public void reset() throws Exception {
        // the bus outlives the screens and services of a test
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        Storage.sFree = PLENTY;
        Storage.sFilling = null;
        Storage.sHold = false;
        AppHost.server();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs a new account in and orders the free course, which the server pays at once; returns {rowId, Sign}. */
    static String[] buyer(String phone, String courseId) throws Exception {
        String[] ids = AppHost.signIn(app(), phone, "secret123");
        AppHost.buyFree(ids, courseId);
        return ids;
    }

    /** The course page as Utils.intentToCoursesDetailActivity opens it, once its outline shows. */
    static CourseDetailsActivity openCourse(String courseId) {
        Intent intent = new Intent(app(), CourseDetailsActivity.class).putExtra("courses_id", courseId);
        CourseDetailsActivity page = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && page.findViewById(R.id.course_content_layout).getVisibility() != View.VISIBLE; i++) {
            AppHost.settle(100);
        }
        return page;
    }

    /** Taps the download icon and, unless open, the picker's first course. */
    static ExpandableListView openPicker(CourseDetailsActivity page) {
        tap(page, R.id.download);
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.download_listview);
        if (!list.isGroupExpanded(0)) {
            list.performItemClick(list.getChildAt(0), 0, 0);
        }
        AppHost.settle(100);
        return list;
    }

    /** Picks the chapters in the download panel and confirms; returns the service start asked for. */
    static Intent queue(CourseDetailsActivity page, String... titles) {
        ExpandableListView picker = openPicker(page);
        for (String title : titles) {
            click(row(picker, title));
        }
        tap(page, R.id.view_download_btn);
        AppHost.settle(300);
        return shadowOf(page).getNextStartedService();
    }

    static void tap(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** The shown row of a list whose texts include text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + visibleTexts(list));
    }

    /** Runs a started service as Android would: created, then given the start intent. */
    static <T extends Service> T run(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T service = Robolectric.buildService(type, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    /** The next start of the service that the app asked for, skipping others. */
    static Intent started(Class<? extends Service> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** A column (or SQL expression) of the video's row, or null when there is no row. */
    static String column(String videoId, String column) {
        return value(column, "video_id = ?", videoId);
    }

    /** The download states of all rows, in row order. */
    static String states() {
        return value("ifnull(group_concat(download_state, '|'), '')", null);
    }

    private static String value(String expression, String where, String... args) {
        Cursor c = app().getContentResolver().query(VideoInfo.CONTENT_URI, new String[]{expression}, where, args, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Lets seconds of device time pass, with the replies and downloads they bring. */
    static void tick(int seconds) {
        for (int i = 0; i < seconds * 5; i++) {
            AppHost.settle(50);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
        AppHost.settle(100);
    }

    /** Lets time pass until the video's row has the state (null: is gone), at most 60 s. */
    static void until(String videoId, String state) {
        for (int i = 0; i < 60 && !String.valueOf(state).equals(String.valueOf(column(videoId, "download_state"))); i++) {
            tick(1);
        }
        tick(1);
    }

    /** The downloaded file of the signed-in account's video. */
    static File file(String videoId) {
        return new File(app().getFilesDir(), "download/" + UserManager.getUserAccount(app()) + "/" + videoId + ".mp4");
    }
}
