package com.lorribex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorribex.entity.AddOrderPara;
import com.lorribex.stubserver.CourseApiServer;
import com.lorribex.util.UserManager;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that a device would do, shared by the start command and the tests: the course API
 * stand-in on 127.0.0.1 with the app pointed at it, Retrofit callbacks on the main thread as on Dalvik,
 * the main looper run while replies arrive, and started activities created.
 */
public final class AppHost {
    private static CourseApiServer sServer;

    private AppHost() {
    }

    public static synchronized CourseApiServer server() throws IOException {
        if (sServer == null) {
            sServer = CourseApiServer.start(Integer.getInteger("lorribex.port", 0));
        }
        // Each Robolectric sandbox has its own server, but the properties belong to the whole JVM.
        System.setProperty("lorribex.api.url", sServer.baseUrl());
        System.setProperty("lorribex.update.url", sServer.baseUrl());
        System.setProperty("java.vm.name", "Dalvik");
        return sServer;
    }

    /** A new account on the server, stored as the app's login stores it; returns {rowId, Sign}. */
    public static String[] signIn(Context context, String phone, String password) throws IOException {
        String[] ids = server().signUp(phone, password);
        UserManager.setUserAccount(context, phone);
        UserManager.setUserPassword(context, password);
        UserManager.setUserRowId(context, ids[0]);
        UserManager.setUserSign(context, ids[1]);
        return ids;
    }

    /** Runs the main looper for about ms milliseconds of wall time, so network replies are delivered. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that {@code from} started last, which must be for the activity type. */
    public static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Creates, starts and resumes the activity that {@code from} asked for last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Taps the view as a user does and lets the replies it asks for arrive. */
    public static void click(View view) {
        view.performClick();
        settle(100);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Calls a Dispatch function the way the app does and returns the raw reply. */
    public static String dispatch(String function, String jsonPara) throws IOException {
        return App.getScalarsNetService().getNormalFunction(function, "1", "Android", "", jsonPara).execute().body();
    }

    /** Orders a free course for the student; the server pays it at once, so the student has bought it. */
    public static void buyFree(String[] ids, String courseId) throws IOException {
        dispatch("Student.AddOrder", AddOrderPara.setAddOrder(ids[1], ids[0], courseId, "").toString());
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
