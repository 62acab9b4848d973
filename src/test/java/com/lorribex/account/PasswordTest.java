/*
 * Tests the PasswordModifyActivity flows for registering, resetting a forgotten password and
 * changing it from settings, each against the course API server. fill asks for an SMS code and
 * types the code the server issued for that phone, so the phone must already be in the form. logIn
 * opens a fresh login screen on each call and reports success by whether that screen finishes. The
 * last test checks the code button's countdown and the order of local and server checks.
 */
package com.lorribex.account;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.ui.LoginActivity;
import com.lorribex.ui.PasswordModifyActivity;
import com.lorribex.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.lorribex.AppHost.text;
import static com.lorribex.account.Ui.tap;
import static com.lorribex.account.Ui.toast;
import static com.lorribex.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /** Asks for a code on the password screen, then fills code and both passwords. */
    private static void fill(PasswordModifyActivity screen, String phone, String password) throws Exception {
        // The code is requested first, and only then is it read back from the server with
        // smsCode(phone).
        tap(screen, R.id.get_code);
        AppHost.settle(1000);
        assertEquals(screen.getString(R.string.get_code_success), toast());
        type(screen, R.id.code, AppHost.server().smsCode(phone));
        type(screen, R.id.pwd, password);
        type(screen, R.id.comfirm_pwd, password);
    }

    /** Logs in on the login screen; returns whether it closed signed in. */
    private static boolean logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_account, phone);
        type(login, R.id.input_password, password);
        tap(login, R.id.btn_login);
        AppHost.settle(1000);
        // Success closes the screen, so isFinishing serves as the result. A failed login leaves
        // its toast for the caller to read.
        return login.isFinishing();
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        AppHost.server();
        String phone = Ui.newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // bar_right_text on the login screen opens the form for registration, which ends with
        // register_success.
        tap(login, R.id.bar_right_text);
        PasswordModifyActivity register = AppHost.next(login, PasswordModifyActivity.class);

        type(register, R.id.phone_number, phone);
        fill(register, phone, "newpass123");
        tap(register, R.id.modify_btn);
        AppHost.settle(1000);
        assertEquals(register.getString(R.string.register_success), toast());
        assertTrue(register.isFinishing());
        // the password travels in the request body, never in a URL that logs keep
        assertFalse(AppHost.server().uris().toString().contains("newpass123"));

        // The original login screen is still open and logs in with the new password.
        type(login, R.id.input_account, phone);
        type(login, R.id.input_password, "newpass123");
        tap(login, R.id.btn_login);
        AppHost.settle(1000);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordFromLoginAndChangePasswordFromSettings() throws Exception {
        String phone = Ui.newPhone();
        AppHost.server().signUp(phone, "firstpass1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // is_pwd_forgot opens the same form for an existing phone, and success toasts
        // pwd_change_success.
        tap(login, R.id.is_pwd_forgot);
        PasswordModifyActivity forgot = AppHost.next(login, PasswordModifyActivity.class);
        type(forgot, R.id.phone_number, phone);
        fill(forgot, phone, "secondpass2");
        tap(forgot, R.id.modify_btn);
        AppHost.settle(1000);
        assertEquals(forgot.getString(R.string.pwd_change_success), toast());
        assertTrue(forgot.isFinishing());
        assertFalse(AppHost.server().uris().toString().contains("secondpass2"));
        assertTrue(logIn(phone, "secondpass2"));

        // The logIn just before stored this phone, and the change form opened from settings shows
        // it filled in and disabled.
        Intent intent = new Intent().putExtra("is_infoed", true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        tap(settings, R.id.modify_pwd);
        PasswordModifyActivity change = AppHost.next(settings, PasswordModifyActivity.class);
        assertEquals(phone, text(change, R.id.phone_number));
        assertFalse(change.findViewById(R.id.phone_number).isEnabled());
        fill(change, phone, "thirdpass3");
        tap(change, R.id.modify_btn);
        AppHost.settle(1000);
        assertTrue(change.isFinishing());
        // After the change, the previous password must be refused with the server's text and the
        // new one accepted.
        assertFalse(logIn(phone, "secondpass2"));
        assertEquals("Wrong password", toast());
        assertTrue(logIn(phone, "thirdpass3"));
    }

    @Test
    public void codeButtonCountsDownAndTheFormIsCheckedLocallyThenByTheServer() throws Exception {
        String taken = Ui.newPhone();
        AppHost.server().signUp(taken, "takenpass1");
        // Opened with type tag_register, the form refuses a code for a phone that has already
        // signed up.
        Intent intent = new Intent().setType("tag_register");
        PasswordModifyActivity screen = Robolectric.buildActivity(PasswordModifyActivity.class, intent).setup().get();
        Button code = (Button) screen.findViewById(R.id.get_code);

        tap(code);
        assertEquals(screen.getString(R.string.please_input_phone), toast());
        type(screen, R.id.phone_number, taken);
        tap(code);
        AppHost.settle(1000);
        assertEquals(screen.getString(R.string.get_code_fail), toast());
        // A refused request leaves the button enabled for another try.
        assertTrue(code.isEnabled());

        String phone = Ui.newPhone();
        type(screen, R.id.phone_number, phone);
        tap(code);
        AppHost.settle(1000);
        assertFalse(code.isEnabled());
        // After a granted request the button stays disabled and counts down by one each second
        // from 30. 29.5 s later it reads 1, and one more second restores the get_code text and
        // enables it.
        assertEquals("Resend in 30 秒", code.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29500));
        assertEquals("Resend in 1 秒", code.getText().toString());
        assertFalse(code.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(screen.getString(R.string.get_code), code.getText().toString());
        assertTrue(code.isEnabled());

        type(screen, R.id.code, "123");
        // Three digits is too short for a code, so the code_limit_text hint shows and submit
        // refuses locally with input_error.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.code_limit_text).getVisibility());
        tap(screen, R.id.modify_btn);
        assertEquals(screen.getString(R.string.input_error), toast());
        // Typing 000001 when the issued code is 000000, and 000000 otherwise, guarantees a wrong
        // code.
        type(screen, R.id.code, "000000".equals(AppHost.server().smsCode(phone)) ? "000001" : "000000");
        type(screen, R.id.pwd, "1234567");
        // A seven-character password shows pwd_limit1 here too.
        assertEquals(screen.getString(R.string.pwd_limit1), text(screen, R.id.pwd_limit_text));
        type(screen, R.id.pwd, "goodpass1");
        type(screen, R.id.comfirm_pwd, "goodpass1");
        tap(screen, R.id.modify_btn);
        AppHost.settle(1000);
        // With every field filled in a valid form, the wrong code is refused after the request
        // settles, and that message is toasted.
        assertEquals("Wrong verification code", toast());
        type(screen, R.id.code, AppHost.server().smsCode(phone));
        type(screen, R.id.comfirm_pwd, "goodpass2");
        tap(screen, R.id.modify_btn);
        AppHost.settle(1000);
        // The right code with mismatched passwords fails with its own message, and the form stays
        // open.
        assertEquals("The two passwords differ", toast());
        assertFalse(screen.isFinishing());

        // bar_right_text on this form leads to the login screen.
        tap(screen, R.id.bar_right_text);
        AppHost.next(screen, LoginActivity.class);
    }
}

