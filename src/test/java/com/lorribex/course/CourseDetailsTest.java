/*
 * Robolectric tests that drive the course details page end to end: each test signs in with its own
 * account where it needs one, opens a course through the base-class helpers, acts on the page with
 * clicks, touches and idle time, and then checks views, toasts, started intents and the server's
 * replies. Server state set up by a test, such as a free purchase or recorded progress, is read
 * back through `detail` and `get`, so the assertions cover both the page and what it reported.
 * `await` polls the share SDKs' static request fields, because those requests are sent off the
 * main thread.
 */
package com.lorribex.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.MainActivity;
import com.lorribex.ui.NoteQuestionActivity;
import com.lorribex.ui.WebViewActivity;
import com.lorribex.util.Utils;
import com.pili.pldroid.player.widget.VideoView;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lorribex.AppHost.buyFree;
import static com.lorribex.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the course page, one test each, against the course API stand-in. */
public class CourseDetailsTest extends CoursePage {

    /**
     * Opens the page the way a user does, from the home screen's first elite image, and builds the
     * activity from the intent home started. Only `create()` runs at first, so the loading state
     * can be checked before any reply arrives. The test then checks the loaded detail, that the
     * page leaves the event bus once destroyed, and the failure and reload path for an unknown
     * course id.
     */
    @Test
    public void openFromHomeLoadsDetailAndOutlineThenBuyBar_failureOffersReload() {
        // `setup()` runs the home activity through create, start, resume and visible. The settle
        // then gives its first content time to load before the image is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle(1500);
        main.findViewById(R.id.elite_image_one).performClick();
        ActivityController<CourseDetailsActivity> controller = Robolectric.buildActivity(
                CourseDetailsActivity.class, shadowOf(main).getNextStartedActivity()).create();
        CourseDetailsActivity page = controller.get();
        assertEquals(View.VISIBLE, vis(page, R.id.loading));
        assertEquals(View.GONE, vis(page, R.id.course_content_layout));

        // Starting the page triggers the detail and outline requests, and `loaded` waits for them
        // to finish.
        controller.start().resume().visible();
        loaded(page);
        assertEquals(View.GONE, vis(page, R.id.net_loading));
        assertEquals("English Grammar Basics", text(page, R.id.introduce_course_name));
        assertEquals("99", text(page, R.id.all_price));
        assertEquals("Buy now", text(page, R.id.buy_btn));
        assertTrue(page.findViewById(R.id.buy_btn).isEnabled());
        assertEquals(View.VISIBLE, vis(page, R.id.favorite));

        // leaving the page lets the bus go of it
        controller.pause().stop().destroy();
        // After destroy the page must no longer be registered. Otherwise the bus would keep a
        // reference to the dead activity and keep posting events to it.
        assertFalse(EventBus.getDefault().isRegistered(page));

        // An id the server does not know makes the request fail, so the page shows the reload
        // button with the loading-error text.
        page = page("nosuchcourse");
        assertEquals(View.VISIBLE, vis(page, R.id.reload));
        assertEquals(page.getString(R.string.loading_error), text(page, R.id.load_text));
        // The click swaps reload for the spinner at once, before any reply. After the settle, the
        // request fails again and the reload button returns.
        page.findViewById(R.id.reload).performClick();
        assertEquals(View.GONE, vis(page, R.id.reload));
        assertEquals(View.VISIBLE, vis(page, R.id.loading));
        AppHost.settle(800);
        assertEquals(View.VISIBLE, vis(page, R.id.reload));
    }

