/*
 * Shows a list of MyOrders records as order rows, caching each row's child views in a ViewHolder
 * stored in its tag. getView fills the order and product text, then walks the IsPay, IsCanceled,
 * IsUnShelve, IsDelivery and IsOpenCourse strings to choose the status text, the overlay label and
 * the state of the two buttons. The show* helpers style a button and store a Config code in its
 * tag, and the click handlers read that tag back to decide what to report. All clicks go to one
 * ItemViewClickEvent with the product id, order row id, position and a Config code. addItems and
 * removeItem change the backing list and then redraw it.
 */
package com.lorribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorribex.R;
import com.lorribex.entity.MyOrders;
import com.lorribex.util.Config;
import com.lorribex.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的订单
 */
public class MyOrdersAdapter extends BaseAdapter {
    /**
     * Backing data in display order. It starts empty and is package-visible.
     */
    List<MyOrders> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the row currently being bound. Each getView call reassigns it.
     */
    private ViewHolder mViewHolder;
    /**
     * Stays null until setOnItemBtnClickLitener is called. The row and both button handlers call
     * it directly.
     */
    private ItemViewClickEvent mItemBtnClickEvent;//item button点击回调
    public MyOrdersAdapter(Context context) {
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
    public MyOrders getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when earlier orders are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and caches the child views only when no recycled row is passed in; otherwise
        // the holder comes back from the row's tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_my_orders,null);
            mViewHolder = new ViewHolder();
            mViewHolder.mItemOrdersLayout = (LinearLayout) convertView.findViewById(R.id.item_orders_layout);
            mViewHolder.mOrderId = (TextView) convertView.findViewById(R.id.order_id);
            mViewHolder.mOrderTime = (TextView) convertView.findViewById(R.id.order_time);
            mViewHolder.mPayStatus = (TextView) convertView.findViewById(R.id.pay_status);

            mViewHolder.mItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            mViewHolder.mOutDate = (TextView) convertView.findViewById(R.id.out_date_text);
            mViewHolder.mCoverName = (TextView) convertView.findViewById(R.id.cover_name);
            mViewHolder.mTeacherName = (TextView) convertView.findViewById(R.id.teacher_name);
            mViewHolder.mValidity = (TextView) convertView.findViewById(R.id.validity);
            mViewHolder.mHour = (TextView) convertView.findViewById(R.id.hour);
            mViewHolder.mPrice = (TextView) convertView.findViewById(R.id.price);
            mViewHolder.mPriceText = (TextView) convertView.findViewById(R.id.price_text);

            mViewHolder.mRightBtn = (Button) convertView.findViewById(R.id.right_btn);
            mViewHolder.mLeftBtn = (Button) convertView.findViewById(R.id.left_btn);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the click listeners built below report this order even after the
        // row is recycled for another one.
        final MyOrders order = getItem(position);
        mViewHolder.mOrderId.setText(order.OrderId);
        mViewHolder.mOrderTime.setText(order.SetOrderTime);
        mViewHolder.mCoverName.setText(order.ProductName);
        mViewHolder.mTeacherName.setText(order.TeacherName);
        mViewHolder.mValidity.setText(order.Deadline);
        mViewHolder.mHour.setText(order.Hour);
        // A price of "0" shows the free string and hides price_text; for example "0" gives the
        // free text with the label GONE, while "120" gives "120" with the label VISIBLE.
        mViewHolder.mPrice.setText(order.Price.equalsIgnoreCase("0")? mContext.getString(R.string.free) : order.Price);
        mViewHolder.mPriceText.setVisibility(order.Price.equalsIgnoreCase("0")? View.GONE : View.VISIBLE);
        //加载图片
        ImageOptions.showLoaderImage(mContext,order.Image,mViewHolder.mItemIcon);

        //点击item是跳转订单详情
        boolean isLs = false;//是否是跳转历史订单详情
        // Paid orders. Canceled and unshelved orders get the course-down overlay and a grey
        // course-down button. Other canceled orders get the expired or not-started overlay,
        // depending on IsOpenCourse, and a detail button. Paid orders that are not canceled get
        // the success status, no overlay and a study button.
        if(order.IsPay.equalsIgnoreCase("true")){
            //已付款的订单
            if(order.IsCanceled.equalsIgnoreCase("true")){//已取消，分两种取消状态：1，过期，2，课程已下架
                // Only this case sets isLs, which makes row clicks report MY_DOWN instead of
                // MY_DETAILS_STUDY.
                if(order.IsUnShelve.equalsIgnoreCase("true")){//已下架
                    isLs = true;
                    mViewHolder.mPayStatus.setText(R.string.deal_out_date);//显示已过期
                    mViewHolder.mOutDate.setVisibility(View.VISIBLE);
                    // Alpha 150 out of 255 keeps the cover image visible under the overlay's
                    // background.
                    mViewHolder.mOutDate.getBackground().setAlpha(150);
                    mViewHolder.mOutDate.setText(R.string.course_down);//显示已下架样式
                    showRightDown(mViewHolder.mRightBtn);

                }else{
                    //判断课程是否开课
                    if(order.IsOpenCourse.equalsIgnoreCase("true")){//已开课
                        mViewHolder.mOutDate.setText(R.string.course_unvalidate);//过期样式
                    }else{
                        mViewHolder.mOutDate.setText(R.string.un_begin_course);//未开课样式
                    }
                    mViewHolder.mPayStatus.setText(R.string.deal_out_date);
                    mViewHolder.mOutDate.setVisibility(View.VISIBLE);
                    mViewHolder.mOutDate.getBackground().setAlpha(150);
                    showRightDetail(mViewHolder.mRightBtn);
                }
                // Canceled orders never offer a left action, so both canceled sub-cases hide the
                // left button.
                mViewHolder.mLeftBtn.setVisibility(View.GONE);
            }
            else{
                //未取消，则显示地址＋已完成＋学习＝ 如果没有实物，则不显示地址
                if(order.IsDelivery.equalsIgnoreCase("true")){
                    // Only orders with a delivery get the address button. The else branch hides it
                    // so a recycled row does not keep an address button from an earlier order.
                    showLeftAddress(mViewHolder.mLeftBtn);
                }else{
                    mViewHolder.mLeftBtn.setVisibility(View.GONE);
                }
                mViewHolder.mPayStatus.setText(R.string.deal_success);
                mViewHolder.mOutDate.setVisibility(View.GONE);
                // The study button carries the same MY_DETAILS_STUDY tag as the detail button;
                // only its label differs.
                showRightStudy(mViewHolder.mRightBtn);
            }
        }else{
            // Unpaid orders. If the course is open, the row shows waiting-for-payment with pay and
            // cancel buttons. If not, it shows the not-started overlay, no left button and a
            // detail button.
            if(order.IsOpenCourse.equalsIgnoreCase("true")){//已开课
                //未付款＋隐藏过期标志+支付 ＋取消订单
                mViewHolder.mPayStatus.setText(R.string.wait_for_pay);
                mViewHolder.mOutDate.setVisibility(View.GONE);
                showRightPay(mViewHolder.mRightBtn);
                showLeftCancel(mViewHolder.mLeftBtn);
            }else{
                //未付款＋未开课标志+详情
                mViewHolder.mPayStatus.setText(R.string.deal_out_date);
                mViewHolder.mOutDate.setVisibility(View.VISIBLE);
                mViewHolder.mOutDate.getBackground().setAlpha(150);
                mViewHolder.mOutDate.setText(R.string.un_begin_course);
                mViewHolder.mLeftBtn.setVisibility(View.GONE);
                showRightDetail(mViewHolder.mRightBtn);
            }

        }

        // isLs is reassigned above, so the anonymous listener needs this final copy to capture it.
        final boolean finalIsLs = isLs;
        mViewHolder.mItemOrdersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转订单详情,已下架的跳转历史详情
                if(finalIsLs){
                    // Unshelved orders report MY_DOWN so the listener can open the history detail.
                    // Every other order reports MY_DETAILS_STUDY.
                    mItemBtnClickEvent.onItemClick(v,order.ProductId, order.OrderRowId,position,Config.MY_DOWN);
                }else{
                    mItemBtnClickEvent.onItemClick(v,order.ProductId, order.OrderRowId,position,Config.MY_DETAILS_STUDY);
                }
            }
        });

        mViewHolder.mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer tag set by a show* helper. Every path through the state
                // checks above calls one of showRightDown, showRightDetail, showRightStudy or
                // showRightPay, so the right button always has a tag when bound.
                int rightTag = (int) v.getTag();
                // MY_PAY and MY_DOWN are passed through as they are. Both the detail and study
                // tags end in MY_DETAILS_STUDY.
                if(rightTag == Config.MY_PAY){
                    //未付款并且已开课，进行支付
                    mItemBtnClickEvent.onItemClick(v,order.ProductId, order.OrderRowId,position,Config.MY_PAY);
                }else if(rightTag == Config.MY_DOWN){
                    mItemBtnClickEvent.onItemClick(v,order.ProductId, order.OrderRowId,position,Config.MY_DOWN);
                }
                else{
                    //订单详情
                    mItemBtnClickEvent.onItemClick(v,order.ProductId, order.OrderRowId,position,Config.MY_DETAILS_STUDY);
                }
            }
        });

        mViewHolder.mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the MY_CANCEL and MY_ADDRESS tags set by showLeftCancel and showLeftAddress
                // send anything; any other tag value is ignored.
                int leftTag = (int) v.getTag();
                if(leftTag == Config.MY_CANCEL) {
                    //取消订单
                    mItemBtnClickEvent.onItemClick(v,order.ProductId, order.OrderRowId,position,Config.MY_CANCEL);
                }
                else if(leftTag == Config.MY_ADDRESS){
                    //填写地址
                    mItemBtnClickEvent.onItemClick(v,order.ProductId, order.OrderRowId,position,Config.MY_ADDRESS);
                }
            }
        });
        return convertView;
    }

    //左侧的取消订单
    private void showLeftCancel(Button btn){
        // VISIBLE is set again here because other branches hide this button with GONE on rows that
        // may be reused.
        btn.setVisibility(View.VISIBLE);
        btn.setText(R.string.cancel_order);
        btn.setTag(Config.MY_CANCEL);
    }

    //左侧展示的补充地址
    private void showLeftAddress(Button btn){
        // Like showLeftCancel, it makes the button visible again after a GONE from another branch
        // on a reused row.
        btn.setVisibility(View.VISIBLE);
        btn.setText(R.string.write_address);
        btn.setTag(Config.MY_ADDRESS);
    }

    //未支付的订单支付
    private void showRightPay(Button btn){
        // The red background marks the pay action; the MY_PAY tag is what the right-button handler
        // checks.
        btn.setBackgroundResource(R.drawable.selector_red_red);
        // Set on every call because showRightDown changes the text color on recycled rows.
        btn.setTextColor(Color.WHITE);
        btn.setText(R.string.pay);
        btn.setTag(Config.MY_PAY);
    }

    //订单详情
    private void showRightDetail(Button btn){
        btn.setBackgroundResource(R.drawable.selector_green_green);
        // White text also resets the dark color that showRightDown may have left on a reused
        // button.
        btn.setTextColor(Color.WHITE);
        btn.setText(R.string.order_detail);
        btn.setTag(Config.MY_DETAILS_STUDY);
    }

    //订单学习
    private void showRightStudy(Button btn){
        btn.setBackgroundResource(R.drawable.selector_green_green);
        // Same background and text color as showRightDetail; the two differ only in label.
        btn.setTextColor(Color.WHITE);
        btn.setText(R.string.study_now);
        btn.setTag(Config.MY_DETAILS_STUDY);
    }

    //课程下架
    private void showRightDown(Button btn){
        // The framed background and dark text set this button apart from the white-on-color action
        // buttons; the MY_DOWN tag routes its click to the history detail.
        btn.setBackgroundResource(R.drawable.frame_edit_bg);
        btn.setTextColor(mContext.getResources().getColor(R.color.color_black_3));
        btn.setText(R.string.course_down);
        btn.setTag(Config.MY_DOWN);
    }

    /**
     * 增加list item
     * @param items list
     * @param pagePosition list的pages位置
     * @param isReplace 是否更换collection的某个对象
     */
    public void addItems(List<MyOrders> items, int pagePosition, boolean isReplace) {
        // Replace keeps the list size and swaps in the first element of items at pagePosition; for
        // example [A,B,C] with pagePosition 1 and items [B2] becomes [A,B2,C]. items needs at
        // least one element here, and the others are ignored.
        if(isReplace){//更换
            mList.remove(pagePosition);
            mList.add(pagePosition,items.get(0));
        }else{//添加数据
            // Append mode adds every element of items after the current last row.
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除项
     * @param position
     */
    public void removeItem(int position) {
        // Removes by index; later rows move up by one and their positions and ids change.
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Child views of one order row, looked up once at inflate time.
     */
    public class ViewHolder {
        LinearLayout mItemOrdersLayout;
        ImageView mItemIcon;
        TextView mPayStatus;//支付状态
        TextView mOutDate;//过期状态
        TextView mOrderId;
        TextView mOrderTime;
        TextView mCoverName;
        TextView mTeacherName;
        TextView mValidity;
        TextView mHour;
        TextView mPrice;
        TextView mPriceText;
        Button mLeftBtn,mRightBtn;
    }
    /**
     * Single callback for every click in a row. type is one of Config.MY_DOWN, MY_DETAILS_STUDY,
     * MY_PAY, MY_CANCEL or MY_ADDRESS.
     */
    public interface ItemViewClickEvent {
        void onItemClick(View view, String productId, String orderRowId,int position,int type);
    }


}
