/*
 * Lets the user type a place keyword and pick one of the map's place suggestions to send back to
 * the caller. Each text change trims the input and, if it is not empty, sends an asynchronous
 * suggestion request limited to the saved city. The answer arrives in onGetSuggestionResult, which
 * refills the list and shows or hides the no-data hint. Tapping a row returns its coordinates and
 * name through setResult and also overwrites the saved city. The search object is created in
 * onCreate and destroyed in onDestroy.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.adapterdriveeat.DriveEatSearchAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自驾吃地图的地点搜索：输入关键字，列出地图的地点建议；选中后把地点的经纬度
 * (publicLatitudechoose/publicLongitudechoose) 和名称 (driveeatsearch) 返回给地图页
 */
public class DriveEatSearchActivity extends BaseActivity implements OnGetSuggestionResultListener {

	private EditText et_search;
	private ListView lv_search;
	private TextView tv_nodata;
	private DriveEatSearchAdapter adapter;
	private SuggestionSearch mSuggestionSearch;
	/**
	 * Read once in onCreate from preferences, falling back to "郑州" when nothing is saved. Every
	 * request on this screen uses it, so a city saved by a pick only affects the next opening.
	 */
	private String cityname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driveeat_search);
		cityname = (String) SharedPreferencesUtils.getParam(WeilvApplication.getApplication(), "drivecityname", "郑州");
		initView();
		// Created after initView has attached the text watcher. This is fine because the watcher
		// only fires on user edits, which come after onCreate returns.
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
	}

	private void initView() {
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_search = (EditText) findViewById(R.id.et_search);
		lv_search = (ListView) findViewById(R.id.lv_search);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		adapter = new DriveEatSearchAdapter();
		lv_search.setAdapter(adapter);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = s.toString().trim();
				// Clearing the field, or typing only spaces, empties the list without a request
				// and hides the no-data hint, so an empty box shows neither results nor "no data".
				if (keyword.length() == 0) {
					adapter.clear();
					tv_nodata.setVisibility(View.GONE);
					return;
				}
				mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(cityname));
			}
		});
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) adapter.getItem(position);
				// A suggestion without a point cannot be placed on the map, so it is refused with
				// a toast and the screen stays open.
				if (info.pt == null) {
					Toast.makeText(DriveEatSearchActivity.this, "该地点没有位置信息", Toast.LENGTH_SHORT).show();
					return;
				}
				// 地图页按保存的城市名刷新
				if (info.city != null && info.city.length() > 0) {
					SharedPreferencesUtils.setParam(WeilvApplication.getApplication(), "drivecityname", info.city);
				}
				Intent data = new Intent();
				data.putExtra("publicLatitudechoose", info.pt.latitude);
				data.putExtra("publicLongitudechoose", info.pt.longitude);
				data.putExtra("driveeatsearch", info.key);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
		// A null result, any error code or a missing list all become an empty list, which shows
		// the no-data hint instead of leaving the previous rows visible.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getAllSuggestions() != null) {
			list.addAll(result.getAllSuggestions());
		}
		adapter.replaceAll(list);
		tv_nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		mSuggestionSearch.destroy();
		super.onDestroy();
	}
}
