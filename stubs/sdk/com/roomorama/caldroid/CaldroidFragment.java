/*
 * Draws one month as a grid of day cells, each showing the price of that day's bean and, in a
 * cruise calendar, a marker. The arrows or a horizontal fling change the shown month, and the
 * listener is told of taps, long presses and month changes. Beans are indexed by day when the
 * fragment is built, so only one bean per day is shown. Date backgrounds and text colours set
 * later are looked up by day as cells are drawn, and refreshView redraws only while the view
 * exists.
 */
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledex.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Stand-in for the app's own changed copy of the Caldroid calendar, which no registry serves: a
 * small replacement written from its callers. It shows one month at a time (layout calendar_view:
 * title, arrows that page months, a weekday header and a grid of date_cell cells, weeks starting
 * on Sunday); each day's cell shows the price of that day's bean and, in a cruise calendar, a
 * marker for days that have a bean. Tapping a day tells the listener {@code onSelectDate}.
 * <p>
 * Arguments (a Bundle set with setArguments): {@code month} (1 to 12) and {@code year} to show
 * first (default: today's), {@code enableSwipe} (a horizontal fling pages months; default true),
 * {@code sixWeeksInCalendar} (always six rows rather than as many weeks as the month has; default
 * true).
 */
public class CaldroidFragment extends Fragment {

	private static final String MONTH = "month";
	private static final String YEAR = "year";
	private static final String ENABLE_SWIPE = "enableSwipe";
	private static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";

	private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };
	private static final String YUAN = "￥";
	private static final int TEXT_COLOR = 0xFF333333;
	private static final int TODAY_COLOR = 0xFF2A8BD8;

	/** 每天（只有日期部分）对应的 bean */
	private final Map<DateTime, CaldroidBean> beansByDay = new HashMap<DateTime, CaldroidBean>();
	private final boolean cruise;
	private final Map<DateTime, Integer> backgroundForDates = new HashMap<DateTime, Integer>();
	private final Map<DateTime, Integer> textColorForDates = new HashMap<DateTime, Integer>();

	private CaldroidListener caldroidListener;
	private int month;
	private int year;
	private boolean enableSwipe;
	private boolean sixWeeksInCalendar;

	private TextView monthTitleView;
	private DateAdapter dateAdapter;

	/** 供系统重建界面时使用：没有任何 bean 的日历 */
	public CaldroidFragment() {
		this(null, false, null);
	}

	/**
	 * @param beans    the bookable days
	 * @param cruise   a cruise calendar: days with a bean show the cruise marker
	 * @param monthMap the same days by month ("yyyy-MM"); when given, the cells take their beans
	 *                 from it, else from beans
	 */
	public CaldroidFragment(List<CaldroidBean> beans, boolean cruise, HashMap<String, ArrayList<CaldroidBean>> monthMap) {
		this.cruise = cruise;
		if (monthMap != null && !monthMap.isEmpty()) {
			for (List<CaldroidBean> list : monthMap.values()) {
				index(list);
			}
		} else {
			index(beans);
		}
	}

	private void index(List<CaldroidBean> beans) {
		if (beans == null) {
			return;
		}
		for (CaldroidBean bean : beans) {
			if (bean == null || bean.getDatetime() == null) {
				continue;
			}
			DateTime day = dayOf(bean.getDatetime());
			CaldroidBean known = beansByDay.get(day);
			// 同一天有多个时，保留第一个有价格的
			if (known == null || isEmpty(known.getPrice())) {
				beansByDay.put(day, bean);
			}
		}
	}

	public void setCaldroidListener(CaldroidListener listener) {
		this.caldroidListener = listener;
	}

	/** 把当前参数和显示的月份存到 outState 的 key 下，供 restoreStatesFromKey 读回 */
	public void saveStatesToKey(Bundle outState, String key) {
		Bundle state = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
		state.putInt(MONTH, month);
		state.putInt(YEAR, year);
		outState.putBundle(key, state);
	}

	/** 用 savedInstanceState 中 key 下保存的参数替换当前参数 */
	public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
		if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
			Bundle state = savedInstanceState.getBundle(key);
			if (state != null) {
				setArguments(state);
			}
		}
	}

	/** 设置这些日期格的背景（drawable 或 color 资源），替换之前设置的 */
	public void setBackgroundResourceForDates(HashMap<Date, Integer> backgrounds) {
		backgroundForDates.clear();
		for (Map.Entry<Date, Integer> e : backgrounds.entrySet()) {
			backgroundForDates.put(dayOf(e.getKey()), e.getValue());
		}
	}

	/** 设置这些日期的文字颜色（color 资源），替换之前设置的 */
	public void setTextColorForDates(HashMap<Date, Integer> textColors) {
		textColorForDates.clear();
		for (Map.Entry<Date, Integer> e : textColors.entrySet()) {
			textColorForDates.put(dayOf(e.getKey()), e.getValue());
		}
	}

	/** 按当前月份和设置重新显示 */
	public void refreshView() {
		if (monthTitleView == null || dateAdapter == null) {
			return;
		}
		monthTitleView.setText(year + "年" + month + "月");
		dateAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DateTime today = DateTime.today(TimeZone.getDefault());
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		month = args.getInt(MONTH, today.getMonth());
		year = args.getInt(YEAR, today.getYear());
		enableSwipe = args.getBoolean(ENABLE_SWIPE, true);
		sixWeeksInCalendar = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true);
		if (savedInstanceState != null) {
			month = savedInstanceState.getInt(MONTH, month);
			year = savedInstanceState.getInt(YEAR, year);
		}
		if (month < 1 || month > 12) {
			month = today.getMonth();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(MONTH, month);
		outState.putInt(YEAR, year);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calendar_view, container, false);
		monthTitleView = (TextView) view.findViewById(R.id.calendar_month_year_textview);
		view.findViewById(R.id.calendar_left_arrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(-1);
			}
		});
		view.findViewById(R.id.calendar_right_arrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(1);
			}
		});
		GridView weekdayGrid = (GridView) view.findViewById(R.id.weekday_gridview);
		weekdayGrid.setAdapter(new WeekdayAdapter());

		GridView dateGrid = (GridView) view.findViewById(R.id.calendar_gridview);
		dateAdapter = new DateAdapter();
		dateGrid.setAdapter(dateAdapter);
		dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
				DateTime day = dateAdapter.dayAt(position);
				if (day != null && caldroidListener != null) {
					caldroidListener.onSelectDate(toDate(day), cell);
				}
			}
		});
		dateGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View cell, int position, long id) {
				DateTime day = dateAdapter.dayAt(position);
				if (day != null && caldroidListener != null) {
					caldroidListener.onLongClickDate(toDate(day), cell);
					return true;
				}
				return false;
			}
		});
		if (enableSwipe) {
			final float minFling = dp(48);
			final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					if (e1 == null || e2 == null) {
						return false;
					}
					float dx = e2.getX() - e1.getX();
					if (Math.abs(dx) > minFling && Math.abs(velocityX) > Math.abs(velocityY)) {
						changeMonth(dx < 0 ? 1 : -1);
						return true;
					}
					return false;
				}
			});
			dateGrid.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					detector.onTouchEvent(event);
					return false;
				}
			});
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshView();
		if (caldroidListener != null) {
			caldroidListener.onCaldroidViewCreated();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		monthTitleView = null;
		dateAdapter = null;
	}

	private void changeMonth(int delta) {
		int m = month - 1 + delta;
		year += Math.floorDiv(m, 12);
		month = Math.floorMod(m, 12) + 1;
		refreshView();
		if (caldroidListener != null) {
			caldroidListener.onChangeMonth(month, year);
		}
	}

	private static DateTime dayOf(DateTime dt) {
		return DateTime.forDateOnly(dt.getYear(), dt.getMonth(), dt.getDay());
	}

	private static DateTime dayOf(Date date) {
		return dayOf(DateTime.forInstant(date.getTime(), TimeZone.getDefault()));
	}

	/** 当天 0 点（默认时区） */
	private static Date toDate(DateTime day) {
		return new Date(day.getStartOfDay().getMilliseconds(TimeZone.getDefault()));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** 格子里显示的价格：没有价格为空，否则带“￥” */
	private static String priceText(CaldroidBean bean) {
		if (bean == null || isEmpty(bean.getPrice())) {
			return "";
		}
		String price = bean.getPrice().trim();
		return price.startsWith(YUAN) ? price : YUAN + price;
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** 星期表头 */
	private class WeekdayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return WEEKDAYS.length;
		}

		@Override
		public Object getItem(int position) {
			return WEEKDAYS[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				Context context = parent.getContext();
				tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				int pad = (int) dp(6);
				tv.setPadding(0, pad, 0, pad);
			}
			tv.setText(WEEKDAYS[position]);
			tv.setTextColor(position == 0 || position == 6 ? 0xFFFF6600 : 0xFF666666);
			return tv;
		}
	}

	/** 当前月份的日期格；月前月后的空格不可点 */
	private class DateAdapter extends BaseAdapter {

		private int leadingBlanks() {
			return DateTime.forDateOnly(year, month, 1).getWeekDay() - 1;
		}

		private int daysInMonth() {
			return DateTime.forDateOnly(year, month, 1).getNumDaysInMonth();
		}

		/** 该格的日期，空格为 null */
		DateTime dayAt(int position) {
			int day = position - leadingBlanks() + 1;
			if (day < 1 || day > daysInMonth()) {
				return null;
			}
			return DateTime.forDateOnly(year, month, day);
		}

		@Override
		public int getCount() {
			if (sixWeeksInCalendar) {
				return 42;
			}
			int cells = leadingBlanks() + daysInMonth();
			return (cells + 6) / 7 * 7;
		}

		@Override
		public Object getItem(int position) {
			return dayAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return dayAt(position) != null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View cell = convertView;
			if (cell == null) {
				cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_cell, parent, false);
			}
			TextView dayView = (TextView) cell.findViewById(R.id.calendar_tv);
			TextView priceView = (TextView) cell.findViewById(R.id.price_tv);
			ImageView cruiseView = (ImageView) cell.findViewById(R.id.iv_cruise);
			DateTime day = dayAt(position);
			cell.setBackgroundColor(Color.WHITE);
			// Cells before the first and after the last day of the month stay blank and cannot be
			// tapped in this stub, unlike the public Caldroid, which fills them with the previous
			// and next months' dates.
			if (day == null) {
				dayView.setText("");
				priceView.setText("");
				cruiseView.setVisibility(View.GONE);
				return cell;
			}
			CaldroidBean bean = beansByDay.get(day);
			dayView.setText(String.valueOf(day.getDay()));
			priceView.setText(priceText(bean));
			cruiseView.setVisibility(cruise && bean != null ? View.VISIBLE : View.GONE);

			Integer background = backgroundForDates.get(day);
			if (background != null) {
				cell.setBackgroundResource(background);
			}
			Integer textColor = textColorForDates.get(day);
			if (textColor != null) {
				dayView.setTextColor(parent.getResources().getColor(textColor));
			} else if (day.isSameDayAs(DateTime.today(TimeZone.getDefault()))) {
				dayView.setTextColor(TODAY_COLOR);
			} else {
				dayView.setTextColor(TEXT_COLOR);
			}
			return cell;
		}
	}
}
