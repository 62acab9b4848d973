/*
 * Robolectric tests of the offline video player and of the progress it reports, sent at once or
 * flagged for a later upload. Each test prepares an account and a downloaded or empty video file.
 * It then opens DownLoadedVideoPlayActivity with the same extras the downloaded list passes, and
 * moves the main looper's clock forward with play so the player's timers and reports run. swipe
 * feeds raw touch sequences to the seek bar and the video surface. server reads what the network
 * service returns for course c2, and flags reads a row's two pending-upload columns, so the
 * assertions can compare both sides before and after the connection returns.
 */
package com.lorribex.download;

import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorribex.App;
import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.service.DownLoadService;
import com.lorribex.service.UpdateCourseService;
import com.lorribex.ui.DownLoadedVideoPlayActivity;
import com.lorribex.ui.MainActivity;
import com.lorribex.util.UserManager;
import com.pili.pldroid.player.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.lorribex.AppHost.visibleTexts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: the offline player, and the sync of the progress it flagged offline. */
public class PlayerTest extends DownloadCase {

    /** A finger on the view: down at the first point, moving through the others, up at the last. */
    private static void swipe(View view, float... xy) {
        // All events share one down time. Each point's event time is down + i * 10, so pairs at i
        // = 0, 2 and 4 land at 0, 20 and 40 ms.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is DOWN, the last pair is UP and any pair between is MOVE. Two pairs
            // make a tap, DOWN then UP. With a single pair the i == 0 test wins, so only DOWN is
            // sent.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            // The event goes back to the pool once dispatched, so the view must not keep a
            // reference to it.
            event.recycle();
        }
    }

    /** Drags the player's seek bar to the percentage; a second of playing follows. */
    private static void seek(DownLoadedVideoPlayActivity player, int percent) {
        SeekBar bar = (SeekBar) player.findViewById(R.id.video_seekbar);
        // The target lies on the track between the paddings. For example, width 1000 with paddings
        // of 10 at 50% gives 10 + 980 * 0.5 = 500.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * percent / 100f;
        // The finger goes down near the left edge at x = 1, moves to the target and lifts there,
        // all at y = 5, so the bar sees a drag that ends on the wanted position.
        swipe(bar, 1, 5, x, 5, x, 5);
        play(1);
    }

    private static void play(int seconds) {
        // idleFor advances the main looper's clock and runs every post that falls due within the
        // given seconds. AppHost.settle(500) follows.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
        AppHost.settle(500);
    }

    /** The player as the downloaded videos list opens it. */
    private static DownLoadedVideoPlayActivity player(String videoId, String title) {
        // The course id is fixed to c2, so server and flags read the same course the player
        // reports to.
        Intent intent = new Intent(app(), DownLoadedVideoPlayActivity.class).putExtra("downloaded_video_course_id", "c2")
                .putExtra("downloaded_video_title", title).putExtra("downloaded_video_id", videoId);
        // setup drives create, start and resume, so playback has already begun when the player is
        // returned.
        DownLoadedVideoPlayActivity player = Robolectric.buildActivity(DownLoadedVideoPlayActivity.class, intent).setup().get();
        AppHost.settle(100);
        return player;
    }

    /** What the server has for the account: the last chapter's title, then the chapters seen. */
    private static String server() {
        // The row id and sign are the signed-in account's own, the same pair the app sends with
        // its requests.
        String id = UserManager.getUserRowId(app()), sign = UserManager.getUserSign(app());
        // Both observables are waited on with toBlocking().first(). The result is the last
        // chapter's title and the seen list joined by "|", for example "1.1 Greetings|[p201]", or
        // "|[]" before anything was reported.
        return App.getGsonNetService().getCourseDetail("c2", id, sign).toBlocking().first().lastCharptName + "|"
                + App.getGsonNetService().getCourseOutline("c2", id, sign).toBlocking().first().SeenPartList;
    }

    private static String flags(String videoId) {
        // ifnull turns a NULL column into an empty string. A row with only the last-chapter flag
        // set therefore reads "true|", and one with no flags reads "|".
        return column(videoId, "ifnull(update_last_charpt, '') || '|' || ifnull(update_progress, '')");
    }

    @Test
    public void downloadedVideoPlaysAndReportsFiveMinutesAndEightyPercent() throws Exception {
        buyer("13912000501", "c2");
        run(DownLoadService.class, queue(openCourse("c2"), "1.1 Greetings"));
        until("p201", "3_finish");
        DownLoadedVideoPlayActivity player = player("p201", "1.1 Greetings");

        assertTrue(((VideoView) player.findViewById(R.id.video_view)).isPlaying());
        assertTrue(visibleTexts(player.getWindow().getDecorView()).containsAll(asList("1.1 Greetings", "00:00/10:00")));
        // leaving the app and coming back: the clock, the icon and the reports go on
        getInstrumentation().callActivityOnPause(player);
        getInstrumentation().callActivityOnResume(player);
        play(3);
        assertEquals("00:02/10:00", ((TextView) player.findViewById(R.id.video_time_text)).getText().toString());
        ImageView state = (ImageView) player.findViewById(R.id.video_state_img);
        // While the video plays, the state icon is the pause drawable; the check reads the
        // resource the drawable was made from.
        assertEquals(R.drawable.biz_video_pause, shadowOf(state.getDrawable()).getCreatedFromResId());
        seek(player, 50);
        assertEquals("1.1 Greetings|[]", server());
        seek(player, 80);
        assertEquals("1.1 Greetings|[p201]", server());

        // From the 8:00 mark, two more minutes reach the 10:00 end. The player then toasts and
        // finishes itself.
        play(120);
        assertEquals("Playback finished", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void controllersPlayPauseAndSwipesSeekAndSetBrightnessAndVolume() throws Exception {
        // Only signed in, not a buyer, and with an empty file created at the video's path: the
        // player is only checked for finding a file, not for playing real media.
        AppHost.signIn(app(), "13912000502", "secret123");
        file("p201").getParentFile().mkdirs();
        assertTrue(file("p201").createNewFile());
        DownLoadedVideoPlayActivity player = player("p201", "1.1 Greetings");
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        View screen = player.findViewById(R.id.aspect_layout);
        View bottom = player.findViewById(R.id.video_bottom_layout);
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // a tap hides the controllers, another shows them, and they hide by themselves after 4 s
        swipe(screen, 100, 100, 100, 100);
        play(1);
        assertEquals(View.GONE, bottom.getVisibility());
        swipe(screen, 100, 100, 100, 100);
        play(1);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Four more seconds with no touch pass the auto-hide delay, so the controllers are gone
        // again.
        play(4);
        assertEquals(View.GONE, bottom.getVisibility());

        // Tapping the state icon pauses; the paused position is the base for the swipe-seek check.
        tap(player, R.id.video_state_img);
        assertFalse(video.isPlaying());
        long paused = video.getCurrentPosition();

        // a sideways swipe seeks 3 s a step when the finger lifts
        int w = screen.getWidth(), h = screen.getHeight();
        // The finger moves from x = 100 to 220 in four 30-pixel steps at mid-height. The last
        // point repeats so that UP lands at 220. The expected +12000 ms is four steps of 3 s each.
        swipe(screen, 100, h / 2, 130, h / 2, 160, h / 2, 190, h / 2, 220, h / 2, 220, h / 2);
        assertEquals(paused + 12000, video.getCurrentPosition());
        TextView gesture = (TextView) player.findViewById(R.id.video_gesture_text);
        tap(player, R.id.video_state_img);
        assertTrue(video.isPlaying());

        // up and down: brightness on the left half, volume on the right, 15 levels in half the height
        int level = h / 2 / 15;
        // This stroke runs down the left edge at x = 20 by five and a half levels. The gesture
        // text then reads 67% and the window brightness is about 0.68, within 0.01.
        swipe(screen, 20, 20, 20, 20 + 2 * level, 20, 20 + 5 * level + level / 2, 20, 20 + 5 * level + level / 2);
        assertEquals("67%", gesture.getText().toString());
        assertEquals(0.68f, player.getWindow().getAttributes().screenBrightness, 0.01f);
        AudioManager audio = (AudioManager) player.getSystemService(AudioManager.class);
        // The volume starts at 6 of 15. Moving up three levels on the right edge brings it to 9,
        // and the gesture text shows 9 / 15 = 60%.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        swipe(screen, w - 20, h - 20, w - 20, h - 20 - level, w - 20, h - 20 - 3 * level, w - 20, h - 20 - 3 * level);
        assertEquals("9 of 15, 60%", audio.getStreamVolume(AudioManager.STREAM_MUSIC) + " of "
                + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + ", " + gesture.getText());

        // a video whose file is gone is not played
        assertTrue(player("p202", "1.2 Small talk").isFinishing());
        assertEquals("Video file not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineReportsAreFlaggedAndSentRowByRowWhenTheNetworkReturns() throws Exception {
        // Two chapters are downloaded and MainActivity is started before the network is cut. The
        // connectivity broadcasts further down are sent from this activity.
        buyer("13912000601", "c2");
        run(DownLoadService.class, queue(openCourse("c2"), "1.1 Greetings", "1.2 Small talk"));
        until("p202", "3_finish");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle(500);

        ConnectivityManager net = (ConnectivityManager) main.getSystemService(ConnectivityManager.class);
        // The connected network info is kept so it can be restored later.
        NetworkInfo online = net.getActiveNetworkInfo();
        // The active network is replaced by a disconnected mobile network, so reports made now
        // must be flagged rather than sent.
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // 85% of p201 passes the 80% mark, so both the last-chapter flag and the progress flag are
        // set.
        seek(player("p201", "1.1 Greetings"), 85);
        assertEquals("true|true", flags("p201"));
        // a later last chapter takes the flag over
        seek(player("p202", "1.2 Small talk"), 55);
        assertEquals("false|true", flags("p201"));
        assertEquals("true|", flags("p202"));
        assertEquals("|[]", server());
        // A connectivity change that arrives while still offline starts no UpdateCourseService.
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        AppHost.settle(100);
        assertNull(started(UpdateCourseService.class));

        shadowOf(net).setActiveNetworkInfo(online);
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        AppHost.settle(100);
        // Once the network is back, the same broadcast starts the sync service; its intent is
        // reused for each run below.
        Intent sync = started(UpdateCourseService.class);
        // an upload that fails stays pending for the next start
        AppHost.server().failNext("/MFreeXFapi/student/UpdateCourseProgress");
        AppHost.server().failNext("/MFreeXFapi/student/UpdateLastCharptId");
        run(UpdateCourseService.class, sync);
        AppHost.settle(1000);
        assertEquals("false|true", flags("p201"));
        run(UpdateCourseService.class, sync);
        AppHost.settle(1000);
        assertEquals("false|false true|", flags("p201") + " " + flags("p202"));
        run(UpdateCourseService.class, sync);
        // The last upload is polled, up to 50 waits of 100 ms, until p202's flag clears. The
        // server then holds 1.2 as the last chapter and p201 as seen.
        for (int i = 0; i < 50 && !"false|".equals(flags("p202")); i++) {
            AppHost.settle(100);
        }
        assertEquals("false|false", flags("p201"));
        assertEquals("false|", flags("p202"));
        assertEquals("1.2 Small talk|[p201]", server());
    }
}
