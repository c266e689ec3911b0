/*
 * Lists cruise products on a home-screen tab from the list held in
 * FourHomeFragment.cruisedataList, and a tap opens that product's detail screen. The adapter also
 * gets the user group from preferences, with "member" as the default.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseDetailsActivity;
import com.melneza.weilv.adapter.CruiseListLVAdapter;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.NoScrollListView;

import java.util.ArrayList;

public class FragmentNewHomeTabCruise extends BaseFragment {
	private ArrayList<CruiseBean> cruisedataList;
	private Context context;
	private NoScrollListView mListView;
	CruiseListLVAdapter mAdapter = null;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_newhome_tabone_item, null);
		mListView = (NoScrollListView)rootView.findViewById(R.id.fragment_tab_one);
		return rootView;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		cruisedataList = FourHomeFragment.cruisedataList;
		mAdapter = new CruiseListLVAdapter(context,(String)SharedPreferencesUtils.getParam(context, "usergroup", "member"));
		// When the shared list is still null, no adapter is attached and the tab stays empty.
		if (cruisedataList != null) {
			mAdapter.list.addAll(cruisedataList);
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The item is read from the adapter's own list, which holds the rows added above,
				// so a position maps to the row shown there.
				intent.putExtra("product_id", mAdapter.list.get(position).getProduct_id());
				intent.setClass(context, CruiseDetailsActivity.class);
				startActivity(intent);
			}
		});
	}
}
