/*
 * Shows a web page whose address comes from the "web_view_url" intent extra, under a fixed consult
 * title. onCreate must call initView before showWebView, since showWebView reads mUrl. The
 * WebViewClient keeps each followed link inside this view and swaps between the loading overlay
 * and the page. The page is hidden while a load starts, then shown with the overlay hidden when it
 * finishes.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.R;
import com.lorribex.util.Utils;
import com.wang.avi.AVLoadingIndicatorView;

public class WebViewActivity extends Activity {

    @InjectView(R.id.bar_left_icon)
    ImageView               mBarLeftIcon;
    @InjectView(R.id.bar_center_text)
    TextView                mBarCenterText;
    @InjectView(R.id.net_loading)
    View                    mErrorLayout;
    @InjectView(R.id.loading)
    AVLoadingIndicatorView  mLoadingProgressBar;
    @InjectView(R.id.load_text)
    TextView                mLoadText;
    @InjectView(R.id.reload)
    Button                  mReload;
    @InjectView(R.id.web_view)
    WebView                 mWebView;

    /**
     * Starts empty and is replaced by the intent extra in initView.
     */
    private String mUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.inject(this);
        initBarTitle();
        initView();
        showWebView();
    }

    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.consult);
    }

    private void initView() {
        // Overwrites the empty default with the address the caller passed.
        mUrl = getIntent().getStringExtra("web_view_url");
    }

    private void showWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // Scripts are enabled, may open windows on their own, and wide viewport with overview mode
        // lets pages sized for a desktop fit the screen width.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // With an empty address nothing is loaded and no client is attached.
        if (!mUrl.isEmpty()) {
            mWebView.loadUrl(mUrl);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, false);
                    mWebView.setVisibility(View.GONE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Finishing a load hides the indicator and the whole overlay, then reveals the
                    // page.
                    mLoadingProgressBar.hide();
                    mErrorLayout.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @OnClick(R.id.bar_left_icon)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_icon:
                finish();
                break;
        }
    }
}
