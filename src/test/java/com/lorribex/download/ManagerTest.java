/*
 * Checks the download manager, reached from the Mine tab or the course page, and the screen that
 * lists one course's downloaded videos. Most tests buy a free course with a new account, queue
 * chapters through the course page's picker and drive DownLoadService themselves with run and
 * onStartCommand. They hold downloads at 0_ing by setting Storage.sFree to zero and let them
 * finish by restoring PLENTY. Progress is read from the download_state column of the VideoInfo
 * rows, where until waits for a state or for a row to vanish, and from the texts on screen. The
 * last test writes finished rows straight through SqlUtils instead of downloading them.
 */
package com.lorribex.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.service.DownLoadService;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.DownLoadManagerActivity;
import com.lorribex.ui.DownLoadedItemVideoActivity;
import com.lorribex.ui.DownLoadedVideoPlayActivity;
import com.lorribex.ui.MainActivity;
import com.lorribex.util.SqlUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.lorribex.AppHost.click;
import static com.lorribex.AppHost.visibleTexts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: the download manager, and one course's downloaded videos. */
public class ManagerTest extends DownloadCase {

    /** The Mine tab of a started app, once the user's downloads show. */
    private static MainActivity mineTab() {
        // A newly started main screen switched to Mine. It waits up to 50 × 100 ms for the
        // downloads strip to show.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.tab_mine);
        for (int i = 0; i < 50 && main.findViewById(R.id.my_download_view).getVisibility() != View.VISIBLE; i++) {
            AppHost.settle(100);
        }
        return main;
    }

    /**
     * Tapping a row's state area toggles that item: running is paused after a confirm, and paused
     * is queued again.
     */
    private static void tapState(ListView list, String title) {
        click(row(list, title).findViewById(R.id.download_state_layout));
    }

    @Test
    public void mineTabOpensTheManagerWithFinishedCoursesAndRunningVideos() throws Exception {
        // With plenty of space p201 finishes first. Free space then drops to zero, so the next
        // queue's first part sits at 0_ing with no bytes and the part after it waits.
        buyer("13912000301", "c2");
        CourseDetailsActivity page = openCourse("c2");
        DownLoadService service = run(DownLoadService.class, queue(page, "1.1 Greetings"));
        until("p201", "3_finish");
        Storage.sFree = 0;
        // The running service instance gets the new start with a new startId, as Android does for
        // a service that is already running.
        service.onStartCommand(queue(page, "1.2 Small talk", "2.1 Asking the way"), 0, 2);
        until("p202", "0_ing");

        MainActivity main = mineTab();
        tap(main, R.id.download_more);
        DownLoadManagerActivity manager = AppHost.next(main, DownLoadManagerActivity.class);
        AppHost.settle(200);
        View screen = manager.getWindow().getDecorView();
        // "1 lessons/4 lessons" counts the finished parts against all the course's parts, and only
        // p201 has finished.
        assertTrue(visibleTexts(screen).containsAll(asList("Everyday Speaking", "1 lessons/4 lessons")));
        tap(manager, R.id.downloading_layout);
        ListView running = (ListView) manager.findViewById(R.id.downloading_listview);
        // With no space, no bytes are written, so the row shows 0.0 KB of 256.0 KB at 0.0 KB/s.
        assertEquals(asList("1.2 Small talk", "0.0 KB / 256.0 KB", "0.0 KB/s"), visibleTexts(row(running, "1.2 Small talk")));
        assertTrue(visibleTexts(row(running, "2.1 Asking the way")).contains("Waiting"));

        // pausing the running download asks first; the next one then runs
        tapState(running, "1.2 Small talk");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pause this download?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the pause is confirmed, the waiting p203 takes over. states() lists rows in row
        // order, here p201, p202, p203.
        until("p203", "0_ing");
        assertTrue(visibleTexts(row(running, "1.2 Small talk")).contains("Paused"));
        assertEquals("3_finish|2_pause|0_ing", states());

        // a paused download is queued again and, with space, both finish
        tapState(running, "1.2 Small talk");
        // A paused row tapped again goes to waiting, not running, because p203 is running.
        assertTrue(visibleTexts(row(running, "1.2 Small talk")).contains("Waiting"));
        // With space back, both remaining downloads finish and leave the running list, and the
        // count rises to 3 of 4.
        Storage.sFree = PLENTY;
        until("p202", "3_finish");
        assertEquals(0, running.getChildCount());
        tap(manager, R.id.downloaded_layout);
        assertTrue(visibleTexts(screen).contains("3 lessons/4 lessons"));

        // deleting a finished course removes its rows and files
        tap(manager, R.id.bar_right_text);
        tap(manager, R.id.downloaded_selectall_btn);
        AppHost.settle(300);
        tap(manager, R.id.downloaded_delete_btn);
        until("p201", null);
        assertEquals(0, ((RecyclerView) manager.findViewById(R.id.downloaded_listview)).getChildCount());
        // With no rows left, group_concat yields null, which ifnull turns into "".
        assertEquals("", states());
        assertFalse(file("p201").exists() || file("p202").exists() || file("p203").exists());
    }

