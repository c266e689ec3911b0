/*
 * Shows a one-year price calendar for the ticket product passed in the intent, and opens the order
 * screen when the user taps a day that has a price. initData posts a request covering today to 365
 * days later. postJsonString's callback stores the response body in the shared jsonresult field
 * and signals contacthandler. The handler parses the body, may drop the first entry, and passes
 * the calendar beans to initCaldroid. initCaldroid groups dates by year-month, builds the
 * CaldroidFragment, either restores saved state or sets the opening month, and installs the tap
 * listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.roomorama.caldroid.CaldroidBean;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.TicketGoodsBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.Header;

/**
 * 门票日历价格
 */
public class TicketCalendarActivity extends BaseActivity {

    /**
     * Message code for a successful price-list response; postJsonString signals a failure with
     * REQUEST_GET_TICKET+1, which contacthandler handles separately.
     */
    private static final int REQUEST_GET_TICKET=100;
    final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSSSS");// 格式化时间
    /**
     * Kept from onCreate because initCaldroid runs later, after the response arrives, and must
     * decide between restoring saved calendar state and building fresh arguments.
     */
    private Bundle savedInstanceState;
    // Calendar fragment
    private CaldroidFragment caldroidFragment;
    private Context context;
    private LinearLayout ll_calendar;
    private TextView tv_title;
    private LinearLayout ll_back;
    private Dialog progressDialog;


