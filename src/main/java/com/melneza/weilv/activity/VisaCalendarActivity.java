/*
 * Shows a month calendar of departure dates for one visa product, with every date priced at the
 * product's sell price, and opens the order screen for a tapped date. onCreate reads the VisaBean
 * passed as the visa extra and shows a loading dialog. An AsyncTask whose background step returns
 * at once then calls initCaldroid, which builds the date list from the product's lead time, groups
 * it by month and installs a CaldroidFragment. The handler closes the loading dialog one second
 * after the calendar is set up, and calendar state is saved and restored under one shared key.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.melneza.touris.widget.loading.LoadingDialog;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VisaCalendarActivity extends FragmentActivity{
	private LinearLayout ll_calendar;
	private CaldroidFragment caldroidFragment;
	private Context context;
	private int mScreenWidth;// 屏幕的宽
	private int mScreenHeight;// 屏幕的高
	private String usergroup,city_id;;
	private LinearLayout ll_back;
	private TextView tv_title;
	private VisaBean visa;
	private LoadingDialog loadingDialog;
	final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSSSS");
	/**
	 * Kept from onCreate so that initCaldroid, which runs later, can choose between restoring
	 * fragment state and setting fresh month arguments.
	 */
	private Bundle savedInstanceState;
	
	/**
	 * Any message closes the loading dialog; initCaldroid sends one with a one-second delay.
	 */
	Handler handler=new Handler(){		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			loadingDialog.dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		initView();
		initData();
		initListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (caldroidFragment != null) {
			// This key must match the one passed to restoreStatesFromKey in initCaldroid.
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}

	private void initView() {
		setContentView(R.layout.cruise_calendar_act);
		ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);

	}

	private void initData() {
		loadingDialog= new LoadingDialog(this);		
		loadingDialog.show();
		context = getApplicationContext();
		tv_title.setText("团期");
		// The launching intent must carry a VisaBean under visa; its book date and sell price
		// drive the whole calendar.
		visa = (VisaBean) getIntent().getExtras().get("visa");
		usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
		// 获取、设置屏幕的宽与高
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
		city_id=(String) SharedPreferencesUtils.getParam(context, "city_id", "");
		
        myTask = new MyTask();
		myTask.execute("");
		
	}
	MyTask myTask;
	/**
	 * Its background step returns null straight away, so its only effect is that onPostExecute
	 * runs initCaldroid on the main thread after onCreate has returned.
	 */
	public class MyTask extends AsyncTask<String,Integer,String>
	{    
		
		@Override
		protected String doInBackground(String... params) {
		return null;
		}

		// 日历的界面和Fragment只能在主线程建
		@Override
		protected void onPostExecute(String result) {
		initCaldroid();
		}
		
		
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
	 * Cuts a date string to its year-month prefix, which serves as the month key: "yyyy-MM-dd"
	 * gives "yyyy-MM". Null, empty, or strings of nine characters or fewer yield null.
	 */
	private String getYM(String ymd){
		if(TextUtils.isEmpty(ymd) || ymd.length() <= 9){
			return null;
		}
		return ymd.substring(0, 7);
	}
	
	/**
	 * 初始化CaldroidFragment
	 */
	private void initCaldroid(){
		
		// 日历区域宽度占满，高度设为400dp
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, GeneralUtil.dip2px(context, 400.0F));

		ll_calendar.setLayoutParams(linearParams);
		List<CaldroidBean> visadatelist = new ArrayList<CaldroidBean>();
		
		// Keeps the last non-empty digit run of the lead time, for example "3天" gives "3". Parsing
		// below uses only those digits.
		Pattern p = Pattern.compile("\\d*");  
        Matcher m = p.matcher(visa.getBook_date());  
		String book_date_str = "";
		if (m != null) {    				       
		     while (m.find()) {    				    	  
		         if (!"".equals(m.group())) {
		        	 book_date_str = m.group();
		         }    				       
		     }    				   
		}
		// With no digits in the book date, book_date stays 0 and no lead time is added.
		int book_date = 0;
		if(GeneralUtil.strNotNull(book_date_str)) {
			book_date = Integer.parseInt(book_date_str);
		}
		 DateTime datenow = DateTime.today(TimeZone.getDefault());
		 
		 //预定提前期
		if(book_date > 0)
			datenow = datenow.plusDays(book_date);
		//至少预定日期
		datenow.plusDays(1);
		//最远预定一年后
		DateTime datenextyear = datenow.plus(1, 0, 0, 0, 0, 0, 0, null);
	   // Worked case: a lead time of 3 sets datenow three days from today, and the loop first
	   // advances one more day, so the earliest date offered is four days from today. With no lead
	   // time, the earliest date is tomorrow.
	   DateTime datetmp = datenow;
	   String price = visa.getSell_price();
	   	HashMap<String, ArrayList<CaldroidBean>> monthCruiseMap = new HashMap<String, ArrayList<CaldroidBean>>();
		   		// Each pass steps one day and adds a bean with the product price to both the flat
		   		// list and its month's bucket. The loop stops after adding the first date past
		   		// datenextyear.
		   		do{
		   			datetmp = datetmp.plusDays(1);
		   			String ymdStr = datetmp.toString();
		   			String ym = getYM(ymdStr);
		   			ArrayList<CaldroidBean> cruiseS = monthCruiseMap.get(ym);
		   			CaldroidBean cb = new CaldroidBean(new DateTime(ymdStr+" 00:00:00.000000000"), price);
		   			if(cruiseS == null){
		   				cruiseS = new ArrayList<CaldroidBean>();
		   				cruiseS.add(cb);
		   				monthCruiseMap.put(ym, cruiseS);
		   			}else{
		   				cruiseS.add(cb);
		   				monthCruiseMap.put(ym, cruiseS);
		   			}
		   			visadatelist.add(cb);
		   		}while(datetmp.lteq(datenextyear));
		  
		   	// Sorted in CaldroidBean's natural order before being handed to the fragment together
		   	// with the month buckets.
		   	Collections.sort(visadatelist);
		  caldroidFragment = new CaldroidFragment(visadatelist, false, monthCruiseMap);
		  // On recreation the fragment restores the state saved in onSaveInstanceState; only a
		  // fresh start sets month, year and display options.
		  if (savedInstanceState != null) {
			  caldroidFragment.restoreStatesFromKey(savedInstanceState,
			            "CALDROID_SAVED_STATE");
			    } else {
			      Bundle args = new Bundle();
			      Calendar cal = Calendar.getInstance();
			      // Calendar.MONTH is 0-based, and +1 matches DateTime.getMonth's 1–12 range. Month
			      // and year are those of the first bookable date.
			      int M = cal.get(Calendar.MONTH) + 1;
			      int Y = cal.get(Calendar.YEAR);
			      if(visadatelist.size() > 0) {
			      	M = visadatelist.get(0).getDatetime().getMonth();
			      	Y = visadatelist.get(0).getDatetime().getYear();
			      }
			      args.putInt("month", M);
			      args.putInt("year", Y);
			      args.putBoolean("enableSwipe", false);
			      args.putBoolean("sixWeeksInCalendar", false);
			      caldroidFragment.setArguments(args);
			    }
			    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			    t.replace(R.id.ll_calendar, caldroidFragment);
			    // initCaldroid runs from an asynchronous callback, possibly after the activity's
			    // state was saved, when a plain commit would throw.
			    t.commitAllowingStateLoss();
			    final CaldroidListener listener = new CaldroidListener() {

			        @Override
			        public void onSelectDate(Date date, View view) {
			        	Long datetime = date.getTime();
			        	// The price comes from the tapped cell's price_tv, minus the ￥ sign. Only
			        	// a cell showing a price opens the order screen, passing the date in epoch
			        	// milliseconds, the visa product, and the store_id forwarded from this
			        	// screen's intent.
			        	TextView tv_price = (TextView)view.findViewById(R.id.price_tv);
			        	
			        	String price = tv_price.getText().toString().trim().replace("￥", "");
			        	if(GeneralUtil.strNotNull(price)){
			        		Intent intent = new Intent();
							intent.setClass(context,
									OrderDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putLong("outdate", datetime);
							bundle.putSerializable("data", visa);
							intent.putExtras(bundle);
							intent.putExtra("store_id", getIntent().getStringExtra("store_id"));
							startActivity(intent);
			        	}else{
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
			    
			    // Closes the loading dialog shown in initData one second after the fragment is
			    // committed.
			    handler.sendEmptyMessageDelayed(0, 1000); 
	}

}
