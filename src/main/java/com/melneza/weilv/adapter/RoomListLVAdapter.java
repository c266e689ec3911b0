/*
 * Lists cruise cabins from a RoomBean list, reusing rows through a ViewHolder, and shows each
 * cabin's thumbnail, name, size, capacity, deck and a starting price. The price prefers the third
 * fare, then the second, then the first, and shrinks and greys its trailing character. Every row's
 * button opens CruiseCalculateActivity with the cruise bean and store ID given to the
 * three-argument constructor.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseCalculateActivity;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.RoomBean;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.List;

/**
 * 邮轮详情 房间列表
 *
 */
public class RoomListLVAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	public List<RoomBean> list;
	private Context context;
	private String store_id;
	
	/**
	 * Set only by the three-argument constructor; with the two-argument one it and store_id stay
	 * null and are passed on as null.
	 */
	CruiseBean cruiseBean;
	
	/**
	 * Leaves list null, so the adapter shows no rows until update supplies one.
	 */
	public RoomListLVAdapter(Context context, CruiseBean cruiseBean, String store_id) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.cruiseBean = cruiseBean;
		this.store_id = store_id;
	}

	public RoomListLVAdapter(Context context, List<RoomBean> list) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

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
			holder.tv_room_name = (TextView) convertView.findViewById(R.id.tv_room_type);
			holder.tv_room_size = (TextView) convertView.findViewById(R.id.tv_room_size);
			holder.tv_room_number = (TextView) convertView
					.findViewById(R.id.tv_room_number);
			holder.tv_room_float = (TextView) convertView
					.findViewById(R.id.tv_room_float);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.btn_room = (Button) convertView.findViewById(R.id.btn_room);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty thumb is still passed to the loader, as null, so every row goes through the
		// loader.
		if (!Utility.isEmpty(list.get(position).getThumb())) {
			WeilvApplication.imLoader.displayImage(list.get(
					 position).getThumb(), holder.riv2_tourism,
					WeilvApplication.options);
		} else {
			WeilvApplication.imLoader.displayImage(null, holder.riv2_tourism,
					WeilvApplication.options);
		}
		
		holder.tv_room_name.setText(list.get(position).getCabin_name());
		holder.tv_room_size.setText(list.get(position).getSize() + "㎡");
		holder.tv_room_number.setText(list.get(position)
				.getNum() + "人");
		holder.tv_room_float.setText(list.get(position).getFloor());
		// This plain text is replaced below whenever a first price exists.
		holder.tv_price.setText("¥"+list.get(position).getFirst_price());
		
		if (list.get(position).getFirst_price()!=null) {
			String price;

			// Fares are numeric strings; the third is used if positive, else the second if
			// positive, else the first. Example: third "0" and second "1280" give "¥1280", a tab
			// and the suffix.
			if (Float.parseFloat(list.get(position).getThird_price())>0) {
				price="¥"+list.get(position).getThird_price()+"	起";
			}else if (Float.parseFloat(list.get(position).getSecond_price())>0) {
				price="¥"+list.get(position).getSecond_price()+"	起";
			}else {
				price="¥"+list.get(position).getFirst_price()+"	起";
			}
			SpannableStringBuilder style1=new SpannableStringBuilder(price);
			// Both spans cover only the last character, the suffix after the tab, making it 9 dip
			// and grey.
			style1.setSpan(new AbsoluteSizeSpan(9,true),price.length()-1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			//使用ForegroundColorSpan，并且指定字体颜色价格
		    style1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)),price.length()-1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_price.setText(style1);
			holder.tv_price.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE keeps the price's space in the layout so rows stay aligned.
			holder.tv_price.setVisibility(View.INVISIBLE);
		}
		
		final RoomBean bean = list.get(position);
		// The button sends the adapter-wide cruise bean and store ID, the same for every row.
		holder.btn_room.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("cruiseBean", cruiseBean);
				intent.setClass(context, CruiseCalculateActivity.class);
				intent.putExtra("store_id", store_id);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		RoundImageView2 riv2_tourism;
		TextView tv_room_name;
		TextView tv_room_size;
		TextView tv_room_number;
		TextView tv_room_float;
		TextView tv_price;
		Button btn_room;

	}

}
