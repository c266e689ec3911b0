/*
 * Shows system notices in a LoadListView that supports pull-to-refresh and load-more paging. Every
 * request posts offset and limit and tags itself with a base code: 100 for the first load, 200 for
 * load-more and 300 for refresh. A failure sends base + 1 instead. The response body travels in
 * Message.obj to contacthandler, which replaces or extends the adapter list and ends the list's
 * loading or refresh state. After each message the handler shows either the list or the no-data
 * view, depending on whether the list is empty.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.SysNoticeAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.SysNoticeBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.widget.LoadListView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 系统公告页面
 */
public class SysNoticeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Codes are 100 apart, so each base + 1 failure code stays distinct from every other code.
	 */
	private static final int ReqData = 100;
	private static final int ReqMore = 200;
	private static final int ReqReflash = 300;
	private String url = "https://www.app.example/api/assistant/notice";

	private View backV;

	private LoadListView sys_notice_lv;
	private SysNoticeAdapter mAdapter;

	private int limit = 10;// 每次加载多少条
	/**
	 * Offsets are 1-based: with 10 notices loaded, load-more sends offset 11.
	 */
	private int offset = 1;// 从第几条记录开始

	private View sysNoticeNoData;

	private RequestParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setLiss();
	}

	private void initView() {
		setContentView(R.layout.sys_notice);
		((TextView) findViewById(R.id.tv_title)).setText("系统公告");
		backV = findViewById(R.id.ll_back);
		sys_notice_lv = (LoadListView) findViewById(R.id.sys_notice_lv);
		sysNoticeNoData = findViewById(R.id.sysNoticeNoData);
	}

	private void initData() {
		ArrayList<SysNoticeBean> sysNotices = new ArrayList<SysNoticeBean>();
		mAdapter = new SysNoticeAdapter(sysNotices, mContext);
		sys_notice_lv.setAdapter(mAdapter);
		reqNotices();
	}

	private void reqNotices() {
		// Created only here. The load and refresh listeners reuse this object and overwrite only
		// offset, so limit stays 10, which requires reqNotices to run before setLiss.
		params = new RequestParams();
		params.put("offset", offset);
		params.put("limit", limit);
		postJsonString(url, ReqData, params);
	}

	private void setLiss() {
		backV.setOnClickListener(this);
		sys_notice_lv.setInterface(new LoadListView.LoadListener() {
			@Override
			public void onLoad() {
				// Derived from the current list size, for example 20 loaded notices gives offset
				// 21, so duplicates can appear if the server's list shifted since the last page.
				offset = mAdapter.getList().size() + 1;
				params.put("offset", offset);
				postJsonString(url, ReqMore, params);
			}
		}, new LoadListView.ReflashListener() {
			@Override
			public void onReflash() {
				// Refresh restarts at the first record, and its handler branch then replaces the
				// whole list.
				offset = 1;
				params.put("offset", offset);
				postJsonString(url, ReqReflash, params);
			}
		});
		sys_notice_lv
				.setOnLoadItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(mContext,
								HtmlTagTextActivity.class);
						// The tap position is shifted down by one before indexing the adapter
						// list, so position 1 maps to the first notice; + "" turns a null title or
						// content into the text "null".
						intent.putExtra("title", mAdapter.getList()
								.get(position - 1).getTitle() + "");
						intent.putExtra("content", mAdapter.getList()
								.get(position - 1).getContent() + "");
						startActivity(intent);
					}
				});
	}

	private String jsonresult;

	private void postJsonString(String urlpath, final int reqcode,
			RequestParams params) {
		String urlstring = urlpath;
		HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Each message carries its own body. A null body posts the failure code, so the
				// handler still ends the loading or refresh.
				if (responseBody != null) {
					String result = null;
					try {
						result = new String(responseBody, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The body rides with its own message, so overlapping requests do not
					// overwrite each other's data. If decoding threw, result is null and is passed
					// on as such.
					contacthandler.obtainMessage(reqcode, result).sendToTarget();
				} else {
					contacthandler.sendEmptyMessage(reqcode + 1);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				try {
					// 网络错误时没有响应内容
					if (responseBody != null) {
						new String(responseBody, "UTF-8");
					}
					contacthandler.sendEmptyMessage(reqcode + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
			}

		});

	}

	private Handler contacthandler = new Handler() {
		public void handleMessage(Message msg) {
			// Failure messages carry no object, so jsonresult becomes null there, and only the
			// success branches parse it.
			jsonresult = (String) msg.obj;
			ArrayList<SysNoticeBean> sysNotices;
			switch (msg.what) {
			// 初始化
			case ReqData:
				sysNotices = JsonUtil.getSysNotices(jsonresult);
				// An empty first page leaves the current list untouched, while a non-empty one
				// replaces it.
				if (sysNotices.size() > 0) {
					mAdapter.getList().clear();
					mAdapter.addList(sysNotices);
				}
				break;
			// A failed first load clears the list, so the visibility check below shows the no-data
			// view.
			case ReqData + 1:
				mAdapter.getList().clear();
				break;
			// 加载
			case ReqMore:
				sysNotices = JsonUtil.getSysNotices(jsonresult);
				if (sysNotices.size() > 0) {
					mAdapter.addList(sysNotices);
				} else {
					Toast.makeText(mContext, "已无更多数据", Toast.LENGTH_SHORT).show();
				}
				sys_notice_lv.loadComplete();
				break;
			case ReqMore + 1:
				sys_notice_lv.loadComplete();
				Toast.makeText(mContext, "加载失败或无更多数据", Toast.LENGTH_SHORT).show();
				break;
			// 刷新
			case ReqReflash:
				sysNotices = JsonUtil.getSysNotices(jsonresult);
				// Unlike the first load, refresh replaces the list even when the new result is
				// empty.
				mAdapter.getList().clear();
				mAdapter.addList(sysNotices);
				sys_notice_lv.reflashComplete();
				break;
			case ReqReflash + 1:
				sys_notice_lv.reflashComplete();
				Toast.makeText(mContext, "刷新失败", Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs after every message, including unknown codes, so list and empty views always
			// match the adapter's current size.
			if (mAdapter.getList().size() > 0) {
				sys_notice_lv.setVisibility(View.VISIBLE);
				sysNoticeNoData.setVisibility(View.GONE);
			} else {
				sys_notice_lv.setVisibility(View.GONE);
				sysNoticeNoData.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
}
