/*
 * Drives MainActivity after a login. assertTab reads TABS and PAGES as parallel arrays, so index i
 * pairs a tab button with the view its page shows, and it checks that only the given index is
 * selected and visible. One test clicks through every tab. The other follows the update offer
 * shown after login through the download dialog to the install intent.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainTabsTest extends AppTest {

    private static final int[] TABS = {R.id.btn_message, R.id.btn_messages, R.id.btn_contract, R.id.btn_set};
    /**
     * PAGES[i] is the view that appears when TABS[i] is chosen, so both arrays must keep the same
     * length and order.
     */
    private static final int[] PAGES = {R.id.xiangche, R.id.student_lv, R.id.tv_month, R.id.mine_set};

    private static void assertTab(Activity main, int tab) {
        for (int i = 0; i < TABS.length; i++) {
            assertEquals("tab " + i, i == tab, main.findViewById(TABS[i]).isSelected());
            View page = main.findViewById(PAGES[i]);
            // A page that is not inflated yet is null and counts as not shown.
            assertEquals("page " + i, i == tab, page != null && page.isShown());
        }
    }

    @Test
    public void fourTabsShowTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("parent1", "123456")).setup().get();
        waitFor(() -> main.findViewById(R.id.xiangche) != null);
        assertTab(main, 0);
        // Starts from tab 0 and visits 3, 1, 2 and then 0 again, so each tab is both entered and
        // left.
        for (int tab : new int[] {3, 1, 2, 0}) {
            main.findViewById(TABS[tab]).performClick();
            // Waits for the page to exist and be shown, because a page can be inflated only after
            // its tab is first clicked.
            waitFor(() -> main.findViewById(PAGES[tab]) != null && main.findViewById(PAGES[tab]).isShown());
            assertTab(main, tab);
        }
    }

    @Test
    public void updateOfferDownloadsAndInstalls() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("parent1", "123456")).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本，是否更新?", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download dialog replaces the offer as the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != offer);
        Dialog down = ShadowDialog.getLatestDialog();
        ProgressBar bar = (ProgressBar) down.findViewById(R.id.progress);
        // The dialog hides once the download ends, and only then are the full bar and the install
        // intent checked.
        waitFor(() -> !down.isShowing());
        assertEquals(100, bar.getProgress());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/NutStore/updatedemo/Baobei.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
