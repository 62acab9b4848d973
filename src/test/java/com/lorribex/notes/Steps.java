package com.lorribex.notes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorribex.App;
import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.entity.NotePara;
import com.lorribex.entity.Note;
import com.lorribex.entity.Question;
import com.lorribex.entity.QuestionPara;
import com.lorribex.ui.MyCoursesActivity;
import com.lorribex.ui.NoteQuestionActivity;
import com.lorribex.view.ExpandableTextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Steps the notes and questions tests share: a student with the free course, the editor, the lists. */
final class Steps {
    /** Everyday Speaking: free, sections p201 "1.1 Greetings", p202, p203 "2.1 Asking the way". */
    static final String COURSE = "c2";

    private Steps() {
    }

    /** Signs in a new student who ordered the free course (a free order is paid at once). */
    static String[] student(String phone) throws IOException {
        String[] ids = AppHost.signIn(RuntimeEnvironment.getApplication(), phone, "secret123");
        AppHost.buyFree(ids, COURSE);
        return ids;
    }

    /** Runs the main looper until the app's requests are done and their replies are in. */
    static void settle() {
        Dispatcher calls = App.getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        do {
            AppHost.settle(50);
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end);
        AppHost.settle(100);
    }

    /** Opens the course's notes or questions while the connection drops: the first request fails. */
    static <T extends Activity> T offline(Class<T> type) throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("note_ques_courseid", COURSE);
        Dispatcher calls = App.getOkHttpClient().dispatcher();
        T screen;
        try (ServerSocket silent = new ServerSocket(0)) {
            calls.setMaxRequests(1); // a call to a server that never answers holds the only slot
            App.getOkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + silent.getLocalPort()).build())
                    .enqueue(new Callback() {
                        @Override public void onFailure(Call call, IOException e) {
                        }

                        @Override public void onResponse(Call call, Response response) {
                        }
                    });
            screen = Robolectric.buildActivity(type, intent).setup().get();
            calls.cancelAll();
            calls.setMaxRequests(64);
        }
        settle();
        return screen;
    }

    /** The student's notes of the course as the server holds them. */
    static List<Note> serverNotes(String[] ids) throws IOException {
        String body = AppHost.dispatch("Student.Note", NotePara.setNote(ids[1], ids[0], COURSE).toString());
        return new Gson().fromJson(body, new TypeToken<List<Note>>() {
        }.getType());
    }

    static List<Question> serverQuestions(String[] ids) throws IOException {
        String body = AppHost.dispatch("Student.GetQuestionAnswer", QuestionPara.setQuestion(ids[1], ids[0], COURSE).toString());
        return new Gson().fromJson(body, new TypeToken<List<Question>>() {
        }.getType());
    }

    /** Opens the editor with the extras the player gives it, at section part and time ms. */
    static NoteQuestionActivity editor(boolean note, String part, String time) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteQuestionActivity.class)
                .putExtra("is_note_tag", note).putExtra("note_ques_courseid", COURSE)
                .putExtra("note_video_time", time).putExtra("note_chaptid", part);
        return Robolectric.buildActivity(NoteQuestionActivity.class, intent).setup().get();
    }

    /** Types the text and taps save/submit; the reply is let in. */
    static NoteQuestionActivity send(NoteQuestionActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.content)).setText(text);
        editor.findViewById(R.id.bar_right_text).performClick();
        settle();
        return editor;
    }

    static void write(boolean note, String part, String time, String text) {
        send(editor(note, part, time), text);
    }

    /** Opens My courses and taps the first row's Notes or Q&A area; returns the screen it opens. */
    static <T extends Activity> T fromMyCourses(int area, Class<T> type) {
        MyCoursesActivity mine = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        settle();
        ListView list = (ListView) mine.findViewById(R.id.my_courses_list);
        list.getChildAt(0).findViewById(area).performClick();
        T screen = AppHost.next(mine, type);
        settle();
        return screen;
    }

    /** The list row (a direct child of the list) that shows a text starting with start. */
    static View row(ViewGroup list, String start) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String text : AppHost.visibleTexts(list.getChildAt(i))) {
                if (text.startsWith(start)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row shows " + start + " in " + AppHost.visibleTexts(list));
    }

    /** A text of many lines, beginning with start + " 0". */
    static String longText(String start) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            text.append(start).append(' ').append(i).append(" is long. ");
        }
        return text.toString().trim();
    }

    /** Long notes or questions "p201 first", "p201 second" on section p201, the same on p203. */
    static void writeLongPairs(boolean note) {
        for (String part : new String[]{"p201", "p203"}) {
            write(note, part, "1000", longText(part + " first"));
            write(note, part, "2000", longText(part + " second"));
        }
    }

    /** The first row of one section and the second of the other, opened, stay the only open ones. */
    static void checkOpenedRowsKeepApart(ExpandableListView list, int id) {
        list.expandGroup(0);
        AppHost.settle(200);
        row(list, "p201 first").findViewById(id).performClick();
        list.collapseGroup(0);
        list.expandGroup(1);
        AppHost.settle(200);
        row(list, "p203 second").findViewById(id).performClick();
        list.collapseGroup(1);
        list.expandGroup(1);
        AppHost.settle(200);
        String more = list.getContext().getString(R.string.more);
        assertTrue(AppHost.text(row(list, "p203 first"), id).endsWith(more));
        assertFalse(AppHost.text(row(list, "p203 second"), id).endsWith(more));
    }

    /** The long text in view id of the row shows shrunk, whole after a tap, shrunk after another. */
    static void checkToggles(ViewGroup list, String start, int id, String full) {
        ExpandableTextView view = (ExpandableTextView) row(list, start).findViewById(id);
        String shrunk = view.getText().toString();
        assertTrue(shrunk, shrunk.endsWith("\u2026  " + view.getContext().getString(R.string.more))
                && shrunk.length() < full.length());
        view.performClick();
        AppHost.settle(100);
        assertEquals(full + "  " + view.getContext().getString(R.string.pack), AppHost.text(row(list, start), id));
        row(list, start).findViewById(id).performClick();
        AppHost.settle(100);
        assertEquals(shrunk, AppHost.text(row(list, start), id));
    }
}
