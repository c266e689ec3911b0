/*
 * Feeds a grid of popular visa countries, each cell showing the country name and a picture loaded
 * by URL through the application's shared image loader. Cells are recycled through a ViewHolder
 * tag. Every bind sets both the text and the image, so a reused cell shows only the current
 * country.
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
import com.melneza.weilv.bean.CountryBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签证首页的热门国家网格：国家图片和国名
 */
public class VisaHotCountryAdapter extends BaseAdapter {

	private Context mContext;
	private List<CountryBean> list;

	public VisaHotCountryAdapter(Context context, List<CountryBean> list) {
		this.mContext = context;
		// A null list is replaced by an empty one, so the count is 0.
		this.list = list != null ? list : new ArrayList<CountryBean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CountryBean getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_gv_visa_hot_country_new, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_country);
			holder.name = (TextView) convertView.findViewById(R.id.tv_country_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CountryBean bean = list.get(position);
		holder.name.setText(bean.getCountryName());
		// A row with no image string gets the default drawable explicitly; without this branch a
		// recycled cell would keep the previous country's picture.
		if (GeneralUtil.strNotNull(bean.getImage())) {
			WeilvApplication.imLoader.displayImage(bean.getImage(), holder.image,
					WeilvApplication.options);
		} else {
			holder.image.setImageResource(R.drawable.default_image_s);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
	}
}
