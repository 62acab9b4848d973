/*
 * Shows the user's notes for one course as an expandable list grouped by part name, and lets the
 * user delete single notes. onCreate binds the views, sets up the title bar, reads the course id,
 * attaches a NoteAdapter and only then fetches notes. getNote sends a "Student.Note" request,
 * groups the parsed notes into two parallel lists and hands both to the adapter. A tap on a note's
 * button asks for confirmation and calls removeNote, which takes the item out of the adapter only
 * when the server answers "true". The reload button repeats getNote and the back icon finishes the
 * activity.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lorribex.adapter.NoteAdapter;
import com.lorribex.entity.Note;
import com.lorribex.entity.NotePara;
import com.lorribex.entity.RemoveNotePara;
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

/**
 * 笔记页面
 */
public class NoteActivity extends Activity {
    /**
     * The generated injector assigns these fields directly, so they must stay non-private.
     */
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

    @InjectView(R.id.note_empty)
    TextView mNoteEmptyText;
    @InjectView(R.id.note_list)
    ExpandableListView mNoteListView;
    /**
     * Created in initView, which runs before getNote, so the network callbacks always find an
     * adapter to fill.
     */
    private NoteAdapter mNoteAdapter;

    /**
     * Index i here names the group whose notes sit at index i of mNoteList, so the two lists must
     * grow together.
     */
    private List<String> mPartNameList = new ArrayList<String>();// 章节名列表
    /**
     * For notes n1, n2, n3 with PartName A, B, A, the grouping in getNote gives mPartNameList [A,
     * B] and this list [[n1, n3], [n2]].
     */
    private List<List<Note>> mNoteList = new ArrayList<List<Note>>();// 笔记集合
    /**
     * getStringExtra returns null when the extra is absent, so this can be null by the time it is
     * sent.
     */
    private String mCourseId = "";// 课程ID

