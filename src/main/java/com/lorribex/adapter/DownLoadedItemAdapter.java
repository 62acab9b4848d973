/*
 * Lists one course's downloaded videos as groups of sections, each with a child list. addItems
 * copies the groups in, while setEditMode and setSelectVideoItems only change how rows render.
 * getGroupView opens each group the first time it is bound after addItems. getChildView binds the
 * title, the formatted time and size, and a checkbox shown only in edit mode. One click handler
 * per row checks mIsEditMode when it fires, sending the tap to ItemViewCheckEvent in edit mode and
 * to ItemViewClickEvent otherwise, so the listener for each mode must be set before that mode is
 * used.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.DownLoadedItem;
import com.lorribex.util.DownLoadUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloaded videos of one course, grouped by section (second_title). Outside edit mode a child
 * tap opens the video; in edit mode it toggles the child's checkbox, whose state comes from the
 * selected id list.
 */
public class DownLoadedItemAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * A copy: the activity clears and refills its own list on a worker thread.
     */
    private List<DownLoadedItem> mItems = new ArrayList<>();
    /**
     * Held by reference, so contains() sees the activity's latest ids; each call is a linear scan.
     */
    private List<String> mSelectVideoIds = new ArrayList<>();
    /**
     * Read when a tap happens, not when the row is bound, so a tap acts on the current mode.
     */
    private boolean mIsEditMode = false;
    /**
     * Groups already opened once since the last addItems; each group opens by itself only once,
     * so the user can still close it.
     */
    private Set<Integer> mAutoExpanded = new HashSet<>();
    private ItemViewClickEvent mItemClickEvent;
    private ItemViewCheckEvent mItemCheckEvent;

    public DownLoadedItemAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickLitener(ItemViewClickEvent itemClickEvent) {
        this.mItemClickEvent = itemClickEvent;
    }

    public void setOnItemCheckListener(ItemViewCheckEvent itemCheckEvent) {
        this.mItemCheckEvent = itemCheckEvent;
    }

    /**
     * Clearing mAutoExpanded lets the groups of the new data open on their own again. Example:
     * after a reload with 3 groups, positions 0, 1 and 2 each expand once when first drawn.
     */
    public void addItems(List<DownLoadedItem> items) {
        mItems.clear();
        mItems.addAll(items);
        mAutoExpanded.clear();
        notifyDataSetChanged();
    }

    /**
     * The redraw shows or hides every row's checkbox.
     */
    public void setEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        notifyDataSetChanged();
    }

    /**
     * Kept by reference; the activity calls this after every change to its list.
     */
    public void setSelectVideoItems(List<String> videoIds) {
        mSelectVideoIds = videoIds;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child list must be non-null.
        return mItems.get(groupPosition).child.size();
    }

    @Override
    public DownLoadedItem getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    @Override
    public DownLoadedItem.ChildBean getChild(int groupPosition, int childPosition) {
        return mItems.get(groupPosition).child.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_outline_child_group, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.mGroupText.setText(getGroup(groupPosition).second_title);
        groupHolder.mGroupExpCol.setImageResource(isExpanded ? R.drawable.collapse_1
                : R.drawable.expansion_1);

        // Opens each new group once. Posted, because expanding changes the list while it is
        // being laid out.
        if (mAutoExpanded.add(groupPosition) && !isExpanded && parent instanceof ExpandableListView) {
            // Reached only when add() returned true, but add() runs first, so a position is also
            // recorded when its group is already open or the parent is not an ExpandableListView,
            // and it is not tried again until the next addItems.
            final ExpandableListView listView = (ExpandableListView) parent;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // The data can shrink before the posted task runs. Example: with 4 groups
                    // bound, an addItems with 2 groups would skip a pending expand of position 3
                    // rather than expand a missing group.
                    if (groupPosition < getGroupCount()) {
                        listView.expandGroup(groupPosition);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_downloaded_video_child, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        final DownLoadedItem.ChildBean video = getChild(groupPosition, childPosition);
        childHolder.mChildTitle.setText(video.three_title);
        // video_time is passed to DownLoadUtils for display.
        childHolder.mChildTime.setText(DownLoadUtils.getFormatVideoTime(mContext, video.video_time));
        // total_size is stored as text and must hold a decimal integer, or Long.parseLong throws
        // NumberFormatException during the bind.
        childHolder.mChildSize.setText(DownLoadUtils.bytes2kb(Long.parseLong(video.total_size)));
        // GONE outside edit mode, so the title takes the full width.
        childHolder.mChildCheck.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        // Set on every bind because rows are recycled; the state comes only from the id list.
        childHolder.mChildCheck.setChecked(mSelectVideoIds.contains(video.video_id));

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsEditMode) {
                    // The new state comes from the id list; the activity updates the list and
                    // calls setSelectVideoItems, which redraws the box.
                    mItemCheckEvent.onItemCheck(video.video_id,
                            !mSelectVideoIds.contains(video.video_id));
                } else {
                    // Outside edit mode a tap opens the video, passing its id and title.
                    mItemClickEvent.onItemClick(video.video_id, video.three_title);
                }
            }
        };
        // The row and its box share one handler, so both taps lead to the same action.
        convertView.setOnClickListener(click);
        childHolder.mChildCheck.setOnClickListener(click);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        private TextView mGroupText;
        private ImageView mGroupExpCol;

        public GroupHolder(View v) {
            mGroupText = (TextView) v.findViewById(R.id.item_child_group_text);
            mGroupExpCol = (ImageView) v.findViewById(R.id.item_child_group_expcol);
        }
    }

    class ChildHolder {
        private CheckBox mChildCheck;
        private TextView mChildTitle;
        private TextView mChildTime;
        private TextView mChildSize;

        public ChildHolder(View v) {
            mChildCheck = (CheckBox) v.findViewById(R.id.item_downloaded_child_check);
            mChildTitle = (TextView) v.findViewById(R.id.item_downloaded_child_title);
            mChildTime = (TextView) v.findViewById(R.id.item_downloaded_child_time);
            mChildSize = (TextView) v.findViewById(R.id.item_downloaded_child_size);
        }
    }

    /*--------------------------------- 事件回调接口 -------------------------------------*/

    public interface ItemViewClickEvent {
        /**
         * Called with the tapped video's id and title when the list is not in edit mode.
         */
        void onItemClick(String video_id, String video_title);
    }

    public interface ItemViewCheckEvent {
        /**
         * isChecked is the state the row should have next, taken from the id list.
         */
        void onItemCheck(String video_id, boolean isChecked);
    }
}
