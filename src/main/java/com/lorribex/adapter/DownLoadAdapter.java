/*
 * Backs the chapter picker: addRegularItems supplies parallel lists of group titles and section
 * lists, setAllExistVideoItems supplies the ids to treat as downloaded, and setSelectVideoItems
 * shares the activity's selection list. getChildView uses those three to choose each row's state.
 * A tap reports the desired new state to ItemCheckedListener, and the redraw follows once the
 * activity edits its list and calls setSelectVideoItems again. The listener must be set before any
 * row that can still be picked is tapped.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.CourseOutLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Chapter picker of the download panel on the course page. Group i is course name i, its children
 * are that course's sections. Sections already in the download table show as downloaded and
 * cannot be checked; the others show checked when their id is in the selection.
 */
public class DownLoadAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Group titles; index i also selects mSections.get(i).
     */
    private List<String> mCourseNames = new ArrayList<>();
    private List<List<CourseOutLine.CourseListBean.OutlineListBean.CharpterListBean>> mSections
            = new ArrayList<>();
    /**
     * Ids of videos already in the download table.
     */
    private List<String> mExistVideoIds = new ArrayList<>();
    /**
     * The activity's own selection list, read on every bind and never copied, so it is always
     * current. Each map's "video_id" is a selected section.
     */
    private List<Map<String, String>> mSelectVideoItems = new ArrayList<>();
    /**
     * Called on every tap of a row that is not downloaded; it must be set before the list is
     * shown.
     */
    private ItemCheckedListener mItemCheckedListener;

    public DownLoadAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemCheckedLitener(ItemCheckedListener listener) {
        this.mItemCheckedListener = listener;
    }

    /**
     * Copies the ids; a null list throws from addAll, so pass an empty list when nothing is
     * downloaded.
     */
    public void setAllExistVideoItems(List<String> videoIds) {
        mExistVideoIds.clear();
        mExistVideoIds.addAll(videoIds);
        notifyDataSetChanged();
    }

    /**
     * courseNames and sections must match index for index.
     */
    public void addRegularItems(List<String> courseNames,
                                List<List<CourseOutLine.CourseListBean.OutlineListBean.CharpterListBean>> sections) {
        mCourseNames.clear();
        mSections.clear();
        mCourseNames.addAll(courseNames);
        mSections.addAll(sections);
        notifyDataSetChanged();
    }

    /**
     * This notifyDataSetChanged is what redraws the checkboxes after each tap, because the adapter
     * does not change its own selection.
     */
    public void setSelectVideoItems(List<Map<String, String>> selected) {
        mSelectVideoItems = selected;
        notifyDataSetChanged();
    }

    /**
     * Linear scan of the selection for each bound row. A map with no "video_id" gives null, which
     * never equals an id, so it never matches. Example: with selection [{video_id:"a"},
     * {video_id:"b"}], isSelected("b") returns true at i = 1, and isSelected("c") returns false.
     * uuRowId must not be null.
     */
    private boolean isSelected(String uuRowId) {
        for (int i = 0; i < mSelectVideoItems.size(); i++) {
            if (uuRowId.equals(mSelectVideoItems.get(i).get("video_id"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getGroupCount() {
        // The group count comes from the names alone, so a sections list shorter than the names
        // list makes getChildrenCount throw IndexOutOfBoundsException.
        return mCourseNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mSections.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mCourseNames.get(groupPosition);
    }

    @Override
    public CourseOutLine.CourseListBean.OutlineListBean.CharpterListBean getChild(int groupPosition,
                                                                                 int childPosition) {
        return mSections.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds returns false, so the list does not keep them
        // across data changes.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout_* attributes in the XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_outline_child_group, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.mGroupText.setText(getGroup(groupPosition));
        // isExpanded comes from the list, so the icon always matches the group's real state.
        groupHolder.mGroupExpCol.setImageResource(isExpanded ? R.drawable.collapse_1
                : R.drawable.expansion_1);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_download_pick_child, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        final CourseOutLine.CourseListBean.OutlineListBean.CharpterListBean section
                = getChild(groupPosition, childPosition);
        childHolder.mChildTitle.setText(section.minChapter);
        childHolder.mChildTime.setText(section.videoTime);

        // Every branch sets every state, because rows are recycled.
        if (mExistVideoIds.contains(section.uuRowId)) {
            // INVISIBLE rather than GONE, so the hidden box keeps its space and downloaded rows
            // line up with the others. Both listeners are cleared so that a recycled row that was
            // tappable does nothing here.
            childHolder.mChildCheck.setVisibility(View.INVISIBLE);
            childHolder.mChildCheck.setChecked(false);
            childHolder.mChildDownloaded.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(null);
            childHolder.mChildCheck.setOnClickListener(null);
        } else {
            childHolder.mChildCheck.setVisibility(View.VISIBLE);
            childHolder.mChildCheck.setChecked(isSelected(section.uuRowId));
            // GONE, so the label takes no space on rows that can be picked.
            childHolder.mChildDownloaded.setVisibility(View.GONE);
            View.OnClickListener toggle = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state comes from the selection, not from the box, so a tap on the
                    // row and a tap on the box act the same. The activity updates its list and
                    // calls setSelectVideoItems, which redraws the box.
                    mItemCheckedListener.onItemChecked(String.valueOf(childPosition),
                            getGroup(groupPosition), section.uuRowId, section.minChapter,
                            section.videoTime, !isSelected(section.uuRowId));
                }
            };
            // The same listener goes on the row and on the box, so either tap toggles the same
            // way.
            convertView.setOnClickListener(toggle);
            childHolder.mChildCheck.setOnClickListener(toggle);
        }
        // The recycled view is returned with all of its state reset for this section.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as enabled, and clicks are handled by the listeners set in
        // getChildView.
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
        private TextView mChildDownloaded;

        public ChildHolder(View v) {
            mChildCheck = (CheckBox) v.findViewById(R.id.item_pick_child_check);
            mChildTitle = (TextView) v.findViewById(R.id.item_pick_child_title);
            mChildTime = (TextView) v.findViewById(R.id.item_pick_child_time);
            mChildDownloaded = (TextView) v.findViewById(R.id.item_pick_child_downloaded);
        }
    }

    /*--------------------------------- 事件回调接口 -------------------------------------*/

    public interface ItemCheckedListener {
        /**
         * childPosition is the index within its group, as text; productName is the group title;
         * isChecked is the state the row should have next, not the box's current state.
         */
        void onItemChecked(String childPosition, String productName, String uuRowId,
                           String chapterName, String videoTime, boolean isChecked);
    }
}
