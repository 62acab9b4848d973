/*
 * Settings screen showing the app version, a switch persisted under key_wifi_play, and entries for
 * cache clearing, about, contact, suggestion, FAQ, password change and exit. onCreate binds views,
 * registers with the default EventBus, and reads the saved switch state and a login flag from the
 * intent; onDestroy unregisters. Every click goes through onClick, which switches on the view id.
 * Both the switch and its label write the switch state to preferences. Exit removes stored user
 * data, posts an event and stops the download service before closing.
 */
package com.lorribex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorribex.Event.Event;
import com.lorribex.R;
import com.lorribex.service.DownLoadService;
import com.lorribex.util.DataCleanManager;
import com.lorribex.util.SpUtils;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;

import de.greenrobot.event.EventBus;

public class SettingsActivity extends Activity {

    @InjectView(R.id.bar_left_icon)
    ImageView mBarLeftIcon;
    @InjectView(R.id.bar_center_text)
    TextView mBarCenterText;
    @InjectView(R.id.wifi_play)
    Switch mWifiPlaySwitch;
    @InjectView(R.id.modify_pwd)
    TextView mModifyPwd;
    @InjectView(R.id.exit)
    Button mExit;
    @InjectView(R.id.version)
    TextView mVersion;

    /**
     * Progress dialog created once in init and reused for every cache clear.
     */
    private Dialog mCacheClearProgress;
    private boolean mIsWifiPlay = false;
    /**
     * Flag passed by the caller; together with a stored account and password, it decides whether
     * exit and password change are shown.
     */
    private boolean mIsInfoed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ButterKnife.inject(this);
        // Guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initBarTitle();
        init();
    }

    private void initBarTitle() {
        mBarLeftIcon.setVisibility(View.VISIBLE);
        mBarCenterText.setVisibility(View.VISIBLE);
        mBarLeftIcon.setImageResource(R.drawable.back);
        mBarCenterText.setText(R.string.settings);
    }

    private void init() {

        mIsInfoed = getIntent().getBooleanExtra("is_infoed", false);

        // SpUtils.get returns an Object that is cast to Boolean; false is the default when nothing
        // has been saved yet.
        mIsWifiPlay = (Boolean) SpUtils.get(this, "file_name_settings", "key_wifi_play", false);
        mWifiPlaySwitch.setChecked(mIsWifiPlay);

        // All three conditions must hold. For example, a stored account with an empty password
        // hides both the exit and password-change entries.
        if (!UserManager.getUserAccount(this).isEmpty() && !UserManager.getUserPassword(this).isEmpty() && mIsInfoed) {
            mExit.setVisibility(View.VISIBLE);
            mModifyPwd.setVisibility(View.VISIBLE);
        } else {
            mExit.setVisibility(View.GONE);
            mModifyPwd.setVisibility(View.GONE);
        }

        mCacheClearProgress = Utils.getDefineProgressDialog(this, R.string.clearing_cache);

        mVersion.setText("Version：V" + Utils.getVersion(this));

    }

    /**
     * Empty handler; it gives the class a subscriber method, which EventBus requires for the
     * register call in onCreate to succeed.
     */
    public void onEventMainThread(Event event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.bar_left_icon, R.id.clear_cache, R.id.wifi_play_text, R.id.wifi_play, R.id.about, R.id.contact, R.id.faq, R.id.suggestion, R.id.modify_pwd, R.id.exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_icon:
                finish();
                break;
            case R.id.clear_cache:
                // The dialog is shown on the main thread before the task starts and dismissed in
                // onPostExecute, which also runs on the main thread after the deletion finishes.
                mCacheClearProgress.show();
                AsyncTask<Integer, Integer, String> clearTask = new AsyncTask<Integer, Integer, String>() {

                    @Override
                    protected String doInBackground(Integer... integers) {
                        // Cache deletion runs off the main thread; the null result is passed to
                        // onPostExecute and ignored there.
                        DataCleanManager.deleteLorriBexCaches(SettingsActivity.this);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        mCacheClearProgress.dismiss();
                        Toast.makeText(SettingsActivity.this, R.string.clear_cache_success, Toast.LENGTH_SHORT).show();
                        super.onPostExecute(s);
                    }
                };
                clearTask.execute();
                break;
            case R.id.wifi_play_text:
                // Tapping the label does not toggle the switch by itself, so the state is flipped
                // here and then saved.
                if (mWifiPlaySwitch.isChecked()) {
                    mWifiPlaySwitch.setChecked(false);
                } else {
                    mWifiPlaySwitch.setChecked(true);
                }
                SpUtils.put(this, "file_name_settings", "key_wifi_play", mWifiPlaySwitch.isChecked());
                break;
            case R.id.wifi_play:
                // A click on the switch arrives after the switch has toggled itself, so isChecked
                // already holds the new value to save.
                SpUtils.put(this, "file_name_settings", "key_wifi_play", mWifiPlaySwitch.isChecked());
                break;
            case R.id.about:
                Intent intent_about = new Intent(this, AboutActivity.class);
                startActivity(intent_about);
                break;
            case R.id.contact:
                Utils.contactDialog(this);
                break;
            case R.id.suggestion:
                Intent intent_suggestion = new Intent(this, SuggestionActivity.class);
                startActivity(intent_suggestion);
                break;
            case R.id.faq:
                Intent intent_faq = new Intent(this, FaqActivity.class);
                startActivity(intent_faq);
                break;
            case R.id.modify_pwd:
                Intent intent_change = new Intent(this, PasswordModifyActivity.class);
                // The intent's type carries a tag string that marks this launch as a password
                // change.
                intent_change.setType("tag_change_pwd");
                startActivity(intent_change);

                break;
            case R.id.exit:
                // Removes the password, row id and sign but keeps the account. Because the
                // password is now empty, a later init hides exit and password change.
                UserManager.removeUserPassword(this);
                UserManager.removeUserRowId(this);
                UserManager.removeUserSign(this);
                // The event goes to all registered subscribers, then the download service is
                // stopped before this screen closes.
                EventBus.getDefault().post(new Event(6));

                stopService(new Intent(this, DownLoadService.class));

                finish();
                break;
        }
    }
}
