/*
 * Lists tickets on a home-screen tab from FourHomeFragment.tiketList and opens a ticket's detail
 * screen on tap. Here the adapter takes the shared list itself instead of getting a filled copy.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.TicketDetailsActivity;
import com.melneza.weilv.adapter.TicketLVAdapterFirstPage;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.TicketBean;
import com.melneza.weilv.widget.NoScrollListView;

import java.util.ArrayList;

public class FragmentNewHomeTabTicket extends BaseFragment {
	private ArrayList<TicketBean> ticketdataList;
	private Context context;
	private NoScrollListView mListView;
	TicketLVAdapterFirstPage mAdapter = null;

	@Override
	protected View initView(LayoutInflater inflater) {	
		rootView = inflater.inflate(R.layout.newhome_tablist_four, null);
		mListView = (NoScrollListView)rootView.findViewById(R.id.lv_tab_four);
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		// The list is read when initData runs and is passed to the adapter unchanged, even if it
		// is null.
		ticketdataList = FourHomeFragment.tiketList;
		mAdapter = new TicketLVAdapterFirstPage(context, ticketdataList);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context, TicketDetailsActivity.class);
				// The product id is read from the adapter's list and sent under "ticket_id", the
				// key the detail screen receives.
				intent.putExtra("ticket_id", mAdapter.getList().get(position).getProduct_id());
				startActivity(intent);
			}
		});
	}
}
