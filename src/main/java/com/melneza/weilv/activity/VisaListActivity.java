/*
 * Shows a list of visa products from a server and refetches it whenever the region, the sort order
 * or the type filter changes. onCreate finds the views, reads the launch intent to choose the
 * first query (country and city extras, or a keyword when the intent type is set), then installs
 * the listeners. Every fetch goes through postJsonString, which builds the request from the query
 * fields. Its HTTP callback stores the body in jsonresult and signals contacthandler, which parses
 * it into visalist and rebuilds the adapter. The sort and filter tabs share one popup list view,
 * so each tab click installs its own item listener before the user picks.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.SearchTypeAdapter;
import com.melneza.weilv.adapter.VisaListLVAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.VisaBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

/**
 *@description:签证列表
 */
public class VisaListActivity extends BaseActivity {
	
	private LinearLayout ll_back;
	private TextView tv_title;
	private LinearLayout ll_location;
	private TextView tv_orderby;
	private TextView tv_filtrate;
	private View popview;
	private ListView mPopListView;
	public PopupWindow popupWindow; // 弹出筛选项
    private LinearLayout iv_nodata;
    private ListView lv_visa;
    private TextView tv_province;
    /**
     * Set only on the launch path without an intent type; keyword launches leave it null, and
     * later refetches pass it on as it is.
     */
    private String country_id;
	private List<VisaBean> visalist;
	private VisaListLVAdapter visaadapter;
	private Dialog progressDialog;
	/**
	 * Response body passed from the HTTP callback to contacthandler; the handler parses whatever
	 * value was stored last.
	 */
	private String jsonresult;
	/**
	 * These query fields are read by postJsonString on every request, so changing any of them and
	 * then refetching keeps all the other constraints in force.
	 */
	private String usergroup="";
	private String getway;
	private String keyword="";
	private String city_id="";
	private String area_id="";
	private String area_name="";
	private String visa_type="";
	private String orderby="";
	private String sort="";
	List<String> str_list_orderby;
	/**
	 * Holds the same list object as VisaHomeActivity's static field, not a copy.
	 */
	List<String> str_list_filter;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visa_list);
		initView();
		initData();
		setListener();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The area picker is started with request code 101 and answers with result code 102; only
		// the result code is checked here.
		if (resultCode==102) {
			Bundle b = data.getExtras();
			area_name = b.getString("area_name");
			area_id = b.getString("area_id");
			tv_province.setText(area_name);
			// The refetch keeps the current keyword, sort order and type filter, and changes only
			// the region.
			postJsonString("https://www.tripshop.example/api/visaApi/getList", country_id, keyword);
		}
	}
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_location = (LinearLayout) findViewById(R.id.ll_location);
		tv_orderby = (TextView) findViewById(R.id.tv_orderby);
		tv_filtrate = (TextView) findViewById(R.id.tv_filtrate);
		popview = getLayoutInflater().inflate(R.layout.popup_dialog,null);
		mPopListView = (ListView) popview.findViewById(R.id.dialogsimple_list);
		tv_province = (TextView) findViewById(R.id.tv_province);
		lv_visa = (ListView) findViewById(R.id.lv_visa);
		iv_nodata = (LinearLayout) findViewById(R.id.iv_nodata);	
	}

	private void initData() {
		context = getApplicationContext();
		usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
        tv_title.setText("签证产品");
		//获取上个页面传来的值
		getway = getIntent().getType();
		area_name = (String) SharedPreferencesUtils.getParam(context, "now_province", "河南");
		tv_province.setText(area_name);
	
        progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("奋力加载中");
		
		String[] strSales = getResources().getStringArray(
				R.array.condition_order_by_visa);
		str_list_orderby = Arrays.asList(strSales);
		str_list_filter = VisaHomeActivity.str_list_filter;
		
		if ("".equals(getway) || getway == null || "null".equals(getway)) {
			Bundle bundle = getIntent().getExtras();
			country_id = bundle.getString("country_id");
			city_id = bundle.getString("city_id");
			// visalist is created only on this path; on keyword launches it stays null until the
			// first successful response.
			visalist = new ArrayList<VisaBean>();
			//加载签证列表
			postJsonString("https://www.tripshop.example/api/visaApi/getList", country_id, "");
		} else {
			// Both branches send the keyword with an empty country id; the search branch also
			// loads the saved city id first.
			if ("搜索".equals(getway)) {
				//搜索框搜索
				city_id = (String) SharedPreferencesUtils.getParam(context, "city_id", "");
				keyword = getIntent().getExtras().getString("key");
				postJsonString("https://www.tripshop.example/api/visaApi/getList", "", keyword);
			} else {
				keyword = getIntent().getExtras().getString("key");
				postJsonString("https://www.tripshop.example/api/visaApi/getList", "", keyword);
			}
		}
	}
	private void setListener() {

		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VisaListActivity.this.finish();
			}
		});
		
		ll_location.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, AreaChoiceActvity.class);
				startActivityForResult(intent, 101);
			}
		});
		// The position indexes visalist directly because contacthandler builds the adapter from
		// that same list.
		lv_visa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context, VisaDetailsActivity.class);
				intent.putExtra("visa", (Serializable) visalist.get(position));
				startActivity(intent);
			}
		});
		
		tv_orderby.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_orderby.setTextAppearance(mContext, R.style.SelectedLabelStyle);
				tv_filtrate.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
				showPopUp(tv_orderby,str_list_orderby);
				// The popup list's listener is replaced on every open, so an item pick applies to
				// whichever tab opened the popup last.
				mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						popupWindow.dismiss();
						TextView tv_type = (TextView) view
								.findViewById(R.id.tv_type_name);
						String strt = tv_type.getText().toString().trim();
						tv_orderby.setText(strt);
						// Position 0 sorts by sell_count; position 1 sorts by sell_price with no
						// sort value; position 2 sorts by sell_price with "asc". Any other
						// position keeps the previous values, so the cases must follow the order
						// of condition_order_by_visa.
						switch (position) {
						case 0:
							orderby = "sell_count";
							sort = "";
							break;
						case 1:
							orderby = "sell_price";
							sort = "";
							break;
						case 2:
							orderby = "sell_price";
							sort = "asc";
							break;
						}
						postJsonString("https://www.tripshop.example/api/visaApi/getList", country_id, keyword);
					}
				});
			}
		});
		
		tv_filtrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_orderby.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
				tv_filtrate.setTextAppearance(mContext, R.style.SelectedLabelStyle);
				showPopUp(tv_filtrate,str_list_filter);
				mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						popupWindow.dismiss();
						TextView tv_type = (TextView) view
								.findViewById(R.id.tv_type_name);
						String strt = tv_type.getText().toString().trim();
						tv_filtrate.setText(strt);
						// The "all" label clears the type filter; any other label is sent as the
						// visa type exactly as displayed.
						if("全部".equals(strt)){
							visa_type = "";
						}else{
							visa_type = strt;
						}
						postJsonString("https://www.tripshop.example/api/visaApi/getList", country_id, keyword);
					}
				});
			}
			
		});
	}
	
	/**
	 * Created on the main thread, so the HTTP callback's messages are handled there: 200 carries a
	 * stored response and 201 marks a failed request.
	 */
	private Handler contacthandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// 获取成功数据
				visalist = JsonUtil.jsonToVisas(jsonresult);
				// Both branches install a new adapter, so an empty result also clears the old
				// rows; only the no-data view differs.
				if (visalist.size() > 0) {
					visaadapter = new VisaListLVAdapter(context, visalist, usergroup);
					lv_visa.setAdapter(visaadapter);
					iv_nodata.setVisibility(View.GONE);
				} else {
					visaadapter = new VisaListLVAdapter(context, visalist, usergroup);
					lv_visa.setAdapter(visaadapter);
					iv_nodata.setVisibility(View.VISIBLE);
				}
				break;
			case 201:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				// On failure the previous adapter and its rows stay in place behind the no-data
				// view.
				iv_nodata.setVisibility(View.VISIBLE);
				break;
			}
		}

	};
	/**
	 * 
	 * @param urlpath
	 *            发送请求的地址
	 * @param xmlcode
	 *            请求参数：[0]为国家id，[1]为产品名称
	 */
	private void postJsonString(String urlpath, String... xmlcode) {
		// Shown once per request and dismissed in onFinish, which runs after both success and
		// failure.
		progressDialog.show();
		String urlstring = urlpath;
		try {
			RequestParams params = new RequestParams();
			params.put("country_id", xmlcode[0]);
			params.put("product_name", xmlcode[1]);
			// The region is sent by the displayed area name, not by area_id.
			params.put("region_name", area_name);
			params.put("city_id", city_id);
			params.put("visa_type", visa_type);
			params.put("by", orderby);
			params.put("sort", sort);
			// Assistant accounts also send their saved assistant id with the query.
			String type = (String) SharedPreferencesUtils.getParam(mContext, "usergroup", "");
			if ("assistant".equals(type)) {
			      params.put("assistant_id", (String) SharedPreferencesUtils.getParam(mContext, "assistant_id", ""));	
			}
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// A null body stores nothing and sends no message, so the list stays as it was
					// and only the dialog closes.
					if (responseBody != null) {
						try {
							jsonresult = new String(responseBody, "UTF-8");
							contacthandler.sendEmptyMessage(200);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}
				}
				@Override
				public void onFailure(int statusCode,
						Header[] headers, byte[] responseBody, Throwable error) {
					contacthandler.sendEmptyMessage(201);
				}

				@Override
				public void onFinish() {
					progressDialog.dismiss();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new adapter and a new PopupWindow are made on each call, but both wrap the same popview
	 * and mPopListView.
	 */
	private void showPopUp(View v, List<String> strList) {
		SearchTypeAdapter stadapter = new SearchTypeAdapter(context, strList);
		mPopListView.setAdapter(stadapter);
		stadapter.update(strList);
		popupWindow = new PopupWindow(popview, scW, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is needed on some platform versions for outside touches and the
		// back key to dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.MenuPop);
		// The popup drops 10 pixels below the tab that opened it.
		popupWindow.showAsDropDown(v, 0, 10);
	}
}
