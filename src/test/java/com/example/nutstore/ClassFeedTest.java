/*
 * Drives the home feed as a user would: scrolling pages, pull-to-refresh, likes, a teacher's post
 * with photos, and taps on the list's header and footer. The static helpers log in and open
 * MainActivity, count posts through the list's wrapped adapter and find rows by position. They
 * also fire the footer click and the touch gestures that XListView reacts to. Each test waits on
 * the main looper until the network results show, then checks the texts, counts and toasts.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nutstore.bean.Constants;
import com.example.nutstore.view.XListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class ClassFeedTest extends AppTest {

    /** Logs in and shows the home tab with its first page loaded; the screen is used by touch. */
    static MainActivity feed(String account) {
        // Touch mode is set before the activity is built so the list behaves as it does under a
        // finger.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login(account, "123456")).setup().get();
        waitFor(() -> posts(main) > 0);
        return main;
    }

    static XListView list(Activity a) {
        return (XListView) a.findViewById(R.id.listview);
    }

    static int posts(Activity a) {
        return rows(list(a));
    }

    static int rows(XListView l) {
        // XListView wraps its adapter in a HeaderViewListAdapter, so the post count is read from
        // the wrapped adapter; before the first load there is no adapter and the count is 0.
        return l.getAdapter() == null ? 0 : ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Clicks the view (0: none) and opens the screen that the app started. */
    static <T extends Activity> T next(Activity from, int view, Class<T> screen) {
        if (view != 0) {
            from.findViewById(view).performClick();
        }
        // Reads the last started intent, checks that it targets the expected screen and builds
        // that screen from it, as the system would.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row of the feed's first post (position 2: the list's own header, then the page header). */
    static View firstRow(Activity a) {
        // Converts the adapter position 2 into a child index of the visible rows, which only works
        // while that row is on screen.
        return list(a).getChildAt(2 - list(a).getFirstVisiblePosition());
    }

    static void loadMore(XListView l) {
        // The footer is the adapter's last item; clicking its content view is what asks for the
        // next page.
        View footer = l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
    }

    static void pullDown(XListView l) {
        long t = SystemClock.uptimeMillis();
        // A press at y 20, moves in 40 px steps to y 420 and a release there pull the list down
        // far enough to start a refresh.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int y = 60; y <= 420; y += 40) {
            l.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 420, 0));
    }

    @Test
    public void feedShowsClassPostsRefreshesAndPages() {
        MainActivity main = feed("parent1");
        // A page holds 10 posts. Loading more adds 5 to make 15, and a refresh drops back to the
        // first 10. Loading more after the last page leaves 15 and shows the toast 没有数据了.
        assertEquals(10, posts(main));
        String shown = texts(main);
        assertTrue(shown, shown.contains("本周五下午家长会") && shown.contains("李老师"));
        assertTrue(shown, shown.contains("相册") && shown.contains("食谱"));

        loadMore(list(main));
        waitFor(() -> posts(main) == 15);
        pullDown(list(main));
        waitFor(() -> posts(main) == 10);
        loadMore(list(main));
        waitFor(() -> posts(main) == 15);
        loadMore(list(main));
        waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, posts(main));
    }

    @Test
    public void likeCountsOnceThenShowsServerMessage() {
        MainActivity main = feed("parent1");
        TextView count = firstRow(main).findViewById(R.id.zan_num);
        assertEquals("0", count.getText().toString());
        // into2 is the like button. The first tap raises the count to 1; the second leaves it at 1
        // and shows the server's message, and the 1 is still there after a refresh reloads the
        // page.
        firstRow(main).findViewById(R.id.into2).performClick();
        waitFor(() -> "1".equals(count.getText().toString()));
        firstRow(main).findViewById(R.id.into2).performClick();
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", count.getText().toString());
        pullDown(list(main));
        waitFor(() -> posts(main) == 10);
        assertEquals("1", ((TextView) firstRow(main).findViewById(R.id.zan_num)).getText().toString());
    }

    @Test
    public void teacherPublishesTextWithTwoPhotosToTopOfFeed() throws Exception {
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no mobile network info and Wi-Fi connected, the app sees only a Wi-Fi connection.
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a device without a mobile radio
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, login("teacher", "123456")).setup();
        MainActivity main = home.get();
        waitFor(() -> posts(main) == 10);
        SchoolDongtai publish = next(main, R.id.home_fabu, SchoolDongtai.class);
        // Home is paused and stopped while the publish screen is in front, then restarted below so
        // it loads the feed again.
        home.pause().stop();

        ((EditText) publish.findViewById(R.id.content_edit)).setText("春游照片");
        publish.findViewById(R.id.image_photo).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent picked = new Intent();
        // The two photos come back as ClipData items, the way a multiple pick does, so the grid
        // holds 2 cells.
        picked.setClipData(ClipData.newRawUri("", photo("a.jpg")));
        picked.getClipData().addItem(new ClipData.Item(photo("b.jpg")));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(2, ((GridView) publish.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
        publish.findViewById(R.id.send_button).performClick();
        assertTrue(publish.isFinishing());
        // The temporary zip directory empties once the queued upload has run, which marks the end
        // of sending.
        waitFor(() -> new File(Constants.saveImgTempZipPath).list().length == 0);

        home.restart().start().resume();
        // After returning home, the new post is first in a page of still 10 posts, and its grid
        // shows both photos.
        waitFor(() -> posts(main) == 10 && ((TextView) firstRow(main).findViewById(R.id.content_text))
                .getText().toString().equals("春游照片"));
        assertEquals(2, ((GridView) firstRow(main).findViewById(R.id.tiezi_gridview1)).getAdapter().getCount());
    }

    @Test
    public void likeStaysWithItsPostWhenRowsAreReused() {
        MainActivity main = feed("parent1");
        XListView l = list(main);
        firstRow(main).findViewById(R.id.into2).performClick();
        waitFor(() -> "1".equals(((TextView) firstRow(main).findViewById(R.id.zan_num)).getText().toString()));
        // Twelve 100 px scrolls move the liked row off the top so its view is reused for later
        // posts. No visible row other than adapter position 2 may show the liked icon.
        for (int step = 0; step < 12; step++) {
            l.scrollListBy(100); // the liked row leaves at the top and comes back for a later post
            for (int i = 0; i < l.getChildCount(); i++) {
                ImageView icon = l.getChildAt(i).findViewById(R.id.dianzantupian);
                assertTrue(icon == null || l.getFirstVisiblePosition() + i == 2
                        || shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.home_praise2);
            }
        }
        l.setSelection(0);
        waitFor(() -> l.getFirstVisiblePosition() == 0);
        // Back at the top, the first post still shows its count of 1.
        assertEquals("1", ((TextView) firstRow(main).findViewById(R.id.zan_num)).getText().toString());
    }

    @Test
    public void tapsOnTheHeaderAndFooterRowsOpenNothing() {
        MainActivity main = feed("parent1");
        XListView l = list(main);
        // Position 1 is the page header and the last position is the footer; tapping either must
        // start no screen.
        l.performItemClick(l.getChildAt(1), 1, 1);
        l.performItemClick(null, l.getCount() - 1, l.getCount() - 1);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedRefreshWarnsAndLoadMoreStartsAgainAtPageOne() {
        MainActivity main = feed("parent1");
        // An offline refresh shows the no-network toast. Loading more afterwards starts again from
        // the first page, so the list holds exactly 10 posts.
        offline(() -> {
            pullDown(list(main));
            waitFor(() -> "没有网络，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        });
        loadMore(list(main));
        waitFor(() -> posts(main) >= 10);
        assertEquals(10, posts(main));
    }

    private static Uri photo(String name) throws Exception {
        // Writes an 8 × 8 JPEG into the cache directory and returns its file Uri, something the
        // content resolver can open when the photos are zipped.
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
