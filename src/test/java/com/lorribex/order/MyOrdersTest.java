package com.lorribex.order;

import android.app.AlertDialog;
import android.widget.AbsListView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.MyOrdersActivity;
import com.lorribex.ui.OrderPayActivity;
import com.lorribex.ui.SendAddressActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.lorribex.AppHost.click;
import static com.lorribex.AppHost.started;
import static com.lorribex.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My orders: state per row, paging, cancel, pay and the address button. */
public class MyOrdersTest extends Shop {
    private ActivityController<MyOrdersActivity> mController;
    private MyOrdersActivity mScreen;

    /** Orders the courses in turn (the last one is the newest, listed first) and opens My orders. */
    private void open(String... courses) throws Exception {
        for (String course : courses) {
            order(course);
        }
        mController = openList(MyOrdersActivity.class, R.id.my_orders_list);
        mScreen = mController.get();
    }

    private List<String> state(int row) {
        return rowTexts(row, R.id.cover_name, R.id.pay_status, R.id.price, R.id.left_btn, R.id.right_btn);
    }

    @Test
    public void ordersShowTheirStateTenAPageAndCancelAfterTheConfirm() throws Exception {
        open("c5", "c6", "c8", "c10", "c11", "c7", "c12", "c2", "c4", "c3", "c1");
        assertEquals(10, rows());
        assertEquals(mScreen.getString(R.string.load_more), footer().getText().toString());
        mList.setSelection(10);
        later(100);
        footer().performClick(); // tapped, and the list comes to rest at the footer while that page loads
        mScreen.onScrollStateChanged(mList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.settle(1000);
        assertEquals(11, rows());
        assertEquals("Junior High Physics", state(10).get(0));
        assertEquals(mScreen.getString(R.string.no_more), footer().getText().toString());
        assertEquals(Arrays.asList("English Grammar Basics", "Awaiting payment", "99", "Cancel order", "Pay"), state(0));
        assertEquals(Arrays.asList("Primary Math", "Completed", "Free", "Add address", "Study now"), state(2));
        assertEquals(Arrays.asList("Everyday Speaking", "Completed", "Free", "-", "Study now"), state(3));

        click(cell(1, R.id.left_btn));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mScreen.getString(R.string.is_cancel_order), shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(11, orders().size());
        click(cell(1, R.id.left_btn));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        AppHost.settle(1000);
        assertEquals(mScreen.getString(R.string.cancel_order_success), ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows());
        assertEquals("Primary Math", state(1).get(0));
        assertEquals(10, orders().size());
        assertFalse(orders().toString().contains("\"c3\""));
    }

    @Test
    public void aPaidOrderPastItsValidityIsClosedAsExpiredAndOffersItsDetail() throws Exception {
        buy("c1");
        AppHost.server().backdateOrders(mIds[0], "c1", 366);
        open();
        assertEquals(Arrays.asList("English Grammar Basics", "Closed", mScreen.getString(R.string.course_unvalidate),
                "-", mScreen.getString(R.string.order_detail)),
                rowTexts(0, R.id.cover_name, R.id.pay_status, R.id.out_date_text, R.id.left_btn, R.id.right_btn));
        click(cell(0, R.id.right_btn));
        assertEquals("c1", started(mScreen, CourseDetailsActivity.class).getStringExtra("courses_id"));
    }

    @Test
    public void payOpensTheOrderScreenAndTheRowFollowsOnReturnAddressOpensTheForm() throws Exception {
        open("c4", "c1");
        String rowId = orders().get(1).getAsJsonObject().get("OrderRowId").getAsString();
        click(cell(0, R.id.right_btn));
        OrderPayActivity pay = agree(mScreen);
        assertEquals("c1", pay.getIntent().getStringExtra("add_order_course_id"));
        assertEquals(newest("OrderId"), text(pay, R.id.order_id));
        assertEquals(2, orders().size());
        buy("c1"); // paid meanwhile
        mController.pause().resume();
        AppHost.settle(1000);
        assertEquals(Arrays.asList("English Grammar Basics", "Completed", "99", "-", "Study now"), state(0));

        click(cell(1, R.id.left_btn));
        assertEquals(rowId, started(mScreen, SendAddressActivity.class).getStringExtra("address_order_id"));
    }
}
