/*
 * Shows downloaded courses from a database cursor in a RecyclerView, one row per first title, with
 * a cover image, the title and a downloaded-over-total course count. Column positions are looked
 * up by name into fields, in the constructor, on changeCursor and again on every bind. In normal
 * mode a row tap reports its first title. In edit mode a tap or a checkbox click reports the title
 * with its new checked state. Checkmarks come only from the list last passed to
 * setSelectVideoItems, not from the clicks.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.util.ImageOptions;
import com.lorribex.util.SqlUtils;
import com.lorribex.view.AbstractRecycleCursorAdapter;
import com.lorribex.view.SupportRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载视频列表adapter
 *
 */
public class VideoDownLoadedAdapter extends AbstractRecycleCursorAdapter {

    /**
     * Column positions of cover, first_title and total_count in the cursor; they keep their
     * previous values whenever getDownLoadedIndices is given a null or closed cursor.
     */
    private int mCorverIndex;
    private int mFirstTitleIndex;
    private int mTotalCountIndex;

    public static interface ItemViewClickEvent {
        public void onItemClick(String firstTitle);
    }

    public static interface ItemViewCheckEvent {
        public void onItemCheck(String firstTitle, boolean isChecked);
    }

    private LayoutInflater mInfalter;
    ItemViewClickEvent mItemClickEvent;
    ItemViewCheckEvent mItemCheckEvent;

    /**
     * Set by setEditMode; read at bind time to show or hide the checkbox, and at click time to
     * choose between opening and selecting.
     */
    private boolean mIsEditMode = false;

    private boolean mIsHorizontal;

    /**
     * First titles of the rows to show as checked; replaced as a whole by setSelectVideoItems.
     */
    private List<String> mSelectedVideoList;

    public void setOnItemClickLitener(ItemViewClickEvent itemClickEvent) {
        this.mItemClickEvent = itemClickEvent;
    }

    public void setOnItemCheckListener(ItemViewCheckEvent itemCheckEvent) {
        this.mItemCheckEvent = itemCheckEvent;
    }

    public VideoDownLoadedAdapter(Context context, Cursor c, boolean isHorizontal) {
        super(context, c);
        mInfalter = LayoutInflater.from(context);
        mIsHorizontal = isHorizontal;
        mSelectedVideoList = new ArrayList<String>();

        // Looks up the columns now so the index fields are set before the first bind; a null or
        // closed cursor leaves them at 0.
        getDownLoadedIndices(c);
    }

    /**
     * 获取下载简要信息列的 cursor 索引
     *
     * @param cursor
     */
    private void getDownLoadedIndices(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so every
        // cursor reaching here must select cover, first_title and total_count.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        mCorverIndex = cursor.getColumnIndexOrThrow("cover");
        mFirstTitleIndex = cursor.getColumnIndexOrThrow("first_title");
        mTotalCountIndex = cursor.getColumnIndexOrThrow("total_count");
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // A null or closed cursor is ignored and the currently bound cursor stays; otherwise the
        // indices are refreshed before the base class takes the new cursor.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        getDownLoadedIndices(cursor);
        super.changeCursor(cursor);
    }

