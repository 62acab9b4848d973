/*
 * Drives the settings screen and the logout path under Robolectric, checking what the user sees
 * and what each action leaves behind in storage, services and started intents. The first test
 * walks one SettingsActivity through cache clearing, the wifi play switch, and the about, contact,
 * FAQ and suggestion entries, then ends its lifecycle. The second signs in, reaches settings from
 * the Mine tab, logs out and comes back to Mine. Both use AppHost for the test server and for
 * waiting, and the account Ui helpers for taps and the latest toast.
 */
package com.lorribex.account;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.service.DownLoadService;
import com.lorribex.ui.AboutActivity;
import com.lorribex.ui.FaqActivity;
import com.lorribex.ui.LoginActivity;
import com.lorribex.ui.MainActivity;
import com.lorribex.ui.SettingsActivity;
import com.lorribex.ui.SuggestionActivity;
import com.lorribex.util.UserManager;
import com.lorribex.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.io.File;

import static com.lorribex.AppHost.text;
import static com.lorribex.account.Ui.tap;
import static com.lorribex.account.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsClearsTheCacheStoresWifiPlayAndOpensItsPages() throws Exception {
        AppHost.server();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        assertEquals("Version：V1.0.1", text(settings, R.id.version));

        File cached = new File(new File(settings.getCacheDir(), "images"), "cover.png");
        // The file must really exist inside a subfolder so that clearing has something to remove;
        // if either step failed, the emptiness check below would prove nothing.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        settings.findViewById(R.id.clear_cache).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(settings.getString(R.string.clearing_cache),
                ((TextView) progress.findViewById(R.id.progress_text)).getText().toString());
        // The progress dialog is checked while it is still up, so the clear must not finish before
        // this wait.
        AppHost.settle(500);
        assertFalse(progress.isShowing());
        assertEquals(settings.getString(R.string.clear_cache_success), toast());
        // Zero entries means the images subfolder was removed too, not only the file inside it.
        assertEquals(0, settings.getCacheDir().list().length);

        // The switch and its label toggle the same stored flag: off at first, on after the switch,
        // off after the label, then on again after the second label tap.
        tap(settings, R.id.wifi_play);
        assertTrue(Utils.isSettingWifiAble(settings));
        tap(settings, R.id.wifi_play_text);
        assertFalse(Utils.isSettingWifiAble(settings));
        tap(settings, R.id.wifi_play_text);
        // A fresh activity reads the flag back, so a checked switch here shows the last value was
        // stored and not only held in the view.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((Switch) reopened.findViewById(R.id.wifi_play)).isChecked());

        tap(settings, R.id.about);
        AboutActivity about = AppHost.next(settings, AboutActivity.class);
        Spanned aboutText = (Spanned) ((TextView) about.findViewById(R.id.about_content)).getText();
        assertTrue(aboutText.toString().startsWith("About us\n"));
        // Only spans 0 and 2 are checked; span 1 can be any other bold run between the two
        // headings.
        StyleSpan[] bold = aboutText.getSpans(0, aboutText.length(), StyleSpan.class);
        assertEquals("About us", aboutText.subSequence(aboutText.getSpanStart(bold[0]),
                aboutText.getSpanEnd(bold[0])).toString());
        assertEquals("Contact", aboutText.subSequence(aboutText.getSpanStart(bold[2]),
                aboutText.getSpanEnd(bold[2])).toString());

        tap(settings, R.id.contact);
        Dialog dial = ShadowDialog.getLatestDialog();
        assertEquals("400-555-0100", ((TextView) dial.findViewById(R.id.dial_number)).getText().toString());
        tap(dial.findViewById(R.id.dial));
        // Tapping dial starts an ACTION_CALL intent directly, not a dialer prefilled with the
        // number.
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());

        tap(settings, R.id.faq);
        AppHost.next(settings, FaqActivity.class);
        tap(settings, R.id.suggestion);
        AppHost.next(settings, SuggestionActivity.class);

        tap(settings, R.id.bar_left_icon);
        // Destroy must unregister the activity from the default EventBus; a registration left
        // behind would keep the finished activity reachable.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(settings));
    }

    @Test
    public void logoutForgetsTheLoginStopsDownloadsAndMineShowsSignedOut() throws Exception {
        String phone = Ui.newPhone();
        AppHost.signIn(RuntimeEnvironment.getApplication(), phone, "settings1");
        ActivityController<MainActivity> main = Ui.mineTab();
        View mine = Ui.mine(main);
        tap(mine.findViewById(R.id.settings));
        SettingsActivity settings = AppHost.next(main.get(), SettingsActivity.class);
        // The change password row is visible while a user is signed in.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.modify_pwd).getVisibility());

        tap(settings, R.id.exit);
        assertTrue(settings.isFinishing());
        // Logout both finishes the screen and stops the download service.
        assertEquals(DownLoadService.class.getName(),
                shadowOf(settings).getNextStoppedService().getComponent().getClassName());
        // Only the account survives logout; password, row id and sign are reset to empty strings,
        // and the kept account is what prefills the login form below.
        assertEquals(phone, UserManager.getUserAccount(settings));
        assertEquals("", UserManager.getUserPassword(settings));
        assertEquals("", UserManager.getUserRowId(settings));
        assertEquals("", UserManager.getUserSign(settings));

        // Mine reads the login state again when its host resumes, and that is what switches it to
        // the signed-out layout.
        Ui.back(main);
        assertEquals(settings.getString(R.string.user_unlogin), text(mine, R.id.user_name_text));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.unlogin_layout).getVisibility());
        tap(mine.findViewById(R.id.btn_login));
        LoginActivity login = AppHost.next(main.get(), LoginActivity.class);
        assertEquals(phone, text(login, R.id.input_account));
    }
}
