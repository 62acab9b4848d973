/*
 * Shows the user's courses in a RecyclerView, each row with the course name, icon and completion
 * percentage, in a horizontal or vertical arrangement chosen once at construction. Callers fill it
 * through addItems, which replaces the whole list. onBindViewHolder reads one bean per position
 * and fills both the horizontal and vertical views, then shows only the set for the chosen
 * arrangement. A row tap goes to the registered ItemViewClickEvent with that course's product ID.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorribex.R;
import com.lorribex.entity.MineCourses;
import com.lorribex.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习进度列表adapter
 *
 */
public class StudyProgressAdapter extends
        RecyclerView.Adapter<StudyProgressAdapter.ViewHolder> {

    /**
     * Receives the tapped row view and the ProductId of the course bound to it.
     */
    public static interface ItemViewClickEvent {
        public void onItemClick(View itemView, String productId);
    }

    /**
     * Must be set through setOnItemClickLitener before any row is tapped, because the row click
     * handler calls it directly.
     */
    ItemViewClickEvent mItemClickEvent;

    /**
     * Backs getItemCount and onBindViewHolder; only addItems and clearAll change its contents.
     */
    List<MineCourses.LsMyCoursesBean> mListData = new ArrayList<MineCourses.LsMyCoursesBean>();

    Context mContext;

    /**
     * Fixed at construction; decides which of the two row arrangements each bind makes visible.
     */
    private boolean mIsHorizontal;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.item_prog_icon)
        ImageView mItemProgIcon;
        @InjectView(R.id.item_prog_name)
        TextView mItemProgName;
        @InjectView(R.id.item_prog_bar)
        ProgressBar mItemProgBar;
        @InjectView(R.id.item_prog_percent)
        TextView mItemProgPercent;
        @InjectView(R.id.horizontal_layout)
        LinearLayout mHorizontalLayout;
        @InjectView(R.id.vertical_layout)
        LinearLayout mVerticalLayout;
        @InjectView(R.id.item_prog_name_horizontal)
        TextView mItemProgNameHorizontal;
        @InjectView(R.id.item_prog_bar_horizontal)
        ProgressBar mItemProgBarHorizontal;
        @InjectView(R.id.item_prog_percent_horizontal)
        TextView mItemProgPercentHorizontal;
        @InjectView(R.id.item_line)
        View mItemLine;
        @InjectView(R.id.study_progress_item_layout)
        LinearLayout mStudyProgressItemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @InjectView fields through the generated view injector.
            ButterKnife.inject(this, itemView);
        }
    }

    public StudyProgressAdapter(Context context, boolean isHorizontal) {
        mContext = context;
        mIsHorizontal = isHorizontal;
    }

    public void setOnItemClickLitener(ItemViewClickEvent itemClickEvent) {
        this.mItemClickEvent = itemClickEvent;
    }

    public void clearAll() {
        // Calls no notifyDataSetChanged, so a caller using this alone must refresh the list
        // itself; addItems refreshes after refilling.
        this.mListData.clear();
    }

    /**
     * 创建新View，被LayoutManager所调用
     *
     * @param viewGroup
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_study_progress, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * 将数据与界面进行绑定的操作
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Percent must be empty or a whole-number string: empty shows progress 0 and "0%", while
        // "45" sets progress 45 and text "45%". Any other text makes Integer.parseInt throw
        // NumberFormatException.
        final MineCourses.LsMyCoursesBean p = mListData.get(position);
        viewHolder.mItemProgName.setText(p.ProductName);
        viewHolder.mItemProgBar
                .setProgress(p.Percent.isEmpty() ? 0 : Integer
                        .parseInt(p.Percent));
        viewHolder.mItemProgPercent.setText(p.Percent.isEmpty() ? "0%"
                : p.Percent + "%");

        // Both view sets are filled on every bind, so whichever set is made visible below already
        // holds this course's data.
        viewHolder.mItemProgNameHorizontal.setText(p.ProductName);
        viewHolder.mItemProgBarHorizontal
                .setProgress(p.Percent.isEmpty() ? 0 : Integer
                        .parseInt(p.Percent));
        viewHolder.mItemProgPercentHorizontal.setText(p.Percent.isEmpty() ? "0%"
                : p.Percent + "%");

        ImageOptions.showLoaderImage(mContext, p.Image, viewHolder.mItemProgIcon);

        // Horizontal rows hide the divider line and drop all padding, while vertical rows show the
        // line with 50 pixels of left and right padding. Each branch sets every affected view
        // because a recycled holder may still carry the other state.
        if (mIsHorizontal == true) {
            viewHolder.mHorizontalLayout.setVisibility(View.VISIBLE);
            viewHolder.mVerticalLayout.setVisibility(View.GONE);
            viewHolder.mItemLine.setVisibility(View.GONE);
            viewHolder.mStudyProgressItemLayout.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.mHorizontalLayout.setVisibility(View.GONE);
            viewHolder.mVerticalLayout.setVisibility(View.VISIBLE);
            viewHolder.mItemLine.setVisibility(View.VISIBLE);
            viewHolder.mStudyProgressItemLayout.setPadding(50, 0, 50, 0);
        }

        // p is final and captured, so each listener reports the product ID of the bean bound at
        // that moment; a rebind replaces the listener.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mItemClickEvent.onItemClick(v, p.ProductId);
            }
        });
    }

    public void addItems(List<MineCourses.LsMyCoursesBean> items) {
        // A null or empty list leaves the current data and sends no refresh; any other list
        // replaces the old items rather than being appended to them.
        if (items != null && items.isEmpty() == false) {
            if (items.size() > 0) {
                clearAll();
                mListData.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据的数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return mListData.size();
    }
}
