/*
 * Lists HouseKeeperBean records as message rows, each showing the bean's date string and message
 * text. The list is fixed at construction, and a null list shows nothing.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.HouseKeeperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 管家与会员的短信往来记录：发送时间和短信内容
 */
public class SmsRecordsAdapter extends BaseAdapter {

	private Context mContext;
	private List<HouseKeeperBean> list;

	public SmsRecordsAdapter(Context context, List<HouseKeeperBean> list) {
		this.mContext = context;
		// The caller's list is kept by reference, so entries added there appear after
		// notifyDataSetChanged.
		this.list = list != null ? list : new ArrayList<HouseKeeperBean>();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.conversation_list_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.tv_sms_date);
			holder.message = (TextView) convertView.findViewById(R.id.tv_sms_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HouseKeeperBean bean = list.get(position);
		// Both fields are written on every bind, so recycled rows hold no earlier message.
		holder.date.setText(bean.getDate());
		holder.message.setText(bean.getMessage());
		return convertView;
	}

	class ViewHolder {
		TextView date;
		TextView message;
	}
}
