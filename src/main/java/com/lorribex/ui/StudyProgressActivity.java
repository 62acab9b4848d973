/*
 * Shows a vertical list of course entries passed in by the caller, and opens a course's details
 * page when an entry is tapped. onCreate sets the layout, injects the views, then fills the title
 * bar and the list. That order matters because initBarTitle and initView dereference the injected
 * fields. The list arrives as a serializable intent extra and is handed to StudyProgressAdapter.
 * The adapter's item-click callback then launches CourseDetailsActivity with the tapped course id.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.R;
import com.lorribex.adapter.StudyProgressAdapter;
import com.lorribex.core.util.L;
import com.lorribex.entity.MineCourses;

import java.util.ArrayList;
import java.util.List;

public class StudyProgressActivity extends Activity {

    @InjectView(R.id.bar_left_icon)
    ImageView    mBarLeftIcon;
    @InjectView(R.id.bar_center_text)
    TextView     mBarCenterText;
    @InjectView(R.id.study_progress_view)
    RecyclerView mStudyProgressView;

    private StudyProgressAdapter mStudyProgressAdapter;
    /**
     * Holds an empty list until initView replaces it with whatever the intent carries.
     */
    private List<MineCourses.LsMyCoursesBean> mStudyProgressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_progress);
        ButterKnife.inject(this);
        initBarTitle();
        initView();
    }

    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.study_progress);
    }

    private void initView() {
        // The extra under "study_progress_tag" overwrites the initializer, so this field is null
        // when the caller put no such extra; the check below handles that case.
        mStudyProgressList = (List<MineCourses.LsMyCoursesBean>) getIntent().getSerializableExtra("study_progress_tag");
        mStudyProgressAdapter = new StudyProgressAdapter(this, false);
        // Tells the RecyclerView that adapter changes do not alter its own size, letting it skip
        // measuring itself again on each change.
        mStudyProgressView.setHasFixedSize(true);
        LinearLayoutManager llManagerProgress = new LinearLayoutManager(this);
        llManagerProgress.setOrientation(LinearLayoutManager.VERTICAL);
        mStudyProgressView.setLayoutManager(llManagerProgress);
        mStudyProgressView.setAdapter(mStudyProgressAdapter);
        // The listener is attached before items are added, so every row the adapter creates
        // already has a click target.
        mStudyProgressAdapter.setOnItemClickLitener(mItemStudyClickListener);
        // A null or empty list leaves the adapter with no items instead of calling addItems.
        if (mStudyProgressList != null && !mStudyProgressList.isEmpty()) {
            mStudyProgressAdapter.addItems(mStudyProgressList);
        }
    }

    @OnClick(R.id.bar_left_icon)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_icon:
                finish();
                break;
        }
    }

    /**
     * Builds the details intent from the id the adapter reports; the "tag_courses" extra carries
     * its own key as its value.
     */
    StudyProgressAdapter.ItemViewClickEvent mItemStudyClickListener = new StudyProgressAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(View view, String id) {
            L.d("study progress id " + id);
            Intent intent = new Intent(StudyProgressActivity.this, CourseDetailsActivity.class);
            intent.putExtra("courses_id", id);
            intent.putExtra("tag_courses", "tag_courses");
            startActivity(intent);
        }
    };
}
