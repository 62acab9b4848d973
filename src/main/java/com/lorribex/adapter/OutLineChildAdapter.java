/*
 * Backs an expandable list of course outline entries: each element of mChilds is a group titled by
 * its chapterName, and the items of its CharpterList are that group's child rows. A child row
 * shows the minChapter text, a progress circle and connector line (only when the course is
 * bought), and a play icon whose image depends on the bought flag and the row's isFree text. The
 * circle is filled when the row's uuRowId appears in the seen list. Tapping the play icon passes
 * the row's uuRowId, name and isFree to the ItemBtnClickListener, so setOnItemBtnClickLitener must
 * be called before any play icon can be tapped. The lists passed to the constructor are kept by
 * reference, not copied.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.CourseOutLine;
import com.lorribex.util.Utils;

import java.util.List;

/**
 * Description: 目录Child
 */
public class OutLineChildAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Groups of the list; element i is group i and its CharpterList supplies that group's
     * children.
     */
    private List<CourseOutLine.CourseListBean.OutlineListBean> mChilds;
    private List<String> mSeenPartList; /**<---------已经学习的分段id---------*/
    private boolean mIsBuy = false; /**<---------已购买标识---------*/
    private ItemBtnClickListener mItemBtnClickListener; /**<---------按钮事件回调接口---------*/

    public OutLineChildAdapter(Context context, List<CourseOutLine.CourseListBean.OutlineListBean> childs,
                               List<String> seenPartList, boolean isBuy) {
        this.mContext = context;
        this.mChilds = childs;
        this.mSeenPartList = seenPartList;
        this.mIsBuy = isBuy;
    }

    /**
     * setOnItemBtnClickLitener
     * <p/>
     * @param itemClickEvent 点击事件
     */
    public void setOnItemBtnClickLitener(ItemBtnClickListener itemClickEvent) {
        // Must be set before a play icon is tapped, because the click handler in getChildView
        // calls this listener directly.
        this.mItemBtnClickListener = itemClickEvent;
    }

    /**
     * A null or empty CharpterList counts as zero children, so that group expands to nothing.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        //获取节下的章的数目
        return mChilds.get(groupPosition).CharpterList != null && !mChilds.get(groupPosition).CharpterList.isEmpty() ?
                mChilds.get(groupPosition).CharpterList.size() : 0;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Returns "" when the group's chapter list is empty; otherwise it returns the same
        // minChapter text as getMinChapter.
        return mChilds.get(groupPosition) != null && mChilds.get(groupPosition).CharpterList.size() > 0 ?
                mChilds.get(groupPosition).CharpterList.get(childPosition).minChapter : "";
    }

    /**
     * getuuRowId
     * <p/>
     * @param groupPosition 组
     * @param childPosition 子
     * @return 返回uuRowId
     */
    public String getuuRowId(int groupPosition, int childPosition) {
        // The uuRowId is the key looked up in mSeenPartList and the first value sent to the click
        // listener.
        return mChilds.get(groupPosition) != null && mChilds.get(groupPosition).CharpterList.size() > 0 ?
                mChilds.get(groupPosition).CharpterList.get(childPosition).uuRowId : "";
    }

    /**
     * getMinChapter
     * <p/>
     * @param groupPosition 组
     * @param childPosition 子
     * @return 返回 name
     */
    public String getMinChapter(int groupPosition, int childPosition) {
        return mChilds.get(groupPosition) != null && mChilds.get(groupPosition).CharpterList.size() > 0 ?
                mChilds.get(groupPosition).CharpterList.get(childPosition).minChapter : "";
    }

    /**
     * getIsFree
     * <p/>
     * @param groupPosition 组
     * @param childPosition 子
     * @return 返回isFree
     */
    public String getIsFree(int groupPosition, int childPosition) {
        // isFree is text, not a boolean; getChildView treats only "true" (in any letter case) as
        // free.
        return mChilds.get(groupPosition) != null && mChilds.get(groupPosition).CharpterList.size() > 0 ?
                mChilds.get(groupPosition).CharpterList.get(childPosition).isFree : "";
    }

    /**
     * Child ids are plain positions, so two groups share ids 0, 1, 2 and so on; hasStableIds
     * returns false to match.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        // Inflates the row layout only when there is no recycled view, and keeps the looked-up
        // child views in the tag so later bindings skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_outline_child_child, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder); // 绑定ViewHolder对象
        } else {
            childHolder = (ChildHolder) convertView.getTag(); // 取出ViewHolder对象
        }
        // Values are read once into final locals so the click listener created below carries this
        // row's data, not whatever the recycled view shows later.
        final String uuRowId = getuuRowId(groupPosition, childPosition);
        final String chapterName = getMinChapter(groupPosition, childPosition);
        final String isFree = getIsFree(groupPosition, childPosition);
        childHolder.mChildChildTv.setText(getChild(groupPosition, childPosition)); // 设置节点item名称

        // INVISIBLE, not GONE, keeps the circle's space, so row text stays aligned whether or not
        // the course is bought; the line's visibility is left untouched in this branch.
        if (!mIsBuy) {
            childHolder.mChildChildCircle.setVisibility(View.INVISIBLE);
        } else {
            childHolder.mChildChildCircle.setVisibility(View.VISIBLE);
            // A group with one row has no neighbour to connect to, so the line is hidden. Every
            // multi-row branch sets VISIBLE again, because a recycled view may still carry GONE
            // from a single-row group.
            if (getChildrenCount(groupPosition) == 1) {
                childHolder.mChildChildLine.setVisibility(View.GONE);
            } else {
                // For multi-row groups, the first row passes 60 as the second argument and the
                // last row passes it as the fourth. Middle rows reset the margins to 0.
                if (childPosition == 0) {
                    childHolder.mChildChildLine.setVisibility(View.VISIBLE);
                    Utils.restViewMargin(childHolder.mChildChildLine, 0, 60, 0, 0);
                } else if (childPosition == getChildrenCount(groupPosition) - 1) {
                    childHolder.mChildChildLine.setVisibility(View.VISIBLE);
                    Utils.restViewMargin(childHolder.mChildChildLine, 0, 0, 0, 60);
                } else {
                    childHolder.mChildChildLine.setVisibility(View.VISIBLE);
                    Utils.restViewMargin(childHolder.mChildChildLine, 0, 0, 0, 0);
                }
            }
            // A null seen list is treated as nothing studied, so every circle shows empty.
            if (mSeenPartList != null && mSeenPartList.contains(uuRowId)) { // 当前字段是已学习
                childHolder.mChildChildCircleImg.setImageResource(R.drawable.circle_full);
            } else {
                childHolder.mChildChildCircleImg.setImageResource(R.drawable.circle_empty);
            }
        }

        // The locked icon appears only when the course is not bought and the row is not free. For
        // example, mIsBuy false with isFree "TRUE" gives played_0, and mIsBuy false with isFree ""
        // gives unplay_0. Once bought, every row gets played_0.
        if (!mIsBuy && !isFree.equalsIgnoreCase("true")) { // 未购买并且不是免费Item
            childHolder.mChildChildPlay.setImageResource(R.drawable.unplay_0);
        } else {
            childHolder.mChildChildPlay.setImageResource(R.drawable.played_0);
        }
        // 设置按钮点击事件
        childHolder.mChildChildPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemBtnClickListener.onItemBtnClick(view, uuRowId, chapterName, isFree);
            }
        });

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // An empty or null list yields null instead of an index error.
        return mChilds != null && mChilds.size() > 0 ? mChilds.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        // A null list is shown as an empty outline.
        return mChilds != null ? mChilds.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_outline_child_group, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder); // 绑定ViewHolder对象
        } else {
            groupHolder = (GroupHolder) convertView.getTag(); // 取出ViewHolder对象
        }
        // The group title comes from the entry's chapterName; its child rows use the minChapter of
        // each CharpterList item.
        groupHolder.mChildGroupTv.setText(mChilds.get(groupPosition).chapterName); // 设置节点item名称

        // The arrow image tracks the state the list passes in, so it flips on each expand or
        // collapse without extra state here.
        if (isExpanded) { //展开
            groupHolder.mChildGroupExpCol.setImageResource(R.drawable.collapse_1);
        } else {
            groupHolder.mChildGroupExpCol.setImageResource(R.drawable.expansion_1);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Description: ChildHolder
     */
    class ChildHolder {
        private RelativeLayout mChildChildCircle;
        private View mChildChildLine;
        private ImageView mChildChildCircleImg;
        private TextView mChildChildTv;
        private ImageView mChildChildPlay;

        public ChildHolder(View v) {
            mChildChildCircle = (RelativeLayout) v.findViewById(R.id.item_child_child_circle);
            mChildChildLine = v.findViewById(R.id.item_cc_line);
            mChildChildCircleImg = (ImageView) v.findViewById(R.id.cc_progress_circle);
            mChildChildTv = (TextView) v.findViewById(R.id.item_child_child_text);
            mChildChildPlay = (ImageView) v.findViewById(R.id.item_child_child_play);
        }
    }

    /**
     * Description: GroupHolder
     */
    class GroupHolder {
        /**
         * Caches the group row's views; getGroupView sets the title and the expand icon.
         */
        private LinearLayout mChildGroupLayout;
        private TextView mChildGroupTv;
        private ImageView mChildGroupExpCol;

        public GroupHolder(View v) {
            mChildGroupLayout = (LinearLayout) v.findViewById(R.id.item_child_group_layout);
            mChildGroupTv = (TextView) v.findViewById(R.id.item_child_group_text);
            mChildGroupExpCol = (ImageView) v.findViewById(R.id.item_child_group_expcol);
        }
    }

    /*--------------------------------- 事件回调接口 -------------------------------------*/

    /**
     * Description: ItemBtnClickListener 事件回调接口
     */
    public interface ItemBtnClickListener {

        /**
         * Receives the play-icon tap with the row's id, chapter name and isFree text exactly as
         * read from the data.
         */
        void onItemBtnClick(View v, final String uuRowId, final String chapterName, final String isFree);

    }

}
