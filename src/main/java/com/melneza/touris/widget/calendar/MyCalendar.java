/*
 * Shows one month as a grid. setTheDay stores the date and rebuilds everything: it fills gvList
 * with blank cells for the weekdays before the 1st and one "yyyy-MM,d" item per day, inflates the
 * layout into this view and binds a CalendarGridViewAdapter to it. Tapping a day cell turns it
 * into "yyyy-MM-dd" and passes it to the listener set with setOnDaySelectListener. Nothing is
 * shown until setTheDay is called, and only the timetable constructor supplies the list the
 * adapter reads.
 */
package com.melneza.touris.widget.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.touris.bean.TourisDetailsTimetables;
import com.melneza.weilv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MyCalendar extends LinearLayout {
	long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
	private Date theInDay;
	private Context context;
	private List<String> gvList;
	private OnDaySelectListener callBack;
	private List<TourisDetailsTimetables> mTimetableList;

	public MyCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public  MyCalendar(Context context,List<TourisDetailsTimetables> timetableList) {
		super(context);
		this.context = context;
		mTimetableList = timetableList;
	}
	/**
	 * 设置日历显示的时间
	 */
	public void setTheDay(Date dateIn) {
		this.theInDay = dateIn;
		init();
	}
	private void init() {
		gvList = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(theInDay);
		// Moving to the 1st lets DAY_OF_WEEK give the weekday the month starts on, and keeps the
		// month for getActualMaximum.
		cal.set(Calendar.DATE, 1);
		int tempSum = countNeedHowMuchEmpety(cal);
		int dayNumInMonth = getDayNumInMonth(cal);

		// Calendar months count from 0, so index 2 becomes 3 and then "03".
		setGvListData(tempSum, dayNumInMonth, cal.get(Calendar.YEAR)  + "-"+ getMonth(cal.get(Calendar.MONTH) + 1));

		// attachToRoot is true: the month shown before is removed first, so the view holds one copy
		// of the layout.
		removeAllViews();
		View view = LayoutInflater.from(context).inflate(R.layout.comm_calendar, MyCalendar.this, true);

		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		// Date.getYear counts from 1900, so the year label appears only for months in a later year
		// than the current one.
		if (cal.get(Calendar.YEAR)>new Date().getYear() + 1900) {
			tv_year.setVisibility(View.VISIBLE);
			tv_year.setText(cal.get(Calendar.YEAR) + "年");
		}
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		// The month label is the zero-based month plus one, shown without padding.
		tv_month.setText(theInDay.getMonth() + 1 + "");
		CalendarGridView gv = (CalendarGridView) view.findViewById(R.id.gv_calendar);
		CalendarGridViewAdapter gridViewAdapter = new CalendarGridViewAdapter(context, gvList,mTimetableList);
		gv.setAdapter(gridViewAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				String[] date = ((String)((Adapter) adapterView.getAdapter()).getItem(position)).split(",");
				String day = date[1];
				if (!" ".equals(day)) {
					if (Integer.parseInt(date[1]) <10) {
						day= "0"+date[1];
					}
					String choiceDay = date[0]+"-"+day;
					if (callBack != null) {
						callBack.onDaySelectListener(view, choiceDay, position);
					}
				}
			}
		});
	}
	private void setGvListData(int tempSum, int dayNumInMonth, String YM) {
		gvList.clear();
		for (int i = 0; i < tempSum; i++) {
			// Splitting " , " on the comma yields " " for the day, which the adapter and the click
			// handler treat as a blank cell.
			gvList.add(" , ");
		}
		for (int j = 1; j <= dayNumInMonth; j++) {
			gvList.add(YM+","+String.valueOf(j));
		}

	}
	private String getMonth(int month) {
		String mon;
		if (month < 10) {
			mon = "0" + month;
		} else {
			mon = "" + month;
		}
		return mon;
	}
	/**
	 * 获取这个月有的天数
	 */
	private int getDayNumInMonth(Calendar cal) {
		return cal.getActualMaximum(Calendar.DATE);
	}
	/**
	 * 计算出一个月中，第一天之前需要空出几天
	 */
	private int countNeedHowMuchEmpety(Calendar cal) {
		// DAY_OF_WEEK counts Sunday as 1, so a month starting on Wednesday (4) gets three blank
		// cells.
		int firstDayInWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return firstDayInWeek;
	}
	/**
	 * 设置日期选择的回调
	 */
	public void setOnDaySelectListener(OnDaySelectListener listener) {
		this.callBack = listener;
	}
	/**
	 * 日历日期的点击事件
	 */
	public interface OnDaySelectListener {
		void onDaySelectListener(View view, String choiceDay,int position);
	}
}
