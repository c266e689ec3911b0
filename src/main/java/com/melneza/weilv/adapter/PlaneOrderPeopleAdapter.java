/*
 * Lists passengers for a flight order. Each row shows the name, a credential type name and the
 * credential number, plus a delete button. Deleting removes the database record by peopleID and
 * sends message 10 to the handler, but it leaves datas unchanged. The rows change only when notify
 * supplies a new list.
 */
package com.melneza.weilv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.db.DBUtils;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.PlanePeopleBean;
import com.melneza.weilv.util.DateUtil;

import java.util.List;

public class PlaneOrderPeopleAdapter extends BaseAdapter {
	
	List<PlanePeopleBean> datas;
	Context context;
	Handler handler;

	public PlaneOrderPeopleAdapter(List<PlanePeopleBean> datas, Context context, Handler handler) {
		this.datas = datas;
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Replaces the list reference and redraws. This is how new data reaches the adapter after a
	 * deletion.
	 */
	public void notify(List<PlanePeopleBean> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView.
		convertView = LayoutInflater.from(context).inflate(R.layout.adapter_plane_orderpeople, null);
		TextView name = (TextView) convertView.findViewById(R.id.order_name);
		TextView cred_type = (TextView) convertView.findViewById(R.id.order_cred);
		TextView cred_type_no = (TextView) convertView.findViewById(R.id.order_cred_no);
		ImageView del = (ImageView) convertView.findViewById(R.id.del_people);
		name.setText(datas.get(position).getName());
		// credType must be numeric for parseInt. The resulting code is turned into a display name
		// by getCredName, with a trailing space added.
		cred_type.setText(DateUtil.getCredName(Integer.parseInt(datas.get(position).getCredType())) +" ");
		cred_type_no.setText(datas.get(position).getCred());
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes by the numeric peopleID, then sends message 10 so the handler can react
				// to the deletion.
				DBUtils.deleteById(context, Integer.parseInt(datas.get(position).getPeopleID()));
				handler.sendEmptyMessage(10);
			}
		});
		return convertView;
	}

}
