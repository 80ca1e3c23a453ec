package com.example.nutstore.adapteer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nutstore.R;
import com.example.nutstore.entity.Card;
import com.example.nutstore.util.SpecialCalendar;

import java.util.List;
import java.util.Map;

/**
 * Month grid of 42 cells (6 weeks of 7 days, Sunday first). The shown month is the given one
 * moved by jumpYear years and jumpMonth months; the days of the months before and after fill the
 * cells around it in grey. Days whose markedDays entry
 * (keyed by day of month, as the caller fills it from the records) is true are marked, today is
 * highlighted.
 */
public class CalendarAdapter extends BaseAdapter {

	private static final int CELLS = 42;

	private Context context;
	private Map<Integer, Boolean> markedDays;
	private SpecialCalendar sc = new SpecialCalendar();

	private int curYear;
	private int curMonth;
	private int curDay;
	private int showYear;
	private int showMonth;
	private int daysOfMonth;
	private int dayOfWeek;
	// "day.year.month" of each cell
	private String[] dayNumber = new String[CELLS];

	public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear,
			int year, int month, int day, List<Card> records, Map<Integer, Boolean> markedDays) {
		this.context = context;
		this.markedDays = markedDays;
		this.curYear = year;
		this.curMonth = month;
		this.curDay = day;

		// month counted from year 0 so that any jump, forward or back, lands on months 1..12
		int total = (year + jumpYear) * 12 + (month - 1) + jumpMonth;
		showYear = total / 12;
		showMonth = total % 12 + 1;
		fillDays();
	}

	private void fillDays() {
		daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(showYear), showMonth);
		dayOfWeek = sc.getWeekdayOfMonth(showYear, showMonth);
		int prevYear = showMonth == 1 ? showYear - 1 : showYear;
		int prevMonth = showMonth == 1 ? 12 : showMonth - 1;
		int nextYear = showMonth == 12 ? showYear + 1 : showYear;
		int nextMonth = showMonth == 12 ? 1 : showMonth + 1;
		int prevDays = sc.getDaysOfMonth(sc.isLeapYear(prevYear), prevMonth);
		for (int i = 0; i < CELLS; i++) {
			if (i < dayOfWeek) {
				dayNumber[i] = (prevDays - dayOfWeek + 1 + i) + "." + prevYear + "." + prevMonth;
			} else if (i < dayOfWeek + daysOfMonth) {
				dayNumber[i] = (i - dayOfWeek + 1) + "." + showYear + "." + showMonth;
			} else {
				dayNumber[i] = (i - dayOfWeek - daysOfMonth + 1) + "." + nextYear + "." + nextMonth;
			}
		}
	}

	public int getCount() {
		return CELLS;
	}

	public Object getItem(int position) {
		return dayNumber[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
		int day = Integer.parseInt(dayNumber[position].split("\\.")[0]);
		textView.setText(String.valueOf(day));
		textView.setTypeface(Typeface.DEFAULT);
		textView.setBackgroundColor(Color.TRANSPARENT);

		boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
		if (!inMonth) {
			textView.setTextColor(0xFFBBBBBB);
			return convertView;
		}
		textView.setTextColor(0xFF333333);
		// The records and markedDays belong to the month the caller asked for.
		boolean recordMonth = showYear == curYear && showMonth == curMonth;
		Boolean marked = markedDays == null ? null : markedDays.get(day);
		if (recordMonth && marked != null && marked) {
			textView.setBackgroundColor(0xFF8BC34A);
			textView.setTextColor(Color.WHITE);
		}
		if (recordMonth && day == curDay) {
			textView.setTextColor(0xFFE53935);
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return convertView;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	public int getStartPositon() {
		return dayOfWeek;
	}

	public int getEndPosition() {
		return dayOfWeek + daysOfMonth - 1;
	}
}
