/*
 * Drives the attendance tab for a logged-in parent: the month title, the colour of a day with
 * records against one without, and the two times shown for a tapped day. It ends by checking that
 * the loaded month keeps showing when the tab is shown again without network.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.nutstore.adapteer.CalendarAdapter;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AttendanceTest extends AppTest {

    @Test
    public void monthShowsRecordDaysAndTheTappedDaysTimes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("parent1", "123456")).setup().get();
        main.findViewById(R.id.btn_contract).performClick();
        waitFor(() -> main.findViewById(R.id.gridview) != null
                && ((GridView) main.findViewById(R.id.gridview)).getAdapter() != null);
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        CalendarAdapter days = (CalendarAdapter) grid.getAdapter();
        Calendar now = Calendar.getInstance();
        // The title is the year, 年, the 1-based month (Calendar.MONTH + 1), 月 and a trailing tab,
        // e.g. "2024年6月\t".
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月\t",
                ((TextView) main.findViewById(R.id.tv_month)).getText().toString());

        // getStartPositon is the grid cell of day 1. In the server's data day 1 has a record and
        // gets the marked colour, while day 3 has none and its cell has colour 0.
        int first = days.getStartPositon();
        assertEquals(0xFF8BC34A, background(days, grid, first));
        assertEquals(0, background(days, grid, first + 2));

        // A tap puts the day's two times into r_date and l_date; a day without records shows 没有刷卡
        // in both.
        grid.performItemClick(null, first, first);
        assertEquals("07:56 17:34", times(main));
        grid.performItemClick(null, first + 2, first + 2);
        assertEquals("没有刷卡 没有刷卡", times(main));

        // Switching tabs while offline means the month cannot be fetched again, so the times read
        // afterwards must still come from the data loaded earlier.
        offline(() -> { // shown again, the month cannot reload
            main.findViewById(R.id.btn_message).performClick();
            main.findViewById(R.id.btn_contract).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            grid.performItemClick(null, first, first);
        });
        assertEquals("07:56 17:34", times(main));
    }

    private static int background(ListAdapter days, GridView grid, int position) {
        // Builds a fresh cell from the adapter and reads the ColorDrawable colour behind its
        // tvtext.
        return ((ColorDrawable) days.getView(position, null, grid).findViewById(R.id.tvtext).getBackground()).getColor();
    }

    private static String times(MainActivity main) {
        return ((TextView) main.findViewById(R.id.r_date)).getText() + " " + ((TextView) main.findViewById(R.id.l_date)).getText();
    }
}
