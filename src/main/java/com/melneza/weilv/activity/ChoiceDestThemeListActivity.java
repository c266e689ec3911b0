/*
 * Shows the featured-destination list for the stored city and opens a scenic-spot list when a row
 * is tapped. initData builds a loading dialog and posts city_id through postJsonString. The
 * response text goes into the jsonresult field, and the HTTP callback passes only a message code
 * to contacthandler. contacthandler parses that field into NewADBean items and fills the ListView
 * through fillNewHomeChoiceDest. A failure sends code + 1, which shows the no-data image, and
 * onFinish closes the dialog in both cases.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.touris.activity.TourisListActivity;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.NewHomeChoiceDestGVAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.ChoiceImageBean;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChoiceDestThemeListActivity extends BaseActivity {

	private LinearLayout ll_back;
	private TextView tv_title;
	private ListView lv_choicedest_thememore;
	private ImageView iv_nodata;
	/**
	 * Application context set in initData and used for the adapter and for starting the next
	 * activity.
	 */
	private Context mContext;
	private RequestParams params;

	/* 加载框 */
	private Dialog progressDialog;

	/**
	 * Last parsed result, replaced each time the success message is handled.
	 */
	List<NewADBean> choicedest_list;

	// 消息
	private final int GET_CHOICEDEST_THEME_LIST = 10;
	// json请求返回结果
	private String jsonresult = "";
	String city_id="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choicedest_thememore_list);

		initView();
		initData();
		setListener();

	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_choicedest_thememore = (ListView) findViewById(R.id.lv_choicedest_thememore);
		iv_nodata = (ImageView) findViewById(R.id.iv_nodata);

	}

	private void initData() {
		mContext = getApplicationContext();
		tv_title.setText("精选目的地");

		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("奋力加载中");
		
		params = new  RequestParams();
		// Falls back to "149" when no city_id has been stored.
		city_id = (String) SharedPreferencesUtils.getParam(mContext, "city_id",
				"149");
		params.add("city_id", city_id);
		postJsonString("https://www.travelapp.example/api/appHome/getChoiceDestAdList", params, GET_CHOICEDEST_THEME_LIST);
	}
     
	private void setListener(){
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		lv_choicedest_thememore.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			 // The title is read from the tapped row's own TextView rather than from
			 // choicedest_list, so it matches what was displayed.
			 TextView tv_choice_dest = (TextView) view.findViewById(R.id.tv_choice_dest);
			 Intent intent = new Intent();
				intent.setClass(mContext, TourisListActivity.class);
				// The search city comes from "new_city" (default 郑州) with 市 removed, independent
				// of the city_id used to load this list.
				String city = (String) SharedPreferencesUtils.getParam(mContext, "new_city", "郑州");
				String cityname = city.replace("市", "");
				intent.putExtra("cityname", cityname);
				intent.setType("jing"); // 代表精选目的地带着过来的数据
				intent.putExtra("title", tv_choice_dest.getText().toString().trim());
				intent.putExtra("tourlisttitle", tv_choice_dest.getText().toString().trim());
				// Fixed search parameters; route_type and city_id are sent empty, so the target
				// list is driven by cityname, title and tag.
				intent.putExtra("search_type", "1");
				intent.putExtra("route_type", "");
				intent.putExtra("city_id", "");
				
				//精选目的地打开景点 tag为7
				intent.putExtra("tag", "7");
				startActivity(intent);
			}
			
		});
	}
	
	// ////////////////////////////////////////////////////////////////////////////////////////
	// 用回调方式获取数据
	// ////////////////////////////////////////////////////////////////////////////////////////
	Handler contacthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread and parses the shared jsonresult. Code 10 fills the list,
			// the failure code 11 shows the no-data image and a message.
			switch (msg.what) {
			case GET_CHOICEDEST_THEME_LIST:
				choicedest_list = JsonUtil.jsonToChoiceDestThemeMoreList(jsonresult);
				fillNewHomeChoiceDest(choicedest_list);
				break;
			case GET_CHOICEDEST_THEME_LIST + 1:
				iv_nodata.setVisibility(View.VISIBLE);
				Toast.makeText(ChoiceDestThemeListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@SuppressWarnings("deprecation")
	private void postJsonString(String urlpath, RequestParams param, final int code) {
		progressDialog.show();
		HttpClient.post(urlpath, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				try {
					// Stored in the shared field for handleMessage to parse. If decoding throws,
					// the previous value stays and the success message is still sent.
					jsonresult = new String(responseBody, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (jsonresult != null) {
					contacthandler.sendEmptyMessage(code);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				try {
					if (responseBody != null) {
						String result = new String(responseBody, "UTF-8");
					}
					// The failure code is sent whether or not a body arrived.
					contacthandler.sendEmptyMessage(code + 1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so the dialog opened in postJsonString is closed
				// in both cases.
				progressDialog.dismiss();
			}
		});
	}
    
	// 加载精选目的地
	private void fillNewHomeChoiceDest(List<NewADBean> choicedest_list) {
		List<ChoiceImageBean> choicelist = new ArrayList<ChoiceImageBean>();
		for (NewADBean nabb : choicedest_list) {
			// Each ad becomes a ChoiceImageBean with 0 as its first argument plus the ad's title
			// and image src.
			choicelist.add(new ChoiceImageBean(0, nabb.getTitle(), nabb.getSrc()));
		}

		// Each load builds a new adapter from the converted list and replaces the one set before.
		NewHomeChoiceDestGVAdapter nhcdadapter = new NewHomeChoiceDestGVAdapter(mContext, choicelist, scW);
		lv_choicedest_thememore.setAdapter(nhcdadapter);
	}

}
