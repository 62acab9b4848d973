/*
 * Lists the user's own courses with cover, teacher, hours, order and deadline dates, a study
 * percentage bar and a days-remaining bar. addItems either appends a page of courses or replaces
 * one entry in place. getView binds each MyCourses, overlays a status label when IsUnShelve is
 * "true" or no days remain, and wires three tap areas. Every tap goes to the one listener from
 * setOnItemBtnClickLitener, with a mode telling which area was tapped: Config.MY_ITEM for the
 * card, MY_NOTE for notes and MY_QUESTION for questions. That listener must be set before a tap.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.MyCourses;
import com.lorribex.util.Config;
import com.lorribex.util.ImageOptions;
import com.lorribex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class    MyCoursesAdapter extends BaseAdapter {
    List<MyCourses> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ItemViewClickEvent mItemBtnClickEvent;
    /**
     * Holds only the holder of the most recently bound row; it is reassigned in every getView.
     */
    private ViewHolder mViewHolder;

    public static interface ItemViewClickEvent {
        /**
         * isUnshelve is passed as the course's raw string, and mode tells the tapped area apart.
         */
        void onItemClick(View viewItem, String pid, String isUnshelve, int position, int mode);
    }

    public void setOnItemBtnClickLitener(ItemViewClickEvent itemClickEvent) {
        mItemBtnClickEvent = itemClickEvent;
    }

    public MyCoursesAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MyCourses getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_my_courses, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mItemMyCoursesLayout = (LinearLayout) convertView.findViewById(R.id.item_mycourses_layout);
            mViewHolder.mItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            mViewHolder.mDown = (TextView) convertView.findViewById(R.id.down_text);
            mViewHolder.mCoverName = (TextView) convertView.findViewById(R.id.cover_name);
            mViewHolder.mTeacherName = (TextView) convertView.findViewById(R.id.teacher_name);
            mViewHolder.mHour = (TextView) convertView.findViewById(R.id.hour);
            mViewHolder.mStartTime = (TextView) convertView.findViewById(R.id.start_time);
            mViewHolder.mEndTime = (TextView) convertView.findViewById(R.id.end_time);
            mViewHolder.mPercentProgress = (ProgressBar) convertView.findViewById(R.id.percent_progress);
            mViewHolder.mPercentText = (TextView) convertView.findViewById(R.id.percent_text);
            mViewHolder.mDayRemainProgress = (ProgressBar) convertView.findViewById(R.id.day_remain_progress);
            mViewHolder.mDayRemainText = (TextView) convertView.findViewById(R.id.day_remain_text);
            mViewHolder.mNoteLayout = (LinearLayout) convertView.findViewById(R.id.note_layout);
            mViewHolder.mQuestionLayout = (LinearLayout) convertView.findViewById(R.id.question_layout);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final MyCourses course = getItem(position);

        mViewHolder.mCoverName.setText(course.ProductName);
        mViewHolder.mTeacherName.setText(course.TeacherName);
        mViewHolder.mHour.setText(course.Hour);
        mViewHolder.mStartTime.setText(course.SetOrderTime);
        mViewHolder.mEndTime.setText(course.Deadline);
        // An empty Percent counts as 0; otherwise it must parse as an int, or Integer.parseInt
        // throws NumberFormatException. E.g. "45" sets the bar to 45 and the label to "45%".
        mViewHolder.mPercentProgress.setProgress(course.Percent.isEmpty() ? 0 : Integer.parseInt(course.Percent));
        mViewHolder.mPercentText.setText((course.Percent.isEmpty() ? "0" : course.Percent) + "%");
        // The bar's max is the value Utils.getDisparityTime returns for the order time and
        // deadline, parsed as an int, and DaysRemaining is the progress against it; e.g. max 30
        // with DaysRemaining "12" fills 12 of 30.
        mViewHolder.mDayRemainProgress.setMax(Integer.parseInt(Utils.getDisparityTime(course.SetOrderTime, course.Deadline)));
        mViewHolder.mDayRemainProgress.setProgress(course.DaysRemaining.isEmpty() ? 0 : Integer.parseInt(course.DaysRemaining));
        mViewHolder.mDayRemainText.setText(course.DaysRemaining.isEmpty() ? "0" : course.DaysRemaining);

        ImageOptions.showLoaderImage(mContext, course.Image,
                mViewHolder.mItemIcon);
        // IsUnShelve is checked first, so a course that is both flagged and at zero days remaining
        // shows only the course_down label. A background alpha of 150 out of 255 leaves the label
        // background partly see-through.
        if (course.IsUnShelve.equalsIgnoreCase("true")) {
            mViewHolder.mDown.setVisibility(View.VISIBLE);
            mViewHolder.mDown.getBackground().setAlpha(150);
            mViewHolder.mDown.setText(R.string.course_down);
        } else if (course.DaysRemaining.equalsIgnoreCase("0")) {
            mViewHolder.mDown.setVisibility(View.VISIBLE);
            mViewHolder.mDown.getBackground().setAlpha(150);
            mViewHolder.mDown.setText(R.string.course_unvalidate);
        } else {
            // Hiding the label here also clears one left over from a recycled row.
            mViewHolder.mDown.setVisibility(View.GONE);
        }
        // Each listener captures this bind's course and position, so a recycled view reports its
        // current row.
        mViewHolder.mItemMyCoursesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemBtnClickEvent.onItemClick(v, course.ProductId, course.IsUnShelve, position, Config.MY_ITEM);
            }
        });
        mViewHolder.mNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemBtnClickEvent.onItemClick(v, course.ProductId, course.IsUnShelve, position, Config.MY_NOTE);
            }
        });
        mViewHolder.mQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemBtnClickEvent.onItemClick(v, course.ProductId, course.IsUnShelve, position, Config.MY_QUESTION);
            }
        });
        return convertView;
    }

    /**
     * With isReplace, the entry at position is swapped for data.get(0) and the rest of data is
     * ignored; e.g. [A,B,C] with ([X], 1, true) becomes [A,X,C]. For this, position must lie
     * within the list and data must be non-empty. Without isReplace, data is appended to what is
     * already listed, so nothing is cleared between pages.
     */
    public void addItems(List<MyCourses> data, int position, boolean isReplace) {
        if (isReplace) {
            mList.remove(position);
            mList.add(position, data.get(0));
        } else {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        private LinearLayout mItemMyCoursesLayout;
        private ImageView mItemIcon;
        private TextView mDown;
        private TextView mCoverName;
        private TextView mTeacherName;
        private TextView mHour;
        private TextView mStartTime;
        private TextView mEndTime;
        private ProgressBar mPercentProgress;
        private TextView mPercentText;
        private ProgressBar mDayRemainProgress;
        private TextView mDayRemainText;
        private LinearLayout mNoteLayout;
        private LinearLayout mQuestionLayout;
    }
}
