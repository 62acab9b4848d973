/*
 * Robolectric tests of picking chapters on a bought course's page, the download table behind the
 * content provider, DownLoadService working through the queue, and the helpers that format sizes
 * and times. Rows move between the states 1_wait, 0_ing, 2_pause and 3_finish. The tests drive
 * them through the page's download button, EventBus events and the Storage fields. Storage.sFree,
 * sFilling and sHold are set before the service runs, to hold up, feed or block a download. Every
 * queued video is 262144 bytes, so sizes and file lengths are checked against that number.
 */
package com.lorribex.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorribex.AppHost;
import com.lorribex.Event.Event;
import com.lorribex.R;
import com.lorribex.service.DownLoadService;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.DownLoadManagerActivity;
import com.lorribex.util.DownLoadUtils;
import com.lorribex.util.SqlUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static com.lorribex.AppHost.click;
import static com.lorribex.AppHost.visibleTexts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2 and 7: choosing chapters on a bought course's page, the download queue, and the download table. */
public class QueueTest extends DownloadCase {
    /**
     * The provider's collection URI. Inserts return it with the new row id appended, for example
     * TABLE + "/1".
     */
    private static final Uri TABLE = Uri.parse("content://com.provider.MyProvider/download");

    /** A screen whose refresh on the first progress tick lasts until the download has ended. */
    public static class SlowScreen {
        /**
         * EventBus delivers each posted Event here on the main thread, as named by the
         * onEventMainThread convention.
         */
        public void onEventMainThread(Event event) throws InterruptedException {
            // Only an action-type-1 event seen while sFree is 0 blocks. sFree is raised first, so
            // the download can go on and later events pass straight through.
            if (event.getActionType() == 1 && Storage.sFree == 0) {
                Storage.sFree = PLENTY;
                // The handler is held until p201 is complete, plus 200 ms more. The download
                // therefore ends while this refresh is still running.
                while (file("p201").length() < 262144) {
                    Thread.sleep(5);
                }
                Thread.sleep(200);
            }
        }
    }

    /** A row of account 13912000701, which only the formats test signs in. */
    private static ContentValues tableRow(String videoId, String state) {
        // These rows bypass the course page, so only account, video id and state are set.
        ContentValues values = new ContentValues();
        values.put("account", "13912000701");
        values.put("video_id", videoId);
        values.put("download_state", state);
        return values;
    }

