package com.lorribex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorribex.stubserver.CourseApiServer;
import com.lorribex.util.UserManager;

import org.robolectric.Robolectric;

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

    public static synchronized CourseApiServer server() throws java.io.IOException {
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
    public static String[] signIn(Context context, String phone, String password) throws java.io.IOException {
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

    /** Creates, starts and resumes the activity that {@code from} asked for last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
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
