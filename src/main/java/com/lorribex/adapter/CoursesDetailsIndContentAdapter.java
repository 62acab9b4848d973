/*
 * Lists a course's introduction sections, one text per row, each under a title and subtitle taken
 * by position from Config's arrays. The last row is the teacher section: addItems records whether
 * there were any teachers, and getView hides that row's whole layout when there were none. Other
 * rows are hidden when their text is blank. The displayed text has "&nbsp;" and "<br>" removed but
 * is not otherwise cleaned.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.util.Config;

import java.util.ArrayList;
import java.util.List;

public class CoursesDetailsIndContentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    List<String> mDataSource;
    private ViewHolder mViewHolder;
    /**
     * True when the last addItems call was given zero or fewer teachers. It starts false, so the
     * last row shows until told otherwise.
     */
    private boolean mIsTeacherIndEmpty = false;

    public CoursesDetailsIndContentAdapter(Context ctx) {
        mContext = ctx;
        mLayoutInflater = LayoutInflater.from(ctx);
        mDataSource = new ArrayList<>();
    }

    public class ViewHolder {
        TextView mDetailIndTitle;
        TextView mDetailIndSbTitle;
        TextView mDetailIndContent;
        LinearLayout mDetailIntroduceLayout;

    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public String getItem(int i) {
        return mDataSource.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_detail_ind_content, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mDetailIntroduceLayout = (LinearLayout) view.findViewById(R.id.detail_introduce_layout);
            mViewHolder.mDetailIndTitle = (TextView) view.findViewById(R.id.detail_introduce_title);
            mViewHolder.mDetailIndSbTitle = (TextView) view.findViewById(R.id.detail_introduce_subtitle);
            mViewHolder.mDetailIndContent = (TextView) view.findViewById(R.id.detail_introduce_content);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // the last section depends on whether any teacher introduction exists
        if (position == getCount() - 1) {

            // With no teachers the whole last section disappears, title included. Otherwise its
            // layout shows, and only the content line depends on the text.
            if (mIsTeacherIndEmpty) {
                mViewHolder.mDetailIntroduceLayout.setVisibility(View.GONE);
            } else {
                mViewHolder.mDetailIntroduceLayout.setVisibility(View.VISIBLE);
            }

            // Text counts as empty once "&nbsp;" and "<br>" are removed and whitespace is trimmed.
            // For example, "&nbsp;<br> " is empty.
            if (mIsTeacherIndEmpty || getItem(position).replace("&nbsp;", "").replace("<br>", "").trim().isEmpty() ) {
                mViewHolder.mDetailIndContent.setVisibility(View.GONE);
            } else{
                mViewHolder.mDetailIndContent.setVisibility(View.VISIBLE);
            }
        } else {
            // Rows other than the last hide both the layout and the content when blank, so no
            // empty title is left on screen.
            if (getItem(position).replace("&nbsp;", "").replace("<br>", "").trim().isEmpty()) {
                mViewHolder.mDetailIntroduceLayout.setVisibility(View.GONE);
                mViewHolder.mDetailIndContent.setVisibility(View.GONE);
            } else {
                mViewHolder.mDetailIntroduceLayout.setVisibility(View.VISIBLE);
                mViewHolder.mDetailIndContent.setVisibility(View.VISIBLE);
            }
        }


        // Titles come from the Config arrays by position, so the content list must be no longer
        // than those arrays.
        mViewHolder.mDetailIndTitle.setText(Config.DetailsIndTextArray[position]);
        mViewHolder.mDetailIndSbTitle.setText(Config.DetailsIndSubTextArray[position]);
        // Unlike the blank test, the shown text is not trimmed, so surrounding spaces remain.
        mViewHolder.mDetailIndContent.setText(getItem(position).replace("&nbsp;","").replace("<br>",""));

        return view;
    }

    public void addItems(List<String> contentList, int tearcherSize) {
        if (contentList == null || contentList.isEmpty()) {
            return;
        }


        // The list is replaced only after the empty check, so an empty list keeps the previous
        // sections and teacher flag.
        mDataSource.clear();
        mDataSource.addAll(contentList);
        mIsTeacherIndEmpty = tearcherSize <= 0;

        this.notifyDataSetChanged();
    }
}