    private static int count(Uri uri, String selection, String... args) {
        // Only _id is projected, since only the row count is needed. The cursor is closed before
        // returning.
        Cursor c = app().getContentResolver().query(uri, new String[]{"_id"}, selection, args, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    private static boolean checked(ExpandableListView picker, String title) {
        return ((CheckBox) row(picker, title).findViewById(R.id.item_pick_child_check)).isChecked();
    }

    private static String badge(CourseDetailsActivity page) {
        TextView badge = (TextView) page.findViewById(R.id.download_cahche_count_text);
        // An empty string stands for a hidden badge, so "" means no count is shown.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void checkedChapterIsQueuedAndTheDownloadServiceStarted() throws Exception {
        buyer("13912000101", "c2");
        CourseDetailsActivity page = openCourse("c2");
        ExpandableListView picker = openPicker(page);
        assertTrue(visibleTexts(picker).containsAll(asList("Everyday Speaking", "1.1 Greetings", "00:08:15", "1.2 Small talk")));

        // Clicking a chapter row toggles its checkbox.
        click(row(picker, "1.2 Small talk"));
        assertTrue(checked(picker, "1.2 Small talk"));
        tap(page, R.id.view_download_btn);
        AppHost.settle(300);
        // The queued row holds the state 1_wait, the account, course c2, the section title,
        // three_position 1 and total_count 4.
        assertEquals("1_wait|13912000101|c2|Everyday Speaking|1|4", column("p202", "download_state || '|' || account"
                + " || '|' || course_id || '|' || second_title || '|' || three_position || '|' || total_count"));
        assertEquals(DownLoadService.class.getName(), shadowOf(page).getNextStartedService().getComponent().getClassName());
        // Once queued, the row shows "Downloaded" and the badge counts one pending chapter.
        assertTrue(visibleTexts(row(picker, "1.2 Small talk")).contains("Downloaded"));
        assertEquals("1", badge(page));
    }

    @Test
    public void selectAllSkipsQueuedChaptersAndOnlyBuyersGetTheDownloadIcon() throws Exception {
        buyer("13912000102", "c2");
        CourseDetailsActivity page = openCourse("c2");
        // 1.1 is queued before the picker opens, so select all must skip it.
        queue(page, "1.1 Greetings");
        ExpandableListView picker = openPicker(page);
        TextView selectAll = (TextView) page.findViewById(R.id.select_all_btn);
        click(selectAll);
        AppHost.settle(300);
        assertEquals("Deselect all", selectAll.getText().toString());
        assertTrue(checked(picker, "1.2 Small talk"));
        // Unchecking 1.2 after select all leaves two new chapters of the four. Together with 1.1
        // already queued, that makes three waiting rows, none for p202, and a badge of "3".
        click(row(picker, "1.2 Small talk"));
        tap(page, R.id.view_download_btn);
        AppHost.settle(300);
        assertNull(column("p202", "video_id"));
        assertEquals("1_wait|1_wait|1_wait", states());
        assertEquals("Select all", selectAll.getText().toString());
        assertEquals("3", badge(page));

        // closing the panel drops the selection
        click(selectAll);
        AppHost.settle(300);
        tap(page, R.id.download_hide_img);
        assertFalse(checked(openPicker(page), "1.2 Small talk"));

        // c4 is not bought by this account, so its page hides the download icon.
        assertEquals(View.GONE, openCourse("c4").findViewById(R.id.download).getVisibility());
    }

    @Test
    public void queuedChaptersAreDownloadedOneAfterAnotherIntoAppStorage() throws Exception {
        buyer("13912000201", "c2");
        CourseDetailsActivity page = openCourse("c2");
        // Three chapters are queued and the service runs until the last one finishes.
        run(DownLoadService.class, queue(page, "1.1 Greetings", "1.2 Small talk", "2.1 Asking the way"));
        until("p203", "3_finish");
        for (String id : new String[]{"p201", "p202", "p203"}) {
            // A finished row has both sizes at 262144 and an empty speed.
            assertEquals(id, "3_finish|262144|262144|", column(id,
                    "download_state || '|' || downloaded_size || '|' || total_size || '|' || download_speed"));
            assertEquals(262144, file(id).length());
        }
        // With every download finished, the badge is hidden.
        assertEquals("", badge(page));
    }

    @Test
    public void tickRunningWhenTheDownloadEndsDoesNotUndoTheFinish() throws Exception {
        buyer("13912000203", "c2");
        Intent start = queue(openCourse("c2"), "1.1 Greetings");
        // A free space of 0 is what lets SlowScreen block on the first progress event.
        Storage.sFree = 0;
        EventBus.getDefault().register(new SlowScreen());
        run(DownLoadService.class, start);
        until("p201", "3_finish");
        // Later ticks must not move the finished row back to another state.
        tick(2);
        assertEquals("3_finish", column("p201", "download_state"));
    }

    @Test
    public void runningDownloadWaitsForStorageAndTheEventsMoveTheQueueStates() throws Exception {
        buyer("13912000202", "c2");
        CourseDetailsActivity page = openCourse("c2");
        Intent start = queue(page, "1.1 Greetings", "1.2 Small talk", "2.1 Asking the way");
        // A fourth waiting row, inserted straight through the provider. The checks below show it
        // stays 1_wait throughout.
        app().getContentResolver().insert(TABLE, tableRow("p204", "1_wait"));

        // With no free space, the first download starts but cannot write.
        Storage.sFree = 0;
        run(DownLoadService.class, start);
        until("p201", "0_ing");
        tick(1);
        // one at a time: the first waits for space with its size recorded each second
        assertEquals("0_ing|0|262144|0", column("p201",
                "download_state || '|' || downloaded_size || '|' || total_size || '|' || download_speed"));
        assertEquals("0_ing|1_wait|1_wait|1_wait", states());
        assertEquals("Storage is low; free some space to continue downloading", ShadowToast.getTextOfLatestToast());

        // As the states show, type 4 on the waiting p203 pauses it. Type 3 on the running p201
        // pauses it too, and the service moves on to p202.
        EventBus.getDefault().post(new Event("p203", 4));
        EventBus.getDefault().post(new Event("p201", 3));
        until("p202", "0_ing");
        assertEquals("2_pause|0_ing|2_pause|1_wait", states());

        // the manager's pause: stop the loop, mark the row, resume the scheduler
        EventBus.getDefault().post(new Event(6));
        SqlUtils.updateDownLoadStateToPause(app(), "p202");
        EventBus.getDefault().post(new Event(7));
        // After events 6 and 7 and the row update, p202 is paused as well and nothing is running.
        tick(2);
        assertEquals("2_pause|2_pause|2_pause|1_wait", states());

        Storage.sFree = PLENTY;
        // With space restored, type 5 on p202 resumes it and it downloads to its full size.
        EventBus.getDefault().post(new Event("p202", 5));
        until("p202", "3_finish");
        assertEquals("2_pause|3_finish|2_pause|1_wait", states());
        assertEquals(262144, file("p202").length());
    }

    @Test
    public void downloadWithRoomForItFinishesWhileTheFileTakesUpTheFreeSpace() throws Exception {
        buyer("13912000204", "c2");
        Intent start = queue(openCourse("c2"), "1.1 Greetings");
        // room for the video and 10 MiB more, less what the file has taken so far
        Storage.sFree = 262144 + 10 * 1024 * 1024 + 4096;
        // sFilling ties the free space to this file, which grows as the download writes.
        Storage.sFilling = file("p201");
        run(DownLoadService.class, start);
        until("p201", "3_finish");
        assertEquals(262144, file("p201").length());
    }

    @Test
    public void failedDownloadIsPausedAndTheNextOneStarts() throws Exception {
        buyer("13912000205", "c2");
        Intent start = queue(openCourse("c2"), "1.1 Greetings", "1.2 Small talk");
        // The next request for p201's media fails. That row ends 2_pause and the queue goes on to
        // p202.
        AppHost.server().failNext("/media/p201.mp4");
        run(DownLoadService.class, start);
        until("p202", "3_finish");
        assertEquals("2_pause|3_finish", states());
    }

    @Test
    public void pauseDuringASlowReadStopsThatDownloadBeforeTheNextStarts() throws Exception {
        buyer("13912000206", "c2");
        Intent start = queue(openCourse("c2"), "1.1 Greetings", "1.2 Small talk");
        // sHold stalls the reads, so p201 is still running when it is paused.
        Storage.sHold = true;
        run(DownLoadService.class, start);
        until("p201", "0_ing");
        EventBus.getDefault().post(new Event("p201", 3));
        tick(2);
        Storage.sHold = false;
        until("p202", "3_finish");
        assertEquals("2_pause|3_finish", states());
        // The paused download stopped partway, with fewer than 262144 bytes written.
        assertTrue(file("p201").length() < 262144);
    }

    @Test
    public void stoppedServiceTakesNoMoreQueueEvents() throws Exception {
        buyer("13912000207", "c2");
        CourseDetailsActivity page = openCourse("c2");
        DownLoadService service = run(DownLoadService.class, queue(page, "1.1 Greetings"));
        until("p201", "3_finish");
        // After onDestroy, the service receives no EventBus events. A type-4 event on the newly
        // waiting p202 leaves it at 1_wait, where it would otherwise be paused.
        service.onDestroy();
        queue(page, "1.2 Small talk");
        EventBus.getDefault().post(new Event("p202", 4));
        assertEquals("3_finish|1_wait", states());
    }

    @Test
    public void providerServesTheTableOnItsCollectionAndItemUris() {
        ContentResolver resolver = app().getContentResolver();
        Uri first = resolver.insert(TABLE, tableRow("v1", "1_wait"));
        resolver.insert(TABLE, tableRow("v2", "1_wait"));
        // The table starts empty in this test, so the first insert gets id 1.
        assertEquals(TABLE + "/1", first.toString());
        assertEquals(2, count(TABLE, "account = ?", "13912000701"));
        // The item URI limits the query to row 1, so a selection naming v2 matches nothing.
        assertEquals(1, count(first, "video_id = ?", "v1"));
        assertEquals(0, count(first, "video_id = ?", "v2"));
        assertEquals("vnd.android.cursor.dir/download", resolver.getType(TABLE));
        assertEquals("vnd.android.cursor.item/download", resolver.getType(first));

        ContentValues running = new ContentValues();
        running.put("download_state", "0_ing");
        // Update and delete on the collection URI report one affected row each, leaving one row.
        assertEquals(1, resolver.update(TABLE, running, "video_id = ?", new String[]{"v1"}));
        assertEquals(1, count(TABLE, "download_state = ?", "0_ing"));
        assertEquals(1, resolver.delete(TABLE, "video_id = ?", new String[]{"v2"}));
        assertEquals(1, count(TABLE, null));

        // the item URI serves only query and type, other paths nothing
        for (Uri refused : new Uri[]{first, Uri.parse("content://com.provider.MyProvider/other")}) {
            try {
                resolver.update(refused, running, null, null);
                fail(refused.toString());
            } catch (IllegalArgumentException expected) {
                assertEquals(1, count(TABLE, null));
            }
        }
    }

    @Test
    public void sizesSpeedsProgressAndTimesAreFormattedForTheScreens() throws Exception {
        // The signed-in account matches tableRow's account, so the manager lists the inserted row.
        AppHost.signIn(app(), "13912000701", "secret123");
        ContentValues values = tableRow("p201", "0_ing");
        values.put("three_title", "1.1 Greetings");
        values.put("downloaded_size", "87381");
        values.put("total_size", "262144");
        values.put("download_speed", "2048");
        app().getContentResolver().insert(TABLE, values);
        DownLoadManagerActivity manager = Robolectric.buildActivity(DownLoadManagerActivity.class).setup().get();
        tap(manager, R.id.downloading_layout);
        ListView running = (ListView) manager.findViewById(R.id.downloading_listview);
        // 87381 bytes show as 85.34 KB, 262144 as 256.0 KB and a speed of 2048 as 2.0 KB/s.
        assertEquals(asList("1.1 Greetings", "85.34 KB / 256.0 KB", "2.0 KB/s"), visibleTexts(running));
        // The progress bar holds 87381 * 100 / 262144 = 33.3, shown as 33.
        assertEquals(33, ((ProgressBar) running.findViewById(R.id.download_progress)).getProgress());

        // Exactly 1 MiB still prints as 1024.0 KB; only above it are MB used. "01:00:05" drops the
        // zero minutes to "01h05s", and both "00:00:00" and null give an empty string, hence the
        // two trailing spaces.
        assertEquals("0.0 KB 1024.0 KB 1.01 MB 1.5 MB 01h05s  ", DownLoadUtils.bytes2kb(0) + " "
                + DownLoadUtils.bytes2kb(1048576) + " " + DownLoadUtils.bytes2kb(1048577) + " " + DownLoadUtils.bytes2kb(1572864)
                + " " + DownLoadUtils.getFormatVideoTime(manager, "01:00:05") + " "
                + DownLoadUtils.getFormatVideoTime(manager, "00:00:00") + " " + DownLoadUtils.getFormatVideoTime(manager, null));
    }
}
