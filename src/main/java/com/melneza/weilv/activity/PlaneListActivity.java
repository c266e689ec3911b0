/*
 * Shows the flights for one route and day, lets the user sort or filter them, and starts booking
 * the one tapped. setBar picks the day, fills the date bar and calls loadData in list mode (0).
 * That reply replaces AllPlaneBaseBean, the full list, and mPlaneBaseBean, the list shown, and
 * rebuilds the airline filter entries. Sorting and filtering only rebuild mPlaneBaseBean from
 * AllPlaneBaseBean. A tap stores indexes into the shown list in the static positions and messages
 * the handler, which calls loadData in check mode (1). A passed check saves the ticket and moves
 * on, either to a return-leg copy of this screen or to the order screen.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.db.DBUtils;
import com.melneza.db.DatabaseHelper;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.PlaneListAdapter;
import com.melneza.weilv.adapter.PlaneListPopupAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CabListBean;
import com.melneza.weilv.bean.PlaneBaseBean;
import com.melneza.weilv.bean.PlaneListBottomBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click for the date bar, the sort and filter buttons and the popup buttons in one
 * onClick switch.
 */
public class PlaneListActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back, noDateImg;
	private TextView tv_title;

	private TextView right_date, right_week, center_date, center_week,
			left_date, left_week, no_date;// 左，中，右边日期及其星期
	private ListView mPlaneListView, mPopListView;// 列表ListView 筛选popup里面的listview
	private TextView start_fly, ticket, plane;// 按时间排序、价格排序、筛选条件
	private ImageView left_jiantou, right_jiantou, date_img;
	private int mScreenWidth;// 当前屏幕宽度
	private PlaneListPopupAdapter cruisesSortAdapter;
	private LinearLayout top_left_lay;
	
	private TextView cannel, yes;


	// 筛选条件
	private List<PlaneListBottomBean> filterStrs = new ArrayList<PlaneListBottomBean>();

	private Context mContext;
	/**
	 * True means the next tap on the price button sorts high to low; each tap flips it.
	 */
	private boolean is_high = true;
	/**
	 * True means the next tap on the departure button shows the list in response order; false
	 * means reversed order.
	 */
	private boolean is_morning = true;
	
	/**
	 * Mode taken from the intent's type field: "single_trip", "sound_trip" (outbound leg), or any
	 * other value for the return leg, which setIntent starts as "sound_trip_go".
	 */
	private String type = "";
	private String single_date = "";
	private String sound_date = "";
	private String start_city = "";
	private String end_city = "";

	/**
	 * Year of the day before the one shown. The date labels show only month and day, so the
	 * neighbour's year is kept apart and prefixed when that label is tapped. This lets a step
	 * across a year boundary keep the right year.
	 */
	private String left_year = "";
	private String right_year = "";
	
	private Dialog progressDialog;
	private TextView msg;
	
	public PopupWindow popupWindow;
	// 全部的舱位 价格的基础数据
	private List<PlaneBaseBean> AllPlaneBaseBean = new ArrayList<PlaneBaseBean>();
	// 舱位、价格
	private List<PlaneBaseBean> mPlaneBaseBean = new ArrayList<PlaneBaseBean>();

	private PlaneListAdapter mAdapter = null;

	/**
	 * Position in filterStrs picked in the popup. 0 is the "不限" (no limit) entry with an empty
	 * code, and each new flight list resets it to 0.
	 */
	private int index = 0;
	
	/**
	 * Static, so the values outlive this instance and are shared with any other instance of this
	 * screen. setParams reads both as indexes into mPlaneBaseBean as currently shown,
	 * so they must be set after the list has its final order.
	 */
	public static int carr_position = -1; // 航班
	public static int cabin_position = -1; // 舱
	/**
	 * Set only after the server allows booking, so saveCabin writes into the flight and cabin the
	 * check was sent for.
	 */
	private PlaneBaseBean checkPlane; // flight of the answered price check
	private CabListBean checkCabin; // cabin of the answered price check

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plane_list);
		mContext = this;

		// The screen width is kept so the airline popup can span the full width.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度

		Intent intent = getIntent();
		// The mode comes from Intent.getType, not from an extra, so callers must set it with
		// setType.
		type = intent.getType();
		start_city = intent.getStringExtra("start_city");
		end_city = intent.getStringExtra("end_city");
		single_date = intent.getStringExtra("single_date");
		sound_date = intent.getStringExtra("sound_date");
		
		// Later steps read these back from preferences (the dates in
		// setIntent). The return-leg instance overwrites them with its own values.
		SharedPreferencesUtils.setParam(this, "plane_type", type);
		SharedPreferencesUtils.setParam(this, "start_city", start_city);
		SharedPreferencesUtils.setParam(this, "end_city", end_city);
		SharedPreferencesUtils.setParam(this, "single_date", single_date);
		SharedPreferencesUtils.setParam(this, "sound_date", sound_date);

		initView();
		initData();
	}

	private void initView() {

		ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		mPlaneListView = (ListView) this.findViewById(R.id.plane_list);
		noDateImg = (LinearLayout) this.findViewById(R.id.img_nodata);

		start_fly = (TextView) this.findViewById(R.id.start_fly);
		ticket = (TextView) this.findViewById(R.id.ticket);
		plane = (TextView) this.findViewById(R.id.plane);

		left_date = (TextView) this.findViewById(R.id.left_date);
		left_week = (TextView) this.findViewById(R.id.left_week);
		center_date = (TextView) this.findViewById(R.id.center_date);
		center_week = (TextView) this.findViewById(R.id.center_week);
		right_date = (TextView) this.findViewById(R.id.right_date);
		right_week = (TextView) this.findViewById(R.id.right_week);
		left_jiantou = (ImageView) this.findViewById(R.id.left_jiantou);
		right_jiantou = (ImageView) this.findViewById(R.id.right_jiantou);
		top_left_lay = (LinearLayout) this.findViewById(R.id.top_left_lay);
		no_date= (TextView) this.findViewById(R.id.no_date);
		date_img = (ImageView) this.findViewById(R.id.date_img);

		// The adapter holds mPlaneBaseBean itself. Every sort or filter changes that list in place
		// and then calls notifyDataSetChanged. The handler is passed so list rows can also start a
		// price check.
		mAdapter = new PlaneListAdapter(mContext, mPlaneBaseBean,handler);
		mPlaneListView.setAdapter(mAdapter);

		ll_back.setOnClickListener(this);
		left_jiantou.setOnClickListener(this);
		right_jiantou.setOnClickListener(this);
		left_date.setOnClickListener(this);
		left_week.setOnClickListener(this);
		right_date.setOnClickListener(this);
		right_week.setOnClickListener(this);
		start_fly.setOnClickListener(this);
		ticket.setOnClickListener(this);
		plane.setOnClickListener(this);
		date_img.setOnClickListener(this);
		
		
		// One dialog serves both request kinds; loadData changes its message for each request
		// before showing it.
		progressDialog = new Dialog(this,R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("请稍等，正在为您查询航班信息...");
	}

	private void initData() {
		// One-way trips and the outbound leg use single_date; the return leg uses sound_date.
		// split(" ")[0] keeps only the text before the first space.
		if (type.equals("single_trip")) {
			date = single_date.split(" ")[0];
			tv_title.setText(start_city + "-" + end_city);
		} else if (type.equals("sound_trip")) {
			date = single_date.split(" ")[0];
			tv_title.setText(start_city + "-" + end_city + "(去程)");
		} else {
			date = sound_date.split(" ")[0];
			tv_title.setText(start_city + "-" + end_city + "(返程)");
		}
		mPlaneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The position is an index into mPlaneBaseBean in its current sort and filter
				// order. The first cabin (0) of that flight is chosen.
				carr_position = position;
				cabin_position = 0;
				handler.sendEmptyMessage(0);
			}
		});

		// 初始化 日期
		setBar(date);
	}
	
	// 验证所选航班的价格
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadData("", "api/flightApi/checkFlightPrice", 1);
		};
	};
	
	/**
	 * The day being queried, in the part before any space. It is set from the intent and again
	 * each time a list request is sent, not when the reply arrives; saveCabin stores its month and
	 * day with the ticket.
	 */
	String date = "";

	private synchronized void loadData(String queryDate, String url,final int mType) {
		// With no network, only a toast is shown; no request is sent and the list and date stay as
		// they were.
		if (NetworkUtil.isNetworkAvailable(mContext)) {
			progressDialog.show();
			RequestParams params = new RequestParams();
			// The flight and cabin are read now, at send time. The static positions, the sort or
			// the filter may change before the reply, so reading them later could pick another
			// flight.
			final PlaneBaseBean sentPlane = mType == 1 ? mPlaneBaseBean.get(carr_position) : null;
			final CabListBean sentCabin = mType == 1 ? sentPlane.getCabListBeans().get(cabin_position) : null;
			if(mType == 0){
				msg.setText("请稍等，正在为您查询航班信息...");
				params.add("s_city", start_city);
				params.add("e_city", end_city);
				params.add("sd", queryDate);
				date = queryDate;
			}else if(mType == 1){
				msg.setText("价格验证中，请稍候...");
				// setParams reads the same two positions, so the request and the captured objects
				// describe one cabin.
				params = setParams();
			}
			HttpClient.post("https://www.travel-app.example/" + url, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (responseBody != null) {
								try {
									String jsonresult = new String(responseBody,
											"UTF-8");
									JSONObject obj = new JSONObject(jsonresult);
									if(mType == 0){
										String status = obj.getString("state");
										// The server marks success with state "1". On success the
										// full list and the shown list are both replaced, which
										// drops any filter still applied.
										if ("1".equals(status)) {
											AllPlaneBaseBean.clear();
											AllPlaneBaseBean.addAll(JsonUtil
													.getPlaneBaseList(obj));
											mPlaneBaseBean.clear();
											mPlaneBaseBean
													.addAll(AllPlaneBaseBean);
											noDateImg.setVisibility(View.GONE);
											mAdapter.notifyDataSetChanged();

											filterStrs.clear();
											index = 0;
											JSONArray al = obj.getJSONObject(
													"data").getJSONArray("al");

											// Entry 0 is "不限" (no limit) and starts selected. Each
											// item of data.al adds an entry holding its name as
											// label and its value as the code. The popup's confirm
											// compares that code with each flight's airline code.
											filterStrs
													.add(new PlaneListBottomBean(
															"不限", "", true, ""));
											for (int i = 0; i < al.length(); i++) {
												filterStrs
														.add(new PlaneListBottomBean(
																al.getJSONObject(
																		i)
																		.get("name")
																		.toString(),
																al.getJSONObject(
																		i)
																		.get("value")
																		.toString(),
																false, ""));
											}
										} else {
											Toast.makeText(mContext,
													obj.optString("msg"),
													Toast.LENGTH_LONG).show();
											noDateImg.setVisibility(View.VISIBLE);
										}
									}else if(mType == 1){
										String state = obj.getString("state");
										if(state.equals("1")){
											JSONObject json = obj.getJSONObject("data");
											// Booking goes ahead only when state is "1", canbook
											// is the string "true" and c equals "0000". The
											// capture, the save and the move to the next screen
											// must run in that order, because saveCabin writes
											// through checkCabin.
											if("true".equals(json.getString("canbook")) && "0000".equals(json.getString("c"))){
												checkPlane = sentPlane;
												checkCabin = sentCabin;
												saveCabin(json);
												setIntent();
											}else{
												Toast.makeText(mContext, "此票不能预定",
														Toast.LENGTH_LONG).show();
											}
										}else{
											Toast.makeText(mContext, obj.optString("msg"),
													Toast.LENGTH_LONG).show();
										}
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(getApplicationContext(),
										"数据返回异常", Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onFinish() {
							// Runs after both success and failure, so the wait dialog closes in
							// every case.
							progressDialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							try {
								if (responseBody != null) {
									String s = new String(responseBody, "UTF-8");
									Toast.makeText(getApplicationContext(),
											"请求失败" + s, Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(getApplicationContext(),
											"请求失败,请重试", Toast.LENGTH_SHORT)
											.show();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			Toast.makeText(getApplicationContext(), "请检查您的网络设置",
					Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// Leaving through the title-bar back button clears the order table, the same as the
			// hardware back key in onKeyDown.
			DBUtils.deleteData(this, DatabaseHelper.ORDER_TABLE);// 删除 没选中的机票
			finish();
			break;
		case R.id.left_jiantou:
		case R.id.left_date:
		case R.id.left_week:
			// Rebuilds a full date from the stored year and the label's month-day text, then
			// reloads the list for the previous day.
			setBar(left_year + "-" +left_date.getText().toString());
			break;
		case R.id.right_jiantou:
		case R.id.right_date:
		case R.id.right_week:
			setBar(right_year + "-" +right_date.getText().toString());
			break;
		case R.id.date_img:
			Intent intent = new Intent(this,PlaneDateActivity.class);
			// The date picker gets type "start" for one-way and outbound trips and "go" for the
			// return leg. Its result comes back in onActivityResult with request code 0.
			if(type.equals("single_trip") || type.equals("sound_trip")){
				intent.setType("start");
			}else{
				intent.setType("go");
			}
			startActivityForResult(intent, 0);
			break;
		case R.id.start_fly:// 起飞时间排序
			// No sort is done here. The early-to-late view is AllPlaneBaseBean in response order,
			// and the other view is that order reversed: adding A, B, C each at index 0 gives C,
			// B, A. Starting again from the full list drops any airline filter.
			mPlaneBaseBean.clear();
			if (is_morning) {
				start_fly.setText("时间由早到晚");
				is_morning = false;
				mPlaneBaseBean.addAll(AllPlaneBaseBean);
				Drawable leftDrawable1 = getResources().getDrawable(
						R.drawable.high_low);
				leftDrawable1.setBounds(0, 0,
						leftDrawable1.getMinimumWidth(),
						leftDrawable1.getMinimumWidth());
				start_fly.setCompoundDrawables(null, leftDrawable1, null, null);
			} else {
				Drawable leftDrawable1 = getResources().getDrawable(
						R.drawable.low_high);
				leftDrawable1.setBounds(0, 0,
						leftDrawable1.getMinimumWidth(),
						leftDrawable1.getMinimumWidth());
				start_fly
						.setCompoundDrawables(null, leftDrawable1, null, null);
				start_fly.setText("时间由晚到早");
				is_morning = true;

				for (PlaneBaseBean b : AllPlaneBaseBean) {
					mPlaneBaseBean.add(0, b);
				}
			}
			Drawable leftDrawable = getResources().getDrawable(
					R.drawable.money_img);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumWidth());
			ticket.setCompoundDrawables(null, leftDrawable, null, null);
			ticket.setText("票价");
			plane.setText("航空公司");
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.ticket:// 价格排序
			if (is_high) {
				Drawable rightDrawable = getResources().getDrawable(
						R.drawable.high_low);
				rightDrawable
						.setBounds(0, 0, rightDrawable.getMinimumWidth(),
								rightDrawable.getMinimumWidth());
				ticket.setCompoundDrawables(null, rightDrawable, null, null);

				ticket.setText("票价由高到低");
				is_high = false;
				// Sorts the shown list by PlaneBaseBean's own ordering, so an airline filter is
				// kept. For high to low, the sorted copy is re-added each at the front, which
				// reverses it.
				Collections.sort(mPlaneBaseBean);
				List<PlaneBaseBean> l = new ArrayList<PlaneBaseBean>();
				l.addAll(mPlaneBaseBean);
				mPlaneBaseBean.clear();
				for(PlaneBaseBean b : l){
					mPlaneBaseBean.add(0, b);
				}
			} else {
				Drawable rightDrawable = getResources().getDrawable(
						R.drawable.low_high);
				rightDrawable
						.setBounds(0, 0, rightDrawable.getMinimumWidth(),
								rightDrawable.getMinimumWidth());
				ticket.setCompoundDrawables(null, rightDrawable, null, null);
				ticket.setText("票价由低到高");
				is_high = true;
				Collections.sort(mPlaneBaseBean);
			}

			Drawable leftDrawable2 = getResources().getDrawable(
					R.drawable.time_img);
			leftDrawable2.setBounds(0, 0, leftDrawable2.getMinimumWidth(),
					leftDrawable2.getMinimumWidth());
			start_fly.setCompoundDrawables(null, leftDrawable2, null, null);
			start_fly.setText("起飞时间");
			plane.setText("航空公司");
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.plane: // 航空公司筛选
			ticket.setText("票价");
			start_fly.setText("起飞时间");
			// The popup is built once. Later opens refresh the adapter, because a newer flight
			// list may have rebuilt filterStrs.
			if (popupWindow == null) {
				showPopUp(plane);
			} else {
				cruisesSortAdapter.notifyDataSetChanged();
				popupWindow.showAsDropDown(v, 0, 0);
			}
			break;

		case R.id.yes:
			Drawable drawable = getResources().getDrawable(
					R.drawable.money_img);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumWidth());
			ticket.setCompoundDrawables(null, drawable, null, null);

			Drawable drawable2 = getResources().getDrawable(
					R.drawable.time_img);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumWidth());
			start_fly.setCompoundDrawables(null, drawable2, null, null);

			plane.setText(filterStrs.get(index).getSetContent());

			mPlaneBaseBean.clear();
			// For a non-zero index, only flights whose airline code equals the entry's code are
			// kept, and the no-data view shows if none match. Index 0 restores the full list.
			if (index != 0) {
				for (PlaneBaseBean b : AllPlaneBaseBean) {
					if (b.getAirLineCode().equals(
							filterStrs.get(index).getSetMcontent())) {
						mPlaneBaseBean.add(b);
					}
				}
				if (mPlaneBaseBean.size() == 0) {
					noDateImg.setVisibility(View.VISIBLE);
				}else{
					noDateImg.setVisibility(View.GONE);
				}
			} else {
				mPlaneBaseBean.addAll(AllPlaneBaseBean);
			}
			popupWindow.dismiss();
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.cannel:
			// Cancel closes the popup without filtering. The selection and index already set by
			// item taps stay, so the next open and confirm use them.
			popupWindow.dismiss();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:
				String date = data.getStringExtra("date");
				// The picked date is cut at its first space, as the intent dates are, before it is
				// shown and queried.
				setBar(date.split(" ")[0]);
				break;

			default:
				break;
			}
		}
	}

	private void setBar(String mDate) {
		// Today is built as yyyy-MM-dd and compared as a string, so mDate must use exactly that
		// form for the today case to match.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dates = sDateFormat.format(new Date());
		
		if(mDate.equals(dates)){
			// When the shown day is today, the previous-day group is hidden and its controls made
			// unclickable, and the labels read 今天 (today) and 明天 (tomorrow).
			top_left_lay.setVisibility(View.GONE);
			no_date.setVisibility(View.VISIBLE);
			left_jiantou.setClickable(false);
			left_date.setClickable(false);
			left_week.setClickable(false);
			center_week.setText("今天");
			right_week.setText("明天");
			left_year = mDate.split("-")[0];
		}else{
			
			left_year = DateUtil.getBeforeDay(mDate).split("-")[0];
			left_jiantou.setClickable(true);
			left_date.setClickable(true);
			left_week.setClickable(true);
			top_left_lay.setVisibility(View.VISIBLE);
			no_date.setVisibility(View.GONE);
			right_week.setText(DateUtil.getWeekday(DateUtil
					.getAfterDay(mDate)));
			left_date.setText(DateUtil.getMonthAndDay(DateUtil
					.getBeforeDay(mDate)));
			// If the shown day is the day after today, the left label reads 今天 (today) instead of
			// a weekday.
			if(dates.equals(DateUtil.getBeforeDay(mDate))){
				left_week.setText("今天");
			}else{
				left_week.setText(DateUtil
						.getWeekday(DateUtil.getBeforeDay(mDate)));
			}
			center_week.setText(DateUtil.getWeekday(mDate));
		}
		center_date.setText(DateUtil.getMonthAndDay(mDate));
		// Kept in preferences as the ticket date of the day shown.
		SharedPreferencesUtils.setParam(this, "ticket_date", DateUtil.getMonthAndDay(mDate));
		right_date.setText(DateUtil.getMonthAndDay(DateUtil
				.getAfterDay(mDate)));
		right_year = DateUtil.getAfterDay(mDate).split("-")[0];
		// Every date change ends with a fresh list request, which also resets the airline filter
		// entries.
		loadData(mDate, "api/flightApi/getFlightList", 0);
	}

	private void showPopUp(View v) {
		View view = getLayoutInflater().inflate(
				R.layout.plane_list_popup_dialog, null);
		mPopListView = (ListView) view.findViewById(R.id.dialogsimple_list);

		cannel = (TextView) view.findViewById(R.id.cannel);
		yes = (TextView) view.findViewById(R.id.yes);
		cannel.setOnClickListener(this);
		yes.setOnClickListener(this);
		if (cruisesSortAdapter == null) {
			cruisesSortAdapter = new PlaneListPopupAdapter(mContext,
					filterStrs);
			mPopListView.setAdapter(cruisesSortAdapter);

			mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Marks only the tapped entry as selected. index is set in every pass to the
					// same position, so it ends as the tapped one even when the list is empty.
					for (int i = 0; i < filterStrs.size(); i++) {
						index = position;
						if (position == i) {
							filterStrs.get(i).setIs_selected(true);
						} else {
							filterStrs.get(i).setIs_selected(false);
						}
						cruisesSortAdapter.notifyDataSetChanged();
					}

				}
			});

			// Full screen width and focusable, so the popup takes key and touch input. Outside
			// touches do not close it; only the cancel and confirm buttons dismiss it.
			popupWindow = new PopupWindow(view, mScreenWidth,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setAnimationStyle(R.style.MenuBottom);
		}
		popupWindow.showAsDropDown(v, 0, 0);
	}
	
	/**
	 * Builds the price-check request from the flight at carr_position and its cabin at
	 * cabin_position in the shown list. sd is the departure date before the first space, ischd is
	 * always "0", and stime is the text after the first space of getHourAndMin's result.
	 */
	private RequestParams setParams(){
		RequestParams params = new RequestParams();
		CabListBean b = mPlaneBaseBean.get(carr_position).getCabListBeans().get(cabin_position);
		params.add("flightno", mPlaneBaseBean.get(carr_position).getFlightNo());
		params.add("s", mPlaneBaseBean.get(carr_position).getStartPort());
		params.add("e",  mPlaneBaseBean.get(carr_position).getEndPort());
		params.add("sd", mPlaneBaseBean.get(carr_position).getOffTime().split(" ")[0]);
		params.add("cabin", b.getCabin());
		params.add("fare", b.getFare());
		params.add("ischd", "0");
		params.add("isspe", b.getIsSpe());
		params.add("istehui", b.getIsTeHui());
		params.add("userrate", b.getUserRate());
		params.add("stime", DateUtil.getHourAndMin(mPlaneBaseBean.get(carr_position).getOffTime()).split(" ")[1]);
		params.add("iskx", b.getIsKx());
		params.add("kxsiteid", b.getKxSiteID());
		params.add("kxspvalue", b.getKxSpValue());
		return params;
	}
	
	/**
	 * Copies the checked sale, fare and kxinfo values into checkCabin, redraws the list, then
	 * saves the flight and cabin with the ticket's month and day and the trip mode. A missing JSON
	 * key throws before the save.
	 */
	private void saveCabin(JSONObject json) throws Exception{
		checkCabin.setSale(json.getString("sale"));
		checkCabin.setFare(json.getString("fare"));
		checkCabin.setIsKx(json.getString("kxinfo"));
		mAdapter.notifyDataSetChanged();
		DBUtils.insertTicket(PlaneListActivity.this,
				checkPlane, checkCabin, DateUtil.getMonthAndDay(date), type);
	}
	
	private void setIntent(){
		Intent intent;
		// After the outbound leg, this screen opens again in return mode with the cities swapped
		// and both dates read back from preferences. That copy's onCreate then overwrites the
		// stored route and type. Every other mode goes on to the order screen with its type
		// unchanged.
		if (type.equals("sound_trip")) {
			intent = new Intent(PlaneListActivity.this,
					PlaneListActivity.class);
			intent.setType("sound_trip_go");
			intent.putExtra("single_date",SharedPreferencesUtils.getParam(this, "single_date", "single_date").toString());
			intent.putExtra("sound_date",SharedPreferencesUtils.getParam(this, "sound_date", "sound_date").toString());
			intent.putExtra("start_city", end_city);
			intent.putExtra("end_city", start_city);
		} else {
			intent = new Intent(PlaneListActivity.this,
					PlaneOrderActivity.class);
			intent.setType(type);
		}
		startActivity(intent);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes the back key after clearing the order table and closing the screen, so the
			// default back handling does not run.
			DBUtils.deleteData(this,DatabaseHelper.ORDER_TABLE);//删除没选中的机票
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
