/*
 * Opens posts from the feed with ClassFeedTest's helpers and checks ClassDail and the viewer it
 * starts. detail scrolls the feed until the chosen post is its first visible child, clicks it, and
 * returns the started ClassDail once its comment list has rows. Positions in the comment list run
 * 2 ahead of comment indexes, and both comment and the long-click position follow that offset. The
 * tests check likes, comment paging, sending and deleting a comment with reloads that show the
 * server kept each change, that a blank comment is dropped, and that a tapped picture opens
 * ImagePagerActivity at that picture.
 */
package com.example.nutstore;

import static com.example.nutstore.ClassFeedTest.feed;
import static com.example.nutstore.ClassFeedTest.list;
import static com.example.nutstore.ClassFeedTest.loadMore;
import static com.example.nutstore.ClassFeedTest.next;
import static com.example.nutstore.ClassFeedTest.pullDown;
import static com.example.nutstore.ClassFeedTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.nutstore.entity.Pinlun;
import com.example.nutstore.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The post detail (ClassDail) opened from the feed, and the image viewer opened from it. */
public class PostDetailTest extends AppTest {

    /** Opens the detail of the feed's post at the given index (newest first). */
    static ClassDail detail(String account, int post) {
        MainActivity main = feed(account);
        XListView feed = list(main);
        // Feed positions run 2 ahead of the post index, so post 1 sits at position 3 and, after
        // scrolling, is child 0.
        feed.setSelection(post + 2);
        waitFor(() -> feed.getFirstVisiblePosition() == post + 2);
        feed.performItemClick(feed.getChildAt(0), post + 2, post + 2);
        ClassDail detail = next(main, 0, ClassDail.class);
        waitFor(() -> rows(comments(detail)) > 0);
        return detail;
    }

    static XListView comments(ClassDail d) {
        return d.findViewById(R.id.zheng_listview);
    }

    static String comment(ClassDail d, int index) {
        // Adapter items run 2 ahead of comment indexes, so comment 0 is adapter item 2.
        return ((Pinlun) comments(d).getAdapter().getItem(index + 2)).getComment();
    }

    @Test
    public void detailShowsPostPagesCommentsSendsDeletesAndShares() {
        ClassDail d = detail("teacher", 1);
        XListView list = comments(d);
        TextView likes = d.findViewById(R.id.head_peo);
        waitFor(() -> "2".equals(likes.getText().toString()));
        assertTrue(texts(d).contains("雪天堆雪人"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.imag_pic).getVisibility());
        assertEquals(2, ((GridView) d.findViewById(R.id.zangridview)).getAdapter().getCount());
        d.findViewById(R.id.zzan).performClick();
        // One like from this account raises the count from 2 to 3 and adds an entry to the like
        // grid.
        waitFor(() -> "3".equals(likes.getText().toString()));
        waitFor(() -> ((GridView) d.findViewById(R.id.zangridview)).getAdapter().getCount() == 3);
        assertEquals(10, rows(list));
        loadMore(list);
        // The first page holds 10 comments and the second holds the remaining 2.
        waitFor(() -> rows(list) == 12);
        loadMore(list);
        waitFor(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) d.findViewById(R.id.edict)).setText("谢谢老师");
        d.findViewById(R.id.fasuo).performClick();
        // Checked before the toast arrives: the comment is added to the list at once as the 13th
        // comment, index 12.
        assertEquals("谢谢老师", comment(d, 12));
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        pullDown(list);
        // Lays the refreshed list out at a fixed size before its rows are counted.
        list.layout(0, 0, 480, 2000);
        waitFor(() -> rows(list) == 10);
        loadMore(list);
        waitFor(() -> rows(list) == 13);
        // After a full reload the comment is still the 13th, so the server stored it.
        assertEquals("谢谢老师", comment(d, 12));

        // Position 14 is comment index 12, the comment just sent.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 14, 14);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定删除此条评论？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment leaves the list at once, so 13 rows drop to 12 without a reload.
        assertEquals(12, rows(list));
        pullDown(list);
        waitFor(() -> rows(list) == 10);
        loadMore(list);
        waitFor(() -> rows(list) == 12);
        // After the reload, index 11 is the last comment, and it is not the deleted text.
        assertFalse("谢谢老师".equals(comment(d, 11)));

        d.findViewById(R.id.by_share).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("宝贝时光图片分享"));
    }

    @Test
    public void emptyCommentIsNotSent() {
        ClassDail d = detail("parent2", 1);
        XListView list = comments(d);
        ((EditText) d.findViewById(R.id.edict)).setText("   ");
        d.findViewById(R.id.fasuo).performClick();
        waitFor(() -> true);
        assertEquals(10, rows(list));
        // A blank comment shows no toast at all, and the reload below still finds 12 comments, so
        // nothing reached the server.
        assertNull(ShadowToast.getTextOfLatestToast());
        loadMore(list);
        waitFor(() -> rows(list) == 12);
    }

    @Test
    public void pictureOpensViewerAtThatPicture() {
        ClassDail d = detail("parent2", 4);
        GridView pictures = d.findViewById(R.id.class_gridview1);
        // Post 4 has three pictures, and the adapter must be set and all three children laid out
        // before the click.
        waitFor(() -> pictures.getAdapter() != null && pictures.getChildCount() == 3);
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        ImagePagerActivity viewer = next(d, 0, ImagePagerActivity.class);
        TextView indicator = viewer.findViewById(R.id.indicator);
        // The indicator counts from one, so picture index 1 shows 2/3 and paging to item 2 shows
        // 3/3.
        assertEquals("2/3", indicator.getText().toString());
        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(2);
        waitFor(() -> "3/3".equals(indicator.getText().toString()));
    }
}
