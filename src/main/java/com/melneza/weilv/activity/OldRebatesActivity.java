/*
 * Shows a paged list of rebate records for the stored assistant id, fetched by POST from the
 * rebate list endpoint. onCreate builds the views, then initData creates the shared RequestParams
 * and sends the first request, and setListener wires back, load-more and pull-to-refresh.
 * postJsonString sends each request and posts the reply to contacthandler: on success with the
 * request code, on failure with the code plus one. The handler then updates the adapter, offset
 * and list or no-data view on the main thread. Every request reuses and changes the one params
 * object and the offset field.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.RebatesAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.RebatesBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class OldRebatesActivity extends BaseActivity {

	private Context context;
	private RebatesAdapter mAdapter;
	private LinearLayout ll_back;
	private RelativeLayout rel_order_fragment;
	private TextView tv_title;
	/**
	 * Failures are sent as code plus one (101, 201, 301), so these codes must stay more than one
	 * apart.
	 */
	private static final int ReqData = 100;
	private static final int ReqMore = 200;
	private static final int ReqReflash = 300;
	private LoadListView llv_order_list;
	private String jsonresult;
	/**
	 * Page number starting at 1, raised before each load-more and lowered again if that request
	 * fails.
	 */
	private int offset = 1;
	private int limit = 10;
	private RequestParams params;
	private String url = "https://www.melneza.com/api/assistant/rebatelist";
	private LinearLayout noDateImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.my_order_list);
		mContext=this;

		// initView must run first, because initData uses tv_title and the list view it looks up.
		initView();
		initData();
		setListener();
	}


	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		rel_order_fragment = (RelativeLayout) findViewById(R.id.rel_order_fragment);
		rel_order_fragment.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		View ll_filter_condition = findViewById(R.id.ll_filter_condition);
		ll_filter_condition.setVisibility(View.GONE);
		llv_order_list = (LoadListView) findViewById(R.id.order_list);
		noDateImg = (LinearLayout) findViewById(R.id.img_nodata);
	}

	private void initData() {
		context = getApplicationContext();
		tv_title.setText("返佣明细");
		params = new RequestParams();
		// Falls back to "0" when no uid has been stored.
		params.put("assistant_id", SharedPreferencesUtils.getParam(mContext, "uid", "0"));
		params.put("offset", offset);
		params.put("limit", limit);
		mAdapter = new RebatesAdapter(context);
		llv_order_list.setAdapter(mAdapter);
		GeneralUtil.showProgressDialog(mContext, "努力加载中");
		postJsonString(url, ReqData, params);
	}

	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		llv_order_list.setInterface(new LoadListView.LoadListener() {
			@Override
			public void onLoad() {
				// Offset goes up before the request; for example from 1 to 2, and the ReqMore + 1
				// case sets it back to 1 if the request fails.
				offset++;
				params.put("offset", offset);
				// 获取更多数据
				postJsonString(url, ReqMore,params);
			}
		}, new LoadListView.ReflashListener() {
			@Override
			public void onReflash() {
				// Only the params are set to page 1 here; the offset field is reset only when the
				// refresh succeeds.
				params.put("offset", 1);
				postJsonString(url, ReqReflash, params);
			}
		});
		llv_order_list.setOnLoadItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * Runs on the main thread and reads jsonresult from the response carried by each message.
	 */
	private Handler contacthandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			jsonresult = (String) msg.obj;
			switch (msg.what) {
			case ReqData:
				RebatesBean list = JsonUtil.getRebatesBean(jsonresult);
				// Clears the current rows first, so the first page is shown on its own.
				mAdapter.getList().getCash_journal_lists().clear();
				if (list.getCash_journal_lists().size() > 0)
					mAdapter.updateDate(list);
				mAdapter.notifyDataSetChanged();
				break;
			case ReqData + 1:
				// A failed first load leaves the list empty, so the check below shows the no-data
				// view.
				mAdapter.getList().getCash_journal_lists().clear();
				break;
			case ReqMore:
				RebatesBean moreList = JsonUtil.getRebatesBean(jsonresult);
				if (moreList.getCash_journal_lists().size() > 0) {
					mAdapter.updateDate(moreList);
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(context, "已无更多数据", Toast.LENGTH_SHORT).show();
				}
				// Called on both branches so the load-more footer is reset even when nothing new
				// came back.
				llv_order_list.loadComplete();
				break;
			case ReqMore + 1:
				offset--;
				params.put("offset", offset);
				llv_order_list.loadComplete();
				Toast.makeText(context, "加载失败或无更多数据",Toast.LENGTH_SHORT).show();
				break;
			case ReqReflash:
				RebatesBean reqLsit = JsonUtil.getRebatesBean(jsonresult);
				// After a refresh succeeds, the next load-more asks for page 2.
				offset=1;
				mAdapter.getList().getCash_journal_lists().clear();
				mAdapter.updateDate(reqLsit);
				mAdapter.notifyDataSetChanged();
				llv_order_list.reflashComplete();
				break;
			case ReqReflash + 1:
				llv_order_list.reflashComplete();
				Toast.makeText(context, "刷新失败", Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs after every message, so the no-data view shows exactly when the adapter holds
			// zero rows.
			int lsize = mAdapter.getList().getCash_journal_lists().size();
			if(lsize==0){
				llv_order_list.setVisibility(View.GONE);
				noDateImg.setVisibility(View.VISIBLE);
			} else {
				llv_order_list.setVisibility(View.VISIBLE);
				noDateImg.setVisibility(View.GONE);
			}
		};
	};

	private void postJsonString(String urlpath,final int reqcode,RequestParams params) {
		final String urlstring = urlpath;
		HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A success with a null body posts no message, so the handler does not run for it.
				if(null != responseBody) {
					String result = null;
					try {
						result = new String(responseBody, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					contacthandler.obtainMessage(reqcode, result).sendToTarget();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				try {
					if (responseBody != null) {
						new String(responseBody, "UTF-8");
					}
					// Any failure is reported as reqcode + 1 whatever the body holds; the body's
					// text is not passed on.
					contacthandler.sendEmptyMessage(reqcode+1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				// Runs after both success and failure, so the progress dialog from initData is
				// closed either way.
				GeneralUtil.dismissDialog();
			}
		});
	}
}
