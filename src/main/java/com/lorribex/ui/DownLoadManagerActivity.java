/*
 * Shows two tabs of video downloads: a finished list grouped by first_title in a
 * SupportRecyclerView and an in-progress list keyed by video_id in a ListView. Each list is fed by
 * a DownLoadCursor query, re-run in onResume and when an EventBus Event of type 1 or 2 arrives
 * while the activity isn't paused. The bar's right text toggles an edit mode in which item checks
 * and select-all fill a per-tab check list. Start, pause and delete read that list in an AsyncTask
 * behind a shared progress dialog, write through SqlUtils, re-query, and some post further Events.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.Event.Event;
import com.lorribex.R;
import com.lorribex.adapter.VideoDownLoadedAdapter;
import com.lorribex.adapter.VideoDownLoadingAdapter;
import com.lorribex.service.DownLoadService;
import com.lorribex.util.DownLoadCursor;
import com.lorribex.util.DownLoadUtils;
import com.lorribex.util.SqlUtils;
import com.lorribex.util.Utils;
import com.lorribex.view.SupportRecyclerView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadManagerActivity extends Activity {

    /**
     * mCurrentState holds one of these two values and decides which tab doListViewEdit acts on. It
     * starts on the downloaded tab.
     */
    private static final int DOWNLOADED_STATE = 0;
    private static final int DOWNLOADING_STATE = 1;
    private int mCurrentState = DOWNLOADED_STATE;

    @InjectView(R.id.bar_left_icon) ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_text) TextView mBarCenterText;
    @InjectView(R.id.bar_right_text) TextView mBarRightText;

    @InjectView(R.id.downloaded_text) TextView mDownLoadedText;
    @InjectView(R.id.downloaded_line) View mDownLoadedLine;
    @InjectView(R.id.downloaded_listview) SupportRecyclerView mDownLoadedListView;

    @InjectView(R.id.downloading_text) TextView mDownLoadingText;
    @InjectView(R.id.downloading_line) View mDownLoadingLine;
    @InjectView(R.id.downloading_listview) ListView mDownLoadingListView;

    @InjectView(R.id.downloaded_bottom_layout) LinearLayout mDownLoadedBottomLayout;
    @InjectView(R.id.downloading_bottom_layout) LinearLayout mDownLoadingBottomLayout;

    @InjectView(R.id.downloaded_selectall_btn) Button mDownLoadedSelectAllBtn;
    @InjectView(R.id.downloading_selectall_btn) Button mDownLoadingSelectAllBtn;

    private Dialog mOperateProgress;

    private VideoDownLoadedAdapter mVideoDownLoadedAdapter = null;
    private VideoDownLoadingAdapter mVideoDownLoadingAdapter = null;

    /**
     * Both cursors stay null when the query returns nothing or a closed cursor. doListViewEdit
     * checks for null before it counts rows.
     */
    private Cursor mDownLoadedCursor = null;
    private Cursor mDownLoadingCursor = null;

    /**
     * Set in onPause and cleared at the end of onResume. While it is true, onEventMainThread
     * ignores refresh events, and the re-query in onResume catches up on anything missed.
     */
    private boolean mIsPaused = false;

    /**
     * Selected keys per tab: first_title values for the downloaded list and video_id values for
     * the downloading list. The same list objects go to the adapters through setSelectVideoItems.
     * The check listeners and select-all keep them free of duplicates.
     */
    private List<String> mDownLoadedCheckList = new ArrayList<String>();
    private List<String> mDownLoadingCheckList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load_manager);
        // Injection has to come before initBarTitle and initView, which dereference the bound
        // views.
        ButterKnife.inject(this);
        initBarTitle();
        initView();
    }

    /**
     * Shows all three bar views. The right text starts as the edit string, which onClick compares
     * against to toggle edit mode.
     */
    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarRightText.setVisibility(View.VISIBLE);

        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.download_manager);
        mBarRightText.setText(R.string.edit);
    }

    private void initView() {
        // The progress dialog is built once and reused by every batch operation: each shows it
        // before its AsyncTask and dismisses it in onPostExecute.
        mOperateProgress = Utils.getDefineProgressDialog(this, R.string.please_wait);

        // Both cursor fields are still null here, so the adapters start empty until onResume
        // supplies cursors through changeCursor.
        mVideoDownLoadedAdapter = new VideoDownLoadedAdapter(this, mDownLoadedCursor, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDownLoadedListView.setLayoutManager(layoutManager);
        mDownLoadedListView.setAdapter(mVideoDownLoadedAdapter);
        mVideoDownLoadedAdapter.setOnItemClickLitener(mOnDownLoadedItemClickListener);
        mVideoDownLoadedAdapter.setOnItemCheckListener(mOnDownLoadedItemCheckListener);

        mVideoDownLoadingAdapter = new VideoDownLoadingAdapter(this, mDownLoadingCursor);
        mDownLoadingListView.setAdapter(mVideoDownLoadingAdapter);
        mVideoDownLoadingAdapter.setOnItemClickLitener(mOnDownLoadingItemClickListener);
        mVideoDownLoadingAdapter.setOnItemCheckListener(mOnDownLoadingItemCheckListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering happens only in onDestroy, so without this check every resume after a
        // pause would try to register the same subscriber again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onDownLoadedCursorChanged();
        onDownLoadingCursorChanged();
        mIsPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    /**
     * Re-queries and passes the new cursor, possibly null, to the adapter. Called from onResume,
     * onEventMainThread and after deleting downloaded items.
     */
    private void onDownLoadedCursorChanged() {
        getDownLoadedCursor();
        mVideoDownLoadedAdapter.changeCursor(mDownLoadedCursor);
    }

    private void getDownLoadedCursor() {
        mDownLoadedCursor = DownLoadCursor.makeDownLoadedCursor(this);
        // A closed cursor is treated like a missing one, so the adapter and doListViewEdit get
        // null instead of a cursor they cannot read.
        if (mDownLoadedCursor == null || mDownLoadedCursor.isClosed()) {
            mDownLoadedCursor = null;
        }
    }

    /**
     * Same refresh for the downloading list. Called from onResume, onEventMainThread and after
     * start, pause and delete of downloading items.
     */
    private void onDownLoadingCursorChanged() {
        getDownLoadingCursor();
        mVideoDownLoadingAdapter.changeCursor(mDownLoadingCursor);
    }

    private void getDownLoadingCursor() {
        mDownLoadingCursor = DownLoadCursor.makeDownLoadingCursor(this);
        if (mDownLoadingCursor == null || mDownLoadingCursor.isClosed()) {
            mDownLoadingCursor = null;
        }
    }

    /**
     * Tapping a downloaded group opens DownLoadedItemVideoActivity with the group's first_title as
     * the download_course_title extra.
     */
    VideoDownLoadedAdapter.ItemViewClickEvent mOnDownLoadedItemClickListener = new VideoDownLoadedAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(String first_title) {
            Intent intent = new Intent(DownLoadManagerActivity.this, DownLoadedItemVideoActivity.class);
            intent.putExtra("download_course_title", first_title);
            startActivity(intent);
        }
    };

    /**
     * Maps a requested state change to a bus event. Pausing a 0_ing item asks for confirmation
     * first and posts type 3 on confirm; pausing a 1_wait item posts type 4 at once; a change to
     * 1_wait posts type 5. Other pairs, such as 2_pause from 2_pause, post nothing.
     */
    VideoDownLoadingAdapter.ItemViewClickEvent mOnDownLoadingItemClickListener = new VideoDownLoadingAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(String video_id, String before_state, String new_state) {
            if (new_state.equals("2_pause")) {
                if (before_state.equals("0_ing")) {
                    showPauseDialog(video_id);
                } else if (before_state.equals("1_wait")) {
                    EventBus.getDefault().post(new Event(video_id, 4));
                }
            } else if (new_state.equals("1_wait")) {
                EventBus.getDefault().post(new Event(video_id, 5));
            }
        }
    };

    /**
     * The cancel button has no listener, so dismissing the dialog posts nothing.
     */
    private void showPauseDialog(final String video_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.pause_point));
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new Event(video_id, 3));
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * Adds or removes the title so the list holds it at most once, then hands the updated list to
     * the adapter.
     */
    VideoDownLoadedAdapter.ItemViewCheckEvent mOnDownLoadedItemCheckListener = new VideoDownLoadedAdapter.ItemViewCheckEvent() {
        @Override
        public void onItemCheck(String first_title, boolean isChecked) {
            if (isChecked) {
                if (!mDownLoadedCheckList.contains(first_title)) {
                    mDownLoadedCheckList.add(first_title);
                }
            } else {
                if (mDownLoadedCheckList.contains(first_title)) {
                    mDownLoadedCheckList.remove(first_title);
                }
            }
            mVideoDownLoadedAdapter.setSelectVideoItems(mDownLoadedCheckList);
        }
    };

    /**
     * Same bookkeeping keyed by video_id. remove(Object) drops the matching string, not an element
     * at an index.
     */
    VideoDownLoadingAdapter.ItemViewCheckEvent mOnDownLoadingItemCheckListener = new VideoDownLoadingAdapter.ItemViewCheckEvent() {
        @Override
        public void onItemCheck(String video_id, boolean isChecked) {
            if (isChecked) {
                if (!mDownLoadingCheckList.contains(video_id)) {
                    mDownLoadingCheckList.add(video_id);
                }
            } else {
                if (mDownLoadingCheckList.contains(video_id)) {
                    mDownLoadingCheckList.remove(video_id);
                }
            }
            mVideoDownLoadingAdapter.setSelectVideoItems(mDownLoadingCheckList);
        }
    };

    /**
     * All ten bound ids arrive here through the injector's listeners, and the switch picks the
     * action from the view's id.
     */
    @OnClick({R.id.bar_left_icon, R.id.bar_right_text, R.id.downloaded_layout,
              R.id.downloading_layout, R.id.downloaded_selectall_btn, R.id.downloaded_delete_btn,
              R.id.downloading_selectall_btn, R.id.downloading_start_btn,
              R.id.downloading_pause_btn, R.id.downloading_delete_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_icon:
                finish();
                break;
            case R.id.bar_right_text:
                // Edit mode is read from the label itself: while it shows the edit string a tap
                // enters edit mode, otherwise it leaves it. On an empty list the label still turns
                // to cancel, so the next tap cancels.
                String rightBtnTitle = mBarRightText.getText().toString();
                if (rightBtnTitle.equals(getString(R.string.edit))) {
                    doListViewEdit();
                } else {
                    cancelListViewEdit();
                }
                break;
            case R.id.downloaded_layout:
                mCurrentState = DOWNLOADED_STATE;
                switchDownLoadLayout();
                break;
            case R.id.downloading_layout:
                mCurrentState = DOWNLOADING_STATE;
                switchDownLoadLayout();
                break;
            case R.id.downloaded_selectall_btn:
                // The select-all buttons toggle the same way, by comparing their label with the
                // select_all string.
                String selectAlled = mDownLoadedSelectAllBtn.getText().toString();
                if (selectAlled.equals(getString(R.string.select_all))) {
                    selectAllDownLoaded();
                } else {
                    cancelSelectAllDownLoaded();
                }
                break;
            case R.id.downloaded_delete_btn:
                deleteDownLoaded();
                break;
            case R.id.downloading_selectall_btn:
                String selectAlling = mDownLoadingSelectAllBtn.getText().toString();
                if (selectAlling.equals(getString(R.string.select_all))) {
                    selectAllDownLoading();
                } else {
                    cancelSelectAllDownLoading();
                }
                break;
            case R.id.downloading_start_btn:
                startDownLoading();
                break;
            case R.id.downloading_pause_btn:
                pauseDownLoading();
                break;
            case R.id.downloading_delete_btn:
                deleteDownLoading();
                break;
        }
    }

    /**
     * Called on the main thread for each posted Event. Type 1 re-queries only the downloading
     * list, type 2 re-queries both, and other types are ignored here.
     */
    public void onEventMainThread(Event event) {
        if (!mIsPaused) {
            switch (event.getActionType()) {
                case 1:
                    onDownLoadingCursorChanged();
                    break;
                case 2:
                    onDownLoadingCursorChanged();
                    onDownLoadedCursorChanged();
                    break;
            }
        }
    }

    /**
     * Colors the active tab's label and underline green and hides the other tab's list. It ends
     * with cancelListViewEdit, so switching tabs always leaves edit mode and clears both
     * selections.
     */
    private void switchDownLoadLayout() {
        if (mCurrentState == DOWNLOADED_STATE) {
            mDownLoadedText.setTextColor(getResources().getColor(R.color.color_green));
            mDownLoadedLine.setBackgroundColor(getResources().getColor(R.color.color_green));
            mDownLoadedListView.setVisibility(View.VISIBLE);

            mDownLoadingText.setTextColor(getResources().getColor(R.color.color_black_4));
            mDownLoadingLine.setBackgroundColor(getResources().getColor(R.color.color_white));
            mDownLoadingListView.setVisibility(View.GONE);
        } else if (mCurrentState == DOWNLOADING_STATE) {
            mDownLoadedText.setTextColor(getResources().getColor(R.color.color_black_4));
            mDownLoadedLine.setBackgroundColor(getResources().getColor(R.color.color_white));
            mDownLoadedListView.setVisibility(View.GONE);

            mDownLoadingText.setTextColor(getResources().getColor(R.color.color_green));
            mDownLoadingLine.setBackgroundColor(getResources().getColor(R.color.color_green));
            mDownLoadingListView.setVisibility(View.VISIBLE);
        }
        cancelListViewEdit();
    }

    /**
     * Only the current tab enters edit mode, and only when its cursor has at least one row; its
     * bottom action bar appears with it.
     */
    private void doListViewEdit() {
        mBarRightText.setText(R.string.cancel);
        if(mCurrentState == DOWNLOADED_STATE) {
            if (mDownLoadedCursor != null && mDownLoadedCursor.getCount() > 0) {
                mVideoDownLoadedAdapter.setEditMode(true);
                mDownLoadedBottomLayout.setVisibility(View.VISIBLE);
            }
        }else if(mCurrentState == DOWNLOADING_STATE) {
            if (mDownLoadingCursor != null && mDownLoadingCursor.getCount() > 0) {
                mVideoDownLoadingAdapter.setEditMode(true);
                mDownLoadingBottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets both tabs whatever mCurrentState is: labels back to select_all, edit mode off, bottom
     * bars hidden, and both check lists emptied and pushed to the adapters.
     */
    private void cancelListViewEdit() {
        mBarRightText.setText(R.string.edit);

        mDownLoadingSelectAllBtn.setText(R.string.select_all);
        mVideoDownLoadingAdapter.setEditMode(false);
        mDownLoadingBottomLayout.setVisibility(View.GONE);
        mDownLoadingCheckList.clear();
        mVideoDownLoadingAdapter.setSelectVideoItems(mDownLoadingCheckList);

        mDownLoadedSelectAllBtn.setText(R.string.select_all);
        mVideoDownLoadedAdapter.setEditMode(false);
        mDownLoadedBottomLayout.setVisibility(View.GONE);
        mDownLoadedCheckList.clear();
        mVideoDownLoadedAdapter.setSelectVideoItems(mDownLoadedCheckList);
    }

    /**
     * The label changes at once. The check list fills in the background while the progress dialog
     * is shown, from a cursor of its own, since refreshes close the list's cursor. The adapter is
     * only told in onPostExecute, on the UI thread. Titles that were already checked are not added
     * again.
     */
    private void selectAllDownLoaded() {
        mDownLoadedSelectAllBtn.setText(R.string.cancel_select_all);
        mOperateProgress.show();
        new AsyncTask<Integer,Integer,String>(){
            @Override
            protected String doInBackground(Integer... params) {
                Cursor cursor = DownLoadCursor.makeDownLoadedCursor(DownLoadManagerActivity.this);
                for (int i=0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String first_title = cursor.getString(cursor.getColumnIndexOrThrow("first_title"));
                    if (!mDownLoadedCheckList.contains(first_title)) {
                        mDownLoadedCheckList.add(first_title);
                    }
                }
                cursor.close();
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                mOperateProgress.dismiss();
                mVideoDownLoadedAdapter.setSelectVideoItems(mDownLoadedCheckList);
            }
        }.execute();
    }

    /**
     * Clears the selection directly on the UI thread, since nothing needs to be queried.
     */
    private void cancelSelectAllDownLoaded() {
        mDownLoadedSelectAllBtn.setText(R.string.select_all);
        mDownLoadedCheckList.clear();
        mVideoDownLoadedAdapter.setSelectVideoItems(mDownLoadedCheckList);
    }

    /**
     * Same flow as selectAllDownLoaded, over the downloading cursor's video_id column. Checked ids
     * are skipped, so 5 rows with 2 already checked add 3.
     */
    private void selectAllDownLoading() {
        mDownLoadingSelectAllBtn.setText(R.string.cancel_select_all);
        mOperateProgress.show();
        new AsyncTask<Integer,Integer,String>(){
            @Override
            protected String doInBackground(Integer... params) {
                Cursor cursor = DownLoadCursor.makeDownLoadingCursor(DownLoadManagerActivity.this);
                for (int i=0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String video_id = cursor.getString(cursor.getColumnIndexOrThrow("video_id"));
                    if (!mDownLoadingCheckList.contains(video_id)) {
                        mDownLoadingCheckList.add(video_id);
                    }
                }
                cursor.close();
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                mOperateProgress.dismiss();
                mVideoDownLoadingAdapter.setSelectVideoItems(mDownLoadingCheckList);
            }
        }.execute();
    }

    /**
     * Clears the downloading selection directly; the label returns to select_all so the next tap
     * selects all again.
     */
    private void cancelSelectAllDownLoading() {
        mDownLoadingSelectAllBtn.setText(R.string.select_all);
        mDownLoadingCheckList.clear();
        mVideoDownLoadingAdapter.setSelectVideoItems(mDownLoadingCheckList);
    }

    /**
     * With nothing selected this returns without showing the dialog. Otherwise every selected
     * video_id goes through updateDownLoadStateToWait before the list is re-queried.
     */
    private void startDownLoading() {
        if (mDownLoadingCheckList == null || mDownLoadingCheckList.isEmpty()) {
            return;
        }
        mOperateProgress.show();
        new AsyncTask<Integer,Integer,String>(){
            @Override
            protected String doInBackground(Integer... params) {
                for (int i=0; i< mDownLoadingCheckList.size(); i++) {
                    SqlUtils.updateDownLoadStateToWait(DownLoadManagerActivity.this, mDownLoadingCheckList.get(i));
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                mOperateProgress.dismiss();
                onDownLoadingCursorChanged();
                // The service is started only after every selected row has been updated and the
                // list re-queried.
                startService(new Intent(DownLoadManagerActivity.this, DownLoadService.class));
                super.onPostExecute(s);
            }
        }.execute();
    }

    /**
     * Pauses every selected video_id. With nothing selected it returns without showing the dialog.
     * Event type 6 is posted from the background thread, and only when getDownLoadingCount over
     * the selection is above zero. Type 7 follows on the UI thread after the re-query.
     */
    private void pauseDownLoading() {
        if (mDownLoadingCheckList == null || mDownLoadingCheckList.isEmpty()) {
            return;
        }
        mOperateProgress.show();
        new AsyncTask<Integer,Integer,String>(){
            @Override
            protected String doInBackground(Integer... params) {
                // The count is taken before updateDownLoadStateToPause runs, so it reflects the states
                // from before the pause.
                if (SqlUtils.getDownLoadingCount(DownLoadManagerActivity.this, mDownLoadingCheckList) > 0) {
                    EventBus.getDefault().post(new Event(6));
                }
                for (int i=0; i< mDownLoadingCheckList.size(); i++) {
                    SqlUtils.updateDownLoadStateToPause(DownLoadManagerActivity.this, mDownLoadingCheckList.get(i));
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                mOperateProgress.dismiss();
                onDownLoadingCursorChanged();
                EventBus.getDefault().post(new Event(7));
                super.onPostExecute(s);
            }
        }.execute();
    }

    /**
     * Removes the selected downloads, with the same type 6 and type 7 events as pauseDownLoading
     * around the work. For each video_id it deletes its .mp4 file if present, then its row.
     */
    private void deleteDownLoading() {
        if (mDownLoadingCheckList == null || mDownLoadingCheckList.isEmpty()) {
            return;
        }
        mOperateProgress.show();
        new AsyncTask<Integer,Integer,String>(){
            @Override
            protected String doInBackground(Integer... params) {
                if (SqlUtils.getDownLoadingCount(DownLoadManagerActivity.this, mDownLoadingCheckList) > 0) {
                    EventBus.getDefault().post(new Event(6));
                }
                for (int i = 0; i < mDownLoadingCheckList.size(); i++) {
                    // The file name is the video id plus .mp4 under the download directory; a
                    // video_id of abc gives a path ending in /abc.mp4.
                    File delFile = new File(DownLoadUtils.getDownLoadPath(DownLoadManagerActivity.this) + "/" + mDownLoadingCheckList.get(i) + ".mp4");
                    if (delFile.exists()) {
                        delFile.delete();
                    }
                    // The row is deleted whether or not the file existed, and the result of
                    // delete() is not checked.
                    SqlUtils.deleteItem(DownLoadManagerActivity.this, mDownLoadingCheckList.get(i));
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                mOperateProgress.dismiss();
                onDownLoadingCursorChanged();
                EventBus.getDefault().post(new Event(7));
                super.onPostExecute(s);
            }
        }.execute();
    }

    /**
     * Deletes each selected group by first_title: its files through deleteFileByFirstTitle first,
     * then its rows through deleteItemsByFirstTitle. Afterwards only the downloaded list is
     * re-queried, and no Event is posted.
     */
    private void deleteDownLoaded() {
        if (mDownLoadedCheckList == null || mDownLoadedCheckList.isEmpty()) {
            return;
        }
        mOperateProgress.show();
        new AsyncTask<Integer,Integer,String>(){
            @Override
            protected String doInBackground(Integer... params) {
                for (int i = 0; i < mDownLoadedCheckList.size(); i++) {
                    SqlUtils.deleteFileByFirstTitle(DownLoadManagerActivity.this, mDownLoadedCheckList.get(i));
                    SqlUtils.deleteItemsByFirstTitle(DownLoadManagerActivity.this, mDownLoadedCheckList.get(i));
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                mOperateProgress.dismiss();
                onDownLoadedCursorChanged();
                super.onPostExecute(s);
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onResume, then closes the cursors the fields
        // still hold. Fields left null by the get methods are skipped.
        EventBus.getDefault().unregister(this);
        if(mDownLoadedCursor != null) {
            mDownLoadedCursor.close();
        }
        if(mDownLoadingCursor != null) {
            mDownLoadingCursor.close();
        }
    }
}
