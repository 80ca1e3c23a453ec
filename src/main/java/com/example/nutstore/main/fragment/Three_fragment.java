/*
 * Shows a month calendar grid and marks the days for which the server returned card records, each
 * with a morning and an afternoon time. onCreateView reads the uid and fixes today's year, month
 * and day. It then sets up the detail views and the grid, and getCard fetches the current month's
 * records asynchronously. The fetch callback refills lists, markedDays and recordIndexByDay, then
 * creates or refreshes the CalendarAdapter. Tapping a cell shows its day and weekday, and for a
 * marked day of the shown month also the two times from lists. Showing the fragment again re-reads
 * the uid and fetches again.
 */
package com.example.nutstore.main.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.nutstore.MainActivity;
import com.example.nutstore.R;
import com.example.nutstore.adapteer.CalendarAdapter;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.entity.Card;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.util.SetTopView;
import com.example.nutstore.util.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Three_fragment extends Fragment implements GestureDetector.OnGestureListener,
		MainActivity.MyTouchListener {

	View view;

	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private GridView gridView = null;
	private TextView topText = null;

	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	/**
	 * Static, so every instance shares jumpMonth and jumpYear; they are never changed here and
	 * reach the adapter as 0.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private Bundle bd = null;
	private Bundle bun = null;
	/**
	 * state is set only from bun in onCreateView, and it picks which key the click handler writes
	 * into bd.
	 */
	private String state = "";

	int recordCount = -1;
	String uid;
	boolean refreshing;

	private String ruzhuTime;
	private String lidianTime;
	Context context;

	/**
	 * The pattern yyyy-M-d gives month and day without leading zeros, so splitting on "-" yields
	 * plain numbers for Integer.parseInt and Integer.valueOf.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

	TextView Rtime, Ltime, weeks, date;

	private boolean isLeapyear;
	private int daysOfMonth = 0;
	private int dayOfWeek = 0;
	int xin;
	String xing;
	SpecialCalendar sc = new SpecialCalendar();

	/**
	 * markedDays is keyed by day-of-month number and is true where a record exists; the adapter
	 * receives this same map, so it is refilled in place and never reassigned.
	 */
	Map<Integer, Boolean> markedDays;
	/**
	 * recordIndexByDay maps a day-of-month number to the index of that day's Card in lists.
	 */
	Map<Integer, Integer> recordIndexByDay;
	List<Card> lists;
	List<Card> list2;
	List<Integer> list_index;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.three_fragment, null);
		new SetTopView(getActivity(), view, R.string.three, false);
		uid = DBSharedPreferences.getPreferences().init(getActivity())
				.GetResultString("uid", "");

		// Keys 0 to 41 are prefilled with false, so every day number from 1 to 31 maps to a
		// Boolean and the unboxing in the click handler never meets null for an unmarked day.
		markedDays = new HashMap<Integer, Boolean>();
		recordIndexByDay = new HashMap<Integer, Integer>();
		// 标记日期
		for (int i = 0; i < 42; i++) {
			markedDays.put(i, false);
		}

		bd = new Bundle();
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);

		// getCalendar sets daysOfMonth and dayOfWeek for the current month only; the click handler
		// uses them to tell this month's cells from the neighbouring months' cells.
		getCalendar(year_c, month_c);

		if (bun != null && bun.getString("state").equals("ruzhu")) {
			state = bun.getString("state");
			System.out.println("%%%%%%" + state);
		} else if (bun != null && bun.getString("state").equals("lidian")) {
			state = bun.getString("state");
			System.out.println("|||||||||||" + state);
		}

		/**
		 * 日期手势监听
		 */
		gestureDetector = new GestureDetector(this);

		// addGridView has to run before getCard: the fetch callback sets the adapter on gridView,
		// and the click handler writes to the text views found there.
		addGridView();
		/**
		 * 日历标记
		 */
		topText = (TextView) view.findViewById(R.id.tv_month);
		lists = new ArrayList<Card>();
		list2 = new ArrayList<Card>();
		list_index = new ArrayList<Integer>();
		// The lists must exist before this call, because getCard's callback clears lists and adds
		// to it.
		getCard();

		return view;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Every gesture callback returns false or does nothing, so the detector reports touches as
	 * unhandled and the grid still handles its own item clicks.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for
	 * Sunday through 6 for Saturday, the range getweek expects. The 1-based month argument is
	 * turned into Calendar's 0-based month, and the result is also left in xin.
	 */
	public int getWeekdayOfMonth(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		xin = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return xin;
	}

	/**
	 * 0 maps to Sunday and 6 to Saturday; any value outside 0 to 6 gives an empty string.
	 */
	private String getweek(int week) {
		String xing = "";
		if (week == 0) {
			xing = "星期天";
		} else if (week == 1) {
			xing = "星期一";
		} else if (week == 2) {
			xing = "星期二";
		} else if (week == 3) {
			xing = "星期三";
		} else if (week == 4) {
			xing = "星期四";
		} else if (week == 5) {
			xing = "星期五";
		} else if (week == 6) {
			xing = "星期六";
		}
		return xing;
	}

	/**
	 * 获取日历
	 * 
	 * @param year
	 * @param month
	 */
	public void getCalendar(int year, int month) {
		isLeapyear = sc.isLeapYear(year);
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month);
		dayOfWeek = sc.getWeekdayOfMonth(year, month);
	}

	/**
	 * 显示年月
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		// The header reads shown year, 年, shown month, 月 and a tab, all taken from calV, so it is
		// called only once the adapter exists in the fetch callback.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
		view.setTypeface(Typeface.DEFAULT_BOLD); // 字体加粗
	}

	/**
	 * 添加GridView
	 */
	private void addGridView() {

		Date today = new Date();
		String sysDate = sdf.format(today); // 当期日期
		
		String sys_year = sysDate.split("-")[0];
		String sys_month = sysDate.split("-")[1];
		String sys_day = sysDate.split("-")[2];
		// Today's weekday and day number fill the detail area before any cell is tapped.
		int weekday = getWeekdayOfMonth(Integer.valueOf(sys_year),
				Integer.valueOf(sys_month), Integer.valueOf(sys_day));
		Rtime = (TextView) view.findViewById(R.id.r_date);
		Ltime = (TextView) view.findViewById(R.id.l_date);
		weeks = (TextView) view.findViewById(R.id.week_date);
		date = (TextView) view.findViewById(R.id.date);
		weeks.setText(getweek(weekday));
		date.setText(sys_day);

		gridView = (GridView) view.findViewById(R.id.gridview);
		// What gestureDetector returns is what this listener returns, and that decides whether the
		// grid goes on to handle the touch itself.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}

		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				calV.getStartPositon();
				calV.getEndPosition();

				// The text for the cell is cut at the first dot, and the part before it is used as
				// the day number.
				String scheduleDay = calV.getDateByClickItem(position).split(
						"\\.")[0]; // 这一天的阳历
				/* 跳转界面获取日期 */
				String scheduleYear = calV.getShowYear();
				String scheduleMonth = calV.getShowMonth();
				// Both strings are the same "month月day日" text, for example month 3 and day 8 give
				// "3月8日"; state decides which of them is stored.
				ruzhuTime = scheduleMonth + "月" + scheduleDay + "日";
				lidianTime = scheduleMonth + "月" + scheduleDay + "日";
				date.setText(scheduleDay);
				
				// A cell of the previous or next month takes that month; Calendar rolls month 0
				// and 13 over into the neighbouring year.
				int week = getWeekdayOfMonth(Integer.valueOf(scheduleYear),
						Integer.valueOf(scheduleMonth) + (position < dayOfWeek ? -1
								: position < daysOfMonth + dayOfWeek ? 0 : 1),
						Integer.valueOf(scheduleDay));
				xing = getweek(week);
				weeks.setText(xing);
				// Worked case: with dayOfWeek 3 and daysOfMonth 30, positions 3 to 32 are this
				// month's cells and can show times, while positions 0 to 2 and 33 onward always
				// show the no-swipe text.
				if (position < daysOfMonth + dayOfWeek
						&& position >= dayOfWeek) {

					// recordIndexByDay holds the position in lists of the record for that day.
					if (markedDays.get(Integer.valueOf(scheduleDay))) {
						Rtime.setText(lists.get(
								recordIndexByDay.get(Integer.valueOf(scheduleDay)))
								.getAmTime());
						Ltime.setText(lists.get(
								recordIndexByDay.get(Integer.valueOf(scheduleDay)))
								.getPmTime());
					} else {
						Rtime.setText("没有刷卡");
						Ltime.setText("没有刷卡");
					}

				} else {
					Rtime.setText("没有刷卡");
					Ltime.setText("没有刷卡");

				}

				// The tapped date goes into bd under the key named by state; when state is empty,
				// nothing is stored.
				if (state.equals("ruzhu")) { // 将调转界面的日期赋值给他们
					bd.putString("ruzhu", ruzhuTime);
					System.out.println("ruzhuuuuuu" + bd.getString("ruzhu"));
				} else if (state.equals("lidian")) {
					bd.putString("lidian", lidianTime);
				}

			}

		});

	}

	private void getCard() {
		Log.e("uid", uid);
		Log.e("month", month_c + "");
		/* 传递GET参数 */
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("uid", uid));
			// The request sends only the uid and the month number fixed in onCreateView, with no
			// year, so it always asks for the current month.
			list.add(new BasicNameValuePair("month", month_c + ""));

		} catch (Exception e) {
			e.printStackTrace();

		}

		new HttpUtil3().get("http://203.0.113.1:6080/api/getRecords", list,
				new HttpUtil3.CallBack() {
					@Override
					public void onSuccess(String result) {
						Log.e("three", result);
						try {

							JSONObject jsonObject = new JSONObject(result);
							// A response whose state is not 1 leaves the earlier records and marks
							// as they were, and so does a failed request, because onFailure is
							// empty.
							if (jsonObject != null
									&& jsonObject.getInt("state") == 1) {

								JSONArray posts = jsonObject
										.getJSONArray("data");
								// The records and both day maps are replaced together, so a
								// day never points at an old or missing record.
								lists.clear();
								recordIndexByDay.clear();
								for (int i = 0; i < 42; i++) {
									markedDays.put(i, false);
								}
								for (int i = 0; i < posts.length(); i++) {
									JSONObject jsonObject2 = posts
											.getJSONObject(i);
									recordCount += 1;
									Card card = new Card();
									card.setRid(jsonObject2.getString("rid"));
									card.setDay(jsonObject2.getString("day"));
									card.setAmTime(jsonObject2
											.getString("AmTime"));
									card.setPmTime(jsonObject2
											.getString("PmTime"));
									card.setrDate(jsonObject2
											.getString("rDate"));
									lists.add(card);
									String day=jsonObject2.getString("day");
								
									if(Integer.valueOf(day)<10){
										day=day.substring(1);
									}
									Log.e("33333",day);
									// Integer.valueOf("05") is 5, so a zero-padded day from the
									// server still matches the unpadded day number taken from a
									// tapped cell.
									markedDays.put(
											Integer.valueOf(jsonObject2
													.getString("day")), true);
									// i equals the card's position in lists, because lists is
									// cleared above and one card is added per array element.
									recordIndexByDay.put(
											Integer.valueOf(jsonObject2
													.getString("day")), i);

								}

								// The adapter is created once. Later refreshes change lists and
								// markedDays, which were passed to it, and notify it.
								if (calV == null) {
									calV = new CalendarAdapter(getActivity(),
													getResources(), jumpMonth,
												    jumpYear, 
													year_c, 
													month_c,
													day_c,
													lists,
													markedDays);
									gridView.setAdapter(calV);
									addTextToTopTextView(topText);
								} else {
									calV.notifyDataSetChanged();
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure() {

					}
				});

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On being shown again, the uid is re-read so the current stored login is used, and
		// getCard refetches; since calV already exists, the callback only notifies it.
		if (!hidden) {
			Log.e("34333", "进来了");
			uid = DBSharedPreferences.getPreferences().init(getActivity())
					.GetResultString("uid", "");
			refreshing = false;
			getCard();

		}
	}

}
