/*
 * Shows the sort options, one row per label string, each with an icon chosen by matching the label
 * against four fixed strings. The row whose label equals cruSelStr gets the selected form of its
 * icon. setCruSelStr records the choice and refreshes the list. The label list is used by
 * reference and must not be null, since getCount reads its size.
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

import java.util.List;

public class CruisesSortAdapter extends BaseAdapter {
	private List<String> list;
	private Context mContext;
	/**
	 * Empty at first, so no option shows its selected icon until setCruSelStr is called.
	 */
	private String cruSelStr="";
	private String priceDesc="价格由高到低";
	private String priceAsc="价格由低到高";
	private String salesDesc="销量从高到低";
	private String allDesc="综合";
	
	public CruisesSortAdapter(Context context,List<String> list){
		this.mContext=context;
		this.list=list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.cruises_sort_item, null);
			holder.txt=(TextView)convertView.findViewById(R.id.list_item_txt);
			holder.img=(ImageView)convertView.findViewById(R.id.cruise_sort_iv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		String str=list.get(position);
		holder.txt.setText(str);
		// Matching is by exact string equality; a label outside the four keeps whatever icon the
		// layout or the recycled row already shows.
		if(str.equals(allDesc)){
			if(allDesc.equals(cruSelStr)){
				holder.img.setImageResource(R.drawable.sort_byall_sel);
			}else{
				holder.img.setImageResource(R.drawable.sort_byall);
			}
		}else if(str.equals(priceDesc)){
			if(priceDesc.equals(cruSelStr)){
				holder.img.setImageResource(R.drawable.sort_desc_sel);
			}else{
				holder.img.setImageResource(R.drawable.sort_desc);
			}
		}else if(str.equals(priceAsc)){
			if(priceAsc.equals(cruSelStr)){
				holder.img.setImageResource(R.drawable.sort_asc_sel);
			}else{
				holder.img.setImageResource(R.drawable.sort_asc);
			}
		}else if(str.equals(salesDesc)){
			if(salesDesc.equals(cruSelStr)){
				holder.img.setImageResource(R.drawable.sort_sales_sel);
			}else{
				holder.img.setImageResource(R.drawable.sort_sales);
			}
		}
			
		
		return convertView;
	}
	
	private class ViewHolder{
		private TextView txt;
		private ImageView  img;
	}
	
	/**
	 * Triggers a rebind so the previous choice reverts to its plain icon and the new one is
	 * highlighted.
	 */
	public void setCruSelStr(String str){
		this.cruSelStr=str;
		notifyDataSetChanged();
	}
}
