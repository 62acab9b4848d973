package com.lorribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorribex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one category's sub-items on the Courses tab. A cell click reports the category, the raw
 * sub-item text and the row's isSecond flag.
 */
public class FragmentCoursesGvAdapter extends BaseAdapter {
    /**
     * Marker some server sub-items carry; hidden on screen, kept in what the listener gets.
     */
    private static final String FREE_MARKER = " freexfpree=summer";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mCategory = "";
    private List<String> mLinguals;
    private boolean mIsSecond = false;
    private ItemGridViewClickEvent mItemClickEvent;

    public interface ItemGridViewClickEvent {
        void onItemClick(View viewItem, String title, String tag, boolean isSecond);
    }

    public FragmentCoursesGvAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mLinguals = new ArrayList<>();
    }

    public void setOnItemClickLitener(ItemGridViewClickEvent itemClickEvent) {
        mItemClickEvent = itemClickEvent;
    }

    /**
     * Replaces the cells with the sub-items of one category.
     */
    public void addItems(String category, List<String> linguals, boolean isSecond) {
        mCategory = category;
        mIsSecond = isSecond;
        mLinguals.clear();
        mLinguals.addAll(linguals);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLinguals.size();
    }

    @Override
    public String getItem(int position) {
        return mLinguals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_text_cell, null);
            viewHolder = new ViewHolder();
            viewHolder.mSubText = (TextView) convertView.findViewById(R.id.item_cell_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final String lingual = getItem(position);
        viewHolder.mSubText.setText(lingual.replace(FREE_MARKER, ""));
        // Set on every bind so a recycled cell reports its current text.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickEvent.onItemClick(v, mCategory, lingual, mIsSecond);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView mSubText;
    }
}