    /**
     * Latest response body, written on the HTTP callback and read by contacthandler when the
     * matching message is handled; the message itself carries no data.
     */
    private String jsonresult="";
    private String city_id;

    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Product read from the "ticketgoods" extra; its goods id keys the request, and its sell price
     * is overwritten with the tapped day's price before it is passed on.
     */
    private TicketGoodsBean ticketgoods;
    private String usergroup;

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
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }

    private void initView() {
        setContentView(R.layout.cruise_calendar_act);
        ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
        tv_title= (TextView)findViewById(R.id.tv_title);
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
    }
    private void initData() {
        context=getApplicationContext();
        tv_title.setText("团期");
        progressDialog=new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progressbar_wait);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("奋力加载中...");
        // The activity needs a serializable TicketGoodsBean under the "ticketgoods" extra; the
        // request below reads its goods id right away.
        ticketgoods=(TicketGoodsBean)getIntent().getExtras().get("ticketgoods");

        usergroup= (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric); // 获取屏幕宽高
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;

        city_id=(String)SharedPreferencesUtils.getParam(context,"city_id","");

        // The request window is today plus 365 days in the device's default time zone, so a
        // leap-year span ends one calendar day short of a full year.
        DateTime datetoday= DateTime.today(TimeZone.getDefault());
        DateTime datenextyear=datetoday.plusDays(365);// 加一年
        RequestParams params=new RequestParams();
        params.put("goodid",ticketgoods.getGoods_id());
        params.put("starttime", datetoday.toString());
        params.put("endtime", datenextyear.toString());

        // Shows the progress dialog; the result comes back asynchronously through contacthandler
        // with code REQUEST_GET_TICKET.
        postJsonString("https://www.melneza.com/api/ticketAppApi/getGoodPriceList",REQUEST_GET_TICKET,params);
    }
    private void initListeners() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Runs parsing and UI work on the main thread for the codes sent by postJsonString's
     * callbacks.
     */
    private Handler contacthandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_GET_TICKET:
                    List<TicketGoodsBean> ticketrili=JsonUtil.jsonToTicketRiLiList(jsonresult);
                    // Only the first entry is checked: if its ahead_hour time is at or before the
                    // current time, it is removed; later entries are kept as they are.
                    if(ticketrili.size()>0){
                        DateTime datenow=DateTime.now(TimeZone.getDefault());
                        DateTime datefirst=new DateTime(ticketrili.get(0).getAhead_hour());
                        if(datefirst.lteq(datenow)){
                            ticketrili.remove(0);
                        }
                    }
                    // Collects each remaining bean's calendar bean in response order; initCaldroid
                    // sorts this list itself.
                    List<CaldroidBean> cnlist=new ArrayList<CaldroidBean>();
                    for(TicketGoodsBean tgb :ticketrili){
                        cnlist.add(tgb.getTicketcaldroid());
                    }
                    initCaldroid(cnlist);
                    break;
                // Failure code from postJsonString: only a toast is shown and no calendar is
                // built.
                case REQUEST_GET_TICKET+1:
                    Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * 获取ymd 字符串中 年-月
     * */
    private String getYM(String ymd){
        // Takes the first seven characters, so a "yyyy-MM-dd..." string yields "yyyy-MM"; null or
        // strings under ten characters return null, and their prices then group under the null map
        // key.
        if (!TextUtils.isEmpty(ymd) && ymd.length() > 9){
            return  ymd.substring(0, 7);
        }else{
            return null;
        }
    }

    /**
     * Setup caldroid
     * 显示的日期标题，及价格的处理
     */
    private void initCaldroid(List<CaldroidBean> ticketdatelist) {
        // Fixes the calendar container at 400dp high, converted to pixels for the screen density.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams. MATCH_PARENT,GeneralUtil.dip2px(context,400));
        ll_calendar.setLayoutParams(params);

        // Maps each "yyyy-MM" key from getYM to every priced day in that month, so all of a
        // month's prices end up in one list.
        HashMap<String, ArrayList<CaldroidBean>> monthCruiseMap = new HashMap<String, ArrayList<CaldroidBean>>();
        for (CaldroidBean cbean : ticketdatelist) {
            String ymdStr = cbean.getDatetime().toString();
            String ym = getYM(ymdStr);
            ArrayList<CaldroidBean> cruiseS = monthCruiseMap.get(ym);
            // The map holds fresh beans built from each date and price, so it and the list given
            // to the fragment hold separate objects.
            CaldroidBean cb=new CaldroidBean(cbean.getDatetime(),cbean.getPrice());
            if (cruiseS == null) {
                cruiseS = new ArrayList<CaldroidBean>();
                cruiseS.add(cb);
                monthCruiseMap.put(ym, cruiseS);
            }else{
                cruiseS.add(cb);
                monthCruiseMap.put(ym, cruiseS);
            }
        }
        // Sorting happens after grouping and uses CaldroidBean's natural order; afterwards the
        // first element decides the month the calendar opens on.
        Collections.sort(ticketdatelist);
        caldroidFragment = new CaldroidFragment(ticketdatelist,false,monthCruiseMap);
        if (savedInstanceState != null) {
            // On recreation, the fragment's saved state is restored from the key used in
            // onSaveInstanceState, and no new arguments are set.
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so +1 gives 1–12, the same range as date4j's getMonth
            // used below when prices exist.
            int month_current=cal.get(Calendar.MONTH)+1;
            int year_current=cal.get(Calendar.YEAR);
            if(ticketdatelist.size()>0){
                // The calendar opens on the month (and year) of the earliest priced date, not the
                // current month.
                month_current=ticketdatelist.get(0).getDatetime().getMonth();
                year_current=ticketdatelist.get(0).getDatetime().getYear();
            }
            args.putInt("month", month_current);
            args.putInt("year", year_current);
            args.putBoolean("enableSwipe", false);
            args.putBoolean("sixWeeksInCalendar",false);
            caldroidFragment.setArguments(args);
        }

        FragmentTransaction t = getSupportFragmentManager()
                .beginTransaction();
        t.replace(R.id.ll_calendar, caldroidFragment);
        // This runs from a network callback that can arrive after the activity's state is saved; a
        // plain commit would throw then, while this one goes through.
        t.commitAllowingStateLoss();

        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                // The price is read back from the tapped cell's text with the "￥" sign removed; if
                // the result is empty, the day has no price and only a toast is shown.
                TextView tv_price=(TextView) view.findViewById(R.id.price_tv);
                String price=tv_price.getText().toString().trim().replace("￥","");
                if(GeneralUtil.strNotNull(price)){
                    ticketgoods.setSell_price(price);
                    // The order screen gets the date as epoch milliseconds under "outdate" and the
                    // product, now carrying the tapped day's price, under "data".
                    Long datetime=date.getTime();
                    Intent intent=new Intent();
                    intent.setClass(context,OrderDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putLong("outdate",datetime);
                    bundle.putSerializable("data", ticketgoods);
                    intent.putExtras(bundle);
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
        // Setup Caldroid
        caldroidFragment.setCaldroidListener(listener);
    }

    /**
     * Posts params and reports through contacthandler: reqcode for a non-null body and reqcode+1
     * for a failure. onFinish dismisses the dialog in both cases. A success with a null body sends
     * no message, so no calendar is drawn.
     */
    private void postJsonString(String urlpath, final int reqcode, RequestParams params) {
        progressDialog.show();
        String urlstring=urlpath;

        try {
            HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
                    if (responseBody != null){
                        try {
                            // UTF-8 is always available in Java, so this decoding does not fail;
                            // the handler then reads this value.
                            jsonresult = new String(responseBody, "UTF-8");

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        contacthandler.sendEmptyMessage(reqcode);
                    }
                }
                // 当请求失败时候
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
                    String arg0String="";
                    try {
                        if (responseBody != null) {
                            arg0String= new String(responseBody, "UTF-8");
                        }

                        // Sent whether or not a body came with the failure; the decoded body is
                        // not passed on.
                        contacthandler.sendEmptyMessage(reqcode+1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
