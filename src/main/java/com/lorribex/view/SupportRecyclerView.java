package com.lorribex.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView used by the download lists, with the view holder base of their adapters.
 */
public class SupportRecyclerView extends RecyclerView {

    public SupportRecyclerView(Context context) {
        super(context);
    }

    public SupportRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Base holder of AbstractRecycleCursorAdapter rows.
     */
    public static class SupportViewHolder extends RecyclerView.ViewHolder {

        public SupportViewHolder(View itemView) {
            super(itemView);
        }
    }
}
