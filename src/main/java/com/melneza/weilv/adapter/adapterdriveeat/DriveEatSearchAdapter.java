/*
 * Shows map-search suggestions as single text rows, each labelled with the suggestion's key. It
 * inflates each row once and reuses its cached TextView, kept in the view's tag.
 */
package com.melneza.weilv.adapter.adapterdriveeat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;

public class DriveEatSearchAdapter extends SetBaseAdapter<SuggestionResult.SuggestionInfo> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) getItem(position);
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(WeilvApplication.getApplication(), R.layout.driveeat_search_item, null);
			holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The key is set on every bind, so a recycled row shows the new suggestion instead of its
		// old text.
		holder.tv_key.setText(info.key);
		return convertView;
	}
	private class ViewHolder{
		private TextView tv_key;
	}
}