    /**
     * 绑定 view holder
     *
     * @param holder
     * @param cursor
     */
    @Override
    public void onBindViewHolder(SupportRecyclerView.SupportViewHolder holder, Cursor cursor) {
        // Recomputes the column positions from the cursor being bound, so this bind does not
        // depend on the cached values.
        getDownLoadedIndices(cursor);
        final ViewHolder vh = (ViewHolder) holder;
        final String first_title = cursor.getString(mFirstTitleIndex);
        // Joins the downloaded count that SqlUtils gives for this title with the cursor's
        // total_count, each followed by the R.string.course text; for 3 of 10 that is "3", the
        // course text, "/10" and the course text again.
        String totalCount = SqlUtils.getDownLoadCount(mContext, first_title)
                + mContext.getString(R.string.course)
                + "/"
                + cursor.getString(mTotalCountIndex)
                + mContext.getString(R.string.course);
        vh.mFirstTitleText.setText(first_title);
        vh.mFirstTitleTextBelow.setText(first_title);
        vh.mCountText.setText(totalCount);
        // A null or empty cover column shows the bundled default drawable instead of starting an
        // image load.
        if (cursor.getString(mCorverIndex) != null && !cursor.getString(mCorverIndex).isEmpty()) {
            ImageOptions.showLoaderImage(mContext, cursor.getString(mCorverIndex), vh.mVideoIcon);
        } else {
            vh.mVideoIcon.setImageResource(R.drawable.default_320_180);
        }

        // Horizontal rows hide the vertical block and the divider, show the title below the image
        // and drop all padding; vertical rows do the reverse, with 50 pixels of left and right
        // padding.
        if (mIsHorizontal == true) {
            vh.mVerticalLayout.setVisibility(View.GONE);
            vh.mFirstTitleTextBelow.setVisibility(View.VISIBLE);
            vh.mDiv.setVisibility(View.GONE);
            vh.mDownLoadedRootLayout.setPadding(0, 0, 0, 0);
        } else {
            vh.mVerticalLayout.setVisibility(View.VISIBLE);
            vh.mFirstTitleTextBelow.setVisibility(View.GONE);
            vh.mDiv.setVisibility(View.VISIBLE);
            vh.mDownLoadedRootLayout.setPadding(50, 0, 50, 0);
        }

        // Reads mIsEditMode when tapped, not when bound; both the click and check listeners must
        // be registered before a tap, since they are called directly.
        vh.mDownLoadedItemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsEditMode) {
                    mItemClickEvent.onItemClick(first_title);
                } else {
                    // Toggles the checkbox first, so the state reported to the listener is the new
                    // one.
                    vh.mDownLoadedCheckBox.setChecked(!vh.mDownLoadedCheckBox.isChecked());
                    mItemCheckEvent.onItemCheck(first_title, vh.mDownLoadedCheckBox.isChecked());
                }
            }
        });

        if (mIsEditMode) {
            vh.mDownLoadedCheckBox.setVisibility(View.VISIBLE);
        } else {
            vh.mDownLoadedCheckBox.setVisibility(View.GONE);
        }

        // Set on every bind from the selection list, because a reused holder may still show
        // another row's checkmark.
        if (mSelectedVideoList.contains(first_title)) {
            vh.mDownLoadedCheckBox.setChecked(true);
        } else {
            vh.mDownLoadedCheckBox.setChecked(false);
        }

        // A CheckBox has already toggled itself when its click listener runs, so isChecked here
        // holds the new state.
        vh.mDownLoadedCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mItemCheckEvent.onItemCheck(first_title, vh.mDownLoadedCheckBox.isChecked());
            }
        });
    }

    /**
     * 设置是否为编辑模式
     *
     * @param isEditMode
     */
    public void setEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        // Rebinds every row so checkbox visibility and tap behaviour follow the new mode.
        notifyDataSetChanged();
    }

    /**
     * 设置选中视频
     *
     * @param list
     */
    public void setSelectVideoItems(List<String> list) {
        // Clears first, so null or empty input leaves nothing selected; other items are copied
        // into the adapter's own list.
        mSelectedVideoList.clear();
        if (list != null && list.size() > 0) {
            mSelectedVideoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public SupportRecyclerView.SupportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInfalter.inflate(R.layout.item_videos_downloaded, parent, false));
    }

    /**
     * Finds its views once with findViewById when created, so binding only sets their content.
     */
    class ViewHolder extends SupportRecyclerView.SupportViewHolder {
        LinearLayout mDownLoadedRootLayout;
        LinearLayout mDownLoadedItemLayout;
        CheckBox mDownLoadedCheckBox;
        ImageView mVideoIcon;
        TextView mFirstTitleText;
        TextView mFirstTitleTextBelow;
        TextView mCountText;
        RelativeLayout mVerticalLayout;
        View mDiv;

        public ViewHolder(View itemView) {
            super(itemView);
            mDownLoadedRootLayout = (LinearLayout) itemView.findViewById(R.id.download_root_layout);
            mDownLoadedItemLayout = (LinearLayout) itemView
                    .findViewById(R.id.downloaded_item_layout);
            mDownLoadedCheckBox = (CheckBox) itemView.findViewById(R.id.item_downloaded_check);
            mVideoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
            mFirstTitleText = (TextView) itemView.findViewById(R.id.first_title_text);
            mFirstTitleTextBelow = (TextView) itemView
                    .findViewById(R.id.first_title_text_below);
            mCountText = (TextView) itemView.findViewById(R.id.count_text);
            mVerticalLayout = (RelativeLayout) itemView.findViewById(R.id.vertical_layout);
            mDiv = itemView.findViewById(R.id.item_downloaded_div);
        }
    }
}
