/*
 * Opens the three pages linked from the feed's header through ClassFeedTest's next and checks each
 * one against the server's data. The album pages ten rows at a time, its tabs switch between
 * school and class photos, and tapping a row passes the content id to ClassDail. The recipe page
 * must show six distinct dishes for the chosen week even after repeated tab clicks. A load-more
 * attempt while offline must fail with a toast and still let paging resume. The notice list opens
 * a notice's full text.
 */
package com.example.nutstore;

import static com.example.nutstore.ClassFeedTest.feed;
import static com.example.nutstore.ClassFeedTest.loadMore;
import static com.example.nutstore.ClassFeedTest.next;
import static com.example.nutstore.ClassFeedTest.pullDown;
import static com.example.nutstore.ClassFeedTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.example.nutstore.entity.Food;
import com.example.nutstore.view.XListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The feed's three header links: album, recipes, notices. */
public class SchoolPagesTest extends AppTest {

    @Test
    public void albumShowsSchoolThenClassPhotosWithPaging() {
        SchoolPhoto album = next(feed("parent1"), R.id.xiangche, SchoolPhoto.class);
        XListView list = album.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 10);
        pullDown(list);
        // Lays the refreshed list out at a fixed size before its rows are counted.
        list.layout(0, 0, 480, 2000);
        waitFor(() -> rows(list) == 10);
        // School album rows are marked with the school prefix, which the class tab checks below
        // must not show.
        assertTrue(texts(album).contains("学校相册：新年联欢会"));
        loadMore(list);
        waitFor(() -> rows(list) == 12);
        loadMore(list);
        waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));

        album.findViewById(R.id.tv_school).performClick();
        // Clicking school and then classes switches the list to class photos, which carry no
        // school prefix.
        album.findViewById(R.id.tv_classes).performClick();
        waitFor(() -> rows(list) == 10);
        String shown = texts(album);
        assertTrue(shown, shown.contains("雪天堆雪人") && !shown.contains("学校相册："));
        loadMore(list);
        waitFor(() -> rows(list) == 13);

        // Position 1 opens ClassDail with that row's MsgContentId, which must be 25.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(album).getNextStartedActivity();
        assertEquals(ClassDail.class.getName(), detail.getComponent().getClassName());
        assertEquals("25", detail.getStringExtra("MsgContentId"));
    }

    @Test
    public void recipesShowEachWeeksOwnDishesOnce() {
        SchoolFood food = next(feed("parent1"), R.id.shipu, SchoolFood.class);
        GridView grid = food.findViewById(R.id.food_ge);
        int[] tabs = {R.id.txtHead, R.id.txtScience, R.id.txtFinance, R.id.txtSport, R.id.txtSport2};
        String[] first = {"番茄炒蛋", "土豆烧牛肉", "可乐鸡翅", "糖醋里脊", "咖喱鸡块"};
        for (int week = 0; week < 5; week++) {
            if (week > 0) {
                // Clicking the previous tab and then the new tab twice sends repeated requests,
                // yet the grid must still show the week's six dishes once each.
                food.findViewById(tabs[week - 1]).performClick();
                food.findViewById(tabs[week]).performClick();
                food.findViewById(tabs[week]).performClick();
            }
            String dish = first[week];
            waitFor(() -> dishes(grid).contains(dish));
            // Waits a further 500 ms so that any late reply to a repeated click can arrive before
            // the dishes are counted.
            long until = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > until);
            List<String> shown = dishes(grid);
            assertEquals(shown.toString(), 6, shown.size());
            assertEquals(shown.toString(), 6, new HashSet<String>(shown).size());
            // A later week's grid must no longer contain the previous week's first dish.
            assertFalse(shown.toString(), week > 0 && shown.contains(first[week - 1]));
        }
    }

    @Test
    public void albumLoadMoreOfflineStopsAndSaysSo() {
        SchoolPhoto album = next(feed("parent1"), R.id.xiangche, SchoolPhoto.class);
        XListView list = album.findViewById(R.id.xlistview);
        waitFor(() -> rows(list) == 10);
        offline(() -> {
            loadMore(list);
            // While offline, the load-more request fails and the toast reports the failure.
            waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        loadMore(list);
        // Back online, the same load-more takes 10 rows to 12, so the failed attempt did not skip
        // a page.
        waitFor(() -> rows(list) == 12);
    }

    private static List<String> dishes(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Reads names from the adapter's Food items instead of from views, so items not on
            // screen count too.
            names.add(((Food) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void noticeTapOpensTheNotice() {
        SchoolNotice notices = next(feed("parent1"), R.id.gonggao, SchoolNotice.class);
        XListView list = notices.findViewById(R.id.notice_listview);
        // The notice list holds six rows, so one title is present and the other title is absent.
        waitFor(() -> rows(list) == 6);
        assertTrue(texts(notices).contains("寒假放假通知"));
        assertFalse(texts(notices).contains("园务工作会议"));

        list.performItemClick(list.getChildAt(2), 2, 2);
        // Tapping position 2 opens SchoolActivity, whose text view must then load that notice's
        // body.
        SchoolActivity notice = next(notices, 0, SchoolActivity.class);
        TextView text = notice.findViewById(R.id.notice_text);
        waitFor(() -> text.getText().toString().startsWith("近期流感高发"));
        assertTrue(texts(notice).contains("冬季流感预防提示"));
    }
}
