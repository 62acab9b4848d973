/*
 * Describes one pull-down menu entry and inflates its view on demand. The tag given at
 * construction picks the layout in getView: courses_select_pop_tag shows the entry's text, and
 * user_icon_pop_tag shows its image with a radio mark when selected. Any other tag, including the
 * default empty one, inflates nothing, and getView returns whatever layout was built before, which
 * is null at first. Setters only store values, so they must run before getView.
 */
package com.lorribex.pulldownmenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorribex.R;

public class PulldownMenuItem {
    private String menuText = null;
    private String menuSecondText = null;
    private boolean isSelected = false;
    private int menuImageRes = 0;
    private Context mContext = null;
    private LinearLayout mLinearLayout = null;
    private String mTag = "";
    private boolean mIsSecondGridView = false;

    private TextView mTextView;
    private ImageView mImageView1;
    private ImageView mImageView2;

    public PulldownMenuItem() {

    }

    public PulldownMenuItem(Context context, String mTag) {
        this.mContext = context;
        this.mTag = mTag;
    }

    private void initCoursesSelectLayout() {
        mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_course_select_pop, null);
        mTextView = (TextView) mLinearLayout.findViewById(R.id.item_my_text);


        if (!mIsSecondGridView && !TextUtils.isEmpty(menuText)) {
            // First-grid text is shown with the literal " freexfpree=summer" removed, but
            // getMenuText still returns it unchanged. An empty text leaves the layout's default in
            // place.
            mTextView.setText(menuText.replace(" freexfpree=summer", ""));
        } else if (mIsSecondGridView && !TextUtils.isEmpty(menuSecondText)) {
            mTextView.setText(menuSecondText);
        }
        // Only the selected entry is recolored; other entries keep the color set by the layout.
        if (isSelected) {
            mTextView.setTextColor(mContext.getResources().getColor(R.color.color_green_1));
        }
    }

    private void initUserIconLayout() {
        mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_user_icon_pop, null);
        mImageView1 = (ImageView) mLinearLayout.findViewById(R.id.item_my_image1);
        mImageView2 = (ImageView) mLinearLayout.findViewById(R.id.item_my_image2);

        // Zero means no image was set, so the layout's own image stays.
        if (menuImageRes != 0) {
            mImageView1.setImageResource(menuImageRes);
        }
        if (isSelected) {
            mImageView2.setImageResource(R.drawable.selected_radio);
        }
    }

    public void setImageRes(int imgResource) {
        this.menuImageRes = imgResource;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsSecondGridView(boolean isSecondGridView) {
        mIsSecondGridView = isSecondGridView;
    }

    public void setMenuText(String Text) {
        this.menuText = Text;
    }

    public void setMenuSecondText(String secondeText) {
        this.menuSecondText = secondeText;
    }

    /**
     * Returns the text for the grid this item sits in, which is the text the adapter reports on a
     * tap.
     */
    public String getMenuText() {
        if (mIsSecondGridView) {
            return menuSecondText;
        }
        return menuText;
    }

    public boolean isSecondView() {
        return mIsSecondGridView;
    }

    /**
     * 获取当前条目视图
     *
     * @return 条目视图
     */
    public View getView() {
        if (mTag.equals("courses_select_pop_tag")) {
            initCoursesSelectLayout();
        } else if (mTag.equals("user_icon_pop_tag")) {
            initUserIconLayout();
        }
        return mLinearLayout;
    }
}
