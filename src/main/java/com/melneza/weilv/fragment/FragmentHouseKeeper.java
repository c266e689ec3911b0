/*
 * Sends the housekeeper tab straight on to another screen once its data is set up: initData stores
 * the application context and calls startFragment, which reads the login flag, user group and
 * assistant id from shared preferences and starts either the housekeeper list or the housekeeper
 * detail activity. The fragment itself only shows an empty container layout and registers no
 * listeners.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.HouseKeeperDetailActivity;
import com.melneza.weilv.activity.HouseKeepersActivity;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.util.SharedPreferencesUtils;

public class FragmentHouseKeeper extends BaseFragment {
	/**
	 * 上下文对象
	 */
	private Context context;
	private String usergroup;
	/**
	 * Read fresh from preferences on each startFragment call; if no id was stored, the default
	 * "assistant_id" is not "0", so a logged-in member or assistant goes to the detail screen.
	 */
	private String assistant_id;
	@Override
	protected View initView(LayoutInflater inflater) {
		
			rootView = inflater.inflate(R.layout.fragment_container, null);
		 
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		  
		// Must be set before startFragment, which passes it to every preference read and intent.
		context = getActivity().getApplicationContext();
		startFragment();
	}
	 

	private void startFragment() {
		 
		usergroup = (String) SharedPreferencesUtils.getParam(context,"usergroup","member");
		assistant_id = (String) SharedPreferencesUtils.getParam(context,"assistant_id","assistant_id");
		// Only the groups "member" and "assistant" lead anywhere; a logged-in user of any other
		// group starts no activity, while a logged-out user always gets the list screen.
		if((Boolean)SharedPreferencesUtils.getParam(context, "logined", false)){
					if("member".equals(usergroup)&& "0".equals(assistant_id)){
								Intent intent = new Intent();
								intent.setClass(context, HouseKeepersActivity.class);
								startActivity(intent);
					}else if("member".equals(usergroup)&& !"0".equals(assistant_id)){
									Intent intentassistantinfo = new Intent();
									intentassistantinfo.setClass(context, HouseKeeperDetailActivity.class);
									startActivity(intentassistantinfo);
						}else if("assistant".equals(usergroup)&& "0".equals(assistant_id)){
										Intent intent = new Intent();
										intent.setClass(context, HouseKeepersActivity.class);
										startActivity(intent);
							}else if("assistant".equals(usergroup)&& !"0".equals(assistant_id)){
									Intent intent = new Intent();
									intent.setClass(context, HouseKeeperDetailActivity.class);
									startActivity(intent);
								}
		}else{
				Intent intent = new Intent();
				intent.setClass(context, HouseKeepersActivity.class);
				startActivity(intent);
		}
	}

	@Override
	protected void setListener() {

	}
}
