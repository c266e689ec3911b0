/*
 * Fills a month grid where each item is either "yyyy-MM,d" for a day or " , " for a leading blank
 * cell. getView pads the day to two digits to form "yyyy-MM-dd". It then colors the day against
 * today, the last timetable date and the weekend columns. Finally it shows either the price or a
 * full label, taken from the timetable entry with that date.
 */
package com.melneza.touris.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.touris.bean.TourisDetailsTimetables;
import com.melneza.weilv.R;
import com.melneza.weilv.util.GeneralUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter {
	/**
	 * Today is fixed when the adapter is created and uses the same pattern as dateFormat, so the
	 * strings compare directly.
	 */
	private String nowday =new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private Context mContext;
	private List<String> mList;
	private List<TourisDetailsTimetables> mTimetableList;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


	public CalendarGridViewAdapter(Context context, List<String> list, List<TourisDetailsTimetables> timeList) {
		mContext = context;
		mList = list;
		mTimetableList = timeList;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public String getItem(int position) {

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.common_calendar_gridview_item, null);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tv_calendar_day);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_calendar);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		String[] date = getItem(position).split(",");
		holder.tvDay.setText(date[1]);
		holder.tvDay.setTextSize(15);
		// The price is cleared first so a recycled cell never keeps the price of the day it showed
		// before.
		holder.tvPrice.setText("");
		
		if (!date[1].equals(" ")) {
			String day=date[1];
			// Day 7 becomes "07", so "YYYY-MM" plus "07" forms "YYYY-MM-07", matching nowday and
			// the timetable dates.
			if (Integer.parseInt(date[1]) <10) {
				day= "0"+date[1];
			}
			if ((date[0]+"-"+day).equals(nowday)) {
				holder.tvDay.setTextColor(Color.parseColor("#FF6600"));
			}
			try {
				// The last timetable entry is taken as the latest bookable date, so the list must
				// be non-empty and ordered by date. Days before today or after that date turn
				// gray, and other days turn black; parse failures are only printed.
				if (dateFormat.parse(date[0]+"-"+day).getTime()<dateFormat.parse(nowday).getTime()) {
					holder.tvDay.setTextColor(Color.parseColor("#868686"));
				}else if (dateFormat.parse(date[0]+"-"+day).getTime()>dateFormat.parse(mTimetableList.get(mTimetableList.size()-1).getDate_time()).getTime()) {
					holder.tvDay.setTextColor(Color.parseColor("#868686"));
				}else{
					holder.tvDay.setTextColor(Color.BLACK);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// This is applied after the date colors, so it wins. With a Sunday-first row of seven,
			// positions 0, 6, 7, 13 and so on fall in the first and last columns.
			if ((position+1)%7==0||position%7==0) {
				holder.tvDay.setTextColor(Color.parseColor("#339900"));
			}
			
			for (TourisDetailsTimetables time:mTimetableList) {
				if (time.getDate_time().equals(date[0] + "-" + day)) {
					// A blank stock is written back into the shared timetable bean as "0", so that
					// date then shows as full.
					if (!GeneralUtil.strNotNull(time.getStock())) {
						time.setStock("0");
					}
					if (Integer.parseInt(time.getStock()) > 0) {
						holder.tvPrice.setVisibility(View.VISIBLE);
						holder.tvPrice.setText("¥"+ GeneralUtil.strIntPrice(time.getAdult(), "0") + "起");
						holder.tvPrice.setTextColor(Color.parseColor("#ff6600"));
					} else {
						holder.tvPrice.setVisibility(View.VISIBLE);
						holder.tvPrice.setText("已满");
						holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.gray_555555));
					}
				}
			}
		}
		return convertView;
	}
	class ViewHolder{
		TextView tvDay;
		TextView tvPrice;
	}
}