    /**
     * Course c3 has a teacher, four text sections and two bundles. The bundle list starts folded
     * to one bundle, and "More" unfolds the second one.
     */
    @Test
    public void introductionShowsSectionsTeachersAndBundleCardsThatOpenTheirCourse() {
        CourseDetailsActivity page = page("c3");
        assertEquals("Ann Lee", text(page, R.id.introduce_teacher_name));
        assertEquals(Arrays.asList("Course introduction", "INTRODUCTION",
                "English for the office: emails, meetings, calls and negotiations.", "Teaching goals", "GOALS",
                "Communicate clearly at work in English.", "Materials", "MATERIALS",
                "Video lessons with email templates.", "Highlights", "HIGHLIGHTS", "Built around real business cases.",
                "Teachers", "TEACHERS"), AppHost.visibleTexts(page.findViewById(R.id.introduce_content_listview)));
        assertEquals(Arrays.asList("Ann has taught English grammar and business writing for twelve years."),
                AppHost.visibleTexts(page.findViewById(R.id.introduce_teacher_listview)));
        View bundles = page.findViewById(R.id.comb_course_listview);
        // "English Pack" appears twice because the bundle's row shows its name as well as its
        // header.
        assertEquals(Arrays.asList("English Pack", "English Pack", "English Grammar Basics", "Business English"),
                AppHost.visibleTexts(bundles));
        // The icon is looked up in the parent of the matched row, because it sits beside the text
        // view rather than inside it.
        assertEquals(R.drawable.equal, drawableOf((View) row(bundles, "English Pack").getParent(), R.id.item_comb_icon));

        assertEquals(View.VISIBLE, vis(page, R.id.comb_turn_btn));
        assertEquals("More", text(page, R.id.comb_turn_btn));
        click(page, R.id.comb_turn_btn);
        assertEquals("Less", text(page, R.id.comb_turn_btn));
        assertEquals(Arrays.asList("English Pack", "English Pack", "English Grammar Basics", "Business English",
                "Business Pack", "Business Pack", "Business English", "CPA Review"), AppHost.visibleTexts(bundles));

        // Clicking the image of a course in a bundle starts a new details page for that course,
        // and that page then loads its own detail.
        row(bundles, "CPA Review").findViewById(R.id.item_comb_img).performClick();
        CourseDetailsActivity other = AppHost.next(page, CourseDetailsActivity.class);
        loaded(other);
        assertEquals("CPA Review", text(other, R.id.introduce_course_name));
    }

    /**
     * The tall screen qualifier gives the outline enough height for all seven expanded rows to be
     * laid out, so `visibleTexts` can see every one of them.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void outlineShowsThreeLevelsWithSeenPartsMarked_tagOpensOnIt() throws Exception {
        String[] ids = AppHost.signIn(app(), "13909000003", "password3");
        // The free purchase is made first, and part p202 is then recorded as seen on the server.
        // As a result "1.2 Small talk" shows a full circle while "1.1 Greetings" stays empty.
        buyFree(ids, "c2");
        get("/MFreeXFapi/student/UpdateCourseProgress?as_studentId=" + ids[0]
                + "&as_courseId=c2&as_chapterId=p202");

        // Opening with the second argument `true` lands on the outline: the introduction is hidden
        // and the outline list is visible.
        CourseDetailsActivity page = open("c2", true).get();
        assertEquals(View.GONE, vis(page, R.id.introduce_layout));
        ExpandableListView outline = (ExpandableListView) page.findViewById(R.id.outline_listview);
        assertEquals(View.VISIBLE, outline.getVisibility());
        expandAll(outline);
        assertEquals(Arrays.asList("Everyday Speaking", "Unit 1 Meeting people", "1.1 Greetings", "1.2 Small talk",
                "Unit 2 Out and about", "2.1 Asking the way", "2.2 Shopping"), AppHost.visibleTexts(outline));
        assertEquals(R.drawable.circle_full, drawableOf(row(outline, "1.2 Small talk"), R.id.cc_progress_circle));
        assertEquals(R.drawable.circle_empty, drawableOf(row(outline, "1.1 Greetings"), R.id.cc_progress_circle));
    }

    /**
     * The part is ten minutes long (600000 ms). Seeking to a quarter puts playback at 150 s. From
     * there the idles take playback through the progress report and the seen-part report, and then
     * to the end of the part.
     */
    @Test
    public void playStreamsThePartWithControllerAndReportsFiveMinutesAndEightyPercent() throws Exception {
        String[] ids = AppHost.signIn(app(), "13909000004", "password4");
        buyFree(ids, "c2");
        CourseDetailsActivity page = page("c2");
        play(page, R.id.start_learn_btn);
        VideoView video = (VideoView) page.findViewById(R.id.video_view);
        assertTrue(video.isPlaying());
        assertEquals("1.1 Greetings", text(page, R.id.video_title_text));
        assertEquals(View.VISIBLE, vis(page, R.id.video_bottom_layout));
        assertEquals(R.drawable.biz_video_pause, drawableOf(page, R.id.video_state_img));

        // After four idle seconds the bottom controller hides itself, and a tap on the video area
        // brings it back.
        idle(4000);
        assertEquals(View.GONE, vis(page, R.id.video_bottom_layout));
        touch(page.findViewById(R.id.aspect_layout), 100, 90, 100, 90);
        assertEquals(View.VISIBLE, vis(page, R.id.video_bottom_layout));
        click(page, R.id.video_state_img);
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.biz_video_play, drawableOf(page, R.id.video_state_img));
        click(page, R.id.video_state_img);
        assertTrue(video.isPlaying());

