/*
 * Lists teacher introductions, pairing each text with the photo at the same index in a separate
 * header list. The row count follows the texts. A text with no matching photo gets the default
 * teacher image, and a blank text hides its row. addItems replaces both lists together and
 * redraws.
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
import com.lorribex.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class CoursesDetailsIndTeacherAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Photo paths matched to mContent by index. This list may be shorter than mContent.
     */
    List<String> mHeader;
    List<String> mContent;
    private ViewHolder mViewHolder;

    public CoursesDetailsIndTeacherAdapter(Context ctx) {
        mContext = ctx;
        mLayoutInflater = LayoutInflater.from(ctx);
        mHeader = new ArrayList<>();
        mContent = new ArrayList<>();
    }

    public class ViewHolder {
        LinearLayout mItemLayout;
        ImageView mItemHeader;
        TextView mItemContent;
    }

    @Override
    public int getCount() {
        return mContent.size();
    }

    @Override
    public String getItem(int i) {
        return mContent.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = mLayoutInflater.inflate(R.layout.item_detail_ind_teacher,null);
            mViewHolder = new ViewHolder();
            mViewHolder.mItemLayout = (LinearLayout)view.findViewById(R.id.item_layout);
            mViewHolder.mItemHeader = (ImageView)view.findViewById(R.id.item_header);
            mViewHolder.mItemContent = (TextView)view.findViewById(R.id.item_content);
            view.setTag(mViewHolder);
        } else{
            mViewHolder = (ViewHolder)view.getTag();
        }

        // A blank text, after removing "&nbsp;" and "<br>" and trimming, hides the row, but the
        // row is still counted.
        if(getItem(position).replace("&nbsp;","").replace("<br>","").trim().isEmpty()) {
            mViewHolder.mItemLayout.setVisibility(View.GONE);
        } else {
            mViewHolder.mItemLayout.setVisibility(View.VISIBLE);

            // For example, three texts and two photos load photos for rows 0 and 1 and the default
            // image for row 2.
            if(position < mHeader.size()) {
                ImageOptions.showLoaderImage(mContext,mHeader.get(position), mViewHolder.mItemHeader);
            } else {
                mViewHolder.mItemHeader.setImageResource(R.drawable.teacher_default);
            }

            // The text is shown with "&nbsp;" and "<br>" removed but is not trimmed.
            mViewHolder.mItemContent.setText(getItem(position).replace("&nbsp;","").replace("<br>",""));
        }


        return view;
    }

    public void addItems(List<String> photoPath, List<String> textShow) {
        // A null text list keeps the old rows, while an empty one clears both lists and shows
        // nothing. photoPath must not be null, since it is added directly.
        if(textShow == null || textShow.size() < 0) {
            return;
        }

        mHeader.clear();
        mContent.clear();

        // Copies the entries rather than keeping the caller's lists, so later changes to those
        // lists do not affect the rows.
        mHeader.addAll(photoPath);
        mContent.addAll(textShow);

        this.notifyDataSetChanged();
    }
}
