/*
 * Activity that passes creation straight to BaseFragmentActivity and declares a progress-dialog
 * field and an update-manager field.
 */
package com.lorribex.core.update;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.lorribex.core.ui.BaseFragmentActivity;
import com.lorribex.util.UpdateManager;

public class MainFragmentActivity extends BaseFragmentActivity
{
	private ProgressDialog updateProgressDialog;
	private UpdateManager updateMan;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
