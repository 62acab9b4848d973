/*
 * Fills a grid of course cards, each with a cover image, name, hours and price, from a list of
 * HomeData.ListBean. addItems swaps in a new list and refreshes the grid. getView binds a recycled
 * or new card and routes a tap to the listener from setOnItemHmGvClickLitener with the item's
 * productID. That listener must be set before a tap, as it is called without a null check.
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
import com.lorribex.entity.HomeData;
import com.lorribex.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class FragmentHomeCoursesGvAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<HomeData.ListBean> mDataSource;
    private ItemViewClickEvent mItemHmGvClickEvent;

    public static interface ItemViewClickEvent {
        void onItemClick(View viewItem, String pid);
    }

    public void setOnItemHmGvClickLitener(ItemViewClickEvent itemClickEvent) {
        mItemHmGvClickEvent = itemClickEvent;
    }

    public FragmentHomeCoursesGvAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDataSource = new ArrayList<>();
    }

    public void addItems(List<HomeData.ListBean> data) {
        // Null or empty input returns early without clearing, so the grid keeps showing the
        // previous items; e.g. addItems with an empty list after three items still shows three.
        if (data == null || data.isEmpty())
            return;
        if (data.size() > 0) {
            // Replaces rather than appends: old items are dropped before the new ones are added.
            clearAll();
            mDataSource.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public HomeData.ListBean getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearAll() {
        mDataSource.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new view is inflated and has its children looked up; a recycled view reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.item_home_courses_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.mGv = (LinearLayout) convertView.findViewById(R.id.item_home_gv);
            viewHolder.mGvImg = (ImageView) convertView.findViewById(R.id.item_home_gv_img);
            viewHolder.mGvCover = (TextView) convertView.findViewById(R.id.item_home_gv_cover);
            viewHolder.mGvPrice = (TextView) convertView.findViewById(R.id.item_home_gv_price);
            viewHolder.mGvPriceText = (TextView) convertView.findViewById(R.id.item_home_price_text);
            viewHolder.mGvHour = (TextView) convertView.findViewById(R.id.item_home_gv_hour);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HomeData.ListBean bean = getItem(position);

        viewHolder.mGvCover.setText(bean.productName);
        viewHolder.mGvHour.setText(bean.hour);
        // A price of exactly "0" (case ignored) shows the free label and hides the price suffix
        // text; any other value, e.g. "99", is shown as is with the suffix visible. price must not
        // be null here.
        if (bean.price.equalsIgnoreCase("0")){
            viewHolder.mGvPrice.setText(R.string.free);
            viewHolder.mGvPriceText.setVisibility(View.GONE);
        }else {
            viewHolder.mGvPrice.setText(bean.price);
            viewHolder.mGvPriceText.setVisibility(View.VISIBLE);
        }

        ImageOptions.showLoaderImage(mContext, bean.coverurl,
                viewHolder.mGvImg);
        // The click listener is reset on every bind, so a recycled card reports the productID of
        // its current bean.
        viewHolder.mGv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemHmGvClickEvent.onItemClick(v, bean.productID);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout mGv;
        ImageView mGvImg;
        TextView mGvCover;
        TextView mGvPrice;
        TextView mGvPriceText;
        TextView mGvHour;
    }
}
