/*
 * Shows recommended courses in a RecyclerView from a list the adapter owns, which is replaced
 * wholesale through addItems. Each holder inflates item_courses_recommend once, and every bind
 * fills in the name and hands the cover URL to ImageOptions.showLoaderImage. Row taps go to the
 * ItemViewClickEvent, so setOnItemClickLitener must be called before any row can be tapped,
 * because the click handler calls the listener directly.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.MineCourses;
import com.lorribex.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of recommended courses on the Mine tab: cover and name. A tap reports the
 * course's ProductId.
 */
public class CoursesRecommedAdapter extends RecyclerView.Adapter<CoursesRecommedAdapter.ViewHolder> {

    public interface ItemViewClickEvent {
        void onItemClick(View view, String id);
    }

    private Context mContext;
    private ItemViewClickEvent mItemClickEvent;
    /**
     * Owned by the adapter: addItems copies the elements in, so later changes to the caller's list
     * do not reach the screen until addItems runs again.
     */
    private List<MineCourses.LsRecommendlistBean> mListData = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mRecommendImg;
        TextView mRecommendName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder here, not on every bind.
            mRecommendImg = (ImageView) itemView.findViewById(R.id.item_recommend_img);
            mRecommendName = (TextView) itemView.findViewById(R.id.item_recommend_name);
        }
    }

    public CoursesRecommedAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickLitener(ItemViewClickEvent itemClickEvent) {
        mItemClickEvent = itemClickEvent;
    }

    /**
     * Replaces all data (called for cached data, then again for the server reply); null or empty
     * input keeps the current list.
     */
    public void addItems(List<MineCourses.LsRecommendlistBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Cleared before adding, so the second call with the server reply replaces the cached rows
        // instead of appending to them.
        mListData.clear();
        mListData.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so its layout params apply, with attachToRoot false because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_courses_recommend, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Final so the click listener below captures this bind's course.
        final MineCourses.LsRecommendlistBean p = mListData.get(position);
        viewHolder.mRecommendName.setText(p.ProductName);
        ImageOptions.showLoaderImage(mContext, p.Image, viewHolder.mRecommendImg);
        // Set on every bind so a recycled holder reports its current course.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickEvent.onItemClick(v, p.ProductId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }
}
