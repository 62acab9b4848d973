/*
 * Shows a static about screen: sets the layout, lets ButterKnife fill the annotated view fields
 * through the generated injector, then sets up the title bar and fills the content text from the
 * AboutUs.txt asset. The order in onCreate is required: views exist only after setContentView, and
 * the fields are non-null only after inject.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.R;
import com.lorribex.util.Utils;

public class AboutActivity extends Activity {
    @InjectView(R.id.bar_left_icon)
    ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_text)
    TextView  mBarCenterText;
    @InjectView(R.id.about_content)
    TextView  mAboutContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.inject(this);
        initBarTitle();
        initView();

    }

    private void initView() {
        Utils.showBoldAssetText(this, mAboutContent, "AboutUs.txt");
    }

    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        // Sets a back arrow icon and the about title; tapping the icon reaches onClick below.
        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.about_us);
    }

    @OnClick(R.id.bar_left_icon)
    public void onClick(View view) {
        // Only the back icon is bound to this handler, and its case closes the activity.
        switch (view.getId()) {
            case R.id.bar_left_icon:
                finish();
                break;
        }
    }
}
