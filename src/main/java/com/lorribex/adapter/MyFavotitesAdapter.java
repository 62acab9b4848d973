/*
 * Shows a list of MyFavorites records as rows, reusing inflated rows through a ViewHolder kept in
 * each row's tag. getView fills the text fields and shows the free label when the price string is
 * "0". It loads the cover image and picks the action button's color and label from the
 * IsBoughtCrouse and status strings. Clicks on the row, the action button and the cancel button
 * all go to the one ItemViewClickEvent, with the item's ClassID, its position and a Config type
 * code. addItems and removeItem change the backing list and then call notifyDataSetChanged so the
 * list view redraws.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.MyFavorites;
import com.lorribex.util.Config;
import com.lorribex.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的收藏
 */
public class MyFavotitesAdapter extends BaseAdapter {
    /**
     * Backing data in display order. It starts empty and is package-visible.
     */
    List<MyFavorites> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the row currently being bound. Each getView call reassigns it, so it only means
     * something inside that call.
     */
    private ViewHolder mViewHolder;
    /**
     * Stays null until setOnItemBtnClickLitener is called. Every click handler built in getView
     * calls it directly.
     */
    private ItemViewClickEvent mItemBtnClickEvent;//item button点击回调
    public MyFavotitesAdapter(Context context) {
        super();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * 设置item点击事件接口
     * @param itemClickEvent
     */
    public void setOnItemBtnClickLitener(ItemViewClickEvent itemClickEvent){
        this.mItemBtnClickEvent = itemClickEvent;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MyFavorites getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so the layout is inflated and each
        // child is looked up once and cached in a ViewHolder on the tag. Later binds of a reused
        // row read the holder back instead of searching the view tree again.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_my_favorites,null);
            mViewHolder = new ViewHolder();
            mViewHolder.mItemFavoritesLayout = (LinearLayout) convertView.findViewById(R.id.item_favorites_layout);
            mViewHolder.mItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            mViewHolder.mUnBeginText = (TextView) convertView.findViewById(R.id.un_begin_text);

            mViewHolder.mCoverName = (TextView) convertView.findViewById(R.id.cover_name);
            mViewHolder.mTeacherName = (TextView) convertView.findViewById(R.id.teacher_name);
            mViewHolder.mValidity = (TextView) convertView.findViewById(R.id.validity);
            mViewHolder.mHour = (TextView) convertView.findViewById(R.id.hour);
            mViewHolder.mPrice = (TextView) convertView.findViewById(R.id.price);
            mViewHolder.mPriceText = (TextView) convertView.findViewById(R.id.price_text);

            mViewHolder.mStudyPayBtn = (Button) convertView.findViewById(R.id.study_pay_btn);
            mViewHolder.mCancelBtn = (Button) convertView.findViewById(R.id.cancel_btn);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Every branch below sets the visibility, background and label of the reused views, so
        // state left over from a previously shown item does not carry into this row.
        final MyFavorites favorite = getItem(position);
        mViewHolder.mCoverName.setText(favorite.ClassName);
        mViewHolder.mTeacherName.setText(favorite.teachername);
        mViewHolder.mValidity.setText(favorite.validity);
        mViewHolder.mHour.setText(favorite.classhours);
        // A price of "0" shows the free string and hides the price_text label; for example "0"
        // gives the free text with price_text GONE, while "99" gives "99" with price_text VISIBLE.
        mViewHolder.mPrice.setText(favorite.price.equalsIgnoreCase("0")? mContext.getString(R.string.free) : favorite.price);
        mViewHolder.mPriceText.setVisibility(favorite.price.equalsIgnoreCase("0")? View.GONE : View.VISIBLE);
        //加载图片
        ImageOptions.showLoaderImage(mContext,favorite.cover,mViewHolder.mItemIcon);
        // Three states, compared case-insensitively. Bought gives a green study-now button. Not
        // bought with status "false" gives a red buy-now button. Any other status shows the
        // not-started overlay with a green order-detail button.
        if(favorite.IsBoughtCrouse.equalsIgnoreCase("true")){
            mViewHolder.mUnBeginText.setVisibility(View.GONE);
            mViewHolder.mStudyPayBtn.setBackgroundResource(R.drawable.selector_green_green);
            mViewHolder.mStudyPayBtn.setText(R.string.study_now);
        }else{
            if(favorite.status.equalsIgnoreCase("false")){
                mViewHolder.mUnBeginText.setVisibility(View.GONE);
                mViewHolder.mStudyPayBtn.setBackgroundResource(R.drawable.selector_red_red);
                mViewHolder.mStudyPayBtn.setText(R.string.buy_now);
            }else{
                mViewHolder.mUnBeginText.setVisibility(View.VISIBLE);
                // Alpha 150 out of 255 makes the overlay's background partly see-through over the
                // cover image.
                mViewHolder.mUnBeginText.getBackground().setAlpha(150);
                mViewHolder.mUnBeginText.setText(R.string.un_begin_course);
                mViewHolder.mStudyPayBtn.setBackgroundResource(R.drawable.selector_green_green);
                mViewHolder.mStudyPayBtn.setText(R.string.order_detail);
            }
        }

        // Listeners are created again on each bind so that they capture this row's favorite and
        // position, not those of the item the recycled row showed before.
        mViewHolder.mItemFavoritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转课程详情
                mItemBtnClickEvent.onItemClick(v,favorite.ClassID,position,Config.MY_ITEM);
            }
        });

        mViewHolder.mStudyPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button btn = (Button) v;
                // The action is recovered from the button's current label. Only the study-now text
                // sends MY_STUDY; both the buy-now and order-detail labels send MY_BUY.
                if(btn.getText().toString().equals(mContext.getString(R.string.study_now))){
                    //学习
                    mItemBtnClickEvent.onItemClick(v,favorite.ClassID,position,Config.MY_STUDY);
                }else{
                    //购买
                    mItemBtnClickEvent.onItemClick(v,favorite.ClassID,position,Config.MY_BUY);
                }
            }
        });

        // Sends MY_CANCEL with the ClassID; this handler does not remove the row itself, which
        // removeItem does.
        mViewHolder.mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消收藏
                mItemBtnClickEvent.onItemClick(v,favorite.ClassID,position,Config.MY_CANCEL);
            }
        });

        return convertView;
    }

    /**
     * 增加list item
     * @param items list
     * @param pagePosition list的pages位置
     * @param isReplace 是否移除pagePosition处的对象
     */
    public void addItems(List<MyFavorites> items, int pagePosition, boolean isReplace) {
        // When isReplace is true, only the item at pagePosition is removed and items is not read.
        // Otherwise items is appended to the end.
        if(isReplace){//移除
            mList.remove(pagePosition);
        }else{//添加数据
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除项
     * @param position
     */
    public void removeItem(int position) {
        // Removes by index; later rows move up by one, so their positions and ids change.
        mList.remove(position);
        notifyDataSetChanged();
    }

    public class ViewHolder {
        LinearLayout mItemFavoritesLayout;
        ImageView mItemIcon;
        TextView mUnBeginText;
        TextView mCoverName;
        TextView mTeacherName;
        TextView mValidity;
        TextView mHour;
        TextView mPrice;
        TextView mPriceText;
        Button mStudyPayBtn;
        Button mCancelBtn;
    }
    /**
     * Single callback for every click in a row. type is one of Config.MY_ITEM, MY_STUDY, MY_BUY or
     * MY_CANCEL.
     */
    public interface ItemViewClickEvent {
        void onItemClick(View view,String classId,int position,int type);
    }
}
