/*
 * Shows a cruise departure calendar. One request loads the days that have departures, and picking
 * a day loads that day's products into a list below the calendar. initData starts the dates
 * request and shows a loading dialog. contacthandler routes each response by message code,
 * building the calendar in initCaldroid or the product list in initProductData. Codes 600 and 500
 * mean success and code plus one means failure. The calendar fragment's state is saved under a
 * fixed key and restored from it when the activity is recreated.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.roomorama.caldroid.CaldroidBean;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.CruiseByDateListLVAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.CruiseCaldroidBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.NoScrollListView;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 邮轮日历团期
 * 
 */
public class CruiseCalendarActivity extends BaseActivity {
	private LinearLayout ll_back;
	private TextView tv_title;
	private LinearLayout ll_calendar;
	private WindowManager.LayoutParams params;
	private int mScreenWidth;
	private int mScreenHeight;
	private CaldroidFragment caldroidFragment;
	private Context context;
	private String city_id;
	private Bundle savedInstanceState;
	private Dialog progressDialog;
	private CheckBox cb_icon_gone_up;
	private NoScrollListView lv_calendar_product;
	private List<CruiseBean> datecruiselist;
	private List<CruiseCaldroidBean> cruisecaldroidlist;
	/**
	 * Message code for the per-date product request; its failure arrives as 501.
	 */
	private static final int GET_CRUISES_BYDATE = 500;
	/**
	 * Message code for the calendar-dates request; its failure arrives as 601.
	 */
	private static final int GET_CRUISES_INDEX = 600;

	private String usergroup;
	final SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSSSSSSSS");
	private boolean isNow = true;
	private String jsonresultdata = "";
	/**
	 * Maps from dates to color resources handed to the calendar; setCustomResourceForDates keeps
	 * one entry in each, so only the last picked date is highlighted.
	 */
	private HashMap<Date, Integer> selectedDateBgs = new HashMap<Date, Integer>();
	private HashMap<Date, Integer> selectedDateTexts = new HashMap<Date, Integer>();
	private SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Kept so that initCaldroid, which runs later from a network response, can tell a fresh
		// start from a recreation.
		this.savedInstanceState = arg0;
		initView();
		initData();
		initListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (caldroidFragment != null) {
			// Uses the same key that initCaldroid reads back with restoreStatesFromKey.
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}

	private void initView() {
		setContentView(R.layout.cruise_calendar_act);

		ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
		lv_calendar_product = (NoScrollListView) findViewById(R.id.lv_calendar_product);
		cb_icon_gone_up = (CheckBox) findViewById(R.id.cb_icon_gone_up);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
	}

	private void initData() {

		context = this.getApplicationContext();
		tv_title.setText("团期");
		params = getWindow().getAttributes();
		usergroup = (String) SharedPreferencesUtils.getParam(context,
				"usergroup", "member");
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
		city_id = (String) SharedPreferencesUtils.getParam(context, "city_id",
				"");
		// The param string carries its own question mark because getJsonString appends it directly
		// to the URL; city_id falls back to an empty string.
		getJsonString("https://www.travel-app.example/api/cruise/rili", "?city_id="
				+ city_id, GET_CRUISES_INDEX, null);
		// The dialog is built after the request starts; this works because the response callbacks,
		// including the onFinish that dismisses it, are posted to this thread's looper.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("奋力加载中");
		progressDialog.show();

	}

