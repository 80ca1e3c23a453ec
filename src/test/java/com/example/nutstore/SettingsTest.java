/*
 * Covers the Set_up screen and the screens it opens. openSettings logs in, opens the "me" tab and
 * its settings, and keeps mainController and main so tests can pause MainActivity or check that it
 * finishes. open asserts which activity was started and builds it from that same Intent, so its
 * extras reach the new screen, and tap chains a click with open. Other helpers read stored
 * preferences, confirm the latest dialog and create 5 MiB files. The tests cover cache size and
 * clearing, the version, mobile data, the update download, logging out, adding, switching and
 * deleting accounts, switching class, and changing the password.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.bean.NutApp;
import com.example.nutstore.db.Dbhelper;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    /**
     * Kept so that a test can pause and resume MainActivity after changing settings.
     */
    private ActivityController<MainActivity> mainController;
    /**
     * Kept so that log-out can check that MainActivity finishes as well.
     */
    private MainActivity main;

    /** Logs in, opens the "me" tab and taps its settings button. */
    private Set_up openSettings(String account) {
        mainController = Robolectric.buildActivity(MainActivity.class, login(account, "123456")).setup();
        main = mainController.get();
        main.findViewById(R.id.btn_set).performClick();
        waitFor(() -> main.findViewById(R.id.mine_set) != null);
        main.findViewById(R.id.mine_set).performClick();
        return open(main, Set_up.class);
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails early with both class names when a different screen was started.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static <T extends Activity> T tap(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return open(from, screen);
    }

    private static String pref(String key) {
        // An unset key reads as the empty string, so the tests compare against it.
        return DBSharedPreferences.getPreferences().init(app()).GetResultString(key, "");
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> true);
    }

    private static File junk(File dir) throws Exception {
        dir.mkdirs();
        File f = new File(dir, "junk");
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            // setLength makes the file 5 MiB long without writing its bytes one by one.
            out.setLength(5 * 1024 * 1024);
        }
        return f;
    }

    @Test
    public void clearCacheShowsSizeThenZero() throws Exception {
        // Set_up keeps its own copy of the folder, fixed when each class is first loaded; under Robolectric
        // that may be in another test's storage, so both get the file.
        junk(NutApp.fileDir);
        File cached = junk(Set_up.fileDir);
        Set_up settings = openSettings("parent1");
        TextView size = (TextView) settings.findViewById(R.id.num);
        // The size reads like "5.0M", so stripping M and parsing must give at least 5.0 from the
        // junk file.
        assertTrue(size.getText().toString(), Double.parseDouble(size.getText().toString().replace("M", "")) >= 5.0);
        settings.findViewById(R.id.user_clean).performClick();
        // Cleaning sets the label to 0.0M at once, shows its toast and deletes the cached file.
        assertEquals("0.0M", size.getText().toString());
        assertEquals("清理完毕！", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsVersion() {
        AboutActivity about = tap(openSettings("parent1"), R.id.user_about, AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.banben)).getText().toString());
    }

    @Test
    public void mobileDataSwitchesOnAndOff() {
        Set_up settings = openSettings("parent1");
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        settings.findViewById(R.id.sex_choice).performClick();
        // Each click flips mobile data, first on and then off.
        assertTrue(tm.isDataEnabled());
        settings.findViewById(R.id.sex_choice).performClick();
        assertFalse(tm.isDataEnabled());
    }

    /** Checks for an update from the settings, confirms the offer and returns the download's dialog. */
    private static Dialog download(Set_up settings) {
        // Clears earlier alert dialogs, such as an offer shown when MainActivity opened, so the
        // wait below only sees this check's offer.
        ShadowAlertDialog.reset();
        settings.findViewById(R.id.user_updates).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本，是否更新?", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != offer);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateCheckFromSettingsDownloadsAndInstalls() {
        Set_up settings = openSettings("parent1");
        // The first download is cancelled with none_canel, and a second check must still offer the
        // update and finish it.
        download(settings).findViewById(R.id.none_canel).performClick();
        Dialog down = download(settings);
        // The dialog hides when the download ends, and the bar then reads 100.
        waitFor(() -> !down.isShowing());
        assertEquals(100, ((ProgressBar) down.findViewById(R.id.progress)).getProgress());
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/NutStore/updatedemo/Baobei.apk", install.getData().toString());
    }

    @Test
    public void logOutClearsAccountAndClosesScreens() {
        Set_up settings = openSettings("parent1");
        settings.findViewById(R.id.tuichu).performClick();
        confirm();
        // Log-out clears the stored uid, starts LoginActivity and finishes both the settings
        // screen and main.
        assertEquals("", pref("uid"));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing() && main.isFinishing());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** From the account list: add, log in with add=1, and return the account list it goes back to. */
    private static AccountChanged addAccount(AccountChanged accounts, String account) {
        LoginActivity login = tap(accounts, R.id.right_img1, LoginActivity.class);
        // The account list finishes when login opens, so the list returned below is a new one
        // started by LoginActivity.
        assertTrue(accounts.isFinishing());
        type(login, R.id.login_zh_et, account);
        type(login, R.id.login_password_et, "123456");
        login.findViewById(R.id.denlu).performClick();
        waitFor(() -> login.isFinishing());
        return open(login, AccountChanged.class);
    }

    private static ListView rows(Activity screen, int id, int count) {
        ListView list = (ListView) screen.findViewById(id);
        // Counts the children that are laid out, so count must fit on screen.
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    private static boolean checked(ListView list, int row) {
        // The chbox view is shown only on the row of the account in use.
        return list.getChildAt(row).findViewById(R.id.chbox).getVisibility() == View.VISIBLE;
    }

    @Test
    public void addSecondAccountAndSwitch() {
        AccountChanged accounts = addAccount(tap(openSettings("teacher"), R.id.user_zhanghao, AccountChanged.class), "parent1");
        ListView list = rows(accounts, R.id.swipelistview, 2);
        // Rows show the account names in the order they were added, and the account just added,
        // row 1, is current with uid 10002.
        assertEquals("李老师\n王小明妈妈\n", texts(list));
        assertTrue(!checked(list, 0) && checked(list, 1));
        assertEquals("10002", pref("uid"));
        // Switching to row 0 stores that account's uid, account name and classid.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> checked(list, 0) && !checked(list, 1));
        assertEquals("10001", pref("uid"));
        assertEquals("teacher", pref("account"));
        assertEquals("201", pref("classid"));
    }

    @Test
    public void deleteKeepsAccountInUse() {
        AccountChanged accounts = addAccount(tap(openSettings("teacher"), R.id.user_zhanghao, AccountChanged.class), "parent1");
        ListView list = rows(accounts, R.id.swipelistview, 2);
        // Row 1 is parent1 and in use, so its delete is refused. Row 0, teacher, is then removed
        // without a toast. The remaining row 0 is parent1 again and is refused, giving two toasts
        // in all.
        for (int row : new int[] {1, 0, 0}) {
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
            confirm();
        }
        assertEquals("不能删除正在使用的账号", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        rows(accounts, R.id.swipelistview, 1);
        assertEquals("王小明妈妈\n", texts(list));
        // The stored accounts now hold only parent1.
        assertEquals(1, new Dbhelper(app()).getNotes().size());
    }

    /** Holds a finger on a row for a second and lifts it. */
    private static void longPress(ListView list, int row) {
        View v = list.getChildAt(row);
        float x = v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper by one second between down and up gives the long-press time to
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressOnlyOffersDeleteAndKeepsTheSwitchedToAccount() {
        Set_up settings = openSettings("teacher");
        DBSharedPreferences.getPreferences().init(app()).SaveResultString("classlist", "[]");
        AccountChanged accounts = addAccount(tap(settings, R.id.user_zhanghao, AccountChanged.class), "parent1");
        ListView list = rows(accounts, R.id.swipelistview, 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> checked(list, 0));
        // Row 0 is now the account in use, so the delete confirmed here is refused.
        longPress(list, 0);
        confirm();
        assertEquals("不能删除正在使用的账号", ShadowToast.getTextOfLatestToast());
        longPress(list, 1);
        // Row 1's delete is cancelled with btn_neg, so both accounts stay stored and teacher stays
        // current.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertEquals("10001", pref("uid"));
        assertEquals(2, new Dbhelper(app()).getNotes().size());
    }

    @Test
    public void classSwitchMakesClassCurrent() {
        ClassChanged classes = tap(openSettings("teacher"), R.id.user_class, ClassChanged.class);
        ListView list = rows(classes, R.id.listview_change, 2);
        assertEquals("小一班\n小二班\n", texts(list));
        // Row 1 holds the second class, and choosing it stores classid 202 and that class's name.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("202", pref("classid"));
        assertEquals("小二班", pref("classname"));
        // Pausing and resuming MainActivity makes it show the newly stored class name.
        mainController.pause().resume();
        assertEquals("小二班", ((TextView) main.findViewById(R.id.four_class)).getText().toString());
    }

    /**
     * Fills in the old password, the new one and its repetition, in that order, then sends.
     */
    private static ForgetPwdActivity changePassword(ForgetPwdActivity screen, String old, String pw, String again) {
        type(screen, R.id.forget_pwd, old);
        type(screen, R.id.forget_pwd_new_et, pw);
        type(screen, R.id.forget_pwd_old_et, again);
        screen.findViewById(R.id.forget_pwd_send_btn).performClick();
        return screen;
    }

    @Test
    public void changedPasswordLogsIn() {
        ForgetPwdActivity screen = changePassword(tap(openSettings("parent1"), R.id.user_passed, ForgetPwdActivity.class), "123456", "654321", "654321");
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        changePassword(screen, "654321", "111111", "111111");
        // Both successes show the same text, so counting two toasts is what proves the second
        // change went through.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the latest password proves the server now holds it.
        assertEquals(MainActivity.class.getName(), login("parent1", "111111").getComponent().getClassName());
    }

    @Test
    public void passwordMistakesShowToasts() {
        ForgetPwdActivity screen = tap(openSettings("parent1"), R.id.user_passed, ForgetPwdActivity.class);
        changePassword(screen, "123456", "654321", "654322");
        // Mismatched new passwords are reported at once, without waiting for any reply.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        changePassword(screen, "654321", "654321", "654321");
        // Also asserted without waiting: the wrong old password is reported at once.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // Neither attempt changed the password, so the old one still logs in.
        assertEquals(MainActivity.class.getName(), login("parent1", "123456").getComponent().getClassName());
    }
}
