/*
 * Backs a list of product categories, each row a local drawable id and a name, with rows recycled
 * through a ViewHolder tag and rebound on every call.
 */
package com.melneza.weilv.adapter.adapterhousekeepershop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.beanhouseskeepershop.ProductTypeBean;

import java.util.List;

/**
 * 管家店铺的产品分类列表（旅游度假、邮轮、游学、签证）：图标和名称。
 * 与调用方共用同一个列表，调用方改动后notifyDataSetChanged即可。
 */
public class ProductTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProductTypeBean> list;

	public ProductTypeAdapter(Context context, List<ProductTypeBean> list) {
		this.mContext = context;
		// Kept by reference and may be null. getCount returns 0 for null, so the list asks for no
		// rows and getItem and getView are not reached.
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.product_type_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_type_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductTypeBean bean = list.get(position);
		// getImg is used as a resource id, so the bean must hold a drawable id, not a URL.
		holder.img.setImageResource(bean.getImg());
		holder.name.setText(bean.getName());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
	}
}
