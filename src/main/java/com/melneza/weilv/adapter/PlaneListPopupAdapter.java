/*
 * Lists airline choices from PlaneListBottomBean items, showing each one's text. Items flagged as
 * selected also get a check mark and the highlight text color. Selection lives in the beans
 * themselves, not in the adapter.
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
import com.melneza.weilv.bean.PlaneListBottomBean;

import java.util.List;

/**
 * 机票列表底部“航空公司”筛选弹窗：每行一家航空公司，选中的行打勾
 */
public class PlaneListPopupAdapter extends BaseAdapter {

	private Context mContext;
	/** 与调用方共用同一个列表，调用方改动后notifyDataSetChanged即可 */
	private List<PlaneListBottomBean> list;

	public PlaneListPopupAdapter(Context context, List<PlaneListBottomBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list may be null. Reporting 0 then keeps getItem and getView from being called on
		// it.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plane_list_popup_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_popup_name);
			holder.check = (ImageView) convertView.findViewById(R.id.iv_popup_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlaneListBottomBean bean = list.get(position);
		holder.name.setText(bean.getSetContent());
		// Both branches set the mark and the text color because a recycled row may come from a
		// selected item. INVISIBLE keeps the mark's space, so the names stay aligned.
		if (bean.isIs_selected()) {
			holder.check.setVisibility(View.VISIBLE);
			holder.name.setTextColor(0xFFFF8A00);
		} else {
			holder.check.setVisibility(View.INVISIBLE);
			holder.name.setTextColor(0xFF333333);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView check;
	}
}
