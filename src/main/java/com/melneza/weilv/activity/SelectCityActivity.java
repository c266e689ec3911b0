/*
 * Shows a city picker: a header with the device's located city, a grid of hot cities and a letter
 * index, above a list of cities grouped by letter. Hot-city and full-city JSON are read from
 * SharedPreferences and fetched over HTTP only when the cached string is empty; each response is
 * cached before it is parsed. parseFromJson fills the shared fields abcs and map, which
 * ListViewAdapter reads to hand each letter's cities to an InnerAdapter. Picking a city in any
 * grid, or through the located header, finishes the activity with RESULT_OK. The choice is stored
 * or returned in one of three ways, chosen by the drivecity extra and the intent type.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CityBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.NoScrollGridView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_title;
    private LinearLayout mLiLocation;//当前定位城市
    private ImageView mBackImg;
    private ListView mListView;
    private Context context;
    private TextView mTxtLocation;//定位城市名称
    private NoScrollGridView mCitys;//热门城市视图
    private NoScrollGridView mPositioning;//快速定位头部abcde
    private TextView mTxtPositioning;//快速定位
    /**
     * Created in initData and released in onDestroy; location results arrive through myListener.
     */
    public LocationClient mLocationClient = null;
    /**
     * Writes the located city name into mTxtLocation, which onClick later sends to the server when
     * the header is tapped.
     */
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Assigned only in parseFromJson, once the full city list has been parsed.
     */
    private ListViewAdapter mAdapter;
    /**
     * Taken from the "drivecity" extra; when non-empty, every selection path stores the choice
     * under the drivecityID and drivecityname preferences instead of returning it as extras.
     */
    private String drivecity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view exists because the click handlers in all three selection paths
        // consult it later.
        drivecity = this.getIntent().getStringExtra("drivecity");
        setContentView(R.layout.activity_select_city);
        context = this;
        // initView must run before initData, because the parsers called from initData set adapters
        // on views found here.
        initView();
        initData();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        mBackImg = (ImageView) findViewById(R.id.iv_location);
        mBackImg.setImageResource(R.drawable.img_close);
        tv_title = (TextView) findViewById(R.id.tv_title);

        //头部定位视图
        View headerView = LayoutInflater.from(context).inflate(R.layout.select_city_header, null);
        mLiLocation = (LinearLayout) headerView.findViewById(R.id.li_location);
        mTxtLocation = (TextView) headerView.findViewById(R.id.tv_location);
        mCitys = (NoScrollGridView) headerView.findViewById(R.id.gridview_popular_cities);
        mPositioning = (NoScrollGridView) headerView.findViewById(R.id.gridview_fast_positioning);
        mListView = (ListView) findViewById(R.id.lv_fast_positioning);
        // The header becomes row 0 of mListView, so every letter group sits one row below its
        // index in abcs.
        mListView.addHeaderView(headerView);
        ll_back.setOnClickListener(this);
        // Tapping the located-city header goes through onClick with the li_location id.
        mLiLocation.setOnClickListener(this);
    }

    private void initData() {
        // 定位
        mLocationClient = new LocationClient(context);
        // Location is requested only when a network is available; otherwise a centred toast is
        // shown and the header text is never set by the listener.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // 设置定位条件
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving); // 设置定位模式
            option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
            // The address is requested so that BDLocation.getCity returns a name for
            // MyLocationListener to show.
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
            mLocationClient.start(); // 调用此方法开始定位
            mLocationClient.registerLocationListener(myListener);
        } else {
            Toast toast = Toast.makeText(context, "网络连接失败！请检查设置",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // The resource array fixes both which letter keys parseFromJson looks for and the order in
        // which the groups appear.
        String[] abc = getResources().getStringArray(R.array.abc_list);
        for (int i = 0; i < abc.length; i++) {
            abcs_list.add(abc[i]);
        }
        tv_title.setText("选择城市");
        // A non-empty cached string is parsed directly and no request is made in this method; only
        // an empty value triggers a fetch.
        String josn = (String) SharedPreferencesUtils.getParam(context, "hot_city_string", "");
        if (Utility.isEmpty(josn)) {
            loadData("hot_city_string", "api/route/hot_city");
        } else {
            parseFromHotCity(josn);
        }

        josn = (String) SharedPreferencesUtils.getParam(context, "city_string", "");
        if (Utility.isEmpty(josn)) {
            loadData("city_string", "api/route/get_all_city");
        } else {
            parseFromJson(josn);
        }

    }

    /**
     * type is both the preference key the response is cached under and the selector for the parser
     * that runs; head_url is appended to a fixed base host.
     */
    private void loadData(final String type, final String head_url) {
        try {
            String url = "https://www.travel-api.example/" + head_url;
            HttpClient.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody != null) {
                        try {
                            // The body is decoded as UTF-8; an empty string is neither cached nor
                            // parsed, and no toast is shown for it.
                            String jsonresult = new String(responseBody, "UTF-8");
                            if (!jsonresult.isEmpty()) {
                                // The text is cached before parsing, so later launches parse
                                // exactly this string from the cache instead of fetching again.
                                SharedPreferencesUtils.setParam(context, type, jsonresult);
                                //调用解析
                                if ("hot_city_string".equals(type))
                                    parseFromHotCity(jsonresult);
                                else if ("city_string".equals(type))
                                    parseFromJson(jsonresult);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only a null body reaches this branch; a non-null but empty body falls
                        // through silently.
                        Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    // The status code is appended to the message to tell failures apart.
                    Toast.makeText(getApplicationContext(), "请求失败" + statusCode, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Letters that actually have cities in the full-city JSON, in abcs_list order; filled only by
     * parseFromJson and shared by ABCAdapter and ListViewAdapter.
     */
    List<String> abcs = new ArrayList<String>();
    /**
     * Maps each letter in abcs to its parsed cities; ListViewAdapter looks up each row's letter
     * here.
     */
    Map<String, List<CityBean>> map = new HashMap<String, List<CityBean>>();
    /**
     * Every letter from the abc_list resource, filled once in initData before any parsing.
     */
    List<String> abcs_list = new ArrayList<>();

    /**
     * Expects an object whose "data" array holds region_id and region_name entries; without "data"
     * the hot-city grid gets no adapter. optString yields an empty string for a missing field, so
     * a city may show a blank name rather than fail.
     */
    private void parseFromHotCity(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("data")) {
                JSONArray array = obj.getJSONArray("data");
                JSONObject object = null;
                List<CityBean> cityList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    CityBean city = new CityBean();
                    object = array.getJSONObject(i);
                    city.setRegion_id(object.optString("region_id"));
                    city.setRegion_name(object.optString("region_name"));
                    cityList.add(city);
                }
                mCitys.setAdapter(new CityAdapter(context, cityList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object keyed by letter, each key holding an array of cities. Letters missing from
     * the JSON are skipped. Example: with abcs_list A, B, C and JSON holding only A and C, abcs
     * becomes [A, C] and map gets two entries. A JSONException part-way leaves abcs and map partly
     * filled and sets no adapters.
     */
    private void parseFromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            for (int j = 0; j < abcs_list.size(); j++) {
                if (obj.has(abcs_list.get(j))) {
                    JSONArray array = obj.getJSONArray(abcs_list.get(j));
                    JSONObject object = null;
                    List<CityBean> cityList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        CityBean city = new CityBean();
                        object = array.getJSONObject(i);
                        city.setRegion_id(object.optString("region_id"));
                        city.setRegion_name(object.optString("region_name"));
                        // Only the full city list carries a prefix; hot cities leave it unset.
                        city.setPrefix(object.optString("prefix"));
                        cityList.add(city);
                    }
                    abcs.add(abcs_list.get(j));
                    map.put(abcs_list.get(j), cityList);
                }
            }
            // Both adapters share the same abcs list, so position n in the letter grid matches
            // group n in the list, shifted by the header row.
            mPositioning.setAdapter(new ABCAdapter(context, abcs));
            mAdapter = new ListViewAdapter(context, abcs);
            mListView.setAdapter(mAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Location updates are released with the activity so the listener no longer writes into
        // its views.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.li_location:
                // Tapping the header does nothing while the location text is empty; otherwise the
                // name is resolved to a region id on the server before the activity finishes.
                if (!Utility.isEmpty(mTxtLocation.getText().toString())) {
                    postJsonString("https://www.travel-api.example/api/route/region", mTxtLocation.getText().toString());
                }
                break;
        }
    }

    /**
     * 添加父汇聚条目的适配器
     */

    class ListViewAdapter extends BaseAdapter {

        /**
         * Reassigned on every getView call, so it only ever holds the holder of the row bound most
         * recently.
         */
        public ViewHolder holder = null;// 建立缓冲类
        private LayoutInflater layoutInflater;
        private List<String> list = null;
        int index = -1;

        public ListViewAdapter(Context context, List<String> list) {
            layoutInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 判断是否重用
            if (convertView == null) {
                holder = new ViewHolder(); // 建立缓冲区
                convertView = layoutInflater.inflate(R.layout.item_parent_select_city, null);
                holder.tv_keyword = (TextView) convertView.findViewById(R.id.txt_parent_sleect);
                holder.innerGrid = (NoScrollGridView) convertView.findViewById(R.id.gridview_parent_sleect);
                convertView.setTag(holder); // 更新缓冲
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置文本
            holder.tv_keyword.setText(list.get(position));
            // A letter missing from map gives a null list, which InnerAdapter's getCount turns
            // into zero cities.
            List<CityBean> citys = map.get(list.get(position));
            // A fresh InnerAdapter is set on every bind, so a recycled row's grid shows the cities
            // of its new letter.
            holder.innerGrid.setAdapter(new InnerAdapter(context, citys));
            return convertView;
        }

        class ViewHolder {
            TextView tv_keyword;
            NoScrollGridView innerGrid;
        }

    }

    /**
     * 字母分组内城市的适配器
     */

    class InnerAdapter extends BaseAdapter {

        public ViewHolder holder = null;// 建立缓冲类
        private LayoutInflater layoutInflater;
        private List<CityBean> list = null;
        int index = -1;

        public InnerAdapter(Context context, List<CityBean> list) {
            layoutInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 判断是否重用
            if (convertView == null) {
                holder = new ViewHolder(); // 建立缓冲区
                convertView = layoutInflater.inflate(R.layout.item_select_city, null);
                // A CheckBox serves as the clickable city label, so the preselected city can be
                // shown checked.
                holder.tv_keyword = (CheckBox) convertView.findViewById(R.id.tv_keyword);
                convertView.setTag(holder); // 更新缓冲
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置文本
            holder.tv_keyword.setText(list.get(position).getRegion_name());
            // The match is exact, so a "cityname" extra of 郑州市 does not check a row named 郑州.
            String cityname = getIntent().getStringExtra("cityname");
            if (!Utility.isEmpty(cityname)) {
                if (list.get(position).getRegion_name().equals(cityname)) {
                    holder.tv_keyword.setChecked(true);
                }
            }
            holder.tv_keyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three outcomes: a non-empty drivecity stores the pick under the drive keys
                    // and returns an empty intent; intent type "touris" returns new_city and
                    // now_city_id extras without touching preferences; otherwise the extras are
                    // returned and new_city, city and city_id are also stored.
                    if (!TextUtils.isEmpty(drivecity)) {
                        Intent intent = new Intent();
                        String name = list.get(position).getRegion_name();
                        String id = list.get(position).getRegion_id();

                        SharedPreferencesUtils.setParam(context, "drivecityID", id);
                        SharedPreferencesUtils.setParam(context, "drivecityname", name);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (getIntent().getType() != null && "touris".equals(getIntent().getType())) {
                        Intent intent = new Intent();
                        intent.putExtra("new_city", list.get(position).getRegion_name());
                        intent.putExtra("now_city_id", list.get(position).getRegion_id());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        String name = list.get(position).getRegion_name();
                        String id = list.get(position).getRegion_id();
                        intent.putExtra("new_city", name);
                        intent.putExtra("now_city_id", id);
                        SharedPreferencesUtils.setParam(context, "new_city", name);
                        SharedPreferencesUtils.setParam(context, "city", name);
                        SharedPreferencesUtils.setParam(context, "city_id", id);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            CheckBox tv_keyword;
        }

    }

    /**
     * 热门城市适配器
     */

    class CityAdapter extends BaseAdapter {

        public ViewHolder holder = null;// 建立缓冲类
        private LayoutInflater layoutInflater;
        private List<CityBean> list = null;
        int index = -1;

        public CityAdapter(Context context, List<CityBean> list) {
            layoutInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 判断是否重用
            if (convertView == null) {
                holder = new ViewHolder(); // 建立缓冲区
                convertView = layoutInflater.inflate(R.layout.item_select_city, null);
                holder.tv_keyword = (CheckBox) convertView.findViewById(R.id.tv_keyword);
                convertView.setTag(holder); // 更新缓冲
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置文本
            holder.tv_keyword.setText(list.get(position).getRegion_name());
            // The explicit setChecked(false) resets a recycled row before the cityname match below
            // may check it again.
            if (index != -1 && index == position) {
                holder.tv_keyword.setChecked(true);
            } else {
                holder.tv_keyword.setChecked(false);
            }
            String cityname = getIntent().getStringExtra("cityname");
            if (!Utility.isEmpty(cityname)) {
                if (list.get(position).getRegion_name().equals(cityname)) {
                    holder.tv_keyword.setChecked(true);
                }
            }

            holder.tv_keyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same three-way result as the city rows inside each letter group, so both
                    // grids update the same keys.
                    if (!TextUtils.isEmpty(drivecity)) {
                        Intent intent = new Intent();
                        String name = list.get(position).getRegion_name();
                        String id = list.get(position).getRegion_id();
                        SharedPreferencesUtils.setParam(context, "drivecityID", id);
                        SharedPreferencesUtils.setParam(context, "drivecityname", name);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (getIntent().getType() != null && "touris".equals(getIntent().getType())) {
                        Intent intent = new Intent();
                        intent.putExtra("new_city", list.get(position).getRegion_name());
                        intent.putExtra("now_city_id", list.get(position).getRegion_id());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        String name = list.get(position).getRegion_name();
                        String id = list.get(position).getRegion_id();
                        intent.putExtra("new_city", name);
                        intent.putExtra("now_city_id", id);
                        SharedPreferencesUtils.setParam(context, "new_city", name);
                        SharedPreferencesUtils.setParam(context, "city", name);
                        SharedPreferencesUtils.setParam(context, "city_id", id);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            CheckBox tv_keyword;
        }
    }


    /**
     * 快速定位适配器
     */
    class ABCAdapter extends BaseAdapter {

        public ViewHolder holder = null;// 建立缓冲类
        private LayoutInflater layoutInflater;
        private List<String> list = null;
        int index = -1;

        public ABCAdapter(Context context, List<String> list) {
            layoutInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 判断是否重用
            if (convertView == null) {
                holder = new ViewHolder(); // 建立缓冲区
                convertView = layoutInflater.inflate(R.layout.item_select_city_txt, null);
                holder.tv_keyword = (TextView) convertView.findViewById(R.id.tv_keyword);
                convertView.setTag(holder); // 更新缓冲
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置文本
            holder.tv_keyword.setText(list.get(position));
            holder.tv_keyword.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: with letters [A, C], tapping C at position 1 selects list row 2,
                    // which is the C group because row 0 is the header.
                    index = position;
                    // 列表第一项为头部视图，所以加1
                    mListView.setSelection(position + 1);

                }
            });


            return convertView;
        }

        class ViewHolder {
            TextView tv_keyword;
        }

    }


    /**
     * 定位获得城市
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location leaves the header text as it is.
            if (location != null) {
                String str = location.getCity();
                // When the SDK reports no city, a fixed city name is shown instead, so the header
                // never stays blank after a result arrives.
                if (str == null) str = "郑州";
                // Every 市 character is removed, so the header shows the bare name that
                // postJsonString later sends.
                str = str.replace("市", "");
                mTxtLocation.setText(str);
            }
        }
    }

    /**
     * Posts region_type and region_name and takes region_id from the first element of the reply's
     * "data" array. It then finishes through the same three branches as the grid clicks, using the
     * city text exactly as passed.
     */
    public void postJsonString(String urlpath, final String city) {
        RequestParams param;
        try {
            param = new RequestParams();
            // These four names, with or without the suffix, are sent as region_type 2. Every
            // other name is sent as 3.
            String bareCity = city.replace("市", "");
            if ("北京".equals(bareCity) || "天津".equals(bareCity) || "上海".equals(bareCity) || "重庆".equals(bareCity)) {
                param.add("region_type", "2");
            } else {
                param.add("region_type", "3");
            }
            // Example: 天津市 becomes 天津, sent with region_type 2; 郑州市 becomes 郑州, sent with
            // region_type 3.
            param.add("region_name", city.replace("市", ""));
            HttpUtil.requestPost(urlpath, param, new HttpUtil.SucessHandler() {
                @Override
                public void handler(JSONObject data) throws JSONException {
                    // A null reply does nothing; an empty "data" array makes getJSONObject(0)
                    // throw JSONException out of this handler, so no result is set and the
                    // activity stays open.
                    if (data != null) {
                        JSONArray arr = data.getJSONArray("data");
                        JSONObject json = arr.getJSONObject(0);
                        String city_id = json.optString("region_id");
                        if (!TextUtils.isEmpty(drivecity)) {
                            Intent intent = new Intent();
                            SharedPreferencesUtils.setParam(context, "drivecityID", city_id);
                            SharedPreferencesUtils.setParam(context, "drivecityname", city);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (getIntent().getType() != null && "touris".equals(getIntent().getType())) {
                            Intent intent = new Intent();
                            intent.putExtra("new_city", city);
                            intent.putExtra("now_city_id", city_id);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // Preferences are written before the intent is built, but the outcome
                            // matches the default branch of the grid clicks.
                            SharedPreferencesUtils.setParam(context, "new_city", city);
                            SharedPreferencesUtils.setParam(context, "city", city);
                            SharedPreferencesUtils.setParam(context, "city_id", city_id);
                            Intent intent = new Intent();
                            intent.putExtra("new_city", city);
                            intent.putExtra("now_city_id", city_id);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request is only printed; the activity
            // stays open with no result set.
            e.printStackTrace();
        }

    }
}
