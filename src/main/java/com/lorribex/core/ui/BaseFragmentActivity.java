package com.lorribex.core.ui;

import android.app.Activity;

/**
 * Base activity of the core screens (MainFragmentActivity); it adds nothing to Activity.
 */
public class BaseFragmentActivity extends Activity {
}
