/*
 * Loads the study-tour theme list from the server once when the screen opens, shows it as a grid,
 * and opens StudyTourListActivity for a tapped theme. initData shows a progress dialog and posts
 * the request. The response callback stores the decoded body in the shared jsonresult field, then
 * posts a message code to contacthandler. The handler parses that field on the main thread and
 * builds the grid adapter. A failure posts code + 1 instead, which brings up a toast and the
 * empty-state layout, and onFinish dismisses the dialog either way.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.StudyThemeGVAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.RoundImageBean;
import com.melneza.weilv.bean.ThemeListMoreBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class StudyTourThemeListActivity extends BaseActivity {

	private LinearLayout ll_back;
	private TextView tv_title;

	private Context mContext;

	/**
	 * Holds the most recently parsed theme list and is reassigned on each success message.
	 */
	List<ThemeListMoreBean> tlmb_list;

	private GridView ll_studytour_thememore;

	StudyThemeGVAdapter stgvadapter;

	private LinearLayout iv_nodata;

	private RequestParams params;
	/**
	 * Success posts this code. Failure posts code + 1 (11), which the handler answers with a
	 * message and the empty-state view.
	 */
	private final int GET_STUDYTOUR_THEME_LIST = 10;

	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studytour_thememore_list);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_studytour_thememore = (GridView) findViewById(R.id.lv_studytour_thememore);
		iv_nodata = (LinearLayout) findViewById(R.id.iv_nodata);
	}

	private void initData() {
		mContext = getApplicationContext();
		tv_title.setText("游学产品");
		// 显示提示加载框
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		// Cancelable, so Back closes the dialog while the request keeps running and its result
		// still reaches the handler.
		progressDialog.setCancelable(true);
		progressDialog.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("奋力加载中");
		params = new RequestParams();
		// Posts with an empty parameter set, so the server gets no filters.
		postJsonString("https://www.app.example/api/yoosure/get_type", params,
				GET_STUDYTOUR_THEME_LIST);
	}

	private void setListener() {

		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ll_studytour_thememore
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The theme name comes from the tapped cell's own text view rather than
						// from tlmb_list, and is trimmed before being passed with a fixed type of
						// 2.
						TextView tv_study_theme_name = (TextView) view
								.findViewById(R.id.tv_study_theme_name);
						Intent intent = new Intent();
						intent.setClass(mContext, StudyTourListActivity.class);
						intent.putExtra("type_name",
								tv_study_theme_name.getText().toString().trim());
						intent.putExtra("type", 2);
						startActivity(intent);
					}
				});
	}

	/**
	 * Written by the network callback before the message is sent and read by the handler, so the
	 * body always crosses threads through this field.
	 */
	private String jsonresult = "";

	private void postJsonString(String urlpath, RequestParams param,
			final int code) {
		// Shown before every request and dismissed only in onFinish, which runs after either
		// success or failure.
		progressDialog.show();
		HttpClient.post(urlpath, param, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				try {
					// If decoding throws, jsonresult keeps its earlier value ("" on the first
					// call) and the success message is still posted.
					jsonresult = new String(responseBody, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jsonresult != null) {
					contacthandler.sendEmptyMessage(code);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				try {
					// 网络错误时没有响应内容
					if (responseBody != null) {
						// The decoded text is discarded, and only the failure code reaches the
						// handler.
						new String(responseBody, "UTF-8");
					}
					contacthandler.sendEmptyMessage(code + 1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				progressDialog.dismiss();
			}

		});
	}

	/*
	 * 处理从服务器端得到的反馈信息
	 */
	private Handler contacthandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 初始化获取数据成功
			case GET_STUDYTOUR_THEME_LIST:
				// Parses whatever the callback last stored in jsonresult.
				tlmb_list = JsonUtil.jsonToStudyTourThemeMoreList(jsonresult);
				fillStudyTourThemeMore(tlmb_list);
				break;
			case GET_STUDYTOUR_THEME_LIST + 1:
				Toast.makeText(mContext, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				iv_nodata.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Maps each bean to a RoundImageBean with 0 as the first argument plus the name and picture. A
	 * new adapter replaces the old one on every call, and an empty list yields an empty grid
	 * without showing the no-data layout.
	 */
	private void fillStudyTourThemeMore(List<ThemeListMoreBean> tlmb_list) {
		List<RoundImageBean> themelist_city = new ArrayList<RoundImageBean>();
		for (ThemeListMoreBean tlb : tlmb_list) {
			themelist_city.add(new RoundImageBean(0, tlb.getName(), tlb
					.getPicture()));
		}
		stgvadapter = new StudyThemeGVAdapter(mContext, themelist_city, scW);
		ll_studytour_thememore.setAdapter(stgvadapter);
	}
}
