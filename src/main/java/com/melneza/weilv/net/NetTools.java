/*
 * Provides the app's network calls as static methods that report their results asynchronously
 * through three callback interfaces: a list, a single object or raw text. Form-encoded POSTs go
 * through postString, which builds a Volley StringRequest and queues it on the queue ParseNet
 * shares. The ad methods let ParseNet fetch a JSONArray and turn each element into a NewADBean,
 * using jsontoNewADBean or an inline copy of it. The hotel methods unwrap a Success/Data envelope
 * and hand the payload to fastjson or build beans by hand. The housekeeper methods only assemble
 * form fields and pass the caller's CallBackString through, so those callers parse the text
 * themselves.
 */
package com.melneza.weilv.net;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melneza.weilv.bean.GoForBean;
import com.melneza.weilv.bean.Hotel.HotelCityInfo;
import com.melneza.weilv.bean.Hotel.HotelInfo;
import com.melneza.weilv.bean.Hotel.HotelKindInfo;
import com.melneza.weilv.bean.Hotel.HotelLocationInfo;
import com.melneza.weilv.bean.NewADBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley网络请求工具类
 */
public class NetTools {
    /**
     * 星级
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({CHEAP, THREE_STAR, FOUR_STAR, FIVE_STAR})
    public @interface StarRate {}
    /**
     * Star rating values allowed by StarRate; getHotelList sends one of them as the StarRate form
     * field, and CHEAP puts ratings 0 to 2 into one comma-separated value.
     */
    public final static String CHEAP = "0,1,2";
    public final static String THREE_STAR = "3";
    public final static String FOUR_STAR = "4";
    public final static String FIVE_STAR = "5";
    /**
     * 排序方式
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({DEFAULT, STARRANKDESC, RATEASC, RATEDESC})
    public @interface Sort {}
    /**
     * Sort orders allowed by Sort; getHotelList sends one of them as the Sort form field when it
     * is non-empty.
     */
    public final static String DEFAULT = "Default";//默认排序
    public final static String STARRANKDESC = "StarRankDesc";//星级降序
    public final static String RATEASC = "RateAsc";//价格升序
    public final static String RATEDESC = "RateDesc";//价格降序


    /**
     * 获取首页广告列表
     *
     * @param cityId 目前选择的城市ID
     */
    public static void getHomePageADList(int cityId, final CallBackList<NewADBean> cbl) {
        // ParseNet does the fetching. A JSONArray on success is converted by jsontoNewADBean
        // before the caller sees it, and error text is forwarded unchanged.
        ParseNet.getHomePageADList(cityId, new ParseNet.JsonArrayData() {
            @Override
            public void jsonLoad(JSONArray jsonArray) {
                cbl.success(jsontoNewADBean(jsonArray));
            }

            @Override
            public void errorResponse(String errorInfo) {
                cbl.errorResponse(errorInfo);
            }
        });
    }

