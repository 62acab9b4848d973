package com.lorribex.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.CourseOutLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 目录Parent
 * First level of the course outline: one group per course. Each group has a single child that
 * holds a nested, fully measured ExpandableListView with that course's chapters and sections
 * (OutLineChildAdapter). Play-button taps in the nested lists are forwarded to the listener.
 */
public class OutLineParentAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<CourseOutLine.CourseListBean> mCourses = new ArrayList<>();
    /**
     * One child adapter per course, index for index with mCourses. Rebuilt on every
     * addParentItems, because OutLineChildAdapter fixes isBuy at construction.
     */
    private List<OutLineChildAdapter> mChildAdapters = new ArrayList<>();
    private OnChildTreeViewClickListener mChildTreeViewClickListener;

    public OutLineParentAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener listener) {
        this.mChildTreeViewClickListener = listener;
    }

    /**
     * Replaces all courses. seenPartList may be null (nothing watched yet).
     */
    public void addParentItems(List<CourseOutLine.CourseListBean> courses, List<String> seenPartList,
                               boolean isBuy) {
        mCourses.clear();
        mCourses.addAll(courses);
        mChildAdapters.clear();
        for (int i = 0; i < mCourses.size(); i++) {
            OutLineChildAdapter childAdapter = new OutLineChildAdapter(mContext,
                    mCourses.get(i).OutlineList, seenPartList, isBuy);
            childAdapter.setOnItemBtnClickLitener(mItemBtnClickListener);
            mChildAdapters.add(childAdapter);
        }
        notifyDataSetChanged();
    }

    private OutLineChildAdapter.ItemBtnClickListener mItemBtnClickListener
            = new OutLineChildAdapter.ItemBtnClickListener() {
        @Override
        public void onItemBtnClick(View v, String uuRowId, String chapterName, String isFree) {
            mChildTreeViewClickListener.onItemBtnClickPosition(uuRowId, chapterName, isFree);
        }
    };

    @Override
    public int getGroupCount() {
        return mCourses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The single child is the nested chapter list.
        return 1;
    }

    @Override
    public CourseOutLine.CourseListBean getGroup(int groupPosition) {
        return mCourses.get(groupPosition);
    }

    @Override
    public OutLineChildAdapter getChild(int groupPosition, int childPosition) {
        return mChildAdapters.get(groupPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_outline_child_group, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.mParentGroupTv.setText(getGroup(groupPosition).ProductName);
        groupHolder.mParentGroupExpCol.setImageResource(isExpanded ? R.drawable.collapse_1
                : R.drawable.expansion_1);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_outline_parent_child, null);
        }
        ExpandableListView childListView = (ExpandableListView) convertView
                .findViewById(R.id.item_parent_child_list);
        // Setting the same adapter again would collapse the chapters the user opened, so it is
        // only set when this row shows another course (or new data).
        OutLineChildAdapter childAdapter = getChild(groupPosition, childPosition);
        if (childListView.getExpandableListAdapter() != childAdapter) {
            childListView.setAdapter(childAdapter);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The nested list handles its own touches.
        return false;
    }

    class GroupHolder {
        private TextView mParentGroupTv;
        private ImageView mParentGroupExpCol;

        public GroupHolder(View v) {
            mParentGroupTv = (TextView) v.findViewById(R.id.item_child_group_text);
            mParentGroupExpCol = (ImageView) v.findViewById(R.id.item_child_group_expcol);
        }
    }

    /**
     * Nested chapter list, measured to its full height so it shows every row inside the outer
     * list without scrolling. Used from item_outline_parent_child.
     */
    public static class FullHeightExpandableListView extends ExpandableListView {

        public FullHeightExpandableListView(Context context) {
            super(context);
        }

        public FullHeightExpandableListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    /*--------------------------------- 事件回调接口 -------------------------------------*/

    public interface OnChildTreeViewClickListener {

        void onItemBtnClickPosition(String uuRowId, String chapterName, String isFree);
    }
}
