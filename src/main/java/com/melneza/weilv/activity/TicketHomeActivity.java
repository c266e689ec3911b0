/*
 * Builds the ticket home screen: an auto-scrolling ad banner and four grids (themes, recommended,
 * nearby and hot cities) that lead to list, detail, search and city screens. Data loads in two
 * chained GET requests. initData requests the ads for the stored city id. contacthandler requests
 * the index data for the stored city name whether the ad request succeeded or failed. When the
 * index arrives, the handler fills the four grids and stores the province. Both requests share
 * jsonresult, which the HTTP callback writes and the handler reads for the code it was sent. The
 * destroyed flag and onDestroy's message removal keep queued work from touching views after the
 * activity ends.
 */
package com.melneza.weilv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.RoundImageViewGVAdapter;
import com.melneza.weilv.adapter.ScrollAdAdapter;
import com.melneza.weilv.adapter.TextCenterGVAdapter;
import com.melneza.weilv.adapter.TicketIndexGVAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CityBean;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.bean.RoundImageBean;
import com.melneza.weilv.bean.TicketBean;
import com.melneza.weilv.net.NetTools;
import com.melneza.weilv.net.ViewPageScrollHelper;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.NoScrollGridView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 门票首页页面
 */

public class TicketHomeActivity extends BaseActivity {
    /**
     * Strong reference taken from wrContext in initData; it is this activity and is used for
     * intents, preferences and adapters.
     */
    private Activity context;
    private WeakReference<Activity> wrContext;

    private LinearLayout ll_back;
    private TextView tv_title;
    private LinearLayout ll_right;
    private ImageView iv_right;
    private ViewPager vp_scroll_show;
    private NoScrollGridView gv_ticket_theme;
    private NoScrollGridView gv_ticket_recommend;
    private TextView tv_more_ticket_recommend;
    private NoScrollGridView gv_ticket_ambitus;
    private TextView tv_more_ticket_ambitus;
    private NoScrollGridView gv_ticket_hotcity;
    private TextView tv_more_ticket_hotcity;

    private Dialog progressDialog;
    /**
     * Filled from preferences in initData; the name becomes the placecity parameter of the index
     * request.
     */
    private String cityname = "";
    private String city_id = "";
    private String jsonresult = "";
    /**
     * Set from the index response and passed only with the "more recommended" link; until the
     * index loads it stays empty.
     */
    private String province ="";
    /**
     * Set in onDestroy; handleMessage returns at once when it is true.
     */
    private boolean destroyed = false;

