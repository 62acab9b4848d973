/*
 * Shows a fixed set of home page topic tiles, each an icon and a label, read by position from two
 * parallel Config arrays. The tile count is the label array's length, so the icon array must be at
 * least as long.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.util.Config;

public class FragmentHomeCtgGvAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public FragmentHomeCtgGvAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return Config.HomeTopicTextArray.length;
    }

    @Override
    public Object getItem(int position) {
        // No data object backs a tile; callers must work from the position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.home_category_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.mCtgImg = (ImageView) convertView.findViewById(R.id.item_ctg_img);
            viewHolder.mCtgName = (TextView) convertView.findViewById(R.id.item_ctg_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon and label at the same index form one tile, e.g. position 0 uses element 0 of
        // both arrays.
        viewHolder.mCtgImg.setImageResource(Config.HomeTopicIconArray[position]);
        viewHolder.mCtgName.setText(Config.HomeTopicTextArray[position]);
        return convertView;
    }

    static class ViewHolder {
        ImageView mCtgImg;
        TextView mCtgName;
    }
}
