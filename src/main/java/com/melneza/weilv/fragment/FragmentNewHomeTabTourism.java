/*
 * Lists tourism products on a home-screen tab. The rows shown come from
 * FourHomeFragment.tourismdataList, copied into a new adapter list. A tap opens the tourist detail
 * screen with the product id and its lastest value.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.TourismListLVAdapter;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.widget.NoScrollListView;

import java.util.ArrayList;

public class FragmentNewHomeTabTourism extends BaseFragment {
	private ArrayList<TourismBean> tourismdataList;
	private Context context;
	private NoScrollListView mListView;
	TourismListLVAdapter mAdapter = null;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.newhome_tablist_two, null);
		mListView = (NoScrollListView)rootView.findViewById(R.id.lv_tab_two);
		return rootView;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		tourismdataList = FourHomeFragment.tourismdataList;
		mAdapter = new TourismListLVAdapter(context, new ArrayList<TourismBean>());
		// The shared rows are added to the adapter's own new list, not passed in as the list.
		mAdapter.list.addAll(tourismdataList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				// The clicked row is read from the shared list kept in tourismdataList, not from
				// the adapter; both have the same rows in the same order when the tab is built.
				intent.putExtra("pid", tourismdataList.get(position).getProduct_id());
				intent.putExtra("lastest", tourismdataList.get(position).getLastest());
				intent.setClass(context, TouristDetailActivity.class);
				startActivity(intent);
			}
		});
	}
}
