package com.lorribex.account;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.fragment.FragmentMine;
import com.lorribex.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Small steps the account tests share: taps, typing, the Mine tab, the last toast. */
final class Ui {
    private static int sPhone;

    private Ui() {
    }

    /** A phone number no other test uses (the server lives as long as the sandbox, like sPhone). */
    static String newPhone() {
        return "1381" + String.format("%07d", ++sPhone);
    }

    /** Taps the view, then idles the main looper so the next tap is not debounced. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void type(Activity activity, int id, String text) {
        type((EditText) activity.findViewById(id), text);
    }

    static void type(EditText edit, String text) {
        edit.setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts MainActivity, as the launcher screen does, and opens the Mine tab; returns its controller. */
    static ActivityController<MainActivity> mineTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), R.id.tab_mine);
        AppHost.settle(1500);
        return main;
    }

    /** The Mine tab's view. */
    static View mine(ActivityController<MainActivity> main) {
        for (Fragment f : main.get().getFragmentManager().getFragments()) {
            if (f instanceof FragmentMine) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** The host activity comes back to the front (after a screen it started has finished). */
    static void back(ActivityController<MainActivity> main) {
        main.pause().resume();
        AppHost.settle(1500);
    }
}
