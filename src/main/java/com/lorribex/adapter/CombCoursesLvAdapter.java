/*
 * Feeds a ListView of course combinations. Each row shows one combination's name and a horizontal
 * RecyclerView that lists the combination first, followed by its part courses. addItems stores the
 * combinations and a part list for each, then puts each combination at the head of its own part
 * list; getView builds a new CombCoursesRvAdapter per row from those lists. Image clicks inside a
 * row's inner list are forwarded through mOnItemCombGvClickListener to the listener set with
 * setOnItemCtgGvClickLitener. The row count is whatever setShowCount last gave, starting at 1, not
 * the data size.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.CourseDetail;

import java.util.ArrayList;
import java.util.List;

public class CombCoursesLvAdapter extends BaseAdapter implements CombCoursesRvAdapter.ItemViewClickEvent {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CourseDetail.CrouseListBean> mBigDataSource;
    private List<List<CourseDetail.CrouseListBean>> mPartDataSource;
    private ViewHolder mViewHolder;
    private CombCoursesRvAdapter mCombCoursesRvAdapter;

    private ItemViewClickEvent mItemCtgGvClickEvent;

    /**
     * Row count reported to the ListView. Every row i that is shown needs an entry at index i in
     * both mBigDataSource and mPartDataSource.
     */
    private int mShowCount = 1;

    public CombCoursesLvAdapter(Context ctx) {
        mContext = ctx;
        mLayoutInflater = LayoutInflater.from(ctx);
        mBigDataSource = new ArrayList<>();
        mPartDataSource = new ArrayList<>();
    }

    public void setOnItemCtgGvClickLitener(ItemViewClickEvent itemGvClickEvent) {
        this.mItemCtgGvClickEvent = itemGvClickEvent;
    }

    /**
     * Forwards inner-list clicks without a null check, so the outer listener must be set before
     * any course image is tapped.
     */
    CombCoursesRvAdapter.ItemViewClickEvent mOnItemCombGvClickListener = new CombCoursesRvAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(View itemView, String id) {
            mItemCtgGvClickEvent.onItemClick(itemView, id);

        }
    };

    @Override
    public void onItemClick(View itemView, String id) {

    }

    public class ViewHolder {
        TextView mItemCombTitle;
        RecyclerView mItemCombCourse;
    }

    @Override
    public int getCount() {
        return mShowCount;
    }

    @Override
    public CourseDetail.CrouseListBean getItem(int i) {
        return mBigDataSource.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_comb_listview, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mItemCombTitle = (TextView) view.findViewById(R.id.item_comb_title);
            mViewHolder.mItemCombCourse = (RecyclerView) view.findViewById(R.id.item_comb_course);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        mViewHolder.mItemCombTitle.setText(mBigDataSource.get(i).ProductName);

        // A fresh inner adapter on each bind means a recycled row never keeps the previous row's
        // courses or click listener.
        mCombCoursesRvAdapter = new CombCoursesRvAdapter(mContext);
        mViewHolder.mItemCombCourse.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mViewHolder.mItemCombCourse.setLayoutManager(linearLayoutManager);
        mViewHolder.mItemCombCourse.setAdapter(mCombCoursesRvAdapter);
        mCombCoursesRvAdapter.setOnItemCombGvClickLitener(mOnItemCombGvClickListener);


        mCombCoursesRvAdapter.addItems(mPartDataSource.get(i));

        return view;
    }

    public void addItems(List<CourseDetail.CrouseListBean> bigList, List<List<CourseDetail.CrouseListBean>> partList) {
        // A null list leaves everything unchanged. An empty one skips replacing the combinations
        // but still processes partList, which must not be null.
        if (bigList == null || bigList.size() < 0) {
            return;
        }

        if (bigList.size() > 0) {
            mBigDataSource.clear();
            mBigDataSource.addAll(bigList);
        }

        // Each part list is copied, so the head insertion below changes only the adapter's lists
        // and not the caller's. An empty partList keeps the old parts.
        if(partList.size() > 0) {
            mPartDataSource.clear();
            for (List<CourseDetail.CrouseListBean> part : partList) {
                mPartDataSource.add(new ArrayList<>(part));
            }
        }

        // put each combination's own entry in front of its part courses
        for (int i = 0; i <partList.size(); i++) {
            // This inserts into the adapter's copies of the part lists just given, once each.
            // Example: two big entries and three part lists give only the first two part lists a
            // head entry.
            if(i < mBigDataSource.size())
                mPartDataSource.get(i).add(0,mBigDataSource.get(i));
        }

        this.notifyDataSetChanged();
    }


    public interface ItemViewClickEvent {
        public void onItemClick(View itemView, String id);
    }

    /**
     * Rows appear only once the count is set. For example, addItems with three combinations still
     * shows one row until setShowCount(3) is called.
     */
    public void setShowCount(int size) {
        mShowCount = size;
        this.notifyDataSetChanged();
    }
}
