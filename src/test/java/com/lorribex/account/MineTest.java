/*
 * Exercises the Mine tab of MainActivity, both signed out and signed in. Tests reach the tab
 * through Ui.mineTab and Ui.mine. They create orders, progress and downloads through the app's
 * network services, its content provider and EventBus, then read the tab's texts, icons and lists.
 * The helpers turn a drawable back into its resource id and force a RecyclerView to lay out so its
 * rows can be read. One test restarts the tab with a stale stored password to check that cached
 * data still shows.
 */
package com.lorribex.account;

import android.app.Application;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorribex.App;
import com.lorribex.AppHost;
import com.lorribex.Event.Event;
import com.lorribex.R;
import com.lorribex.database.VideoInfo;
import com.lorribex.entity.AddOrderPara;
import com.lorribex.entity.StudentInfo;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.DownLoadManagerActivity;
import com.lorribex.ui.DownLoadedItemVideoActivity;
import com.lorribex.ui.LoginActivity;
import com.lorribex.ui.MainActivity;
import com.lorribex.ui.MyCoursesActivity;
import com.lorribex.ui.MyFavoritesActivity;
import com.lorribex.ui.MyOrdersActivity;
import com.lorribex.ui.SettingsActivity;
import com.lorribex.ui.StudyProgressActivity;
import com.lorribex.util.UserManager;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.lorribex.AppHost.text;
import static com.lorribex.account.Ui.tap;
import static com.lorribex.account.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric's shadow records which resource a drawable was built from, so icons can be
     * compared with R.drawable ids.
     */
    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A RecyclerView attaches no rows until it is measured and laid out. Forcing an exact 1080 by
     * 600 box creates the visible rows, and getChildAt returns null for an index beyond them.
     */
    private static View item(View root, int listId, int index) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        return list.getChildAt(index);
    }

    @Test
    public void signedOutMineShowsTheLoginPromptAndOpensItsScreens() throws Exception {
        AppHost.server();
        ActivityController<MainActivity> main = Ui.mineTab();
        MainActivity activity = main.get();
        View mine = Ui.mine(main);
        assertEquals(app().getString(R.string.user_unlogin), text(mine, R.id.user_name_text));
        assertEquals("0", text(mine, R.id.getted_count));
        assertEquals("0", text(mine, R.id.unget_count));
        assertEquals(R.drawable.head_empty, icon(mine, R.id.user_icon));
        assertEquals(View.GONE, mine.findViewById(R.id.login_layout).getVisibility());

        // Signed out, tapping the avatar must open no picker popup.
        tap(mine.findViewById(R.id.user_icon));
        assertNull(shadowOf(app()).getLatestPopupWindow());
        tap(mine.findViewById(R.id.btn_login));
        AppHost.next(activity, LoginActivity.class);
        tap(mine.findViewById(R.id.settings));
        SettingsActivity settings = AppHost.next(activity, SettingsActivity.class);
        // Opened from the signed-out tab, Settings hides its exit button.
        assertEquals(View.GONE, settings.findViewById(R.id.exit).getVisibility());

        GridView menu = (GridView) mine.findViewById(R.id.mine_gridview);
        Class<?>[] screens = {MyCoursesActivity.class, MyOrdersActivity.class, MyFavoritesActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Grid positions 0, 1 and 2 open courses, orders and favourites, in that order. The
            // same value is passed as position and id, with null as the view.
            menu.performItemClick(null, i, i);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        // Leaving the app lets the Mine tab go.
        List<Fragment> tabs = activity.getFragmentManager().getFragments();
        // The tabs are listed before the activity is torn down, and after destroy each of them
        // must be unregistered from the default EventBus.
        main.pause().stop().destroy();
        for (Fragment tab : tabs) {
            assertFalse(EventBus.getDefault().isRegistered(tab));
        }
    }

    @Test
    public void signedInMineShowsServerInfoProgressAndRecommendationsAndKeepsThemForTheNextStart() throws Exception {
        String phone = Ui.newPhone();
        String[] ids = AppHost.signIn(app(), phone, "minepass1");
        // The order for course c2 goes through the Student.AddOrder call, and the progress post
        // records p201 for c2. Both are made synchronously with execute and toBlocking().first, so
        // they are complete before the tab is opened.
        App.getScalarsNetService().getNormalFunction("Student.AddOrder", "1", "Android", "",
                AddOrderPara.setAddOrder(ids[1], ids[0], "c2", "").toString()).execute();
        App.getGsonNetService().postUpdateCourseProgress(ids[0], "c2", "p201").toBlocking().first();

        ActivityController<MainActivity> main = Ui.mineTab();
        View mine = Ui.mine(main);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login_layout).getVisibility());
        assertEquals(app().getString(R.string.have_no_username), text(mine, R.id.user_name_text));
        // Signed in, the avatar is head_anim, and the one order counts under unget_count while
        // getted_count stays 0.
        assertEquals(R.drawable.head_anim, icon(mine, R.id.user_icon));
        assertEquals("0", text(mine, R.id.getted_count));
        assertEquals("1", text(mine, R.id.unget_count));
        // The only progress posted, for c2, appears as the first row of the progress strip at 25%.
        View progress = item(mine, R.id.study_progress_view, 0);
        assertEquals("Everyday Speaking", text(progress, R.id.item_prog_name_horizontal));
        assertEquals("25%", text(progress, R.id.item_prog_percent_horizontal));
        // English Grammar Basics is the first recommendation, and tapping it must put courses_id
        // c1 in the started intent.
        View recommended = item(mine, R.id.courses_recommend_view, 0);
        assertEquals("English Grammar Basics", text(recommended, R.id.item_recommend_name));

        tap(recommended);
        Intent details = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("c1", details.getStringExtra("courses_id"));
        // progress_more opens the full progress list, and a row there opens CourseDetailsActivity,
        // whose outline list must be visible after settling.
        tap(mine.findViewById(R.id.progress_more));
        StudyProgressActivity list = AppHost.next(main.get(), StudyProgressActivity.class);
        View row = item(list.getWindow().getDecorView(), R.id.study_progress_view, 0);
        assertEquals("25%", text(row, R.id.item_prog_percent));
        tap(row);
        CourseDetailsActivity page = AppHost.next(list, CourseDetailsActivity.class);
        AppHost.settle(2000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.outline_listview).getVisibility());

        // Next start: the password was changed elsewhere and the sign has expired.
        main.pause();
        // A second signUp for the same phone and a different stored password leave the saved login
        // unusable. The new tab must toast login_out_date yet still show the order count and the
        // 25% kept from the last start.
        AppHost.server().signUp(phone, "minepass1");
        UserManager.setUserPassword(app(), "changedElsewhere");
        View cached = Ui.mine(Ui.mineTab());
        assertEquals(app().getString(R.string.login_out_date), toast());
        assertEquals("1", text(cached, R.id.unget_count));
        assertEquals("25%", text(item(cached, R.id.study_progress_view, 0), R.id.item_prog_percent_horizontal));
    }

    @Test
    public void avatarAndNicknameChangesReachTheServerAndShow() throws Exception {
        AppHost.signIn(app(), Ui.newPhone(), "minepass1");
        View mine = Ui.mine(Ui.mineTab());

        tap(mine.findViewById(R.id.user_icon));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // The popup's content is a ViewGroup whose first child is the avatar grid. measure(0, 0)
        // passes UNSPECIFIED specs, and layout gives the grid a 900 by 300 box so its cells exist
        // to tap.
        GridView avatars = (GridView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        avatars.measure(0, 0);
        avatars.layout(0, 0, 900, 300);
        tap(avatars.getChildAt(0));
        AppHost.settle(1000);
        assertEquals(app().getString(R.string.modify_user_icon_success), toast());
        // Picking the first avatar must switch the icon to head_boy and close the popup.
        assertEquals(R.drawable.head_boy, icon(mine, R.id.user_icon));
        assertFalse(popup.isShowing());

        // name_edit_icon toggles: the first tap unlocks the name field, and the next tap sends the
        // typed name.
        tap(mine.findViewById(R.id.name_edit_icon));
        assertTrue(mine.findViewById(R.id.user_name_edit).isEnabled());
        Ui.type((EditText) mine.findViewById(R.id.user_name_edit), "Robin");
        tap(mine.findViewById(R.id.name_edit_icon));
        AppHost.settle(1000);
        assertEquals(app().getString(R.string.modify_user_name_success), toast());
        assertEquals("Robin", text(mine, R.id.user_name_text));
        tap(mine.findViewById(R.id.name_edit_icon));
        EditText name = (EditText) mine.findViewById(R.id.user_name_edit);
        Ui.type(name, "Robin Hood");
        // The keyboard's Done action is a second way to send the name, without the icon.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.settle(1000);
        assertEquals("Robin Hood", text(mine, R.id.user_name_text));

        // Reading the student back from the server with the stored sign and row id proves both
        // changes reached it; the first avatar saves sex as the boy string.
        StudentInfo info = App.getGsonNetService().getStudentInfo(UserManager.getUserSign(app()),
                UserManager.getUserRowId(app())).toBlocking().first().get(0);
        assertEquals(app().getString(R.string.boy), info.sex);
        assertEquals("Robin Hood", info.nickname);
    }

    @Test
    public void downloadsStripShowsFinishedCoursesAndOpensThem() throws Exception {
        String phone = Ui.newPhone();
        AppHost.signIn(app(), phone, "minepass1");
        ActivityController<MainActivity> main = Ui.mineTab();
        View mine = Ui.mine(main);
        // With no finished download for this account, the strip is hidden and
        // no_downloaded_courses is shown in its place.
        assertEquals(app().getString(R.string.no_downloaded_courses), text(mine, R.id.my_download_empty));
        assertEquals(View.GONE, mine.findViewById(R.id.my_download_view).getVisibility());

        // The first download finishes while the strip is empty.
        ContentValues row = new ContentValues();
        // The row belongs to the signed-in phone and is marked finished.
        row.put(VideoInfo.ACCOUNT, phone);
        row.put(VideoInfo.COURSE_ID, "c2");
        row.put(VideoInfo.FIRST_TITLE, "Everyday Speaking");
        row.put(VideoInfo.SECOND_TITLE, "Unit 1 Meeting people");
        row.put(VideoInfo.THREE_TITLE, "1.1 Greetings");
        row.put(VideoInfo.VIDEO_ID, "p201");
        row.put(VideoInfo.TOTAL_COUNT, "4");
        row.put(VideoInfo.TOTAL_SIZE, "2048");
        row.put(VideoInfo.VIDEO_TIME, "00:08:15");
        row.put(VideoInfo.DOWNLOAD_STATE, "3_finish");
        app().getContentResolver().insert(VideoInfo.CONTENT_URI, row);
        // Posting Event(2) on the default bus prompts the tab to read the rows again, and
        // settle(100) lets the main looper handle it before the checks.
        EventBus.getDefault().post(new Event(2));
        AppHost.settle(100);
        assertEquals(View.GONE, mine.findViewById(R.id.my_download_empty).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_download_view).getVisibility());
        View course = item(mine, R.id.my_download_view, 0);
        assertEquals("Everyday Speaking", text(course, R.id.first_title_text_below));

        // Tapping the course opens its video list, which shows the row's third-level title;
        // download_more opens the download manager.
        tap(course.findViewById(R.id.downloaded_item_layout));
        DownLoadedItemVideoActivity videos = AppHost.next(main.get(), DownLoadedItemVideoActivity.class);
        assertTrue(AppHost.visibleTexts(videos.getWindow().getDecorView()).contains("1.1 Greetings"));
        tap(mine.findViewById(R.id.download_more));
        AppHost.next(main.get(), DownLoadManagerActivity.class);
    }
}
