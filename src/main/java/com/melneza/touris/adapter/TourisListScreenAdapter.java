/*
 * Feeds a list of plain option strings to an adapter view. Each row shows one string in its title
 * view, and recycled rows are reused through a ViewHolder kept in the row's tag.
 */
package com.melneza.touris.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能: 列表排序选项（热销、推荐、价格……）的适配器
 * 
 */
public class TourisListScreenAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public TourisListScreenAdapter(Context context, List<String> list) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.mList = list != null ? list : new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and looked up. A recycled row returns its holder through
		// getTag, which works because each row inflated here gets one.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_touris_list_screen_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 排序项没有选中记录，布局里的勾号一直不显示
		holder.title.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		private TextView title;
	}
}
