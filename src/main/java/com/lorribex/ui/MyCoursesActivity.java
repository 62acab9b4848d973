/*
 * Shows the signed-in student's courses as a paged list, fetching one page at a time from a remote
 * service and appending it to the adapter. onCreate binds the views, sets the title bar and
 * footer, then requests page 0. A request comes from the footer button, from scrolling until the
 * footer is in view, or from the reload button. The number of pages comes from the first record of
 * each response. When a course's details are opened, its row position is remembered, and on return
 * onResume fetches that single record again so the adapter can update the row.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.adapter.MyCoursesAdapter;
import com.lorribex.core.util.L;
import com.lorribex.entity.MyCourseOrderPara;
import com.lorribex.entity.MyCourses;
import com.lorribex.util.Config;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCoursesActivity extends Activity implements AbsListView.OnScrollListener {

    @InjectView(R.id.bar_left_icon) ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_text) TextView mBarCenterText;
    @InjectView(R.id.net_loading) View mErrorLayout;
    @InjectView(R.id.loading) AVLoadingIndicatorView mLoadingProgressBar;
    @InjectView(R.id.load_text) TextView mLoadText;
    @InjectView(R.id.reload) Button mReload;
    @InjectView(R.id.my_courses_list) ListView mMyCoursesListView;

    /**
     * Service function name sent with every list request.
     */
    private static final String MY_COURSES_NAME = "Student.MyCourses";
    private String mStudentId = "";
    private String mSign = "";
    private MyCoursesAdapter mMyCoursesAdapter = null;
    private Button mLoadMoreButton;
    private View mLoadMoreView;
    /**
     * Updated on every scroll and compared with the footer position when scrolling stops.
     */
    private int mVisibleLastIndex;    // 最后的可视项索引
    /**
     * Total page count from the server; stays 0 until a response carries PageNum.
     */
    private int mPageNum;
    /**
     * Zero-based page to request next; it advances after each successful response whose body is
     * not empty.
     */
    private int mPageIndex;
    /**
     * Row of the course whose details screen was opened; -1 means no row is waiting to be
     * refreshed.
     */
    private int mIntentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_courses);
        // Injection must come first, because initBarTitle and initView use the bound fields.
        ButterKnife.inject(this);

        initBarTitle();
        initView();
        loadData();
    }

    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.my_courses);
    }

    private void initView() {
        // The student id and sign are read once here and sent with every request.
        mStudentId = UserManager.getUserRowId(this);
        mSign = UserManager.getUserSign(this);
        mLoadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        mLoadMoreButton = (Button) mLoadMoreView.findViewById(R.id.loadMoreButton);
        mLoadMoreButton.setOnClickListener(mLoadMoreListener);
        mMyCoursesAdapter = new MyCoursesAdapter(this);
        // The footer is added before setAdapter, which older Android versions require.
        mMyCoursesListView.addFooterView(mLoadMoreView);
        mMyCoursesListView.setAdapter(mMyCoursesAdapter);
        mMyCoursesListView.setOnScrollListener(this);

        mMyCoursesAdapter.setOnItemBtnClickLitener(mOnItemBtnClickLitener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume this is still -1. After returning from course details, it holds the
        // tapped row.
        if (mIntentPosition != -1) {
            replaceIntentPositionData();
        }
    }

    private void loadData() {
        // The check on index 0 lets the first request through while mPageNum is still 0. With
        // mPageNum 3 and mPageIndex 3, nothing is sent.
        if(mPageIndex == 0 || mPageIndex < mPageNum) {
            getMyCoursesData();
        }
    }

    /**
     * 获取我的课程数据
     */
    private void getMyCoursesData() {

        Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, false);

        // Disabling the button blocks a second request while this one is in flight, because
        // onScrollStateChanged also checks isEnabled.
        mLoadMoreButton.setEnabled(false);
        mLoadMoreButton.setText(R.string.loading_text);

        // Asks for page mPageIndex with Config.PAGE_MAX rows per page.
        MyCourseOrderPara myCourseOrderPara = MyCourseOrderPara.setMyCourseOrder(mSign, mStudentId,
                mPageIndex, Config.PAGE_MAX);

        Call<String> call = App.getScalarsNetService().getNormalFunction(MY_COURSES_NAME, "1",
                "Android", "", myCourseOrderPara.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                mLoadingProgressBar.hide();
                mErrorLayout.setVisibility(View.GONE);
                mMyCoursesListView.setVisibility(View.VISIBLE);

                // A body that is empty or exactly "[]" is treated like a response with no rows.
                if (response != null && response.code() == 200 && response.body() != null && !response.body().isEmpty() && !response.body().equals("[]")) {

                    List<MyCourses> myCourses = new ArrayList<>();
                    try {
                        // If parsing throws, myCourses stays an empty list and the code below
                        // shows the no-more state.
                        myCourses = new Gson().fromJson(response.body(), new TypeToken<List<MyCourses>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (myCourses != null && myCourses.size() > 0) {

                        // Only the first record's PageNum is read. If it is blank, the earlier
                        // page count is kept.
                        if (!myCourses.get(0).PageNum.isEmpty()) {
                            mPageNum = Integer.parseInt(myCourses.get(0).PageNum);
                        }

                        // Appends the page. replaceIntentPositionData makes the same call with
                        // true for its single record.
                        mMyCoursesAdapter.addItems(myCourses, mPageIndex, false);

                        // With a single page, there is nothing more to load. With more pages,
                        // onScroll later sets the no-more state once mPageIndex reaches mPageNum.
                        if(mPageNum == 1) Utils.setNoMoreView(mLoadMoreButton);
                        else {
                            mLoadMoreButton.setEnabled(true);
                            mLoadMoreButton.setText(R.string.load_more);
                        }
                    } else {
                        Utils.setNoMoreView(mLoadMoreButton);
                    }
                    // The index advances even when the page came back empty or failed to parse.
                    mPageIndex ++;
                } else {
                    // A non-200 code leaves mPageIndex unchanged and re-enables the button, so the
                    // same page can be requested again. A 200 with no rows, or a null response,
                    // ends paging.
                    if (response != null && response.code() != 200) {
                        mLoadMoreButton.setEnabled(true);
                        mLoadMoreButton.setText(R.string.load_more);
                        Toast.makeText(MyCoursesActivity.this,
                                R.string.net_error,
                                Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Utils.setNoMoreView(mLoadMoreButton);
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                L.d(t);

                // A transport failure shows the reload state and re-enables the button. The page
                // index is unchanged, so the same page is retried.
                Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, true);
                mLoadMoreButton.setEnabled(true);
                mLoadMoreButton.setText(R.string.load_more);
            }
        });
    }

    private void replaceIntentPositionData() {

        // With a page size of 1, the page index equals the row position, so this fetches only the
        // record at mIntentPosition.
        MyCourseOrderPara myCourseOrderPara = MyCourseOrderPara.setMyCourseOrder(mSign, mStudentId,
                mIntentPosition, 1);

        Call<String> call = App.getScalarsNetService().getNormalFunction(MY_COURSES_NAME, "1",
                "Android", "", myCourseOrderPara.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response != null && response.code() == 200 && response.body() != null && !response.body().isEmpty() && !response.body().equals("[]")) {

                    List<MyCourses> myCourses = new ArrayList<>();
                    try {
                        myCourses = new Gson().fromJson(response.body(), new TypeToken<List<MyCourses>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (myCourses != null && myCourses.size() > 0) {

                        mMyCoursesAdapter.addItems(myCourses, mIntentPosition, true);
                    }
                }

                // Cleared whatever the outcome, so the next onResume does not fetch the record
                // again.
                mIntentPosition = -1;
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                L.d(t);

                mIntentPosition = -1;
            }
        });

    }

    /**
     * The injector attaches this method to both views.
     */
    @OnClick({R.id.reload, R.id.bar_left_icon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload:
                getMyCoursesData();
                break;
            case R.id.bar_left_icon:
                this.finish();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = mMyCoursesAdapter.getCount() - 1;    //数据集最后一项的索引
        // The footer sits right after the last data row. With 10 rows, the rows use indexes 0 to 9
        // and the footer is index 10.
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && mVisibleLastIndex == lastIndex && mLoadMoreButton.isEnabled()) {
            loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last visible item, including the footer.
        mVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        // For example, with mPageNum 3 and mPageIndex 3, the footer switches to the no-more state
        // on any scroll.
        if(mPageIndex >= mPageNum)
            Utils.setNoMoreView(mLoadMoreButton);
    }

    /**
     * A tap on the footer button follows the same path as the scroll trigger, so the page checks
     * in loadData apply.
     */
    View.OnClickListener mLoadMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    MyCoursesAdapter.ItemViewClickEvent mOnItemBtnClickLitener = new MyCoursesAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(View view, String id, String isUnShelve, int position, int tag) {
            L.d("my courses tag : " + tag + ", id : " + id);
            switch (tag) {
                case Config.MY_ITEM: // 课程详情
                    // Only the details route sets mIntentPosition, so only returning from details
                    // refreshes a row. A course whose flag reads "true" shows a toast and opens
                    // nothing.
                    if (!isUnShelve.equalsIgnoreCase("true")) {
                        mIntentPosition = position;
                        Intent intent = new Intent(MyCoursesActivity.this, CourseDetailsActivity.class);
                        intent.putExtra("courses_id", id);
                        intent.putExtra("tag_courses", "tag_courses");
                        startActivity(intent);
                    } else {
                        Toast.makeText(MyCoursesActivity.this, R.string.course_down_sorry, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Config.MY_NOTE: // 笔记
                    Intent intent_note = new Intent(MyCoursesActivity.this, NoteActivity.class);
                    intent_note.putExtra("note_ques_courseid", id);
                    startActivity(intent_note);
                    break;
                case Config.MY_QUESTION: // 问答
                    Intent intent_ques = new Intent(MyCoursesActivity.this, QuestionActivity.class);
                    intent_ques.putExtra("note_ques_courseid", id);
                    startActivity(intent_ques);
                    break;
            }

        }
    };


}
