/*
 * Lists member applications to become partners, one page at a time, and submits the owner's accept
 * or reject decision for a chosen entry. `loadData` sends one of two requests based on
 * `load_type`: a page of applications (0) or a decision (1). Both requests share the response
 * handler `handler`, which branches on the same flag. A successful page request posts
 * `GET_HOTEL_INDEX` to `contacthandler`, which parses the body kept in `jsonresultdata` and
 * appends the rows. `page` holds the next page to request and controls whether the list's refresh
 * or load-more indicator is closed.
 */
package com.melneza.weilv.activity.housekeepershop;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.adapterhousekeepershop.HouseKeeperShopNewsAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.beanhouseskeepershop.ShopNewsBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;
import com.melneza.weilv.widget.MyDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseKeeperShopNewsActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private LinearLayout img_nodata;
	private LoadListView shop_news_list;
	private HouseKeeperShopNewsAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is cleared only when page 1 arrives and appended to
	 * for later pages.
	 */
	private List<ShopNewsBean> datas = new ArrayList<ShopNewsBean>();
	/**
	 * One-based page number sent as "offset"; it moves forward only after a non-empty page has
	 * been added.
	 */
	private int page = 1;
	private Dialog progressDialog;
	/**
	 * Last response body, kept so `contacthandler` can parse it after `onSuccess` returns.
	 */
	private String jsonresultdata = "";
	private MyDialog mydialog;
	private ImageView close;
	private TextView wran_txt;
	private Button confirm, cannel;
	public static final int GET_HOTEL_INDEX = 600;
	private LinearLayout bottom_lay;
	/**
	 * Public static, so code outside this class can set which row (`pos`) and which decision
	 * (`do_type`) the confirm button applies to; a decision request reads both.
	 */
	public static int pos = 0;
	public static int do_type = 0;
	/**
	 * 0 means a list request and 1 means a decision request; `handler` reads this flag to
	 * interpret the response.
	 */
	private int load_type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housekeeper_news);
		initView();
		initDate();
		setClick();
		load_type = 0;
		loadData("https://www.tribe-app.example/api/assistant/apply_partner_record");
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		shop_news_list = (LoadListView) findViewById(R.id.shop_news_list);
		// The adapter receives `contacthandler`, so messages sent through it reach the
		// `handleMessage` switch below.
		adapter = new HouseKeeperShopNewsAdapter(mContext, datas, contacthandler);
		shop_news_list.setAdapter(adapter);
		img_nodata = (LinearLayout) findViewById(R.id.img_nodata);

		// 数据加载的Dialog
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("请稍等，正在获取数据...");
		mydialog = MyDialog.createDialog(this, R.layout.wran_dialog);
		close = (ImageView) mydialog.findViewById(R.id.close_img);
		wran_txt = (TextView) mydialog.findViewById(R.id.wran_txt);
		bottom_lay = (LinearLayout) mydialog.findViewById(R.id.bottom_lay);
		confirm = (Button) mydialog.findViewById(R.id.confirm);
		cannel = (Button) mydialog.findViewById(R.id.cannel);
		// The confirm dialog shows its confirm and cancel buttons and hides the close icon; its
		// text is replaced in case 602 based on `do_type`.
		bottom_lay.setVisibility(View.VISIBLE);
		close.setVisibility(View.GONE);
		wran_txt.setText("主人，您确定同意该会员成为合伙人？");
		confirm.setOnClickListener(this);
		cannel.setOnClickListener(this);

	}

	private void initDate() {
		tv_title.setText("部落消息");
	}

	private void setClick() {
		ll_back.setOnClickListener(this);
		shop_news_list.setInterface(new LoadListView.LoadListener() {
			@Override
			public void onLoad() {
				// Load-more requests the current `page`, which already points past the last page
				// added.
				load_type = 0;
				loadData("https://www.tribe-app.example/api/assistant/apply_partner_record");
			}
		}, new LoadListView.ReflashListener() {
			@Override
			public void onReflash() {
				// Pull-to-refresh restarts at page 1, so the next successful page replaces the
				// list instead of extending it.
				page = 1;
				load_type = 0;
				loadData("https://www.tribe-app.example/api/assistant/apply_partner_record");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.cannel:
			mydialog.dismiss();
			break;
		case R.id.confirm:
			// The flag must be set before `loadData`, because both the request parameters and the
			// response handling depend on it; it stays at 1 until the next list request resets it.
			load_type = 1;
			loadData("https://www.tribe-app.example/api/assistant/handle_partner_apply");
			mydialog.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * 加载申请列表，或提交对当前申请的处理结果
	 */
	private synchronized void loadData(String url) {
		// When offline, no request is sent; message 601 shows a toast, and the list indicator
		// matching the current page is closed so it does not keep spinning.
		if (NetworkUtil.isNetworkAvailable(mContext)) {
			progressDialog.show();
			RequestParams params = new RequestParams();
			params.put("assistant_id",(String) SharedPreferencesUtils
					.getParam(mContext, "uid", ""));
			if (load_type == 0) {
				params.put("offset", page + "");
				params.put("limit", "10");
			} else {
				// A decision sends the member id and application id of row `pos`, plus `do_type`
				// as the decision.
				params.put("uid", datas.get(pos).getMember_id());
				params.put("type", do_type);
				params.put("apply_id", datas.get(pos).getId());
			}
			HttpClient.post(url, params, handler);
		} else {
			contacthandler.sendEmptyMessage(601);
			if (page == 1) {
				shop_news_list.reflashComplete();
			} else {
				shop_news_list.loadComplete();
			}
		}

	}

	/**
	 * 类详细说明：该类处理网络请求结果
	 */
	AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

		@Override
		public void onFinish() {
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			if (responseBody != null) {
				try {
					jsonresultdata = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(jsonresultdata);
					if (load_type == 0) {
						JSONArray data = obj.optJSONArray("data");
						// A page counts as data only when the status is "1" and the "data" array
						// is non-empty. Otherwise the first page shows the server message and the
						// empty view, while later pages only report that nothing more is
						// available.
						if (("1").equals(obj.getString("status"))
								&& data != null && data.length() > 0) {
							contacthandler.sendEmptyMessage(GET_HOTEL_INDEX);
						} else {
							if (page == 1) {
								Toast.makeText(mContext, obj.optString("msg"),
										Toast.LENGTH_LONG).show();
								img_nodata.setVisibility(View.VISIBLE);
							} else {
								Toast.makeText(getApplicationContext(),
										"无更多数据！", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(mContext, obj.optString("msg"),
								Toast.LENGTH_LONG).show();
						// On success the row's `sign` becomes the decision value, for example "1",
						// and the adapter redraws it without reloading the list.
						if (("1").equals(obj.getString("status"))) {
							datas.get(pos).setSign(do_type + "");
							adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "数据返回异常",
						Toast.LENGTH_SHORT).show();
			}
			// The posted message runs only after this method returns, so `page` still holds the
			// page just requested. A first load therefore closes the refresh indicator, and
			// `contacthandler` then advances `page` to 2.
			if (page == 1) {
				shop_news_list.reflashComplete();
			} else {
				shop_news_list.loadComplete();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] arg1, byte[] errorResponse, Throwable arg3) {
			progressDialog.dismiss();
			try {
				if (errorResponse != null) {
					String s = new String(errorResponse, "UTF-8");
					Toast.makeText(getApplicationContext(), "请求失败" + s,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "请求失败,请重试",
							Toast.LENGTH_SHORT).show();
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (page == 1) {
				shop_news_list.reflashComplete();
			} else {
				shop_news_list.loadComplete();
			}
		}
	};

	/**
	 * 类详细说明：该类处理显示网络请求数据
	 */
	private Handler contacthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_HOTEL_INDEX:
				// Page 1 replaces the list and later pages append to it; for example, ten rows
				// from page 1 fill an empty list and the next load-more sends offset 2.
				if (page == 1) {
					datas.clear();
				}
				page++;
				img_nodata.setVisibility(View.GONE);
				datas.addAll(JsonUtil.jsonToHouseKeeperNewsList(jsonresultdata));
				adapter.notifyDataSetChanged();
				break;
			case 601:
				Toast.makeText(HouseKeeperShopNewsActivity.this.mContext, "网络连接失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 602:
				// `do_type` 1 selects the accept wording and any other value selects the reject
				// wording before the dialog opens.
				if (do_type == 1) {
					wran_txt.setText("主人，您确定同意该会员成为合伙人？");
				} else {
					wran_txt.setText("主人，您真的狠心拒绝该会员成为您的合伙人吗？");
				}
				mydialog.show();
				break;
			}
		}
	};

}
