/*
 * Shows ticket products in a grid, each cell with an image, id, name and a "from" price. getView
 * sizes the image once when it inflates a cell, from the screen width passed in, and caches the
 * views in a ViewHolder for recycled cells. The price is built as a spannable string so the yuan
 * sign and the suffix are drawn smaller than the number. Images are loaded through the
 * application's shared image loader and its display options.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.TicketBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.List;

public class TicketIndexGVAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater layoutInflater;
	private List<TicketBean> list;
	/**
	 * Screen width in pixels, used only to work out the image height.
	 */
	private int scW=0;
	
	public TicketIndexGVAdapter(Context context,List<TicketBean> list,int scW){
		this.context=context;
		this.layoutInflater=LayoutInflater.from(context);
		this.list=list;
		this.scW=scW;
	}

	@Override
	public int getCount() {
		return (list!=null)?list.size():0;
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
		final ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.item_gv_ticket_index, null);
			holder.iv_ticket=(ImageView)convertView.findViewById(R.id.iv_ticket);
			//设置图片高度为一定比例
			FrameLayout.LayoutParams viewFlowlaParams=(FrameLayout.LayoutParams)holder.iv_ticket.getLayoutParams();
			// The width less 29 dip, halved for two columns, scaled to a 35:22 ratio; the division
			// by 2 happens before the multiplication, so both steps truncate. With scW 1080 and 29
			// dip as 87 px: (1080-87)/2 = 496, then 496*22/35 = 311.
			viewFlowlaParams.height=(scW-GeneralUtil.dip2px(context, 29))/2*22/35;
			holder.iv_ticket.setLayoutParams(viewFlowlaParams);
			
			holder.tv_tiket_id=(TextView)convertView.findViewById(R.id.tv_tiket_id);
			holder.tv_ticket_name=(TextView)convertView.findViewById(R.id.tv_ticket_name);
			holder.tv_ticket_price=(TextView)convertView.findViewById(R.id.tv_ticket_price);
			// The height is set only here, when the cell is first inflated; recycled cells keep
			// the height they already have.
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		final TicketBean tb=list.get(position);
		holder.tv_tiket_id.setText(tb.getProduct_id());
		holder.tv_ticket_name.setText(tb.getName());
		
		// For a start price of "25" the text is "¥25起", four characters long.
		String start_price="¥"+tb.getStart_price()+"起";
		SpannableStringBuilder style1=new SpannableStringBuilder(start_price);  
     	// Sizes are in dip because the second argument is true; the whole text first gets 12.
     	style1.setSpan(new AbsoluteSizeSpan(12, true),0,start_price.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
     	// The range runs from 0 to just past the first "¥", so only the sign, at index 0, gets 7;
     	// for "¥25起" that is range [0,1).
     	style1.setSpan(new AbsoluteSizeSpan(7, true),0,start_price.indexOf("¥")+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
     	// From the first "起" to the end; for "¥25起" that is range [3,4), the last character.
     	style1.setSpan(new AbsoluteSizeSpan(7, true),start_price.indexOf("起"),start_price.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_ticket_price.setText(style1);
		
		WeilvApplication.imLoader.displayImage(tb.getImage(), holder.iv_ticket, WeilvApplication.options);
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv_ticket;
		TextView tv_tiket_id;
		TextView tv_ticket_name;
		TextView tv_ticket_price;
		
	}


}
