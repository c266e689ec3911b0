package com.melneza.weilv.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.melneza.weilv.bean.ADBean;
import com.melneza.weilv.bean.AdminBean;
import com.melneza.weilv.bean.AreaBean;
import com.melneza.weilv.bean.CityBean;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.CruiseCaldroidBean;
import com.melneza.weilv.bean.CruiseLineBean;
import com.melneza.weilv.bean.TicketBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json转换解析工具类
 */
public class JsonUtil {
	
	/**
	 * Every field uses optString, so missing keys give "" instead of aborting the parse.
	 */
	public static List<CruiseBean> newJsonToCruiseList(String jsonstr) {

		List<CruiseBean> list = new ArrayList<CruiseBean>();
		try {
			JSONArray datajson = new JSONArray(jsonstr);

			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {

				JSONObject defectJson = datajson.optJSONObject(i);

				String line_id = defectJson.optString("product_id");
				String product_name = defectJson
						.optString("product_name");
				String thumb = defectJson.optString("thumb");
				String min_price = defectJson.optString("min_price");
				String max_butler_s = defectJson.optString("max_butler_s");
				String port_city = defectJson.optString("port_name");
				
				// The literal "null" and an empty value both become "0.00", so the bean always
				// gets a numeric-looking price.
				if(TextUtils.isEmpty(min_price) || "null".equals(min_price)){
					min_price = "0.00";
				}

				if(TextUtils.isEmpty(max_butler_s) || "null".equals(max_butler_s)){
					max_butler_s = "0.00";
				}
				
				String admin_id = defectJson.optString("admin_id");

				list.add(new CruiseBean(line_id, product_name,thumb, min_price,port_city,
						max_butler_s,admin_id));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static List<CruiseLineBean> jsonToCruiseTuijianList(String jsonstr) {

		List<CruiseLineBean> list = new ArrayList<CruiseLineBean>();

		try {
			JSONObject resjson = new JSONObject(jsonstr);

			int count1 = resjson.getInt("count");
			String list1 = resjson.getString("list");

			// With a count of 0 or less the list is never parsed and an empty result is returned.
			// Both count and list must still be present, or getString/getInt throws first.
			if (count1 > 0) {

				JSONArray datajson = new JSONArray(list1);

				int length1 = datajson.length();
				for (int i = 0; i < length1; i++) {

					JSONObject defectJson = datajson.getJSONObject(i);

					String line = defectJson.getString("line"); // 航线
					JSONObject resjsonline = new JSONObject(line);
					int line_id = resjsonline.getInt("line_id");
					String line_name = resjsonline.getString("line_name");
					String thumb = resjsonline.getString("thumb");
					String profile = resjsonline.getString("profile");
					String min_price = resjsonline.getString("min_price");
					String count21 = resjsonline.getString("count");

					// 邮轮数组
					String list2 = defectJson.getString("list");
					JSONArray resjson22 = new JSONArray(list2);
					int length2 = resjson22.length();
					List<CruiseBean> cruiselist = new ArrayList<CruiseBean>();
					for (int j = 0; j < length2; j++) {

						// 邮轮
						JSONObject productJson = resjson22.getJSONObject(j);
						String cmin_price = productJson.getString("min_price"); // 价格
						String max_butler_s = productJson
								.getString("max_butler_s");
						// These three values, and setoff_date and sell_count below, are read and
						// dropped, but getString still throws if a key is missing, which ends the
						// whole parse. Removing the calls would let such items through.
						productJson.getString("line_name");
						productJson.getString("brand_name");
						productJson.getString("ship_name");
						String port_name = productJson
								.getString("port_name");
						String product_id = productJson
								.getString("product_id"); // Id
						String product_name = productJson
								.getString("product_name");
						String cthumb = productJson.getString("thumb");
						productJson.getString("setoff_date");
						productJson.getString("sell_count");
						String admin_id = productJson.getString("admin_id");

						cruiselist.add(new CruiseBean(product_id, product_name,cthumb,cmin_price, 
								port_name,max_butler_s, admin_id));
					}

					list.add(new CruiseLineBean(line_id, line_name, thumb,profile,
							min_price, count21, cruiselist));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	public static List<CruiseCaldroidBean> jsonToCruiseCaldroid(String jsonstr) {

		List<CruiseCaldroidBean> list = new ArrayList<CruiseCaldroidBean>();
		try {
			JSONArray datajson = new JSONArray(jsonstr);

			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {

				JSONObject defectJson = datajson.getJSONObject(i);

				String setoff_date = defectJson.getString("setoff_date");
				String ymd = defectJson.getString("ymd");
				String min_price = defectJson.getString("min_price");

				list.add(new CruiseCaldroidBean(setoff_date, ymd, min_price));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static List<CruiseCaldroidBean> newJsonToCruiseCaldroid(String jsonstr) {
		List<CruiseCaldroidBean> list = new ArrayList<CruiseCaldroidBean>();
		try {
			JSONArray datajson = new JSONArray(jsonstr);

			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {

				JSONObject defectJson = datajson.getJSONObject(i);

				String setoff_date = defectJson.getString("setoff_date");
				String ymd = defectJson.optString("ymd");
				// The date key is accepted in either lower or upper case. The lower-case one wins
				// when both are present.
				if(TextUtils.isEmpty(ymd)){
					ymd = defectJson.optString("YMD");
				}
				String min_price = defectJson.getString("min_price");

				list.add(new CruiseCaldroidBean(setoff_date, ymd, min_price));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<CruiseBean> jsonToCruiseByDate(String jsonstr) {

		List<CruiseBean> list = new ArrayList<CruiseBean>();
		try {
			JSONArray datajson = new JSONArray(jsonstr);

			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {

				JSONObject defectJson = datajson.getJSONObject(i);

				String product_name = defectJson.getString("product_name");
				String product_id = defectJson.getString("product_id");
				String min_price = defectJson.getString("min_price");

				list.add(new CruiseBean(product_id, product_name, min_price));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<ADBean> jsonToADList(String jsonstr) {
		List<ADBean> list = new ArrayList<ADBean>();
		try {
			JSONArray datajson = new JSONArray(jsonstr);

			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {

				JSONObject defectJson = datajson.getJSONObject(i);
				String title = defectJson.getString("title");
				String src = defectJson.getString("src");
				String link = defectJson.getString("link");
				String width = defectJson.getString("width");
				String height = defectJson.getString("height");
				src = "https://www.travelapp.example/" + src;
				list.add(new ADBean(title, src, link, width, height));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static Map<String, Object> jsonToCruiseIndex(String jsonstr) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject defectJson = new JSONObject(jsonstr);

			String ad = defectJson.getString("ad"); 
			String line_list = defectJson.getString("line_list"); 
			String rili = defectJson.getString("rili");
			String tehuichanpin = defectJson.getString("tehuichanpin");
			String tuijianhangxian = defectJson.getString("tuijianhangxian");
			
			

			map.put("ad", jsonToADList(ad));
			map.put("line_list", jsonToCruiseLineList(line_list));
			map.put("rili", jsonToCruiseCaldroid(rili));
			map.put("tehuichanpin", jsonToCruiseList(tehuichanpin));
			map.put("tuijianhangxian", jsonToCruiseTuijianList(tuijianhangxian));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	public static Map<String, Object> newJsonToCruiseIndex(String jsonstr) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject defectJson = new JSONObject(jsonstr);
			int status = defectJson.optInt("status");
			defectJson.optString("msg");
			JSONObject data = defectJson.optJSONObject("data");

			// The map is filled only for status 1 with a data object. Missing keys yield "", which
			// the sub-parsers turn into empty lists.
			if(status == 1 && data != null){
				String ad = data.optString("ad"); 
				String line_list = data.optString("line_list"); 
				String rili = data.optString("rili");
				String tehuichanpin = data.optString("tehuichanpin");

				map.put("ad", jsonToADList(ad));
				map.put("line_list", newJsonToCruiseLineList(line_list));
				map.put("rili", newJsonToCruiseCaldroid(rili));
				map.put("tehuichanpin", newJsonToCruiseList(tehuichanpin));				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * This silences lint's API-level check for String.isEmpty in this method.
	 */
	@SuppressLint("NewApi")
	public static String stringIsNullOrEmpty(String str) {
		return (str == null || "null".equals(str) || "false".equals(str) || str.isEmpty()) ? "0" : str;
	}
	
	public static CityBean jsonToRegion(String jsonstr) {

		CityBean citybean = new CityBean();
		
		try {
			JSONObject resjson = new JSONObject(jsonstr);

			// The status is required to exist and be numeric, but its value is not checked.
			resjson.getInt("status");
			String data = resjson.getString("data");
			JSONArray cityarray = new JSONArray(data);
			// Only the first region is used. An empty array throws here, and an empty CityBean is
			// returned.
			JSONObject cityjson = cityarray.getJSONObject(0);
			String region_name = cityjson.optString("region_name");
			citybean.setRegion_name(region_name);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return citybean;
	}
	
	public static AdminBean jsonToAdminMsg(String jsonstr) {

		AdminBean admin = new AdminBean();
		
		try {
			JSONObject resjson = new JSONObject(jsonstr);

			// name and mobile must be JSON strings or absent. Absent gives null, and any other
			// type fails the cast.
			String name = (String)resjson.opt("name");
			String principal_tel = (String) resjson.opt("mobile");
			admin.setName(name);
			admin.setPrincipal_tel(principal_tel);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return admin;
	}
	
	
	/**
	 * 解析门票索引
	 */
	public static Map<String, Object> jsonToTicketIndex(String jsonstr) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject defectJson = new JSONObject(jsonstr);
			int state = defectJson.getInt("state");
			if(state == 1){
				JSONObject dataJson = new JSONObject(defectJson.getString("data"));
					
				String themelist = dataJson.getString("themelist");
				String recommendlist = dataJson.getString("recommendlist");
				String arealist = dataJson.getString("arealist");
				String hotcity = dataJson.getString("hotcity");
				// province is optional and is stored as a raw string, "" when absent.
				String province = dataJson.optString("province");
				
				map.put("themelist", jsonToTicketThemeList(themelist));
				map.put("recommendlist", jsonToTicketRecommendList(recommendlist));
				// arealist has the same item shape as recommendlist, so it shares that parser.
				map.put("arealist", jsonToTicketRecommendList(arealist));
				map.put("hotcity", jsonToTicketHotCityList2(hotcity));
				map.put("province", province);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return map;
	}
	
	/**
	 * 解析门票主题列表数据
	 */
	public static List<String> jsonToTicketThemeList(String jsonstr) {

		List<String> list = new ArrayList<String>();		
		try {
			JSONArray datajson = new JSONArray(jsonstr);
			
			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {
				
				// Elements are stringified, so a nested object or array is kept as its JSON text.
				String str = datajson.get(i).toString();
				
				list.add(str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析门票列表数据
	 */
	public static List<TicketBean> jsonToTicketRecommendList(String jsonstr) {

		List<TicketBean> list = new ArrayList<TicketBean>();
		try {
			JSONArray datajson = new JSONArray(jsonstr);

			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {
				
				JSONObject defectJson = datajson.getJSONObject(i);
				String id = defectJson.optString("product_id");
				String name = defectJson.optString("product_name");
				String theme = defectJson.optString("product_theme");
				String start_price = defectJson.optString("start_price");
				String place_province = defectJson.optString("place_province");
				String place_city = defectJson.optString("place_city");
				String place_level = defectJson.optString("place_level");
				// Items without a usable start_price, or priced at "0", are skipped entirely.
				if(!GeneralUtil.strNotNull(start_price) || "0".equals(start_price)){
					//去掉门票信息不完整的门票
					continue;
				}
				
				if(!GeneralUtil.strNotNull(start_price)){
					start_price = "0";
				}
				
				if(!GeneralUtil.strNotNull(place_city)){
					place_city = "";
				}
				
				if(!GeneralUtil.strNotNull(place_province)){
					place_province = "";
				}
				
				if(!GeneralUtil.strNotNull(place_level)){
					place_level = "";
				}
				
				TicketBean tb = new TicketBean(id, name, theme, place_level, start_price, place_province, place_city);
				// Every kept item needs an images object. Without one, new JSONObject("") throws
				// and the remaining items are dropped.
				String images = defectJson.optString("images");
				JSONObject imagesJson = new JSONObject(images);
				String image = imagesJson.optString("image");
				
				// A result of 2 takes the first array element, and 1 or 3 keeps the string as it
				// is. Any other result leaves the image unset.
				if(getJsonType(image) == 2){
					JSONArray imageArray = imagesJson.optJSONArray("image");
					tb.setImage(imageArray.getString(0));
				} else if(getJsonType(image) == 1 || getJsonType(image) == 3){
					tb.setImage(image);
				}

				list.add(tb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析热门城市数据
	 */
	public static List<CityBean> jsonToTicketHotCityList(String jsonstr) {

		List<CityBean> list = new ArrayList<CityBean>();
		
		try {
			JSONArray datajson = new JSONArray(jsonstr);
			
			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {
				// Each item has its own try, so one malformed entry is skipped silently while the
				// rest are still parsed.
				try{
					JSONObject defectJson = datajson.getJSONObject(i);
					
					String place_city = defectJson.optString("place_city");
					defectJson.optString("place_province");

					CityBean cb = new CityBean(place_city);
					
					String images = defectJson.optString("images");
					JSONObject imagesJson = new JSONObject(images);
					JSONArray imageArray = imagesJson.optJSONArray("image");
					// The image may be an array, in which case the first element is used, or a
					// plain string.
					if(imageArray != null){
						cb.setImage(imageArray.getString(0));
					} else {
						cb.setImage(imagesJson.optString("image"));
					}
					
					list.add(cb);
				} catch(JSONException e) {

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析热门城市数据JaysonArry
	 */
	public static List<CityBean> jsonToTicketHotCityList2(String jsonstr) {
		List<CityBean> list = new ArrayList<CityBean>();
		try {
			JSONArray datajson = new JSONArray(jsonstr);
			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {
				try{
					JSONObject defectJson = datajson.getJSONObject(i);
					String place_city = defectJson.optString("name");

					CityBean cb = new CityBean(place_city);
					// The img path gets the site prefix even when it is empty.
					String image = "https://www.travelapp.example/" + defectJson.optString("img");
					cb.setImage(image);
					list.add(cb);
				} catch(JSONException e) {
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析门票城市数据
	 */
	public static List<AreaBean> jsonToTicketCityList(String jsonstr) {

		List<AreaBean> arealist = new ArrayList<AreaBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			
			int state = resjson.getInt("state");
			resjson.getString("msg");
			// Only state 1 yields cities, and msg must still be present. Each key of data maps to
			// an array of city names, and all arrays are merged into one list.
			if(state == 1){
				String data = resjson.getString("data");
				JSONObject dataObj = new JSONObject(data);
				
				Iterator<String> itt = dataObj.keys();
				while(itt.hasNext()){
					
					String key = (String) itt.next();
					String citys = dataObj.getString(key);

					JSONArray datajson = new JSONArray(citys);
					int length1 = datajson.length();
					for (int i = 0; i < length1; i++) {
						String str = datajson.get(i).toString();
						// Each name is stored with its pinyin first letter for grouping or
						// indexing.
						String pinyin = PinyinUtil.getPinYinFirstLetter(str);
						arealist.add(new AreaBean(str,pinyin));
					}
				}
				
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arealist;
	}

	
	


}
