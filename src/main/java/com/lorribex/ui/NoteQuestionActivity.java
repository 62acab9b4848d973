/*
 * Lets the user write a note or ask a question for a course chapter at a video time, with one
 * screen serving both and the mode taken from the "is_note_tag" extra. onCreate binds the views,
 * reads the extras, then sets the title bar and the text watcher; initView must come first because
 * initBarTitle picks its labels from mIsNote. Each edit copies the emoji-filtered text into
 * mContentText and shows a limit warning when that text passes 2000 GB18030 bytes. Both submit
 * paths refuse while the warning is visible, send mContentText, and finish the activity after a
 * successful reply.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.entity.AddNotePara;
import com.lorribex.entity.AddQuestionPara;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 写笔记或者问问题页面
 */
public class NoteQuestionActivity extends Activity {
    /**
     * The generated injector assigns these fields directly, so they stay non-private.
     */
    @InjectView(R.id.bar_left_icon)
    ImageView mBarLeftIcon;
    @InjectView(R.id.bar_left_text)
    TextView mBarLeftText;
    @InjectView(R.id.bar_right_text)
    TextView mBarRightText;

    @InjectView(R.id.content)
    EditText mContentEdit;
    @InjectView(R.id.limit_text)
    TextView mLimitText;

    /**
     * It defaults to false when the extra is missing, so the screen then works in question mode.
     */
    private boolean mIsNote = false;// 区分页面，即区分功能
    private String mCourseId = "";// 课程id
    private String mChaptId = "";// 章节id
    /**
     * The video time is sent unchanged with the request and is never parsed here.
     */
    private String mVideoTime = "";// 视频时间

    // 过滤表情后的输入内容
    private StringBuffer mContentText = new StringBuffer();

