/*
 * Shows the study-tour list on a home tab, backed by the static studytourdataList held on
 * FourHomeFragment, and opens the details screen for a tapped row. initView must run before
 * initData and setListener, since both use the list view it finds.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.StudyTourDetailsActivity;
import com.melneza.weilv.adapter.StudyTourListLVAdapter;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.StudyTourListBean;
import com.melneza.weilv.widget.NoScrollListView;

import java.util.ArrayList;

/**
 * 游学tab
 */
public class FragmentNewHomeTabYoosure extends BaseFragment{
	private Context context;
	private ArrayList<StudyTourListBean> studytourdataList;
	StudyTourListLVAdapter mAdapter = null;
	private NoScrollListView mListView;
	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.newhome_tablist_three, null);
		mListView = (NoScrollListView) rootView.findViewById(R.id.lv_tab_three);
		return rootView;
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		// The list object is shared with FourHomeFragment rather than fetched here, so the tab
		// shows whatever that field holds when initData runs.
		studytourdataList=FourHomeFragment.studytourdataList;
		mAdapter= new StudyTourListLVAdapter(context, studytourdataList);
		mListView.setAdapter(mAdapter);
	}
	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.setClass(context, StudyTourDetailsActivity.class);
				// Reads the row through the adapter's list at the tapped position and passes its
				// id and camper rebate as the "id" and "profit" extras.
				intent.putExtra("id", mAdapter.getList().get(position).getId());
				intent.putExtra("profit", mAdapter.getList().get(position).getCamper_rebate());
				startActivity(intent);
			}
		});
	}

}
