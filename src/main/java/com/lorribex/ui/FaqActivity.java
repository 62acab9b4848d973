/*
 * Fetches the FAQ text from the network service and shows it in a scrollable text view, with
 * loading views and a reload button. getFaqData subscribes on a new thread and observes on the
 * main thread, so onNext and onError may touch views directly. The reload button runs getFaqData
 * again, and onDestroy unsubscribes the stored subscription.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.App;
import com.lorribex.R;
import com.lorribex.core.util.L;
import com.lorribex.util.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FaqActivity extends Activity {
	
	@InjectView(R.id.bar_left_icon)
	ImageView mBarLeftIcon;
	@InjectView(R.id.bar_center_text)
	TextView mBarCenterText;
	@InjectView(R.id.net_loading)
	View mErrorLayout;
	@InjectView(R.id.loading)
	AVLoadingIndicatorView mLoadingProgressBar;
	@InjectView(R.id.load_text)
	TextView mLoadText;
	@InjectView(R.id.reload)
	Button mReload;
	@InjectView(R.id.faq_text)
	TextView mFaqText;

	private Subscription mSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		ButterKnife.inject(this);
		initBarTitle();
		// Lets the text view scroll its own content when the FAQ text is longer than the view.
		mFaqText.setMovementMethod(ScrollingMovementMethod.getInstance());
		getFaqData();
	}
	
	private void initBarTitle() {
		mBarLeftIcon.setVisibility(View.VISIBLE);
		mBarCenterText.setVisibility(View.VISIBLE);
		mBarLeftIcon.setImageResource(R.drawable.back);
		mBarCenterText.setText(R.string.faq);
	}
	
	private void getFaqData() {
		// The helper gets false before each request, including each retry from the reload button,
		// and true from onError.
		Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, false);
		mSubscription = App.getGsonNetService().getFaq("VHP<1%>EX;^3}/;MY8@){-").subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						L.d(e);
						Utils.showLoading(mLoadingProgressBar, mReload, mLoadText, true);
					}
					
					@Override
					public void onNext(String text) {
						mLoadingProgressBar.hide();
						mErrorLayout.setVisibility(View.GONE);
						// Strip the simple HTML markup the server sends
						String content = text.replace("<P>", "")
								.replace("</P>", "").replace("&nbsp;", " ")
								.replace("&ldquo;", "\"").replace("&rdquo;", "\"");
						// For example, server text <P>a&nbsp;&ldquo;b&rdquo;</P> is shown as a "b"
						// with a plain space and straight quotes.
						mFaqText.setText(content);
					}
				});
	}

	@OnClick({ R.id.bar_left_icon, R.id.reload })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_left_icon:
			finish();
			break;
		case R.id.reload:
			getFaqData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing the stored subscription keeps its callbacks from reaching views of the
		// destroyed activity.
		mSubscription.unsubscribe();
	}
	
}
