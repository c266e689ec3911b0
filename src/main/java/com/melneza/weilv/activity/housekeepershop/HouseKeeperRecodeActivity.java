/*
 * Shows an account's income and expense records for one month, with totals, balance and a paged
 * list. onCreate reads the user group and uid from preferences, sets data_str to today at
 * midnight, wires the clicks and calls loadData. loadData posts a paged request to one of two
 * endpoints. The shared response handler parses the JSON into the totals, the balance and the
 * datas list, then sends GET_HOTEL_INDEX to contacthandler, which pushes the totals onto the views
 * and refreshes the adapter. The month picker, pull-to-refresh and load-more all change data_str
 * or page before calling loadData again, so these fields are state shared by the request and
 * response paths.
 */
package com.melneza.weilv.activity.housekeepershop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.adapterhousekeepershop.HouseKeeperRecodeAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.beanhouseskeepershop.CashJournalListsBean;
import com.melneza.weilv.bean.beanhouseskeepershop.ShopHomeCashAccountBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;
import com.melneza.weilv.widget.wheelView.NumericWheelAdapter;
import com.melneza.weilv.widget.wheelView.OnWheelChangedListener;
import com.melneza.weilv.widget.wheelView.WheelView;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管家账户收支记录
 */
public class HouseKeeperRecodeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message code sent to contacthandler after a successful parse; 601 is the other code, used
	 * for the no-network toast.
	 */
	public static final int GET_HOTEL_INDEX = 600;
	private LinearLayout ll_back;
	private TextView recode_year, recode_month, recode_income, recode_expend, recode_balance, withdraw;

	private Context mContext;
	private LoadListView recode_list;
	private List<CashJournalListsBean> datas = new ArrayList<CashJournalListsBean>();
	private HouseKeeperRecodeAdapter adapter;
	private LinearLayout img_nodata;

	/**
	 * data_str is the filter sent as create_time in "yyyy-MM-dd HH:mm:ss" form; after a pick its
	 * day part is "00". income and expenditure keep the strings from the last successful response
	 * until contacthandler shows them.
	 */
	private String data_str, income = "", expenditure = "", usergroup = "", jsonresultdata = "";
	private Dialog dialogTime;
	private SimpleDateFormat sdf;

	/**
	 * Year wheel range; a wheel index is year minus START_YEAR, so index 0 is 1900 and index 124
	 * is 2024.
	 */
	private static int START_YEAR = 1900, END_YEAR = 2100;

	private Dialog progressDialog;
	private ShopHomeCashAccountBean CashAccountBean = new ShopHomeCashAccountBean();
	/**
	 * Page number sent as "offset", starting at 1. Load-more increments it, and refresh and the
	 * picker reset it to 1. A value of 1 means the response replaces the list instead of appending
	 * to it.
	 */
	private int page = 1;
	private TextView tv_title;

	private String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housekeeper_recode);
		mContext = getApplicationContext();
		// Falls back to "member" when no group is stored; the value picks the endpoint and the id
		// parameter in loadData.
		usergroup = (String) SharedPreferencesUtils.getParam(mContext, "usergroup", "member");
		uid = (String) SharedPreferencesUtils.getParam(mContext, "uid", "");
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Keeps only the date part before the space and appends midnight, so the first request
		// filters from today's start.
		data_str = sdf.format(new Date()).split(" ")[0] + " 00:00:00";
		initView();
		initDate();
		setClick();
		// 加载数据
		loadData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		recode_month = (TextView) findViewById(R.id.recode_month);
		withdraw = (TextView) findViewById(R.id.withdraw);
		recode_year = (TextView) findViewById(R.id.recode_year);
		recode_income = (TextView) findViewById(R.id.recode_income);
		recode_expend = (TextView) findViewById(R.id.recode_expend);
		recode_balance = (TextView) findViewById(R.id.recode_balance);
		recode_list = (LoadListView) findViewById(R.id.recode_list);
		img_nodata = (LinearLayout) findViewById(R.id.img_nodata);
		// One cancelable dialog is reused for every request; it is dismissed in onFinish and
		// onFailure.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("请稍等，正在加载数据...");
		// The adapter wraps the same datas list the response handler fills, so changing datas and
		// then calling notifyDataSetChanged is enough to redraw.
		adapter = new HouseKeeperRecodeAdapter(mContext, datas);
		recode_list.setAdapter(adapter);
	}

	private void initDate() {

		tv_title.setText("收支记录");
		// Splitting on "-" gives the year at index 0 and the two-digit month at index 1.
		recode_year.setText(data_str.split("-")[0] + "年");
		recode_month.setText(data_str.split("-")[1] + "月");
	}

	private void setClick() {
		ll_back.setOnClickListener(this);
		recode_month.setOnClickListener(this);
		recode_year.setOnClickListener(this);
		withdraw.setOnClickListener(this);
		// Load-more moves to the next page, and refresh goes back to page 1; loadData undoes the
		// increment when offline.
		recode_list.setInterface(new LoadListView.LoadListener() {

			@Override
			public void onLoad() {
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
	}

	/**
	 * 加载数据
	 */
	private synchronized void loadData() {
		// Offline: the list's spinner is ended, and a failed load-more decrements page so the next
		// attempt asks for the same page again; message 601 shows the toast.
		if (NetworkUtil.isNetworkAvailable(mContext)) {
			progressDialog.show();
			RequestParams params = new RequestParams();
			params.put("offset", page);
			// Ten rows are asked for per page.
			params.put("limit", "10");
			params.put("create_time", data_str);
			String url;
			// The "member" group sends uid to the member endpoint; any other group sends the same
			// uid as assistant_id to the assistant endpoint.
			if (usergroup.equals("member")) {
				params.put("uid", uid);
				url = "https://www.travel-shop.example/api/member/get_rebatelist";
			} else {
				params.put("assistant_id", uid);
				url = "https://www.travel-shop.example/api/assistant/rebatelist";
			}
			HttpClient.post(url, params, handler);
		} else {
			if (page == 1) {
				recode_list.reflashComplete();
			} else {
				page--;
				recode_list.loadComplete();
			}
			contacthandler.sendEmptyMessage(601);
		}
	}

	AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// Ends the refresh or load-more indicator first, so it stops whatever the parse below
			// does.
			if (page == 1) {
				recode_list.reflashComplete();
			} else {
				recode_list.loadComplete();
			}
			if (arg2 != null) {
				try {
					jsonresultdata = new String(arg2, "UTF-8");
					JSONObject obj = new JSONObject(jsonresultdata);
					// "data" is read before status is checked and may be null when the status is
					// not successful.
					JSONObject data = obj.optJSONObject("data");
					// 判断是否查询成功
					if ("1".equals(obj.getString("status"))) {
						// getString and getJSONArray throw on a missing key, and data is null when
						// absent; both fall through to the catch block with a generic toast.
						income = data.getString("income");
						expenditure = data.getString("expenditure");
						JSONArray items_Account = data.getJSONArray("assistant_cash_account");
						// Only the first account entry is read. An empty account array shows the
						// no-data view, but a non-empty journal below switches the list back on.
						if (items_Account.length() > 0) {
							JSONObject ac = items_Account.getJSONObject(0);

							CashAccountBean.setId(ac.getString("id"));
							CashAccountBean.setActive(ac.getString("active"));
							CashAccountBean.setCashable(ac.getString("cashable"));
							CashAccountBean.setInactive(ac.getString("inactive"));
							CashAccountBean.setUser_group_id(ac.getString("user_group_id"));
							CashAccountBean.setUser_id(ac.getString("user_id"));
							// Balance is active plus inactive as exact decimals, e.g. "12.5" and "3"
							// give "15.5".
							recode_balance.setText(new BigDecimal(CashAccountBean.getActive().trim())
									.add(new BigDecimal(CashAccountBean.getInactive().trim())).doubleValue() + "");
						} else {
							img_nodata.setVisibility(View.VISIBLE);
							recode_list.setVisibility(View.GONE);
							Toast.makeText(mContext, "暂无交易明细信息", Toast.LENGTH_LONG).show();
						}

						// 账户流水
						// 第一页加载数据
						if (page == 1) {
							// Later pages append to what is already shown.
							datas.clear();
						}

						JSONArray items = data.getJSONArray("cash_journal_lists");
						if (items.length() > 0) {
							for (int i = 0; i < items.length(); i++) {
								JSONObject item = items.getJSONObject(i);
								// Every journal item must carry an "orders" object, or the whole
								// response fails in the catch block.
								JSONObject o_order = item.getJSONObject("orders");
								CashJournalListsBean b = new CashJournalListsBean();
								b.setActivate_time(item.getString("activate_time"));
								b.setActive(item.getString("active"));
								b.setAssociate_id(item.getString("associate_id"));
								b.setCash_account_id(item.getString("cash_account_id"));
								b.setCategory(item.getString("category"));
								b.setCreate_time(item.getString("create_time"));
								// create_time is read as seconds. The third "-"-separated part of
								// DateUtil's formatted date is stored as the row's day.
								b.setCreate_time_day(
										DateUtil.SecondToDate(Long.parseLong((item.getString("create_time")))).split("-")[2]);
								b.setDetail(item.getString("detail"));
								b.setFlag(item.getString("flag"));
								b.setId(item.getString("id"));
								b.setInactive(item.getString("inactive"));
								b.setThumb(item.getString("thumb"));
								b.setOrder_id(o_order.getString("order_id"));
								b.setOrder_sn(o_order.getString("order_sn"));
								b.setOrder_source(o_order.getString("order_source"));
								b.setProduct_category(o_order.getString("product_category"));
								b.setProduct_id(o_order.getString("product_id"));
								b.setProduct_name(o_order.getString("product_name"));
								datas.add(b);
								// Visibility is reset inside the loop, so a single item is enough
								// to show the list and hide the no-data view.
								img_nodata.setVisibility(View.GONE);
								recode_list.setVisibility(View.VISIBLE);
							}
						} else {
							if (page == 1) {
								if (items.length() != 0) {
									Toast.makeText(mContext, obj.optString("msg"), Toast.LENGTH_LONG).show();
								}
								// An empty first page swaps in the no-data view, while an empty
								// later page only shows the "no more data" toast.
								img_nodata.setVisibility(View.VISIBLE);
								recode_list.setVisibility(View.GONE);
							} else {
								Toast.makeText(getApplicationContext(), "无更多数据！", Toast.LENGTH_SHORT).show();
							}
						}
						// Sent even when the journal is empty, so the totals from this response
						// are still shown.
						contacthandler.sendEmptyMessage(GET_HOTEL_INDEX);

					} else {
						// A non-"1" status leaves datas and the views untouched and shows only a
						// toast.
						if (page == 1) {
							Toast.makeText(mContext, obj.optString("msg"), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(), "无更多数据！", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFinish() {
			// Runs after both success and failure, so the progress dialog closes in either case.
			progressDialog.dismiss();
		};

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			// The toast includes the response body when the server sent one.
			progressDialog.dismiss();
			String s;
			try {
				if (arg2 != null) {
					s = new String(arg2, "UTF-8");
					Toast.makeText(getApplicationContext(), "请求失败" + s, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "请求失败,请重试", Toast.LENGTH_SHORT).show();
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		};

	};

	/**
	 * Runs on the main looper: message 600 shows the stored totals and redraws the list, and 601
	 * reports the missing network.
	 */
	private Handler contacthandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_HOTEL_INDEX:

				recode_income.setText(income);
				recode_expend.setText(expenditure);
				adapter.notifyDataSetChanged();
				break;

			case 601:
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.recode_year:
		case R.id.recode_month:
			try {
				// SimpleDateFormat is lenient by default, so day "00" would roll back to the last
				// day of the previous month. Swapping in "-01 " makes the picker open on the month
				// shown; for example, a May filter stays May rather than becoming April 30.
				showDateTimePicker(sdf.parse(data_str.replace("-00 ", "-01 ")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.withdraw:
			Intent intent_w = new Intent(mContext, HouseKeeperWithDrawActivity.class);
			startActivity(intent_w);
			break;
		default:
		}
	}

	/**
	 * 年月选择器
	 * 
	 * @param date
	 */
	@SuppressWarnings("deprecation")
	private void showDateTimePicker(Date date) {
		// Calendar months are 0-based, which matches the month wheel index, where index 0 shows
		// "01".
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);

		// Month numbers are kept as strings because the listeners test String.valueOf(index + 1)
		// against these lists.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 获取日期
		dialogTime = new Dialog(this, R.style.DialogControl);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_day_layout, null);

		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);

		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");

		wv_month.setCurrentItem(month);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);

		// The day wheel is hidden; the listeners still give it an adapter, but the confirm button
		// never reads it.
		wv_day.setVisibility(View.GONE);

		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
				} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
				} else {
					// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. So
					// 2000 gets 29 days and 1900 gets 28.
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
				}
			}
		};

		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
				} else {
					// Same leap rule, with the year taken from the year wheel's index plus
					// START_YEAR.
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
				}
			}
		};

		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		// 设置字体大小
		int textSize = (int) getResources().getDimension(R.dimen.text_20_size);
		wv_year.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_day.TEXT_SIZE = textSize;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds "year-MM-00 00:00:00", with the month taken from the wheel's "%02d"
				// adapter; the "00" day is what onClick later replaces before parsing.
				String dataStr = new StringBuilder().append(wv_year.getAdapter().getItem(wv_year.getCurrentItem()))
						.append("-").append(wv_month.getAdapter().getItem(wv_month.getCurrentItem()))
						.append("-00 00:00:00").toString();

				recode_year.setText(new StringBuilder().append(wv_year.getAdapter().getItem(wv_year.getCurrentItem()))
						.append("年").toString());
				recode_month.setText(
						new StringBuilder().append(wv_month.getAdapter().getItem(wv_month.getCurrentItem())).append("月")
								.toString());
				// data_str and page are set before loadData, so the request uses the new month and
				// the response clears the old rows.
				data_str = dataStr;
				page = 1;
				loadData();
				dialogTime.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogTime.dismiss();
			}
		});

		dialogTime.setContentView(view);

		WindowManager windowManager = dialogTime.getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = dialogTime.getWindow().getAttributes();
		// Stretches the dialog to the full display width.
		params.width = display.getWidth();
		dialogTime.getWindow().setAttributes(params);
		dialogTime.show();
	}
}
