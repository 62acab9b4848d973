/*
 * Binds WebViewActivity's title bar, loading overlay and web view to its fields, and sends
 * back-icon clicks to its onClick. The overlay root is stored as a plain View without a cast. The
 * indicator, text and reload button are cast to their concrete types. Only the back icon gets a
 * click listener here. reset nulls all seven fields.
 */
package com.lorribex.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorribex.R;
import com.wang.avi.AVLoadingIndicatorView;

public class WebViewActivity$$ViewInjector<T extends WebViewActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bar_left_icon, "field 'mBarLeftIcon' and method 'onClick'");
        target.mBarLeftIcon = (ImageView)finder.castView(view, R.id.bar_left_icon, "field 'mBarLeftIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.bar_center_text, "field 'mBarCenterText'");
        target.mBarCenterText = (TextView)finder.castView(view, R.id.bar_center_text, "field 'mBarCenterText'");
        // The field mErrorLayout is bound to the view with id net_loading; no castView is needed
        // because the field is typed View.
        view = finder.findRequiredView(source, R.id.net_loading, "field 'mErrorLayout'");
        target.mErrorLayout = view;
        view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingProgressBar'");
        target.mLoadingProgressBar = (AVLoadingIndicatorView)finder.castView(view, R.id.loading, "field 'mLoadingProgressBar'");
        view = finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
        target.mLoadText = (TextView)finder.castView(view, R.id.load_text, "field 'mLoadText'");
        // The reload button is bound as a field only and gets no listener in this injector.
        view = finder.findRequiredView(source, R.id.reload, "field 'mReload'");
        target.mReload = (Button)finder.castView(view, R.id.reload, "field 'mReload'");
        view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        target.mWebView = (WebView)finder.castView(view, R.id.web_view, "field 'mWebView'");
    }

    /**
     * Drops every view reference so the target stops holding the inflated layout.
     */
    @Override
    public void reset(T target) {
        target.mBarLeftIcon = null;
        target.mBarCenterText = null;
        target.mErrorLayout = null;
        target.mLoadingProgressBar = null;
        target.mLoadText = null;
        target.mReload = null;
        target.mWebView = null;
    }
}
