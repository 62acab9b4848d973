/*
 * Shows in-progress video downloads from a cursor through a ResourceCursorAdapter for an
 * AdapterView, each row with a third-level title, downloaded and total size, a progress bar and a
 * state icon with speed or state text. newView inflates the item layout and stores a ViewHolder of
 * its views as the view's tag; bindView reads that tag and fills it from the current cursor row.
 * Tapping the state area asks the listener to move the video between downloading, waiting and
 * paused. In edit mode, row taps and checkbox clicks report selection by video ID.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.util.DownLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载中视频列表adapter
 *
 */
public class VideoDownLoadingAdapter extends ResourceCursorAdapter {

    /**
     * Column positions in the current cursor; they keep their previous values when
     * getDownLoadingIndices is given a null or closed cursor.
     */
    private int mThreeTitleIndex;
    private int mDownLoadedSizeIndex;
    private int mTotalSizeIndex;
    private int mDownLoadSpeedIndex;
    private int mDownLoadStateIndex;
    private int mVideoIdIndex;

    public static interface ItemViewClickEvent {
        public void onItemClick(String videoId, String fromState, String toState);
    }

    public static interface ItemViewCheckEvent {
        public void onItemCheck(String videoId, boolean isChecked);
    }

    ItemViewClickEvent mItemClickEvent;
    ItemViewCheckEvent mItemCheckEvent;
    private boolean mIsEditMode = false;

    /**
     * Video IDs of the rows to show as checked; replaced as a whole by setSelectVideoItems.
     */
    private List<String> mSelectedVideoList = new ArrayList<String>();

    public void setOnItemClickLitener(ItemViewClickEvent itemClickEvent) {
        this.mItemClickEvent = itemClickEvent;
    }

    public void setOnItemCheckListener(ItemViewCheckEvent itemCheckEvent) {
        this.mItemCheckEvent = itemCheckEvent;
    }

    public VideoDownLoadingAdapter(Context context, Cursor c) {
        // The base class inflates item_videos_downloading in newView, which this class extends
        // below.
        super(context, R.layout.item_videos_downloading, c);
        getDownLoadingIndices(c);
    }

    /**
     * 获取下载信息列的 cursor 索引
     *
     * @param cursor
     */
    private void getDownLoadingIndices(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        // All six columns must be present; a missing one makes getColumnIndexOrThrow throw
        // IllegalArgumentException.
        mThreeTitleIndex = cursor.getColumnIndexOrThrow("three_title");
        mDownLoadedSizeIndex = cursor.getColumnIndexOrThrow("downloaded_size");
        mTotalSizeIndex = cursor.getColumnIndexOrThrow("total_size");
        mDownLoadSpeedIndex = cursor.getColumnIndexOrThrow("download_speed");
        mDownLoadStateIndex = cursor.getColumnIndexOrThrow("download_state");
        mVideoIdIndex = cursor.getColumnIndexOrThrow("video_id");
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // A closed cursor is ignored entirely, and the current cursor stays bound. Null releases
        // (and closes) the current cursor.
        if (cursor != null && cursor.isClosed()) {
            return;
        }
        // For null the old indices are kept, and the base class is then left with no rows to bind.
        getDownLoadingIndices(cursor);
        super.changeCursor(cursor);
    }

