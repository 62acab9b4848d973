/*
 * Feeds a grid of share targets from the static arrays in Config. The item count is the length of
 * ShareTextArray, and each cell shows the icon and label at the same index, so ShareIconArray
 * needs at least that many entries.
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
 * Description: 分享gridView adapter
 */
public class ShareGvAdapter extends BaseAdapter {

  private Context mContext;
  private LayoutInflater mLayoutInflater;

  public ShareGvAdapter(Context context) {
    this.mContext = context;
    this.mLayoutInflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    // The label array alone decides how many cells exist.
    return Config.ShareTextArray.length;
  }

  @Override
  public Object getItem(int position) {
    // No item object is exposed; cells read Config directly by position.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // Inflates a cell only when none is recycled and keeps its two views in the tag.
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.share_item, null);
      viewHolder = new ViewHolder();
      viewHolder.mShareImg = (ImageView) convertView.findViewById(R.id.item_share_img);
      viewHolder.mShareName = (TextView) convertView.findViewById(R.id.item_share_name);

      convertView.setTag(viewHolder); // 绑定ViewHolder对象
    } else {
      viewHolder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
    }
    // Icon and label come from parallel arrays indexed by the same position.
    viewHolder.mShareImg.setImageResource(Config.ShareIconArray[position]);
    viewHolder.mShareName.setText(Config.ShareTextArray[position]);

    return convertView;
  }


  // 分享Gridview Item 控件
  static class ViewHolder {
    ImageView mShareImg;
    TextView mShareName;
  }
}
