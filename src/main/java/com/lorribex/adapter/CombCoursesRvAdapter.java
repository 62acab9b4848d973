/*
 * Shows one combination's courses in a horizontal RecyclerView, each item with an image, a name
 * and a join icon. addItems replaces the list and redraws. Each image click reports that course's
 * ProductId to the listener set with setOnItemCombGvClickLitener; the listener is called without a
 * null check, so it must be set before any click.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorribex.R;
import com.lorribex.entity.CourseDetail;
import com.lorribex.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class CombCoursesRvAdapter extends RecyclerView.Adapter<CombCoursesRvAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CourseDetail.CrouseListBean> mDataSource;

    private ItemViewClickEvent mItemCombGvClickEvent;

    public CombCoursesRvAdapter(Context ctx) {
        this.mContext = ctx;
        this.mLayoutInflater = LayoutInflater.from(ctx);
        this.mDataSource = new ArrayList<>();
    }

    public void setOnItemCombGvClickLitener(ItemViewClickEvent itemClickEvent) {
        this.mItemCombGvClickEvent = itemClickEvent;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.item_comb_img)
        ImageView mGvImg;

        @InjectView(R.id.item_comb_name)
        TextView mGvName;

        @InjectView(R.id.item_comb_icon)
        ImageView mGvIcon;

        public ViewHolder(View view) {
            super(view);
            // Fills the @InjectView fields through the generated injector, so the item layout must
            // contain all three ids.
            ButterKnife.inject(this, view);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comb_recyclerview, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final CourseDetail.CrouseListBean p = mDataSource.get(i);

        viewHolder.mGvName.setText(p.ProductName);

        // The icon follows position: the first item gets the equal drawable, middle items get
        // plus, and the last hides the icon. Three items give equal, plus, none; a single item
        // counts as first and shows equal.
        if (i == 0) {
            viewHolder.mGvIcon.setVisibility(View.VISIBLE);
            viewHolder.mGvIcon.setImageResource(R.drawable.equal);
        } else {

            if (i == mDataSource.size() - 1) {
                viewHolder.mGvIcon.setVisibility(View.GONE);

            } else {
                viewHolder.mGvIcon.setVisibility(View.VISIBLE);
                viewHolder.mGvIcon.setImageResource(R.drawable.plus);

            }
        }

        ImageOptions.showLoaderImage(mContext, p.image, viewHolder.mGvImg);
        // p is final, so the listener reports the course bound at this position. Rebinding the
        // holder replaces the listener.
        viewHolder.mGvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemCombGvClickEvent.onItemClick(view, p.ProductId);
            }
        });

    }

    public void addItems(List<CourseDetail.CrouseListBean> ProductList) {
        // Null or empty input keeps the current items and skips the redraw.
        if (ProductList == null || ProductList.isEmpty()) {
            return;
        }

        if (ProductList.size() > 0) {
            this.clearAll();
            this.mDataSource.addAll(ProductList);
        }

        this.notifyDataSetChanged();

    }

    /**
     * Does not notify the RecyclerView, so a caller that clears on its own must notify afterwards.
     */
    public void clearAll() {
        mDataSource.clear();
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }


    public interface ItemViewClickEvent {
        public void onItemClick(View itemView, String id);
    }

}
