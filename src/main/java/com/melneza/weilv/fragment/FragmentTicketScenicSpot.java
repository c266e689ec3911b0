/*
 * Lists a ticket's scenic spots in a vertical container: initView finds the container, and
 * initData passes the ticket's spot list to fillScenicSpot, which appends a title, a description
 * and then every image for each spot, in list order.
 */
package com.melneza.weilv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.ScenicSpotBean;
import com.melneza.weilv.bean.TicketBean;

import java.util.List;

/**
 * 信息介绍
 * */

@SuppressLint("ValidFragment")
public class FragmentTicketScenicSpot extends BaseFragment {

	private Context context;
	private TicketBean ticket;
	private LinearLayout ll_ticket_scenicspot;
	
	public FragmentTicketScenicSpot(Context context, TicketBean ticket) {
		this.context = context;
		this.ticket = ticket;
	}
	
	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_ticket_scenicspot, null);
		ll_ticket_scenicspot = (LinearLayout)rootView.findViewById(R.id.ll_ticket_scenicspot);
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		List<ScenicSpotBean> ssblist = ticket.getScenicspot();
		fillScenicSpot(ssblist);
	}

	@Override
	protected void setListener() {

	}

	private void fillScenicSpot(List<ScenicSpotBean> ssblist){
		LayoutInflater inflate = LayoutInflater.from(context);
		
		for(ScenicSpotBean ssb : ssblist){
			// Inflating with a null parent drops the layout's root layout params, so addView gives
			// each child the LinearLayout's default params.
			TextView tv_title = (TextView)inflate.inflate(R.layout.layout_textview, null);
			tv_title.setText(ssb.getName());
			ll_ticket_scenicspot.addView(tv_title);
			
			TextView tv_content = (TextView)inflate.inflate(R.layout.layout_textview, null);
			tv_content.setText(ssb.getInfo());
			// Only the description is shrunk to 12 sp; the title keeps the size set in the shared
			// text layout.
			tv_content.setTextSize(12);
			ll_ticket_scenicspot.addView(tv_content);
			
			List<String> iamges = ssb.getImages();
			for(String url : iamges){
				ImageView iv = (ImageView)inflate.inflate(R.layout.layout_imageview, null);
				// Each URL goes to the application-wide image loader with the shared display
				// options, which fills this ImageView.
				WeilvApplication.imLoader.displayImage(url, iv, WeilvApplication.options);
				ll_ticket_scenicspot.addView(iv);
			}
		}
	}
	
}