        SeekBar bar = (SeekBar) page.findViewById(R.id.video_seekbar);
        // The touch x is placed a quarter of the way along the track, inside the bar's padding.
        // Working the example: 0.25 × 600 s gives 150 s, which shows as "02:30/10:00" and as
        // progress 25.
        float quarter = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 4f;
        touch(bar, quarter, 10, quarter, 10);
        idle(1000);
        assertEquals(150, video.getCurrentPosition() / 1000);
        assertEquals("02:30/10:00", text(page, R.id.video_time_text));
        assertEquals(25, bar.getProgress());

        // Playback is now near 291 s, which is under five minutes, so no last chapter has been
        // reported yet. After 20 s more it passes 300 s and the server records p201.
        idle(140000);
        assertTrue(detail(ids, "c2").contains("\"lastCharptId\":\"\""));
        idle(20000);
        assertTrue(detail(ids, "c2").contains("\"lastCharptId\":\"p201\""));
        String seen = "/MFreeXFapi/student/GetCourseOutline?courseId=c2&studentId=" + ids[0] + "&Sign=" + ids[1];
        // At about 471 s, playback is below 80% of 600 s (480 s), so nothing is listed as seen. By
        // about 491 s it is past 480 s and p201 is added to SeenPartList.
        idle(160000);
        assertTrue(get(seen).endsWith("\"SeenPartList\":[]}"));
        idle(20000);
        assertTrue(get(seen).endsWith("\"SeenPartList\":[\"p201\"]}"));
        // 120 s more runs past the 600 s end. The page then shows the finish toast and hides the
        // video area.
        idle(120000);
        assertEquals(page.getString(R.string.play_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, vis(page, R.id.aspect_layout));
    }

