/*
 * Shows the questions of one course, grouped by part name, in an expandable list. onCreate binds
 * the views, sets up the title bar, reads the course id from the intent and attaches the adapter.
 * Only then does getQuestion send an asynchronous request carrying the user's sign, row id and
 * course id. On success the JSON body is parsed into Question objects and grouped into two
 * parallel lists, which are handed to the adapter. The reload button repeats the request and the
 * back icon closes the screen.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.adapter.QuestionAdapter;
import com.lorribex.core.util.L;
import com.lorribex.entity.Question;
import com.lorribex.entity.QuestionPara;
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

public class QuestionActivity extends Activity {
    private static final String QUESTION_NAME = "Student.GetQuestionAnswer";

    private QuestionAdapter mQuestionAdapter;
    /**
     * Kept parallel: entry i of mPartNameList names the group whose questions are entry i of
     * mQuestionList, in order of first appearance.
     */
    private List<String> mPartNameList = new ArrayList<>();
    private List<List<Question>> mQuestionList = new ArrayList<>();
    /**
     * initView replaces this with the intent extra, which is null when the intent carries no
     * "note_ques_courseid".
     */
    private String mCourseId = "";

    @InjectView(R.id.bar_left_icon)
    ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_text)
    TextView mBarCenterText;
    @InjectView(R.id.net_loading)
    View mErrorLayout;
    @InjectView(R.id.loading)
    AVLoadingIndicatorView mLoadingProgressBar;
    @InjectView(R.id.load_text)
    TextView mLoadText;
    @InjectView(R.id.reload)
    Button mReload;
    @InjectView(R.id.question_empty)
    TextView mQuestionEmptyText;
    @InjectView(R.id.question_list)
    ExpandableListView mQuestionListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Injection must come before initBarTitle and initView, because both dereference the bound
        // view fields.
        ButterKnife.inject(this);
        initBarTitle();
        initView();
        // Runs last because the request needs mCourseId and the adapter that initView sets.
        getQuestion();
    }

    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.question);
    }

    private void initView() {
        mCourseId = getIntent().getStringExtra("note_ques_courseid");
        mQuestionAdapter = new QuestionAdapter(this);
        mQuestionListView.setAdapter(mQuestionAdapter);
    }

    private void getQuestion() {
        Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, false);
        QuestionPara mQuestionPara = QuestionPara.setQuestion(
                    UserManager.getUserSign(this),
                    UserManager.getUserRowId(this),
                    mCourseId);
        // enqueue sends the call off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, which lets them update views.
        Call<String> call = App.getScalarsNetService().getNormalFunction(QUESTION_NAME, "1", "Android", "", mQuestionPara.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mLoadingProgressBar.hide();
                mErrorLayout.setVisibility(View.GONE);
                // A 200 response whose body is empty or "[]" reaches neither branch, so only the
                // loader and error views change. A non-200 shows the error layout again.
                if (response != null && response.code() == 200
                        && response.body() != null && !response.body().isEmpty()
                        && !response.body().equalsIgnoreCase("[]")) {
                    mQuestionEmptyText.setVisibility(View.GONE);
                    mQuestionListView.setVisibility(View.VISIBLE);
                    // If parsing throws, this empty list is kept, the grouping loop runs zero
                    // times and the error layout with its reload button shows.
                    List<Question> questionList = new ArrayList<>();
                    try {
                        questionList = new Gson().fromJson(response.body(), new TypeToken<List<Question>>(){}.getType());
                    } catch (Exception e){
                        e.printStackTrace();
                        mErrorLayout.setVisibility(View.VISIBLE);
                        Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, true);
                    }

                    //create group
                    for (int i = 0; i < questionList.size(); i++) {
                        if (!mPartNameList.contains(questionList.get(i).PartName)) {
                            mPartNameList.add(questionList.get(i).PartName);
                            List<Question> childList = new ArrayList<>();
                            childList.add(questionList.get(i));
                            mQuestionList.add(childList);

                        } else {
                            mQuestionList.get(mPartNameList.indexOf(questionList.get(i).PartName)).add(questionList.get(i));
                        }
                    }

                    mQuestionAdapter.addItems(mPartNameList, mQuestionList);

                } else if (response != null && response.code() != 200){
                    mErrorLayout.setVisibility(View.VISIBLE);
                    Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, true);
                    Toast.makeText(QuestionActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // No response arrived here, so unlike the non-200 branch this leaves mErrorLayout
                // as it is and shows a different toast.
                L.d(t);
                Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, true);
                Toast.makeText(QuestionActivity.this, R.string.get_question_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reached through the injector's debouncing listeners. A reload tap runs getQuestion again,
     * which shows the loading state first.
     */
    @OnClick({ R.id.bar_left_icon, R.id.reload })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_icon:
                finish();
                break;
            case R.id.reload:
                getQuestion();
                break;
            default:
                break;
        }
    }

}