    @Test
    public void editModeStartsPausesAndDeletesTheSelectedDownloads() throws Exception {
        buyer("13912000302", "c2");
        CourseDetailsActivity page = openCourse("c2");
        // Zero space from the start keeps the first part at 0_ing and the other two waiting.
        Storage.sFree = 0;
        DownLoadService service = run(DownLoadService.class,
                queue(page, "1.1 Greetings", "1.2 Small talk", "2.1 Asking the way"));
        until("p201", "0_ing");
        // view_cache_layout on the course page opens the same manager.
        tap(page, R.id.view_cache_layout);
        DownLoadManagerActivity manager = AppHost.next(page, DownLoadManagerActivity.class);
        tap(manager, R.id.downloading_layout);
        ListView running = (ListView) manager.findViewById(R.id.downloading_listview);
        TextView edit = (TextView) manager.findViewById(R.id.bar_right_text);

        // Edit mode renames the bar button "Cancel" and shows the bottom actions.
        click(edit);
        assertEquals("Cancel", edit.getText().toString());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.downloading_bottom_layout).getVisibility());
        tap(manager, R.id.downloading_selectall_btn);
        AppHost.settle(300);
        // Pause acts on every selected item, the waiting ones as well as the running one, so all
        // three rows read 2_pause.
        tap(manager, R.id.downloading_pause_btn);
        until("p203", "2_pause");
        assertEquals("2_pause|2_pause|2_pause", states());
        assertTrue(visibleTexts(row(running, "1.1 Greetings")).contains("Paused"));

        // A second select-all tap clears the selection, so only "1.2 Small talk" is picked before
        // start.
        tap(manager, R.id.downloading_selectall_btn);
        click(row(running, "1.2 Small talk"));
        tap(manager, R.id.downloading_start_btn);
        AppHost.settle(300);
        // Robolectric only records service starts, so the test hands the start to the running
        // service itself. started skips starts meant for other services.
        service.onStartCommand(started(DownLoadService.class), 0, 2);
        until("p202", "0_ing");
        assertEquals("2_pause|0_ing|2_pause", states());

        // deleting stops the running one and removes the rows and their files
        click(row(running, "1.1 Greetings"));
        // The running part's file exists before the delete, so its absence afterwards shows the
        // delete removed it.
        assertTrue(file("p202").exists());
        tap(manager, R.id.downloading_delete_btn);
        until("p202", null);
        assertEquals("2_pause", states());
        assertFalse(file("p201").exists() || file("p202").exists());
        assertEquals(asList("2.1 Asking the way", "Paused"), visibleTexts(running));

        // The manager must unregister itself from EventBus when destroyed. The base reset only
        // runs after this check.
        getInstrumentation().callActivityOnDestroy(manager);
        assertFalse(EventBus.getDefault().isRegistered(manager));
    }

    @Test
    public void mineStripOpensTheCoursesVideosToDeleteAndToPlay() throws Exception {
        buyer("13912000401", "c2");
        // With plenty of space both parts finish, so the Mine strip shows the course.
        run(DownLoadService.class, queue(openCourse("c2"), "1.1 Greetings", "1.2 Small talk"));
        until("p202", "3_finish");
        MainActivity main = mineTab();
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.my_download_view);
        click(strip.getChildAt(0).findViewById(R.id.downloaded_item_layout));
        DownLoadedItemVideoActivity videos = AppHost.next(main, DownLoadedItemVideoActivity.class);
        AppHost.settle(300);
        ExpandableListView list = (ExpandableListView) videos.findViewById(R.id.downloaded_listview);
        assertEquals(asList("Everyday Speaking", "1.1 Greetings", "08min15s", "256.0 KB",
                "1.2 Small talk", "10min02s", "256.0 KB"), visibleTexts(list));

        // In edit mode a row tap selects that video for deletion. After the second bar tap leaves
        // edit mode, a row tap opens the player instead.
        tap(videos, R.id.bar_right_text);
        click(row(list, "1.1 Greetings"));
        tap(videos, R.id.downloaded_delete_btn);
        until("p201", null);
        assertFalse(file("p201").exists());
        assertEquals(asList("Everyday Speaking", "1.2 Small talk", "10min02s", "256.0 KB"), visibleTexts(list));

        tap(videos, R.id.bar_right_text);
        click(row(list, "1.2 Small talk"));
        DownLoadedVideoPlayActivity player = AppHost.next(videos, DownLoadedVideoPlayActivity.class);
        AppHost.settle(100);
        assertTrue(visibleTexts(player.getWindow().getDecorView()).contains("1.2 Small talk"));
        assertFalse(player.isFinishing());
    }

    @Test
    public void videosAreGroupedBySectionInChapterOrderAndSelectAllDeletesThemAll() throws Exception {
        // Signs in without buying anything, since this test writes the finished rows itself.
        AppHost.signIn(app(), "13912000402", "secret123");
        // a bundle's chapters as the picker queues them and the service finishes them
        for (String[] row : new String[][]{{"Business English", "1", "p302"},
                {"English Grammar Basics", "0", "p101"}, {"Business English", "0", "p301"}}) {
            // Each row is inserted as 1_wait and then set to 3_finish with 2048 of 2048 bytes,
            // which shows as 2.0 KB. p302 is inserted before p301 on purpose.
            SqlUtils.insertItem(app(), "", "English Pack", row[0], row[2] + " title",
                    Integer.parseInt(row[1]), "8", row[2], "00:01:00", "1_wait", "b1");
            SqlUtils.updateDownLoadState(app(), row[2], "2048", "2048", "", "3_finish");
        }
        Intent intent = new Intent(app(), DownLoadedItemVideoActivity.class).putExtra("download_course_title", "English Pack");
        ActivityController<DownLoadedItemVideoActivity> screen = Robolectric.buildActivity(DownLoadedItemVideoActivity.class, intent).setup();
        DownLoadedItemVideoActivity videos = screen.get();
        // Keeps the first cursor so it can be checked after the screen comes back.
        Cursor first = cursor(videos);
        // coming back reloads the list and lets go of the cursor it replaces
        screen.pause().resume();
        AppHost.settle(300);
        assertTrue(first.isClosed());
        ExpandableListView list = (ExpandableListView) videos.findViewById(R.id.downloaded_listview);
        // Videos are grouped by section title and ordered by chapter within a section, so p301
        // comes before p302 whatever the insert order. "00:01:00" shows as "01min".
        assertEquals(asList("Business English", "p301 title", "01min", "2.0 KB", "p302 title", "01min", "2.0 KB",
                "English Grammar Basics", "p101 title", "01min", "2.0 KB"), visibleTexts(list));

        tap(videos, R.id.bar_right_text);
        tap(videos, R.id.downloaded_selectall_btn);
        // After select all, the button offers the reverse action.
        assertEquals("Deselect all", ((TextView) videos.findViewById(R.id.downloaded_selectall_btn)).getText().toString());
        tap(videos, R.id.downloaded_delete_btn);
        until("p101", null);
        assertEquals(0, list.getChildCount());
        assertEquals("", states());

        // Full teardown must leave the screen unregistered from EventBus.
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(videos));
    }

    /**
     * Reads the private mDownLoadedItemCursor by reflection, which throws if the field is missing.
     */
    private static Cursor cursor(DownLoadedItemVideoActivity videos) throws Exception {
        Field field = DownLoadedItemVideoActivity.class.getDeclaredField("mDownLoadedItemCursor");
        field.setAccessible(true);
        return (Cursor) field.get(videos);
    }
}
