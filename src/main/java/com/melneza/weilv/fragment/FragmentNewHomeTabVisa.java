/*
 * Lists visa products on a home-screen tab, using FourHomeFragment.visadataList and the stored
 * user group, default "member". A tap opens the visa detail screen and passes it the whole bean.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.VisaDetailsActivity;
import com.melneza.weilv.adapter.VisaListLVAdapter;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.VisaBean;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.NoScrollListView;

import java.util.ArrayList;

public class FragmentNewHomeTabVisa extends BaseFragment {
	private ArrayList<VisaBean> visadataList;
	private Context context;
	private NoScrollListView mListView;
	VisaListLVAdapter mAdapter = null;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.newhome_tablist_five, null);
		mListView = (NoScrollListView)rootView.findViewById(R.id.lv_tab_five);
		return rootView;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		visadataList = FourHomeFragment.visadataList;
		// The adapter takes the shared list itself along with the user group read from
		// preferences.
		mAdapter = new VisaListLVAdapter(context, visadataList, (String)SharedPreferencesUtils.getParam(context, "usergroup", "member"));
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context, VisaDetailsActivity.class);
				// The bean is passed whole through putExtra, so VisaBean must be Serializable or
				// Parcelable. The detail screen reads it back under "visa".
				intent.putExtra("visa", visadataList.get(position));
				startActivity(intent);
			}
		});
	}
}
