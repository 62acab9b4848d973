package com.lorribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container of the video view. Every touch on the video goes to this layout, so its
 * OnTouchListener (the players' gesture controls) sees the whole DOWN/MOVE/UP sequence; the
 * players make it long-clickable, which accepts the DOWN.
 */
public class AspectLayout extends FrameLayout {

    public AspectLayout(Context context) {
        super(context);
    }

    public AspectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
