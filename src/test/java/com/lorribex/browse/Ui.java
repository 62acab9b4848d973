package com.lorribex.browse;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorribex.AppHost;
import com.lorribex.entity.CoursesListPage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Small screen helpers for the browse tests. */
final class Ui {
    private Ui() {
    }

    /** 21 courses "Paged Course 1".."Paged Course 21" in category "Paged Zq": three pages of ten. */
    static void addPagedCourses() throws java.io.IOException {
        for (int i = 1; i <= 21; i++) {
            AppHost.server().addCourse("pg" + i, "Paged Course " + i, "Paged Zq", "", "c1");
        }
    }

    /** The first visible TextView showing exactly this text. */
    static TextView find(View root, String text) {
        TextView found = search(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppHost.visibleTexts(root));
        }
        return found;
    }

    private static TextView search(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = search(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user does: its nearest clickable ancestor, or its row in a list or grid. */
    static void tap(View root, String text) {
        View v = find(root, text);
        while (true) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            v = (View) v.getParent();
        }
        AppHost.settle(100);
    }

    /** Clicks a view and waits for the reply it asks for. */
    static void load(View v) {
        v.performClick();
        AppHost.settle(1000);
    }

    /** The course names in a list of courses, in row order. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((CoursesListPage) list.getAdapter().getItem(i)).ProductName);
        }
        return names;
    }

    /** Scrolls the list to its footer and lets it come to rest there, as a fling does. */
    static void scrollToEnd(ListView list, AbsListView.OnScrollListener listener) {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.settle(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The ancestor of view with this id. */
    static View up(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }
}
