/*
 * Binds a list of course categories, each row showing a title, an icon and a nested grid of that
 * category's sub-entries. addItems replaces two parallel lists, category names and per-category
 * sub-entry lists matched by index, and refreshes the list. getView builds a fresh
 * FragmentCoursesGvAdapter for each row and feeds it that row's sub-entries. Row header clicks go
 * to the listener from setOnItemLvClickLitener, and grid cell clicks come back through
 * mOnItemGvClickListener to the one from setOnItemGvClickLitener. Both listeners must be set
 * before the user taps, since they are called without a null check.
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
import com.lorribex.util.Config;
import com.lorribex.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FragmentCoursesLvAdapter extends BaseAdapter implements
        FragmentHomeCoursesGvAdapter.ItemViewClickEvent {
    private List<String> mCategory;
    /**
     * Sub-entry lists, one per category, matched to mCategory by index; getView reads
     * mLingual.get(position), so this list must be at least as long as mCategory.
     */
    private List<List<String>> mLingual;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Holds only the holder of the row bound most recently; each getView call reassigns it before
     * use.
     */
    private ViewHolder mViewHolder;
    private ItemViewClickEvent mItemLvClickEvent;
    private ItemViewClickEvent mItemGvClickEvent;
    private FragmentCoursesGvAdapter mFragmentCoursesGvAdapter;

    public static interface ItemViewClickEvent {
        void onItemLvClick(View view, String category);

        void onItemGvClick(View view, String category, String lingual, boolean isSecond);
    }

    public void setOnItemLvClickLitener(ItemViewClickEvent itemLvClickEvent) {
        mItemLvClickEvent = itemLvClickEvent;
    }

    public void setOnItemGvClickLitener(ItemViewClickEvent itemGvClickEvent) {
        mItemGvClickEvent = itemGvClickEvent;
    }

    public FragmentCoursesLvAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mCategory = new ArrayList<>();
        mLingual = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mCategory.size();
    }

    @Override
    public String getItem(int position) {
        return mCategory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        boolean isSecond = false;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.fragment_courses_lv, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mItemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            mViewHolder.mItemTitle = (TextView) convertView.findViewById(R.id.item_title);
            mViewHolder.mItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            mViewHolder.mItemSecondLine = convertView.findViewById(R.id.item_second_line);
            mViewHolder.mItemGridView = (MyGridView) convertView.findViewById(R.id.item_gridview);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Row index 2 is laid out differently: its header is hidden, so it takes no row click, and
        // its separator line shows only if it has sub-entries. The isSecond flag set here goes to
        // the grid adapter and is echoed back in that grid's clicks.
        if (position == 2) {
            isSecond = true;
            mViewHolder.mItemLayout.setVisibility(View.GONE);
            mViewHolder.mItemSecondLine.setVisibility(mLingual.get(position).size() > 0
                    ? View.VISIBLE : View.GONE);
        } else {
            isSecond = false;
            mViewHolder.mItemLayout.setVisibility(View.VISIBLE);
            mViewHolder.mItemSecondLine.setVisibility(View.GONE);
        }
        // An empty sub-entry list hides the grid, so a category with zero entries shows only its
        // header.
        if (mLingual.get(position).size() <= 0) {
            mViewHolder.mItemGridView.setVisibility(View.GONE);
        } else {
            mViewHolder.mItemGridView.setVisibility(View.VISIBLE);
        }

        mViewHolder.mItemTitle.setText(getItem(position));
        // The icon comes from a fixed array indexed by row position, so that array needs at least
        // getCount() entries.
        mViewHolder.mItemIcon.setImageResource(Config.CoursesChooseIconsaArray[position]);

        // A new grid adapter is created on every bind, so a recycled row never keeps the previous
        // row's grid items.
        mFragmentCoursesGvAdapter = new FragmentCoursesGvAdapter(mContext);
        mViewHolder.mItemGridView.setAdapter(mFragmentCoursesGvAdapter);

        mFragmentCoursesGvAdapter.setOnItemClickLitener(mOnItemGvClickListener);
        mFragmentCoursesGvAdapter.addItems(getItem(position), mLingual.get(position), isSecond);
        // The listener captures this call's final position, so a recycled view reports the row it
        // was last bound to.
        mViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemLvClickEvent.onItemLvClick(v, getItem(position));
            }
        });
        return convertView;
    }

    /**
     * A null category list leaves the current data as is; lingual must be non-null, since addAll
     * is called on it.
     */
    public void addItems(List<String> category, List<List<String>> lingual) {
        if (category == null || category.size() < 0)
            return;
        mCategory.clear();
        mLingual.clear();
        mCategory.addAll(category);
        mLingual.addAll(lingual);
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View viewItem, String title) {
    }

    /**
     * Forwards each grid cell click unchanged, including title, tag and isSecond, to the outer
     * grid listener.
     */
    FragmentCoursesGvAdapter.ItemGridViewClickEvent mOnItemGvClickListener = new FragmentCoursesGvAdapter.ItemGridViewClickEvent() {
        @Override
        public void onItemClick(View viewItem, String title, String tag, boolean isSecond) {
            mItemGvClickEvent.onItemGvClick(viewItem, title, tag, isSecond);
        }
    };

    public class ViewHolder {
        private LinearLayout mItemLayout;
        private TextView mItemTitle;
        private ImageView mItemIcon;
        private View mItemSecondLine;
        MyGridView mItemGridView;
    }
}
