/*
 * Lists RoomBean rows in the cruise cabin layout, reusing views through a ViewHolder, and fills
 * the thumbnail, size, capacity, deck and first price. Unlike the cabin list it leaves the name
 * field and the button untouched, so both keep their layout defaults.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.RoomBean;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.List;

/**
 * 房间时间表
 *
 */
public class RoomScheduleAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	public List<RoomBean> list;
	private Context context;
	
	/**
	 * Leaves list null, so getCount reports zero until update is called.
	 */
	public RoomScheduleAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public RoomScheduleAdapter(Context context, List<RoomBean> list) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Swaps in a new list reference and redraws; a null list shows no rows.
	 */
	public void update(List<RoomBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.cruisetravel_list_item, null);
			holder.riv2_tourism = (RoundImageView2) convertView
					.findViewById(R.id.riv2_room);
			holder.tv_room_size = (TextView) convertView.findViewById(R.id.tv_room_size);
			holder.tv_room_number = (TextView) convertView
					.findViewById(R.id.tv_room_number);
			holder.tv_room_float = (TextView) convertView
					.findViewById(R.id.tv_room_float);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			// The button is looked up but given no listener here.
			holder.btn_room = (Button) convertView.findViewById(R.id.btn_room);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty thumb is still passed to the loader, as null.
		if (!Utility.isEmpty(list.get(position).getThumb())) {
			WeilvApplication.imLoader.displayImage(list.get(position).getThumb(), holder.riv2_tourism,
					WeilvApplication.options);
		} else {
			WeilvApplication.imLoader.displayImage(null, holder.riv2_tourism,
					WeilvApplication.options);
		}
		
		holder.tv_room_size.setText(list.get(position).getSize() + "㎡");
		holder.tv_room_number.setText(list.get(position)
				.getNum() + "人");
		holder.tv_room_float.setText(list.get(position).getFloor());
		// Only the first fare is shown, as plain text without any span styling.
		holder.tv_price.setText("￥"+list.get(position).getFirst_price());
		

		return convertView;
	}
	
	class ViewHolder {
		RoundImageView2 riv2_tourism;
		TextView tv_room_size;
		TextView tv_room_number;
		TextView tv_room_float;
		TextView tv_price;
		Button btn_room;

	}

}