    /**
     * The limit counts GB18030 bytes, not characters: a common Chinese character takes two bytes
     * and an ASCII letter one, so 1000 Chinese characters reach exactly 2000.
     */
    private static final int EDIT_LIMIT_LENGTH = 2000;// 限制存入2000字节
    private static final String ADD_NOTE_NAME = "Student.AddNote";// 添加笔记
    private static final String ADD_QUESTION_NAME = "Student.AddQuestionAnswer";// 添加问题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_question);
        ButterKnife.inject(this);
        // initView must run first, because initBarTitle reads mIsNote to choose its labels and
        // hint.
        initView();
        initBarTitle();
    }

    /**
     * 初始化页面数据
     */
    private void initView() {
        Intent intent = getIntent();
        // The same extra keys are read here for the course, chapter and video time.
        mIsNote = intent.getBooleanExtra("is_note_tag", false);
        mCourseId = intent.getStringExtra("note_ques_courseid");
        mChaptId = intent.getStringExtra("note_chaptid");
        mVideoTime = intent.getStringExtra("note_video_time");
    }

    /**
     * 页面顶部标题栏
     */
    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarLeftText.setVisibility(View.VISIBLE);
        mBarRightText.setVisibility(View.VISIBLE);
        // TextView.setTextSize with a single float argument takes the size in sp.
        mBarRightText.setTextSize(17);
        mBarLeftIcon.setImageResource(R.drawable.del_1);

        if (mIsNote) {
            mBarLeftText.setText(R.string.write_note);// 写笔记
            mBarRightText.setText(R.string.save);// 保存
            mContentEdit.setHint(R.string.please_input_note);
        } else {
            mBarLeftText.setText(R.string.ask_question);// 问问题
            mBarRightText.setText(R.string.submit);// 提交
            mContentEdit.setHint(R.string.please_input_question);
        }
        // Adding the watcher last means it fires on every later edit, so mContentText tracks
        // whatever the user types.
        mContentEdit.addTextChangedListener(mContentEditTextWatcher);
    }

    /*
    文本变化的监听
     */
    TextWatcher mContentEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Clearing the buffer before refilling it keeps mContentText equal to the current
                // filtered text rather than growing with each edit.
                mContentText.setLength(0);
                mContentText.append(Utils.filterEmoji(editable.toString(), false));// 过滤表情
                // 超过2000字节时显示提示
                if (mContentText.toString().getBytes("GB18030").length > EDIT_LIMIT_LENGTH) {
                    // With 1001 Chinese characters the text is 2002 bytes, so the message states
                    // the 2000-byte limit and an excess of 2 bytes.
                    mLimitText.setText(getString(R.string.limit_text) + EDIT_LIMIT_LENGTH
                            + getString(R.string.byte_count) + ", "
                            + getString(R.string.over_text)
                            + (mContentText.toString().getBytes("GB18030").length - EDIT_LIMIT_LENGTH)
                            + getString(R.string.byte_count));// 超过2000字节
                    mLimitText.setVisibility(View.VISIBLE);
                } else {
                    mLimitText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // If the charset lookup throws, the limit text keeps whatever visibility it had
                // before.
                e.printStackTrace();
            }
        }
    };

    @OnClick({R.id.bar_left_icon, R.id.bar_right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_icon:
                finish();// 退出
                break;
            case R.id.bar_right_text:
                // mIsNote, fixed in initView, decides which request the right-hand button sends.
                if (mIsNote) {
                    submitNote();
                } else {
                    submitQuestion();
                }
                break;
            default:
                break;
        }
    }

    /*
    添加笔记
     */
    private void submitNote() {
        // The emptiness check reads the raw edit text, while the request below sends the filtered
        // mContentText.
        if (mContentEdit.getText() == null || mContentEdit.getText().toString().isEmpty()) {
            Toast.makeText(NoteQuestionActivity.this, R.string.please_input_note, Toast.LENGTH_SHORT).show();
            return;
        }
        // The visible warning serves as the length gate: no toast is shown, so the warning already
        // on screen is the only feedback.
        if (mLimitText.getVisibility() == View.VISIBLE) {
            return;
        }

        // The note parameters combine the stored user sign and row id with the video time, course,
        // chapter and filtered text.
        AddNotePara addNotePara = AddNotePara.setAddNote(UserManager.getUserSign(this), mVideoTime,
                UserManager.getUserRowId(this), mCourseId, mChaptId, mContentText.toString());

        Call<String> call = App.getScalarsNetService().getNormalFunction(
                ADD_NOTE_NAME, "1", "Android", "", addNotePara.toString());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any non-empty body with a 200 status counts as saved, and the activity then
                // closes.
                if (response != null && response.code() == 200
                        && response.body() != null && !response.body().isEmpty()) {
                    Toast.makeText(NoteQuestionActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (response != null && response.code() != 200) {
                    // A non-200 status shows the network error, and a 200 with an empty body falls
                    // to the save-failed toast below.
                    Toast.makeText(NoteQuestionActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(NoteQuestionActivity.this, R.string.save_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure without any HTTP response shows the same save-failed toast as an empty
                // reply.
                Toast.makeText(NoteQuestionActivity.this, R.string.save_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
    提交问题
     */
    private void submitQuestion() {
        // This follows the same checks as submitNote, with the question strings in place of the
        // note strings.
        if (mContentEdit.getText() == null || mContentEdit.getText().toString().isEmpty()) {
            Toast.makeText(NoteQuestionActivity.this, R.string.please_input_question, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mLimitText.getVisibility() == View.VISIBLE) {
            return;
        }

        // It takes the same parameter set as the note request but is sent under the question
        // method name.
        AddQuestionPara addQuestionPara = AddQuestionPara.setAddQuestion(UserManager.getUserSign(this), mVideoTime,
                UserManager.getUserRowId(this), mCourseId, mChaptId, mContentText.toString());

        Call<String> call = App.getScalarsNetService().getNormalFunction(
                ADD_QUESTION_NAME, "1", "Android", "", addQuestionPara.toString());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // As with notes, any non-empty body with a 200 status counts as success and closes
                // the screen.
                if (response != null && response.code() == 200
                        && response.body() != null && !response.body().isEmpty()) {
                    Toast.makeText(NoteQuestionActivity.this, R.string.submit_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (response != null && response.code() != 200) {
                    Toast.makeText(NoteQuestionActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(NoteQuestionActivity.this, R.string.submit_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(NoteQuestionActivity.this, R.string.submit_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
