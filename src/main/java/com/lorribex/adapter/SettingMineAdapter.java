/*
 * Builds each menu cell from two Config arrays indexed by the same position: an icon resource and
 * a title. The count comes from the title array alone. Cells reuse home_category_item through a
 * holder and carry no click handling of their own.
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

/**
 * Menu grid of the Mine tab (my courses, orders, favorites), built from Config arrays. The click
 * handler indexes Config.SettingMineTitleArray by position, so cells keep that order.
 */
public class SettingMineAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public SettingMineAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Only the title array sets the count, so SettingMineIconArray must have at least as many
        // entries, or getView throws ArrayIndexOutOfBoundsException.
        return Config.SettingMineTitleArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Callers work from the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, the same index the click handler uses into the Config arrays.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Uses the home category cell layout, so the ids below are that layout's image and
            // name views.
            convertView = mLayoutInflater.inflate(R.layout.home_category_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mMenuIcon = (ImageView) convertView.findViewById(R.id.item_ctg_img);
            viewHolder.mMenuTitle = (TextView) convertView.findViewById(R.id.item_ctg_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both arrays are read at the same position, so a reorder in one must be made in the
        // other.
        viewHolder.mMenuIcon.setImageResource(Config.SettingMineIconArray[position]);
        viewHolder.mMenuTitle.setText(Config.SettingMineTitleArray[position]);
        return convertView;
    }

    static class ViewHolder {
        ImageView mMenuIcon;
        TextView mMenuTitle;
    }
}
