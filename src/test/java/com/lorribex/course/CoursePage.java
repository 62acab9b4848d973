package com.lorribex.course;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.CourseDetailsActivity;
import com.pili.pldroid.player.widget.VideoView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Base of the course page tests: starts the server; helpers to open the page, reach the server, touch and read views. */
@RunWith(RobolectricTestRunner.class)
abstract class CoursePage {

    @Before
    public void startServer() throws Exception {
        AppHost.server();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the page as the app's lists do (extra courses_id, optionally tag_courses) and waits for its load. */
    static ActivityController<CourseDetailsActivity> open(String courseId, boolean outlineTag) {
        Intent intent = new Intent(app(), CourseDetailsActivity.class).putExtra("courses_id", courseId);
        if (outlineTag) {
            intent.putExtra("tag_courses", "tag_courses");
        }
        ActivityController<CourseDetailsActivity> page =
                Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup();
        loaded(page.get());
        return page;
    }

    /** Waits until the page shows its course or the reload button. */
    static void loaded(Activity page) {
        for (int i = 0; i < 50 && vis(page, R.id.net_loading) == View.VISIBLE && vis(page, R.id.reload) != View.VISIBLE; i++) {
            AppHost.settle(100);
        }
    }

    static CourseDetailsActivity page(String courseId) {
        return open(courseId, false).get();
    }

    /** A GET on the stand-in server; returns the body. */
    static String get(String pathAndQuery) throws Exception {
        try (Scanner in = new Scanner(new URL(AppHost.server().baseUrl() + pathAndQuery).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The course detail the server now gives this student. */
    static String detail(String[] ids, String courseId) throws Exception {
        return get("/MFreeXFapi/student/GetCourseDetail?courseId=" + courseId + "&studentId=" + ids[0]
                + "&Sign=" + ids[1]);
    }

    static void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    /** Advances the clock (the stand-in player's position follows it), then lets replies arrive. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        AppHost.settle(300);
    }

    static void click(Activity page, int id) {
        AppHost.click(page.findViewById(id));
    }

    /** Taps a play control, agrees to stream without Wi-Fi and lets the part start. */
    static void play(Activity page, int control) {
        page.findViewById(control).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && !((VideoView) page.findViewById(R.id.video_view)).isPlaying(); i++) {
            AppHost.settle(100);
        }
    }

    /** Menu, share, then the target's cell in the share panel. */
    static void share(CourseDetailsActivity page, int target) {
        click(page, R.id.menu);
        topWindow(page).findViewById(R.id.share_layout).performClick();
        AppHost.settle(50);
        GridView grid = (GridView) topWindow(page).findViewById(R.id.share_gridview);
        grid.performItemClick(grid.getChildAt(target), target, target);
        AppHost.settle(200);
    }

    /** One finger: down at the first point, moves through the others, up at the last. */
    static void touch(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, xy[i], xy[i + 1], 0));
        }
    }

    /** Expands every group of the outline and of its nested chapter lists. */
    static void expandAll(ExpandableListView list) {
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            list.expandGroup(i);
        }
        AppHost.settle(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            View nested = list.getChildAt(i).findViewById(R.id.item_parent_child_list);
            if (nested instanceof ExpandableListView) {
                expandAll((ExpandableListView) nested);
            }
        }
        AppHost.settle(50);
    }

    /** The row holding the first text equal to title under root. */
    static View row(View root, String title) {
        if (root instanceof TextView && title.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int drawableOf(Activity page, int id) {
        return drawableOf(page.getWindow().getDecorView(), id);
    }

    static int drawableOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The window shown last over the activity (a popup's content). */
    static View topWindow(Activity page) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(page.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    static int vis(Activity page, int id) {
        return page.findViewById(id).getVisibility();
    }
}
