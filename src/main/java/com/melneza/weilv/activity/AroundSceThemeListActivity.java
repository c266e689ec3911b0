/*
 * Shows a grid of nearby scenic themes loaded from an ad-image endpoint for the stored city, and
 * opens a tour list for the theme the user taps. initData builds a loading dialog and posts
 * city_id. The response callback stores the body in jsonresult and messages contacthandler, which
 * parses it into NewADBean items and fills the grid through AroundImageBean entries. On failure
 * the no-data image and a toast are shown.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.touris.activity.TourisListActivity;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.NewHomeAroundScenicGVAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.AroundImageBean;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AroundSceThemeListActivity extends BaseActivity{
	
	private Context mContext;
	
	private LinearLayout ll_back;
	private TextView tv_title;
	private GridView ll_aroundsce_thememore;
	private ImageView iv_nodata;
	
	private Dialog progressDialog;
	private RequestParams params;

	/**
	 * Read once in initData and used both in the request and in the extras of the tour-list
	 * intent.
	 */
	private String city_id = null;
	
	/**
	 * Success is 10 and failure is GET_AROUNDSCE_THEME_LIST + 1, which is 11; postJsonString sends
	 * one or the other.
	 */
	private final int GET_AROUNDSCE_THEME_LIST = 10;
	private String jsonresult = "";
	List<NewADBean> aroundsce_list;
	
	private Handler contacthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_AROUNDSCE_THEME_LIST:
				//获取广告列表
				aroundsce_list = JsonUtil.
						jsonToAroundSceThemeMoreList(jsonresult);
				// Runs on the main thread because contacthandler was created there, so setting the
				// grid adapter is allowed.
				fillNewHomeAroundSceList(aroundsce_list);
				break;
			case GET_AROUNDSCE_THEME_LIST + 1:
				iv_nodata.setVisibility(View.VISIBLE);
				Toast.makeText(AroundSceThemeListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aroundsce_thememore_list);
		
		initView();
		initData();
		setListener();
	}
	/**
	 * 界面UI初始化
	 */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_aroundsce_thememore = (GridView) findViewById(R.id.lv_aroundsce_thememore);
		iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
	}
	/**
	 * 数据初始化
	 */
	private void initData() {
		mContext = getApplicationContext();
		tv_title.setText("周边景点");
		
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("奋力加载中");
		
		params = new RequestParams();
		// getParam returns an Object, hence toString; "149" is used when no city is stored.
		city_id = SharedPreferencesUtils
				.getParam(mContext, "city_id", "149").toString();
		params.add("city_id", city_id);
		postJsonString("https://www.travel-app.example/api/ad/ad_img_show/119/",
				params, GET_AROUNDSCE_THEME_LIST);//专题列表接口
		
	}
	/**
	 * 监听事件
	 */
	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AroundSceThemeListActivity.this.finish();
			}
		});
		ll_aroundsce_thememore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The theme name comes from the tapped cell's text rather than from
				// aroundsce_list, so it is whatever the adapter displayed, trimmed.
				TextView tv_around_scenic_name = (TextView) view
						.findViewById(R.id.tv_around_scenic_name);
				Intent intent = new Intent();
				intent.setClass(mContext, TourisListActivity.class);
				// The stored city name, or the default, has the character 市 removed, so "郑州市"
				// becomes "郑州".
				intent.putExtra("cityname",((String) SharedPreferencesUtils
                        .getParam(mContext, "new_city", "郑州")).replace("市", ""));
				intent.putExtra("title", tv_around_scenic_name.getText().toString().trim());
				intent.putExtra("tourlisttitle", tv_around_scenic_name.getText().toString().trim());
				intent.putExtra("route_type", "-11");//-11周边
				intent.putExtra("city_id", city_id);
				intent.putExtra("tag", "4");
				startActivity(intent);
			}
		});
	}
	/**
	 * 网络接口访问请求
	 * 
	 * @param urlpath
	 * @param params
	 * @param code
	 */
	private void postJsonString(String urlpath, RequestParams params, final int code) {
		// Shown before the request and dismissed in onFinish, which runs after both success and
		// failure.
		progressDialog.show();
		HttpClient.post(urlpath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					jsonresult = new String(responseBody, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jsonresult != null) {
					contacthandler.sendEmptyMessage(code);
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				try {
					if (arg2 != null) {
						new String(arg2, "UTF-8");
					}
					// Sending code + 1 takes contacthandler into its failure branch, which shows
					// the no-data image and the toast.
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
	
	/**
	 * Each theme becomes an AroundImageBean built from 0, its title and its image src, in the
	 * server's order.
	 */
	private void fillNewHomeAroundSceList(List<NewADBean> aroundsce_list) {
		List<AroundImageBean> themelist = new ArrayList<AroundImageBean>();
		for (NewADBean nab : aroundsce_list) {
			themelist.add(new AroundImageBean(0, nab.getTitle(), nab.getSrc()));
		}
		NewHomeAroundScenicGVAdapter tcgvadapter = new NewHomeAroundScenicGVAdapter(
				mContext, themelist,scW);
		ll_aroundsce_thememore.setAdapter(tcgvadapter);
	}
	
}
