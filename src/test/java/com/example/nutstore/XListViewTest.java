/*
 * Checks XListView's own header and footer, pull-to-refresh and load-more through a listener that
 * only counts its callbacks. Each test builds a fresh list over an ArrayAdapter, then drives it
 * with synthetic touch events, footer clicks or direct scroll callbacks. JUnit 4 creates a new
 * test-class instance for each test, so both counters start at zero. After each stopRefresh or
 * stopLoadMore the test checks the restored hint text before it triggers the next refresh or load.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.nutstore.view.XListView;

import org.junit.Test;

public class XListViewTest extends AppTest {

    /**
     * Counts onRefresh calls from the listener below.
     */
    private int refreshes;
    /**
     * Counts onLoadMore calls from the listener below.
     */
    private int loads;

    private XListView list(String... rows) {
        XListView list = new XListView(app());
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                refreshes++;
            }

            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(app(), android.R.layout.simple_list_item_1, rows));
        return list;
    }

    /**
     * A drag is a down at y 0, a move to dy at time 10 and an up at dy at time 20, so dy is the
     * whole pull distance.
     */
    private static void pull(XListView list, float dy) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, dy, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, dy, 0));
    }

    /**
     * The adapter the list returns wraps the rows with its header and footer, so its last position
     * is the footer view, and the hint and click target live inside it.
     */
    private static View footer(XListView list) {
        ListAdapter rows = list.getAdapter();
        return rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content);
    }

    @Test
    public void oneOwnHeaderThenRowsThenFooter() {
        XListView list = list("a", "b");
        // The list adds exactly one header and one footer of its own, so data rows run from
        // position 1 to getCount() - 2; with two rows, "b" sits at position 2.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        assertEquals("a", list.getItemAtPosition(1));
        assertEquals("b", list.getItemAtPosition(list.getCount() - 2));
    }

    @Test
    public void pullDownRefreshesOnlyWhileEnabledAndOnceUntilStopped() {
        XListView list = list("a");
        // A 20-pixel pull stays below the refresh threshold, while 300 crosses it.
        pull(list, 20);
        assertEquals(0, refreshes);
        pull(list, 300);
        assertEquals(1, refreshes);
        // A second full pull while refreshing fires nothing until stopRefresh is called.
        pull(list, 300);
        assertEquals(1, refreshes);
        list.stopRefresh();
        // After stopRefresh the header shows the pull prompt again and its content is hidden.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("下拉刷新", ((TextView) header.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.xlistview_header_content).getVisibility());
        pull(list, 300);
        assertEquals(2, refreshes);
        list.stopRefresh();
        // Once pull refresh is disabled, even a 300-pixel pull is ignored.
        list.setPullRefreshEnable(false);
        pull(list, 300);
        assertEquals(2, refreshes);
    }

    @Test
    public void footerTapOrScrollToEndLoadsMoreOnlyWhileEnabled() {
        XListView list = list("a", "b", "c");
        View footer = footer(list);
        footer.performClick();
        // The second tap arrives while loading, so it does not start another load.
        footer.performClick();
        assertEquals(1, loads);
        list.stopLoadMore();
        assertEquals("查看更多", ((TextView) footer.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
        // The touch-scroll state comes first, then onScroll with first 2, visible 3 and total 5: 2
        // + 3 = 5 reaches the end and fires one load.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 2, 3, 5);
        assertEquals(2, loads);
        list.stopLoadMore();
        // With load-more disabled the footer is hidden, and neither a tap nor scrolling to the end
        // loads.
        list.setPullLoadEnable(false);
        footer.performClick();
        list.onScroll(list, 2, 3, 5);
        assertEquals(2, loads);
        assertEquals(View.GONE, footer.getVisibility());
    }
}
