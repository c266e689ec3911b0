/*
 * Three-wheel year, month and day picker built on ScrollerNumberPicker. onFinishInflate binds the
 * wheels and fills them from the year and month label arrays and from a day list sized by
 * DateUtil.getLastDay for the selected year and month. When a scroll ends on any wheel, its index
 * is stored; a year or month change also rebuilds the day list and clamps the day index. Every
 * change then posts REFRESH_VIEW, so the registered listener is told through the handler.
 * getSelect and select convert between the three indices and a dash-separated year-month-day
 * string.
 */
package com.melneza.weilv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melneza.weilv.R;
import com.melneza.weilv.base.area.CityPicker;
import com.melneza.weilv.base.area.ScrollerNumberPicker;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.GeneralUtil;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 年月日选择器
 */
public class DatePicker2 extends LinearLayout {

	/**更新视图*/
	public static final int REFRESH_VIEW = 0x001;

	/** 数据 */
	private String[] days;

	/** picker */
	private ScrollerNumberPicker yearPicker, monthPicker,dayPicker;


	/**
	 * Indices into years, months and days. All three start at 0, meaning the current year, the
	 * first month and the first day.
	 */
	private int yearIndex = 0;

	private int monthIndex = 0;

	private int dayIndex = 0;

	private Context context;

	private CityPicker.OnSelectingListener onSelectingListener;

	/**
	 * Listener calls are posted through this handler instead of being made inside the wheel
	 * callbacks, and they always report selected(true).
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;
			default:
				break;
			}
		}

	};

	public DatePicker2(Context context) {
		super(context);
		this.context = context;
	}

	public DatePicker2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	 
	private String[] getyears(){
		// Builds 120 labels counting back from the current year: index 0 is this year and index
		// 119 is 119 years earlier, each with the 年 suffix.
		String[] result = new String[120];
		int yearInt = Integer.parseInt(Calendar.getInstance().get(Calendar.YEAR)+"");
		for(int i = 0 ; i < 120 ; i++){
			result[i] = (yearInt-i)+"年";
		}
		return result;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout is inflated here rather than in the constructors, so the wheels exist only
		// after inflation finishes and select must not be called before then.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_date_picker,this);
		yearPicker = (ScrollerNumberPicker) findViewById(R.id.year);
		monthPicker = (ScrollerNumberPicker) findViewById(R.id.month);
		dayPicker = (ScrollerNumberPicker) findViewById(R.id.days);

		yearPicker.setStrData(Arrays.asList(years));
		yearPicker.setDefault(yearIndex);
		monthPicker.setStrData(Arrays.asList(months));
		monthPicker.setDefault(monthIndex);

		days = getDays(DateUtil.getLastDay(years[yearIndex], months[monthIndex]));
		dayPicker.setStrData(Arrays.asList(days));
		dayPicker.setDefault(dayIndex);
		yearPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				yearIndex = id;
				days = getDays(DateUtil.getLastDay(years[yearIndex], months[monthIndex]));
				dayPicker.setStrData(Arrays.asList(days));
				// Keeps the day valid when the new month is shorter, e.g. day index 30 (the 31st)
				// becomes index 29 in a 30-day month.
				if(dayIndex>=days.length){
					dayIndex = days.length-1;
				}
				dayPicker.setDefault(dayIndex);
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
		
		monthPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				monthIndex = id;
				days = getDays(DateUtil.getLastDay(years[yearIndex], months[monthIndex]));
				dayPicker.setStrData(Arrays.asList(days));
				if(dayIndex>=days.length){
					dayIndex = days.length-1;
				}
				dayPicker.setDefault(dayIndex);
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
		
		dayPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				dayIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}
	
	private String[] getDays(int size){
		// Labels run from 1日 to size日 with no leading zero, and the array is stored in the days
		// field as well as returned.
		days = new String[size];
		for(int i = 1 ; i <= size ; i++){
			days[i-1] = i+"日";
		}
		return days;
	}
	
	public void setOnSelectingListener(CityPicker.OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	/**
	 * Field initializers run before any constructor body, so years is filled by the time
	 * onFinishInflate reads it.
	 */
	private String[] years = getyears(), months = { "01月","02月","03月","04月","05月","06月",
			"07月","08月","09月","10月","11月","12月" };
	
	public String getSelect(){
		// Joins the three labels and turns the unit characters into separators, e.g. a year label
		// Y年 with "02月" and "9日" gives "Y-02-9".
		return (years[yearIndex]+months[monthIndex]+days[dayIndex]).replace("年", "-").replace("月", "-").replace("日", "");
	}
	
	/**
	 * Expects at least three dash-separated parts that match the labels exactly: two-digit months
	 * such as "02" and days without a leading zero such as "9". A part that matches no label
	 * leaves that index unchanged, and no REFRESH_VIEW is posted.
	 */
	public void select(String v){
		if(GeneralUtil.strNotNull(v)){
			String[] ss = v.split("-"); 
			if(ss.length>=3){
				for(int i = 0 ; i < years.length ; i++){
					if(years[i].equals(ss[0]+"年")){
						yearIndex = i;
						break;
					}
				}
				
				for(int i = 0 ; i < months.length ; i++){
					if(months[i].equals(ss[1]+"月")){
						monthIndex = i;
						break;
					}
				}
				
				// The day list is sized from the parsed year and month text, not from the matched
				// indices.
				days = getDays(DateUtil.getLastDay(ss[0], ss[1]));
				for(int i = 0 ; i < days.length ; i++){
					if(days[i].equals(ss[2]+"日")){
						dayIndex = i;
						break;
					}
				}
				
				
				yearPicker.setDefault(yearIndex);
				monthPicker.setDefault(monthIndex);
				dayPicker.setStrData(Arrays.asList(days));
				dayPicker.setDefault(dayIndex);
			}
		}
	}
}
