/*
 * Shows home page course sections, each row a title, a "more" icon and a nested grid of that
 * section's courses. addItems replaces the list of per-section course lists. getView titles row i
 * from Config.HomeGridTextArray[i] and gives it a fresh FragmentHomeCoursesGvAdapter holding the
 * i-th course list. Clicks from all rows are reported through ItemViewClickEvent with a type: grid
 * card taps carry the course id and Config.MY_CTG_GV, and "more" taps carry the section title and
 * Config.MY_CTG_MORE.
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
import com.lorribex.entity.HomeData;
import com.lorribex.util.Config;
import com.lorribex.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FragmentHomeCoursesLvAdapter extends BaseAdapter implements
        FragmentHomeCoursesGvAdapter.ItemViewClickEvent {
    /**
     * One course list per section, in the same order as Config.HomeGridTextArray.
     */
    List<List<HomeData.ListBean>> mDataSource;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ViewHolder mViewHolder;
    private FragmentHomeCoursesGvAdapter mHomeCtgGridViewAdapter;
    private ItemViewClickEvent mItemCtgGvClickEvent;
    private ItemViewClickEvent mItemCtgMoreClickEvent;

    public static interface ItemViewClickEvent {
        /**
         * pid holds a course id for grid clicks and a section title for "more" clicks, told apart
         * by type.
         */
        void onItemClick(View viewItem, String pid, int type);
    }

    public void setOnItemCtgMoreClickLitener(ItemViewClickEvent itemMoreClickEvent) {
        mItemCtgMoreClickEvent = itemMoreClickEvent;
    }

    public void setOnItemCtgGvClickLitener(ItemViewClickEvent itemGvClickEvent) {
        mItemCtgGvClickEvent = itemGvClickEvent;
    }

    public FragmentHomeCoursesLvAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDataSource = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public List<HomeData.ListBean> getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.home_item_ctg,
                    null);
            mViewHolder = new ViewHolder();
            mViewHolder.mTitleCourse = (TextView) convertView.findViewById(R.id.title_course);
            mViewHolder.mMore = (ImageView) convertView.findViewById(R.id.more);
            mViewHolder.mItemCourse = (MyGridView) convertView.findViewById(R.id.item_course);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The title array is indexed by row, so it needs at least getCount() entries; its entries
        // are string resource ids, which the click below also resolves with getString.
        mViewHolder.mTitleCourse.setText(Config.HomeGridTextArray[position]);
        // A new inner adapter on every bind keeps a recycled row from showing another section's
        // courses.
        mHomeCtgGridViewAdapter = new FragmentHomeCoursesGvAdapter(mContext);
        mViewHolder.mItemCourse.setAdapter(mHomeCtgGridViewAdapter);
        mHomeCtgGridViewAdapter.setOnItemHmGvClickLitener(mOnItemHmGvClickListener);
        mHomeCtgGridViewAdapter.addItems(mDataSource.get(position));

        mViewHolder.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" listener must be set before a tap; it is called without a null check.
                mItemCtgMoreClickEvent.onItemClick(v, mContext.getResources().getString(
                        Config.HomeGridTextArray[position]), Config.MY_CTG_MORE);
            }
        });

        return convertView;
    }

    public void addItems(List<List<HomeData.ListBean>> data) {
        // Null or empty input returns early, and the old sections stay on screen.
        if (data == null || data.size() < 0 || data.size() <= 0)
            return;
        mDataSource.clear();
        mDataSource.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds the grid-click type to each card tap from any inner grid and passes it on; the target
     * listener must already be set.
     */
    FragmentHomeCoursesGvAdapter.ItemViewClickEvent mOnItemHmGvClickListener = new FragmentHomeCoursesGvAdapter.ItemViewClickEvent() {
        @Override
        public void onItemClick(View viewItem, String pid) {
            mItemCtgGvClickEvent.onItemClick(viewItem, pid, Config.MY_CTG_GV);
        }
    };

    @Override
    public void onItemClick(View viewItem, String pid) {
    }

    public class ViewHolder {
        private TextView mTitleCourse;
        private ImageView mMore;
        MyGridView mItemCourse;
    }
}
