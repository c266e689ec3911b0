/*
 * Binds a list of AroundImageBean items into grid cells. Each cell shows an image, loaded through
 * the application-wide image loader, and a name. Cells are recycled through a ViewHolder kept as
 * the view's tag. The image height is fixed once, when a cell is first inflated, from the width
 * passed to the constructor.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.AroundImageBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.List;

public class NewHomeAroundScenicGVAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<AroundImageBean> list;
	/**
	 * Width in pixels that getView turns into each image's height.
	 */
	private int scW;
	
	public NewHomeAroundScenicGVAdapter(Context context, List<AroundImageBean> list, int scW){
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.scW = scW;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero items, so the grid shows nothing instead of throwing here.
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
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_gv_around_theme, null);
			viewHolder.iv_around_theme = (ImageView)convertView.findViewById(R.id.iv_around_theme);
			FrameLayout.LayoutParams viewFlowlaParams = (FrameLayout.LayoutParams)viewHolder.iv_around_theme.getLayoutParams();
			// The height is half of (scW minus 29dp), scaled by 22/35 with integer division from
			// left to right. For example, if scW is 1080 and dip2px gives 87, then (1080-87)/2 =
			// 496, 496*22 = 10912, and 10912/35 = 311 px.
			viewFlowlaParams.height = (scW-GeneralUtil.dip2px(context, 29)) / 2 * 22 / 35;
			viewHolder.iv_around_theme.setLayoutParams(viewFlowlaParams);
			viewHolder.tv_around_scenic_name = (TextView)convertView.findViewById(R.id.tv_around_scenic_name);
			// Storing the holder lets recycled cells skip the findViewById lookups and the height
			// calculation.
			convertView.setTag(viewHolder);
		}else
			viewHolder = (ViewHolder) convertView.getTag();
		
		// The image is loaded only when strNotNull accepts the URL. Otherwise the ImageView is
		// cleared.
		if(GeneralUtil.strNotNull(list.get(position).getImage()))
			WeilvApplication.imLoader.displayImage(list.get(position).getImage(), viewHolder.iv_around_theme, WeilvApplication.options);
		else
			viewHolder.iv_around_theme.setImageDrawable(null);
		
		// The name is set on every call, because a recycled cell still holds the previous row's
		// text.
		viewHolder.tv_around_scenic_name.setText(list.get(position).getName());
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv_around_theme;
		TextView tv_around_scenic_name;
		TextView tv_around_scenic_description;
	}

}
