/*
 * Exercises the course list page and search against the test server. open builds
 * CoursesListPageActivity from the same extras Home sends, page and rows reach the list inside its
 * details fragment, and shown reads the course names in order so they can be compared with
 * expected lists. The tests cover sorting and the topic pull-down, paging by footer and by
 * scrolling, a failed first request followed by reload, and search by hot word, keyboard and
 * button. The search tests also cover trimming, the length limit, blank and repeated queries, and
 * overlapping requests. SearchActivity is reached through Home's search icon, so it starts the way
 * a user opens it.
 */
package com.lorribex.browse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.CoursesListPageActivity;
import com.lorribex.ui.MainActivity;
import com.lorribex.ui.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course list (CoursesListPageActivity with its fragment) and search. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * The default (overall) order of the three English courses; the list shows it on arrival and
     * again after the overall sort is chosen.
     */
    private static final List<String> ENGLISH = Arrays.asList("English Grammar Basics", "Everyday Speaking",
            "Business English");

    /** The course list as Home's topics open it. */
    private static CoursesListPageActivity open(String category) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursesListPageActivity.class);
        // The title extra becomes the topic name above the list, and the category picks which
        // courses load.
        intent.putExtra("courses_title_show", "All");
        intent.putExtra("courses_category", category);
        // An empty lingual is what Home sends when it opens a whole category.
        intent.putExtra("courses_lingual", "");
        CoursesListPageActivity list = Robolectric.buildActivity(CoursesListPageActivity.class, intent).setup().get();
        AppHost.settle(1500);
        return list;
    }

    private static View page(CoursesListPageActivity list) {
        // The list lives in the fragment placed in the details container, not in the activity's
        // own layout.
        return list.getFragmentManager().findFragmentById(R.id.details).getView();
    }

    private static ListView rows(CoursesListPageActivity list) {
        return (ListView) page(list).findViewById(R.id.page_list);
    }

    /**
     * Package-private so TabsTest can read a K-12 list the same way.
     */
    static List<String> shown(CoursesListPageActivity list) {
        return Ui.names(rows(list));
    }

    /** The sort at index (overall, latest, price) is selected and shows arrow; the others are plain. */
    private static void assertSort(CoursesListPageActivity list, int index, int arrow) {
        // The arrays are parallel (0 overall, 1 latest, 2 price), so one i names one sort's text
        // and its arrow.
        int[] texts = {R.id.multiple_text, R.id.recently_text, R.id.price_text};
        int[] arrows = {R.id.multiple_arrow, R.id.recently_arrow, R.id.price_arrow};
        for (int i = 0; i < 3; i++) {
            // The selected text is the app's green and the others are black; the selected arrow
            // must be the given drawable and the rest the unfocused down arrow, compared by the
            // resource id each drawable was created from.
            assertEquals(i == index ? list.getResources().getColor(R.color.color_green_1) : Color.BLACK,
                    ((TextView) list.findViewById(texts[i])).getCurrentTextColor());
            assertEquals(i == index ? arrow : R.drawable.down_arrow_unfocus,
                    shadowOf(((ImageView) list.findViewById(arrows[i])).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void courseListFromHomeSortsFiltersAndOpensACourse() throws Exception {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle(1500);
        // Child 0 of Home's sections is English, so its more link opens the English list.
        AppHost.click(((ViewGroup) main.findViewById(R.id.ctg_listview)).getChildAt(0).findViewById(R.id.more));
        CoursesListPageActivity list = AppHost.next(main, CoursesListPageActivity.class);
        AppHost.settle(1500);

        // The bar shows the category, while the topic label shows the title extra, All here.
        assertEquals("English", ((TextView) list.findViewById(R.id.bar_center_text)).getText().toString());
        assertEquals("All", ((TextView) list.findViewById(R.id.page_topic_name)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.head_ui).getVisibility());
        assertEquals(ENGLISH, shown(list));
        List<String> texts = AppHost.visibleTexts(page(list));
        assertTrue(texts.containsAll(Arrays.asList("English Grammar Basics", "99", "Everyday Speaking", "Free")));
        // Three courses fit in one page, so the footer already reads No more.
        assertEquals("No more", ((Button) rows(list).findViewById(R.id.loadMoreButton)).getText().toString());

        // Prices are Free, 99 and 199 (Business English), so the first price tap sorts ascending,
        // Free then 99 then 199, with the up arrow.
        Ui.load(list.findViewById(R.id.price_layout));
        assertEquals(Arrays.asList("Everyday Speaking", "English Grammar Basics", "Business English"), shown(list));
        assertSort(list, 2, R.drawable.up_arrow_focus);
        // A second tap on the same sort flips it to descending, and the arrow turns down.
        Ui.load(list.findViewById(R.id.price_layout));
        assertEquals(Arrays.asList("Business English", "English Grammar Basics", "Everyday Speaking"), shown(list));
        assertSort(list, 2, R.drawable.down_arrow_focus);
        // The first tap on latest also starts with its own up arrow; the expected order is the one
        // the server gives for that sort.
        Ui.load(list.findViewById(R.id.recently_layout));
        assertEquals(Arrays.asList("Business English", "Everyday Speaking", "English Grammar Basics"), shown(list));
        assertSort(list, 1, R.drawable.up_arrow_focus);
        // After another order the price starts again at ascending.
        Ui.load(list.findViewById(R.id.price_layout));
        assertSort(list, 2, R.drawable.up_arrow_focus);
        // Overall brings back the default order with its up arrow.
        Ui.load(list.findViewById(R.id.multiple_layout));
        assertEquals(ENGLISH, shown(list));
        assertSort(list, 0, R.drawable.up_arrow_focus);

        AppHost.click(list.findViewById(R.id.topic_layout));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The pull-down lists All before the English topics; picking Speaking renames the topic
        // label and narrows the list to its one course.
        assertEquals(Arrays.asList("All", "Grammar", "Speaking", "Business English"), AppHost.visibleTexts(menu));
        Ui.tap(menu, "Speaking");
        AppHost.settle(900);
        assertEquals("Speaking", ((TextView) list.findViewById(R.id.page_topic_name)).getText().toString());
        assertEquals(Arrays.asList("Everyday Speaking"), shown(list));

        Ui.tap(page(list), "Everyday Speaking");
        // The row tap passes the course id to the details screen, c2 for Everyday Speaking.
        assertEquals("c2", AppHost.started(list, CourseDetailsActivity.class).getStringExtra("courses_id"));
    }

    @Test
    public void pagesLoadByFooterAndScrollUntilNoMore() throws Exception {
        // Puts 21 courses in the Paged Zq category, enough for pages of 10, 10 and 1.
        Ui.addPagedCourses();
        CoursesListPageActivity list = open("Paged Zq");
        ListView rows = rows(list);
        Button footer = (Button) rows.findViewById(R.id.loadMoreButton);
        // The adapter count includes the footer row, so one is subtracted to count courses; 10
        // shows that a page holds ten.
        assertEquals(10, rows.getAdapter().getCount() - 1);
        assertEquals("Load more", footer.getText().toString());
        assertTrue(footer.isEnabled());

        // A footer tap loads page two: 10 more, 20 in all.
        Ui.load(footer);
        assertEquals(20, rows.getAdapter().getCount() - 1);

        // The list comes to rest at the footer twice before the last page is in: it is asked for once.
        AbsListView.OnScrollListener pager = (AbsListView.OnScrollListener) list.getFragmentManager().findFragmentById(R.id.details);
        // Index 20 is the footer, the row after the twenty courses, so the list rests on it and
        // each idle state looks like reaching the end.
        rows.setSelection(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pager.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        pager.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Ui.scrollToEnd(rows, pager);
        // A count of twenty-one means the one-course last page was added once; a second fetch of
        // it would have added Paged Course 21 again.
        assertEquals(21, rows.getAdapter().getCount() - 1);
        assertEquals("Paged Course 21", shown(list).get(20));
        assertEquals("No more", footer.getText().toString());
        // On the last page the footer both reads No more and is disabled, so it cannot request
        // past the end.
        assertFalse(footer.isEnabled());
    }

    @Test
    public void failedRequestShowsErrorAndReloadAsksAgain() throws Exception {
        // Only the next request to the course list path fails, so the reload below reaches a
        // working server.
        AppHost.server().failNext("/MFreeXFapi/student/courselistpage");
        CoursesListPageActivity list = open("English");
        View page = page(list);
        // On failure the reload view and the error text show, and the list itself is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.reload).getVisibility());
        assertEquals(list.getString(R.string.loading_error), ((TextView) page.findViewById(R.id.load_text)).getText());
        assertEquals(View.GONE, rows(list).getVisibility());

        Ui.load(page.findViewById(R.id.reload));
        // After a successful reload the loading view is gone and the English courses show.
        assertEquals(View.GONE, page.findViewById(R.id.net_loading).getVisibility());
        assertEquals(ENGLISH, shown(list));
    }

    private static SearchActivity openFromHome() throws Exception {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle(500);
        // Home's left bar icon is the search entry.
        AppHost.click(main.findViewById(R.id.bar_left_icon));
        return AppHost.next(main, SearchActivity.class);
    }

    private static List<String> results(SearchActivity search) {
        return Ui.names((ListView) search.findViewById(R.id.my_search_list));
    }

    private static void assertHotWordsShown(SearchActivity search, boolean shown) {
        // The hot words and their title share one visibility, and the results list always takes
        // the other.
        int visible = shown ? View.VISIBLE : View.GONE;
        assertEquals(visible, search.findViewById(R.id.hot_search_grid).getVisibility());
        assertEquals(visible, search.findViewById(R.id.hot_search_title).getVisibility());
        assertEquals(shown ? View.GONE : View.VISIBLE, search.findViewById(R.id.my_search_list).getVisibility());
    }

    @Test
    public void searchByHotWordKeyboardAndSearchText() throws Exception {
        SearchActivity search = openFromHome();
        View root = search.getWindow().getDecorView();
        EditText box = (EditText) search.findViewById(R.id.bar_center_edit_text);
        View clear = search.findViewById(R.id.bar_center_edit_icon);
        assertEquals(Arrays.asList("English", "Accounting", "Math", "Band 4 English", "Korean"),
                AppHost.visibleTexts(search.findViewById(R.id.hot_search_grid)));
        assertEquals(View.GONE, clear.getVisibility());

        // A hot word fills the box and searches at once, hiding the hot words.
        Ui.tap(search.findViewById(R.id.hot_search_grid), "Korean");
        AppHost.settle(900);
        assertEquals("Korean", box.getText().toString());
        assertEquals(Arrays.asList("Korean for Beginners"), results(search));
        assertHotWordsShown(search, false);
        assertEquals(View.GONE, search.findViewById(R.id.search_empty_layout).getVisibility());
        assertTrue(AppHost.visibleTexts(root).containsAll(Arrays.asList("Korean for Beginners", "Free", "No more")));

        // A query with no match shows the empty layout and brings the hot words back.
        box.setText("nothing like this");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(1000);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_empty_layout).getVisibility());
        assertHotWordsShown(search, true);

        // Spaces around the text and its letter case do not matter: "  math " sent with the search
        // button matches both Math courses.
        box.setText("  math ");
        Ui.load(search.findViewById(R.id.bar_right_text));
        assertEquals(Arrays.asList("Primary Math", "Grade 7 Math"), results(search));
        assertHotWordsShown(search, false);
        Ui.tap(search.findViewById(R.id.my_search_list), "Grade 7 Math");
        assertEquals("c6", AppHost.started(search, CourseDetailsActivity.class).getStringExtra("courses_id"));

        // The clear icon shows only while the box has text.
        assertEquals(View.VISIBLE, clear.getVisibility());
        AppHost.click(clear);
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        TextView limit = (TextView) search.findViewById(R.id.limit_text);
        // 36 characters are typed (26 letters and 10 digits); the box keeps the first 30 and shows
        // the limit notice, while 29 characters hide it again.
        box.setText("abcdefghijklmnopqrstuvwxyz0123456789");
        assertEquals(30, box.getText().length());
        assertEquals(View.VISIBLE, limit.getVisibility());
        assertEquals("Limit: 30 characters", limit.getText().toString());
        box.setText("abcdefghijklmnopqrstuvwxyz012");
        assertEquals(View.GONE, limit.getVisibility());
    }

    @Test
    public void searchPagesToTheEndAndSkipsRepeatedOrBlankQueries() throws Exception {
        Ui.addPagedCourses();
        SearchActivity search = openFromHome();
        EditText box = (EditText) search.findViewById(R.id.bar_center_edit_text);
        ListView list = (ListView) search.findViewById(R.id.my_search_list);
        Button footer = (Button) list.findViewById(R.id.loadMoreButton);
        box.setText("paged course");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(1000);
        // The first page of the search holds ten results, and the footer offers more.
        assertEquals(10, results(search).size());
        assertEquals("Load more", footer.getText().toString());

        Ui.scrollToEnd(list, search);
        assertEquals(20, results(search).size());
        // The last adapter position is the footer; tapping it and having the list rest on it
        // during the same load must request page three only once.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        footer.performClick(); // tapped, and the list comes to rest at the footer while that page loads
        search.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.settle(1000);
        Ui.scrollToEnd(list, search);
        // Twenty-one results, with Paged Course 21 last, mean page three came in once.
        assertEquals(21, results(search).size());
        assertEquals("Paged Course 21", results(search).get(20));
        assertEquals("No more", footer.getText().toString());

        // The same query, or only blanks, does not search again.
        box.setText(" paged course ");
        // " paged course " trims to the current query and "   " trims to nothing, so neither
        // searches; a new search would start again at ten results, so 21 shows both were skipped.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("   ");
        Ui.load(search.findViewById(R.id.bar_right_text));
        assertEquals(21, results(search).size());

        // A new query before the last one's reply: only the new one's results show.
        box.setText("korean");
        // korean is sent and then replaced by math before any reply is handled; the list must end
        // with math's two courses, with no korean result mixed in or shown last.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("math");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(1000);
        assertEquals(Arrays.asList("Primary Math", "Grade 7 Math"), results(search));
    }
}
