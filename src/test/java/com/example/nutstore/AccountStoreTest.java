/*
 * Checks what a login leaves on the device: one Dbhelper row per account, found and deleted by
 * uid, and the DBSharedPreferences keys. It also checks that logout from the settings screen first
 * asks in a dialog, keeps everything on cancel, and on confirm clears the keys and returns to
 * login.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.db.Dbhelper;
import com.example.nutstore.entity.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountStoreTest extends AppTest {

    /**
     * A User carrying only a uid is enough for selectNoteById and deleteNoteById, which look rows
     * up by uid.
     */
    private static User uid(String uid) {
        User user = new User();
        user.setUid(uid);
        return user;
    }

    @Test
    public void oneRowPerAccountFoundAndDeletedByUid() {
        // Logging in twice as teacher must not add a second row, so three logins of two accounts
        // leave two rows.
        login("teacher", "123456");
        login("teacher", "123456");
        login("parent1", "123456");
        Dbhelper db = new Dbhelper(app());
        assertEquals(2, db.getNotes().size());
        // Rows come back in login order: teacher (uid 10001, role 2) first, then parent1 (10002).
        // No account here has 10003, so that lookup is false.
        assertEquals("teacher", db.getNotes().get(0).getAccount());
        assertEquals(2, db.getNotes().get(0).getRoleType());
        assertTrue(db.selectNoteById(uid("10002")));
        assertFalse(db.selectNoteById(uid("10003")));
        db.deleteNoteById(uid("10001"));
        assertFalse(db.selectNoteById(uid("10001")));
        assertEquals("parent1", db.getNotes().get(0).getAccount());
    }

    @Test
    public void loginWritesTheKeysAndConfirmedLogoutClearsThem() {
        login("teacher", "123456");
        DBSharedPreferences prefs = DBSharedPreferences.getPreferences().init(app());
        assertEquals("10001", prefs.GetResultString("uid", ""));
        assertEquals("李老师", prefs.GetResultString("nickname", ""));
        assertEquals(2, prefs.GetResultInt("roleType", 0));
        assertEquals("1", prefs.GetResultString("schoolid", ""));
        assertTrue(prefs.GetResultString("classlist", "").contains("小二班"));
        assertEquals("201", prefs.GetResultString("classid", ""));
        assertEquals("小一班", prefs.GetResultString("classname", ""));
        assertEquals("123456", prefs.GetResultString("password", ""));

        // AboutActivity is opened beforehand so the test can check that confirming logout finishes
        // it as well as the settings screen.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Set_up setUp = Robolectric.buildActivity(Set_up.class).setup().get();
        setUp.findViewById(R.id.tuichu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog: uid is still stored and the settings screen
        // stays open.
        dialog.findViewById(R.id.btn_neg).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("10001", prefs.GetResultString("uid", ""));
        assertFalse(setUp.isFinishing());

        setUp.findViewById(R.id.tuichu).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // On the positive button every string key reads back as "" rather than the "-" default, so
        // the keys are overwritten with empty values, not removed; roleType likewise reads 0, not
        // -1.
        dialog.findViewById(R.id.btn_pos).performClick();
        assertFalse(dialog.isShowing());
        for (String key : new String[] { "uid", "nickname", "schoolid", "classlist", "classid", "classname", "password" }) {
            assertEquals(key, "", prefs.GetResultString(key, "-"));
        }
        assertEquals(0, prefs.GetResultInt("roleType", -1));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setUp.isFinishing() && about.isFinishing());
    }
}