    /**
     * Post请求返回String类型数据
     *
     * @param url       请求URL
     * @param map       请求参数
     * @param callBacks 服务器返回的数据
     */
    public static void postString(@NonNull String url, @NonNull final Map<String, String> map, final CallBackString callBacks) {
        // A form POST whose outcome reaches callBacks through one of the two Volley listeners; the
        // raw response text is passed on unparsed.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBacks.success(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors arrive as VolleyError objects; only their toString text, the class
                // name plus any message, reaches the caller.
                callBacks.errorResponse(error.toString());
            }
        }) {
            // Volley reads this map when it builds the request body, after postString has
            // returned, so the map is sent as it stands at that point. A null or empty map
            // produces no form body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            // Declares the form-urlencoded type so the server reads the body the way Volley
            // encodes the getParams map.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new ArrayMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Queuing starts the request asynchronously; postString returns at once and results only
        // come back through the listeners above.
        ParseNet.getQueue().add(request);
    }

    /**
     * Post请求返回解析后的对象
     * 将返回的Json数据解析为jsonObject
     *
     * @param url       请求url
     * @param map       参数Map
     * @param clazz     对象的Class
     * @param cbo       回调接口
     * @param <K>       对象类型
     */
    private static <K> void postBeanObject(@NonNull String url, @NonNull final Map<String, String> map,
                                           @NonNull final Class<K> clazz, @NonNull final CallBackObject<K> cbo) {
        // Adds a fastjson step on top of postString: the whole response body is bound to clazz,
        // and transport errors are forwarded as they are.
        postString(url, map, new CallBackString() {
            @Override
            public void success(String result) {
                K object = JSON.parseObject(result, clazz);
                cbo.success(object);
            }

            @Override
            public void errorResponse(String errorInfo) {
                cbo.errorResponse(errorInfo);
            }
        });
    }

    /**
     * Post请求返回解析后的数据列表
     * 将返回的Json数据解析为jsonArray
     *
     * @param url       请求url
     * @param map       参数Map
     * @param clazz     对象的Class
     * @param cbl       回调接口
     * @param <K>       对象类型
     */
    private static <K> void postBeanArray(@NonNull String url, @NonNull final Map<String, String> map,
                                           @NonNull final Class<K> clazz, @NonNull final CallBackList<K> cbl){
        // Same as postBeanObject, except that the body must be a JSON array and each element is
        // bound to clazz.
        postString(url, map, new CallBackString() {
            @Override
            public void success(String result) {
                List<K> array =JSON.parseArray(result,clazz);
                cbl.success(array);
            }

            @Override
            public void errorResponse(String errorInfo) {
                cbl.errorResponse(errorInfo);
            }
        });
    }

    /**
     * 封装NewADBean
     * @return 封装好的NewADBean
     */
    public static List<NewADBean> jsontoNewADBean(JSONArray datajson) {


        // Builds one NewADBean per array element. Missing keys come back from optString as empty
        // strings, so each text field is at worst "".
        List<NewADBean> list = new ArrayList<>();
        NewADBean adlist = new NewADBean();

        int length = datajson.length();
        for (int i = 0; i < length; i++) {
            adlist = new NewADBean();
            JSONObject defectJson = datajson.optJSONObject(i);
            adlist.setTitle(defectJson.optString("title"));
            // src is a path relative to the site, so the fixed base address is prepended; a src of
            // "img/a.jpg" becomes the base followed by "img/a.jpg".
            adlist.setSrc("https://www.travelapp.example/" + defectJson.optString("src"));
            adlist.setDescription(defectJson.optString("description"));
            adlist.setLink(defectJson.optString("link"));
            adlist.setHeight(defectJson.optString("height"));
            adlist.setWidth(defectJson.optString("width"));
            // goto holds the jump target as JSON. If the server sends a nested object, optString
            // returns its JSON text, so the same parse below handles both a string and an object
            // value.
            String gofor = defectJson.optString("goto");
            //如果不为null，重新解析
            if (!TextUtils.isEmpty(gofor) && !"null".equalsIgnoreCase(gofor)) {
                // The "null" check is needed because optString turns a JSON null into the
                // four-letter text "null", which is not empty. Text that is not a JSON object
                // throws JSONException; the ad is still added, only without gofor.
                try {
                    JSONObject goforJson = new JSONObject(gofor);
                    GoForBean goforbean = new GoForBean();
                    List<GoForBean> goforlist = new ArrayList<GoForBean>();
                    goforbean.setType(goforJson.optString("type"));
                    goforbean.setCate(goforJson.optString("cate"));
                    goforbean.setDest(goforJson.optString("dest"));
                    goforbean.setLink(goforJson.optString("link"));
                    goforbean.setF_city(goforJson.optString("f_city"));
                    goforbean.setF_province(goforJson.optString("f_province"));
                    goforbean.setF_country(goforJson.optString("f_country"));
                    goforbean.setD_city(goforJson.optString("d_city"));
                    goforbean.setD_province(goforJson.optString("d_province"));
                    goforbean.setD_country(goforJson.optString("d_country"));
                    goforbean.setYoosure_type(goforJson.optString("yoosure_type"));
                    goforbean.setTicket_theme(goforJson.optString("ticket_theme"));
                    goforbean.setTour_cate(goforJson.optString("tour_cate"));
                    goforbean.setCruise_line(goforJson.optString("cruise_line"));
                    goforbean.setTour_cate(goforJson.optString("tour_cate"));
                    goforbean.setProduct_id(goforJson.optString("product_id"));
                    goforbean.setKeyword(goforJson.optString("keyword"));
                    goforbean.setVisa_continent(goforJson.optString("visa_continent"));
                    goforbean.setVisa_country(goforJson.optString("visa_country"));
                    // The gofor list built here holds just the one bean parsed from goto.
                    goforlist.add(goforbean);
                    adlist.setGofor(goforlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The ad is copied into a fresh NewADBean through the full constructor. An ad whose
            // goto was empty, "null" or unparsable passes on whatever gofor a new NewADBean starts
            // with.
            list.add(new NewADBean(adlist.getTitle(), adlist.getSrc(), adlist.getDescription(), adlist.getLink(), adlist.getWidth(), adlist.getHeight(), adlist.getGofor()));
        }
        return list;

    }

    /**
     * 根据用户的位置信息，推送不同的精品推荐信息(城市)
     *
     * @param cityId 当前所在城市ID
     */
    public static void getTravelHolidayADList(int cityId, final CallBackList<NewADBean> cbl) {
        // Same flow as getHomePageADList, against ParseNet's travel-holiday endpoint.
        ParseNet.getTravelHolidayADList(cityId, new ParseNet.JsonArrayData() {
            @Override
            public void jsonLoad(JSONArray jsonArray) {
                cbl.success(jsontoNewADBean(jsonArray));
            }

            @Override
            public void errorResponse(String errorInfo) {
                cbl.errorResponse(errorInfo);
            }
        });
    }

    /**
     * 研学游广告图片
     *
     * @param cityId 当前所在城市ID
     */
    public static void getStudyTourADList(int cityId, final CallBackList<NewADBean> cbl) {
        ParseNet.getStudyTourADList(cityId, new ParseNet.JsonArrayData() {
            @Override
            public void jsonLoad(JSONArray datajson) {
                // Inline copy of jsontoNewADBean with one difference: goto is parsed without the
                // empty or "null" check. An empty goto makes new JSONObject throw. The exception
                // is caught and printed, and the ad is kept without gofor.
                List<NewADBean> list = new ArrayList<>();
                NewADBean adlist = new NewADBean();

                int length = datajson.length();
                for (int i = 0; i < length; i++) {
                    adlist = new NewADBean();
                    JSONObject defectJson = datajson.optJSONObject(i);
                    adlist.setTitle(defectJson.optString("title"));
                    adlist.setSrc("https://www.travelapp.example/" + defectJson.optString("src"));
                    adlist.setDescription(defectJson.optString("description"));
                    adlist.setLink(defectJson.optString("link"));
                    adlist.setHeight(defectJson.optString("height"));
                    adlist.setWidth(defectJson.optString("width"));
                    String gofor = defectJson.optString("goto");

                    try {
                        JSONObject goforJson = new JSONObject(gofor);
                        GoForBean goforbean = new GoForBean();
                        List<GoForBean> goforlist = new ArrayList<GoForBean>();
                        goforbean.setType(goforJson.optString("type"));
                        goforbean.setCate(goforJson.optString("cate"));
                        goforbean.setDest(goforJson.optString("dest"));
                        goforbean.setLink(goforJson.optString("link"));
                        goforbean.setF_city(goforJson.optString("f_city"));
                        goforbean.setF_province(goforJson.optString("f_province"));
                        goforbean.setF_country(goforJson.optString("f_country"));
                        goforbean.setD_city(goforJson.optString("d_city"));
                        goforbean.setD_province(goforJson.optString("d_province"));
                        goforbean.setD_country(goforJson.optString("d_country"));
                        goforbean.setYoosure_type(goforJson.optString("yoosure_type"));
                        goforbean.setTicket_theme(goforJson.optString("ticket_theme"));
                        goforbean.setTour_cate(goforJson.optString("tour_cate"));
                        goforbean.setCruise_line(goforJson.optString("cruise_line"));
                        goforbean.setTour_cate(goforJson.optString("tour_cate"));
                        goforbean.setProduct_id(goforJson.optString("product_id"));
                        goforbean.setKeyword(goforJson.optString("keyword"));
                        goforbean.setVisa_continent(goforJson.optString("visa_continent"));
                        goforbean.setVisa_country(goforJson.optString("visa_country"));
                        goforlist.add(goforbean);
                        adlist.setGofor(goforlist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    list.add(new NewADBean(adlist.getTitle(), adlist.getSrc(), adlist.getDescription(), adlist.getLink(), adlist.getWidth(), adlist.getHeight(), adlist.getGofor()));
                }

                // The list is delivered once, after every element has been converted.
                cbl.success(list);
            }

            @Override
            public void errorResponse(String errorInfo) {
                cbl.errorResponse(errorInfo);
            }
        });

    }


    /**
     * 随行小管家广告图片
     *  @param cityId 当前所在城市ID
     */
    public static void getTravelKeeperADList(int cityId, final CallBackList<NewADBean> cbl) {
        // Same flow as getHomePageADList, against ParseNet's travel-keeper endpoint.
        ParseNet.getTravelKeeperADList(cityId,new ParseNet.JsonArrayData() {
            @Override
            public void jsonLoad(JSONArray jsonArray) {
                cbl.success(jsontoNewADBean(jsonArray));
            }

            @Override
            public void errorResponse(String errorInfo) {
                cbl.errorResponse(errorInfo);
            }
        });
    }


    /**
     * 目标酒店列表
     */
    public static final String targetHotelListUrl="https://www.travelapp.example/api/hotel/citys";
    /**
     * Sends a request with no JSON body and flattens the city index into one list: first the "hot"
     * group, then groups "a" to "z" in order. Each city is tagged with its group key so a grouped
     * list can be drawn from the flat result.
     */
    public static void getTargetHotelList(final CallBackList<HotelCityInfo> cbl){
        ParseNet.postJsonObject(targetHotelListUrl, null, new ParseNet.JsonObjectData() {
            @Override
            public void jsonLoad(JSONObject jsonObject) {
                // optString turns a numeric Success of 1 into "1" as well, so both a number and a
                // string pass. A missing key gives "" and falls to the error branch.
                if (jsonObject.optString("Success").equals("1")){
                    JSONObject dataObject=jsonObject.optJSONObject("Data");
                    List<HotelCityInfo> hotelCityInfos=new ArrayList<>();
                    //组装热点城市
                    JSONArray hotArray=dataObject!=null?dataObject.optJSONArray("hot"):null;
                    // Missing or empty groups add nothing; with no Data an empty list is returned.
                    if (hotArray!=null&&hotArray.length()>0){
                        // org.json holds the response, so the array is written back to text for
                        // fastjson to bind into HotelCityInfo beans.
                        List<HotelCityInfo> hots=JSON.parseArray(hotArray.toString(),HotelCityInfo.class);
                        for (HotelCityInfo info:hots){
                            info.setKey("hot");
                            hotelCityInfos.add(info);
                        }
                    }
                    // Walks the lowercase letters 'a' to 'z' as JSON keys. The tag is uppercased,
                    // so cities under "b" get key "B" while hot cities keep the lowercase "hot".
                    for (char i='a'; i<='z';i++){
                        JSONArray array=dataObject!=null?dataObject.optJSONArray(String.valueOf(i)):null;
                        if (array!=null&&array.length()>0){
                            List<HotelCityInfo> infos=JSON.parseArray(array.toString(),HotelCityInfo.class);
                            for (HotelCityInfo info:infos){
                                info.setKey(String.valueOf(i).toUpperCase());
                                hotelCityInfos.add(info);
                            }
                        }
                    }
                    // Reached on every Success of "1", even if no group held cities, in which case
                    // the list is empty.
                    cbl.success(hotelCityInfos);
                }else{
                    cbl.errorResponse("网络获取失败!");
                }
            }

            @Override
            public void errorResponse(String errorInfo) {
                cbl.errorResponse(errorInfo);
            }
        });
    }

    /**
     * 获取酒店过滤信息(星级、名称、品牌)
     * @param cityCode 城市ID
     * @param cbo Info对象
     */
    public static final String hotelFilterUrl="https://www.travelapp.example/api/hotel/filter";
    /**
     * Posts a JSON body holding only citycode and returns the Data object, bound by fastjson, as
     * one HotelKindInfo.
     */
    public static void getHotelFilter(String cityCode, final CallBackObject<HotelKindInfo> cbo){
        Map<String,String> map=new ArrayMap<>();
        map.put("citycode",cityCode);
       ParseNet.postJsonObject(hotelFilterUrl, new JSONObject(map), new ParseNet.JsonObjectData() {
           @Override
           public void jsonLoad(JSONObject jsonObject) {
               // Success is compared as text. A missing key gives "" and takes the error branch,
               // as does a missing Data object.
               if (jsonObject.optString("Success").equals("1")&&jsonObject.optJSONObject("Data")!=null){
                   JSONObject data=jsonObject.optJSONObject("Data");
                   // Data is written back to text because fastjson, not org.json, does the binding
                   // into HotelKindInfo.
                   HotelKindInfo info=JSON.parseObject(data.toString(),HotelKindInfo.class);
                   cbo.success(info);
               }else{
                  cbo.errorResponse("网络数据获取失败!");
               }
           }

           @Override
           public void errorResponse(String errorInfo) {
               cbo.errorResponse(errorInfo);
           }
       });
    }

    /**
     * 获取酒店区域信息
     * @param cityCode 城市ID
     */
    public static final String hotelAreaFilterUrl="https://www.travelapp.example/api/hotel/filter_area";
    /**
     * Builds a tree of up to three levels of area entries from Data. Entries with no id or no name
     * are dropped along with everything beneath them. A Success of "1" with a missing or empty
     * Data array yields an empty list, not an error.
     */
    public static void getHotelAreaFilter(String cityCode, final CallBackList<HotelLocationInfo> cbl){
        Map<String,String> map=new ArrayMap<>();
        map.put("citycode",cityCode);
        ParseNet.postJsonObject(hotelAreaFilterUrl, new JSONObject(map), new ParseNet.JsonObjectData() {
            @Override
            public void jsonLoad(JSONObject jsonObject) {
                if (jsonObject.optString("Success").equals("1")){
                    JSONArray dataArray=jsonObject.optJSONArray("Data");
                    if (dataArray!=null&&dataArray.length()!=0){
                        List<HotelLocationInfo> firstInfos=new ArrayList<>();
                        for (int i=0;i<dataArray.length();i++){
                            // optJSONObject returns null for an element that is not an object.
                            JSONObject jsonObject1=dataArray.optJSONObject(i);
                            if (!TextUtils.isEmpty(jsonObject1.optString("id"))&&
                                    !TextUtils.isEmpty(jsonObject1.optString("name"))){
                                HotelLocationInfo firstInfo=new HotelLocationInfo();
                                // First-level ids are stored as landmark, and second- and
                                // third-level ids as lval, the two separate form fields
                                // getHotelList sends.
                                firstInfo.setLandmark(jsonObject1.optString("id"));
                                String firstSort=jsonObject1.optString("sort");
                                // A missing sort becomes "0"; an entry with no sort key gets "0"
                                // where a sibling might carry "3".
                                if (TextUtils.isEmpty(firstSort)){
                                    firstInfo.setSort("0");
                                }else{
                                    firstInfo.setSort(firstSort);
                                }
                                firstInfo.setName(jsonObject1.optString("name"));
                                JSONArray secondArray=jsonObject1.optJSONArray("children");
                                // Children are attached only when the array is non-empty, so a
                                // leaf entry keeps whatever children value a new HotelLocationInfo
                                // starts with.
                                if (secondArray!=null&&secondArray.length()>0){
                                    //装载二级内容
                                    List<HotelLocationInfo> secondInfos=new ArrayList<>();
                                    for (int j=0;j<secondArray.length();j++) {
                                        JSONObject jsonObject2 = secondArray.optJSONObject(j);
                                            if (!TextUtils.isEmpty(jsonObject2.optString("id")) &&
                                                    !TextUtils.isEmpty(jsonObject2.optString("name"))) {
                                                HotelLocationInfo secondInfo = new HotelLocationInfo();
                                                secondInfo.setName(jsonObject2.optString("name"));
                                                secondInfo.setLval(jsonObject2.optString("id"));
                                                String sort1 = jsonObject2.optString("sort");
                                                if (TextUtils.isEmpty(sort1)) {
                                                    secondInfo.setSort("0");
                                                } else {
                                                    // Reads sort a second time; the value is the same
                                                    // one just checked in sort1.
                                                    secondInfo.setSort(jsonObject2.optString("sort"));
                                                }
                                                JSONArray thirdArray = jsonObject2.optJSONArray("children");
                                                //装载三级内容
                                                if (thirdArray != null && thirdArray.length() > 0) {
                                                    List<HotelLocationInfo> thirdInfos = new ArrayList<>();
                                                    for (int k = 0; k < thirdArray.length(); k++) {
                                                        JSONObject jsonObject3 = thirdArray.optJSONObject(k);
                                                        if (!TextUtils.isEmpty(jsonObject3.optString("id")) &&
                                                                !TextUtils.isEmpty(jsonObject3.optString("name"))) {
                                                            HotelLocationInfo thirdInfo = new HotelLocationInfo();
                                                            thirdInfo.setLval(jsonObject3.optString("id"));
                                                            thirdInfo.setName(jsonObject3.optString("name"));
                                                            String sort2 = jsonObject3.optString("sort");
                                                            if (TextUtils.isEmpty(sort2)) {
                                                                thirdInfo.setSort("0");
                                                            } else {
                                                                thirdInfo.setSort(jsonObject3.optString("sort"));
                                                            }
                                                            thirdInfos.add(thirdInfo);
                                                        }
                                                    }
                                                    // Third-level entries are kept in server order; only
                                                    // the top level is sorted below.
                                                    secondInfo.setChildren(thirdInfos);
                                                }
                                                secondInfos.add(secondInfo);
                                            }
                                    }
                                    firstInfo.setChildren(secondInfos);
                                }
                                firstInfos.add(firstInfo);
                            }
                        }
                        //数组排绪
                        Collections.sort(firstInfos);
                        // Collections.sort uses the ordering that HotelLocationInfo defines as a
                        // Comparable, and affects only first-level entries.
                        cbl.success(firstInfos);
                    } else {
                        cbl.success(new ArrayList<HotelLocationInfo>());
                    }
                }else{
                    // Any Success other than "1" yields this fixed message, and the server body is
                    // dropped.
                    cbl.errorResponse("网络数据获取失败!");
                }
            }

            @Override
            public void errorResponse(String errorInfo) {
                cbl.errorResponse(errorInfo);
            }
        });
    }



    /**
     * 获取酒店列表
     *
     * @param startDate 入住日期
     * @param endDate   离店时期
     * @param cityID    城市ID
     * @param keyWord   关键字
     * @param landMark  关键字ID
     * @param lval      其他关键字ID
     * @param starRate  星级
     * @param lowRate   低价限制
     * @param highRate  高价限制
     * @param brandId   品牌ID
     * @param sort      排序
     * @param pageIndex 页号
     * @param PageSize  页面内容大小
     * @param cbl 回调接口
     */
    public static final String hotelListUrl="https://www.travelapp.example/api/hotel/lists";
    /**
     * Unlike the other hotel calls, this one sends form fields through postString. ArrivalDate,
     * DepartureDate and CityId are sent unconditionally; each optional value is added only when
     * non-empty. With keyWord "" and starRate "4", only StarRate=4 joins the three required
     * fields.
     */
    public static void getHotelList(@NonNull String startDate, @NonNull String endDate, @NonNull String cityID,
                                    String keyWord, String landMark, String lval, String starRate,
                                    String lowRate, String highRate,String ThemeIds,String Facilities, String brandId, String sort,
                                    String pageIndex, String PageSize, @NonNull final CallBackList<HotelInfo> cbl) {
        Map<String, String> params = new ArrayMap<>();
        params.put("ArrivalDate", startDate);
        params.put("DepartureDate", endDate);
        params.put("CityId", cityID);
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("QueryText", keyWord);
        }
        if (!TextUtils.isEmpty(landMark)){
            params.put("landmark",landMark);
        }
        if (!TextUtils.isEmpty(lval)) {
            params.put("lval", lval);
        }
        if (!TextUtils.isEmpty(starRate)) {
            params.put("StarRate", starRate);
        }
        if (!TextUtils.isEmpty(lowRate)) {
            params.put("LowRate", lowRate);
        }
        if (!TextUtils.isEmpty(highRate)) {
            params.put("HighRate", highRate);
        }
        if (!TextUtils.isEmpty(ThemeIds)) {
            params.put("ThemeIds", ThemeIds);
        }
        if (!TextUtils.isEmpty(Facilities)) {
            params.put("Facilities", Facilities);
        }
        if (!TextUtils.isEmpty(brandId)) {
            params.put("BrandId", brandId);
        }
        if (!TextUtils.isEmpty(sort)) {
            params.put("Sort", sort);
        }
        if (!TextUtils.isEmpty(pageIndex)) {
            params.put("PageIndex", pageIndex);
        }
        if (!TextUtils.isEmpty(PageSize)) {
            params.put("PageSize", PageSize);
        }
        postString(hotelListUrl,params, new CallBackString() {
            @Override
            public void success(String result) {
                try {
                    // postString delivers raw text, so the envelope is parsed here with org.json.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("Success").equals("1")){
                        JSONObject dataObject = jsonObject.optJSONObject("Data");
                        // A missing Data object is treated like a missing Hotels array.
                        JSONArray jsonArray = dataObject != null ? dataObject.optJSONArray("Hotels") : null;
                        // If Data has no Hotels array, an empty list is returned.
                        if (jsonArray != null) {
                            // Each hotel is bound by fastjson from the array's text.
                            List<HotelInfo> list= JSON.parseArray(jsonArray.toString(),HotelInfo.class);
                            cbl.success(list);
                        } else {
                            cbl.success(new ArrayList<HotelInfo>());
                        }
                    }else{
                        // A Success other than "1" passes the whole response body as the error
                        // text, so callers may get JSON in errorResponse.
                        cbl.errorResponse(result);
                    }
                } catch (JSONException e) {
                    // If the body is not a JSON object, the stack trace is printed and the raw
                    // body is passed as the error text.
                    e.printStackTrace();
                    cbl.errorResponse(result);
                }
            }

            @Override
            public void errorResponse(String errorInfo) {
                cbl.errorResponse(errorInfo);
            }
        });
    }


    /**
     * 小管家首页地址
     */
    static String housekeeperHomeUrl="https://www.travelapp.example/api/assistant/assistant_index";
    /**
     * Sends the city as region_id with offset and limit for paging; the response text goes to cbs
     * unparsed.
     */
    public static void getHouseKeeperHomeData(String cityId, String offset, String limit, CallBackString cbs) {
        Map<String,String> map=new ArrayMap<>();
        map.put("region_id",cityId);
        map.put("offset",offset);
        map.put("limit",limit);
        postString(housekeeperHomeUrl, map, cbs);
    }

    /**
     * 小管家列表接口
     */
    static String housekeeperListUrl="https://www.travelapp.example/api/assistant/lists";
    /**
     * keywords is sent only when non-empty; offset and limit are sent even when empty or null.
     */
    public static void getHousKeeperList(String offset, String limit, String keywords, CallBackString cbs) {
        Map<String,String> map=new ArrayMap<>();
        map.put("offset",offset);
        map.put("limit",limit);
        if (!TextUtils.isEmpty(keywords)){
            map.put("keywords",keywords);
        }
        postString(housekeeperListUrl, map, cbs);
    }


    /**
     * 查看小管家信息
     */
    static String housekeeperDetailUrl="https://www.travelapp.example/api/assistant/info/";
    /**
     * The id is appended to the path, so an id of "12" ends the URL with "info/12". A null map
     * means no form body is sent.
     */
    public static void getHousekeeperDetail(String id, CallBackString cbs) {
        String url=housekeeperDetailUrl+id;
        postString(url, null, cbs);
    }


    /**
     * 小管家旗下商家列表接口
     */
    static String partnerListUrl="https://www.travelapp.example/api/assistant/manage_partner";
    /**
     * The housekeeper id goes out as assistant_id, with offset and limit for paging.
     */
    public static void getParnerList(String housekeeperId, String offset, String limit, CallBackString cbs) {
        Map<String,String> map=new ArrayMap<>();
        map.put("assistant_id",housekeeperId);
        map.put("offset",offset);
        map.put("limit",limit);
        postString(partnerListUrl, map, cbs);
    }


    /**
     *小管家服务记录接口
     */
    static String housekeeperServiceRecordList="https://www.travelapp.example/api/assistant/service_record";
    /**
     * The type argument is sent as category_id.
     */
    public static void getHousekeeperServiceRecordList(String id, String offset, String limit, String type, CallBackString cbs) {
        Map<String,String> map=new ArrayMap<>();
        map.put("assistant_id",id);
        map.put("offset",offset);
        map.put("limit",limit);
        map.put("category_id",type);
        postString(housekeeperServiceRecordList, map, cbs);
    }

    /**
     * 旅客绑定到小管家接口
     */
    static String bindHousekeeperUrl = "https://www.travelapp.example/api/assistant/attach";

    /**
     * Links a member to a housekeeper by posting member_id and assistant_id; success means only
     * that the server answered, so cbs must check the response text.
     */
    public static void bindHousekeeper(String housekeeperId, String memberId, CallBackString cbs) {
        Map<String,String> map=new ArrayMap<>();
        map.put("member_id",memberId);
        map.put("assistant_id",housekeeperId);
        postString(bindHousekeeperUrl, map, cbs);
    }


    /**
     * 小管家申请成为合作接口
     */
    static String applyPartnerUrl="https://www.travelapp.example/api/assistant/become_partner";
    /**
     * Posts assistant_id, store_id and uid together; the reply is handed to cbs as raw text.
     */
    public static void applyPartner(String housekeeperId, String storeId, String uid, CallBackString cbs) {
        Map<String,String> map=new ArrayMap<>();
        map.put("assistant_id",housekeeperId);
        map.put("store_id",storeId);
        map.put("uid",uid);
        postString(applyPartnerUrl, map, cbs);
    }


    /**
     * 接口
     * 数据解析后返回
     */
    public interface CallBackList<T> {
        /**
         * success carries the converted list, which may be empty; errorResponse carries either
         * Volley's error text, a fixed message or, from getHotelList, the raw response body.
         */
        void success(List<T> list);
        void errorResponse(String errorInfo);
    }

    /**
     * Result callback for one parsed object, used by getHotelFilter and postBeanObject.
     */
    public interface CallBackObject<T>{
        void success(T object);
         void errorResponse(String error);
    }

    /**
     * Raw-text callback: success gets the response body unparsed, and errorResponse gets the
     * VolleyError text from postString.
     */
    public interface CallBackString{
        void success(String json);
        void errorResponse(String error);
    }
}
