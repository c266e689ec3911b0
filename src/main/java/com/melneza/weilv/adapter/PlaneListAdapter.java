/*
 * Shows one row per flight with departure and arrival times, airports, the lowest fare and its
 * cabin, plus an expandable list of further cabins built from cab_item rows. Whether a flight's
 * cabins are expanded is stored on the bean through setShowCabin, so the state survives view
 * recycling. Tapping a cabin writes the static carr_position and cabin_position fields on
 * PlaneListActivity and then sends message 0 to the handler. Whoever handles that message reads
 * the selection from those statics.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.PlaneListActivity;
import com.melneza.weilv.bean.CabListBean;
import com.melneza.weilv.bean.PlaneBaseBean;
import com.melneza.weilv.util.DateUtil;

import java.util.List;

/**
 * 机票列表主适配器
 */
public class PlaneListAdapter extends BaseAdapter {
	
	private Context context;
	private List<PlaneBaseBean> datas;
	/**
	 * Receives message 0 each time a cabin row is tapped.
	 */
	private Handler handler;

	public PlaneListAdapter(Context context, List<PlaneBaseBean> datas, Handler handler) {
		this.context = context;
		this.datas = datas;
		this.handler = handler;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.plane_list_item, null);
			holder.off_time = (TextView) convertView.findViewById(R.id.off_time);
			holder.start_t = (TextView) convertView.findViewById(R.id.start_t);
			holder.face = (TextView) convertView.findViewById(R.id.face);
			holder.arrive_time = (TextView) convertView.findViewById(R.id.arrive_time);
			holder.carriner_name = (TextView) convertView.findViewById(R.id.carriner_name);
			holder.end_t = (TextView) convertView.findViewById(R.id.end_t);
			holder.min_cabin = (TextView) convertView.findViewById(R.id.min_cabin);
			holder.min_ticket_count = (TextView) convertView.findViewById(R.id.min_ticket_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// These two views are not kept in the holder and are looked up on every call. They are
		// final so that the click listeners can capture them.
		final LinearLayout cabin_lay = (LinearLayout) convertView.findViewById(R.id.cabin_lay);
		final TextView more = (TextView) convertView.findViewById(R.id.more);
		
		// The time string must contain a space; the part after the first space goes to
		// getHourAndMin. Without a space, index 1 throws ArrayIndexOutOfBoundsException.
		holder.off_time.setText(DateUtil.getHourAndMin(datas.get(position).getOffTime().split(" ")[1]));
		holder.start_t.setText(datas.get(position).getStartPortName() + "机场");
		holder.face.setText("¥"+ datas.get(position).getMinFare());
		holder.arrive_time.setText(DateUtil.getHourAndMin(datas.get(position).getArriveTime().split(" ")[1]));
		holder.carriner_name.setText(datas.get(position).getCarrinerName() +" "+datas.get(position).getFlightNo());
		holder.end_t.setText(datas.get(position).getEndPortName() + "机场");

		// Values under 100 are shown with the 折 suffix using integer division by 10, so 85 becomes
		// "8折". A value of 100 or more shows the cabin name alone. A non-numeric discount throws
		// NumberFormatException.
		int d = Integer.parseInt(datas.get(position).getMinDiscount());
		if(d < 100){
			holder.min_cabin.setText(datas.get(position).getMinCabin() + " "+ d/10+"折");
		} else {
			holder.min_cabin.setText(datas.get(position).getMinCabin() + " ");
		}
		holder.min_ticket_count.setText("剩余"+datas.get(position).getMinTicketCount()+"张");
		// Restores the stored expand state, arrow and label, so a recycled row matches its flight.
		if(datas.get(position).getShowCabin()) {
			cabin_lay.setVisibility(View.VISIBLE);
			Drawable drawable= context.getResources().getDrawable(R.drawable.arrows_solid_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
			more.setCompoundDrawables(null, null, drawable, null);
			more.setText("低价舱位");
		} else {
			cabin_lay.setVisibility(View.GONE);
			Drawable drawable= context.getResources().getDrawable(R.drawable.arrow_solid_up);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
			more.setCompoundDrawables(null, null, drawable, null);
			more.setText("更多舱位");
		}
		// Cleared before rebuilding, because a recycled view may still hold another flight's cabin
		// rows.
		cabin_lay.removeAllViews();
		final List<CabListBean> beans = datas.get(position).getCabListBeans();
		// The loop starts at index 1, so entry 0 is not listed here. A list with one or no entries
		// adds no rows.
		for(int i=1;i<beans.size();i++){
			final View view = LayoutInflater.from(context).inflate(R.layout.cab_item, null);
			TextView cab_name = (TextView) view.findViewById(R.id.cabin_name);
			TextView ticket_count = (TextView) view.findViewById(R.id.ticket_count);
			TextView cab_face = (TextView) view.findViewById(R.id.cabin_face);
			ticket_count.setText("剩余"+beans.get(i).getTicketCount()+"张");
			cab_face.setText("¥"+beans.get(i).getSale());
			int dis = Integer.parseInt(beans.get(i).getDiscount());
			if(dis < 100){
				cab_name.setText(beans.get(i).getCabinName()+ " "+ dis/10+"折");
			} else {
				cab_name.setText(beans.get(i).getCabinName());
			}
			// The tag holds the cabin index, which the click listener reads back.
			view.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both statics are set before sending the message, so the handler sees the
					// chosen flight and cabin together.
					PlaneListActivity.carr_position = position;
					PlaneListActivity.cabin_position = Integer.parseInt(view.getTag().toString());
					handler.sendEmptyMessage(0);
				}
			});
			cabin_lay.addView(view);
		}
		
		// Toggles the cabin list and saves the new state on the bean, so the next getView for this
		// position draws the same arrow and label.
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cabin_lay.getVisibility() == View.VISIBLE) {
					cabin_lay.setVisibility(View.GONE);
					datas.get(position).setShowCabin(false);
					Drawable drawable= context.getResources().getDrawable(R.drawable.arrow_solid_up);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
					more.setCompoundDrawables(null, null, drawable, null);
					more.setText("更多舱位");
				} else {
					Drawable drawable= context.getResources().getDrawable(R.drawable.arrows_solid_down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
					more.setCompoundDrawables(null, null, drawable, null);
					more.setText("低价舱位");
					cabin_lay.setVisibility(View.VISIBLE);
					datas.get(position).setShowCabin(true);
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		
		TextView off_time; //出发时间
		TextView arrive_time; //到达时间
		TextView start_t , end_t; //出发终点机场
		TextView carriner_name; //航空公司及航班号
		TextView face; //最低价格
		TextView min_cabin; //最低价舱位及折扣
		TextView min_ticket_count; //剩余票数
		
	}

}
