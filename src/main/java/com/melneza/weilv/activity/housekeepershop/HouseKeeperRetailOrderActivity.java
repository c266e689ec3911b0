/*
 * Shows a paged list of the assistant's retail orders. loadData posts the user id, the current
 * page as offset and a page size of 10; the response replaces the list on page 1 and is appended
 * otherwise. Pull-to-refresh resets page to 1, and load-more increments it before loading.
 * finishLoadOnError closes the spinner and moves page back after a failed later page, so the next
 * load-more asks for the same page again.
 */
package com.melneza.weilv.activity.housekeepershop;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.adapterhousekeepershop.RetailOrderAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.OrderBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

/**
 * 管家部落的零售订单：通过部落下单的订单，每页 10 条，下拉刷新、上拉加载更多
 */
public class HouseKeeperRetailOrderActivity extends BaseActivity implements View.OnClickListener {

	private static final String RETAIL_ORDER_URL = "https://www.travel-shop.example/api/assistant/retail_order_list";

	private LoadListView retail_order_list;
	private LinearLayout img_nodata;
	private RetailOrderAdapter adapter;
	private Dialog progressDialog;
	private int page = 1;
	private String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retail_order);
		// Read from shared preferences, defaulting to an empty string; it is sent as assistant_id.
		uid = (String) SharedPreferencesUtils.getParam(mContext, "uid", "");
		initView();
		loadData();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("零售订单");
		findViewById(R.id.ll_back).setOnClickListener(this);
		retail_order_list = (LoadListView) findViewById(R.id.retail_order_list);
		img_nodata = (LinearLayout) findViewById(R.id.img_nodata);
		adapter = new RetailOrderAdapter(mContext);
		retail_order_list.setAdapter(adapter);
		retail_order_list.setInterface(new LoadListView.LoadListener() {
			@Override
			public void onLoad() {
				// page is advanced before the request so the handler can tell load-more from
				// refresh by its value.
				page++;
				loadData();
			}
		}, new LoadListView.ReflashListener() {
			@Override
			public void onReflash() {
				page = 1;
				loadData();
			}
		});
		progressDialog = GeneralUtil.createDialog(this, "请稍等，正在加载数据...");
	}

	private void loadData() {
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
			finishLoadOnError();
			return;
		}
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("assistant_id", uid);
		// The page number itself is sent as offset.
		params.put("offset", page);
		params.put("limit", "10");
		HttpClient.post(RETAIL_ORDER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The active loading indicator is closed first, even when the body later turns out
				// unusable.
				if (page == 1) {
					retail_order_list.reflashComplete();
				} else {
					retail_order_list.loadComplete();
				}
				if (responseBody == null) {
					Toast.makeText(mContext, "数据返回异常", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject obj = new JSONObject(new String(responseBody, "UTF-8"));
					// Any status other than the string "1" shows the server message and leaves the
					// list unchanged.
					if (!"1".equals(obj.optString("status"))) {
						Toast.makeText(mContext, obj.optString("msg"), Toast.LENGTH_SHORT).show();
						return;
					}
					// data 是订单数组
					List<OrderBean> list = JsonUtil.jsonToRetailOrderList(obj.optJSONArray("data") != null
							? obj.optJSONArray("data").toString() : "[]");
					if (page == 1) {
						adapter.getList().clear();
					} else if (list.isEmpty()) {
						Toast.makeText(mContext, "无更多数据！", Toast.LENGTH_SHORT).show();
					}
					adapter.updateDate(list);
					adapter.notifyDataSetChanged();
					// Visibility follows the adapter's total count, so an empty refresh shows the
					// no-data view and hides the list.
					boolean empty = adapter.getCount() == 0;
					img_nodata.setVisibility(empty ? View.VISIBLE : View.GONE);
					retail_order_list.setVisibility(empty ? View.GONE : View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "请求失败,请重试", Toast.LENGTH_SHORT).show();
				finishLoadOnError();
			}

			@Override
			public void onFinish() {
				progressDialog.dismiss();
			}
		});
	}

	private void finishLoadOnError() {
		// A failed first page only ends the refresh; a failed later page moves page back, e.g.
		// from 3 to 2.
		if (page == 1) {
			retail_order_list.reflashComplete();
		} else {
			page--;
			retail_order_list.loadComplete();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
		}
	}
}
