package com.lorribex.order;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.CourseDetailsActivity;
import com.lorribex.ui.MyCoursesActivity;
import com.lorribex.ui.NoteActivity;
import com.lorribex.ui.QuestionActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static com.lorribex.AppHost.click;
import static com.lorribex.AppHost.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My courses: validity and days left, paging by scrolling, the row, notes and questions. */
public class MyCoursesTest extends Shop {
    private ActivityController<MyCoursesActivity> mController;
    private MyCoursesActivity mScreen;

    /** Buys the courses in turn (the last one is listed first) and opens My courses. */
    private void open(String... courses) throws Exception {
        for (String course : courses) {
            buy(course);
        }
        mController = openList(MyCoursesActivity.class, R.id.my_courses_list);
        mScreen = mController.get();
    }

    @Test
    public void boughtCoursesWithValidityAndDaysLeftTenAPageMoreByScrolling() throws Exception {
        open("c1", "c3", "c5", "c6", "c8", "c9", "c10", "c11", "c4", "c7", "c2");
        assertEquals(10, rows());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String end = day.format(new Date(System.currentTimeMillis() + 180 * 86400000L));
        assertEquals(day.format(new Date()), rowTexts(0, R.id.start_time).get(0).substring(0, 10));
        assertEquals(Arrays.asList("Everyday Speaking", "Ben Hall", "20", end, "0%", "180", "-"),
                rowTexts(0, R.id.cover_name, R.id.teacher_name, R.id.hour, R.id.end_time,
                        R.id.percent_text, R.id.day_remain_text, R.id.down_text));
        ProgressBar daysLeft = (ProgressBar) cell(0, R.id.day_remain_progress);
        assertEquals(180, daysLeft.getProgress());
        assertTrue(Math.abs(daysLeft.getMax() - 180) <= 1); // 179 where summer time starts within

        mList.setSelection(10); // the footer comes into view, and the list comes to rest
        later(100);
        mScreen.onScrollStateChanged(mList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        mScreen.onScrollStateChanged(mList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // again while it loads
        AppHost.settle(1000);
        assertEquals(11, rows());
        assertEquals("English Grammar Basics", rowTexts(10, R.id.cover_name).get(0));
        assertEquals(mScreen.getString(R.string.no_more), footer().getText().toString());
    }

    @Test
    public void offSaleAndExpiredCoursesShowTheirLabelAndAnOffSaleOneDoesNotOpen() throws Exception {
        buy("c2");
        AppHost.server().backdateOrders(mIds[0], "c2", 181);
        open("c14");
        assertEquals(Arrays.asList("Film Photography", mScreen.getString(R.string.course_down)),
                rowTexts(0, R.id.cover_name, R.id.down_text));
        assertEquals(Arrays.asList("Everyday Speaking", "0", mScreen.getString(R.string.course_unvalidate)),
                rowTexts(1, R.id.cover_name, R.id.day_remain_text, R.id.down_text));
        click(cell(0, R.id.item_mycourses_layout));
        assertEquals(mScreen.getString(R.string.course_down_sorry), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mScreen).getNextStartedActivity());
    }

    @Test
    public void rowOpensTheCoursePageAndIsRefreshedOnReturnNotesAndQuestionsOpenForTheCourse() throws Exception {
        open("c5", "c1");
        click(cell(1, R.id.item_mycourses_layout));
        Intent page = started(mScreen, CourseDetailsActivity.class);
        assertEquals("c5", page.getStringExtra("courses_id"));
        assertEquals("tag_courses", page.getStringExtra("tag_courses"));
        post("/MFreeXFapi/student/UpdateCourseProgress", "as_studentId", mIds[0], "as_courseId", "c5",
                "as_chapterId", "p501");
        mController.pause().resume();
        AppHost.settle(1000);
        assertEquals(Arrays.asList("Junior High Physics", "25%"), rowTexts(1, R.id.cover_name, R.id.percent_text));
        assertEquals("0%", rowTexts(0, R.id.percent_text).get(0));

        click(cell(0, R.id.note_layout));
        assertEquals("c1", started(mScreen, NoteActivity.class).getStringExtra("note_ques_courseid"));
        click(cell(1, R.id.question_layout));
        assertEquals("c5", started(mScreen, QuestionActivity.class).getStringExtra("note_ques_courseid"));
    }
}
