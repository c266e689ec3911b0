/*
 * Lets the user pick a departure date from a month-by-month calendar built from timetable entries
 * sent in the launching Intent, choose adult and child counts bounded by that date's stock, and
 * pass the choice to the order-filling activity. onCreate shows a loading dialog and reads the
 * extras on a worker thread, then posts message 1; the handler binds views, fills prices, wires
 * listeners and builds the calendars. Building the calendars posts message 2, which attaches them,
 * and message 0 dismisses the dialog once all of them are children. Until onDaySelectListener sets
 * selectDate and stock, the count buttons and next step only show a toast. The fields adultNums,
 * childNums and canSelectNum are shared by all count handlers and the stock label.
 */
package com.melneza.touris.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.touris.bean.TourisDetailsTimetables;
import com.melneza.touris.widget.calendar.MyCalendar;
import com.melneza.touris.widget.loading.LoadingDialog;
import com.melneza.weilv.R;
import com.melneza.weilv.util.GeneralUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class TouristPickDateActivty extends Activity implements MyCalendar.OnDaySelectListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, normally the main thread. Message 0 closes the dialog, message 1 runs UI setup and
	 * message 2 attaches the calendars.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadingDialog.dismiss();
				break;
			case 1:
				// findViewId must run first because initData and setOnClick use the view fields,
				// and initCalendar posts message 2, which uses ll.
				findViewId();
				initData();
				setOnClick();
				initCalendar();
				break;
			case 2:
				for (int i = 0; i < calList.size(); i++) {
					// 添加日历
					ll.addView(calList.get(i));
					// Each pass of the loop registers another listener and none is removed, so
					// message 0 can be sent by several listeners and on later layout passes too.
					ll.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									// 日历全部加载后关闭加载框
									if (ll.getChildCount() == calList.size()) {
										handler.sendEmptyMessage(0);
									}
								}
							});
				}
				break;
			}
		};
	};
	/**
	 * Milliseconds in one day: 1000*24*60*60 = 86,400,000, which still fits in an int.
	 */
	private long nd = 1000 * 24 * 60 * 60;
	/**
	 * Today as yyyy-MM-dd, set in initCalendar and compared with tapped days to reject past dates.
	 */
	private String nowday;
	private List<TourisDetailsTimetables> timetableList;
	private SimpleDateFormat simpleDateFormat;
	private int monNums = 3;
	/**
	 * Timetable entry of the picked day; it stays null until a day with stock above 0, from today
	 * on, is tapped, and haveSelectDay tests it.
	 */
	private TourisDetailsTimetables selectDate;
	private LinearLayout ll;
	/**
	 * One MyCalendar per month string from getDateList, filled in initCalendar and added to ll by
	 * message 2.
	 */
	private List<MyCalendar> calList = new ArrayList<MyCalendar>();

	private LinearLayout ll_Adult_mins, ll_Adult_add, ll_Child_mins,
			ll_Child_add;
	private EditText tv_Adult_nums, tv_Child_nums;
	private TextView tv_Child_notice, tv_Adult_price, tv_Child_price,
			tv_next_step;
	/**
	 * Counts start at 1 adult and 0 children; the minus handlers keep adults at 1 or more and
	 * children at 0 or more.
	 */
	private int adultNums = 1;
	private int childNums = 0;
	private String adult_price;
	private String child_price;
	private String child_notice;
	private String goDate;
	private String leftPersionNum;
	private String adult_num;
	private String child_num;
	private String product_name;
	private LoadingDialog loadingDialog;
	private String product_id;
	private String admin_type;
	private String category_id;
	private PopupWindow popupWindow;
	private ImageView iv_Adult_mins, iv_Child_mins, iv_Adult_add,
			iv_Child_add;
	/**
	 * Seats left on the picked date, parsed from selectDate; it stays 0 until a day is picked.
	 */
	private int stock = 0;
	private int canSelectNum = 0;// 可选库存
	private LinearLayout ll_stock;
	private TextView tv_stock;
	/**
	 * Holds at most one view, the highlighted day cell, which is cleared and refilled on each
	 * valid pick.
	 */
	private List<View> selectDayViews;
	/**
	 * Date of the highlighted cell, used to pick its weekday text colour when it is
	 * un-highlighted.
	 */
	private String selectDay;
	private ImageView iv_Child_notice;
	private LinearLayout ll_child_notice;
	private TextView tv_Child_notice_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request is refused.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tourist_pickdate);
		loadingDialog = new LoadingDialog(TouristPickDateActivty.this);
		loadingDialog.show();
		// Extras are read off the main thread, and message 1 brings the rest back to the main
		// thread, where view work must happen.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getDataFromIntent();
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	protected void getDataFromIntent() {
		// Unchecked cast of the serialized list; initCalendar and onDaySelectListener both walk
		// it, and the min/max helpers read its first element.
		timetableList = (List<TourisDetailsTimetables>) getIntent()
				.getSerializableExtra("datelist");
		adult_price = getIntent().getStringExtra("adult_price");
		child_price = getIntent().getStringExtra("child_price");
		product_name = getIntent().getStringExtra("product_name");
		child_notice = getIntent().getStringExtra("child_notice");
		product_id = getIntent().getStringExtra("product_id");
		admin_type = getIntent().getStringExtra("admin_type");
		category_id = getIntent().getStringExtra("category_id");
	}

	protected void initCalendar() {
		// simpleDateFormat must be set before the min/max helpers run, because they parse with it.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		nowday = simpleDateFormat.format(new Date());
		selectDayViews = new ArrayList<View>();

		String minDate = getMinDateStrfromList(timetableList);
		String maxDate = getMaxDateStrfromList(timetableList);
		// Entries spanning months 3 to 5 of one year give three strings, each for day 28 of months
		// 3, 4 and 5.
		List<String> listDate = getDateList(minDate, maxDate);
		// 日历
		for (int i = 0; i < listDate.size(); i++) {
			// Each calendar gets the whole timetable list, and the day-28 date passed to setTheDay
			// selects which month it shows.
			MyCalendar c1 = new MyCalendar(this, this.timetableList);
			c1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			Date date = null;
			try {
				// If parsing fails, date stays null and is still passed to setTheDay.
				date = simpleDateFormat.parse(listDate.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			c1.setTheDay(date);
			c1.setOnDaySelectListener(this);
			calList.add(c1);
			// True only on the last pass, so message 2 is sent once, after every calendar exists.
			if (calList.size() == listDate.size()) {
				handler.sendEmptyMessage(2);// 显示日历
			}
		}
	}

	private void setOnClick() {
		
		// 输入人数
		tv_Adult_nums.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					// An empty or non-numeric field counts as 0. If the total exceeds
					// stock, both counts reset to 1 adult and 0 children instead of being trimmed.
					adultNums = parseCount(tv_Adult_nums, 0);
					childNums = parseCount(tv_Child_nums, 0);
					// Example: stock 5, typed 4 adults and 3 children gives 5-4-3 = -2, so the
					// fields reset to 1 and 0 and the label shows 4.
					canSelectNum = stock - adultNums - childNums;
					if(canSelectNum < 0){
						adultNums = 1;
						childNums = 0;
						canSelectNum = stock - adultNums - childNums;
						tv_stock.setText(String.valueOf(canSelectNum));
						tv_Adult_nums.setText("1");
						tv_Child_nums.setText("0");
						iv_Adult_add.setImageDrawable(getResources().getDrawable(R.drawable.add_bg));
						iv_Child_add.setImageDrawable(getResources().getDrawable(R.drawable.add_bg));
						iv_Adult_mins.setImageDrawable(getResources().getDrawable(R.drawable.add_bg_grey));
						iv_Child_mins.setImageDrawable(getResources().getDrawable(R.drawable.add_bg_grey));
					}else{
						tv_stock.setText(String.valueOf(canSelectNum));
					}
				}
			}
		});
		
		tv_Child_nums.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					// Same check as the adult field, so leaving either field checks the total of
					// both.
					adultNums = parseCount(tv_Adult_nums, 0);
					childNums = parseCount(tv_Child_nums, 0);
					canSelectNum = stock - adultNums - childNums;
					if(canSelectNum < 0){
						adultNums = 1;
						childNums = 0;
						canSelectNum = stock - adultNums - childNums;
						tv_stock.setText(String.valueOf(canSelectNum));
						tv_Adult_nums.setText("1");
						tv_Child_nums.setText("0");
						iv_Adult_add.setImageDrawable(getResources().getDrawable(R.drawable.add_bg));
						iv_Child_add.setImageDrawable(getResources().getDrawable(R.drawable.add_bg));
						iv_Adult_mins.setImageDrawable(getResources().getDrawable(R.drawable.add_bg_grey));
						iv_Child_mins.setImageDrawable(getResources().getDrawable(R.drawable.add_bg_grey));
					}else{
						tv_stock.setText(String.valueOf(canSelectNum));
					}
				}
			}
		});
		ll_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 成人减少
		ll_Adult_mins.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decrements, clamps adults to 1..stock and re-reads children from their field,
				// clamped to 0..stock. Example: stock 4, 2 adults and 2 children gives 1 adult and
				// 1 free seat; the check below then shows "1" with a grey minus.
				if(haveSelectDay()){
					adultNums -= 1;
					if (adultNums < 1) {
						adultNums = 1;
					}
					if (adultNums > stock) {
						adultNums = stock;
					}
					childNums = parseCount(tv_Child_nums, 0);
					if (childNums < 0) {
						childNums = 0;
					}
					if (childNums > stock) {
						childNums = stock;
					}
					canSelectNum = stock - adultNums - childNums;
					if(canSelectNum < 0){//滑过界限，把之前加回去
						adultNums += 1;
						canSelectNum = 0;
					}
					// Both the new count and the field text must exceed 1; otherwise adults are
					// forced to 1 and the minus icon turns grey.
					if (adultNums > 1
							&& parseCount(tv_Adult_nums, 0) > 1) {//弹到大于1
						tv_Adult_nums.setText(String.valueOf(adultNums));
						iv_Adult_mins.setImageDrawable(getResources().getDrawable(R.drawable.minus_bg));
					} else { // 弹到1
						adultNums = 1;
						tv_Adult_nums.setText("1");
						iv_Adult_mins.setImageDrawable(getResources().getDrawable(R.drawable.minus_bg_grey));
					}
					if(canSelectNum > 0){//有可选
						iv_Child_add.setImageDrawable(getResources().getDrawable(R.drawable.add_bg));
						iv_Adult_add.setImageDrawable(getResources().getDrawable(R.drawable.add_bg));
					}
					changeTvStock();
				}else{
					Toast.makeText(TouristPickDateActivty.this, "抱歉，请先选择团期！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 成人添加
		ll_Adult_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(haveSelectDay()){
					// Example: stock 3, 2 adults and 1 child: adults become 3, 3-3-1 = -1, so
					// adults step back to 2, canSelectNum becomes 0, the field shows 3-1 = 2 and
					// both add icons turn grey.
					adultNums += 1;
					if (adultNums < 1) {
						adultNums = 1;
					}
					if (adultNums > stock) {
						adultNums = stock;
					}
					childNums = parseCount(tv_Child_nums, 0);
					if (childNums < 0) {
						childNums = 0;
					}
					if (childNums > stock) {
						childNums = stock;
					}
					canSelectNum = stock - adultNums - childNums;
					if(canSelectNum < 0){//滑过界限，把之前减回去
						adultNums -= 1;
					}
					if (canSelectNum <= 0) { // 到顶
						canSelectNum = 0;
					}
					if (canSelectNum == 0) {
						// When no seat is left, the field shows stock minus children rather than
						// adultNums.
						tv_Adult_nums.setText(String.valueOf(stock - childNums));
						iv_Adult_add.setImageDrawable(getResources().getDrawable(R.drawable.add_bg_grey));
						iv_Child_add.setImageDrawable(getResources().getDrawable(R.drawable.add_bg_grey));
						iv_Adult_mins.setImageDrawable(getResources().getDrawable(R.drawable.minus_bg));
					} else {
						tv_Adult_nums.setText(String.valueOf(adultNums));
					}
					if(canSelectNum > 0){//有可选
						iv_Adult_mins.setImageDrawable(getResources().getDrawable(R.drawable.minus_bg));
					}
					changeTvStock();
				}else{
					Toast.makeText(TouristPickDateActivty.this, "抱歉，请先选择团期！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 儿童减少
		ll_Child_mins.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(haveSelectDay()){
					// Mirror of the adult minus with a floor of 0. Example: stock 3, 1 adult and 1
					// child gives 0 children, so the field shows "0" with a grey minus.
					childNums -= 1;
					if (childNums < 0) {
						childNums = 0;
					}
					if (childNums > stock) {
						childNums = stock;
					}
					adultNums = parseCount(tv_Adult_nums, 0);
					if (adultNums < 1) {
						adultNums = 1;
					}
					if (adultNums > stock) {
						adultNums = stock;
					}
					canSelectNum = stock - adultNums - childNums;
					if(canSelectNum < 0){//滑过界限，把之前加回去
						childNums += 1;
						canSelectNum = 0;
					}
					if (childNums > 0
							&& parseCount(tv_Child_nums, 0) > 0) {//弹到大于0
						tv_Child_nums.setText(String.valueOf(childNums));
						iv_Child_mins.setImageDrawable(getResources().getDrawable(R.drawable.minus_bg));
					} else { // 弹到0
						childNums = 0;
						tv_Child_nums.setText("0");
						iv_Child_mins.setImageDrawable(getResources().getDrawable(R.drawable.minus_bg_grey));
					}
					if(canSelectNum > 0){//有可选
						iv_Adult_add.setImageDrawable(getResources().getDrawable(R.drawable.add_bg));
						iv_Child_add.setImageDrawable(getResources().getDrawable(R.drawable.add_bg));
					}
					changeTvStock();
				}else{
					Toast.makeText(TouristPickDateActivty.this, "抱歉，请先选择团期！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 儿童添加
		ll_Child_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(haveSelectDay()){
					// Example: stock 2, 1 adult and 1 child: children become 2, 2-1-2 = -1, so
					// they step back to 1, and the field shows 2-1 = 1 with both add icons grey.
					childNums += 1;
					if (childNums < 0) {
						childNums = 0;
					}
					if (childNums > stock) {
						childNums = stock;
					}
					adultNums = parseCount(tv_Adult_nums, 0);
					if (adultNums < 1) {
						adultNums = 1;
					}
					if (adultNums > stock) {
						adultNums = stock;
					}
					canSelectNum = stock - adultNums - childNums;
					if(canSelectNum < 0){//滑过界限，把之前减回去
						childNums -= 1;
					}
					if (canSelectNum <= 0) { 
						canSelectNum = 0;
					}
					if (canSelectNum == 0) {
						tv_Child_nums.setText(String.valueOf(stock - adultNums));
						iv_Child_add.setImageDrawable(getResources().getDrawable(R.drawable.add_bg_grey));
						iv_Adult_add.setImageDrawable(getResources().getDrawable(R.drawable.add_bg_grey));
						iv_Child_mins.setImageDrawable(getResources().getDrawable(R.drawable.minus_bg));
					} else {
						tv_Child_nums.setText(String.valueOf(childNums));
					}
					if(canSelectNum > 0){//有可选
						iv_Child_mins.setImageDrawable(getResources().getDrawable(R.drawable.minus_bg));
					}
					changeTvStock();
				}else{
					Toast.makeText(TouristPickDateActivty.this, "抱歉，请先选择团期！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//ll_child_notice显示隐藏儿童提示
		ll_child_notice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The panel itself, the notice text and the notice icon all toggle this panel.
				// isShown is also false when an ancestor is hidden, so a tap then makes the panel
				// visible.
				if(ll_child_notice.isShown()){
					ll_child_notice.setVisibility(View.GONE);
				}else{
					ll_child_notice.setVisibility(View.VISIBLE);
				}
			}
		});
		tv_Child_notice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ll_child_notice.isShown()){
					ll_child_notice.setVisibility(View.GONE);
				}else{
					ll_child_notice.setVisibility(View.VISIBLE);
				}
			}
		});
		iv_Child_notice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ll_child_notice.isShown()){
					ll_child_notice.setVisibility(View.GONE);
				}else{
					ll_child_notice.setVisibility(View.VISIBLE);
				}
			}
		});
		tv_next_step.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Prices, date and stock come from selectDate, and counts come from the field
				// texts. Checks run in order (total above stock, children without an adult, nobody
				// chosen), and the first that fails shows its toast. Example: stock "3" with 2
				// adults and 2 children fails the first check.
				if(haveSelectDay()){
					adult_price = selectDate.getAdult();
					child_price = selectDate.getChild();
					goDate = selectDate.getDate_time();
					leftPersionNum = selectDate.getStock();
					adult_num = String.valueOf(parseCount(tv_Adult_nums, 0));
					child_num = String.valueOf(parseCount(tv_Child_nums, 0));
					if (Integer.parseInt(adult_num) + Integer.parseInt(child_num) > Integer
							.parseInt(leftPersionNum)) {// 选择人数不能大于余位
						Toast.makeText(TouristPickDateActivty.this,
								"抱歉，余位不足！", Toast.LENGTH_SHORT).show();
					} else if (Integer.parseInt(child_num) > 0
							&& Integer.parseInt(adult_num) <= 0) {
						Toast.makeText(TouristPickDateActivty.this,
								"抱歉，儿童出行必须由成人陪同！", Toast.LENGTH_SHORT).show();
					} else if (Integer.parseInt(child_num) == 0
							&& Integer.parseInt(adult_num) == 0) {
						Toast.makeText(TouristPickDateActivty.this,
								"抱歉，请选择出游人数！", Toast.LENGTH_SHORT).show();
					} else {// 跳转

						Intent it = new Intent();
						it.setClass(TouristPickDateActivty.this,
								TouristFillOrderActivity.class);
						it.putExtra("product_id", product_id);
						it.putExtra("admin_type", admin_type);
						it.putExtra("category_id", category_id);
						it.putExtra("adult_price", adult_price);
						it.putExtra("child_price", child_price);
						it.putExtra("goDate", goDate);
						// Remaining seats sent onward come from the texts parsed above, not from
						// the cached counts.
						it.putExtra("leftPersionNum", String.valueOf(stock - Integer.parseInt(adult_num) - Integer.parseInt(child_num)));
						it.putExtra("adult_num", adult_num);
						it.putExtra("child_num", child_num);
						it.putExtra("product_name", product_name);
						// store_id is taken from the launching Intent and forwarded unchanged.
						it.putExtra("store_id", getIntent().getStringExtra("store_id"));
						startActivity(it);
						// Finishing here means going back from the order screen skips this one.
						finish();
					}	
				}else{
					Toast.makeText(TouristPickDateActivty.this, "抱歉，请先选择团期！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	protected void changeTvStock() {
		// Recomputed from the counts, not from canSelectNum. Example: stock 5 with 2 adults and 1
		// child shows "2".
		String text = String.valueOf((stock - adultNums - childNums));
		tv_stock.setText(text);
	}

	private void findViewId() {
		// Runs on the main thread after setContentView; every later step reads these fields.
		ll = (LinearLayout) findViewById(R.id.ll);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_Adult_mins = (LinearLayout) findViewById(R.id.ll_Adult_mins);
		ll_Adult_add = (LinearLayout) findViewById(R.id.ll_Adult_add);
		tv_Adult_nums = (EditText) findViewById(R.id.tv_Adult_nums);
		ll_Child_mins = (LinearLayout) findViewById(R.id.ll_Child_mins);
		ll_Child_add = (LinearLayout) findViewById(R.id.ll_Child_add);
		tv_Child_nums = (EditText) findViewById(R.id.tv_Child_nums);
		tv_Child_notice = (TextView) findViewById(R.id.tv_Child_notice);
		tv_Adult_price = (TextView) findViewById(R.id.tv_Adult_price);
		tv_Child_price = (TextView) findViewById(R.id.tv_Child_price);
		tv_next_step = (TextView) findViewById(R.id.tv_next_step);
		iv_Adult_mins = (ImageView) findViewById(R.id.iv_Adult_mins);
		iv_Child_mins = (ImageView) findViewById(R.id.iv_Child_mins);
		iv_Adult_add = (ImageView) findViewById(R.id.iv_Adult_add);
		iv_Child_add = (ImageView) findViewById(R.id.iv_Child_add);
		ll_stock = (LinearLayout) findViewById(R.id.ll_stock);
		tv_stock = (TextView) findViewById(R.id.tv_stock);
		iv_Child_notice = (ImageView) findViewById(R.id.iv_Child_notice);
		ll_child_notice = (LinearLayout) findViewById(R.id.ll_child_notice);
		tv_Child_notice_txt = (TextView) findViewById(R.id.tv_Child_notice_txt);
	}

	private void initData() {
		// Shows the prices from the Intent until a day is picked, when onDaySelectListener
		// replaces them with that day's prices.
		tv_Adult_price.setText(GeneralUtil.strPrice(adult_price, "0.00") + "/人");
		tv_Child_price.setText(GeneralUtil.strPrice(child_price, "0.00") + "/人");
		// child_notice is trimmed before it is rendered, so a missing extra fails here. fromHtml
		// plus toString keeps only the plain text.
		tv_Child_notice_txt.setText(Html.fromHtml(child_notice.trim()).toString().trim());
		tv_title.setText("团期");
		// TYPE_NULL keeps the keyboard from editing counts until a day is picked, when
		// onDaySelectListener switches both fields to numbers.
		tv_Adult_nums.setInputType(InputType.TYPE_NULL);
		tv_Child_nums.setInputType(InputType.TYPE_NULL);
		adultNums = 1;
		childNums = 0;
	}

	private String getMinDateStrfromList(List<TourisDetailsTimetables> timetables) {
		Date date = null;
		try {
			// Starts from the first entry and replaces it with any earlier one. A parse error is
			// printed and ends the scan, leaving the earliest date found so far.
			date = simpleDateFormat.parse(timetables.get(0).getDate_time());
			for (TourisDetailsTimetables tourisDetailsTimetables : timetables) {
				String timeTable = tourisDetailsTimetables.getDate_time();
				if (simpleDateFormat.parse(timeTable).before(date)) {
					date = simpleDateFormat.parse(timeTable);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return simpleDateFormat.format(date) ;
	}
	private String getMaxDateStrfromList(List<TourisDetailsTimetables> timetables) {
		Date date = null;
		try {
			// Same scan as the minimum, keeping any later entry instead.
			date = simpleDateFormat.parse(timetables.get(0).getDate_time());
			for (TourisDetailsTimetables tourisDetailsTimetables : timetables) {
				String timeTable = tourisDetailsTimetables.getDate_time();
				if (simpleDateFormat.parse(timeTable).after(date)) {
					date = simpleDateFormat.parse(timeTable);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return simpleDateFormat.format(date) ;
	}

	private List<String> getDateList(String minDate, String lastDate) {
		// Builds one yyyy-MM-28 string for the first month, then one more for each month counted
		// by getMonthSpace. Day 28 exists in every month. The year stays that of minDate, and
		// months are MM+i+1.
		List<String> list = new ArrayList<String>();
		String yyyy;
		String MM;
		String dd = null;
		try {
			String[] dateArray = minDate.split("-");
			yyyy = dateArray[0];
			MM = dateArray[1];
			dd = "28";
			// The arguments are swapped relative to the name, but getMonthSpace orders the dates
			// itself.
			int monNum = getMonthSpace(lastDate, minDate);
			if (monNum == 0) {//同月
				list.add(yyyy + "-" + getMon(Integer.parseInt(MM)) + "-" + dd);
			} else {
				list.add(yyyy + "-" + getMon(Integer.parseInt(MM)) + "-" + dd);
				for (int i = 0; i < monNum; i++){
					list.add(yyyy + "-"	+ (getMon(Integer.parseInt(MM) + i + 1)) + "-" + dd);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return list;

	}

	private String getMon(int mon) {
		// Pads to two digits: 4 becomes "04" and 11 stays "11".
		String month;
		if (mon < 10) {
			month = "0" + mon;
		} else {
			month = "" + mon;
		}
		return month;
	}

	@Override
	public void onDaySelectListener(View view, String date, int position) {
		// Each entry matching the tapped date is checked for stock (empty becomes "0") and for
		// being today or later; a failure shows a toast and returns before anything changes. The
		// counts are kept, so the stock label becomes the new stock minus them.
		try {
			List<String> canMarkDates = new ArrayList<String>();
			for (TourisDetailsTimetables time : timetableList) {
				if (time.getDate_time().equals(date)) {
					
					if (!GeneralUtil.strNotNull(time.getStock()))
						time.setStock("0");
					if (Integer.parseInt(time.getStock()) <= 0) {
						Toast.makeText(TouristPickDateActivty.this,
								"班期已满，请选择其他班期", Toast.LENGTH_SHORT).show();
						return;
					}
					// Compares midnight timestamps, so today itself passes.
					if (simpleDateFormat.parse(date).getTime() < simpleDateFormat.parse(nowday).getTime()) { // 今天以前
						Toast.makeText(TouristPickDateActivty.this, "抱歉，没有团期！", Toast.LENGTH_SHORT).show();
						return;
					}
					// Prices, selectDate and stock are set here, only for a day from today on.
					adult_price = time.getAdult();
					child_price = time.getChild();
					tv_Adult_price
							.setText(GeneralUtil.strPrice(time.getAdult(),
									"0.00")
									+ "/人");					
					tv_Child_price
							.setText(GeneralUtil.strPrice(time.getChild(),
									"0.00")
									+ "/人");
					selectDate = time;
					
					//选择团期后，可输入人数
					tv_Adult_nums.setInputType(InputType.TYPE_CLASS_NUMBER);
					tv_Child_nums.setInputType(InputType.TYPE_CLASS_NUMBER);
					
					// Parsing cannot fail here because the stock was already parsed at the check
					// above.
					stock = Integer.parseInt(selectDate.getStock());
					changeTvStock();
					ll_stock.setVisibility(View.VISIBLE);
				}
				// Every entry date is collected, so the check below tells whether the tapped day
				// has any entry at all.
				canMarkDates.add(time.getDate_time());
			}
			if (!canMarkDates.contains(date)) {
				Toast.makeText(TouristPickDateActivty.this, "抱歉，没有团期！", Toast.LENGTH_SHORT).show();
				return;
			}

			//去掉当前选中
			if(selectDayViews.size() > 0){
				// selectDay is set together with the view, so it is non-null whenever this list
				// has items. Weekend cells go back to green text and weekdays to black.
				for (View v : selectDayViews) {
					TextView textDayView = (TextView) v.findViewById(R.id.tv_calendar_day);
					TextView textPriceView = (TextView) v.findViewById(R.id.tv_calendar);
					v.setBackgroundColor(Color.WHITE);
					textPriceView.setTextColor(Color.parseColor("#ff6600"));
					Date bdate = simpleDateFormat.parse(selectDay);
					Calendar cal = Calendar.getInstance();  
					cal.setTime(bdate); 
					if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {  
						textDayView.setTextColor(Color.parseColor("#339900"));
					}else{//平常周
						textDayView.setTextColor(Color.BLACK);
					}
				}
			}
			
			if (simpleDateFormat.parse(date).getTime() < simpleDateFormat.parse(nowday).getTime()) { // 今天以前
				Toast.makeText(TouristPickDateActivty.this, "抱歉，没有团期！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				String dateDay = date.split("-")[2];//01、02、03...
				if (Integer.parseInt(dateDay) < 10) {
					date.split("-")[2].replace("0", "");
				}
				TextView textDayView = (TextView) view.findViewById(R.id.tv_calendar_day);
				TextView textPriceView = (TextView) view.findViewById(R.id.tv_calendar);
				// The selected cell gets a green background and white text, and the list is reset
				// to hold just this view.
				view.setBackgroundColor(Color.parseColor("#70d480"));
				textDayView.setTextColor(Color.WHITE);
				textPriceView.setTextColor(Color.WHITE);
				selectDayViews.clear();
				selectDayViews.add(view);
				selectDay = date;
				
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	private boolean haveSelectDay(){
		// selectDate is only ever assigned in onDaySelectListener and never cleared, so once a day
		// is picked this stays true.
		if(selectDate != null){
			return true;
		}
		return false;
	}

	private int parseCount(EditText field, int fallback) {
		try {
			// Empty, non-numeric or out-of-range text returns fallback, while "-2" parses to -2.
			// Example: "" gives 0 and " 3 " gives 3.
			return Integer.parseInt(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** 
	 * 日期相隔月数 date1，date2必须为“yyyy-MM-dd”的格式 
	 */  
	private int getMonthSpace(String date1, String date2) throws ParseException {  
		// Throws ParseException if either string is not yyyy-MM-dd; the swap below makes d1 the
		// earlier date.
		Date d1 = simpleDateFormat.parse(date1);  
		Date d2 = simpleDateFormat.parse(date2);  
		//确保d1始终是靠前的时间
		Date temp1 = d1; 
		Date temp2 = d2; 
		if(d1.after(d2)){
			d1 = temp2;
			d2 = temp1;
		} 
		// 获取calendar实例 
		Calendar c1 = Calendar.getInstance(); 
		c1.setTime(d1); 
		Calendar c2 = Calendar.getInstance(); 
		c2.setTime(d2); 
		
		//加一天，看是不是第二天的1
		Calendar c3 = Calendar.getInstance();
		c3.setTime(d2);
		// c3 is the day after the later date; it shows whether that date is the last day of its
		// month.
		c3.add(Calendar.DAY_OF_MONTH, 1);
		// 获年
		int year = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);  
		// 获取月 
		int month = c2.get(Calendar.MONTH)- c1.get(Calendar.MONTH);
		// 将年换算成月份，以便计算
		if(c1.get(Calendar.DAY_OF_MONTH) == 1
				&&
				c3.get(Calendar.DAY_OF_MONTH) == 1
				){//从月初到月末
			// Every branch returns year*12+month, the difference in calendar months with days
			// ignored. The final test returns 0 only when that difference is already 0. Example:
			// month 11 and month 2 of the next year give 1*12 + (1-10) = 3, since Calendar months
			// start at 0.
			return year * 12 + month;
		}else if(
				c1.get(Calendar.DAY_OF_MONTH) != 1
				&&
				c3.get(Calendar.DAY_OF_MONTH) == 1){
			return year * 12 + month;
		}else if(
				c1.get(Calendar.DAY_OF_MONTH) == 1
				&&
				c3.get(Calendar.DAY_OF_MONTH) != 1){
			return year * 12 + month;
		}
		if(year * 12 + month - 1 < 0)
			return 0;
		return year * 12 + month ;  
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed if present, so no window stays attached to the finished activity.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

}
