/*
 * Shows study tour themes as tiles, each with an image and a name taken from a RoundImageBean. The
 * image height is derived from the screen width read in the constructor, so each tile keeps a
 * fixed shape relative to the screen. Rows are recycled through ViewHolder. update replaces the
 * list and redraws it, and a null list counts as empty.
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
import com.melneza.weilv.bean.RoundImageBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.List;

public class StudyTourThemeListLVAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<RoundImageBean> list;

	public StudyTourThemeListLVAdapter(Context context,
			List<RoundImageBean> list) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.scW = context.getResources().getDisplayMetrics().widthPixels;
	}

	public void update(List<RoundImageBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public List<RoundImageBean> getList(){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater
					.inflate(R.layout.item_gv_study_theme, null);
			holder.iv_study_theme = (ImageView) convertView
					.findViewById(R.id.iv_study_theme);
			// 按屏幕宽度计算两列图片的高度
			FrameLayout.LayoutParams viewFlowlaParams = (android.widget.FrameLayout.LayoutParams) holder.iv_study_theme
					.getLayoutParams();
			// The arithmetic is integer and runs left to right: with scW 1080 and dip2px returning
			// 87, (1080 - 87) / 2 = 496, 496 * 22 = 10912, and 10912 / 35 = 311 pixels. It runs
			// only when a row is inflated, so recycled rows keep the height set then.
			viewFlowlaParams.height = (scW - GeneralUtil.dip2px(context, 29.0F)) / 2
					* 22 / 35;
			holder.iv_study_theme.setLayoutParams(viewFlowlaParams);

			holder.tv_study_theme_name = (TextView) convertView
					.findViewById(R.id.tv_study_theme_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 加载图片
		if (GeneralUtil.strNotNull(list.get(position).getImage())) {
			WeilvApplication.imLoader.displayImage(list.get(position).getImage(), holder.iv_study_theme,
					WeilvApplication.options);

		} else {
			// A missing image clears the recycled tile's drawable so that it does not show an
			// earlier theme.
			holder.iv_study_theme.setImageDrawable(null);
		}
		holder.tv_study_theme_name.setText(list.get(position).getName());

		return convertView;
	}

	class ViewHolder {
		ImageView iv_study_theme;
		TextView tv_study_theme_name;
	}

	private int scW;

}
