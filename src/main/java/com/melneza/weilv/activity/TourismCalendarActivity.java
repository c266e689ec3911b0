/*
 * Shows a tour's departure dates on a Caldroid month calendar and opens the order screen for a
 * tapped date. onCreate runs initView, then initData, which reads the tour bean and the "lastest"
 * string from the intent before initCaldroid builds the date list, so the views and extras must be
 * in place before the calendar is made. getTourismCaldroid merges dates generated from a repeating
 * day or week timetable with dates listed in a custom JSON timetable. It keeps only those on or
 * after the start of the "lastest" day. The static helpers expand, sort and de-duplicate those
 * dates, and the listener later matches a tapped date back to this list by milliseconds.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourismCalendarActivity extends BaseActivity {
	/**
	 * Kept from onCreate because initCaldroid runs later and must know whether to restore the
	 * fragment's saved state or give it fresh month arguments.
	 */
	private Bundle savedInstanceState;
	private TextView tv_title;
	private LinearLayout ll_back;
	private LinearLayout ll_calendar;
	private TourismBean tourism;
	DateTime begintime;
	DateTime endtime;
	private String usergroup;// 用户等级
	private CaldroidFragment caldroidFragment;
	private int mScreenWidth;
	private int mScreenHeight;
	private String city_id;
	private String lastest;
	private Context context;
	/**
	 * Built by initCaldroid and read again by the date listener to find the members count and
	 * child price for the tapped day.
	 */
	List<CaldroidBean> tourismcalendarlist;
	final SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSSSSSSSS");

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.savedInstanceState = arg0;
		initView();
		initData();
		initListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (caldroidFragment != null) {
			// The key must equal the one passed to restoreStatesFromKey in initCaldroid, or the
			// saved calendar state is not found after the activity is recreated.
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}

	private void initView() {
		setContentView(R.layout.cruise_calendar_act);
		ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
	}

	private void initData() {
		context = this.getApplicationContext();
		tv_title.setText("团期");
		// Both extras are read without null checks, so the launching intent must carry extras with
		// a TourismBean under "tourism".
		tourism = ((TourismBean) getIntent().getExtras().get("tourism"));
		lastest = ((String) getIntent().getExtras().get("lastest"));

		usergroup = (String) SharedPreferencesUtils.getParam(context,
				"usergroup", "member");

		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
		city_id = (String) SharedPreferencesUtils.getParam(context, "city_id",
				"");
		initCaldroid();
	}

	private void initListeners() {
		// ..........设置监听...........
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TourismCalendarActivity.this.finish();
			}
		});
	}

	private void initCaldroid() {
		// 设置完之后重新给控件进行宽高的设置
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				GeneralUtil.dip2px(context, 400));
		ll_calendar.setLayoutParams(params);
		// Keys are "yyyy-MM" strings from getYM, and each value collects every departure of that
		// month.
		HashMap<String, ArrayList<CaldroidBean>> monthCruiseMap = new HashMap<String, ArrayList<CaldroidBean>>();
		tourismcalendarlist = new ArrayList<CaldroidBean>();

		// Without a "lastest" value the list stays empty, and the calendar opens on the current
		// month with no departures.
		if (GeneralUtil.strNotNull(lastest)) {
			tourismcalendarlist = getTourismCaldroid();
			for (CaldroidBean cbean : tourismcalendarlist) {
				//如果同一个月有不止一个团期的话，就不能直接覆盖了，应该是更新，否则只有最后一个日历可以点击
				String ymdStr = cbean.getDatetime().toString();
				// For example, a date string starting "2015-07-04" gives the key "2015-07".
				String ym = getYM(ymdStr);
				ArrayList<CaldroidBean> cruiseS = monthCruiseMap.get(ym);
				CaldroidBean cb 
				= new CaldroidBean(cbean.getDatetime(), cbean.getPrice());
				
				if(cruiseS == null){
					cruiseS= new ArrayList<CaldroidBean>();
					cruiseS.add(cb);
					monthCruiseMap.put(ym,cruiseS);
				}else{
					cruiseS.add(cb);
					monthCruiseMap.put(ym,cruiseS);
				}
			}
			//日期排序
			Collections.sort(tourismcalendarlist);
		}
		caldroidFragment = new CaldroidFragment(tourismcalendarlist, false,
				monthCruiseMap);

		if (savedInstanceState != null) {
			// Restore states from bundle
			caldroidFragment.restoreStatesFromKey(savedInstanceState,
					"CALDROID_SAVED_STATE");
		} else {
			// Setup arguments
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH is zero-based; adding 1 matches date4j's 1 to 12 months. With
			// departures, the calendar opens on the month of the first one.
			int M = cal.get(Calendar.MONTH)+1;
			int Y = cal.get(Calendar.YEAR);
			// Because the list is sorted, element 0 is the earliest departure; a first departure
			// on 2015-08-03 opens the calendar on month 8 of 2015.
			if (tourismcalendarlist.size()>0) {
				M = tourismcalendarlist.get(0).getDatetime().getMonth();
				Y = tourismcalendarlist.get(0).getDatetime().getYear();
			}
			args.putInt("month", M);
			args.putInt("year", Y);

			args.putBoolean("enableSwipe", true);
			args.putBoolean("sixWeeksInCalendar", false);
			caldroidFragment.setArguments(args);
		}

		FragmentTransaction t = getSupportFragmentManager()
				.beginTransaction();
		t.replace(R.id.ll_calendar, caldroidFragment);
		// Allows the commit even if the activity state was already saved, at the cost of this
		// transaction not being kept on a later restore.
		t.commitAllowingStateLoss();

		// Setup listener
		final CaldroidListener listener = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {
				// A bean only counts as the tapped day when its milliseconds in the default zone
				// equal this value exactly.
				Long datetime = date.getTime();
				int members = 0;
				TextView tv_price = (TextView) view
						.findViewById(R.id.price_tv);
				// The cell's displayed price, minus the currency sign, becomes the adult price; an
				// empty result means the day has no bookable price and ends in the toast below.
				String price = tv_price.getText().toString().trim()
						.replace("￥", "");
				String childprice = price;

				// When no bean matches, or the matching bean has zero members, members stays 0 and
				// the child price falls back to the adult price. If several beans match the same
				// instant, the last one with non-zero members wins.
				for (CaldroidBean cb : tourismcalendarlist) {
					Long temp = cb.getDatetime().getMilliseconds(TimeZone.getDefault());
					if (temp.longValue() == datetime.longValue()) {
						if (cb.getMembers() != 0) {//如果是不限量的，这个值就是0
							members = cb.getMembers();
							childprice = cb.getChildprice();
						}
					}
				}
				
				if (GeneralUtil.strNotNull(price)) {
					Intent intent = new Intent();
					intent.setClass(context, OrderDetailActivity.class);
					Bundle bundle = new Bundle();
					// 封装需要帮传递的数据
					bundle.putLong("outdate", datetime);
					// The shared tour bean is updated in place with the chosen prices before it is
					// serialized into the bundle.
					tourism.setAdult_price(price);
					tourism.setChild_price(childprice);
					bundle.putSerializable("data", tourism);
					bundle.putString("price", price);
					bundle.putInt("members", members);
					intent.putExtras(bundle);
					// Passes along the store id that this activity was itself started with.
					intent.putExtra("store_id", getIntent().getStringExtra("store_id"));
					startActivity(intent);
				} else {
					Toast.makeText(context, "请选择有价格的日期！", Toast.LENGTH_SHORT)
							.show();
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

	private List<CaldroidBean> getTourismCaldroid() {
		DateTime.today(TimeZone.getDefault());
		
		List<CaldroidBean> cbl = new ArrayList<CaldroidBean>();
		List<DateTime> resultlist = new ArrayList<DateTime>();
		List<DateTime> resultlistweek = new ArrayList<DateTime>();
		List<DateTime> resultlistday = new ArrayList<DateTime>();
		
		DateTime tempbegin;
		
		// The stored value is run through DateUtil.SecondToDate, and the result is parsed below as
		// the loop start when the timetable gives no start of its own.
		String starttime = tourism.getJs_datetime();
		starttime = DateUtil.SecondToDate(Long.parseLong(starttime));

		String day = new StringBuilder(String.valueOf(tourism.getB_day())).toString();
		String hour = new StringBuilder(String.valueOf(tourism.getB_hour())).toString();
		String minute = new StringBuilder(String.valueOf(tourism.getB_minute())).toString();
		String rangetime = tourism.getTimetable_range();
		String loopway = tourism.getTimetable();
		String customtimes = tourism.getTimetable_custom();

		// Date.parse throws IllegalArgumentException for text it cannot read, so "lastest" must be
		// in a form it accepts.
		long datetemp = Date.parse(lastest);
		DateTime begintime_now 
		= DateTime.forInstant(datetemp, TimeZone.getDefault());
		
		if (GeneralUtil.strNotNull(loopway)) {
			// 循时间表处理
			String looptype = "";
			String loopvalue = "";
			String loopstart = "";
			try {
				// If the JSON is malformed, the loop type stays empty, so neither the week nor the
				// day branch runs and no loop dates are produced; custom dates are still
				// processed.
				JSONObject loopjson = new JSONObject(loopway);
				looptype = (String) loopjson.opt("type");
				// 循环类型day/week,value循环的周期，start循环的普通时间
				loopvalue = loopjson.optString("value");
				loopstart = (String) loopjson.opt("start");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (rangetime.contains("latest")) {
				rangetime.replace("latest ", "")
						.replace(" days", "");
			}

			DateTime begintime_start = new DateTime(starttime);
			// Rebuilding the value from its millisecond instant in the default zone makes it
			// through forInstant, the same way the other dates compared here are made.
			long ms = begintime_start.getMilliseconds(TimeZone.getDefault());
			begintime_start = DateTime.forInstant(ms, TimeZone.getDefault());
			DateTime begintime_loop;
			
			if (GeneralUtil.strNotNull(loopstart)) {
				// 只有日期时补全时间部分
				if (loopstart.length()<20) {
					// For example, "2015-07-01" becomes "2015-07-01 00:00:00.000000000", which is
					// midnight of that day.
					loopstart +=" 00:00:00.000000000";
				}
				begintime_loop = new DateTime(loopstart);
			}else{
				begintime_loop = begintime_start;
			}

			// Null means the range gives no end after the loop start, and then no loop dates are
			// generated.
			DateTime endtime_loop = getEndDateTime(begintime_loop, rangetime);//方案截止时间
			
			if (endtime_loop != null) {
				if ("week".equals(looptype)) {
					resultlistweek = getLoopByWeekDateList(begintime_loop,
							endtime_loop, loopvalue);
					Collections.sort(resultlistweek);
				} else if ("day".equals(looptype)) {
					resultlistday = getLoopByDayDateList(begintime_loop,
							endtime_loop, loopvalue);
					Collections.sort(resultlistday);
				}
			}
			
			// Week and day results are merged, then sorted and de-duplicated together.
			resultlist.addAll(resultlistweek);
			resultlist.addAll(resultlistday);

			//去重并根据日期排序
			resultlist = dateListSortDelRepeat(resultlist);
			
			// The cutoff is the start of that day: 14:30 becomes 00:00 the same day. Only loop
			// dates at or after that instant are kept.
			tempbegin = begintime_now.getStartOfDay();
			for (DateTime dt : resultlist) {
				if (tempbegin.lteq(dt)) {
					// Every kept loop date carries the tour's adult price and the timetable_people
					// count, which must parse as an integer.
					cbl.add(new CaldroidBean(dt,tourism.getAdult_price(),Integer.parseInt(tourism.getTimetable_people())));
				}
			}

		}
		
		if (GeneralUtil.strNotNull(customtimes)) {
			JSONArray jsonaray;
			try {
				// Custom dates use the same start-of-day cutoff as loop dates.
				tempbegin = begintime_now.getStartOfDay();
				jsonaray = new JSONArray(customtimes);
				for (int i = 0; i < jsonaray.length(); i++) {
					JSONObject obj = jsonaray.getJSONObject(i);
					String time1 = (String) obj.opt("date_time");
					String adultprice = (String) obj.opt("adult");
					String childprice = (String) obj.opt("child");
					String members = (String)obj.opt("members");
					DateTime date = new DateTime(time1);
					long ms = date.getMilliseconds(TimeZone.getDefault());
					// Same millisecond round trip as for the loop start, so custom and loop dates
					// are built alike.
					date = DateTime.forInstant(ms, TimeZone.getDefault());
					if (tempbegin.lteq(date)) {
						if (!"0".equals(members)) {
							cbl.add(new CaldroidBean(date,adultprice,childprice,
									Integer.parseInt(members)));
						} else {// 0表示不限制，不限制用""表示
							cbl.add(new CaldroidBean(date,"","",Integer.parseInt(members)));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return cbl;
	}

	// 比较两个日期的大小，返回较晚的那一天
	private DateTime lastDate(DateTime dt1, DateTime dt2) {
		// When the dates are equal, dt2 is returned.
		return dt1.lteq(dt2) ? dt2 : dt1;
	}

	/**
	 * 日期排序并去重
	 * 
	 * @param list
	 * @return
	 */
	private List<DateTime> dateListSortDelRepeat(List<DateTime> list) {
		DateTime.now(TimeZone.getDefault());
		// Sorting first lets the set keep the first of each group of equal dates while the output
		// stays ascending; for example, [Jul 8, Jul 1, Jul 8] gives [Jul 1, Jul 8].
		Collections.sort(list);

		Set<DateTime> set = new HashSet<DateTime>();
		List<DateTime> newList = new ArrayList<DateTime>();
		for (Iterator<DateTime> iter = list.iterator(); iter.hasNext();) {
			DateTime element = iter.next();
			if (set.add(element)) {// 去重
				newList.add(element);
			}
		}
		return newList;
	}

	/**
	 * 按天类型的循环
	 * 
	 * @param dtbegin
	 *            开始时间
	 * @param dtend
	 *            结束时间
	 * @param v
	 *            循环周期
	 * @return
	 */
	private static List<DateTime> getLoopByDayDateList(DateTime dtbegin,
			DateTime dtend, String v) {
		List<DateTime> dtlist = new ArrayList<DateTime>();
		// Counting starts at midnight of the begin day, whatever its time of day.
		long ms = dtbegin.getStartOfDay().getMilliseconds(
				TimeZone.getDefault());
		DateTime dtb = DateTime.forInstant(ms, TimeZone.getDefault());
		DateUtil.getDayByMs(ms);
		// 获取数值
		int day = Integer.parseInt(v);
		DateTime temp = dtb;
		while (temp.lteq(dtend)) {
			dtlist.add(temp);
			temp = temp.plusDays(day);
		}
		return dtlist;
	}

	/**
	 * 按星期类型的循环
	 * 
	 * @param dtbegin
	 *            开始时间
	 * @param dtend
	 *            结束时间
	 * @param v
	 *            循环周期
	 * @return
	 */
	private static List<DateTime> getLoopByWeekDateList(DateTime dtbegin,
			DateTime dtend, String v) {
		List<DateTime> dtlist = new ArrayList<DateTime>();
		long ms = dtbegin.getStartOfDay().getMilliseconds(
				TimeZone.getDefault());
		List<Date> dtnowlist = new ArrayList<Date>();
        // Each listed value i is passed to DateUtil.getDayThisWeek as i+1, together with the begin
        // day's midnight, giving one starting date per value.
        for (int i : getValues(v)) {
        	dtnowlist.add(DateUtil.getDayThisWeek(ms, i+1));
        }
		
		for (Date d : dtnowlist) {
			DateTime temp = DateTime.forInstant(d.getTime(),
					TimeZone.getDefault());
			// Each starting date repeats every 7 days up to and including the end, so dates from
			// different values come out interleaved and the caller sorts them.
			while (temp.lteq(dtend)) {
				dtlist.add(temp);
				temp = temp.plusDays(7);
			}
		}
		return dtlist;
	}

	public static List<Integer> getValues(String str) {
        List<Integer> valuelist = new ArrayList<Integer>();
        // Empty pieces are skipped, so "1,3," gives [1, 3] and an empty string gives an empty
        // list; any other non-numeric piece throws NumberFormatException.
        String[] values = str.split(",");
        for (String s: values) {
            if (!s.isEmpty()) {
                valuelist.add(Integer.parseInt(s));
            }
        }
        return valuelist;
    }
	
	/**
	 * 根据循环时间表的范围来获得本循环表时间结束时间
	 * 
	 * @param starttime 周期开始时间
	 * @param range
	 *            "latest 2 days" "2015-07-01_2015-08-31"
	 * @return 返回结束时间 结束时间不晚于开始时间时返回null
	 */
	private static DateTime getEndDateTime(DateTime starttime, String range) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSSSSSSSS");
		DateTime endtime = null;
		if (range.contains("latest ")) {
			// For example, "latest 3 days" gives 3, so the end is the start plus 2 days: a loop
			// starting 2015-07-01 ends 2015-07-03.
			String lengthstr = range.replace("latest ", "")
					.replace(" days", "").trim();
			endtime = DateTime.forInstant(
					starttime.plusDays(Integer.parseInt(lengthstr) - 1) // -1因为当前这一天也包含其中
							.getMilliseconds(TimeZone.getDefault()),
					TimeZone.getDefault());
		} else if (range.contains("_")) {
			String[] bestrs = range.split("_");
			new DateTime(bestrs[0] + " 00:00:00.000000000");
			endtime = new DateTime(bestrs[1] + " 00:00:00.000000000");
			try {
				// On success, the formatter result replaces the DateTime built just above; if
				// parsing fails, that earlier value remains. For example, "2015-07-01_2015-08-31"
				// ends at 2015-08-31 00:00.
				endtime = DateTime.forInstant(formatter.parse(bestrs[1]+" 00:00:00.000000000")
						.getTime(), TimeZone.getDefault());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// An end on or before the start counts as no valid range.
		if (endtime != null && endtime.lteq(starttime)) {
			endtime = null;
		}
		return endtime;
	}

	private String getYM(String ymd){
		// Returns the first seven characters, the "yyyy-MM" part, only for strings longer than
		// nine characters; shorter or empty input gives null.
		return !TextUtils.isEmpty(ymd)&&ymd.length()>9?ymd.substring(0,7):null;
	}
}
