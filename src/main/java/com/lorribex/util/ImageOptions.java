package com.lorribex.util;

import android.content.Context;
import android.widget.ImageView;

import com.lorribex.R;
import com.squareup.picasso.Picasso;

/**
 * Remote image loading through Picasso, with default_320_180 as the placeholder.
 */
public class ImageOptions {

    /**
     * Loads url into imageView asynchronously; call on the main thread. A null or empty url leaves
     * the placeholder and cancels any load still pending for the (possibly recycled) view.
     */
    public static void showLoaderImage(Context context, String url, ImageView imageView) {
        if (url == null || url.isEmpty()) {
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.default_320_180);
            return;
        }
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.default_320_180)
                .into(imageView);
    }
}
