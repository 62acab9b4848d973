/*
 * Checks how the course details page behaves for a non-buyer, a buyer, a user without Wi-Fi and a
 * signed-out user, on a tall screen set by the qualifier. Each test signs in or registers on the
 * server through AppHost, sets Wi-Fi, and opens the page with the inherited helpers, which wait
 * for it to load. It then taps views and reads visibility, texts, drawables, toasts, dialogs and
 * started activities. Some results are checked against the server's own course detail, and one
 * test changes the last studied chapter on the server before it opens the page again.
 */
package com.lorribex.course;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.LoginActivity;
import com.lorribex.util.SpUtils;
import com.pili.pldroid.player.widget.VideoView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lorribex.AppHost.buyFree;
import static com.lorribex.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the course page's jobs rest on: bought or not, the Wi-Fi gate, login and the toggles. */
@Config(qualifiers = "h900dp")
public class CourseRulesTest extends CoursePage {

    @Test
    public void nonBuyerGetsBuyButtonAndFreePreviewAndPlaysOnlyFreeParts() throws Exception {
        // Signs in without buying c1, so the page shows the non-buyer state. Wi-Fi is on, so
        // playing a free part raises no prompt.
        AppHost.signIn(app(), "13909100001", "password1");
        wifi(true);
        CourseDetailsActivity page = page("c1");
        // visibility returns the states in argument order, so this pairs with buy_btn, v_play,
        // study_hint and download in turn. A non-buyer gets the buy button and the preview, but
        // neither the study hint nor download.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), visibility(page,
                R.id.buy_btn, R.id.v_play, R.id.study_hint, R.id.download));
        click(page, R.id.menu);
        // The note entry in the menu popup is hidden for a non-buyer. topWindow reads the popup
        // because it is the last window added.
        assertEquals(View.GONE, topWindow(page).findViewById(R.id.note_layout).getVisibility());

        click(page, R.id.outline_btn);
        ExpandableListView outline = (ExpandableListView) page.findViewById(R.id.outline_listview);
        expandAll(outline);
        // Every text shown in the fully expanded outline, in layout order. The free-preview group
        // comes first, so "1.1 Nouns and verbs" appears once there and again in its unit.
        assertEquals(Arrays.asList("Free preview", "English Grammar Basics", "1.1 Nouns and verbs",
                "English Grammar Basics", "Unit 1 Words", "1.1 Nouns and verbs", "1.2 Adjectives",
                "Unit 2 Sentences", "2.1 Word order", "2.2 Questions"), AppHost.visibleTexts(outline));
        View locked = row(outline, "1.2 Adjectives");
        // A part the non-buyer cannot play shows unplay_0 and hides its circle. Tapping its icon
        // must leave the player area gone.
        assertEquals(R.drawable.unplay_0, drawableOf(locked, R.id.item_child_child_play));
        assertEquals(View.INVISIBLE, locked.findViewById(R.id.item_child_child_circle).getVisibility());
        locked.findViewById(R.id.item_child_child_play).performClick();
        AppHost.settle(500);
        assertEquals(View.GONE, vis(page, R.id.aspect_layout));

        View free = row(outline, "1.1 Nouns and verbs");
        // A free part shows played_0, and tapping it starts the video under that part's title.
        assertEquals(R.drawable.played_0, drawableOf(free, R.id.item_child_child_play));
        free.findViewById(R.id.item_child_child_play).performClick();
        AppHost.settle(500);
        assertTrue(((VideoView) page.findViewById(R.id.video_view)).isPlaying());
        assertEquals("1.1 Nouns and verbs", text(page, R.id.video_title_text));
    }

    @Test
    public void aCourseThatHasNotStartedHasItsBuyButtonOffWithTheNotStartedText() throws Exception {
        // c13 has not started yet, so the buy button carries the un_begin_course text and is
        // disabled. No sign-in is needed for this.
        CourseDetailsActivity page = page("c13");
        assertEquals(page.getString(R.string.un_begin_course), text(page, R.id.buy_btn));
        assertFalse(page.findViewById(R.id.buy_btn).isEnabled());
    }

    @Test
    public void buyerPlaysEveryPartAndContinuesFromTheLastStudiedPart() throws Exception {
        // ids[0] is the student id and ids[1] the Sign. buyFree orders c12 for this student, so
        // the page opens as a buyer.
        String[] ids = AppHost.signIn(app(), "13909100002", "password2");
        buyFree(ids, "c12");
        wifi(true);
        CourseDetailsActivity page = page("c12");
        // The buyer's state is the reverse of the non-buyer's: no buy button or preview, but the
        // study hint and download show.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), visibility(page,
                R.id.buy_btn, R.id.v_play, R.id.study_hint, R.id.download));
        assertEquals("Start learning", text(page, R.id.start_learn_btn));
        // c12 costs nothing, so the price reads "Free" and the price label beside it is gone.
        assertEquals("Free", text(page, R.id.all_price));
        assertEquals(View.GONE, page.findViewById(R.id.all_price_text).getVisibility());
        click(page, R.id.menu);
        // With no part studied yet, the note entry only toasts have_not_study, and no activity is
        // started.
        topWindow(page).findViewById(R.id.note_layout).performClick();
        assertEquals(page.getString(R.string.have_not_study), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        click(page, R.id.outline_btn);
        ExpandableListView outline = (ExpandableListView) page.findViewById(R.id.outline_listview);
        expandAll(outline);
        // The buyer's outline begins with the course title, with no free-preview group ahead of
        // it.
        assertEquals("Photography Basics", AppHost.visibleTexts(outline).get(0));
        View last = row(outline, "2.2 Editing");
        // For a buyer even the last part is playable.
        assertEquals(R.drawable.played_0, drawableOf(last, R.id.item_child_child_play));
        last.findViewById(R.id.item_child_child_play).performClick();
        AppHost.settle(500);
        assertEquals("2.2 Editing", text(page, R.id.video_title_text));

        get("/MFreeXFapi/student/UpdateLastCharptId?as_studentId=" + ids[0]
                + "&as_courseId=c12&as_chapterId=p1203");
        // Opening the page again makes it load the detail anew, which now names p1203 as last
        // studied. The page shows that chapter's title and the button changes to "Continue
        // learning", which then plays it.
        page = page("c12");
        assertEquals("Last studied: 2.1 Composition", text(page, R.id.last_charpt_text));
        assertEquals("Continue learning", text(page, R.id.start_learn_btn));
        page.findViewById(R.id.start_learn_btn).performClick();
        AppHost.settle(500);
        assertEquals("2.1 Composition", text(page, R.id.video_title_text));
    }

    @Test
    public void withoutWifiStreamingWaitsForConsentOrTheSettingAndLosingWifiPauses() throws Exception {
        // No wifi(true) call is made here, so tapping play asks no_wifi_continue. Declining leaves
        // the player area gone.
        AppHost.signIn(app(), "13909100003", "password3");
        CourseDetailsActivity page = page("c1");
        click(page, R.id.v_play);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.no_wifi_continue), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle(500);
        assertEquals(View.GONE, vis(page, R.id.aspect_layout));
        // play taps again, accepts the prompt and waits for playback. After reset clears the last
        // dialog, another tap must show none, so consent holds for this page.
        play(page, R.id.v_play);
        assertEquals(View.VISIBLE, vis(page, R.id.aspect_layout));
        ShadowAlertDialog.reset();
        click(page, R.id.v_play);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With key_wifi_play true in the file_name_settings preferences, a newly opened page plays
        // straight away without asking.
        SpUtils.put(app(), "file_name_settings", "key_wifi_play", true);
        page = page("c1");
        click(page, R.id.v_play);
        AppHost.settle(500);
        VideoView video = (VideoView) page.findViewById(R.id.video_view);
        assertTrue(video.isPlaying());
        SpUtils.put(app(), "file_name_settings", "key_wifi_play", false);
        // With the setting false but Wi-Fi connected, play still starts without any prompt.
        wifi(true);
        click(page, R.id.v_play);
        AppHost.settle(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(video.isPlaying());
        wifi(false);
        // The CONNECTIVITY_ACTION broadcast makes the page act on the lost Wi-Fi. It pauses,
        // toasts wifi_disconnect and shows the play icon.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle(50);
        assertFalse(video.isPlaying());
        assertEquals(page.getString(R.string.wifi_disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.biz_video_play, drawableOf(page, R.id.video_state_img));
    }

    @Test
    public void signedOutActionsOpenLoginThePageReloadsAfterAndTogglesFollowTheServer() throws Exception {
        // Registers the account on the server only, so the page opens signed out.
        AppHost.server().signUp("13909100004", "password4");
        CourseDetailsActivity page = page("c6");
        // Each of these four controls, tapped while signed out, starts LoginActivity for result
        // with request code 1.
        for (int control : new int[]{R.id.favorite, R.id.introduce_flowers_icon, R.id.v_play, R.id.buy_btn}) {
            page.findViewById(control).performClick();
            ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(1, login.requestCode);
            AppHost.settle(50);
        }

        page.findViewById(R.id.favorite).performClick();
        LoginActivity login = AppHost.next(page, LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_account)).setText("13909100004");
        ((EditText) login.findViewById(R.id.input_password)).setText("password4");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.settle(800);
        assertTrue(login.isFinishing());
        // Hands the login's result back to the page as onActivityResult would. The page reloads
        // signed in, so favourite then turns on.
        shadowOf(page).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        AppHost.settle(800);
        page.findViewById(R.id.favorite).performClick();
        AppHost.settle(500);
        assertEquals(R.drawable.favorited, drawableOf(page, R.id.favorite));

        // These ids are needed to read the server's course detail directly.
        String[] ids = AppHost.server().signUp("13909100004", "password4");
        String flowers = text(page, R.id.introduce_flowers_text);
        page.findViewById(R.id.introduce_flowers_icon).performClick();
        AppHost.settle(500);
        // The flower tap leaves the icon un_flower and the count unchanged. The server's detail
        // then agrees: isCourseFlowers is false and favorite is true.
        assertEquals(R.drawable.un_flower, drawableOf(page, R.id.introduce_flowers_icon));
        assertEquals(flowers, text(page, R.id.introduce_flowers_text));
        assertTrue(detail(ids, "c6").contains("\"isCourseFlowers\":\"false\",\"favorite\":\"true\""));
    }

    /**
     * Gathers visibilities in argument order so they compare as a list against Arrays.asList.
     */
    private static List<Integer> visibility(CourseDetailsActivity page, int... ids) {
        List<Integer> states = new ArrayList<>();
        for (int id : ids) {
            states.add(vis(page, id));
        }
        return states;
    }
}
