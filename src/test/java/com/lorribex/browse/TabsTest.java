/*
 * Covers the Home and Courses tabs of MainActivity: what each shows on arrival, where its taps
 * lead, and how it falls back on a cached copy when the server fails. Each tab keeps its last
 * server reply in its own shared preferences file, under a key suffixed with the app version.
 * cache and putCache read and write those entries, so tests can check what was stored or seed it
 * before start-up. open brings up the activity on the chosen tab and returns that tab's view, and
 * assertList checks the extras a tap puts on the course list intent. One test also uses
 * ListsTest.shown to follow a K-12 list into its two-level pull-down.
 */
package com.lorribex.browse;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.entity.HomeData;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.CoursesListPageActivity;
import com.lorribex.ui.MainActivity;
import com.lorribex.ui.SearchActivity;
import com.lorribex.ui.WebViewActivity;
import com.lorribex.util.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home and Courses tabs of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Names of the preference files the two tabs cache into, Home's and Courses'.
     */
    private static final String HOME = "file_name_local_home";
    private static final String COURSE = "file_name_local_course";

    /** The cached copy in the prefs file under key + the app version. */
    private static String cache(String file, String key) {
        Application app = RuntimeEnvironment.getApplication();
        // The app version is appended to the key, so a copy saved under another version sits under
        // a different key and is not found.
        return app.getSharedPreferences(file, 0).getString(key + Utils.getVersion(app), "");
    }

    private static void putCache(String file, String key, String json) {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the seeded copy is in place before the activity starts
        // reading.
        app.getSharedPreferences(file, 0).edit().putString(key + Utils.getVersion(app), json).commit();
    }

    /** MainActivity on the Home (0) or Courses (1) tab; returns that tab's view. */
    private static View open(int tab) throws Exception {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle(1500);
        if (tab == 1) {
            main.findViewById(R.id.tab_course).performClick();
            AppHost.settle(1500);
        }
        // Relies on the fragment manager listing Home first and Courses second.
        return main.getFragmentManager().getFragments().get(tab).getView();
    }

    private static MainActivity main(View root) {
        return (MainActivity) root.getContext();
    }

    private static void assertList(Intent intent, String title, String category, String lingual, boolean second) {
        assertEquals(title, intent.getStringExtra("courses_title_show"));
        assertEquals(category, intent.getStringExtra("courses_category"));
        assertEquals(lingual, intent.getStringExtra("courses_lingual"));
        // A missing courses_second extra counts as false.
        assertEquals(second, intent.getBooleanExtra("courses_second", false));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeShowsTheBundledCopyThenTheServersAndCachesIt() throws Exception {
        String host = AppHost.server().baseUrl();
        // Only create and start have run, so nothing has replied yet and the screen holds the copy
        // bundled with the app.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        View root = controller.get().getWindow().getDecorView();
        // The looper has not run, so no reply is in: the bundled copy is on screen.
        assertEquals("", cache(HOME, "key_home"));
        ListView sections = (ListView) root.findViewById(R.id.ctg_listview);
        // Item 1 of section 3 in the bundled copy is CPA Review; the adapter item is a raw list,
        // hence the unchecked cast.
        assertEquals("CPA Review", ((List<HomeData.ListBean>) sections.getAdapter().getItem(3)).get(1).productName);
        controller.postCreate(null).resume().visible();

        AppHost.settle(1500);
        // Image URLs under the test server's host show that the saved copy is the server's reply
        // and not the bundled one.
        assertTrue(cache(HOME, "key_home").contains(host + "/img/"));
        assertTrue(AppHost.visibleTexts(root).containsAll(Arrays.asList("English", "K-12", "Languages",
                "Accounting", "Postgraduate", "Interests", "English Grammar Basics", "Japanese 1", "CPA Review")));
        // A free course shows Free and hides the price text view, while a paid one shows its
        // price, 199, with that view visible.
        View free = Ui.up(Ui.find(root, "Everyday Speaking"), R.id.item_home_gv);
        assertEquals("Free", ((TextView) free.findViewById(R.id.item_home_gv_price)).getText());
        assertEquals(View.GONE, free.findViewById(R.id.item_home_price_text).getVisibility());
        View paid = Ui.up(Ui.find(root, "Business English"), R.id.item_home_gv);
        assertEquals("199", ((TextView) paid.findViewById(R.id.item_home_gv_price)).getText());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.item_home_price_text).getVisibility());
        assertEquals(4, sections.getAdapter().getCount());

        ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        // Moving the clock on by three seconds advances the banner from page 0 to page 1 by
        // itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        // With the clock moved on, the featured slots show the server's covers (96 px wide).
        AppHost.settle(300);
        for (int id : new int[]{R.id.elite_image_one, R.id.elite_image_two, R.id.elite_image_three}) {
            // A width of 96 px identifies the server's covers in all three featured slots.
            assertEquals(96, ((ImageView) root.findViewById(id)).getDrawable().getIntrinsicWidth());
        }
    }

    @Test
    public void homeTapsOpenCoursesListsSearchAndService() throws Exception {
        View root = open(0);
        MainActivity main = main(root);
        // The second featured slot opens course c4, and a course name opens its details in the
        // same way.
        AppHost.click(root.findViewById(R.id.elite_image_two));
        assertEquals("c4", AppHost.started(main, CourseDetailsActivity.class).getStringExtra("courses_id"));
        Ui.tap(root, "Business English");
        assertEquals("c3", AppHost.started(main, CourseDetailsActivity.class).getStringExtra("courses_id"));
        Ui.tap(root, "Postgraduate");
        assertList(AppHost.started(main, CoursesListPageActivity.class), "All", "Postgraduate", "", false);
        // Child 1 of the sections is K-12, so its more link opens that category with title All.
        AppHost.click(((ViewGroup) root.findViewById(R.id.ctg_listview)).getChildAt(1).findViewById(R.id.more));
        assertList(AppHost.started(main, CoursesListPageActivity.class), "All", "K-12", "", false);

        AppHost.click(root.findViewById(R.id.bar_left_icon));
        AppHost.started(main, SearchActivity.class);
        AppHost.click(root.findViewById(R.id.bar_right_comb));
        // The right bar control opens the service page in a web view with this URL.
        assertEquals("http://m.app.example/mobile/www/doyookefuapp.html",
                AppHost.started(main, WebViewActivity.class).getStringExtra("web_view_url"));
    }

    @Test
    public void homeCacheShowsFirstFailureKeepsItAndPullAsksAgain() throws Exception {
        // Only the next home request fails; the pull to refresh below reaches a working server.
        AppHost.server().failNext("/MFreeXFapi/student/GetIndexGather");
        String cached = "{\"l_EliteCrouseList\":[{\"productName\":\"Cached Zq\",\"productID\":\"c2\",\"price\":\"5\"}],"
                + "\"l_englishList\":[{\"productName\":\"Cached Zq\",\"productID\":\"c2\",\"price\":\"5\"}]}";
        putCache(HOME, "key_home", cached);
        View root = open(0);
        // A failed first request warns with the not connected text, yet the cached copy stays on
        // screen and unchanged in storage.
        assertEquals(root.getContext().getString(R.string.net_not_connect), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.visibleTexts(root).contains("Cached Zq"));
        assertFalse(AppHost.visibleTexts(root).contains("English Grammar Basics"));
        // The cache holds one featured course, so the first slot shows and the third is hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.elite_image_one).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.elite_image_three).getVisibility());
        assertEquals(cached, cache(HOME, "key_home"));

        ((BGARefreshLayout) root.findViewById(R.id.refresh_layout)).beginRefreshing();
        // After the pull, the server's data replaces both the screen and the cached copy, which
        // now includes course c10.
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(root).contains("English Grammar Basics"));
        assertFalse(AppHost.visibleTexts(root).contains("Cached Zq"));
        assertTrue(cache(HOME, "key_home").contains("\"productID\":\"c10\""));
    }

    @Test
    public void homeCacheWithoutFeaturedCoursesIgnoresTapsOnThem() throws Exception {
        AppHost.server().failNext("/MFreeXFapi/student/GetIndexGather");
        // The cache has no featured list at all; tapping the first slot must start nothing.
        putCache(HOME, "key_home", "{\"l_englishList\":[{\"productName\":\"Cached Zq\",\"productID\":\"c2\",\"price\":\"5\"}]}");
        View root = open(0);
        AppHost.click(root.findViewById(R.id.elite_image_one));
        assertNull(shadowOf(main(root)).getNextStartedActivity());
    }

    @Test
    public void leavingWhileTheCategoriesLoadShowsNothingMore() throws Exception {
        Object server = AppHost.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle(1500);
        // Baseline count; any toast from a reply that arrives after destroy would raise it.
        int toasts = ShadowToast.shownToastCount();
        // A slow server: it answers only after the user has opened Courses and left the app.
        synchronized (server) {
            // The test holds the server object's lock across the tab tap and the destroy, so the
            // categories reply cannot be handled before the activity is gone.
            controller.get().findViewById(R.id.tab_course).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        AppHost.settle(1500);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void coursesTabShowsCategoriesAndOpensTheirLists() throws Exception {
        View root = open(1);
        MainActivity main = main(root);
        // The Courses reply is cached under its own key; ls_Second6 carries K-12's second level,
        // Grade 7 and Grade 8.
        assertTrue(cache(COURSE, "key_course").contains("\"ls_Second6\":[\"Grade 7\",\"Grade 8\"]"));
        List<String> texts = AppHost.visibleTexts(root);
        assertTrue(texts.containsAll(Arrays.asList("English", "Grammar", "Business English", "Primary", "Grade 8",
                "Languages", "Japanese", "Accounting", "CPA", "Postgraduate", "Math", "Interests", "All")));
        // The K-12 second level is a row of its own without a header.
        assertEquals(1, Collections.frequency(texts, "K-12"));

        // A header tap opens the whole category with title All and an empty lingual; a
        // second-level item sets both title and lingual to itself and keeps its category.
        Ui.tap(root, "English");
        assertList(AppHost.started(main, CoursesListPageActivity.class), "All", "English", "", false);
        // The All this tap reaches belongs to Interests.
        Ui.tap(root, "All");
        assertList(AppHost.started(main, CoursesListPageActivity.class), "All", "Interests", "", false);
        Ui.tap(root, "Speaking");
        assertList(AppHost.started(main, CoursesListPageActivity.class), "Speaking", "English", "Speaking", false);
        AppHost.click(root.findViewById(R.id.bar_right_icon));
        AppHost.started(main, SearchActivity.class);
        // A K-12 grade also sets courses_second to true.
        Ui.tap(root, "Grade 7");
        Intent grade7 = AppHost.started(main, CoursesListPageActivity.class);
        assertList(grade7, "Grade 7", "K-12", "Grade 7", true);

        // The K-12 list offers both levels in its pull-down.
        CoursesListPageActivity list = Robolectric.buildActivity(CoursesListPageActivity.class, grade7).setup().get();
        // Opening the list with the exact Grade 7 intent shows only Grade 7 Math.
        AppHost.settle(1500);
        assertEquals(Arrays.asList("Grade 7 Math"), ListsTest.shown(list));
        AppHost.click(list.findViewById(R.id.topic_layout));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The K-12 pull-down lists the first level (All, Primary, Junior High), then the second
        // (All, Grade 7, Grade 8).
        assertEquals(Arrays.asList("All", "Primary", "Junior High", "All", "Grade 7", "Grade 8"),
                AppHost.visibleTexts(menu));
        // Choosing Primary from the first level switches the list to Primary Math.
        Ui.tap(menu, "Primary");
        AppHost.settle(900);
        assertEquals("Primary", ((TextView) list.findViewById(R.id.page_topic_name)).getText().toString());
        assertEquals(Arrays.asList("Primary Math"), ListsTest.shown(list));
    }

    @Test
    public void cachedCategoriesShowFirstServerErrorKeepsThemAndPullAsksAgain() throws Exception {
        // The categories request fails once, and this tab warns with the net error text, not
        // Home's not connected text.
        AppHost.server().failNext("/Entrace/Dispatch.aspx");
        String cached = "{\"ls_Category\":[\"English\",\"K-12\",\"Languages\",\"Accounting\",\"Postgraduate\","
                + "\"Interests\"],\"ls_Second0\":[\"Cached Zq\"],\"ls_Second1\":[],\"ls_Second6\":[],"
                + "\"ls_Second2\":[],\"ls_Second3\":[],\"ls_Second4\":[],\"ls_Second5\":[]}";
        putCache(COURSE, "key_course", cached);
        View root = open(1);
        assertEquals(root.getContext().getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.visibleTexts(root).contains("Cached Zq"));
        assertFalse(AppHost.visibleTexts(root).contains("Grammar"));
        // The failure leaves the cached categories both shown and stored; a pull then replaces
        // them with the server's categories, which include Grammar.
        assertEquals(cached, cache(COURSE, "key_course"));

        ((BGARefreshLayout) root.findViewById(R.id.refresh_layout)).beginRefreshing();
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(root).contains("Grammar"));
        assertFalse(AppHost.visibleTexts(root).contains("Cached Zq"));
        assertTrue(cache(COURSE, "key_course").contains("Grammar"));
    }
}
