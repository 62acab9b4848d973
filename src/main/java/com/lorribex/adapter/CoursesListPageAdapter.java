/*
 * Shows a paged list of courses, each with image, name, teacher, hours, validity and price.
 * addPageList appends a page and redraws, while clearPageList empties the list without redrawing,
 * so a refresh clears first and then adds the new page. Each row hides the teacher line when there
 * is no teacher name, and shows the free label instead of a price when the price is "0".
 */
package com.lorribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.CoursesListPage;
import com.lorribex.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class CoursesListPageAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds every page loaded so far, in load order, and rows index straight into it.
     */
    List<CoursesListPage> mPageList;
    private ViewHolder mViewHolder;

    public CoursesListPageAdapter(Context ctx) {
        mContext = ctx;
        mLayoutInflater = LayoutInflater.from(ctx);
        mPageList = new ArrayList<>();
    }

    public class ViewHolder {
        ImageView mPageImg;
        TextView mProductName;
        LinearLayout mTeacherLayout;
        TextView mTeacherName;
        TextView mHour;
        TextView mValid;
        TextView mPrice;
        TextView mPriceText;
    }

    @Override
    public int getCount() {
        return mPageList.size();
    }

    @Override
    public CoursesListPage getItem(int i) {
        return mPageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = mLayoutInflater.inflate(R.layout.item_course_list_page,null);
            mViewHolder = new ViewHolder();
            mViewHolder.mPageImg = (ImageView)view.findViewById(R.id.item_page_img);
            mViewHolder.mProductName = (TextView)view.findViewById(R.id.product_name);
            mViewHolder.mTeacherLayout = (LinearLayout)view.findViewById(R.id.item_teacher_layout);
            mViewHolder.mTeacherName = (TextView)view.findViewById(R.id.item_teacher_name);
            mViewHolder.mHour = (TextView)view.findViewById(R.id.item_hour);
            mViewHolder.mValid = (TextView)view.findViewById(R.id.item_valid);
            mViewHolder.mPrice = (TextView)view.findViewById(R.id.item_price);
            mViewHolder.mPriceText = (TextView)view.findViewById(R.id.iten_price_text);
            view.setTag(mViewHolder);
        } else{
            mViewHolder = (ViewHolder)view.getTag();
        }

        final CoursesListPage c = getItem(position);

        mViewHolder.mProductName.setText(c.ProductName);
        mViewHolder.mHour.setText(c.hour);
        mViewHolder.mValid.setText(c.validity);

        // teachername must not be null. An empty name hides the whole teacher line rather than
        // showing a blank name.
        if(c.teachername.isEmpty()) {
            mViewHolder.mTeacherLayout.setVisibility(View.GONE);
        } else {
            mViewHolder.mTeacherLayout.setVisibility(View.VISIBLE);
            mViewHolder.mTeacherName.setText(c.teachername);
        }

        // Only the exact text "0" counts as free, so "0.00" still shows as a price with its label.
        // price must not be null.
        if(c.price.equalsIgnoreCase("0")) {
            mViewHolder.mPriceText.setVisibility(View.GONE);
            mViewHolder.mPrice.setText(R.string.free);
        } else {
            mViewHolder.mPriceText.setVisibility(View.VISIBLE);
            mViewHolder.mPrice.setText(c.price);
        }


        ImageOptions.showLoaderImage(mContext,c.image,mViewHolder.mPageImg);

        return view;
    }

    public void addPageList(List<CoursesListPage> list) {
        // Appends without clearing, so repeated calls add up pages and keep any duplicates.
        mPageList.addAll(list);

        this.notifyDataSetChanged();
    }

    /**
     * There is no notifyDataSetChanged here, so the list keeps showing the old rows until the next
     * addPageList or another notify.
     */
    public void clearPageList() {
        mPageList.clear();
    }
}
