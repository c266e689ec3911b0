/*
 * Shows a paged list of withdrawal records from a server, filtered by a status and a date range
 * that the user picks in a drop-down popup. onCreate sets the range to the last month and wires
 * the views, then loadDataPage checks the network and calls loadData for page 1. Pull-to-refresh
 * resets to page 1, and scrolling to the end calls loadMore for the next page. The filter values
 * (state, startDate, enddate and the popup's date labels) are shared state that getParams reads
 * for every request. The popup and its views are built on the first click of the header's right
 * button, so they stay null until then, and a wheel dialog edits the popup's dates.
 */
package com.melneza.account.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melneza.account.adapter.ExtractCashDetailAdapter;
import com.melneza.account.bean.BankCardBean;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.weixin.MD5Util;
import com.melneza.weilv.widget.LoadListView;
import com.melneza.weilv.widget.wheelView.NumericWheelAdapter;
import com.melneza.weilv.widget.wheelView.OnWheelChangedListener;
import com.melneza.weilv.widget.wheelView.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtractCashDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout ll_back;
	private TextView tv_title;
	private LoadListView mProductsListView;
	/**
	 * Page number sent with load-more requests; reset to 1 on refresh or confirm, and incremented
	 * by loadMore before each request.
	 */
	private int page = 1;
	private Dialog dialogTime;
	/**
	 * The popup's TextViews are assigned only when the popup is first built in onClick, so
	 * setClickState, setClickMonth and selectDate need that to have happened.
	 */
	private TextView tv_right, tv_all, tv_going, tv_success, tv_fail, tv_onemonth, tv_threemonth, tv_oneyear, tv_startdate, tv_enddate, tv_sure;
	private LinearLayout ll_right, noDateImg;
	private PopupWindow popupWindow;
	/**
	 * The pattern includes a time, so the date-only label texts get " 00:00:00" appended before
	 * they are parsed with it.
	 */
	private SimpleDateFormat sdf;
	private Calendar calendar;
	private String enddate;
	/**
	 * state is the status filter sent as the "state" parameter: "-1" from the all button, or "1",
	 * "2" or "3" from the other three status buttons.
	 */
	private String startDate, state = "-1";
	/**
	 * Bounds of the year wheel: item index plus START_YEAR gives the year, so item 100 is year
	 * 2000.
	 */
	private static int START_YEAR = 1900, END_YEAR = 2100;
	/**
	 * Holds the records parsed from the latest response; each response replaces it.
	 */
	private ArrayList<BankCardBean> eatHomePageBeans;
	private ExtractCashDetailAdapter extractCashDetailAdapter;
	/**
	 * Created in initView, shown by loadDataPage and dismissed only in loadData's response
	 * handler.
	 */
	private Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extractcash_detail);

		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The end date is now and the start date is one month earlier; these strings are the
		// filter range used until the popup's labels exist.
		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		enddate = DateUtil.MillisecondToDate(calendar.getTime().getTime());
		calendar.add(Calendar.MONTH, -1);
		startDate = DateUtil.MillisecondToDate(calendar.getTime().getTime());

		// initView must run first because initData and setListener use the views it looks up; the
		// first request starts only after the adapter and listeners are in place.
		initView();
		initData();
		setListener();
		loadDataPage();
	}
	
	private void loadDataPage() {
		// Without a network, no request is sent; a toast is shown and the empty-state view is made
		// visible instead.
		if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
			if(progressDialog != null){
				progressDialog.show();
			}
			noDateImg.setVisibility(View.GONE);
			loadData();
		}else {
			GeneralUtil.toastShow(getApplicationContext(), "请检查网络！");
			noDateImg.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_right = (LinearLayout) findViewById(com.app.zxing.R.id.ll_right);
		tv_right = (TextView) findViewById(com.app.zxing.R.id.tv_right);
		noDateImg = (LinearLayout) findViewById(R.id.img_nodata);
		mProductsListView = (LoadListView) findViewById(R.id.filter_list);
		progressDialog = GeneralUtil.createDialog(this, "努力加载中...");
	}

	private void setListener() {
		ll_right.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		mProductsListView.setOnLoadItemClickListener(this);
		// The first listener handles scrolling to the end of the list (loadMore); the second
		// handles pull-to-refresh, which resets to page 1 and reloads.
		mProductsListView.setInterface(new LoadListView.LoadListener() {
			@Override
			public void onLoad() {
				loadMore();
			}
		}, new LoadListView.ReflashListener() {
			@Override
			public void onReflash() {
				page = 1;
				loadData();
			}
		});
	}

	private void initData() {
		tv_title.setText("提现明细");
		tv_right.setTextColor(Color.parseColor("#ff9906"));
		tv_right.setText("筛选");

		// A single adapter instance is kept for the activity; loadData replaces its items and
		// loadMore appends to them.
		extractCashDetailAdapter = new ExtractCashDetailAdapter();

		mProductsListView.setAdapter(extractCashDetailAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back button goes through dismissPop, so it first closes an open popup and only
			// finishes the activity when no popup is showing.
			case R.id.ll_back : dismissPop();break;
			// The right header button toggles the filter popup; the first click inflates it, looks
			// up its views, hooks them to this listener and shows it.
			case com.app.zxing.R.id.ll_right :
				tv_right.setText("收起");
				if (popupWindow == null) {
					View view = View.inflate(this, R.layout.pop_extract_filter, null);
					popupWindow = new PopupWindow(view, WeilvApplication.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);

					tv_all = (TextView) view.findViewById(R.id.tv_all);
					tv_going = (TextView) view.findViewById(R.id.tv_going);
					tv_success = (TextView) view.findViewById(R.id.tv_success);
					tv_fail = (TextView) view.findViewById(R.id.tv_fail);

					tv_onemonth = (TextView) view.findViewById(R.id.tv_onemonth);
					tv_threemonth = (TextView) view.findViewById(R.id.tv_threemonth);
					tv_oneyear = (TextView) view.findViewById(R.id.tv_oneyear);

					tv_startdate = (TextView) view.findViewById(R.id.tv_startdate);
					tv_enddate = (TextView) view.findViewById(R.id.tv_enddate);
					tv_sure = (TextView) view.findViewById(R.id.tv_sure);
					// The date labels start from the current range strings; once they exist,
					// getParams reads the range from these labels.
					tv_startdate.setText(startDate);
					tv_enddate.setText(enddate);

					tv_all.setOnClickListener(this);
					tv_going.setOnClickListener(this);
					tv_success.setOnClickListener(this);
					tv_fail.setOnClickListener(this);

					tv_onemonth.setOnClickListener(this);
					tv_threemonth.setOnClickListener(this);
					tv_oneyear.setOnClickListener(this);

					tv_startdate.setOnClickListener(this);
					tv_enddate.setOnClickListener(this);
					tv_sure.setOnClickListener(this);
					ColorDrawable dw = new ColorDrawable(Color.parseColor("#7f7f7f"));
					popupWindow.setBackgroundDrawable(dw);
					popupWindow.setAnimationStyle(R.style.MenuPop);
					popupWindow.showAsDropDown(v, 0, 10);
				}else{
					// Later clicks hide a showing popup and restore the button text, or show it
					// again with its earlier selections intact.
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
						tv_right.setText("筛选");
					}else{
						popupWindow.showAsDropDown(v, 0, 10);
					}
				}

				break;
			// Status buttons only set state and move the highlight; nothing is requested until the
			// confirm button is pressed.
			case R.id.tv_all :
				state = "-1";
				setClickState(v);
				break;
			case R.id.tv_going :
				state = "1";
				setClickState(v);
				break;
			case R.id.tv_success :
				state = "2";
				setClickState(v);
				break;
			case R.id.tv_fail :
				state = "3";
				setClickState(v);
				break;
			// Each preset button recomputes the range from now back one month, three months or one
			// year, then writes both strings and both labels; the shared calendar field is reset
			// to now first because add changes it in place.
			case R.id.tv_onemonth :
				setClickMonth(v);
				calendar.setTime(new Date());
				enddate = DateUtil.MillisecondToDate(calendar.getTime().getTime());
				calendar.add(Calendar.MONTH,-1);
				startDate = DateUtil.MillisecondToDate(calendar.getTime().getTime());
				tv_startdate.setText(startDate);
				tv_enddate.setText(enddate);
				break;
			case R.id.tv_threemonth :
				setClickMonth(v);
				calendar.setTime(new Date());
				enddate = DateUtil.MillisecondToDate(calendar.getTime().getTime());
				calendar.add(Calendar.MONTH,-3);
				startDate = DateUtil.MillisecondToDate(calendar.getTime().getTime());
				tv_startdate.setText(startDate);
				tv_enddate.setText(enddate);
				break;
			case R.id.tv_oneyear :
				setClickMonth(v);
				calendar.setTime(new Date());
				enddate = DateUtil.MillisecondToDate(calendar.getTime().getTime());
				calendar.add(Calendar.YEAR,-1);
				startDate = DateUtil.MillisecondToDate(calendar.getTime().getTime());
				tv_startdate.setText(startDate);
				tv_enddate.setText(enddate);
				break;
			// Tapping a date label clears all preset highlights, because setClickMonth matches
			// none of its cases for these views, then opens the picker for the start (1) or end
			// (2) date.
			case R.id.tv_startdate : setClickMonth(v);selectDate(v,1);break;
			case R.id.tv_enddate : setClickMonth(v);selectDate(v, 2);break;
			// Confirm closes the popup, restores the header text and reloads from page 1 with the
			// current filters.
			case R.id.tv_sure :
				popupWindow.dismiss();
				tv_right.setText("筛选");
				page = 1;
				loadDataPage();
				break;
		}

	}

	/**
	 * 选择日期
	 */
	private void selectDate(View v, int taget) {
		// The picker opens on the label's current date, parsed at midnight to match sdf's pattern,
		// or on today when the label is blank; if parsing fails the exception is only logged and
		// no picker is shown.
		if (1 == taget) {
			try {
				if (TextUtils.isEmpty(tv_startdate.getText().toString().trim())) {
					showDateTimePicker(new Date(), v);
				} else {
					showDateTimePicker(sdf.parse(tv_startdate.getText() + " 00:00:00"), v);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else if (2 == taget) {
			try {
				if (TextUtils.isEmpty(tv_enddate.getText().toString().trim())) {
					showDateTimePicker(new Date(), v);
				} else {
					showDateTimePicker(sdf.parse(tv_enddate.getText() + " 00:00:00"), v);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Always requests page 1 through getParams(1) regardless of the page field, so it serves both
	 * the first load and refresh.
	 */
	private void loadData() {
		HttpUtil.requestPost("https://www.travelshop.example//api/withdrawal/get_withdrawals_list", getParams(1), new HttpUtil.SucessHandler() {
			@Override
			public void handler(JSONObject data) throws JSONException {
				// This is the only place the loading dialog is dismissed.
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				GeneralUtil.LogMsg("wjz", data.toString());
				if (data != null) {
					// A flag of 1 replaces the adapter's contents with the parsed records; any
					// other flag empties the list and shows the empty-state view.
					if (data.optInt("flag") == 1) {
						extractCashDetailAdapter.clear();
						if(eatHomePageBeans != null){
							eatHomePageBeans.clear();
						}
						eatHomePageBeans = JsonUtil.parseExtractCashDetailJson(data);
						extractCashDetailAdapter.replaceAll(eatHomePageBeans);
					} else {
						extractCashDetailAdapter.clear();
						noDateImg.setVisibility(View.VISIBLE);
					}
				}
				// Ends the pull-to-refresh indicator after every response handled here.
				mProductsListView.reflashComplete();
			}
		});
	}

	private void loadMore() {
		// The page is advanced before the request, so the first load-more after a refresh asks for
		// page 2.
		page += 1;
		HttpUtil.requestPost("https://www.travelshop.example//api/withdrawal/get_withdrawals_list", getParams(page), new HttpUtil.SucessHandler() {
			@Override
			public void handler(JSONObject data) throws JSONException {
				if (data != null) {
					int code = data.optInt("flag");
					// Flag 1 appends the parsed page to the list, flag 0 only shows a no-more-data
					// toast, and any other flag shows the server's msg, empties the list and shows
					// the empty-state view.
					if (1 == code) {
						GeneralUtil.LogMsg("wjz", data.toString());
						eatHomePageBeans = JsonUtil.parseExtractCashDetailJson(data);
						if(extractCashDetailAdapter == null)
						extractCashDetailAdapter = new ExtractCashDetailAdapter();
						extractCashDetailAdapter.addAllItem(eatHomePageBeans);
					} else if (code == 0) {
						GeneralUtil.toastShow(WeilvApplication.getApplication(), "暂无更多数据");
					} else {
						GeneralUtil.toastShow(WeilvApplication.getApplication(), data.optString("msg"));
						extractCashDetailAdapter.clear();
						noDateImg.setVisibility(View.VISIBLE);
					}
				}
				// Ends the load-more footer state after every response handled here.
				mProductsListView.loadComplete();
			}
		});
	}

	/**
	 * Builds the request body: page number, the inherited member_id and usergroup values, a token,
	 * the date range and the status filter.
	 */
	private RequestParams getParams(int count) {
		RequestParams params = new RequestParams();
		params.add("page", String.valueOf(count));
		params.put("member_id", member_id);
		params.put("group_name", usergroup);
		// The token is the MD5 of a fixed prefix followed by member_id, upper-cased.
		params.put("_token", MD5Util.MD5Encode("~0;id<zOD.{ll@]JKi(:" + member_id, "UTF8").toUpperCase(Locale.CHINESE));
		// Before the popup has been built, its labels are null, so the range strings from onCreate
		// are sent; afterwards the label texts are sent.
		params.put("start_date", tv_startdate == null ? startDate : tv_startdate.getText().toString().trim());
		params.put("end_date", tv_startdate == null ? enddate : tv_enddate.getText().toString().trim());
		params.put("state", state);
		return params;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses are consumed and routed through dismissPop, so an open popup closes
		// instead of leaving the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dismissPop();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void dismissPop(){
		if(popupWindow != null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
				tv_right.setText("筛选");
			}else{
				finish();
			}
		}else{
			finish();
		}
	}

	/**
	 * Resets all four status buttons to the plain background and text colour, then highlights only
	 * the clicked one.
	 */
	private void setClickState(View view) {
		tv_all.setBackgroundResource(R.drawable.extract_bg);
		tv_going.setBackgroundResource(R.drawable.extract_bg);
		tv_success.setBackgroundResource(R.drawable.extract_bg);
		tv_fail.setBackgroundResource(R.drawable.extract_bg);

		tv_all.setTextColor(getResources().getColor(R.color.black_content));
		tv_going.setTextColor(getResources().getColor(R.color.black_content));
		tv_success.setTextColor(getResources().getColor(R.color.black_content));
		tv_fail.setTextColor(getResources().getColor(R.color.black_content));
		switch (view.getId()) {
			case R.id.tv_all :
				tv_all.setBackgroundResource(R.drawable.extract_bgsure);
				tv_all.setTextColor(getResources().getColor(com.app.zxing.R.color.white));
				break;
			case R.id.tv_going :
				tv_going.setBackgroundResource(R.drawable.extract_bgsure);
				tv_going.setTextColor(getResources().getColor(com.app.zxing.R.color.white));
				break;
			case R.id.tv_success :
				tv_success.setBackgroundResource(R.drawable.extract_bgsure);
				tv_success.setTextColor(getResources().getColor(com.app.zxing.R.color.white));
				break;
			case R.id.tv_fail :
				tv_fail.setBackgroundResource(R.drawable.extract_bgsure);
				tv_fail.setTextColor(getResources().getColor(com.app.zxing.R.color.white));
				break;
		}
	}

	/**
	 * Same single-highlight pattern for the three range presets; when called with a date label
	 * view, no case matches and all three stay plain.
	 */
	private void setClickMonth(View view) {
		tv_onemonth.setBackgroundResource(R.drawable.extract_bg);
		tv_threemonth.setBackgroundResource(R.drawable.extract_bg);
		tv_oneyear.setBackgroundResource(R.drawable.extract_bg);

		tv_onemonth.setTextColor(getResources().getColor(R.color.black_content));
		tv_threemonth.setTextColor(getResources().getColor(R.color.black_content));
		tv_oneyear.setTextColor(getResources().getColor(R.color.black_content));
		switch (view.getId()) {
			case R.id.tv_onemonth :
				tv_onemonth.setBackgroundResource(R.drawable.extract_bgsure);
				tv_onemonth.setTextColor(getResources().getColor(com.app.zxing.R.color.white));
				break;
			case R.id.tv_threemonth :
				tv_threemonth.setBackgroundResource(R.drawable.extract_bgsure);
				tv_threemonth.setTextColor(getResources().getColor(com.app.zxing.R.color.white));
				break;
			case R.id.tv_oneyear :
				tv_oneyear.setBackgroundResource(R.drawable.extract_bgsure);
				tv_oneyear.setTextColor(getResources().getColor(com.app.zxing.R.color.white));
				break;
		}
	}

	/**
	 * Builds and shows a year/month/day wheel dialog starting at date; on confirm it checks the
	 * choice and writes it to the label of view1.
	 */
	private void showDateTimePicker(final Date date, final View view1) {

		// This local calendar shadows the field, so the field used for the preset ranges is left
		// untouched.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Months with 31 and 30 days as 1-based strings; any month in neither list is February.
		String[] months_big = new String[] { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = new String[] { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		dialogTime = new Dialog(this, R.style.DialogControl);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Calendar months are 0-based, which matches the month wheel's item index for values 1 to
		// 12.
		wv_month.setCurrentItem(month);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,//月份转换
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
			else wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		// Changing the year rebuilds the day wheel, which only changes its length when the month
		// wheel is on February.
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
					if (((year_num % 4 == 0) && (year_num % 100 != 0)) || (year_num % 400 == 0)) wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
					else wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
				}
			}
		};
		// Changing the month rebuilds the day wheel using the month's length and, for February,
		// the leap-year test on the year wheel.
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
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0) wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
					else wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
				}
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		// Applies one text size, read from a dimension resource, to all three wheels.
		int textSize = (int) (getResources().getDimension(R.dimen.text_20_size));
		wv_year.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_day.TEXT_SIZE = textSize;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Joins the adapter items into a year-month-day string; the month and day
					// wheels use "%02d", so they are zero-padded.
					String dataStr = new StringBuilder().append((wv_year.getAdapter().getItem(wv_year.getCurrentItem())))
							.append("-").append((wv_month.getAdapter().getItem(wv_month.getCurrentItem())))
							.append("-").append((wv_day.getAdapter().getItem(wv_day.getCurrentItem()))).toString();
					// d1 is now and d2 is the chosen day at midnight, so choosing today passes the
					// not-after-now check.
					Date d1 = new Date(), d2 = sdf.parse(new StringBuilder().append(dataStr).append(" 00:00:00").toString());

					switch (view1.getId()) {
						case R.id.tv_startdate :
							// A start date after now is rejected with a toast and the label keeps
							// its old text.
							if (d1.getTime() < d2.getTime()) {
								Toast.makeText(WeilvApplication.getApplication(), "选择日期不能超出当前时间", Toast.LENGTH_LONG).show();
							} else {
								tv_startdate.setText(dataStr);
							}
							break;
						case R.id.tv_enddate :
							// An end date is rejected if it is after now or earlier than the start
							// label's date; an end date equal to the start is accepted.
							Date date = sdf.parse(tv_startdate.getText() + " 00:00:00");
							if (d1.getTime() < d2.getTime()) {
								Toast.makeText(WeilvApplication.getApplication(), "选择日期不能超出当前时间", Toast.LENGTH_LONG).show();
							} else if (date.getTime() > d2.getTime()) {
								Toast.makeText(WeilvApplication.getApplication(), "结束日期不能早于起始日期", Toast.LENGTH_LONG).show();
							} else {
								tv_enddate.setText(dataStr);
							}
							break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} finally {
					// The dialog is closed in finally, whether the date was accepted, rejected or
					// failed to parse.
					if (dialogTime.isShowing()) {
						dialogTime.dismiss();
					}
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogTime.dismiss();
			}
		});
		dialogTime.setContentView(view);
		// Makes the dialog window as wide as the screen before showing it.
		WindowManager.LayoutParams p = dialogTime.getWindow().getAttributes();
		p.width = WeilvApplication.getScreenWidth();
		dialogTime.getWindow().setAttributes(p);
		dialogTime.show();

	}
}