    /**
     * Each success posts its code and each failure posts code+1, so the pairs 200/201 and 300/301
     * never overlap.
     */
    private final int CODE_AD = 200;
    private final int CODE_DATA_INDEX =CODE_AD+100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_home);

        initView();
        initData();
        setListener();
    }

    private void initView() {
        vp_scroll_show = (ViewPager) findViewById(R.id.vp_scroll_show);
        // Keeps the banner at a 750:304 width-to-height ratio; a 1080 px wide screen gives
        // 1080*304/750 = 437 px, since integer division drops the fraction.
        vp_scroll_show.getLayoutParams().height =
                WeilvApplication.getScreenWidth() * 304 / 750;
        vp_scroll_show.requestLayout();

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);

        gv_ticket_theme= (NoScrollGridView) findViewById(R.id.gv_ticket_theme);
        gv_ticket_recommend= (NoScrollGridView) findViewById(R.id.gv_ticket_recommend);
        tv_more_ticket_recommend= (TextView) findViewById(R.id.tv_more_ticket_recommend);
        gv_ticket_ambitus= (NoScrollGridView) findViewById(R.id.gv_ticket_ambitus);
        tv_more_ticket_ambitus= (TextView) findViewById(R.id.tv_more_ticket_ambitus);
        gv_ticket_hotcity= (NoScrollGridView) findViewById(R.id.gv_ticket_hotcity);
        tv_more_ticket_hotcity= (TextView) findViewById(R.id.tv_more_ticket_hotcity);
    }

    private void initData() {
        wrContext = new WeakReference<Activity>(this);
        context = wrContext.get();
        tv_title.setText("门票");
        iv_right.setImageResource(R.drawable.actionbar_search_normal);
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progressbar_wait);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("奋力加载中...");

        // Both values fall back to fixed defaults when preferences hold none; the id keys the ad
        // request and the name keys the index request.
        cityname = (String) SharedPreferencesUtils.getParam(context, "new_city", "郑州");
        city_id = SharedPreferencesUtils.getParam(context, "city_id", "149").toString();

        // Starts the load chain; the handler makes the second request when this one completes.
        getJsonString("https://www.melneza.com/api/ad/ad_img_show/89/", "city_id=" + city_id, CODE_AD);
    }

    private void setListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen is told which category to search through the "search_tpe"
                // extra.
                Intent intent=new Intent(context,SearchAvtivity.class);
                intent.putExtra("search_tpe","门票");
                startActivity(intent);
            }
        });
        gv_ticket_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The theme title is taken from the tapped cell's text and sent as the list title
                // with type 1.
                TextView tv_value=(TextView)view.findViewById(R.id.tv_value);

                Intent intent=new Intent();
                intent.setClass(context,TicketListActivity.class);
                intent.putExtra("title",tv_value.getText().toString().trim());
                // The type extra tells TicketListActivity which listing to show: 1 for theme, 2
                // for recommended, 3 for nearby and 4 for hot city.
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        gv_ticket_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ticket id is read from the cell's tv_tiket_id text, so the adapter must
                // write it there.
                TextView tv_value=(TextView)view.findViewById(R.id.tv_tiket_id);
                Intent intent=new Intent();
                intent.putExtra("ticket_id",tv_value.getText().toString().trim());
                intent.setClass(context, TicketDetailsActivity.class);
                startActivity(intent);
            }
        });
        tv_more_ticket_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(context,TicketListActivity.class);
                intent.putExtra("title","产品推荐");
                intent.putExtra("type",2);
                // Still empty if the user taps before the index response has arrived.
                intent.putExtra("province",province);
                startActivity(intent);
            }
        });
        gv_ticket_ambitus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv_value=(TextView)view.findViewById(R.id.tv_tiket_id);
                Intent intent=new Intent();
                intent.putExtra("ticket_id",tv_value.getText().toString().trim());
                intent.setClass(context, TicketDetailsActivity.class);
                startActivity(intent);
            }
        });
        tv_more_ticket_ambitus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(context,TicketListActivity.class);
                intent.putExtra("title","周边景点");
                intent.putExtra("type",3);
                startActivity(intent);
            }
        });
        gv_ticket_hotcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For hot cities, the tapped name is sent both as the list title and as the
                // cityname filter.
                TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
                Intent intent=new Intent();
                intent.setClass(context, TicketListActivity.class);
                intent.putExtra("title",tv_name.getText().toString().trim());

                intent.putExtra("cityname",tv_name.getText().toString().trim());
                intent.putExtra("type",4);
                startActivity(intent);
            }
        });
        tv_more_ticket_hotcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                // The full hot-city list opens on its own screen; this grid shows at most eight
                // cities.
                intent.setClass(context, TicketHotCityActvity.class);
                startActivity(intent);
            }
        });
    }

    private Handler contacthandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages from requests still running after onDestroy are ignored here, because the
            // views and dialog may be gone.
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case CODE_AD:
                    try {
                        // The ad response is a top-level JSON array; a parse error only skips the
                        // banner.
                        JSONArray jsonTicket = new JSONArray(jsonresult);
                        List<NewADBean> datas = NetTools.jsontoNewADBean(jsonTicket);
                        ViewPageScrollHelper.setScrollTime(vp_scroll_show,
                                new ScrollAdAdapter(datas, context), 5, true).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The index request is made whether or not the ad JSON parses.
                    getJsonString("https://www.melneza.com/api/ticketAppApi/getIndexList",
                            "placecity=" + cityname, CODE_DATA_INDEX);
                    break;
                // An ad failure still loads the index, so the grids appear without a banner.
                case CODE_AD+1:
                    getJsonString("https://www.melneza.com/api/ticketAppApi/getIndexList", "placecity=" + cityname, CODE_DATA_INDEX);
                    break;
                case CODE_DATA_INDEX:
                    // The values are cast without checks, so JsonUtil must put a String list under
                    // "themelist", TicketBean lists under "recommendlist" and "arealist", a
                    // CityBean list under "hotcity" and a String under "province".
                    Map<String,Object> map=JsonUtil.jsonToTicketIndex(jsonresult);
                    List<String> themelist=(List<String>)map.get("themelist");
                    List<TicketBean> recommendlist=(List<TicketBean>)map.get("recommendlist");
                    List<TicketBean> arealist=(List<TicketBean>)map.get("arealist");
                    List<CityBean> citylist=(List<CityBean>)map.get("hotcity");
                    province=(String)map.get("province");
                    fillTicketTheme(themelist);
                    fillTicketRecommend(recommendlist);
                    fillTicketAmbitus(arealist);
                    fillTicketHotcity(citylist);
                    break;
            }
        }
    };
   
    /**
     * Appends params after "?" as given, without encoding them here. On success it stores the body
     * in jsonresult and posts code; on failure it posts code+1. onFinish dismisses the dialog for
     * each of the two chained requests.
     */
    private void getJsonString(String urlpath, String params, final int code) {
        progressDialog.show();
        String urlstring = urlpath + "?" + params;

        try {
            HttpClient.get(urlstring, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
                    try {
                        // UTF-8 is always available in Java, so decoding does not fail and
                        // jsonresult holds the new body before the message is posted.
                        jsonresult = new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (jsonresult != null){
                        contacthandler.sendEmptyMessage(code);
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
                    contacthandler.sendEmptyMessage(code+1);
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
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

    @Override
    protected void onDestroy(){
        destroyed = true;
        // Removes messages already queued; messages posted later by running requests are stopped
        // by the destroyed check.
        contacthandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * 填充ticket_theme
     */
    private void fillTicketTheme(List<String> themelist){
        // Each theme string becomes a centred text cell whose tv_value the click listener reads
        // back.
        TextCenterGVAdapter tcgvadapter = new TextCenterGVAdapter(context, themelist);
        gv_ticket_theme.setAdapter(tcgvadapter);
    }
    private void fillTicketRecommend(List<TicketBean> recommendlist){
        TicketIndexGVAdapter tcgvadapter = new TicketIndexGVAdapter(context, recommendlist,scW);
        gv_ticket_recommend.setAdapter(tcgvadapter);
    }
    private void fillTicketAmbitus(List<TicketBean> arealist){
        TicketIndexGVAdapter tcgvadapter = new TicketIndexGVAdapter(context, arealist,scW);
        gv_ticket_ambitus.setAdapter(tcgvadapter);
    }
    /**
     * 填充热销城市列表
     * */
    private void fillTicketHotcity(List<CityBean> citylist){
        // 热门城市
        List<RoundImageBean> list_city = new ArrayList<RoundImageBean>();
        // Counts cities before the check, so only the first eight are added and the loop stops on
        // the ninth.
        int i=0;
        for (CityBean cb : citylist) {
            i++;
            if(i>8){
                break;
            }
            list_city.add(new RoundImageBean(0, cb.getRegion_name(),
                    cb.getImage()));
        }
        // The adapter renders each name and image from list_city; the click listener reads the
        // name back from tv_name.
        RoundImageViewGVAdapter interactiveGVAdapter = new RoundImageViewGVAdapter(context,
                list_city);
        gv_ticket_hotcity.setAdapter(interactiveGVAdapter);
    }
}
