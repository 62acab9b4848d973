/*
 * Tests how the app handles Alipay payment results. A Robolectric shadow replaces PayTask.pay so
 * it records the order string and returns a scripted result. payWith sets that result, buys and
 * agrees through the Shop helpers, taps pay and waits. Tests then follow to OrderPayResultActivity
 * and check the newest server order (IsPay, PayOrderId), the layout shown and toasts. Cases
 * include success with and without material, failed server calls, cancel, status 9000 without
 * success "true", and a result carrying trade_no.
 */
package com.lorribex.order;

import com.alipay.sdk.app.PayTask;
import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.MyCoursesActivity;
import com.lorribex.ui.OrderPayActivity;
import com.lorribex.ui.OrderPayResultActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import static com.lorribex.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Alipay answers other than the stand-in's unpaid one, given by a shadow of PayTask in the tests alone. */
@Config(shadows = AlipayTest.AnsweringPayTask.class, instrumentedPackages = "com.alipay.sdk")
public class AlipayTest extends Shop {
    /** Answers with sAnswer, where {info} stands for the order string the app passed in. */
    @Implements(PayTask.class)
    public static class AnsweringPayTask {
        /**
         * Static, so payWith sets it before every payment, since tests in the class share it.
         */
        static String sAnswer;
        /**
         * The last order string the app passed, checked for the order's out_trade_no.
         */
        static String sInfo;

        @Implementation
        public String pay(String info, boolean loading) {
            sInfo = info;
            // For example "result={{info}&success=\"true\"}" becomes result={ followed by the
            // app's own order string and &success="true"}.
            return sAnswer.replace("{info}", info);
        }
    }


    /**
     * Sets the answer before buying so the shadow returns it for this payment.
     */
    private OrderPayActivity payWith(String course, String answer) {
        AnsweringPayTask.sAnswer = answer;
        OrderPayActivity pay = agree(buyClicked(course));
        click(pay.findViewById(R.id.sure_pay_btn));
        AppHost.settle(1500);
        return pay;
    }

    @Test
    public void paidAnswerMarksTheOrderPaidAndTheResultScreenFollows() throws Exception {
        OrderPayActivity pay = payWith("c1", "resultStatus={9000};memo={};result={{info}&success=\"true\"}");
        // The string handed to pay names the newest server order as out_trade_no.
        assertTrue(AnsweringPayTask.sInfo, AnsweringPayTask.sInfo.contains("out_trade_no=\"" + newest("OrderId") + "\""));
        OrderPayResultActivity result = AppHost.next(pay, OrderPayResultActivity.class);
        AppHost.settle(1500);
        assertEquals("true", newest("IsPay"));
        assertEquals(newest("OrderId"), newest("PayOrderId"));
        assertTrue(shown(result, R.id.success_nomaterial_layout));
        assertFalse(shown(result, R.id.success_material_layout));
        // After the delay the result screen is expected to have started My courses.
        later(3000);
        AppHost.next(result, MyCoursesActivity.class);

        // a course that ships material asks for the address once paid
        pay = payWith("c9", "resultStatus={9000};memo={};result={{info}&success=\"true\"}");
        result = AppHost.next(pay, OrderPayResultActivity.class);
        AppHost.settle(1500);
        assertEquals("true", newest("IsPay"));
        assertTrue(shown(result, R.id.success_material_layout));
        assertFalse(shown(result, R.id.success_nomaterial_layout));
    }

    @Test
    public void aFailedPaymentUpdateOrOrderLookupSaysSo() throws Exception {
        String paid = "resultStatus={9000};memo={};result={{info}&success=\"true\"}";
        // Only the next payment update fails, so the result screen reports service_error.
        AppHost.server().failNext("/MFreeXFapi/student/UpdateAlipayData");
        OrderPayActivity pay = payWith("c1", paid);
        // Reset after paying so the toast checked comes from the result screen.
        ShadowToast.reset();
        OrderPayResultActivity result = AppHost.next(pay, OrderPayResultActivity.class);
        AppHost.settle(1500);
        assertEquals(result.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());

        AppHost.server().failNext("/MFreeXFapi/student/orderpay");
        pay = payWith("c5", paid);
        ShadowToast.reset();
        result = AppHost.next(pay, OrderPayResultActivity.class);
        AppHost.settle(1500);
        // The payment update still succeeded; only the order request on the result screen failed,
        // hence IsPay true with the error toast.
        assertEquals("true", newest("IsPay"));
        assertEquals(result.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payResultParsing() throws Exception {
        // 6001: the user cancelled; the memo is shown and the order screen stays
        OrderPayActivity pay = payWith("c5", "resultStatus={6001};memo={Cancelled by user};result={}");
        // The memo text becomes the toast, no screen is started and the order screen stays open.
        assertEquals("Cancelled by user", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        // 9000 without success "true" is a failure
        pay = payWith("c5", "resultStatus={9000};memo={};result={{info}&success=\"false\"}");
        assertTrue(shown(AppHost.next(pay, OrderPayResultActivity.class), R.id.fail_layout));
        // The failure is also stored: the order stays unpaid.
        assertEquals("false", newest("IsPay"));

        // trade_no, when the result has one, is what the server is told
        pay = payWith("c5", "resultStatus={9000};memo={};result={{info}&success=\"true\"&trade_no=\"2088T77\"}");
        AppHost.next(pay, OrderPayResultActivity.class);
        AppHost.settle(1500);
        assertEquals("true", newest("IsPay"));
        // PayOrderId takes trade_no here, whereas the first test saw it equal OrderId.
        assertEquals("2088T77", newest("PayOrderId"));
    }
}
