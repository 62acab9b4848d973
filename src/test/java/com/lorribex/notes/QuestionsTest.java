/*
 * Robolectric tests of asking questions on a course and reading them back on the questions screen.
 * Each test starts the server through AppHost, signs in a new student holding the free course with
 * Steps.student, writes questions with the note/question editor, and opens the questions screen
 * from My courses. The checks read the expandable list's visible texts in display order. They
 * cover what the server stores, the empty and offline states with reload, grouping by section with
 * answers, and how long texts shrink and expand.
 */
package com.lorribex.notes;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.entity.Question;
import com.lorribex.ui.NoteQuestionActivity;
import com.lorribex.ui.QuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode gives views real text measurement, which the shrunk "more" texts below
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionsTest {

    @Test
    public void questionAskedFromThePlayerKeepsSectionAndTimeAndShowsInQuestions() throws Exception {
        AppHost.server();
        // The returned ids are what Steps.serverQuestions passes to read this student's questions
        // straight from the server.
        String[] ids = Steps.student("13900110101");
        // Question mode (note flag false) at section p203 and video time 65000, the extras the
        // player passes.
        NoteQuestionActivity editor = Steps.editor(false, "p203", "65000");
        View bar = editor.getWindow().getDecorView();
        assertEquals(editor.getString(R.string.ask_question), AppHost.text(bar, R.id.bar_left_text));
        assertEquals(editor.getString(R.string.submit), AppHost.text(bar, R.id.bar_right_text));
        assertEquals(editor.getString(R.string.please_input_question),
                ((EditText) editor.findViewById(R.id.content)).getHint().toString());

        // Steps.send types and taps submit, then waits until the OkHttp dispatcher has no running
        // or queued calls, for at most 10 s.
        Steps.send(editor, "How do I ask politely?");
        assertEquals(editor.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // The server copy proves the extras arrived: p203 resolves to its section name and the
        // time string is kept unchanged.
        List<Question> asked = Steps.serverQuestions(ids);
        assertEquals(1, asked.size());
        assertEquals("2.1 Asking the way", asked.get(0).PartName);
        assertEquals("65000", asked.get(0).VideoTime);

        // The first My courses row is expected to be the free course just bought.
        QuestionActivity questions = Steps.fromMyCourses(R.id.question_layout, QuestionActivity.class);
        ExpandableListView list = (ExpandableListView) questions.findViewById(R.id.question_list);
        // The group must be expanded and the views given 200 ms before child rows exist to read.
        list.expandGroup(0);
        AppHost.settle(200);
        // Order is the group title, then the child row's "Q" label, its creation time and its
        // text.
        assertEquals(Arrays.asList("2.1 Asking the way", "Q", asked.get(0).CreatedTime, "How do I ask politely?"),
                AppHost.visibleTexts(list));
    }

    @Test
    public void aLostConnectionOffersReloadWhichLoadsTheQuestions() throws Exception {
        AppHost.server();
        Steps.student("13900110103");
        // A stored question means a successful reload later shows the list rather than the empty
        // view.
        Steps.write(false, "p201", "1000", "Is this formal?");
        // Steps.offline fills the dispatcher's single slot with a call to a socket that never
        // answers, opens the screen so its request queues behind it, then cancels both, so the
        // first load fails.
        QuestionActivity questions = Steps.offline(QuestionActivity.class);
        assertEquals(questions.getString(R.string.get_question_error), ShadowToast.getTextOfLatestToast());
        // Only the next request to this path fails, so the first reload meets a server error and
        // the second succeeds.
        AppHost.server().failNext("/Entrace/Dispatch.aspx");
        questions.findViewById(R.id.reload).performClick();
        Steps.settle();
        assertTrue(questions.findViewById(R.id.reload).isShown()); // a server error offers reload again
        // This reload gets a normal reply.
        questions.findViewById(R.id.reload).performClick();
        Steps.settle();
        assertEquals(View.GONE, questions.findViewById(R.id.net_loading).getVisibility());
        assertEquals(View.VISIBLE, questions.findViewById(R.id.question_list).getVisibility());
    }

    @Test
    public void questionsAreGroupedBySectionWithTheServersAnswersAndCollapse() throws Exception {
        AppHost.server();
        String[] ids = Steps.student("13900110102");
        // Opened before any question exists: the empty view replaces the list.
        QuestionActivity empty = Steps.fromMyCourses(R.id.question_layout, QuestionActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.question_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.question_list).getVisibility());

        // longText joins 30 sentences and begins "Directions question 0", the prefix used to find
        // its row below.
        String longQuestion = Steps.longText("Directions question");
        String longAnswer = Steps.longText("Formal answer");
        // Two questions on p201 and one on p203 give a group of two and a group of one.
        Steps.write(false, "p201", "1000", "Formal or informal?");
        Steps.write(false, "p203", "2000", longQuestion);
        Steps.write(false, "p201", "3000", "What about nicknames?");
        // The first question the server returns is taken to be "Formal or informal?", the one
        // whose answer texts are checked.
        AppHost.server().answer(Steps.serverQuestions(ids).get(0).RowId, longAnswer);
        String answered = Steps.serverQuestions(ids).get(0).AnswerTime;

        QuestionActivity questions = Steps.fromMyCourses(R.id.question_layout, QuestionActivity.class);
        assertEquals(View.GONE, questions.findViewById(R.id.question_empty).getVisibility());
        ExpandableListView list = (ExpandableListView) questions.findViewById(R.id.question_list);
        list.expandGroup(0);
        list.expandGroup(1);
        AppHost.settle(200);
        // Worked indices: 0 group title, 1 to 3 the first question's "Q", time and text, 4 to 6
        // its "A", answer time and answer, 7 to 9 the second question, 10 the second group's
        // title.
        List<String> texts = AppHost.visibleTexts(list);
        assertEquals("1.1 Greetings", texts.get(0));
        assertEquals("Formal or informal?", texts.get(3));
        assertEquals(Arrays.asList("A", answered), texts.subList(4, 6));
        assertEquals("What about nicknames?", texts.get(9));
        assertEquals("2.1 Asking the way", texts.get(10));
        // The unanswered question hides its whole answer block.
        assertEquals(View.GONE, Steps.row(list, "What about nicknames?").findViewById(R.id.answer_layout).getVisibility());

        // checkToggles expects "… more" when shrunk, the full text plus the pack label after one
        // tap, and the shrunk text again after a second tap.
        Steps.checkToggles(list, "Formal or informal?", R.id.answer_content, longAnswer);
        Steps.checkToggles(list, "Directions question 0", R.id.ask_content, longQuestion);
    }

    @Test
    public void anOpenedQuestionStaysOpenAloneInItsOwnSection() throws Exception {
        AppHost.server();
        Steps.student("13900110103");
        // Two long questions on each of p201 and p203, each found by its "first" or "second"
        // prefix.
        Steps.writeLongPairs(false);
        QuestionActivity questions = Steps.fromMyCourses(R.id.question_layout, QuestionActivity.class);
        // A row opened in one section stays open after its group collapses and expands again, and
        // rows in the other section are left shrunk.
        Steps.checkOpenedRowsKeepApart((ExpandableListView) questions.findViewById(R.id.question_list), R.id.ask_content);
    }
}