    /**
     * These are the method names passed as the first argument of getNormalFunction, and they
     * select the server call.
     */
    private static final String NOTE_NAME = "Student.Note";// 获取笔记
    private static final String REMOVE_NOTE_NAME = "Student.RemoveNote";// 删除笔记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        // inject must come before initBarTitle and initView, which dereference the bound fields.
        ButterKnife.inject(this);
        initBarTitle();
        initView();
        // The fetch comes last, so its callback runs against a list that already has its adapter
        // and item listener.
        getNote();
    }


    /**
     * 页面顶部标题栏
     */
    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.note);
    }

    /**
     * 初始化页面数据
     */
    private void initView() {
        Intent intent = getIntent();
        // NoteQuestionActivity reads the same extra key for its course id.
        mCourseId = intent.getStringExtra("note_ques_courseid");

        mNoteAdapter = new NoteAdapter(NoteActivity.this);
        mNoteListView.setAdapter(mNoteAdapter);
        // mOnItemBtnClickLitener is a field initializer, so it is already set when initView runs.
        mNoteAdapter.setOnItemBtnClickLitener(mOnItemBtnClickLitener);
    }

    /*
    获取笔记信息
     */
    private void getNote() {
        Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, false);// 显示加载请求框
        // The request parameters come from the stored user sign and row id plus the course id, and
        // their toString form is sent as the last argument.
        NotePara notePara = NotePara.setNote(UserManager.getUserSign(this),
                UserManager.getUserRowId(this), mCourseId);
        Call<String> call = App.getScalarsNetService().getNormalFunction(
                NOTE_NAME, "1", "Android", "", notePara.toString());

        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so they can update views directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any HTTP response stops the spinner and hides the error layout before the body
                // is checked; a non-200 shows it again with its reload button.
                mLoadingProgressBar.hide();// 隐藏加载框
                mErrorLayout.setVisibility(View.GONE);

                // A 200 whose body is empty or "[]" in any case matches neither branch, so the
                // list and the empty text keep their current state.
                if (response != null && response.code() == 200
                        && response.body() != null && !response.body().isEmpty()
                        && !response.body().equalsIgnoreCase("[]")) {
                    mNoteEmptyText.setVisibility(View.GONE);
                    mNoteListView.setVisibility(View.VISIBLE);

                    List<Note> data = new ArrayList<Note>();
                    try {
                        // If parsing throws, data stays the empty list created above, so no groups
                        // are added, and the error layout with its reload button shows.
                        data = new Gson().fromJson(response.body(),
                                new TypeToken<List<Note>>() {
                                }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                        mErrorLayout.setVisibility(View.VISIBLE);
                        Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, true);
                    }

                    // Each note goes into an existing group when its PartName has been seen
                    // before, and otherwise opens a new group, so groups follow the order of first
                    // appearance in the response.
                    for (int i = 0; i < data.size(); i++) {
                        if (!mPartNameList.contains(data.get(i).PartName)) {// 判断该章是否有笔记，以确定是否需要新建group
                            mPartNameList.add(data.get(i).PartName);
                            List<Note> list = new ArrayList<Note>();
                            list.add(data.get(i));// 加入新建group中子元素的集合
                            mNoteList.add(list);// 将该list加入笔记集合中
                        } else {
                            // 直接加入原有的集合中
                            mNoteList.get(mPartNameList.indexOf(data.get(i).PartName)).add(data.get(i));
                        }
                    }
                    // Hands the adapter both parallel lists, so group positions in the adapter
                    // match their indices here.
                    mNoteAdapter.addItems(mPartNameList, mNoteList);// 为列表关联数据
                } else if (response != null && response.code() != 200) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, true);
                    Toast.makeText(NoteActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached when the call fails without an HTTP response, for example on a network
                // error.
                Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, true);
                Toast.makeText(NoteActivity.this, R.string.get_note_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
    删除单个笔记
     */
    private void removeNote(String id, final int groupPosition, final int childPosition) {
        // id identifies the note on the server, and groupPosition and childPosition locate it in
        // the adapter once the server confirms.
        RemoveNotePara removePara = RemoveNotePara.setRemoveNote(UserManager.getUserSign(this),
                UserManager.getUserRowId(this), id);

        Call<String> call = App.getScalarsNetService().getNormalFunction(
                REMOVE_NOTE_NAME, "1", "Android", "", removePara.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a body equal to "true", ignoring case, counts as a deletion; the positions
                // used below are the ones captured when the dialog was opened.
                if (response != null && response.code() == 200
                        && response.body() != null && response.body().equalsIgnoreCase("true")) {
                    mNoteAdapter.removeItem(groupPosition, childPosition);// 更新列表数据
                    Toast.makeText(NoteActivity.this, R.string.remove_note_success, Toast.LENGTH_SHORT).show();
                } else if (response != null && response.code() != 200) {
                    // A non-200 status shows the network error, and a 200 with any other body
                    // falls to the removal-failed toast below.
                    Toast.makeText(NoteActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(NoteActivity.this, R.string.remove_note_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(NoteActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
    列表子项的两个监听事件回调
     */
    NoteAdapter.ItemViewClickEvent mOnItemBtnClickLitener = new NoteAdapter.ItemViewClickEvent() {
        // Only the positive button sends the delete request; the negative button has no listener,
        // so the dialog just closes.
        @Override
        public void onItemClick(View view, final String id, final int groupPosition, final int childPosition) {
            /*
            删除该子项(单个笔记)
             */
            AlertDialog.Builder builder = new AlertDialog.Builder(NoteActivity.this);
            builder.setTitle(R.string.point_out);
            builder.setMessage(R.string.is_remove_note);
            // The dialog listener runs later on the main thread, which is why id and both
            // positions are final captures.
            builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    removeNote(id, groupPosition, childPosition);
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.create().show();
        }

        @Override
        public void onListEmpty() {
            /*
            列表数据全空
             */
            mNoteEmptyText.setVisibility(View.VISIBLE);
            // The adapter calls this callback, which replaces the list with the empty-state text.
            mNoteListView.setVisibility(View.GONE);
        }
    };

    /**
     * Only the back icon and the reload button are bound here, so the default branch is never
     * reached through this binding.
     */
    @OnClick({R.id.bar_left_icon, R.id.reload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_icon:
                finish();// 返回
                break;
            case R.id.reload:
                // Reload fetches again for the same mCourseId that was read in initView.
                getNote();
                break;
            default:
                break;
        }

    }
}
