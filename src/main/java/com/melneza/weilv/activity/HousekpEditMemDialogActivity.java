/*
 * Shows a grid of tags passed in the starting intent, lets the user toggle each one and hands the
 * edited list back. The intent's "title" and "content" extras are read once. Tapping a cell flips
 * that tag's state in place, and the OK button returns the same title with the changed list under
 * RESULT_OK. initView, initData and initListener must run in that order, since the adapter needs
 * the grid and the click handlers need the loaded list.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melneza.weilv.R;
import com.melneza.weilv.adapter.HousekpEditMemDialogGVAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.Tag;

import java.util.ArrayList;

/**
 * 编辑会员信息Dialog
 */
public class HousekpEditMemDialogActivity extends BaseActivity {

	private ArrayList<Tag> content;
	private String title;

	private GridView gridView;
	private HousekpEditMemDialogGVAdapter gvAdapter;
	private View okBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housekpeditmem_dialog);
		
		initView();
		initData();
		initListener();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.housekpeditmem_dialog_gv);
		okBtn = findViewById(R.id.housekpeditmem_dialog_ok);
	}

	@SuppressWarnings("unchecked")
	private void initData() {

		Intent intent = getIntent();
		
		title = intent.getStringExtra("title");
		
		content = (ArrayList<Tag>) intent.getSerializableExtra("content");

		gvAdapter = new HousekpEditMemDialogGVAdapter(mContext, content);

		gridView.setAdapter(gvAdapter);
		gvAdapter.notifyDataSetChanged();
		
	}
	
	private void initListener() {

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 1 - state turns 0 into 1 and 1 into 0. The tag in the shared list is changed in
				// place, so notifying the adapter redraws the cell.
				content.get(position).setState(1 - content.get(position).getState());
				gvAdapter.notifyDataSetChanged();
			}
		});
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				intent.putExtra("title", title);
				intent.putExtra("content", content);
				
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
}
