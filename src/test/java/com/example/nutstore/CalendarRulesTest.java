/*
 * Checks the calendar arithmetic directly, without the server. SpecialCalendar is checked for leap
 * years, month lengths and the weekday of day 1. CalendarAdapter is checked for the 42 cells it
 * lays out for a month, how jumpMonth moves the shown month across year ends, and which days the
 * mark map colours.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.example.nutstore.adapteer.CalendarAdapter;
import com.example.nutstore.entity.Card;
import com.example.nutstore.util.SpecialCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CalendarRulesTest extends AppTest {

    @Test
    public void leapYearsMonthLengthsAndFirstWeekday() {
        SpecialCalendar sc = new SpecialCalendar();
        // 2000 is leap because it divides by 400, while 1900 divides by 100 but not 400 and is
        // not.
        assertTrue(sc.isLeapYear(2024) && sc.isLeapYear(2000));
        assertFalse(sc.isLeapYear(2023) || sc.isLeapYear(1900));
        assertEquals(29, sc.getDaysOfMonth(true, 2));
        assertEquals(28, sc.getDaysOfMonth(false, 2));
        assertEquals(30, sc.getDaysOfMonth(false, 11));
        assertEquals(31, sc.getDaysOfMonth(false, 12));
        assertEquals(31, sc.getDaysOfMonth(true, 7));
        // Weekdays count from Sunday as 0: 1 Jan 2023 was a Sunday, 1 Feb 2024 a Thursday (4), 1
        // Jun 2024 a Saturday (6).
        assertEquals(0, sc.getWeekdayOfMonth(2023, 1));
        assertEquals(4, sc.getWeekdayOfMonth(2024, 2));
        assertEquals(6, sc.getWeekdayOfMonth(2024, 6));
    }

    private static CalendarAdapter month(int jumpMonth, int year, int month, Map<Integer, Boolean> marked) {
        // Day 15 and an empty card list are fixed; only jumpMonth, year, month and the mark map
        // vary between cases.
        return new CalendarAdapter(app(), app().getResources(), jumpMonth, 0, year, month, 15,
                new ArrayList<Card>(), marked);
    }

    @Test
    public void cellsOfTheShownMonthAndItsNeighbours() {
        CalendarAdapter feb = month(0, 2024, 2, null);
        // Six weeks of seven cells make 42. February 2024 begins at cell 4, so its 29 days end at
        // cell 4 + 29 − 1 = 32. Cells 0 to 3 hold 28 to 31 January and cells 33 to 41 hold 1 to 9
        // March.
        assertEquals(42, feb.getCount());
        assertEquals(4, feb.getStartPositon());
        assertEquals(32, feb.getEndPosition());
        assertTrue(feb.getDateByClickItem(0).startsWith("28."));
        assertTrue(feb.getDateByClickItem(3).startsWith("31."));
        assertTrue(feb.getDateByClickItem(4).startsWith("1."));
        assertTrue(feb.getDateByClickItem(32).startsWith("29."));
        assertTrue(feb.getDateByClickItem(33).startsWith("1."));
        assertTrue(feb.getDateByClickItem(41).startsWith("9."));

        // Two months back from January 2024 is November 2023, which began on a Wednesday (3), so
        // cell 0 shows 29 October.
        CalendarAdapter back = month(-2, 2024, 1, null);
        assertEquals("2023", back.getShowYear());
        assertEquals("11", back.getShowMonth());
        assertEquals(3, back.getStartPositon());
        assertTrue(back.getDateByClickItem(0).startsWith("29."));
        // One month on from December 2023 is January 2024: it starts on Monday at cell 1, so its
        // 31 days end at cell 31.
        CalendarAdapter forward = month(1, 2023, 12, null);
        assertEquals("2024", forward.getShowYear());
        assertEquals("1", forward.getShowMonth());
        assertEquals(31, forward.getEndPosition());
    }

    private static int background(CalendarAdapter adapter, int position) {
        View cell = adapter.getView(position, null, new FrameLayout(app()));
        ColorDrawable bg = (ColorDrawable) cell.findViewById(R.id.tvtext).getBackground();
        return bg.getColor();
    }

    @Test
    public void onlyMarkedDaysOfTheRecordMonthAreMarked() {
        Map<Integer, Boolean> marked = new HashMap<Integer, Boolean>();
        marked.put(5, true);
        marked.put(6, false);
        CalendarAdapter feb = month(0, 2024, 2, marked);
        int plain = background(feb, 4 + 5);
        assertTrue(background(feb, 4 + 4) != plain);
        assertEquals(plain, background(feb, 37));
        assertEquals(plain, background(month(1, 2024, 2, marked), 5 + 4));
    }
}
