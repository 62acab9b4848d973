/*
 * Fills a grid from Config.HotSearchTextArray: the count is the array length, and getItem turns
 * each entry into text with Context.getString. getView reuses item_text_cell rows through a holder
 * and only sets the text. No click handling happens here.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.util.Config;

/**
 * Fixed grid of hot search words from Config.HotSearchTextArray. The search screen's click
 * handler indexes the same array by position, so the order must stay as it is.
 */
public class HotSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public HotSearchAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The array is fixed, so the grid never changes size and needs no notify calls.
        return Config.HotSearchTextArray.length;
    }

    @Override
    public String getItem(int position) {
        // Each entry is a string resource id, resolved on every call, so the text follows the
        // app's current locale.
        return mContext.getString(Config.HotSearchTextArray[position]);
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
            // The lookup runs once per inflated cell, and recycled cells reuse the stored
            // TextView.
            viewHolder.mHotText = (TextView) convertView.findViewById(R.id.item_cell_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mHotText.setText(getItem(position));
        return convertView;
    }

    static class ViewHolder {
        TextView mHotText;
    }
}
