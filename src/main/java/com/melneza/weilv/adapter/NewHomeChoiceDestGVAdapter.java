/*
 * Binds ChoiceImageBean items into grid cells, each with an image and a name. A ViewHolder stored
 * as the view tag lets recycled cells reuse their looked-up views. The image comes from the shared
 * application image loader when its URL passes strNotNull, and the image view is cleared
 * otherwise.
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
import com.melneza.weilv.bean.ChoiceImageBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.List;

public class NewHomeChoiceDestGVAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<ChoiceImageBean> list;
	private int scW;

	public NewHomeChoiceDestGVAdapter(Context context, List<ChoiceImageBean> list, int scW) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.scW = scW;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid renders no cells.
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater
					.inflate(R.layout.item_gv_choice_dest, null);
			viewHolder.iv_choice_dest = (ImageView) convertView
					.findViewById(R.id.iv_choice_dest);
			viewHolder.tv_choice_dest = (TextView) convertView
					.findViewById(R.id.tv_choice_dest);
			// The holder goes into the tag so that the else branch below can recover it for a
			// recycled view.
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// The image is loaded only when strNotNull accepts the URL. Otherwise the ImageView is
		// cleared.
		if(GeneralUtil.strNotNull(list.get(position).getImage()))
			WeilvApplication.imLoader.displayImage(list.get(position).getImage(), viewHolder.iv_choice_dest, WeilvApplication.options);
		else
			viewHolder.iv_choice_dest.setImageDrawable(null);
		
		// The text is rebound on every call so that a recycled cell never shows a stale name.
		viewHolder.tv_choice_dest.setText(list.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		ImageView iv_choice_dest;
		TextView tv_choice_dest;
	}

}
