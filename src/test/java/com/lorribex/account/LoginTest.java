/*
 * Drives the login screen against the course API server. One test enters from the Mine tab and
 * follows a login through a wrong and then a right password. It then checks the stored account,
 * the started download service and the refreshed tab. The other test checks the local field rules,
 * the server's refusal of an unknown account, how the password is stored and the prefill on the
 * next open.
 */
package com.lorribex.account;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.lorribex.AppHost;
import com.lorribex.R;
import com.lorribex.service.DownLoadService;
import com.lorribex.ui.LoginActivity;
import com.lorribex.ui.MainActivity;
import com.lorribex.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.lorribex.AppHost.text;
import static com.lorribex.account.Ui.tap;
import static com.lorribex.account.Ui.toast;
import static com.lorribex.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginFromMineTabStoresTheLoginStartsDownloadsAndShowsTheAccount() throws Exception {
        AppHost.server();
        String phone = Ui.newPhone();
        // signUp returns ids, and ids[0] is what UserManager later reports as the row id.
        String[] ids = AppHost.server().signUp(phone, "goodpass1");
        ActivityController<MainActivity> main = Ui.mineTab();
        View mine = Ui.mine(main);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.unlogin_layout).getVisibility());

        tap(mine.findViewById(R.id.btn_login));
        LoginActivity login = AppHost.next(main.get(), LoginActivity.class);
        type(login, R.id.input_account, phone);
        type(login, R.id.input_password, "wrongpass1");
        tap(login, R.id.btn_login);
        AppHost.settle(1000);
        // The server's message is shown as the toast text, and the screen stays open for another
        // try.
        assertEquals("Wrong password", toast());
        assertFalse(login.isFinishing());

        type(login, R.id.input_password, "goodpass1");
        tap(login, R.id.btn_login);
        AppHost.settle(1000);
        assertTrue(login.isFinishing());
        assertEquals(phone, UserManager.getUserAccount(login));
        assertEquals("goodpass1", UserManager.getUserPassword(login));
        assertEquals(ids[0], UserManager.getUserRowId(login));
        // A successful login must also start DownLoadService from the login screen.
        Intent service = shadowOf(login).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());

        // Going back to MainActivity must refresh the Mine tab. The signed-out layout hides and
        // the signed-in one shows, and with no nickname set the name reads have_no_username.
        Ui.back(main);
        assertEquals(View.GONE, mine.findViewById(R.id.unlogin_layout).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login_layout).getVisibility());
        assertEquals(login.getString(R.string.have_no_username), text(mine, R.id.user_name_text));
    }

    @Test
    public void loginChecksFieldsLocallyAndSendsTheSignTheServerReads() throws Exception {
        AppHost.server();
        String phone = Ui.newPhone();
        String longPassword = "abcdefghij0123456789ABCDEFGHI";
        AppHost.server().signUp(phone, longPassword);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View hint = login.findViewById(R.id.pwd_limit_text);

        // An empty form and a form with only the account filled both give the same
        // name_pwd_no_empty toast.
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.name_pwd_no_empty), toast());
        type(login, R.id.input_account, phone);
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.name_pwd_no_empty), toast());

        // A seven-character password shows pwd_limit1 while typing, and the button refuses it
        // locally with input_error before any request is made.
        type(login, R.id.input_password, "1234567");
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(login.getString(R.string.pwd_limit1), text(login, R.id.pwd_limit_text));
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.input_error), toast());
        // longPassword is 29 characters; typing 31 leaves 30 in the field, so input is capped at
        // 30 and the hint switches to pwd_limit2.
        type(login, R.id.input_password, longPassword + "xy");
        assertEquals(30, ((TextView) login.findViewById(R.id.input_password)).length());
        assertEquals(login.getString(R.string.pwd_limit2), text(login, R.id.pwd_limit_text));
        type(login, R.id.input_password, "12345678");
        // At eight characters the hint becomes INVISIBLE rather than GONE, so it keeps its place
        // in the layout.
        assertEquals(View.INVISIBLE, hint.getVisibility());

        // An extra digit makes an account the server has never seen, and its reply text is
        // toasted.
        type(login, R.id.input_account, phone + "9");
        tap(login, R.id.btn_login);
        AppHost.settle(1000);
        assertEquals("This account is not registered", toast());

        // 29 characters: the sign is long enough to carry the encoder's line break.
        type(login, R.id.input_account, phone);
        type(login, R.id.input_password, longPassword);
        tap(login, R.id.btn_login);
        AppHost.settle(1000);
        assertTrue(login.isFinishing());
        // The password is kept in file_name_login under key_password as Base64 without line
        // breaks.
        String stored = login.getSharedPreferences("file_name_login", 0).getString("key_password", "");
        assertEquals(Base64.encodeToString(longPassword.getBytes(), Base64.NO_WRAP), stored);

        // A fresh login screen fills both fields from storage, turning the password back into
        // plain text.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, text(again, R.id.input_account));
        assertEquals(longPassword, text(again, R.id.input_password));
    }
}
