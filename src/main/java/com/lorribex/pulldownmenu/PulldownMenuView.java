/*
 * Shows a popup below an anchor view that holds one or two three-column grids of menu entries, and
 * reports taps to an OnMenuItemClickListener. Callers set the tag, texts, images, anchor, current
 * item and listener, then call show. show builds PulldownMenuItem lists from the texts and wraps
 * them in PulldownMenuAdapter grids, which are cached between shows. It adds a divider and a
 * second grid only when the second texts hold more than a lone R.string.all entry. A tap calls the
 * listener and then hide, and hide also fires hideMenu. dismiss clears the cached items, grids and
 * texts, so the setters must run again before the next show.
 */
package com.lorribex.pulldownmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorribex.R;
import com.lorribex.pulldownmenu.PulldownMenuAdapter.ItemViewClickEvent;
import com.lorribex.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class PulldownMenuView implements ItemViewClickEvent {
    public static interface OnMenuItemClickListener {
        public void onMenuItemClick(View view, int position, String menuText, boolean isSecondView);

        public void hideMenu();
    }

    private Context context = null;
    private OnMenuItemClickListener menuItemListener;
    private PopupWindow popupWindow = null;
    private MyGridView menuGridView;
    private MyGridView menSecondGridView;
    private View menuLineView;

    private List<Integer> menuImageRes = new ArrayList<Integer>();
    private List<String> menuTexts = new ArrayList<String>();
    private List<String> menuSecondTexts = new ArrayList<String>();
    private View anchorView = null;
    private String currentItem = null;
    private boolean isSecond = false;

    private String menuTag = null;
    private ArrayList<PulldownMenuItem> menuMenuItems = new ArrayList<PulldownMenuItem>();
    private ArrayList<PulldownMenuItem> menuSecondMenuItems = new ArrayList<PulldownMenuItem>();

    public PulldownMenuView() {

    }

    /**
     * A null context is rejected here because every view and the popup are created from it.
     */
    public PulldownMenuView(Context context) {
        if (context == null) {
            throw new IllegalArgumentException();
        }
        this.context = context;
    }

    public void setTag(String mTag) {
        this.menuTag = mTag;
    }


    /**
     * Copies the contents into this view's own list, so later changes to the caller's list do not
     * affect the menu; a null list throws from addAll. The other two list setters work the same
     * way.
     */
    public void setMenuText(List<String> menuTexts) {
        this.menuTexts.clear();
        this.menuTexts.addAll(menuTexts);
    }

    public void setMenuSecondText(List<String> secondMenuTexts) {
        this.menuSecondTexts.clear();
        this.menuSecondTexts.addAll(secondMenuTexts);
    }

    public void setImageRes(List<Integer> menuImageRes) {
        this.menuImageRes.clear();
        this.menuImageRes.addAll(menuImageRes);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setCurrentItem(String currentItem) {
        this.currentItem = currentItem;
    }

    public void setIsSecond(boolean isSecond) {
        this.isSecond = isSecond;
    }

    /**
     * Acts as a toggle. If the popup is showing, this call only hides it and returns false;
     * otherwise it shows the menu and returns true. netWidth and netHight size each grid.
     */
    public boolean show(int netWidth, int netHight) {
        if (hide()) {
            return false;
        }
        // A new root layout is made on each show, while the grids and divider are reused from the
        // fields.
        LinearLayout layout = initLayout(context);
        MyGridView gridView = menuGridView;
        MyGridView secondGridView = menSecondGridView;
        View lineView = menuLineView;
        // Shown before: the cached views still sit in the previous layout.
        if (gridView != null && gridView.getParent() != null) {
            ((LinearLayout) gridView.getParent()).removeAllViews();
        }
        if (gridView == null) {
            gridView = getMenuGirdView(context, false);
            menuGridView = gridView;
        } else {
            // A cached grid keeps its adapter but gets its key listener set again.
            setMenuListener(gridView);
        }
        if (menuSecondTexts.size() > 0) {
            // The second grid is skipped when it would hold only the R.string.all text. For
            // example, second texts of just that one string give a single-grid menu, while two
            // texts give two grids.
            if (!(menuSecondTexts.size() == 1 && menuSecondTexts.get(0).equals(context.getString(R.string.all)))) {
                if (secondGridView == null) {
                    secondGridView = getMenuGirdView(context, true);
                    menSecondGridView = secondGridView;
                } else {
                    setMenuListener(secondGridView);
                }
                if (lineView == null) {
                    lineView = getMenuLineView(context);
                    menuLineView = lineView;
                }
            }
        }


        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(gridView, new LinearLayout.LayoutParams(netWidth, netHight));

        if (menuSecondTexts.size() > 0) {
            if (!(menuSecondTexts.size() == 1 && menuSecondTexts.get(0).equals(context.getString(R.string.all)))) {
                // The divider is 2 pixels high and netWidth wide, inset 30 pixels on each side.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(netWidth, 2);
                layoutParams.setMargins(30, 0, 30, 0);
                layout.addView(lineView, layoutParams);
                layout.addView(secondGridView, new LinearLayout.LayoutParams(netWidth, netHight));
            }
        }
        popupWindow = new PopupWindow(context);
        // The popup fills the window below the anchor and has no background drawable. Making it
        // focusable lets the grids' key listeners receive MENU and BACK.
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);

        popupWindow.setContentView(layout);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAsDropDown(anchorView, 0, 0);

        return true;
    }

    private LinearLayout initLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setFadingEdgeLength(0);
        layout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch-down on the root layout closes the menu; returning false leaves the
                // event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hide();
                }
                return false;
            }
        });
        return layout;
    }

    private void initData(boolean isSecondGridView) {
        int txtLength = menuTexts.size();
        int secondTxtLength = menuSecondTexts.size();
        int imgeLength = menuImageRes.size();
        // The loop runs to the length of the longest of the three lists. For example, 3 texts, 0
        // second texts and 5 images give 5 passes.
        int maxLength = getMaxLength(txtLength, secondTxtLength, imgeLength);

        if (maxLength == 0) {
            return;
        }

        for (int i = 0; i < maxLength; i++) {
            PulldownMenuItem mPulldownMenuItem = new PulldownMenuItem(context, menuTag);
            mPulldownMenuItem.setIsSecondGridView(isSecondGridView);
            if (!isSecondGridView) {
                if (i < menuImageRes.size()) {
                    mPulldownMenuItem.setImageRes(menuImageRes.get(i));
                }
                // An item is added only if its index has a text, so images past the last text are
                // dropped: 3 texts and 5 images add just 3 items.
                if (i < menuTexts.size()) {
                    mPulldownMenuItem.setMenuText(menuTexts.get(i));

                    // isSecond decides which grid compares its texts with currentItem, and
                    // currentItem must be non-null there.
                    if (!isSecond) {
                        if (currentItem.equals(menuTexts.get(i)))
                            mPulldownMenuItem.setSelected(true);
                    }
                    menuMenuItems.add(mPulldownMenuItem);
                }
            } else {
                if (i < menuSecondTexts.size()) {
                    mPulldownMenuItem.setMenuSecondText(menuSecondTexts.get(i));
                    if (isSecond) {
                        if (currentItem.equals(menuSecondTexts.get(i)))
                            mPulldownMenuItem.setSelected(true);
                    }
                    menuSecondMenuItems.add(mPulldownMenuItem);
                }
            }
        }
    }

    private int getMaxLength(int txtLength, int secondTxtLength, int imgaeLength) {
        int maxLength = txtLength;
        if (maxLength < secondTxtLength) {
            maxLength = secondTxtLength;
        }
        if (maxLength < imgaeLength) {
            maxLength = imgaeLength;
        }
        return maxLength;
    }

    private MyGridView getMenuGirdView(Context context, boolean isSecondGridView) {
        // Items are built only while one of the two lists is still empty, which is the case after
        // construction or after dismiss.
        if (menuMenuItems.isEmpty() || menuSecondMenuItems.isEmpty()) {
            initData(isSecondGridView);
        }
        MyGridView gridView;
        // A cached grid is returned as is, without a new adapter.
        if (!isSecondGridView && menuGridView != null) {
            return menuGridView;
        } else if (isSecondGridView && menSecondGridView != null) {
            return menSecondGridView;
        }

        PulldownMenuAdapter mPulldownMenuAdapter;
        if (isSecondGridView) {
            mPulldownMenuAdapter = new PulldownMenuAdapter(menuSecondMenuItems);
        } else {
            mPulldownMenuAdapter = new PulldownMenuAdapter(menuMenuItems);
        }
        // The adapter reports taps to mOnItemClickListener, which forwards them and closes the
        // popup.
        mPulldownMenuAdapter.setOnItemClickLitener(mOnItemClickListener);

        // 初始化GridView
        gridView = new MyGridView(context);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gridView.setAdapter(mPulldownMenuAdapter);
        gridView.setVerticalSpacing(1);
        gridView.setNumColumns(3);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVerticalScrollBarEnabled(false);

        // menuTag must be non-null here. user_icon_pop_tag grids get the head_pop drawable, and
        // any other tag gets a white background.
        if (menuTag.equals("user_icon_pop_tag")) {
            gridView.setBackgroundResource(R.drawable.head_pop);
        } else {
            gridView.setBackgroundColor(Color.WHITE);
        }

        gridView.setHorizontalScrollBarEnabled(false);
        setMenuListener(gridView);
        return gridView;
    }

    private View getMenuLineView(Context context) {
        View lineView = new View(context);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        lineView.setBackgroundColor(context.getResources().getColor(R.color.color_black_6));
        return lineView;
    }

    private void setMenuListener(GridView gridView) {
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // MENU and BACK presses close the popup; returning false lets the key event
                // continue.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                            hide();
                            break;
                        case KeyEvent.KEYCODE_BACK:
                            hide();
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns true only when a showing popup was dismissed. The field is cleared so the next show
     * builds a new PopupWindow, and hideMenu is reported to the listener if one is set.
     */
    public boolean hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            if (menuItemListener != null) {
                menuItemListener.hideMenu();
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the cached items, grids, divider and all data lists but leaves a showing popup open.
     * The setters must supply data again before the next show.
     */
    public void dismiss() {
        menuMenuItems.clear();
        menuSecondMenuItems.clear();
        menuGridView = null;
        menSecondGridView = null;
        menuLineView = null;
        menuTexts.clear();
        menuSecondTexts.clear();
        menuImageRes.clear();
    }

    /**
     * Clears the data first and then closes the popup, which also fires hideMenu.
     */
    public void releasePopupMenuView() {
        dismiss();
        hide();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    ItemViewClickEvent mOnItemClickListener = new ItemViewClickEvent() {
        @Override
        public void onItemClick(View view, int position, String menuText, boolean isSecondView) {
            // menuItemListener must be set before any tap. It is called before hide, so
            // onMenuItemClick comes before hideMenu.
            menuItemListener.onMenuItemClick(view, position, menuText, isSecondView);
            hide();
        }
    };

    @Override
    public void onItemClick(View view, int position, String txt, boolean isSecondGridView) {

    }
}
