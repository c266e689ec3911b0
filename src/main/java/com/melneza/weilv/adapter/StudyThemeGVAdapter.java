/*
 * Fills a two-column theme grid with RoundImageBean items, each cell showing the theme picture and
 * name. The picture's height is derived from the screen width passed in as scW, so all cells share
 * one aspect. The height is set once when a cell is first inflated, since recycled cells already
 * carry it.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 游学主题的两列网格：主题图片（按屏幕宽度定高）和主题名
 */
public class StudyThemeGVAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<RoundImageBean> list;
	/** 屏幕宽度（px） */
	private int scW;

	public StudyThemeGVAdapter(Context context, List<RoundImageBean> list, int scW) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list != null ? list : new ArrayList<RoundImageBean>();
		this.scW = scW;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_gv_study_theme, null);
			holder.iv_study_theme = (ImageView) convertView.findViewById(R.id.iv_study_theme);
			// 两列平分屏幕宽度减去29dp的边距，图片宽高比35:22
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.iv_study_theme
					.getLayoutParams();
			// Integer math divides by 2 before scaling. With scW 1080 and dip2px giving 87 px for
			// 29dp: (1080 - 87) / 2 = 496, then 496 * 22 / 35 = 311 px.
			lp.height = (scW - GeneralUtil.dip2px(context, 29.0F)) / 2 * 22 / 35;
			holder.iv_study_theme.setLayoutParams(lp);
			holder.tv_study_theme_name = (TextView) convertView
					.findViewById(R.id.tv_study_theme_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RoundImageBean bean = list.get(position);
		holder.tv_study_theme_name.setText(bean.getName());
		// A default image replaces a missing one, so a recycled cell does not keep another theme's
		// picture.
		if (GeneralUtil.strNotNull(bean.getImage())) {
			WeilvApplication.imLoader.displayImage(bean.getImage(), holder.iv_study_theme,
					WeilvApplication.options);
		} else {
			holder.iv_study_theme.setImageResource(R.drawable.default_image_s);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_study_theme;
		TextView tv_study_theme_name;
	}
}
