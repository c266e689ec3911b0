/*
 * Fills a grid of round-image cells from RoundImageBean items. Each cell gets the bean's image and
 * name, plus its id written as text into tv_id. Click handlers can then read the id back from the
 * cell view instead of from the list.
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
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.RoundImageBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形图标加名称的网格（首页分类、邮轮航线、热门城市）。
 * 每格的tv_id（隐藏）和tv_name由点击处理读取。
 */
public class RoundImageViewGVAdapter extends BaseAdapter {

	private Context mContext;
	private List<RoundImageBean> list;

	public RoundImageViewGVAdapter(Context context, List<RoundImageBean> list) {
		this.mContext = context;
		this.list = list != null ? list : new ArrayList<RoundImageBean>();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_roundimage, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_roundimage);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RoundImageBean bean = list.get(position);
		// String.valueOf turns the id into text before it is set.
		holder.tv_id.setText(String.valueOf(bean.getId()));
		holder.tv_name.setText(bean.getName());
		// 图片可以是网址，也可以是"drawable://"加资源id
		if (GeneralUtil.strNotNull(bean.getImage())) {
			WeilvApplication.imLoader.displayImage(bean.getImage(), holder.iv,
					WeilvApplication.options);
		} else {
			// The default image is set when there is no image, so a recycled cell does not keep
			// the previous item's picture.
			holder.iv.setImageResource(R.drawable.default_image_s);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv_id;
		TextView tv_name;
	}
}
