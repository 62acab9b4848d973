package com.lorribex.order;

import android.app.AlertDialog;
import android.widget.AbsListView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.MyFavoritesActivity;
import com.lorribex.util.UserManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.lorribex.AppHost.click;
import static com.lorribex.AppHost.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My favourites: paging, removing after the confirm, the row to the course page and back. */
public class MyFavoritesTest extends Shop {
    private ActivityController<MyFavoritesActivity> mController;
    private MyFavoritesActivity mScreen;

    /** Favourites the courses in turn (the last one is listed first) and opens My favourites. */
    private void open(String... courses) throws Exception {
        for (String course : courses) {
            post("/MFreeXFapi/student/addfavorite", "ProductId", course, "studentId", mIds[0], "Sign", mIds[1]);
        }
        mController = openList(MyFavoritesActivity.class, R.id.my_favorites_list);
        mScreen = mController.get();
    }

    private String favorites() throws Exception {
        return post("/MFreeXFapi/student/myfavorite", "studentId", mIds[0], "Sign", mIds[1],
                "pageIndex", "0", "pageMax", "100");
    }

    private List<String> row(int position) {
        return rowTexts(position, R.id.cover_name, R.id.price, R.id.study_pay_btn);
    }

    private void remove(int position) {
        click(cell(position, R.id.cancel_btn));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mScreen.getString(R.string.is_cancel_favorite), shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        AppHost.settle(1000);
    }

    @Test
    public void favouritesTenAPageRemoveAfterTheConfirm() throws Exception {
        order("c2");
        open("c1", "c3", "c4", "c5", "c6", "c7", "c8", "c9", "c10", "c11", "c2");
        assertEquals(10, rows());
        mList.setSelection(10);
        later(100);
        footer().performClick(); // tapped, and the list comes to rest at the footer while that page loads
        mScreen.onScrollStateChanged(mList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.settle(1000);
        assertEquals(11, rows());
        assertEquals(mScreen.getString(R.string.no_more), footer().getText().toString());
        assertEquals(Arrays.asList("Everyday Speaking", "Free", "Study now"), row(0));
        assertEquals(Arrays.asList("Postgraduate Politics", "159", "Buy now"), row(1));
        assertEquals(Arrays.asList("English Grammar Basics", "99", "Buy now"), row(10));

        click(cell(1, R.id.cancel_btn));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(favorites().contains("\"c11\""));
        remove(1);
        assertEquals(mScreen.getString(R.string.cancel_favorite_success), ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows());
        assertEquals("CPA Review", row(1).get(0));
        assertFalse(favorites().contains("\"c11\""));

        // a sign that is no longer valid asks for a login and keeps the row
        AppHost.server().signUp(UserManager.getUserAccount(mScreen), "password123");
        remove(0);
        assertEquals(mScreen.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows());
    }

    @Test
    public void rowOpensTheCoursePageAndARemovedFavouriteLeavesOnReturn() throws Exception {
        open("c1", "c5", "c6");
        click(cell(1, R.id.item_favorites_layout));
        assertEquals("c5", started(mScreen, CourseDetailsActivity.class).getStringExtra("courses_id"));
        mController.pause().resume(); // still a favourite: the row stays
        AppHost.settle(1000);
        assertEquals("Junior High Physics", row(1).get(0));

        click(cell(1, R.id.study_pay_btn));
        CourseDetailsActivity page = AppHost.next(mScreen, CourseDetailsActivity.class);
        AppHost.settle(1500);
        click(page.findViewById(R.id.favorite));
        AppHost.settle(1000);
        assertFalse(favorites().contains("\"c5\""));
        mController.pause().resume();
        AppHost.settle(1000);
        assertEquals(2, rows());
        assertEquals("English Grammar Basics", row(1).get(0));
    }
}
