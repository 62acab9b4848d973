/*
 * Shows the start screen, then after one second opens MainActivity and finishes, so Back does not
 * return to this screen.
 */
package com.lorribex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lorribex.ui.MainActivity;

public class PageStartActivity extends Activity {

    private Handler mHandler;
    private Runnable mRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_start);

        mHandler = new Handler();

        mRunnable = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(PageStartActivity.this,MainActivity.class));
                finish();
            }
        };

        mHandler.postDelayed(mRunnable,1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending launch, so leaving within the first second does not still open
        // MainActivity.
        mHandler.removeCallbacks(mRunnable);
    }

}
