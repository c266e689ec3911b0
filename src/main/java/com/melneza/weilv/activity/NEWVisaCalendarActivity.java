/*
 * Shows a swipeable month calendar in which every day from tomorrow through about one year ahead
 * carries the visa's sell price, and opens the order page for a tapped day that has a price.
 * onCreate keeps the saved Bundle in a field, inflates the views, reads the VisaBean from the
 * Intent and builds the calendar, then wires the back button. initCaldroid builds a sorted day
 * list and a per-month map holding the same CaldroidBean objects and hands both to a
 * CaldroidFragment. It then either restores the fragment's saved state or opens the calendar at
 * the first listed month. onSaveInstanceState writes that state under the key initCaldroid
 * restores from.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.roomorama.caldroid.CaldroidBean;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.VisaBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class NEWVisaCalendarActivity extends FragmentActivity{
	
	
	
	private Context context;



	final SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSSSSSSSS");
	
	
	private LinearLayout ll_back;
	
	/**
	 * 签证信息
	 */
	private VisaBean visa;
	
	private LinearLayout ll_calendar;
	private CaldroidFragment caldroidFragment;
	private TextView tv_title;
	private String usergroup;
	private String city_id;
	private int mScreenHeight;
	private int mScreenWidth;
	private Bundle savedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so initCaldroid, reached later through initData, can choose between restoring the
		// calendar state and building fresh arguments.
		this.savedInstanceState = savedInstanceState;
		initView();
		initData();
	    initListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (caldroidFragment != null) {
			// This key must equal the one passed to restoreStatesFromKey in initCaldroid, or
			// nothing is restored on recreation.
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}
	
	private void initView() {
		setContentView(R.layout.cruise_calendar_act);
		ll_calendar=(LinearLayout) findViewById(R.id.ll_calendar);
		tv_title=(TextView) findViewById(R.id.tv_title);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
	}
	
	private void initData() {
		context = getApplicationContext();
		
		tv_title.setText("团期");
		
		// The launching Intent must carry extras holding a VisaBean under "visa". initCaldroid
		// reads its sell price, and onSelectDate passes it on to the order page.
		this.visa=(VisaBean) getIntent().getExtras().get("visa");
		
		usergroup= (String) SharedPreferencesUtils.getParam(context,
                "usergroup", "member");
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
		
		city_id= (String) SharedPreferencesUtils.getParam(context,"city_id",  "");
		
		initCaldroid();
	}
	
	private void initListeners() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	 /**
	  * Cuts a yyyy-MM-dd string down to its yyyy-MM month key. Text that is empty or has 9
	  * characters or fewer gives null, and the map in initCaldroid then uses null as a key.
	  */
	 private String getYM(String ymd) {
        if (!TextUtils.isEmpty(ymd) && ymd.length() > 9) {
            return ymd.substring(0, 7);
        }
        return null;
    }
	
	
	private void initCaldroid() {

		LinearLayout.LayoutParams params;
		


		// Full width, with a fixed height of 400 dp converted to pixels for this device.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				GeneralUtil.dip2px(context, 400));

		ll_calendar.setLayoutParams(params);

		List<CaldroidBean> visadatelist = new ArrayList<CaldroidBean>();

		DateTime datenow = DateTime.today(TimeZone.getDefault());
		datenow.plusDays(1);
		DateTime datenextyear = datenow.plus(1, 0, 0, 0, 0, 0, 0, null);

		// Trace: the day is advanced before it is stored, so the first entry is the day after
		// today. The loop tests the previous day against the same date next year, so its last pass
		// adds the day after that date.
		DateTime datetmp = datenow;

		// One price string is shared by every generated day.
		String price=visa.getSell_price();

		CaldroidBean cb;
		
		HashMap<String, ArrayList<CaldroidBean>> monthCruiseMap = new HashMap<String, ArrayList<CaldroidBean>>();
		
			while (datetmp.lteq(datenextyear)) {
				datetmp=datetmp.plusDays(1);

				String ymdStr=datetmp.toString();
				
				// A midnight time is appended to the date text to build the DateTime, which relies
				// on ymdStr holding only the date part.
				cb = new CaldroidBean(new DateTime(ymdStr+" 00:00:00.000000000"), price);
				
				
				String ym = getYM(ymdStr);
				// Each month key collects the same CaldroidBean objects that also go into
				// visadatelist, so the map and the list share instances.
				ArrayList<CaldroidBean> cruiseS = monthCruiseMap.get(ym);
				if (cruiseS == null) {
					cruiseS = new ArrayList<CaldroidBean>();
					cruiseS.add(cb);
					monthCruiseMap.put(ym, cruiseS);
				}else {
					cruiseS.add(cb);
					monthCruiseMap.put(ym, cruiseS);
				}
				
				visadatelist.add(cb);
			}
		 
		// Sorting puts the earliest day first, and the month and year chosen below depend on that
		// order.
		Collections.sort(visadatelist);

		caldroidFragment = new CaldroidFragment(visadatelist, false, monthCruiseMap);
		
		// On recreation the saved calendar state is used instead of the month, year and swipe
		// arguments, which are set only on a first start.
		if (savedInstanceState != null) {
		    caldroidFragment.restoreStatesFromKey(savedInstanceState,
		            "CALDROID_SAVED_STATE");
		} 
		else {
		    Bundle args = new Bundle();
		    Calendar cal = Calendar.getInstance();
		    // Calendar.MONTH counts from zero, so one is added to give a 1-based month, which is
		    // used when the list is empty.
		    int month = cal.get(Calendar.MONTH)+1;
		    int year = cal.get(Calendar.YEAR);
		    if (visadatelist.size() > 0) {
		    	 //List为大于等于2个时候，Collections.sort(list)转化为从小到大的排序
		    	month = visadatelist.get(0).getDatetime().getMonth();
		    	year = visadatelist.get(0).getDatetime().getYear();
		    }
		    args.putInt("month", month);
		    args.putInt("year", year);
		    args.putBoolean("enableSwipe", true);
		    args.putBoolean("sixWeeksInCalendar", false);
		    caldroidFragment.setArguments(args);
		}
		
		FragmentTransaction transaction = getSupportFragmentManager()
		    .beginTransaction();
		// The calendar goes into the ll_calendar container, and any fragment already attached
		// there is dropped.
		transaction.replace(R.id.ll_calendar, caldroidFragment);
		transaction.commitAllowingStateLoss();
		 

		final CaldroidListener listener = new CaldroidListener() {
			
		    @Override
		    public void onSelectDate(Date date, View view) {
		    	// Sent on as epoch milliseconds under "outdate".
		    	Long datetime = date.getTime();

		    	TextView tv_price = (TextView) view.findViewById(R.id.price_tv);
		    	// The price is read back from the tapped cell's price_tv with the currency sign
		    	// removed. A cell without a price text leads to the toast instead of the order
		    	// page.
		    	String price=tv_price.getText().toString().trim().replace("￥", "");
		    	
		    	if (GeneralUtil.strNotNull(price)) {
		    		Intent intent=new Intent();
		    		intent.setClass(context, OrderDetailActivity.class);
		    		
		    		Bundle bundle=new Bundle();
		    		bundle.putLong("outdate", datetime);
		    		bundle.putSerializable("data", visa);
		    		intent.putExtras(bundle);
			    	
					startActivity(intent);
				}else {
					Toast.makeText(context, "请选择有价格的日期！", Toast.LENGTH_SHORT).show();
				}
		        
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
	
}
