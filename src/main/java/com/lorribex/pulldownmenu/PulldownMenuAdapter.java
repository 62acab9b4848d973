/*
 * Feeds PulldownMenuItem views into a grid and reports each tap through an ItemViewClickEvent,
 * passing the item's position, its text and whether it belongs to the second grid.
 */
package com.lorribex.pulldownmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class PulldownMenuAdapter extends BaseAdapter {

    public interface ItemViewClickEvent {
        void onItemClick(View view, int position, String menuText, boolean isSecondView);
    }

    private ArrayList<PulldownMenuItem> menuItems = null;
    private ItemViewClickEvent mItemClickEvent;

    public PulldownMenuAdapter(ArrayList<PulldownMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public PulldownMenuAdapter() {
    }

    public void setOnItemClickLitener(ItemViewClickEvent itemClickEvent) {
        mItemClickEvent = itemClickEvent;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PulldownMenuItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is taken from the item only when there is none to recycle; a recycled view is
        // kept and only its click listener is replaced.
        if (convertView == null) {
            convertView = menuItems.get(position).getView();
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mItemClickEvent must be set through setOnItemClickLitener before any tap. The
                // text comes from getMenuText, which picks the second text for second-grid items.
                mItemClickEvent.onItemClick(v, position, menuItems.get(position).getMenuText(),
                        menuItems.get(position).isSecondView());
            }
        });

        return convertView;
    }
}