    /**
     * 绑定 view holder
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // newView sets this tag on every view it creates, and bindView is only given views created
        // there.
        final ViewHolder vh = (ViewHolder) view.getTag();
        final String three_title = cursor.getString(mThreeTitleIndex);
        String size_text = "";
        String down_speed = "";
        final String down_state = cursor.getString(mDownLoadStateIndex);
        final String video_id = cursor.getString(mVideoIdIndex);
        // Progress stays 0 unless both size columns are non-null.
        int progress = 0;
        if (cursor.getString(mDownLoadedSizeIndex) == null
                || cursor.getString(mTotalSizeIndex) == null) {
            progress = 0;
        }
        // Sizes are byte counts stored as strings and parsed here, so a non-numeric value throws
        // NumberFormatException; with no downloaded size the text begins with the fixed "0 MB".
        if (cursor.getString(mTotalSizeIndex) != null) {
            if (cursor.getString(mDownLoadedSizeIndex) == null) {
                size_text = "0 MB" + " / "
                        + DownLoadUtils.bytes2kb(Long.parseLong(cursor.getString(mTotalSizeIndex)));
            } else {
                size_text = DownLoadUtils.bytes2kb(Long.parseLong(cursor
                        .getString(mDownLoadedSizeIndex))) + " / "
                        + DownLoadUtils.bytes2kb(Long.parseLong(cursor.getString(mTotalSizeIndex)));
                // Computed in float and truncated to int: 52428800 of 104857600 bytes gives 50,
                // and 1 of 3 gives 33.
                progress = (int) ((Float.parseFloat(cursor.getString(mDownLoadedSizeIndex))) * 100 / Float
                        .parseFloat(cursor.getString(mTotalSizeIndex)));
            }
        }
        // A null or empty speed becomes "0 KB/s"; otherwise the byte rate goes through bytes2kb
        // with "/s" appended. setDownLoadState shows this text only for the downloading state.
        if ((cursor.getString(mDownLoadSpeedIndex) != null)
                && (!cursor.getString(mDownLoadSpeedIndex).isEmpty())) {
            down_speed = DownLoadUtils.bytes2kb(Long
                    .parseLong(cursor.getString(mDownLoadSpeedIndex))) + "/s";
        } else {
            down_speed = "0 KB/s";
        }
        setDownLoadState(vh.mDownLoadIcon, vh.mDownLoadText, down_speed, down_state);
        vh.mThreeTitleText.setText(three_title);
        vh.mSizeText.setText(size_text);
        vh.mProgressBar.setProgress(progress);

        vh.mDownLoadStateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Downloading and waiting both request paused, and paused requests waiting; any
                // other state sends nothing. down_state is the value read at bind time.
                if (down_state.equals("0_ing")) {
                    mItemClickEvent.onItemClick(video_id, "0_ing",
                            "2_pause");
                } else if (down_state.equals("1_wait")) {
                    mItemClickEvent.onItemClick(video_id, "1_wait",
                            "2_pause");
                } else if (down_state.equals("2_pause")) {
                    mItemClickEvent.onItemClick(video_id, "2_pause",
                            "1_wait");
                }
            }
        });

        if (mIsEditMode) {
            vh.mDownLoadingCheckBox.setVisibility(View.VISIBLE);
        } else {
            vh.mDownLoadingCheckBox.setVisibility(View.GONE);
        }

        // Restored on every bind, because views are reused for other rows.
        if (mSelectedVideoList.contains(video_id)) {
            vh.mDownLoadingCheckBox.setChecked(true);
        } else {
            vh.mDownLoadingCheckBox.setChecked(false);
        }

        vh.mDownLoadingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Outside edit mode a row tap does nothing here; taps on the state area go to its
                // own listener.
                if (mIsEditMode) {
                    vh.mDownLoadingCheckBox.setChecked(!vh.mDownLoadingCheckBox.isChecked());
                    mItemCheckEvent.onItemCheck(video_id, vh.mDownLoadingCheckBox.isChecked());
                }
            }
        });

        vh.mDownLoadingCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The CheckBox has toggled itself before this runs, so isChecked is already the
                // new state.
                mItemCheckEvent.onItemCheck(video_id, vh.mDownLoadingCheckBox.isChecked());
            }
        });
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The base class inflates the layout passed to the constructor.
        final View v = super.newView(context, cursor, parent);
        ViewHolder vh = new ViewHolder();
        vh.mDownLoadingLayout = (LinearLayout) v
                .findViewById(R.id.item_videos_downloading_layout);
        vh.mDownLoadStateLayout = (LinearLayout) v.findViewById(R.id.download_state_layout);
        vh.mDownLoadingCheckBox = (CheckBox) v.findViewById(R.id.item_downloading_check);
        vh.mDownLoadIcon = (ImageView) v.findViewById(R.id.download_icon);
        vh.mThreeTitleText = (TextView) v.findViewById(R.id.three_title_text);
        vh.mSizeText = (TextView) v.findViewById(R.id.size_text);
        vh.mDownLoadText = (TextView) v.findViewById(R.id.download_text);
        vh.mProgressBar = (ProgressBar) v.findViewById(R.id.download_progress);
        // Keeping the holder in the tag lets bindView skip findViewById on every rebind.
        v.setTag(vh);
        return v;
    }

    class ViewHolder {
        LinearLayout mDownLoadingLayout;
        LinearLayout mDownLoadStateLayout;
        CheckBox mDownLoadingCheckBox;
        ImageView mDownLoadIcon;
        TextView mThreeTitleText;
        TextView mSizeText;
        TextView mDownLoadText;
        ProgressBar mProgressBar;
    }

    /**
     * 设置当前下载状态
     *
     * @param download_icon
     * @param download_text
     * @param down_speed
     * @param down_state
     */
    private void setDownLoadState(ImageView download_icon, TextView download_text,
            String down_speed, String down_state) {
        // Downloading and waiting share the red download icon and differ only in text; any state
        // other than these three leaves the icon and text as they were.
        if (down_state.equals("0_ing")) {
            download_icon.setImageResource(R.drawable.download_red);
            download_text.setText(down_speed);
        } else if (down_state.equals("1_wait")) {
            download_icon.setImageResource(R.drawable.download_red);
            download_text.setText(R.string.download_wait);
        } else if (down_state.equals("2_pause")) {
            download_icon.setImageResource(R.drawable.pause_red);
            download_text.setText(R.string.pause);
        }
    }

    /**
     * 设置是否为编辑模式
     *
     * @param isEditMode
     */
    public void setEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        // Refreshes all rows so checkbox visibility follows the new mode.
        notifyDataSetChanged();
    }

    /**
     * 设置选中下载视频
     */
    public void setSelectVideoItems(List<String> list) {
        // Null or empty input leaves the selection empty; otherwise the IDs are copied into the
        // adapter's own list.
        mSelectedVideoList.clear();
        if (list != null && list.size() > 0) {
            mSelectedVideoList.addAll(list);
        }
        notifyDataSetChanged();
    }

}
