/*
 * A banner page that creates one ImageView stretched to fill the page and shows the given drawable
 * resource in it.
 */
package com.lorribex.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * Banner page showing a bundled drawable.
 */
public class LocalImageHolderView implements Holder<Integer> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        // createView must run first; data is a drawable resource id.
        mImageView.setImageResource(data);
    }
}