	private void initListeners() {
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CruiseCalendarActivity.this.finish();
			}
		});

		cb_icon_gone_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrGoneCalendarProduct();
			}
		});

	}

	/**
	 * Returns the yyyy-MM prefix of a yyyy-MM-dd string, or null for empty input or input of nine
	 * characters or fewer. Entries that get null all share one null key in the month map.
	 */
	private String getYM(String ymd) {
		if (TextUtils.isEmpty(ymd) || ymd.length() <= 9)
			return null;
		return ymd.substring(0, 7);
	}

	@SuppressWarnings("deprecation")
	private void initCaldroid() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				GeneralUtil.dip2px(context, 400));
		ll_calendar.setLayoutParams(params);
		final List<CaldroidBean> cruiselist = new ArrayList<CaldroidBean>();
		final HashMap<String, ArrayList<CaldroidBean>> monthCruiseMap = new HashMap<String, ArrayList<CaldroidBean>>();
		// Each departure day becomes one CaldroidBean at midnight, added both to the flat list and
		// to its month's list in monthCruiseMap.
		for (CruiseCaldroidBean ccb : cruisecaldroidlist) {
			DateTime datetemp = new DateTime(ccb.getYmd()
					+ " 00:00:00.000000000");
			String ym = getYM(ccb.getYmd());
			ArrayList<CaldroidBean> cruiseS = monthCruiseMap.get(ym);
			CaldroidBean cb = new CaldroidBean(datetemp, null);
			if (cruiseS == null) {
				cruiseS = new ArrayList<CaldroidBean>();
				cruiseS.add(cb);
				monthCruiseMap.put(ym, cruiseS);
			} else {
				cruiseS.add(cb);
				monthCruiseMap.put(ym, cruiseS);
			}

			cruiselist.add(cb);
		}
		// Sorted so that index 0 can choose the month the calendar opens on.
		Collections.sort(cruiselist);
		caldroidFragment = new CaldroidFragment(cruiselist, true, monthCruiseMap);
		// On recreation the saved calendar state is used instead of the arguments below.
		if (savedInstanceState != null) {
			caldroidFragment.restoreStatesFromKey(savedInstanceState,
					"CALDROID_SAVED_STATE");
		} else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH counts from zero while date4j's getMonth counts from one, hence the
			// +1. The current month is kept when no dates came back.
			int M = (cal.get(Calendar.MONTH) + 1);
			int Y = cal.get(Calendar.YEAR);
			if (cruiselist.size() > 0) {
				M = cruiselist.get(0).getDatetime().getMonth();
				Y = cruiselist.get(0).getDatetime().getYear();
			}
			args.putInt("month", M);
			args.putInt("year", Y);
			args.putBoolean("enableSwipe", false);
			args.putBoolean("sixWeeksInCalendar", false);
			caldroidFragment.setArguments(args);
		}

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.ll_calendar, caldroidFragment);
		// This runs from a network response that may arrive after the activity state is saved,
		// when a plain commit would throw, so state loss is allowed.
		t.commitAllowingStateLoss();

		final CaldroidListener listener = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {
				// The old product list and toggle are hidden while the new date loads.
				lv_calendar_product.setVisibility(View.GONE);
				cb_icon_gone_up.setVisibility(View.GONE);
				// The server gets the date as whole epoch seconds: 86,400,000 ms becomes "86400".
				String d = date.getTime() / 1000 + "";
				getJsonString("https://www.travel-app.example/api/cruise/get_product_by_date", "?date=" + d
						+ "&city_id=" + city_id, GET_CRUISES_BYDATE, date);
			}

			@Override
			public void onChangeMonth(int month, int year) {
			}

			@Override
			public void onLongClickDate(Date date, View view) {
			}

			@Override
			public void onCaldroidViewCreated() {
			}
		};
		caldroidFragment.setCaldroidListener(listener);
	}

	private void initProductData() {
		CruiseByDateListLVAdapter cbdlladapter = new CruiseByDateListLVAdapter(
				context, datecruiselist);
		lv_calendar_product.setAdapter(cbdlladapter);
		lv_calendar_product.setVisibility(View.VISIBLE);

		// Unchecked means the list is shown; in showOrGoneCalendarProduct, checked hides it.
		cb_icon_gone_up.setChecked(false);
		cb_icon_gone_up.setVisibility(View.VISIBLE);
		lv_calendar_product
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// The product id is the trimmed text of the row's tv_cruise_product_id
						// view, and it is sent as product_id to CruiseDetailsActivity.
						TextView tv_cruise_product_id = (TextView) arg1
								.findViewById(R.id.tv_cruise_product_id);
						String pid = tv_cruise_product_id.getText().toString()
								.trim();

						Intent intent = new Intent();
						intent.setClass(context, CruiseDetailsActivity.class);
						intent.putExtra("product_id", pid);
						startActivity(intent);
					}

				});

	}

	private void setCustomResourceForDates(Date dt) {
		if (caldroidFragment != null) {
			if (dt != null) {
				// Clearing both maps before adding keeps a single highlighted date; refreshView
				// redraws the grid with the new colors.
				selectedDateBgs.clear();
				selectedDateBgs.put(dt, R.color.blue);
				selectedDateTexts.clear();
				selectedDateTexts.put(dt, R.color.white);
				caldroidFragment.setBackgroundResourceForDates(selectedDateBgs);
				caldroidFragment.setTextColorForDates(selectedDateTexts);
				caldroidFragment.refreshView();
			}
		}
	}

	private void getJsonString(String urlpath, String param,
			final int reqcode, final Date date) {
		try {
			// On success the UTF-8 body goes into the message bundle under json, the requested
			// Date (null for the dates request) goes in obj, and the request code becomes what. A
			// null body only shows a toast and sends no message.
			HttpClient.get(urlpath + param, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (responseBody != null) {
						try {
							jsonresultdata = new String(responseBody, "UTF-8");
							Message message =
									contacthandler.obtainMessage();
							message.obj = date;
							message.getData().putString("json", jsonresultdata);
							message.what = reqcode;
							// 向目标发送此信息
							message.sendToTarget();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(), "数据返回异常",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					Toast.makeText(getApplicationContext(), "请求失败",
							Toast.LENGTH_SHORT).show();
					// Failure is reported as the request code plus one, so the handler can tell it
					// apart from success.
					contacthandler.sendEmptyMessage(reqcode + 1);
				}

				@Override
				public void onFinish() {
					// Runs after both success and failure, so the loading dialog closes either
					// way.
					progressDialog.dismiss();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/***
	 * 根据勾选状态显示或隐藏产品列表
	 */
	private void showOrGoneCalendarProduct() {
		// Checked hides the product list and unchecked shows it.
		if (cb_icon_gone_up.isChecked()) {
			goneCalendarProduct();
		} else {
			showCalendarProduct();
		}
	}

	/***
	 * 显示产品列表
	 */
	private void showCalendarProduct() {
		lv_calendar_product.setVisibility(View.VISIBLE);
	}

	/***
	 * 隐藏产品列表
	 */
	private void goneCalendarProduct() {
		lv_calendar_product.setVisibility(View.GONE);
	}

	private Handler contacthandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case GET_CRUISES_INDEX + 1:
			case GET_CRUISES_BYDATE + 1:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case GET_CRUISES_INDEX:
				cruisecaldroidlist = JsonUtil
						.jsonToCruiseCaldroid(message.getData().getString("json"));
				initCaldroid();
				break;
			case GET_CRUISES_BYDATE:
				datecruiselist = JsonUtil.jsonToCruiseByDate(message.getData().getString("json"));
				// An empty result leaves the list and toggle hidden from onSelectDate, and the
				// previous highlight stays in place.
				if (datecruiselist.size() > 0) {
					initProductData();
					Date date = (Date) message.obj;
					setCustomResourceForDates(date);
				}
				break;
			}
		}
	};


}
