/*
 * Shows one row per StewardSchoolBean, each with an icon and the bean's name. getView inflates a
 * fresh row on every call and chooses the icon by comparing the name with five fixed labels held
 * in fields.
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
import com.melneza.weilv.bean.StewardSchoolBean;

import java.util.ArrayList;

public class StewardSchoolAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<StewardSchoolBean> stewardSchoolBeans;
	private Context context;
	/**
	 * These labels must match getName exactly, since equals compares every character. A name that
	 * matches none of them keeps whatever image the row layout gives the icon.
	 */
	private String travel_info = "旅游资料";
	private String cruise_info = "邮轮资料";
	private String visa_info = "签证资料";
	private String studyTour_info = "游学资料";
	private String videos = "管家后台培训视频";
	
	public StewardSchoolAdapter(ArrayList<StewardSchoolBean> stewardSchoolBeans, Context context){
		this.stewardSchoolBeans = stewardSchoolBeans;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return stewardSchoolBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return stewardSchoolBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = layoutInflater.inflate(R.layout.steward_school_item, null);
		TextView tv_title = (TextView) convertView.findViewById(R.id.stewardSchool_item_title);
		ImageView iv = (ImageView) convertView.findViewById(R.id.stewardSchool_item_icon);
		// Calling equals on the constant label rather than on the name means a null name matches
		// nothing instead of throwing.
		if (travel_info.equals(stewardSchoolBeans.get(position).getName())) {
			
			iv.setImageResource(R.drawable.steward_school_trip_doc);
		}else if (cruise_info.equals(stewardSchoolBeans.get(position).getName())) {
			iv.setImageResource(R.drawable.steward_school_cruise_doc);
		}else if (visa_info.equals(stewardSchoolBeans.get(position).getName())) {
			iv.setImageResource(R.drawable.steward_school_visa_doc);
		}else if (studyTour_info.equals(stewardSchoolBeans.get(position).getName())) {
			iv.setImageResource(R.drawable.steward_school_studytour_doc);
		}else if (videos.equals(stewardSchoolBeans.get(position).getName())) {
			iv.setImageResource(R.drawable.steward_school_training_videos);
		}		
		// The two leading spaces are part of the shown text, and appending an empty string prints
		// a null name as null.
		tv_title.setText("  "+stewardSchoolBeans.get(position).getName()+"");
		return convertView;
	}

}
