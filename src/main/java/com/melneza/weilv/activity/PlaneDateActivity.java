/*
 * Builds a calendar of six months, starting at the first of the current month, and returns the day
 * the user taps. onCreate makes one Calendar per month. MonthAdapter draws each month row with its
 * own DayAdapter grid, and a tap goes through selectDate, which formats the result string. Days
 * are compared with today as "yyyy-MM-dd" strings. today is taken once in onCreate, so greyed-out
 * cells and the click check use the same cut-off.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 机票日期选择。Intent 的 type 为 "start"（出发日期）或 "go"（返程日期）；从今天起按月列出半年的日子，
 * 今天之前的不能选。选中后以 RESULT_OK 返回 extra "date"，格式为 "yyyy-MM-dd MM月dd日 周X"：
 * 调用方取第一段作日期、第三段作星期显示。
 */
public class PlaneDateActivity extends BaseActivity {

	/** 可选的月数 */
	private static final int MONTH_COUNT = 6;
	/**
	 * Indexed by DAY_OF_WEEK - 1, because DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
	 */
	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private LinearLayout ll_back;
	private TextView tv_title;
	private ListView lv_month;

	/**
	 * Zero-padded year-month-day strings sort in date order, which isSelectable relies on.
	 */
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	private String today;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plane_date);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_month = (ListView) findViewById(R.id.lv_month);

		tv_title.setText("go".equals(getIntent().getType()) ? "选择返程日期" : "选择出发日期");
		today = dayFormat.format(new Date());
		List<Calendar> months = new ArrayList<Calendar>();
		Calendar cal = Calendar.getInstance();
		// Setting the day to 1 first makes every clone the first of its month. Starting from the
		// 31st, add would clamp to the last day of shorter months instead.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 0; i < MONTH_COUNT; i++) {
			months.add((Calendar) cal.clone());
			cal.add(Calendar.MONTH, 1);
		}
		lv_month.setAdapter(new MonthAdapter(mContext, months));
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void selectDate(Calendar day) {
		String date = dayFormat.format(day.getTime());
		String monthDay = new SimpleDateFormat("MM月dd日").format(day.getTime());
		Intent intent = new Intent();
		// Produces three space-separated parts: the ISO-style date, the month-day text and the
		// weekday name from WEEKS.
		intent.putExtra("date", date + " " + monthDay + " " + WEEKS[day.get(Calendar.DAY_OF_WEEK) - 1]);
		setResult(RESULT_OK, intent);
		finish();
	}

	/** 每行一个月：标题和日子格子 */
	private class MonthAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		private final List<Calendar> months;

		MonthAdapter(Context context, List<Calendar> months) {
			this.inflater = LayoutInflater.from(context);
			this.months = months;
		}

		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each bind attaches a new DayAdapter and click listener, so a recycled month row always
		 * shows the month for its position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.month, null);
			}
			Calendar month = months.get(position);
			TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			tv_month.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
			NoScrollGridView gv_day = (NoScrollGridView) convertView.findViewById(R.id.gv_day);
			final DayAdapter dayAdapter = new DayAdapter(month);
			gv_day.setAdapter(dayAdapter);
			gv_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Blank leading cells return null and past days fail isSelectable. This
					// repeats the isEnabled check, so only today or a later day reaches
					// selectDate.
					Calendar day = dayAdapter.getItem(position);
					if (day != null && dayAdapter.isSelectable(day)) {
						selectDate(day);
					}
				}
			});
			return convertView;
		}
	}

	/** 一个月的日子，1 号前按星期空出格子 */
	private class DayAdapter extends BaseAdapter {
		private final List<Calendar> days = new ArrayList<Calendar>();

		/**
		 * Pads the start with nulls, one per weekday before the 1st, counting Sunday as 0. A month
		 * whose 1st has DAY_OF_WEEK 4 gets 3 blanks, then one Calendar for each day up to
		 * getActualMaximum.
		 */
		DayAdapter(Calendar month) {
			Calendar day = (Calendar) month.clone();
			day.set(Calendar.DAY_OF_MONTH, 1);
			int blank = day.get(Calendar.DAY_OF_WEEK) - 1;
			for (int i = 0; i < blank; i++) {
				days.add(null);
			}
			int max = day.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int i = 1; i <= max; i++) {
				Calendar c = (Calendar) day.clone();
				c.set(Calendar.DAY_OF_MONTH, i);
				days.add(c);
			}
		}

		boolean isSelectable(Calendar day) {
			// A day equal to today compares as 0, so today is selectable.
			return dayFormat.format(day.getTime()).compareTo(today) >= 0;
		}

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Calendar getItem(int position) {
			return days.get(position);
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
			Calendar day = days.get(position);
			return day != null && isSelectable(day);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = (TextView) convertView;
			if (cell == null) {
				cell = new TextView(mContext);
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(15);
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						GeneralUtil.dip2px(mContext, 44)));
			}
			Calendar day = days.get(position);
			// A blank padding cell only gets empty text.
			if (day == null) {
				cell.setText("");
				return cell;
			}
			String date = dayFormat.format(day.getTime());
			// Today's cell shows "今天" instead of its number.
			cell.setText(today.equals(date) ? "今天" : String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
			if (!isSelectable(day)) {
				cell.setTextColor(Color.parseColor("#CCCCCC"));
			} else if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
					|| day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				cell.setTextColor(Color.parseColor("#FF6600"));
			} else {
				cell.setTextColor(Color.parseColor("#333333"));
			}
			return cell;
		}
	}
}
