package com.lorribex.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorribex.R;

/**
 * TextView that shows long text shrunk to a few lines ending in "… More"; a tap expands it to the
 * whole text ending in "Less", and a further tap shrinks it again. Short text is shown as is and
 * does not react to taps. Made for recycled list rows: updateForRecyclerView sets text, width and
 * state together.
 */
public class ExpandableTextView extends TextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "\u2026";
    private static final String GAP = "  ";

    private CharSequence mOrigText;
    private int mFutureTextViewWidth;
    private int mCurrState = STATE_SHRINK;
    private OnExpandListener mOnExpandListener;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        setClickable(false);
    }

    public void setExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    public int getExpandState() {
        return mCurrState;
    }

    /**
     * futureTextViewWidth is the view width including padding, 0 when not measured yet; the text
     * is then laid out again once the view has its size.
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        mOrigText = text;
        mFutureTextViewWidth = futureTextViewWidth;
        mCurrState = expandState;
        applyText();
    }

    /**
     * The state changes first, then the listener is told.
     */
    private void toggle() {
        if (mCurrState == STATE_SHRINK) {
            mCurrState = STATE_EXPAND;
            applyText();
            if (mOnExpandListener != null) {
                mOnExpandListener.onExpand(this);
            }
        } else {
            mCurrState = STATE_SHRINK;
            applyText();
            if (mOnExpandListener != null) {
                mOnExpandListener.onShrink(this);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && mFutureTextViewWidth <= 0 && mOrigText != null) {
            // Runs after the current layout pass, which must not be changed from inside.
            post(new Runnable() {
                @Override
                public void run() {
                    applyText();
                }
            });
        }
    }

    private void applyText() {
        int width = (mFutureTextViewWidth > 0 ? mFutureTextViewWidth : getWidth())
                - getPaddingLeft() - getPaddingRight();
        if (TextUtils.isEmpty(mOrigText) || width <= 0
                || makeLayout(mOrigText, width).getLineCount() <= MAX_LINES_ON_SHRINK) {
            setText(mOrigText);
            setClickable(false);
            return;
        }
        setClickable(true);
        if (mCurrState == STATE_EXPAND) {
            setText(appendHint(new SpannableStringBuilder(mOrigText).append(GAP), R.string.pack));
            return;
        }
        // Cuts the text after the last shrunk line, then further until the ellipsis and hint
        // fit within the shrunk lines.
        int end = makeLayout(mOrigText, width).getLineEnd(MAX_LINES_ON_SHRINK - 1);
        while (end > 0) {
            CharSequence head = trimEnd(mOrigText.subSequence(0, end));
            SpannableStringBuilder shrunk = appendHint(
                    new SpannableStringBuilder(head).append(ELLIPSIS).append(GAP), R.string.more);
            if (makeLayout(shrunk, width).getLineCount() <= MAX_LINES_ON_SHRINK) {
                setText(shrunk);
                return;
            }
            end = head.length() - 1;
        }
        setText(appendHint(new SpannableStringBuilder(ELLIPSIS).append(GAP), R.string.more));
    }

    private SpannableStringBuilder appendHint(SpannableStringBuilder builder, int hintRes) {
        int start = builder.length();
        builder.append(getContext().getString(hintRes));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_green)),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private static CharSequence trimEnd(CharSequence text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    private Layout makeLayout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
