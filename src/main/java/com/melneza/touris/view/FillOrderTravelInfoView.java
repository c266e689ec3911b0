/*
 * Builds a traveler row from an inflated layout. The constructor inflates the layout and fills the
 * label. The caller takes the root view from getFillOrderTravelInfoView and attaches a click
 * handler with setOnclick, which goes to the row container rather than to the label.
 */
package com.melneza.touris.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.touris.bean.TourisDetailsProduct;
import com.melneza.weilv.R;

import java.util.List;

public class FillOrderTravelInfoView {
	private Context mContext;
	private String travel_name;

	private TextView tv_travel_name;
	private View convertView;
	private LinearLayout ll_travel_people;
	private List<TourisDetailsProduct> mList;

	public FillOrderTravelInfoView(Context context, String name) {
		mContext = context;
		this.travel_name =  name;
		initView();
	}

	public View getFillOrderTravelInfoView() {
		return convertView;

	}

	private void initView() {
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.view_fillorder_travelinfoview, null);
		tv_travel_name = (TextView) convertView
				.findViewById(R.id.tv_travel_people);
		ll_travel_people=(LinearLayout) convertView.findViewById(R.id.ll_travel_people);
		// Null, empty and the literal text "null" all count as missing and show the fixed default
		// label instead.
		if(travel_name!=null&&!travel_name.equals("")&&!"null".equals(travel_name)){
			tv_travel_name.setText(travel_name);
		}else{
			tv_travel_name.setText("出游人");
		}
	}
	public void setOnclick(View.OnClickListener listening) {
		ll_travel_people.setOnClickListener(listening);
	}

}