    /**
     * Robolectric does not rotate the screen on its own when the page asks for landscape. The test
     * therefore switches the qualifiers itself and applies a configuration change to show how the
     * page lays out in each orientation.
     */
    @Test
    public void fullscreenInLandscapeShowsChapterListAndBackRestoresThePage() throws Exception {
        buyFree(AppHost.signIn(app(), "13909000005", "password5"), "c4");
        ActivityController<CourseDetailsActivity> controller = open("c4", false);
        CourseDetailsActivity page = controller.get();
        play(page, R.id.start_learn_btn);
        click(page, R.id.video_full_img);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), Arrays.asList(vis(page, R.id.title_bar),
                vis(page, R.id.bottom_buy_layout), vis(page, R.id.video_top_layout)));
        DisplayMetrics screen = page.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams size = page.findViewById(R.id.video_layout).getLayoutParams();
        // In landscape the video layout must fill the whole screen, with width and height matching
        // the display metrics.
        assertEquals(screen.widthPixels + "x" + screen.heightPixels, size.width + "x" + size.height);

        click(page, R.id.video_menu_img);
        ExpandableListView chapters = (ExpandableListView) page.findViewById(R.id.video_list_view);
        assertEquals(View.VISIBLE, chapters.getVisibility());
        // Group 0 is expanded and left to settle, so its rows with their durations can be read.
        // Only the first five texts are compared, which covers the group title and its two parts.
        chapters.expandGroup(0);
        AppHost.settle(100);
        assertEquals(Arrays.asList("Primary Math", "1.1 Counting to 100", "00:07:30", "1.2 Adding", "00:08:45"),
                AppHost.visibleTexts(chapters).subList(0, 5));
        row(chapters, "1.2 Adding").performClick();
        AppHost.settle(500);
        assertEquals("1.2 Adding", text(page, R.id.video_title_text));
        // Choosing a part switches playback to it, and the list marks that row with the focus
        // icon.
        assertEquals(R.drawable.play_list_focus, drawableOf(row(chapters, "1.2 Adding"), R.id.item_video_list_icon));

        // Back in fullscreen must be consumed, which `true` confirms. It must also request
        // portrait rather than close the page. The test then applies the portrait qualifiers by
        // hand.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE), Arrays.asList(vis(page, R.id.title_bar),
                vis(page, R.id.bottom_buy_layout), chapters.getVisibility()));
        // Back in portrait, the video height returns to the value `Utils.getVideoHeightPx` gives
        // for this page.
        assertEquals(Utils.getVideoHeightPx(page), size.height);
    }

    @Test
    public void swipesOnTheVideoSeekAndSetBrightnessAndVolume() throws Exception {
        // Brightness 102 of 255, volume 7 of 15. The swipe assertions below are traced from these
        // starting values.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(15);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        AppHost.signIn(app(), "13909000006", "password6");
        CourseDetailsActivity page = page("c1");
        play(page, R.id.v_play);
        VideoView video = (VideoView) page.findViewById(R.id.video_view);
        View screen = page.findViewById(R.id.aspect_layout);
        long start = video.getCurrentPosition();

        // A swipe from x 100 to 140 moves playback forward by 9000 ms, checked within 100 ms.
        // While the swipe runs, the gesture text shows the new time formatted against the 600000
        // ms length.
        touch(screen, 100, 90, 120, 90, 130, 90, 140, 90, 140, 90);
        assertEquals(start + 9000, video.getCurrentPosition(), 100);
        assertEquals(Utils.getPlayTime(video.getCurrentPosition(), 600000), text(page, R.id.video_gesture_text));
        // Each idle lets the gesture overlay time out before the next swipe starts.
        idle(600);
        long now = video.getCurrentPosition();
        // A swipe back from 140 to 120 moves playback 3000 ms earlier.
        touch(screen, 140, 90, 120, 90, 120, 90);
        assertEquals(now - 3000, video.getCurrentPosition(), 100);
        idle(600);

        // 180 px high: 6 px a level; 3 levels up from 102/255 give (3 * 245/15 + 0.4 * 245 + 10) / 255
        touch(screen, 50, 150, 50, 140, 50, 132, 50, 132);
        assertEquals(157f / 255, page.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("61%", text(page, R.id.video_gesture_text));
        // The same 18 px upward swipe on the right half changes volume instead. Worked through: 7
        // + 3 levels gives 10 of 15, and 10/15 truncates to "66%". Likewise 157/255 for brightness
        // truncates to "61%".
        touch(screen, 250, 150, 250, 140, 250, 132, 250, 132);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("66%", text(page, R.id.video_gesture_text));
    }

    /**
     * Each loop pass taps both toggles. The first pass turns favourite and flower on, so the count
     * rises by one. The second pass turns them off, so the count returns to its start. After each
     * pass the page icons and the server's detail must agree.
     */
    @Test
    public void favouriteAndFlowerToggleOnTheServerAndThePage() throws Exception {
        String[] ids = AppHost.signIn(app(), "13909000007", "password7");
        CourseDetailsActivity page = page("c5");
        int flowers = Integer.parseInt(text(page, R.id.introduce_flowers_text));
        // The server reports both flags and the count as strings, so each is compared as text.
        for (boolean on : new boolean[]{true, false}) {
            click(page, R.id.favorite);
            click(page, R.id.introduce_flowers_icon);
            AppHost.settle(500);
            assertEquals(on ? R.drawable.favorited : R.drawable.un_favorite, drawableOf(page, R.id.favorite));
            assertEquals(on ? R.drawable.flowered : R.drawable.un_flower, drawableOf(page, R.id.introduce_flowers_icon));
            String count = String.valueOf(on ? flowers + 1 : flowers);
            assertEquals(count, text(page, R.id.introduce_flowers_text));
            String server = detail(ids, "c5");
            assertTrue(server.contains("\"flowers\":\"" + count + "\""));
            assertTrue(server.contains("\"isCourseFlowers\":\"" + on + "\",\"favorite\":\"" + on + "\""));
        }
    }

    /**
     * Five share targets are tried by index. Index 0 and index 3 go through the QQ SDK (3 adds the
     * QZone flag), 1 and 2 go through WeChat as session and timeline, and 4 goes through Weibo.
     * Without the apps installed, each index only shows a "not installed" toast.
     */
    @Test
    public void shareBuildsTitleSummaryLinkAndImageForFiveTargets_notInstalledWithoutTheApp() throws Exception {
        // These SDK fields are static and last across tests, so they are cleared here. That makes
        // the null checks and `await` depend only on this test.
        Tencent.sLastShareParams = null;
        WXAPIFactory.sLastReq = null;
        WeiboShareSDK.sLastRequest = null;
        ActivityController<CourseDetailsActivity> controller = open("c1", false);
        CourseDetailsActivity page = controller.get();
        List<String> messages = new ArrayList<>();
        for (int target = 0; target < 5; target++) {
            share(page, target);
            messages.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Arrays.asList("QQ is not installed", "WeChat is not installed", "WeChat is not installed",
                "QQ is not installed", "Weibo is not installed"), messages);
        // No SDK request may be built while the target app is missing.
        assertEquals(Arrays.asList(null, null, null), Arrays.asList(Tencent.sLastShareParams, WXAPIFactory.sLastReq,
                WeiboShareSDK.sLastRequest));

        // Registering the three packages with the shadow package manager makes the page treat each
        // share app as installed.
        for (String app : new String[]{"com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        String title = "English Grammar Basics";
        String intro = "A clear walk through English grammar, from word classes to full sentences.";
        String link = "http://m.course-site.example/mobile/www/index.aspx#/coursedetail/c1&";

        share(page, 0);
        assertEquals(page.getString(R.string.ready_share), ShadowToast.getTextOfLatestToast());
        Bundle qq = Tencent.sLastShareParams;
        assertEquals(Arrays.asList(title, intro, link, AppHost.server().baseUrl() + "/img/c1s.png"), Arrays.asList(
                qq.getString(QQShare.SHARE_TO_QQ_TITLE), qq.getString(QQShare.SHARE_TO_QQ_SUMMARY),
                qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL), qq.getString(QQShare.SHARE_TO_QQ_IMAGE_URL)));
        assertFalse(qq.containsKey(QQShare.SHARE_TO_QQ_EXT_INT));
        // Feeding `RESULT_OK` back for the activity the share started makes the page show the
        // success toast.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(page.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        share(page, 3);
        assertEquals(QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN, Tencent.sLastShareParams.getInt(QQShare.SHARE_TO_QQ_EXT_INT));

        // Target 1 sends to the chat session and target 2 to the timeline. Both carry the same
        // title, summary and link, plus a thumbnail.
        for (int target = 1; target <= 2; target++) {
            share(page, target);
            SendMessageToWX.Req wx = (SendMessageToWX.Req) await(WXAPIFactory.class, "sLastReq");
            assertEquals(target == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, wx.scene);
            assertEquals(Arrays.asList(title, intro, link), Arrays.asList(wx.message.title, wx.message.description,
                    ((WXWebpageObject) wx.message.mediaObject).webpageUrl));
            assertTrue(wx.message.thumbData.length > 0);
        }

        share(page, 4);
        WeiboMultiMessage weibo = ((SendMultiMessageToWeiboRequest) await(WeiboShareSDK.class, "sLastRequest")).multiMessage;
        // The Weibo text object is the app's share text followed by a single space.
        assertEquals(Arrays.asList(title, intro, link, page.getString(R.string.weibo_share_text) + " "), Arrays.asList(
                weibo.mediaObject.title, weibo.mediaObject.description, weibo.mediaObject.actionUrl, weibo.textObject.text));
        assertTrue(weibo.imageObject.imageData.length > 0);
        // A new intent carrying error code 1 is how the Weibo reply reaches the page. With that
        // code, the page shows the cancel toast.
        controller.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 1));
        assertEquals(page.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
    }

    /**
     * After 42 s of playback and a switch to landscape, the note and question buttons appear. Each
     * one opens the note and question screen for the current course and part.
     */
    @Test
    public void noteAndQuestionEntriesInThePlayerOpenNoteQuestionAtTheVideoTime() throws Exception {
        buyFree(AppHost.signIn(app(), "13909000008", "password8"), "c7");
        ActivityController<CourseDetailsActivity> controller = open("c7", false);
        CourseDetailsActivity page = controller.get();
        play(page, R.id.start_learn_btn);
        idle(42000);
        click(page, R.id.video_full_img);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.VISIBLE, vis(page, R.id.video_note_img));

        click(page, R.id.video_note_img);
        Intent note = shadowOf(page).getNextStartedActivity();
        assertEquals(NoteQuestionActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(Arrays.asList(true, "c7", "p701"), Arrays.asList(note.getBooleanExtra("is_note_tag", false),
                note.getStringExtra("note_ques_courseid"), note.getStringExtra("note_chaptid")));
        // The video time is passed in milliseconds as a string, so dividing by 1000 gives back the
        // 42 s played.
        assertEquals(42, Long.parseLong(note.getStringExtra("note_video_time")) / 1000);
        click(page, R.id.video_question_img);
        // Unlike the note button, the question button leads to a screen whose left bar text is the
        // ask-question label, and it still gets chapter p701.
        NoteQuestionActivity question = AppHost.next(page, NoteQuestionActivity.class);
        assertEquals(page.getString(R.string.ask_question), text(question, R.id.bar_left_text));
        assertEquals("p701", question.getIntent().getStringExtra("note_chaptid"));
    }

    /**
     * The phone button opens a confirm dialog showing the number. Confirming starts an ACTION_CALL
     * intent for it, and the online service button opens the web view activity on the help page.
     */
    @Test
    public void contactDialsTheAppNumberAndOpensTheOnlineServicePage() {
        CourseDetailsActivity page = page("c1");
        click(page, R.id.phone_consult);
        Dialog dial = ShadowDialog.getLatestDialog();
        assertEquals("400-555-0100", ((TextView) dial.findViewById(R.id.dial_number)).getText().toString());
        dial.findViewById(R.id.dial).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:400-555-0100", call.getAction() + " " + call.getDataString());
        click(page, R.id.service_online);
        WebViewActivity help = AppHost.next(page, WebViewActivity.class);
        assertEquals("http://m.course-site.example/mobile/www/doyookefuapp.html",
                shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Waits for a share stand-in's request sent from the page's worker thread, and clears it. */
    private static Object await(Class<?> sdk, String field) throws Exception {
        // `getField` finds only public fields, so each SDK must expose its last request as a
        // public static field.
        Field last = sdk.getField(field);
        // Polls up to 100 times with 50 ms settles between checks. If nothing arrives, the loop
        // ends and null is returned.
        for (int i = 0; i < 100 && last.get(null) == null; i++) {
            AppHost.settle(50);
        }
        Object request = last.get(null);
        // Clearing the field means the next call waits for a fresh request instead of returning
        // this one again.
        last.set(null, null);
        return request;
    }
}
