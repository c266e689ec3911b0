/*
 * Shows sort or region options as text rows for a popup in TourismFilterActivity, which must be
 * the context because every tap casts to it. With type 0, a tap calls updateData with a sort
 * chosen by row position. With type 1, it posts the row text to the region request. Either way it
 * then dismisses the activity's popupWindow. setTourStr marks the chosen label, which shows the
 * selected icon.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.TourismFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class SalesListAdapter extends BaseAdapter {
	private Context mContext;
	ViewHolder holder = null;
	List<String> list;
	int type=-1;
	private String tourStr="";
	private String priceDesc="价格从高到低";
	private String priceAsc="价格从低到高";
	private String sales="销量";
	private String synthesis="综合";
	
	public SalesListAdapter(int type, Context mContext) {
		this.type=type;
		this.mContext=mContext;
		list = new ArrayList<String>();
	}

	/**
	 * Appends rather than replaces, so two calls show both lists, duplicates included.
	 */
	public void update(List<String> strings){
		list.addAll(strings);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.horizontal_list_item, null);
			holder.txt = (TextView) convertView
					.findViewById(R.id.text_list_item);
			holder.img = (ImageView) convertView.findViewById(R.id.img_list_item);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String str=list.get(position);
		holder.txt.setText(str);
		holder.txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Type 0 relies on row order: 0 clears sorting, 1 sorts by sales descending, 2 by
				// price descending, 3 by price ascending; later positions only dismiss.
				if (type==0) {
					if (position==0){
						((TourismFilterActivity)mContext).updateData("","",null);
					}else if (position==1){
						((TourismFilterActivity)mContext).updateData("real_sell_count","desc",null);
					}else if (position==2){
						((TourismFilterActivity)mContext).updateData("sell_price","desc",null);
					}else if (position==3){
						((TourismFilterActivity)mContext).updateData("sell_price","asc",null);
					}
				}else if (type==1){
					((TourismFilterActivity)mContext).postJsonString("http://m.example:1025/api/route/region",list.get(position));
				}
				((TourismFilterActivity)mContext).popupWindow.dismiss();
			}
		});
		// Icons are matched by row text; a row matching none of the four labels gets no icon set
		// here.
		if (str.equals(priceDesc)) {
			if (priceDesc.equals(tourStr))
				holder.img.setImageResource(R.drawable.sort_desc_sel);
			else
				holder.img.setImageResource(R.drawable.sort_desc);
		}else if (str.equals(priceAsc)) {
			if (priceAsc.equals(tourStr))
			    holder.img.setImageResource(R.drawable.sort_asc_sel);
			else
				holder.img.setImageResource(R.drawable.sort_asc);
		}else if (str.equals(sales)) {
			if (sales.equals(tourStr))
			    holder.img.setImageResource(R.drawable.sort_sales_sel);
			else
				holder.img.setImageResource(R.drawable.sort_sales);
		}else if (str.equals(synthesis)) {
			if (synthesis.equals(tourStr))
			    holder.img.setImageResource(R.drawable.icon_filter_checkture);
			else
				holder.img.setImageResource(R.drawable.icon_filter_checkfalse);
		}
		return convertView;
	}
	
	public void setTourStr(String str){
		this.tourStr=str;
		notifyDataSetChanged();
	}
	class ViewHolder {
		public TextView txt;
		public ImageView img;
	}
}
