package com.lorribex.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.OrderPayActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.lorribex.AppHost.click;
import static org.robolectric.Shadows.shadowOf;

/** Base of the order tests: a new student signed in, calls to the stand-in server and screen helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class Shop {
    private static int sSeq;
    protected String[] mIds;
    protected ListView mList;

    @Before
    public void signInNewStudent() throws Exception {
        AppHost.server();
        mIds = AppHost.signIn(RuntimeEnvironment.getApplication(),
                "139" + System.currentTimeMillis() % 100000000 + ++sSeq, "password123");
    }

    static String post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(AppHost.server().baseUrl() + path).post(body.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    String dispatch(String function, String extra) throws Exception {
        return post("/Entrace/Dispatch.aspx", "FunctionName", function, "JsonPara",
                "{\"StudentId\":\"" + mIds[0] + "\",\"Sign\":\"" + mIds[1] + "\"" + extra + "}");
    }

    /** Orders the course on the server, as OrderPayActivity does: the AddOrder reply. */
    JsonObject order(String courseId) throws Exception {
        return JsonParser.parseString(dispatch("Student.AddOrder", ",\"CourseId\":\"" + courseId + "\""))
                .getAsJsonObject();
    }

    /** Orders and pays the course, as the app does after an Alipay success. */
    void buy(String courseId) throws Exception {
        JsonObject o = order(courseId);
        post("/MFreeXFapi/student/UpdateAlipayData", "as_orderId", o.get("OrderId").getAsString(),
                "as_trade_no", "T" + o.get("OrderId").getAsString(), "as_total_fee", o.get("Price").getAsString());
    }

    /** All the student's orders on the server, newest first. */
    JsonArray orders() throws Exception {
        return JsonParser.parseString(dispatch("Student.MyOrder", ",\"PageIndex\":0,\"PageMax\":100")).getAsJsonArray();
    }

    /** A field of the student's newest order on the server. */
    String newest(String field) throws Exception {
        return orders().get(0).getAsJsonObject().get(field).getAsString();
    }

    /** The order's delivery address on the server: "name|phone|address". */
    String address(String rowId) throws Exception {
        JsonObject o = JsonParser.parseString(post("/MFreeXFapi/student/orderpay", "studentId", mIds[0],
                "OrderId", rowId, "Sign", mIds[1])).getAsJsonArray().get(0).getAsJsonObject();
        return o.get("DeliveryUser").getAsString() + "|" + o.get("DeliveryPhone").getAsString() + "|"
                + o.get("DeliveryAddress").getAsString();
    }

    /** The course page as the app opens it, loaded. */
    static CourseDetailsActivity coursePage(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class);
        intent.putExtra("courses_id", courseId);
        CourseDetailsActivity page = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        AppHost.settle(1500);
        return page;
    }

    /** The course page after a click on its buy button. */
    static CourseDetailsActivity buyClicked(String courseId) {
        CourseDetailsActivity page = coursePage(courseId);
        click(page.findViewById(R.id.buy_btn));
        return page;
    }

    /** Agrees to the purchase agreement shown on the activity; the order screen that opens, loaded. */
    static OrderPayActivity agree(Activity from) {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.purchase_agree));
        OrderPayActivity pay = AppHost.next(from, OrderPayActivity.class);
        AppHost.settle(1500);
        return pay;
    }

    /** Opens a list screen as the Mine grid does (no extras) and lets its first page load. */
    <T extends Activity> ActivityController<T> openList(Class<T> type, int listId) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        mList = (ListView) controller.get().findViewById(listId);
        AppHost.settle(1000);
        return controller;
    }

    /** The view with this id in the list's row, made by the screen's own adapter as the list makes it. */
    View cell(int row, int id) {
        return mList.getAdapter().getView(row, null, mList).findViewById(id);
    }

    /** The texts of the row's views with these ids, "-" for a view not shown. */
    List<String> rowTexts(int row, int... ids) {
        View view = mList.getAdapter().getView(row, null, mList);
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            TextView text = (TextView) view.findViewById(id);
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "-");
        }
        return texts;
    }

    /** Rows in the list, the footer not counted. */
    int rows() {
        return mList.getAdapter().getCount() - mList.getFooterViewsCount();
    }

    /** The list's "load more" footer button. */
    Button footer() {
        return (Button) cell(mList.getAdapter().getCount() - 1, R.id.loadMoreButton);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void typeIn(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Lets the app's delayed posts of up to ms run (the looper's clock does not follow wall time). */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }
}
