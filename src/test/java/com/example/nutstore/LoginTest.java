/*
 * Checks the login screen through login and the stored preferences. A seed account opens
 * MainActivity and stores its uid, while a missing password or a wrong one leaves the screen open,
 * starts nothing and stores no uid.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.nutstore.bean.DBSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void seedAccountLogsInToMainScreen() {
        Intent next = login("teacher", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", DBSharedPreferences.getPreferences().init(app()).GetResultString("uid", ""));
    }

    @Test
    public void emptyFieldOrWrongPasswordKeepsTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_zh_et)).setText("teacher");
        login.findViewById(R.id.denlu).performClick();
        // Asserted without waiting, because the empty password is caught before any request is
        // made.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_password_et)).setText("654321");
        login.findViewById(R.id.denlu).performClick();
        // The wrong password is only known from the server's reply, so this check waits for the
        // toast.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The empty string is the default passed to GetResultString, so this proves that no uid
        // was saved.
        assertEquals("", DBSharedPreferences.getPreferences().init(app()).GetResultString("uid", ""));
    }
}
