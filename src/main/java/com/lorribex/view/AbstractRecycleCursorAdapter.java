package com.lorribex.view;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter backed by a Cursor, one row per cursor row. Subclasses create the holders
 * and bind a row from the cursor already moved to its position.
 */
public abstract class AbstractRecycleCursorAdapter
        extends RecyclerView.Adapter<SupportRecyclerView.SupportViewHolder> {

    protected Context mContext;
    private Cursor mCursor;

    /**
     * c may be null; rows appear once a cursor arrives through changeCursor.
     */
    public AbstractRecycleCursorAdapter(Context context, Cursor c) {
        mContext = context;
        mCursor = c;
    }

    public abstract void onBindViewHolder(SupportRecyclerView.SupportViewHolder holder, Cursor cursor);

    @Override
    public void onBindViewHolder(SupportRecyclerView.SupportViewHolder holder, int position) {
        if (mCursor != null && !mCursor.isClosed() && mCursor.moveToPosition(position)) {
            onBindViewHolder(holder, mCursor);
        }
    }

    /**
     * 0 for a null or closed cursor.
     */
    @Override
    public int getItemCount() {
        if (mCursor == null || mCursor.isClosed()) {
            return 0;
        }
        return mCursor.getCount();
    }

    /**
     * Swaps in the new cursor, refreshes the list and closes the old cursor, as CursorAdapter does.
     */
    public void changeCursor(Cursor cursor) {
        if (cursor == mCursor) {
            return;
        }
        Cursor old = mCursor;
        mCursor = cursor;
        notifyDataSetChanged();
        if (old != null) {
            old.close();
        }
    }
}
