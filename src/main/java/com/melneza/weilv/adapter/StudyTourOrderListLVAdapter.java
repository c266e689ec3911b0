/*
 * Lists the departure dates of a study tour, and each row shows the formatted date, the remaining
 * places and a CheckBox that mirrors the bean's selected flag. Rows are recycled through
 * ViewHolder. update replaces the list and redraws it, and a null list counts as empty.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.StudyTourTimeTableBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.GeneralUtil;

import java.util.List;

public class StudyTourOrderListLVAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<StudyTourTimeTableBean> list;
	private List<Integer> reslist;

	public StudyTourOrderListLVAdapter(Context context,
			List<StudyTourTimeTableBean> list) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}
	public void update(List<StudyTourTimeTableBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public List<StudyTourTimeTableBean> getList(){
		return list;
	}

	@Override
	public int getCount() {
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.layout_studytour_data, null);
				holder.tv_studytour_out_date = (TextView) convertView
						.findViewById(R.id.tv_studytour_out_date);
				holder.cb_studytour_out_check = (CheckBox) convertView
						.findViewById(R.id.cb_studytour_out_check);
				holder.tv_studytour_more_than = (TextView) convertView
						.findViewById(R.id.tv_studytour_more_than);
				holder.cb_studytour_out_check.setFocusable(false);// 不抢占列表项的焦点
				
				convertView.setTag(holder);
			
		} else {
			
				holder = (ViewHolder) convertView.getTag();
			
		}
		// getSetoff_date must hold a whole number of seconds, since Long.parseLong throws
		// NumberFormatException on anything else; for example, 1500000000 becomes 1500000000000
		// milliseconds before formatting.
		StudyTourTimeTableBean sttb = list.get(position);

		// 秒级时间戳转换成毫秒后格式化显示
		String date = DateUtil.MillisecondToDate(Long
				.parseLong(list.get(position).getSetoff_date()) * 1000);
		GeneralUtil.log_i("date" + date);
		holder.tv_studytour_out_date.setText(date);
		
		// 剩余数显示
		holder.tv_studytour_more_than.setText("(余位"
				+ list.get(position).getQuota() + ")");

			// Setting the box in both branches keeps a recycled row from carrying the previous
			// date's check mark. The box only shows the selection here and has no listener.
			if(sttb.getSelected()){
			holder.cb_studytour_out_check.setChecked(sttb.getSelected());
			}else{
				holder.cb_studytour_out_check.setChecked(false);
			}

		return convertView;
	}

	/**
	 * Caches the row's views so the lookups run only when a row is inflated.
	 */
	class ViewHolder {
		TextView tv_studytour_out_date;
		TextView tv_studytour_more_than;
		CheckBox cb_studytour_out_check;
	}

}
