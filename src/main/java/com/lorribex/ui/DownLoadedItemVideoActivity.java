/*
 * Shows the downloaded videos for the title passed in the "download_course_title" extra as an
 * expandable list grouped by second_title, and lets the user select and delete them. A reload runs
 * on resume, on an event of action type 2 and after a delete. Each reload queries a cursor on the
 * main thread, groups its rows on a worker thread into mFormatDownLoadedItemList, and a Handler
 * message hands that list to the adapter on the main thread. Edit mode and
 * mDownLoadedItemCheckList drive selection, and deleting removes each checked video's file and
 * database row in an AsyncTask before reloading.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.Event.Event;
import com.lorribex.R;
import com.lorribex.adapter.DownLoadedItemAdapter;
import com.lorribex.entity.DownLoadedItem;
import com.lorribex.util.DownLoadCursor;
import com.lorribex.util.DownLoadUtils;
import com.lorribex.util.SqlUtils;
import com.lorribex.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadedItemVideoActivity extends Activity {
	@InjectView(R.id.bar_left_icon)
	ImageView mBarLeftIcon;
	@InjectView(R.id.bar_center_text)
	TextView mBarCenterText;
	@InjectView(R.id.bar_right_text)
	TextView mBarRightText;
	@InjectView(R.id.downloaded_listview)
	ExpandableListView mDownLoadedListView;
	@InjectView(R.id.downloaded_bottom_layout)
	LinearLayout mDownLoadedBottomLayout;
	@InjectView(R.id.downloaded_selectall_btn)
	Button mDownLoadedSelectAllBtn;

	private Dialog mOperateProgress;

	private String mTitle = "";

	private DownLoadedItemAdapter mDownLoadedItemAdapter = null;
	/**
	 * Replaced on every reload after the previous cursor is closed; set to null when the query
	 * gives no open cursor.
	 */
	private Cursor mDownLoadedItemCursor = null;
	/**
	 * The last grouping thread started; onEventMainThread skips a reload while it is alive, and
	 * waitDownLoadItemThread joins it.
	 */
	private Thread mDownLoadItemThread;
	private String mCurSecondTitle = "";
	/**
	 * Set by onPause and cleared by onResume; events are ignored while it is true, since onResume
	 * reloads anyway.
	 */
	private boolean mIsPaused = false;

	/**
	 * Written for every row the grouping thread reads, so it holds the last row's course_id; it is
	 * passed to the player when an item is clicked.
	 */
	private String mCourseId = "";

	private static final int UPDATE_UI = 0;

	/**
	 * video_id strings of the checked items, kept free of duplicates by a contains check before
	 * each add, and handed to the adapter after every change.
	 */
	private List<String> mDownLoadedItemCheckList = new ArrayList<String>();

	/**
	 * Filled by the grouping thread after it clears it, and passed as the same list object to the
	 * adapter when UPDATE_UI arrives.
	 */
	List<DownLoadedItem> mFormatDownLoadedItemList = new ArrayList<DownLoadedItem>();

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update the
	 * adapter.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				mDownLoadedItemAdapter.addItems(mFormatDownLoadedItemList);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down_load_video);
		ButterKnife.inject(this);
		initView();
		initBarTitle();
	}

	private void initView() {
		// Read before initBarTitle, which shows it, and before onResume, which queries by it.
		mTitle = getIntent().getStringExtra("download_course_title");
		mOperateProgress = Utils.getDefineProgressDialog(this,
				R.string.please_wait);
		mDownLoadedItemAdapter = new DownLoadedItemAdapter(this);
		mDownLoadedListView.setAdapter(mDownLoadedItemAdapter);
		mDownLoadedItemAdapter.setOnItemClickLitener(mOnItemClickListener);
		mDownLoadedItemAdapter.setOnItemCheckListener(mOnItemCheckListener);
	}

	private void initBarTitle() {
		mBarLeftIcon.setVisibility(View.VISIBLE);
		mBarCenterText.setVisibility(View.VISIBLE);
		mBarRightText.setVisibility(View.VISIBLE);
		mBarLeftIcon.setImageResource(R.drawable.back);
		mBarCenterText.setText(mTitle);
		mBarRightText.setText(R.string.edit);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		getDownLoadItemCursor();
		mIsPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsPaused = true;
	}

	/**
	 * Queries rows for mTitle, then groups them on a new thread. The finished list reaches the
	 * adapter through UPDATE_UI. An earlier load is waited for first, and its pending UPDATE_UI
	 * dropped, since it reads the old cursor and fills the same list.
	 */
	private void getDownLoadItemCursor() {
		waitDownLoadItemThread();
		mHandler.removeMessages(UPDATE_UI);
		if (mDownLoadedItemCursor != null) {
			mDownLoadedItemCursor.close();
		}
		mDownLoadedItemCursor = DownLoadCursor.makeDownLoadItemCursor(this,
				mTitle);
		if (mDownLoadedItemCursor != null && !mDownLoadedItemCursor.isClosed()) {
			mDownLoadItemThread = new Thread(new Runnable() {

				@Override
				public void run() {
					DownLoadedItem downLoadedItem = null;
					List<DownLoadedItem.ChildBean> child = new ArrayList<DownLoadedItem.ChildBean>();
					if (mDownLoadedItemCursor != null
							|| mDownLoadedItemCursor.getCount() > 0) {
						mCurSecondTitle = "";
						mFormatDownLoadedItemList.clear();
						// Group rows by second_title: each group becomes a parent with its videos as children
						while (mDownLoadedItemCursor.moveToNext()) {
							String second_title = mDownLoadedItemCursor
									.getString(mDownLoadedItemCursor
											.getColumnIndexOrThrow("second_title"));
							String three_title = mDownLoadedItemCursor
									.getString(mDownLoadedItemCursor
											.getColumnIndexOrThrow("three_title"));
							String video_id = mDownLoadedItemCursor
									.getString(mDownLoadedItemCursor
											.getColumnIndexOrThrow("video_id"));
							String total_size = mDownLoadedItemCursor
									.getString(mDownLoadedItemCursor
											.getColumnIndexOrThrow("total_size"));
							String video_time = mDownLoadedItemCursor
									.getString(mDownLoadedItemCursor
											.getColumnIndexOrThrow("video_time"));
							// Overwritten on each row, so after the loop it is the last row's
							// course_id.
							mCourseId = mDownLoadedItemCursor
									.getString(mDownLoadedItemCursor
											.getColumnIndexOrThrow("course_id"));
							// A new second_title closes the current group and starts another. For
							// rows with second_title A, A, B, the first A starts parent A with one
							// child, the second A adds a child, B adds A to the list and starts B,
							// and the check after the loop adds B. Rows of one second_title must
							// be next to each other in the cursor; a title whose rows are split by
							// another title becomes two groups.
							if (!mCurSecondTitle.equals(second_title)) {
								mCurSecondTitle = second_title;
								if (downLoadedItem != null && child != null) {
									downLoadedItem.child.addAll(child);
									mFormatDownLoadedItemList.add(downLoadedItem);
								}
								downLoadedItem = DownLoadedItem
										.setParentData(second_title);
								child = new ArrayList<DownLoadedItem.ChildBean>();
								downLoadedItem.child = new ArrayList<DownLoadedItem.ChildBean>();
								child.add(DownLoadedItem.setChildData(video_id,
										three_title, total_size, video_time));
							} else {
								child.add(DownLoadedItem.setChildData(video_id,
										three_title, total_size, video_time));
							}
						}
						// The last group is never closed inside the loop, so it is added here.
						if (mDownLoadedItemCursor != null
								&& mDownLoadedItemCursor.getCount() > 0
								&& downLoadedItem != null && child != null) {
							downLoadedItem.child.addAll(child);
							mFormatDownLoadedItemList.add(downLoadedItem);
						}
						// Also sent when the cursor had no rows, in which case the adapter
						// receives the just-cleared, empty list.
						mHandler.sendEmptyMessage(UPDATE_UI);
					}
				}
			});
			mDownLoadItemThread.start();
		} else {
			// A closed cursor is dropped, and doListViewEdit's null check then treats the list as
			// having no rows.
			mDownLoadedItemCursor = null;
		}
	}

	/**
	 * The load thread reads mDownLoadedItemCursor, so the main thread waits for it before moving,
	 * closing or replacing that cursor.
	 */
	private void waitDownLoadItemThread() {
		if (mDownLoadItemThread != null) {
			try {
				mDownLoadItemThread.join();
			} catch (InterruptedException e) {
			}
		}
	}

	public void onEventMainThread(Event event) {
		if (!mIsPaused) {
			switch (event.getActionType()) {
			case 2:
				// A reload is skipped while a grouping thread is still running, so a burst of
				// events does not block the main thread in waitDownLoadItemThread.
				if (mDownLoadItemThread == null
						|| !mDownLoadItemThread.isAlive())
					getDownLoadItemCursor();
				break;
			default:
				break;
			}
		}
	}

	@OnClick({ R.id.bar_left_icon, R.id.bar_right_text,
			R.id.downloaded_selectall_btn, R.id.downloaded_delete_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_left_icon:
			finish();
			break;
		// The right bar text also holds the edit state: while it reads the edit string a tap
		// enters edit mode, otherwise the tap leaves it.
		case R.id.bar_right_text:
			String str_right = mBarRightText.getText().toString();
			if (str_right.equals(getString(R.string.edit))) {
				doListViewEdit();
			} else {
				cancelListViewEdit();
			}
			break;
		case R.id.downloaded_selectall_btn:
			// The select-all button's text likewise records whether the next tap selects all or
			// clears the selection.
			String str = mDownLoadedSelectAllBtn.getText().toString();
			if (str.equals(getString(R.string.select_all))) {
				selectAllDownLoaded();
			} else {
				cancelSelectAllDownLoaded();
			}
			break;
		case R.id.downloaded_delete_btn:
			deleteDownLoaded();
			break;
		default:
			break;
		}
	}

	/**
	 * The label changes to cancel even with no rows, but the adapter's edit mode and the bottom
	 * bar turn on only when the cursor has rows.
	 */
	private void doListViewEdit() {
		mBarRightText.setText(R.string.cancel);
		if (mDownLoadedItemCursor != null && mDownLoadedItemCursor.getCount() > 0) {
			mDownLoadedItemAdapter.setEditMode(true);
			mDownLoadedBottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Leaving edit mode also resets the select-all label and empties the selection, so edit mode
	 * always starts again with nothing checked.
	 */
	private void cancelListViewEdit() {
		mBarRightText.setText(R.string.edit);
		mDownLoadedSelectAllBtn.setText(R.string.select_all);
		mDownLoadedItemAdapter.setEditMode(false);
		mDownLoadedBottomLayout.setVisibility(View.GONE);
		mDownLoadedItemCheckList.clear();
		mDownLoadedItemAdapter
				.setSelectVideoItems(mDownLoadedItemCheckList);
	}

	private void selectAllDownLoaded() {
		mDownLoadedSelectAllBtn.setText(R.string.cancel_select_all);
		// Every cursor row is selected, not only expanded groups; each position is set explicitly
		// because the grouping thread leaves the cursor past its last row.
		waitDownLoadItemThread();
		for (int i = 0; i < mDownLoadedItemCursor.getCount(); i++) {
			mDownLoadedItemCursor.moveToPosition(i);
			String video_id = mDownLoadedItemCursor
					.getString(mDownLoadedItemCursor
							.getColumnIndexOrThrow("video_id"));
			if (!mDownLoadedItemCheckList.contains(video_id)) {
				mDownLoadedItemCheckList.add(video_id);
			}
		}

		mDownLoadedItemAdapter
				.setSelectVideoItems(mDownLoadedItemCheckList);
	}

	private void cancelSelectAllDownLoaded() {
		mDownLoadedSelectAllBtn.setText(R.string.select_all);
		mDownLoadedItemCheckList.clear();
		mDownLoadedItemAdapter
				.setSelectVideoItems(mDownLoadedItemCheckList);
	}

	/**
	 * Does nothing when no video is checked.
	 */
	private void deleteDownLoaded() {
		if (mDownLoadedItemCheckList != null
				&& !mDownLoadedItemCheckList.isEmpty()) {
			mOperateProgress.show();
			new AsyncTask<Integer, Integer, String>() {

				@Override
				protected String doInBackground(Integer... params) {
					// Each checked id maps to the file <download path>/<video_id>.mp4, which is
					// deleted if present, and to a database row removed by SqlUtils.deleteItem
					// whether or not the file existed.
					for (int i = 0; i < mDownLoadedItemCheckList.size(); i++) {
						File file = new File(DownLoadUtils
								.getDownLoadPath(DownLoadedItemVideoActivity.this)
								+ "/" + mDownLoadedItemCheckList.get(i) + ".mp4");
						if (file.exists()) {
							file.delete();
						}
						SqlUtils.deleteItem(DownLoadedItemVideoActivity.this,
								mDownLoadedItemCheckList.get(i));
					}
					return null;
				}

				@Override
				protected void onPostExecute(String s) {
					mOperateProgress.dismiss();
					// onPostExecute runs on the main thread, so the dialog is dismissed and the
					// list is reloaded here from the updated table.
					getDownLoadItemCursor();
					super.onPostExecute(s);
				}
			}.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Each reload closes the cursor it replaces; the last one is closed here.
		waitDownLoadItemThread();
		if (mDownLoadedItemCursor != null) {
			mDownLoadedItemCursor.close();
		}
	}

	/**
	 * Opens the player for a tapped video, passing its id and title together with mCourseId.
	 */
	DownLoadedItemAdapter.ItemViewClickEvent mOnItemClickListener = new DownLoadedItemAdapter.ItemViewClickEvent() {

		@Override
		public void onItemClick(String video_id, String video_title) {
			Intent intent = new Intent(DownLoadedItemVideoActivity.this, DownLoadedVideoPlayActivity.class);
			intent.putExtra("downloaded_video_course_id", mCourseId);
			intent.putExtra("downloaded_video_title", video_title);
			intent.putExtra("downloaded_video_id", video_id);
			startActivity(intent);
		}
	};

	/**
	 * Keeps mDownLoadedItemCheckList in step with each checkbox: checking adds the id once,
	 * unchecking removes it, and the adapter then gets the list again.
	 */
	DownLoadedItemAdapter.ItemViewCheckEvent mOnItemCheckListener = new DownLoadedItemAdapter.ItemViewCheckEvent() {

		@Override
		public void onItemCheck(String video_id, boolean isChecked) {
			if (isChecked) {
				if (!mDownLoadedItemCheckList.contains(video_id)) {
					mDownLoadedItemCheckList.add(video_id);
				}
			} else {
				if (mDownLoadedItemCheckList.contains(video_id)) {
					mDownLoadedItemCheckList.remove(video_id);
				}
			}
			mDownLoadedItemAdapter.setSelectVideoItems(mDownLoadedItemCheckList);
		}
	};

}
