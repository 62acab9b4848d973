/*
 * Tests of buying a course from its detail page. The Shop helpers open pages, click Buy and agree,
 * and newest() reads the last order the server holds. Agreeing leads to OrderPayActivity with the
 * created order. A free course is paid at once and goes on to My courses, or to an address form on
 * the result screen when material ships. Other cases cover a paid course whose billing answer
 * leaves it unpaid, a course taken off sale after ordering and a session replaced by a new
 * sign-in.
 */
package com.lorribex.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.MyCoursesActivity;
import com.lorribex.ui.OrderPayActivity;
import com.lorribex.ui.OrderPayResultActivity;
import com.lorribex.util.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lorribex.AppHost.click;
import static com.lorribex.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying from the course page: the agreement, the order, the free paths and the unpaid Alipay answer. */
public class BuyTest extends Shop {

    @Test
    public void buyButtonShowsTheAgreementRefuseClosesItAgreeCreatesTheOrder() throws Exception {
        CourseDetailsActivity page = coursePage("c1");
        click(page.findViewById(R.id.buy_btn));
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        String text = ((TextView) agreement.findViewById(R.id.purchase_content)).getText().toString();
        // The agreement starts with its title line and must reach the refunds clause.
        assertTrue(text, text.startsWith("Course purchase agreement\n") && text.contains("3. Refunds"));
        click(agreement.findViewById(R.id.purchase_refuse));
        assertFalse(agreement.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
        // Refusing closes the dialog, starts nothing and creates no order.
        assertEquals(0, orders().size());

        OrderPayActivity pay = agree(page);
        // Product id and paid flag are joined as "c1|false": the order exists but is unpaid.
        assertEquals("c1|false", newest("ProductId") + "|" + newest("IsPay"));
        assertEquals("English Grammar Basics", text(pay, R.id.product_name));
        assertEquals("¥ 99", text(pay, R.id.price));
        assertEquals(newest("OrderId"), text(pay, R.id.order_id));
        assertEquals(newest("SetOrderTime"), text(pay, R.id.setorder_time));
        assertTrue(shown(pay, R.id.pay_type_layout));
        assertFalse(shown(pay, R.id.free_course_text));
        // A paid course shows the payment types and an enabled pay button.
        assertTrue(pay.findViewById(R.id.sure_pay_btn).isEnabled());
    }

    @Test
    public void freeCourseIsPaidAtOnceAndGoesOnToMyCourses() throws Exception {
        // Course c2 is free, so the order is marked paid as soon as it is made.
        OrderPayActivity pay = agree(buyClicked("c2"));
        assertEquals("true", newest("IsPay"));
        assertTrue(shown(pay, R.id.free_course_text));
        assertFalse(shown(pay, R.id.pay_type_layout));
        // Nothing is started until "Done" is tapped.
        assertNull(shadowOf(pay).getNextStartedActivity());
        click(pay.findViewById(R.id.sure_pay_btn)); // "Done"
        AppHost.settle(500);
        // No alert appears for a free course.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        later(3000);
        // After the delay the order screen finishes and My courses, listing the course, takes its
        // place.
        assertTrue(pay.isFinishing());
        MyCoursesActivity mine = AppHost.next(pay, MyCoursesActivity.class);
        AppHost.settle(1000);
        assertTrue(AppHost.visibleTexts(mine.getWindow().getDecorView()).contains("Everyday Speaking"));

        CourseDetailsActivity page = coursePage("c2");
        assertFalse(shown(page, R.id.buy_btn));
        // Once owned, the course page offers learning instead of buying.
        assertTrue(shown(page, R.id.start_learn_btn));
    }

    @Test
    public void freeCourseWithMaterialAsksForTheAddressOnTheResultScreen() throws Exception {
        OrderPayActivity pay = agree(buyClicked("c4"));
        // For the free c4 the result screen follows straight from agreeing, with no pay tap.
        OrderPayResultActivity result = AppHost.next(pay, OrderPayResultActivity.class);
        assertTrue(shown(result, R.id.success_material_layout));
        assertFalse(shown(result, R.id.success_nomaterial_layout));
        typeIn(result, R.id.name, "Mia Chen");
        typeIn(result, R.id.address, "12 Garden Road");
        click(result.findViewById(R.id.submit));
        // Without the phone the form refuses with please_input_complete.
        assertEquals(result.getString(R.string.please_input_complete), ShadowToast.getTextOfLatestToast());
        typeIn(result, R.id.phone, "13900001111");
        click(result.findViewById(R.id.submit));
        AppHost.settle(1000);
        // The address is stored against the newest order's OrderRowId.
        assertEquals("Mia Chen|13900001111|12 Garden Road", address(newest("OrderRowId")));
        assertFalse(shown(result, R.id.success_material_layout));
        // Submitting swaps the address form for the plain success layout.
        assertTrue(shown(result, R.id.success_nomaterial_layout));
        later(3000);
        AppHost.next(result, MyCoursesActivity.class);
    }

    @Test
    public void paidCourseWithTheUnpaidBillingAnswerShowsFailureAndStaysUnpaid() throws Exception {
        // The paid c1 gets the billing answer without the AlipayTest shadow, which leaves the
        // order unpaid.
        OrderPayActivity pay = agree(buyClicked("c1"));
        click(pay.findViewById(R.id.sure_pay_btn));
        AppHost.settle(1500);
        OrderPayResultActivity result = AppHost.next(pay, OrderPayResultActivity.class);
        assertTrue(shown(result, R.id.fail_layout));
        assertFalse(shown(result, R.id.success_nomaterial_layout));
        assertEquals("false", newest("IsPay"));
    }

    @Test
    public void anOrderTheServerNoLongerTakesOrAStaleSignGetsNoPayment() throws Exception {
        // System.nanoTime makes the course id new to the server for this run.
        String course = "off" + System.nanoTime();
        AppHost.server().addCourse(course, "Business English", "", "", "c3");
        OrderPayActivity pay = agree(buyClicked(course));
        AppHost.server().setCourseState(course, true, false); // off sale meanwhile: RealTimeUpdate answers false
        click(pay.findViewById(R.id.sure_pay_btn));
        AppHost.settle(1500);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // An alert with order_error appears and no result screen is started.
        assertEquals(pay.getString(R.string.order_error), shadowOf(error).getMessage().toString());
        assertNull(shadowOf(pay).getNextStartedActivity());
        click(error.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the alert closes the order screen.
        assertTrue(pay.isFinishing());

        // signed in again elsewhere: the order screen says so and no order is made
        CourseDetailsActivity page = buyClicked("c6");
        // A second sign-up on the same account replaces the page's session before agreeing.
        AppHost.server().signUp(UserManager.getUserAccount(page), "password123");
        pay = agree(page);
        assertEquals(pay.getString(R.string.unlogin_or_outtime), ShadowToast.getTextOfLatestToast());
        // The order screen shows the session toast and an empty order id, so no order was made.
        assertEquals("", text(pay, R.id.order_id));
        // Signing up again stores the new ids in mIds so orders() can read this account. The
        // single order counted is the off-sale one from the first half.
        mIds = AppHost.server().signUp(UserManager.getUserAccount(page), "password123");
        assertEquals(1, orders().size());
    }
}
