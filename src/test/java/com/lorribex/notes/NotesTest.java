/*
 * Robolectric tests of the notes list and of the editor that writes notes and questions from the
 * player, run against the server started by AppHost.server(). Each test creates a student with
 * Steps.student. The ids it returns are used later with Steps.serverNotes to read what the server
 * kept, so screen and server can be checked together. The notes list groups notes under section
 * headers. Its visible texts run header, then the creation time and the content of each note.
 * Contents travel URL-encoded and are shown decoded.
 */
package com.lorribex.notes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.entity.Note;
import com.lorribex.ui.NoteActivity;
import com.lorribex.ui.NoteQuestionActivity;
import com.lorribex.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotesTest {

    @Test
    public void notesFromMyCoursesAreGroupedBySectionCollapseAndDelete() throws Exception {
        AppHost.server();
        String[] ids = Steps.student("13900110001");
        String longNote = Steps.longText("Greeting note");
        Steps.write(true, "p201", "12000", longNote);
        Steps.write(true, "p203", "5000", "Ask for the station");
        Steps.write(true, "p201", "30000", "Say hello");

        NoteActivity notes = Steps.fromMyCourses(R.id.note_layout, NoteActivity.class);
        ExpandableListView list = (ExpandableListView) notes.findViewById(R.id.note_list);
        assertEquals(View.GONE, notes.findViewById(R.id.note_empty).getVisibility());
        // Sections in order of first appearance, each with its notes in order.
        list.expandGroup(0);
        list.expandGroup(1);
        AppHost.settle(200);
        List<String> texts = AppHost.visibleTexts(list);
        assertEquals("1.1 Greetings", texts.get(0));
        assertTrue(texts.get(2).startsWith("Greeting note 0"));
        assertEquals("Say hello", texts.get(4));
        assertEquals("2.1 Asking the way", texts.get(5));
        assertEquals("Ask for the station", texts.get(7));
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0)
                + list.getExpandableListAdapter().getChildrenCount(1));

        // The long note is checked for toggling between a shortened and a full view of its
        // content.
        Steps.checkToggles(list, "Greeting note 0", R.id.content, longNote);

        // Deleting asks for confirmation first; the positive button sends the delete.
        Steps.row(list, "Say hello").findViewById(R.id.del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(notes.getString(R.string.is_remove_note),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.settle();
        assertEquals(notes.getString(R.string.remove_note_success), ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.visibleTexts(list).contains("Say hello"));
        // The server keeps the other two notes and stores content URL-encoded, so it is decoded
        // before comparing.
        List<Note> left = Steps.serverNotes(ids);
        assertEquals(2, left.size());
        assertEquals("Ask for the station", URLDecoder.decode(left.get(1).Content, "UTF-8"));
    }

    @Test
    public void anOpenedNoteStaysOpenAloneInItsOwnSection() throws Exception {
        AppHost.server();
        Steps.student("13900110005");
        Steps.writeLongPairs(true);
        NoteActivity notes = Steps.fromMyCourses(R.id.note_layout, NoteActivity.class);
        Steps.checkOpenedRowsKeepApart((ExpandableListView) notes.findViewById(R.id.note_list), R.id.content);
    }

    @Test
    public void noteWrittenFromThePlayerKeepsSectionAndTimeAndShowsInNotes() throws Exception {
        AppHost.server();
        String[] ids = Steps.student("13900110002");
        // The editor opens for p202 at 42000, which is saved with the note as its part name and
        // video time.
        NoteQuestionActivity editor = Steps.editor(true, "p202", "42000");
        assertEquals(editor.getString(R.string.write_note), AppHost.text(editor.getWindow().getDecorView(), R.id.bar_left_text));
        assertEquals(editor.getString(R.string.save), AppHost.text(editor.getWindow().getDecorView(), R.id.bar_right_text));

        // Emoji go out URL-encoded, as the editor filters them, and come back as typed.
        Steps.send(editor, "Nice \uD83D\uDE00 phrase");
        assertEquals(editor.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        List<Note> saved = Steps.serverNotes(ids);
        assertEquals(1, saved.size());
        assertEquals("1.2 Small talk", saved.get(0).PartName);
        assertEquals("42000", saved.get(0).VideoTime);

        NoteActivity notes = Steps.fromMyCourses(R.id.note_layout, NoteActivity.class);
        ExpandableListView list = (ExpandableListView) notes.findViewById(R.id.note_list);
        list.expandGroup(0);
        AppHost.settle(200);
        List<String> texts = AppHost.visibleTexts(list);
        assertEquals("1.2 Small talk", texts.get(0));
        // The second visible text is the note's creation time as the server stored it.
        assertEquals(saved.get(0).CreatedTime, texts.get(1));
        assertEquals("Nice \uD83D\uDE00 phrase", texts.get(2));
    }

    @Test
    public void editorChecksTheTextBeforeSending() throws Exception {
        AppHost.server();
        String[] ids = Steps.student("13900110003");
        // An empty text is refused with a prompt for a note. The false flag opens the question
        // mode, which prompts for a question instead, and neither editor closes.
        NoteQuestionActivity editor = Steps.send(Steps.editor(true, "p201", "1000"), "");
        assertEquals(editor.getString(R.string.please_input_note), ShadowToast.getTextOfLatestToast());
        NoteQuestionActivity asking = Steps.send(Steps.editor(false, "p201", "1000"), "");
        assertEquals(editor.getString(R.string.please_input_question), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing() || asking.isFinishing());

        // The limit is 2000 GB18030 bytes of the filtered text: a Chinese character counts 2 and
        // an emoji counts as its 12-character encoding.
        TextView limit = (TextView) editor.findViewById(R.id.limit_text);
        // 1000 Chinese characters at 2 bytes each make exactly 2000 bytes. That is still within
        // the limit and is saved.
        String han = new String(new char[1000]).replace('\0', '\u4E2D');
        Steps.send(editor, han);
        assertEquals(View.GONE, limit.getVisibility());
        assertEquals(editor.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        // One more ASCII letter makes 2001 bytes, over by 1.
        editor = Steps.send(Steps.editor(true, "p201", "1000"), han + "a");
        limit = (TextView) editor.findViewById(R.id.limit_text);
        assertEquals("Limit: 2000 bytes, over by 1 bytes", limit.getText().toString());
        String ascii = new String(new char[1990]).replace('\0', 'a');
        int toasts = ShadowToast.shownToastCount();
        // 1990 letters plus the emoji's 12-character encoding make 2002 bytes, over by 2. Nothing
        // is sent, no toast is shown and the editor stays open.
        Steps.send(editor, ascii + "\uD83D\uDE00");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("Limit: 2000 bytes, over by 2 bytes", limit.getText().toString());
        assertEquals(View.VISIBLE, limit.getVisibility());
        assertFalse(editor.isFinishing());
        // Only the 2000-byte note reached the server.
        assertEquals(1, Steps.serverNotes(ids).size());
    }

    @Test
    public void aLostConnectionOffersReloadWhichLoadsTheNotes() throws Exception {
        AppHost.server();
        Steps.student("13900110005");
        Steps.write(true, "p201", "1000", "First words");
        // Opening offline shows the load-error toast and offers reload.
        NoteActivity notes = Steps.offline(NoteActivity.class);
        assertEquals(notes.getString(R.string.get_note_error), ShadowToast.getTextOfLatestToast());
        View reload = notes.findViewById(R.id.reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        // The first reload hits a server error and reload is offered again. The second reload
        // loads the list.
        AppHost.server().failNext("/Entrace/Dispatch.aspx");
        reload.performClick();
        Steps.settle();
        assertTrue(reload.isShown()); // a server error offers reload again
        reload.performClick();
        Steps.settle();
        assertEquals(View.GONE, notes.findViewById(R.id.net_loading).getVisibility());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.note_list).getVisibility());
    }

    @Test
    public void deletingAsksFirstAndFollowsTheServerAnswer() throws Exception {
        AppHost.server();
        Steps.student("13900110004");
        // With no notes, the empty view shows and the list is hidden.
        NoteActivity empty = Steps.fromMyCourses(R.id.note_layout, NoteActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.note_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.note_list).getVisibility());

        Steps.write(true, "p204", "7000", "Count the change");
        NoteActivity notes = Steps.fromMyCourses(R.id.note_layout, NoteActivity.class);
        ExpandableListView list = (ExpandableListView) notes.findViewById(R.id.note_list);
        list.expandGroup(0);
        AppHost.settle(200);
        View del = Steps.row(list, "Count the change").findViewById(R.id.del);

        int toasts = ShadowToast.shownToastCount();
        del.performClick();
        // The negative button cancels, so no toast follows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Steps.settle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Signed in elsewhere meanwhile: the server refuses, the note stays.
        String[] fresh = AppHost.server().signUp("13900110004", "secret123");
        del.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.settle();
        assertEquals(notes.getString(R.string.remove_note_error), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.visibleTexts(list).contains("Count the change"));
        assertEquals(1, Steps.serverNotes(fresh).size());

        // With the new sign stored, the delete succeeds. The list, now empty, gives way to the
        // empty view.
        UserManager.setUserSign(notes, fresh[1]);
        del.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.settle();
        assertEquals(notes.getString(R.string.remove_note_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Steps.serverNotes(fresh).isEmpty());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.note_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
