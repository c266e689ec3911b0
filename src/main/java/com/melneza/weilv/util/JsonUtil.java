/*
 * Turns server JSON responses into the app's bean objects, lists and maps, and for the login
 * responses also writes the user's profile into shared preferences. Every method is static and
 * keeps no state between calls: each takes a response string, or an already parsed JSONObject or
 * JSONArray, walks it with org.json and fills beans field by field. Most parsers catch
 * JSONException themselves and return whatever they had built before the failure, which is an
 * empty or partly filled list or bean, or null in a few methods. Composite parsers for the cruise,
 * ticket, study tour and home pages pull section strings out of one envelope and hand each to a
 * smaller parser here. The flight helpers getOrderBackBeans and getBean are shared by the flight
 * order parsers.
 */
package com.melneza.weilv.util;
import android.text.TextUtils;
import com.melneza.weilv.bean.AlbumBean;
import com.melneza.weilv.bean.AlbumListBean;
import com.melneza.weilv.bean.AreaBean;
import com.melneza.weilv.bean.CountryBean;
import com.melneza.weilv.bean.InformationBean;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.bean.VisaBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.melneza.weilv.bean.HouseKeeperBean;
import com.melneza.weilv.bean.OrderBean;
import com.melneza.weilv.bean.PlaneOrderBackBean;
import com.melneza.weilv.bean.PlaneOrderPostResultBean;
import com.melneza.weilv.bean.PlanePeopleBean;
import com.melneza.weilv.bean.beanhouseskeepershop.HouseKeeperShopBean;
import com.melneza.weilv.bean.beanhouseskeepershop.ShopHomeBean;
import com.melneza.weilv.bean.beanhouseskeepershop.ShopHomeCashAccountBean;
import com.melneza.weilv.bean.beanhouseskeepershop.ShopHomeStoreIfobean;
import com.melneza.weilv.bean.beanhouseskeepershop.ShopNewsBean;
import android.content.Context;
import com.melneza.weilv.bean.ButlersBean;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.CruiseLineBean;
import com.melneza.weilv.bean.ProposerBean;
import android.annotation.SuppressLint;
import com.melneza.weilv.bean.ADBean;
import com.melneza.weilv.bean.AdminBean;
import com.melneza.weilv.bean.CityBean;
import com.melneza.weilv.bean.CruiseCaldroidBean;
import com.melneza.weilv.bean.TicketBean;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.roomorama.caldroid.CaldroidBean;
import com.melneza.weilv.bean.HotCountryBean;
import com.melneza.weilv.bean.KeyValueBean;
import com.melneza.weilv.bean.ScenicSpotBean;
import com.melneza.weilv.bean.StudyTourListBean;
import com.melneza.weilv.bean.ThemeListBean;
import com.melneza.weilv.bean.TicketGoodsBean;
import hirondelle.date4j.DateTime;
import java.util.TimeZone;
import com.melneza.weilv.bean.CabListBean;
import com.melneza.weilv.bean.PlaneBaseBean;
import com.melneza.weilv.bean.PortBean;
import com.melneza.weilv.bean.RebatesBean;
import com.melneza.weilv.bean.StewardSchool2Bean;
import com.melneza.weilv.bean.StewardSchoolBean;
import com.melneza.weilv.bean.StudyTourBean;
import com.melneza.weilv.bean.StudyTourCountryBean;
import com.melneza.weilv.bean.StudyTourScheduleBean;
import com.melneza.weilv.bean.StudyTourTimeTableBean;
import com.melneza.weilv.bean.ThemeListMoreBean;
import com.melneza.weilv.activity.activitydriveeat.Food;
import com.melneza.weilv.activity.activitydriveeat.result.Appraise;
import com.melneza.weilv.activity.activitydriveeat.result.GetProductList;
import com.melneza.weilv.activity.activitydriveeat.result.OrderDetail;
import com.melneza.weilv.activity.activitydriveeat.result.OrderInfoResult;
import com.melneza.weilv.activity.activitydriveeat.result.OrderProductResult;
import com.melneza.weilv.activity.activitydriveeat.result.Partner;
import com.melneza.weilv.activity.activitydriveeat.result.StoreGoodsBean;
import com.melneza.weilv.activity.activitydriveeat.result.TimeY;
import com.melneza.weilv.bean.DriveEatHomePageBean;
import com.melneza.weilv.bean.GoForBean;
import com.melneza.weilv.bean.HotelListBean;
import com.melneza.weilv.bean.HotelNextSelectedBean;
import com.melneza.weilv.bean.HotelOneSelectedBean;
import com.melneza.weilv.bean.HotelOrderDetialBean;
import com.melneza.weilv.bean.HotelThreeSelectedBean;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.bean.OfflineInfoBean;
import com.melneza.weilv.bean.SysNoticeBean;
import com.melneza.account.bean.BankCardBean;
import com.melneza.weilv.bean.CommonVisitorsBean;
import com.melneza.weilv.bean.NoticeDetailBean;
import com.melneza.weilv.bean.NoticeListBean;

/**
 * The class has no fields, so no parse depends on an earlier call; the only side effects are the
 * SharedPreferencesUtils writes done by the login methods, which need the Context passed in by the
 * caller.
 */
public class JsonUtil {
	/**
	 * Expects an envelope whose data holds an array of category objects, each with an int cat_id,
	 * a name and an index_thumb. Each entry becomes a CountryBean with a pinyin sort prefix and an
	 * image path under a fixed site prefix. A missing key or a non-int cat_id in any entry ends
	 * the loop, and the countries built before it are returned.
	 */
	public static List<CountryBean> jsonToCountrys(String jsonstr) {
		List<CountryBean> countrylist = new ArrayList<CountryBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			// state and msg are read only to require them: getString throws when either key is
			// absent, so such a response returns an empty list before data is touched.
			resjson.getString("state");
			resjson.getString("msg");
			String data = resjson.getString("data");
			// data is fetched as text and parsed again as an array; getString turns a real JSON
			// array into its text, so this works whether the server sends an array or array text.
			JSONArray datajson = new JSONArray(data);
			int length = datajson.length();
			for (int i = 0; i < length; i++) {
				JSONObject defectJson = datajson.getJSONObject(i);
				int region_id = 0;
				String region_name = "";
				String prefix = "";
				String imageurl = "";
				region_id = defectJson.getInt("cat_id");
				region_name = defectJson.getString("name");
				// The prefix is the pinyin first letter of the name, upper-cased so grouping by
				// letter does not depend on the case PinyinUtil returns.
				prefix = PinyinUtil.getPinYinFirstLetter(region_name).toUpperCase();
				imageurl = defectJson.getString("index_thumb");
				// index_thumb is treated as a path relative to the site, so the stored image value
				// is always the fixed prefix plus that path, even when the path is empty.
				imageurl = "https://www.tourhub.example/" + imageurl;
				countrylist.add(new CountryBean(region_id, region_name, prefix,
						imageurl));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return countrylist;
	}

	/**
	 * Returns the data entries in order as text; toString gives the JSON text of a number or
	 * nested object, so entries that are not strings are kept rather than rejected. Any envelope
	 * problem returns an empty list.
	 */
	public static List<String> jsonToVisaType(String jsonstr) {
		List<String> typelist = new ArrayList<String>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			resjson.getString("state");
			resjson.getString("msg");
			String data = resjson.getString("data");
			JSONArray datajson = new JSONArray(data);
			int length = datajson.length();
			for (int i = 0; i < length; i++) {
				String strtype = datajson.get(i).toString();
				typelist.add(strtype);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return typelist;
	}
	//签证
	public static List<VisaBean> jsonToVisas(String jsonstr) {
		// Collects one VisaBean per data entry. Every key read with getString must be present in
		// each entry, while the last four use optString and become empty text when absent. The
		// VisaBean constructor takes its arguments in a different order from the reads: the three
		// image paths come after book_date and visa_type, and deal_time comes after the three
		// commissions, so edits must keep both sides in step.
		List<VisaBean> countrylist = new ArrayList<VisaBean>();
		new VisaBean();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			resjson.getString("state");
			resjson.getString("msg");
			String data = resjson.getString("data");
			JSONArray datajson = new JSONArray(data);
			int length = datajson.length();
			for (int i = 0; i < length; i++) {
				JSONObject defectJson = datajson.getJSONObject(i);
				String product_id = defectJson.getString("product_id");
				String product_name = defectJson.getString("product_name");
				String admin_id = defectJson.getString("admin_id");
				String admin_type = defectJson.getString("admin_type");
				String product_sn = defectJson.getString("product_sn");
				String city_id = defectJson.getString("city_id");
				String sell_price = defectJson.getString("sell_price");
				String category_id = defectJson.getString("category_id");
				String thumb = defectJson.getString("thumb");
				String status = defectJson.getString("status");
				String tags = defectJson.getString("tags");
				String is_top = defectJson.getString("is_top");
				String visa_id = defectJson.getString("visa_id");
				String country_id = defectJson.getString("country_id");
				String list_thumb = defectJson.getString("list_thumb");
				String interview = defectJson.getString("interview");
				String complete_addr = defectJson.getString("complete_addr");
				String enter_times = defectJson.getString("enter_times");
				String active_times = defectJson.getString("active_times");
				String accept_conditions = defectJson.getString("accept_conditions");
				String unsubscribe = defectJson.getString("unsubscribe");
				String book_notice = defectJson.getString("book_notice");
				String addon = defectJson.getString("addon");
				String book_date = defectJson.getString("book_date");
				String visa_type = defectJson.getString("visa_type");
				String index_thumb = defectJson.getString("index_thumb");
				String atts = defectJson.getString("atts");
				String stay = defectJson.getString("stay");
				String onjob = defectJson.getString("onjob");
				String freelance = defectJson.getString("freelance");
				String instudent = defectJson.getString("instudent");
				String retiree = defectJson.getString("retiree");
				String preschoolers = defectJson.getString("preschoolers");
				String success = defectJson.getString("success");
				String deal_time = defectJson.getString("deal_time");
				String zd_commission = defectJson.getString("zd_commission");
				String gj_commission = defectJson.getString("gj_commission");
				String ms_commission = defectJson.getString("ms_commission");
				// These four keys are optional; optString returns an empty string for a missing
				// key instead of throwing, so older responses without them still parse.
				String company_name = defectJson.optString("company_name");
				String area_province = defectJson.optString("area_province");
				String area_name = defectJson.optString("area_name");
				String commission = defectJson.optString("commission");
				// The three image fields are stored as full addresses by putting the fixed site
				// prefix in front of the relative paths the server sends.
				thumb = "https://www.tourhub.example/" + thumb;
				list_thumb = "https://www.tourhub.example/" + list_thumb;
				index_thumb = "https://www.tourhub.example/" + index_thumb;
				countrylist.add(new VisaBean(product_id, product_name, admin_id,
						admin_type, product_sn, city_id, sell_price, category_id,
						status, tags, is_top, visa_id, country_id, interview,
						complete_addr, enter_times, active_times, accept_conditions,
						unsubscribe, book_notice, addon, book_date, visa_type,
						thumb, list_thumb, index_thumb, atts, stay, onjob,
						freelance, instudent, retiree, preschoolers, success,
						zd_commission, gj_commission, ms_commission, deal_time,
						company_name, area_province, area_name, commission));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return countrylist;
	}
	
	//签证办理资料（一寸照等）
	public static List<InformationBean> jsonToVisaInfos(String jsonstr) {
		// Reads the list of documents needed for a visa from data; each entry needs id, type, path
		// and name, and a missing key stops the loop with the entries already added.
		List<InformationBean> countrylist = new ArrayList<InformationBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			resjson.getString("state");
			resjson.getString("msg");
			String data = resjson.getString("data");
			JSONArray datajson = new JSONArray(data);
			int length = datajson.length();
			for (int i = 0; i < length; i++) {
				JSONObject defectJson = datajson.getJSONObject(i);
				String id = defectJson.getString("id");
				String type = defectJson.getString("type");
				String path = defectJson.getString("path");
				String name = defectJson.getString("name");
				// The path is made absolute with the fixed site prefix before it is stored, so the
				// bean's path can be loaded directly.
				path = "https://www.tourhub.example/" + path;
				countrylist.add(new InformationBean(id, type, path,name));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return countrylist;
	}	
	
	
	//地区总汇 
	public static List<AreaBean> jsonToAreas(String jsonstr) {
		// Builds AreaBean(id, name, prefix) from region_id, region_name and prefix. Here the
		// prefix comes from the server rather than from PinyinUtil as in jsonToCountrys.
		List<AreaBean> arealist = new ArrayList<AreaBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			resjson.getString("state");
			resjson.getString("msg");
			String data = resjson.getString("data");
			JSONArray datajson = new JSONArray(data);
			int length = datajson.length();
			for (int i = 0; i < length; i++) {
				JSONObject defectJson = datajson.getJSONObject(i);
				String id = "";
				String name = "";
				String prefix = "";
				id = defectJson.getString("region_id");
				// region_type is read without being kept, which still makes it a required key: an
				// entry without it throws and ends the list.
				defectJson.getString("region_type");
				name = defectJson.getString("region_name");
				prefix = defectJson.getString("prefix");
				arealist.add(new AreaBean(id, name, prefix));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arealist;
	}	
	
	//旅游
	public static TourismBean jsonToTourism(String jsonstr) {
		// splits the response into four quarters; the parts are not used
		jsonstr.substring(0, jsonstr.length() / 4);
		jsonstr.substring(jsonstr.length() / 4, jsonstr.length() / 4 * 2);
		jsonstr.substring(jsonstr.length() / 4 * 2, jsonstr.length() / 4 * 3);
		jsonstr.substring(jsonstr.length() / 4 * 3, jsonstr.length());
		// Fills one TourismBean from the object under data. Flat fields use optString or optInt,
		// so a missing key gives empty text or 0 and never aborts; only the parts that need a
		// nested array can throw. When something does throw, the catch returns the bean with every
		// field set before that point.
		TourismBean tourism = new TourismBean();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			// This envelope is checked for status rather than the state used by the list parsers;
			// getString makes both status and msg mandatory, and without them the bare bean comes
			// back.
			resjson.getString("status");
			resjson.getString("msg");
			String data = resjson.getString("data");
			JSONObject obj = new JSONObject(data);
			tourism.setCompany(obj.optString("company"));
			tourism.setProduct_id(obj.optString("product_id"));
			tourism.setParent_id(obj.optString("parent_id"));
			tourism.setProduct_name(obj.optString("product_name"));
			tourism.setProduct_sn(obj.optString("product_sn"));
			tourism.setCity_id(obj.optString("city_id"));
			tourism.setAdmin_id(obj.optString("admin_id"));
			tourism.setAdmin_type(obj.optString("admin_type"));
			tourism.setPeers_price(obj.optString("peers_price"));
			tourism.setSell_price(obj.optString("sell_price"));
			tourism.setCategory_id(obj.optString("category_id"));
			tourism.setVerify(obj.optString("verify"));
			tourism.setVerify_mark(obj.optString("verify_mark"));
			tourism.setThumb(obj.optString("thumb"));
			tourism.setStatus(obj.optString("status"));
			tourism.setTags(obj.optString("tags"));
			tourism.setIs_top(obj.optString("is_top"));
			tourism.setClick_count(obj.optString("click_count"));
			tourism.setIs_draft(obj.optString("is_draft"));
			tourism.setSell_count(obj.optString("sell_count"));
			tourism.setIs_delete(obj.optString("is_delete"));
			tourism.setAdd_time(obj.optString("add_time"));
			tourism.setUpdate_time(obj.optString("update_time"));
			tourism.setReal_sell_count(obj.optString("real_sell_count"));
			tourism.setZd_commission(obj.optString("zd_commission"));
			tourism.setGj_commission(obj.optString("gj_commission"));
			tourism.setMs_commission(obj.optString("ms_commission"));
			tourism.setRoute_id(obj.optString("route_id"));
			tourism.setRoute_type(obj.optString("route_type"));
			tourism.setProfile(obj.optString("profile"));
			tourism.setChild_standard(obj.optString("child_standard"));
			tourism.setSchedule_days(obj.optString("schedule_days"));
			tourism.setF_district(obj.optString("f_district"));
			tourism.setF_city_path(obj.optString("f_city_path"));
			tourism.setT_city(obj.optString("t_city"));
			tourism.setT_city_path(obj.optString("t_city_path"));
			tourism.setTimetable_range(obj.optString("timetable_range"));
			tourism.setAdult_price(obj.optString("adult_price"));
			tourism.setChild_price(obj.optString("child_price"));
			tourism.setTimetable(obj.optString("timetable"));
			tourism.setTimetable_people(obj.optString("timetable_people"));
			tourism.setBook_info(obj.optString("book_info"));
			tourism.setContract_id(obj.optString("contract_id"));
			tourism.setAlbum(obj.optString("album"));
			tourism.setFeature(obj.optString("feature"));
			tourism.setFee_include(obj.optString("fee_include"));
			tourism.setFee_not_include(obj.optString("fee_not_include"));
			tourism.setNotice(obj.optString("notice"));
			tourism.setVisited(obj.optString("visited"));
			tourism.setValiddate(obj.optString("validdate"));
			// These three use optInt, so an absent, empty or non-numeric value becomes 0 rather
			// than failing the parse.
			tourism.setB_day(obj.optInt("b_day"));
			tourism.setB_minute(obj.optInt("b_minute"));
			tourism.setB_hour(obj.optInt("b_hour"));
			tourism.setJs_datetime(obj.optString("js_datetime"));
			tourism.setF_continent(obj.optString("f_continent"));
			tourism.setF_country(obj.optString("f_country"));
			tourism.setF_province(obj.optString("f_province"));
			tourism.setF_city(obj.optString("f_city"));
			tourism.setT_continent(obj.optString("t_continent"));
			tourism.setT_country(obj.optString("t_country"));
			tourism.setT_province(obj.optString("t_province"));
			tourism.setReception_standard(obj
					.optString("reception_standard"));               //接待标准
			tourism.setAlbum(obj.optString("along_scene"));            //随团景点
			tourism.setSpecial_limit(obj.optString("special_limit"));
			tourism.setSafety_prompt(obj.optString("safety_prompt"));  //安全提示
			tourism.setWarm_prompt(obj.optString("warm_prompt"));      //温馨提示
			tourism.setSign_way(obj.optString("sign_way"));            //报名方式
			tourism.setRoute_overview(obj.optString("route_overview"));
			tourism.setImport_notice(obj.optString("import_notice"));        //重要提示
			tourism.setSpecial_privilege(obj.optString("special_privilege"));
			tourism.setApply_close(obj.optString("apply_close"));            //报名截止
			tourism.setRelative_files(obj.optString("relative_files"));       //相关附件
			// Android's optString gives the text null for a JSON null value, and replace removes
			// every occurrence of that text, so a null category is stored as an empty string.
			tourism.setCategory(obj.optString("category").replace("null", ""));
			tourism.setTimetable_custom(obj.optString("timetable_custom"));
			tourism.setPreset_time(obj.optString("preset_time"));             //预约时间
			tourism.setCustom_json(obj.optString("custom_json"));
			tourism.setLoop_json(obj.optString("loop_json"));
			tourism.setSchedule(obj.optString("schedule"));                   //行程json
			tourism.setMission_time(obj.optString("mission_time"));                   //预约任务时间
			// optInt returns 0 when refund_schema is missing, empty or not numeric.
			tourism.setRefund_schema(obj.optInt("refund_schema"));
			tourism.setCustom_schema(obj.optString("custom_schema"));
			//出发信息
			if(GeneralUtil.strNotNull(obj.optString("departure_info"))){
				JSONArray info = obj.getJSONArray("departure_info");
				for(int i = 0; i < info.length();i++){
					JSONObject objInfo = info.optJSONObject(i);
					tourism.setF_place(objInfo.optString("f_place"));
					tourism.setTime(objInfo.optString("time"));
					tourism.setRemark(objInfo.optString("remark"));
				}
			}
			//行程表
			List<AlbumListBean> list = new ArrayList<AlbumListBean>();
			// The schedule has its own catch: a schedule that is not an array, or an entry without
			// schedule_images, only stops this list, keeps the days added before the failure and
			// lets the album parsing below still run.
			try {
				JSONArray arr = obj.getJSONArray("schedule");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject object = arr.getJSONObject(i);
					AlbumListBean album = new AlbumListBean();
					album.setSchedule_id(object.optString("schedule_id"));
					album.setProduct_id(object.optString("product_id"));
					album.setProduct_type(object.optString("product_type"));
					album.setDay(object.optString("day"));
					album.setTitle(object.optString("title"));
					album.setBreakfast(object.optString("breakfast"));
					album.setLunch(object.optString("lunch"));
					album.setDinner(object.optString("dinner"));
					album.setRoom(object.optString("room"));
					album.setActivities(object.optString("activities"));
					album.setVehicle(object.optString("vehicle"));
					JSONArray picArray = object.getJSONArray("schedule_images");
					if (picArray != null && picArray.length() > 0) {
						List<String> picList = new ArrayList<String>();
						for (int j = 0; j < picArray.length(); j++) {
							JSONObject objPic = picArray.optJSONObject(j);
							String url = objPic.optString("picture");
							// A picture that already contains http is taken as a full address;
							// anything else is treated as a file name in the album upload folder,
							// e.g. a.jpg becomes the fixed site prefix followed by
							// upload/album/a.jpg.
							if (url.contains("http")) {
								picList.add(url);
							} else {
								picList.add("https://www.tourhub.example/upload/album/"
										+ url);
							}
						}
						album.setPicList(picList);
					}
					list.add(album);
				}
			} catch (Exception e) {

			}
			// Set after the nested try, so the schedule list is stored even when its parsing
			// stopped part way.
			tourism.setmList(list);
			//相册列表
			JSONArray albumsjson = obj.getJSONArray("album_list");
			// album_list is required: if it is absent or not an array, the outer catch ends
			// parsing here, leaving the album list and lastest unset while all fields above are
			// already on the bean.
			for (int i = 0; i < albumsjson.length(); i++) {
				JSONObject object = albumsjson.getJSONObject(i);
				String temp = object.getString("picture");
				if ("".equals(temp) || temp == null) {
					continue;
				}
				object.getString("picture");
			}
			List<AlbumBean> albumList = new ArrayList<AlbumBean>();
			// Each album picture gets the same http test as the schedule images; an empty picture
			// contains no http and is stored as the folder prefix alone.
			for (int i = 0; i < albumsjson.length(); i++) {
				JSONObject object = albumsjson.getJSONObject(i);
				AlbumBean albumImage = new AlbumBean();
				albumImage.setAlbum_id(object.optString("album_id"));
				if (object.optString("picture").contains("http")) {
					albumImage.setPicture(object.optString("picture"));
				} else {
					albumImage
							.setPicture("https://www.tourhub.example/upload/album/"
									+ object.optString("picture"));
				}
				albumImage.setCreated_time(object
						.optString("created_time"));
				albumList.add(albumImage);
			}
			tourism.setAlbumList(albumList);
			tourism.setLastest(obj.optString("lastest"));   //最近订单 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tourism;
	}	
	
	//提交订单后生成的订单信息
	public static OrderProductBean jsonToOrderMsg(String jsonstr) {
		// Parses the order returned right after it is submitted. state is read with optString and
		// must be a positive integer for data to be parsed; an empty state, or zero or below,
		// returns a fresh bean holding only that state. A state that is not a number makes
		// Integer.parseInt throw NumberFormatException, which the JSONException catch does not
		// take, so it reaches the caller.
		OrderProductBean ordermsg = new OrderProductBean();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			String state = resjson.optString("state");
			String msg = resjson.optString("msg");
			
			String data = resjson.optString("data");
			if(!TextUtils.isEmpty(state) && Integer.parseInt(state)>0){
			JSONObject datajson = new JSONObject(data);
			String order_id = datajson.optString("order_id");
			String order_sn = datajson.optString("order_sn");
			String product_category = datajson.optString("product_category");
			String contacts = datajson.optString("contacts");
			String phone = datajson.optString("phone");
			String product_id = datajson.optString("product_id");
			String order_status = datajson.optString("order_status");
			String create_time = datajson.optString("create_time");
			String pay_time = datajson.optString("pay_time");
			String member_id = datajson.optString("member_id");
			String admin_id = datajson.optString("admin_id");
			String remark = datajson.optString("remark");
			String is_comment = datajson.optString("is_comment");
			String is_delete = datajson.optString("is_delete");
			String pay_type = datajson.optString("pay_type");
			String pay_sn = datajson.optString("pay_sn");
			String order_source = datajson.optString("order_source");
			String coupon = datajson.optString("coupon");
			String credits = datajson.optString("credits");
			String is_ticket = datajson.optString("is_ticket");
			String email = datajson.optString("email");
			String admin_type = datajson.optString("admin_type");
			String order_price = datajson.optString("order_price");
			String product_name = datajson.optString("product_name");
			String pay_status = datajson.optString("pay_status");
			String f_city_name = datajson.optString("f_city_name");
			// The fields every category shares go through the 28-argument constructor first, and
			// the branch below then adds the fields that only one product_category carries.
			ordermsg = new OrderProductBean(state, msg, order_id,
					order_sn, product_category, contacts, phone,
					product_id, order_status, create_time, pay_time,
					member_id, admin_id, remark, is_comment, is_delete,
					pay_type, pay_sn, order_source, coupon, credits,
					is_ticket, email, admin_type, order_price,
					product_name,pay_status,f_city_name);
			String tour_time = "";
			// The equals test runs first, so category 1 never reaches parseInt, but every other
			// category must be numeric. Any value above 3, such as 4 or 10, also takes this branch
			// and is stored as category id 1. Counts pass through stringIsNullOrEmpty, so a null,
			// empty or false count is parsed as 0; for example false becomes the text 0 and then
			// the int 0.
			if ("1".equals(product_category) || Integer.parseInt(product_category)>3) {// 签证
				ordermsg.setProduct_cat_id(1);
				ordermsg.setAdulenums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("adule"))));
				ordermsg.setChildnums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("child"))));
				tour_time = stringIsNullOrEmpty(datajson.getString("f_time"));
				ordermsg.setPay_way(Integer.parseInt(stringIsNullOrEmpty(datajson.optString("pay_way"))));
				ordermsg.setF_city_name(datajson.getString("f_city_name"));
			} else if ("2".equals(product_category)) {// 留学
				ordermsg.setProduct_cat_id(2);
				ordermsg.setNums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("nums"))));
				tour_time = datajson.getString("tour_time");
			} else if ("3".equals(product_category) || "-5".equals(product_category)) {// 旅游
				// Both 3 and -5 land here and keep their own value as the category id, unlike the
				// first branch, which folds several values into 1.
				ordermsg.setProduct_cat_id(Integer.parseInt(product_category));
				ordermsg.setNums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("adult_number"))));
				tour_time = datajson.getString("depart_date");
			} else if ("-1".equals(product_category)) {// 会议预定
				ordermsg.setProduct_cat_id(-1);
				ordermsg.setNums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("num"))));
				tour_time = datajson.getString("date");
				// optString leaves the wait time empty when the key is absent, whereas the
				// getString reads above make num and date required for this category.
				ordermsg.setWait_payment_time(datajson.optString("wait_payment_time"));
			} else if ("-2".equals(product_category)) {// 夏令营
				// For this category the teacher and camper figures go into the adult and child
				// price and count slots of the bean, so those setters carry different data
				// depending on the category.
				ordermsg.setProduct_cat_id(-2);
				ordermsg.setAdule_price(datajson.optString("teacher_price"));
				ordermsg.setChild_price(datajson.optString("camper_price"));
				ordermsg.setAdulenums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("teacher_num"))));
				ordermsg.setChildnums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("camper_num"))));
				ordermsg.setEarnest_status(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("earnest_status"))));
				ordermsg.setEarnest_pay_time(datajson.getString("earnest_pay_time"));
				ordermsg.setEarnest(datajson.getString("earnest"));
				ordermsg.setConfirm(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("confirm"))));
				ordermsg.setAgain_confirm(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("again_confirm"))));
				ordermsg.setYoosure_pay_type(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("yoosure_pay_type"))));
				ordermsg.setPay_way(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("pay_way"))));
				tour_time = datajson.getString("setoff_time");
			}
			// tour_time starts empty and stringIsNullOrEmpty stores 0 when no branch set it, for
			// example for a category matching none of the branches, or when the chosen field was
			// null, empty or the text false.
			ordermsg.setTour_time(stringIsNullOrEmpty(tour_time));
			}else{
				// A fresh bean replaces the one made at the top so a non-positive state carries no
				// leftover fields, only the state itself.
				ordermsg = new OrderProductBean();
				ordermsg.setState(state);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ordermsg;
	}	


	/**
	 * Returns null unless error is 0. Otherwise info must be an object holding the order fields, a
	 * flight object and a passenger array, and trip decides how many legs are read from the flight
	 * object.
	 */
	public static PlaneOrderPostResultBean jsonToPlaneOrderDesc(String jsonstr, String trip) {
		PlaneOrderPostResultBean poprb = null;
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			// optInt yields 0 for a missing or non-numeric error, so a response without that key
			// is treated as a success and parsed.
			int error = resjson.optInt("error");
			String message = resjson.optString("msg");
			if (error == 0) {
				String info = resjson.optString("info");
				JSONObject datajson = new JSONObject(info);

				String orderid = datajson.optString("orderid");
				String ordersn = datajson.optString("ordersn");
				String leixing = datajson.optString("leixing");
				String contacts = datajson.optString("contacts");
				String amount = datajson.optString("amount");
				String sale = datajson.optString("sale");
				String taxoil = datajson.optString("taxoil");
				String baoxian = datajson.optString("baoxian");
				String passenger = datajson.optString("passenger");
				String flight = datajson.optString("flight");

				// The bean is created before the flight and passenger parts, so if either of them
				// fails the catch returns this partly filled bean instead of null.
				poprb = new PlaneOrderPostResultBean(orderid, ordersn,
						leixing, contacts, amount, sale, taxoil, baoxian);
				// Wrap the flight object under "data" so getOrderBackBeans can parse it
				JSONObject flightobj = new JSONObject();
				flightobj.put("data", new JSONObject(flight));

				// trip is passed through: the text single_trip yields only the q leg, any other
				// value also reads the f leg, and getBean requires every field it reads on each
				// leg.
				List<PlaneOrderBackBean> pobblist = getOrderBackBeans(flightobj, trip);
				poprb.setPlanelist(pobblist);

				List<PlanePeopleBean> ppblist = new ArrayList<PlanePeopleBean>();
				// passenger comes from optString, so when it is absent the empty text makes
				// JSONArray throw, leaving the people list and the category id unset.
				JSONArray passengerarray = new JSONArray(passenger);
				int length = passengerarray.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = passengerarray.getJSONObject(i);

					String idno = obj.optString("idno");
					String idtype = obj.optString("idtype");
					String mobile = obj.optString("mobile");
					String pname = obj.optString("pname");

					PlanePeopleBean ppb = new PlanePeopleBean(idno, idtype,
							mobile, pname);
					ppblist.add(ppb);
				}
				poprb.setPeoplelist(ppblist);
				// -3 is the same category id that jsonToMyOrderMsg uses for orders carrying
				// flights and a passenger list.
				poprb.setProduct_cat_id(-3);
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return poprb;
	}

	/**
	 * 获得订单列表
	 * 
	 * @param jsonstr
	 * @return
	 */
	public static List<OrderBean> jsonToOrderList(String jsonstr) {

		// A state that is missing or 0 (the optInt default) returns an empty list without touching
		// data; any other value requires data to be an array of objects.
		List<OrderBean> orderlist = new ArrayList<OrderBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);

			int state = resjson.optInt("state");

			if (state != 0) {
				JSONArray array = resjson.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					OrderBean bean = new OrderBean();
					JSONObject obj = array.getJSONObject(i);
					// Only entries whose is_delete is exactly the text 0 are kept; an absent
					// is_delete gives empty text and drops the entry, as does any other value.
					if ("0".equals(obj.optString("is_delete"))) {
						bean.setId(obj.optString("order_id"));
						bean.setName(obj.optString("product_name"));
						bean.setPrice(obj.optString("order_price"));
						// pay_status is copied into both the state and the pay_status fields of
						// the bean.
						bean.setState(obj.optString("pay_status"));
						bean.setOrder_status(obj.optString("order_status"));
						bean.setPay_status(obj.optString("pay_status"));
						bean.setIcon(obj.optString("img"));
						bean.setType(obj.optString("product_category"));
						bean.setContacts(obj.optString("contacts"));
						bean.setCphone(obj.optString("cphone"));
						bean.setIs_view(obj.optString("is_view"));
						bean.setIs_have_notice(obj.optString("is_have_notice"));
						orderlist.add(bean);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return orderlist;

	}

	/**
	 * Takes a bare JSON array rather than an envelope, so the caller must pass the array text
	 * itself; an invalid array gives an empty list.
	 */
	public static List<OrderBean> jsonToRetailOrderList(String jsonstr) {

		List<OrderBean> orderlist = new ArrayList<OrderBean>();
		try {
			JSONArray array = new JSONArray(jsonstr);

			for (int i = 0; i < array.length(); i++) {
				OrderBean bean = new OrderBean();
				JSONObject obj = array.getJSONObject(i);
				bean.setId(obj.optString("order_id"));
				bean.setName(obj.optString("product_name"));
				// A JSON null price comes back as the text null and is shown as 0.00; replace
				// swaps every occurrence of that text in the price.
				bean.setPrice(obj.optString("order_price").replace("null",
						"0.00"));
				// In this list the bean's state slot holds setoff_time, and contacts and phone
				// come from realname and phone, so an OrderBean means different things depending
				// on which parser filled it.
				bean.setState(obj.optString("setoff_time"));
				bean.setOrder_status(obj.optString("order_status"));
				bean.setPay_status(obj.optString("pay_status"));
				bean.setIcon(obj.optString("img"));
				bean.setType(obj.optString("product_category"));
				bean.setContacts(obj.optString("realname"));
				bean.setCphone(obj.optString("phone"));
				orderlist.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return orderlist;

	}

	/**
	 * 获取签证，产品列表ADAPTER需要的数据
	 * 
	 * @param jsonstr
	 * @param product_type
	 * @return
	 */
	public static List<HouseKeeperShopBean> jsonToHouseKeeperVisaList(
			String jsonstr, String product_type) {
		// Reads data.goods; each item needs product_id, product_name, thumb, partner_reward and
		// sell_price. Amounts go through GeneralUtil.strPrice with 0.00 as its second argument.
		List<HouseKeeperShopBean> list = new ArrayList<HouseKeeperShopBean>();
		try {

			JSONObject jo = new JSONObject(jsonstr);
			JSONArray goods = jo.getJSONObject("data").getJSONArray("goods");

			for (int i = 0; i < goods.length(); i++) {
				HouseKeeperShopBean bean = new HouseKeeperShopBean();
				JSONObject d = goods.getJSONObject(i);
				bean.setProduct_id(d.getString("product_id"));
				bean.setProduct_name(d.getString("product_name"));
				bean.setThumb(d.getString("thumb"));
				// contains scans the whole raw response rather than this item and also matches any
				// longer key containing the word. Once it passes, every item must have commission,
				// or getString throws and the items built so far are returned.
				if (jsonstr.contains("commission")) {
					bean.setGj_commission(GeneralUtil.strPrice(
							d.getString("commission"), "0.00"));
				}
				bean.setPartner_reward(GeneralUtil.strPrice(
						d.getString("partner_reward"), "0.00"));
				bean.setSell_price(GeneralUtil.strPrice(
						d.getString("sell_price"), "0.00"));
				list.add(bean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取旅游，酒店，包车 ，产品列表ADAPTER需要的数据
	 * 
	 * @param jsonstr
	 * @param product_type
	 * @return
	 */
	public static List<HouseKeeperShopBean> jsonToHouseKeeperTourismList(
			String jsonstr, String product_type) {
		// Same goods shape as the visa list, but the commission comes from adult_rebate and the
		// child figures are optional. Each contains test checks the raw text of the whole
		// response, so one item carrying a key makes that key required on every item.
		List<HouseKeeperShopBean> list = new ArrayList<HouseKeeperShopBean>();
		try {

			JSONObject jo = new JSONObject(jsonstr);
			JSONArray goods = jo.getJSONObject("data").getJSONArray("goods");

			for (int i = 0; i < goods.length(); i++) {
				HouseKeeperShopBean bean = new HouseKeeperShopBean();
				JSONObject d = goods.getJSONObject(i);
				bean.setProduct_id(d.getString("product_id"));
				bean.setProduct_name(d.getString("product_name"));
				bean.setThumb(d.getString("thumb"));

				// child_rebate, child_price, adult_rebate and children_reward are each guarded
				// this way, while partner_reward below is read from every item unconditionally.
				if (jsonstr.contains("child_rebate")) {
					bean.setChild_rebate(GeneralUtil.strPrice(
							d.getString("child_rebate"), "0.00"));
				}

				if (jsonstr.contains("child_price")) {
					bean.setChild_sell_price(GeneralUtil.strPrice(
							d.getString("child_price"), "0.00"));
				}
				if (jsonstr.contains("adult_rebate")) {
					bean.setGj_commission(GeneralUtil.strPrice(
							d.getString("adult_rebate"), "0.00"));
				}
				bean.setPartner_reward(GeneralUtil.strPrice(
						d.getString("partner_reward"), "0.00"));
				if (jsonstr.contains("children_reward")) {
					bean.setCamper_reward(GeneralUtil.strPrice(
							d.getString("children_reward"), "0.00"));
				}
				// adult_price uses optString, so an item without it still parses and the empty
				// text is handed to strPrice.
				bean.setSell_price(GeneralUtil.strPrice(
						d.optString("adult_price"), "0.00"));
				list.add(bean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取邮轮，产品列表ADAPTER需要的数据
	 * 
	 * @param jsonstr
	 * @param product_type
	 * @return
	 */
	public static List<HouseKeeperShopBean> jsonToHouseKeeperCruiseList(
			String jsonstr, String product_type) {
		// Only the id, name and thumbnail are filled from data.goods; no prices are read for
		// cruise products here.
		List<HouseKeeperShopBean> list = new ArrayList<HouseKeeperShopBean>();
		try {
			JSONObject jo = new JSONObject(jsonstr);
			JSONArray goods = jo.getJSONObject("data").getJSONArray("goods");
			for (int i = 0; i < goods.length(); i++) {
				HouseKeeperShopBean bean = new HouseKeeperShopBean();
				JSONObject d = goods.getJSONObject(i);
				bean.setProduct_id(d.getString("product_id"));
				bean.setProduct_name(d.getString("product_name"));
				// The contains test is against the whole response, but optString means an item
				// without thumb still gets empty text instead of throwing.
				if (jsonstr.contains("thumb")) {
					bean.setThumb(d.optString("thumb"));
				}
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取游学ADAPTER需要的数据
	 * 
	 * @param jsonstr
	 * @param product_type
	 * @return
	 */
	public static List<HouseKeeperShopBean> jsonToHouseKeeperStudyList(
			String jsonstr, String product_type) {
		// Reads data.goods for study tours. The teacher and camper rebates, the teacher price and
		// both rewards are required on every item, while camper_price is required only when the
		// response text contains that word anywhere.
		List<HouseKeeperShopBean> list = new ArrayList<HouseKeeperShopBean>();
		try {
			JSONObject jo = new JSONObject(jsonstr);
			JSONArray goods = jo.getJSONObject("data").getJSONArray("goods");
			for (int i = 0; i < goods.length(); i++) {
				HouseKeeperShopBean bean = new HouseKeeperShopBean();
				JSONObject d = goods.getJSONObject(i);
				// The product name comes from yoosure_name rather than product_name for these
				// items.
				bean.setProduct_name(d.getString("yoosure_name"));
				if (jsonstr.contains("thumb")) {
					bean.setThumb(d.getString("thumb"));
				}

				bean.setGj_commission(GeneralUtil.strPrice(
						d.getString("teacher_rebate"), "0.00"));
				bean.setSell_price(GeneralUtil.strPrice(
						d.getString("teacher_price"), "0.00"));
				bean.setCamper_rebate(GeneralUtil.strPrice(
						d.getString("camper_rebate"), "0.00"));
				if (jsonstr.contains("camper_price")) {
					bean.setCamper_price(GeneralUtil.strPrice(
							d.getString("camper_price"), "0.00"));
				}
				// A product_type of 1 takes the id from yoosure_id; any other value, including
				// null, which equals handles without throwing, takes product_id, and that key must
				// then be present.
				if ("1".equals(product_type)) {
					bean.setProduct_id(d.getString("yoosure_id"));
				} else {
					bean.setProduct_id(d.getString("product_id"));
				}
				bean.setCamper_reward(GeneralUtil.strPrice(
						d.getString("camper_reward"), "0.00"));
				bean.setTeacher_reward(GeneralUtil.strPrice(
						d.getString("teacher_reward"), "0.00"));
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取房间ADAPTER需要的数据
	 * 
	 * @param jsonstr
	 * @param product_type
	 * @return
	 */
	public static List<HouseKeeperShopBean> jsonToHouseKeeperCruiseRoomList(
			String jsonstr, String product_type) {
		// Unlike the goods lists, data is itself the array of cabins. The commission comes from
		// butler_s and the price from room_price2; room_id is kept separately from the product id.
		List<HouseKeeperShopBean> list = new ArrayList<HouseKeeperShopBean>();
		try {
			JSONObject jo = new JSONObject(jsonstr);
			// A data value that is not an array makes getJSONArray throw, returning an empty list.
			JSONArray goods = jo.getJSONArray("data");
			for (int i = 0; i < goods.length(); i++) {
				HouseKeeperShopBean bean = new HouseKeeperShopBean();
				JSONObject d = goods.getJSONObject(i);
				if (jsonstr.contains("cabin_id")) {
					bean.setProduct_id(d.getString("cabin_id"));
				}
				bean.setProduct_name(d.getString("cabin_name"));
				bean.setGj_commission(GeneralUtil.strPrice(
						d.getString("butler_s"), "0.00"));
				bean.setSell_price(GeneralUtil.strPrice(
						d.getString("room_price2"), "0.00"));
				bean.setRoom_id(d.getString("room_id"));
				bean.setPartner_reward(GeneralUtil.strPrice(
						d.getString("partner_reward"), "0.00"));
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取动态ADAPTER需要的数据
	 * 
	 * @param jsonstr
	 * @return
	 */
	public static List<ShopNewsBean> jsonToHouseKeeperNewsList(String jsonstr) {
		// Reads data as an array of member entries; every key except apply_id is required, and
		// apply_id, stored as the bean's id, may be absent.
		List<ShopNewsBean> list = new ArrayList<ShopNewsBean>();
		try {
			JSONObject jo = new JSONObject(jsonstr);
			JSONArray goods = jo.getJSONArray("data");
			for (int i = 0; i < goods.length(); i++) {
				ShopNewsBean bean = new ShopNewsBean();
				JSONObject d = goods.getJSONObject(i);
				bean.setMember_id(d.getString("member_id"));
				bean.setRealname(d.getString("realname"));
				bean.setUsername(d.getString("username"));
				bean.setAdd_time(d.getString("add_time"));
				bean.setAvater(d.getString("avater"));
				bean.setSign(d.getString("sign"));
				bean.setUpdate_time(d.getString("update_time"));
				bean.setId(d.optString("apply_id"));
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取管家店铺首页需要的数据
	 * 
	 * @param jsonstr
	 * @return
	 */
	public static ShopHomeBean jsonToHouseKeeperHomeData(String jsonstr) {
		// Builds the shop home page: the store_info object is required, then the optional cash
		// account, then the goods list and per-category counts. The store info and goods list are
		// attached only at the end, so a failure part way returns a bean without them, although a
		// cash account set earlier stays.
		ShopHomeBean shopbean = new ShopHomeBean();
		List<HouseKeeperShopBean> list = new ArrayList<HouseKeeperShopBean>();
		try {
			JSONObject jo = new JSONObject(jsonstr);
			JSONObject data = jo.getJSONObject("data");
			JSONObject store_info = data.getJSONObject("store_info");
			ShopHomeStoreIfobean sBean = new ShopHomeStoreIfobean();
			sBean.setId(store_info.getString("id"));
			sBean.setCreate_time(store_info.getString("create_time"));
			sBean.setIs_assistant(store_info.getString("is_assistant"));
			sBean.setIs_delete(store_info.getString("is_delete"));
			sBean.setStore_avatar(store_info.getString("store_avatar"));
			sBean.setStore_background(store_info.getString("store_background"));
			sBean.setStore_description(store_info
					.getString("store_description"));
			// A JSON null store name arrives as the text null and is replaced with a fixed
			// placeholder line; replace swaps every occurrence of that text in the name.
			sBean.setStore_name(store_info.getString("store_name").replace(
					"null", "该管家很懒，还没有部落名称"));
			sBean.setUser_id(store_info.getString("user_id"));

			// Only the first entry of cash_account is used, and an empty array leaves the bean
			// without an account. The contains test only checks the raw text, so a response
			// mentioning cash_account must carry it as an array under data.
			if (jsonstr.contains("cash_account")) {
				if (data.getJSONArray("cash_account").length() > 0) {
					JSONObject cash_account = data.getJSONArray("cash_account")
							.getJSONObject(0);
					ShopHomeCashAccountBean cBean = new ShopHomeCashAccountBean();
					cBean.setActive(GeneralUtil.strPrice(
							cash_account.getString("active"), "0.00"));
					cBean.setCashable(cash_account.getString("cashable"));
					cBean.setId(cash_account.getString("id"));
					cBean.setInactive(GeneralUtil.strPrice(
							cash_account.getString("inactive"), "0.00"));
					cBean.setUser_group_id(cash_account
							.getString("user_group_id"));
					cBean.setUser_id(cash_account.getString("user_id"));
					shopbean.setShopHomeCashAccountBean(cBean);
				}

			}

			JSONArray goods = data.getJSONArray("goods");

			for (int i = 0; i < goods.length(); i++) {
				HouseKeeperShopBean bean = new HouseKeeperShopBean();
				JSONObject d = goods.getJSONObject(i);
				bean.setProduct_id(d.getString("product_id"));
				bean.setProduct_name(d.getString("product_name"));
				bean.setThumb(d.getString("thumb"));
				if (jsonstr.contains("adult_rebate")) {
					bean.setGj_commission(GeneralUtil.strPrice(
							d.getString("adult_rebate"), "0.00"));
				}
				// adult_price is stored as read, without strPrice, unlike the other amounts of
				// each item.
				bean.setSell_price(d.getString("adult_price"));
				if (jsonstr.contains("partner_reward")) {
					bean.setPartner_reward(GeneralUtil.strPrice(
							d.getString("partner_reward"), "0.00"));
				}
				bean.setCamper_reward(GeneralUtil.strPrice(
						d.optString("children_reward"), "0.00"));
				bean.setChild_rebate(GeneralUtil.strPrice(
						d.optString("child_rebate"), "0.00"));
				bean.setChild_sell_price(GeneralUtil.strPrice(
						d.optString("child_price"), "0.00"));
				list.add(bean);
			}
			shopbean.setGoods_count(data.optString("goods_count"));
			if (jsonstr.contains("partner_count")) {
				shopbean.setPartner_count(data.optString("partner_count"));
			}

			// Each of the four counts falls back to the text 0 when GeneralUtil.strNotNull rejects
			// the value, including when the key is absent and optString gives empty text.
			if(GeneralUtil.strNotNull(data.optString("travel_count"))){
				shopbean.setT_num(data.optString("travel_count"));
			}else{
				shopbean.setT_num("0");
			}
			if(GeneralUtil.strNotNull(data.optString("cruise_count"))){
				shopbean.setC_num(data.optString("cruise_count"));
			}else{
				shopbean.setC_num("0");
			}
			if(GeneralUtil.strNotNull(data.optString("yoosue_count"))){
				shopbean.setY_num(data.optString("yoosue_count"));
			}else{
				shopbean.setY_num("0");
			}
			if(GeneralUtil.strNotNull(data.optString("visa_count"))){
				shopbean.setV_num(data.optString("visa_count"));
			}else{
				shopbean.setV_num("0");
			}
			
			
			// The store info and goods list are attached last; a JSONException anywhere above
			// skips both.
			shopbean.setShopHomeStoreIfobean(sBean);
			shopbean.setHouseKeeperShopBeans(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shopbean;
	}

	/**
	 * 通过JSONArray创建管家的集合
	 * 
	 * @param array
	 * @return
	 * @throws JSONException
	 */
	public static List<HouseKeeperBean> getList(JSONArray array)
			throws JSONException {
		// Takes an already parsed array and lets JSONException from getJSONObject reach the
		// caller, so a non-object entry aborts the whole list; the field reads use optString and
		// never throw. uid becomes the id and avater the picture.
		List<HouseKeeperBean> beans = new ArrayList<HouseKeeperBean>();
		for (int i = 0; i < array.length(); i++) {
			HouseKeeperBean bean = new HouseKeeperBean();
			JSONObject obj = array.getJSONObject(i);
			bean.setId(obj.optString("uid"));
			bean.setName(obj.optString("username"));
			bean.setRealName(obj.optString("realname"));
			bean.setPic(obj.optString("avater"));
			bean.setPhone(obj.optString("phone"));
			bean.setSex(obj.optString("sex"));
			bean.setEmail(obj.optString("email"));
			bean.setAddress(obj.optString("address"));
			beans.add(bean);
		}
		return beans;
	}
	
	public static OrderProductBean jsonToMyOrderMsg(String jsonstr) {
		// Parses the full order detail for a single order. Unlike jsonToOrderMsg, the envelope
		// keys and all shared fields use getString, so each must be present and only f_city_name
		// is optional. A state that parses to zero or less returns a fresh bean with just that
		// state.
		OrderProductBean ordermsg = new OrderProductBean();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			String state = resjson.getString("state");
			String msg = resjson.getString("msg");
			String data = resjson.getString("data");
			// state has no empty check here: an empty or non-numeric state makes parseInt throw
			// NumberFormatException, which is not a JSONException and reaches the caller.
			if (Integer.parseInt(state) > 0){
				JSONObject datajson = new JSONObject(data);
				//公共字段
				String order_id = datajson.getString("order_id");
				String order_sn = datajson.getString("order_sn");
				String product_category = datajson.getString("product_category");
				String contacts = datajson.getString("contacts");
				String phone = datajson.getString("phone");
				String product_id = datajson.getString("product_id");
				String order_status = datajson.getString("order_status");
				String create_time = datajson.getString("create_time");
				String pay_time = datajson.getString("pay_time");
				String member_id = datajson.getString("member_id");
				String admin_id = datajson.getString("admin_id");
				String remark = datajson.getString("remark");
				String is_comment = datajson.getString("is_comment");
				String is_delete = datajson.getString("is_delete");
				String pay_type = datajson.getString("pay_type");
				String pay_sn = datajson.getString("pay_sn");
				String order_source = datajson.getString("order_source");
				String coupon = datajson.getString("coupon");
				String credits = datajson.getString("credits");
				String is_ticket = datajson.getString("is_ticket");
				String email = datajson.getString("email");
				String admin_type = datajson.getString("admin_type");
				String order_price = datajson.getString("order_price");
				String product_name = datajson.getString("product_name");
				String pay_status = datajson.getString("pay_status");
				String tour_time = "";
				
				String f_city_name = datajson.optString("f_city_name");
				
				
				ordermsg = new OrderProductBean(state, msg, order_id, order_sn, 
						product_category, contacts, phone, product_id, order_status, 
						create_time, pay_time, member_id, admin_id, remark, 
						is_comment, is_delete, pay_type, pay_sn, order_source, 
						coupon, credits, is_ticket, email, admin_type, order_price, 
						product_name, pay_status, f_city_name);
				
				// Category 1, or any numeric category above 3, is stored as 1. The contains tests
				// run on the raw response, so child also matches children or child_price elsewhere
				// in the text; whenever a test passes, that key must exist in data or getString
				// throws.
				if("1".equals(product_category) || Integer.parseInt(product_category) > 3){//product_category 为1或大于3
					ordermsg.setProduct_cat_id(1);
					ordermsg.setAdule_price(datajson.optString("adule_price"));
					ordermsg.setChild_price(datajson.optString("child_price"));
					// When adule is absent from the text the adult count is simply not set,
					// leaving the bean's default.
					if(jsonstr.contains("adule")){
						ordermsg.setAdulenums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("adule"))));
					}
					if(jsonstr.contains("child")){
						ordermsg.setChildnums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("child"))));
					}
					if(jsonstr.contains("f_time")){
						tour_time = stringIsNullOrEmpty(datajson.getString("f_time"));
					}
					// pay_way uses optString, so an absent pay_way becomes empty text, then 0
					// through stringIsNullOrEmpty, and finally the int 0.
					ordermsg.setPay_way(Integer.parseInt(stringIsNullOrEmpty(datajson.optString("pay_way"))));
				}else if("2".equals(product_category)){
					ordermsg.setProduct_cat_id(2);
					ordermsg.setVisa_price(datajson.optString("visa_price"));
					ordermsg.setNums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("nums"))));
					tour_time = datajson.getString("tour_time");
					// person_info holds the text false when there are no applicants; otherwise it
					// must be an object whose people array lists name and type pairs. The
					// applicant list is set on the bean even when it stays empty.
					String personinfo = datajson.getString("person_info");
					List<ProposerBean> pblist = new ArrayList<ProposerBean>();
					if(!"false".equals(personinfo)){//获取申请人信息
						JSONObject personjson = new JSONObject(personinfo);
						String people = personjson.getString("people");
						JSONArray jsonarray = new JSONArray(people);
						
						int length = jsonarray.length();
						for (int i = 0; i < length; i++) {
							JSONObject defectJson = jsonarray.getJSONObject(i);
							String name = defectJson.getString("name");
							String type = defectJson.getString("type");
							ProposerBean pb = new ProposerBean(name, type);
							pblist.add(pb);
						}
					}
					ordermsg.setPpblist(pblist);
				}else if("3".equals(product_category) || "-5".equals(product_category)){
					ordermsg.setProduct_cat_id(Integer.parseInt(product_category));
					ordermsg.setNums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("adult_number"))));
					// adult_number is parsed twice: directly through parseInt for nums and through
					// GeneralUtil.getNum for the adult count, while children goes only through
					// getNum.
					int adulenum = GeneralUtil.getNum(datajson.getString("adult_number"));
					ordermsg.setAdulenums(adulenum);
					int childnum = GeneralUtil.getNum(datajson.getString("children"));
					ordermsg.setChildnums(childnum);
					tour_time = datajson.getString("depart_date");
					ordermsg.setPay_way(Integer.parseInt(stringIsNullOrEmpty(datajson.optString("pay_way"))));
					ordermsg.setOrder_status(datajson.getString("order_status"));
				}else if("-1".equals(product_category)){
					ordermsg.setProduct_cat_id(-1);
					ordermsg.setNum(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("num"))));
					tour_time = datajson.getString("date");
					ordermsg.setSellPrice(datajson.optString("sellPrice"));
					ordermsg.setWait_payment_time(datajson.optString("wait_payment_time"));
					// Line breaks are stripped from the traveller text before parsing. When
					// traveller is absent, optString gives empty text and new JSONArray throws, so
					// the bean is returned without travellers and without a tour time.
					String traveller = datajson.optString("traveller").replace("\n", "");
					List<ProposerBean> pblist = new ArrayList<ProposerBean>();
					JSONArray travellerarr = new JSONArray(traveller);
					int length = travellerarr.length();
					for (int i = 0; i < length; i++) {
						JSONObject travellerJson = travellerarr.getJSONObject(i);
						String name = travellerJson.optString("name");
						String mobile = travellerJson.optString("mobile");
						String pemail = travellerJson.optString("email");
						String credentialsType = travellerJson.optString("credentialsType");
						String credentials = travellerJson.optString("credentials");
						ProposerBean pb = new ProposerBean(name, mobile, pemail, credentialsType, credentials);
						pblist.add(pb);
					}

					ordermsg.setPpblist(pblist);
				}else if("-2".equals(product_category)){
					ordermsg.setProduct_cat_id(-2);
					// As in jsonToOrderMsg, teacher and camper figures use the adult and child
					// slots; this branch also reads yoosure_earnest, where a null or false value
					// is stored as 0.
					ordermsg.setAdule_price(datajson.optString("teacher_price"));
					ordermsg.setChild_price(datajson.optString("camper_price"));
					ordermsg.setAdulenums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("teacher_num"))));
					int childnum = Integer.parseInt(stringIsNullOrEmpty(datajson.getString("camper_num")));
					ordermsg.setChildnums(childnum);
					
					ordermsg.setEarnest_status(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("earnest_status"))));
					ordermsg.setEarnest_pay_time(datajson.getString("earnest_pay_time"));
					ordermsg.setEarnest(datajson.getString("earnest"));
					ordermsg.setConfirm(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("confirm"))));
					ordermsg.setAgain_confirm(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("again_confirm"))));
					ordermsg.setYoosure_pay_type(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("yoosure_pay_type"))));
					ordermsg.setPay_way(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("pay_way"))));
					ordermsg.setYoosure_earnest(stringIsNullOrEmpty(datajson.getString("yoosure_earnest")));
					// new_order_sn is copied only when the key exists, so its absence does not
					// write empty text into the bean.
					if(datajson.has("new_order_sn")){
						ordermsg.setNew_order_sn(datajson.optString("new_order_sn"));
					}
					tour_time = datajson.getString("setoff_time");
				}
				else if("-3".equals(product_category)){
					ordermsg.setProduct_cat_id(-3);
					ordermsg.setNums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("num"))));
					// The outbound time is followed, when a return time passes strNotNull, by a
					// line break and that time, so a two-leg order shows its times on two lines.
					tour_time += datajson.optString("qofftime");
					if(GeneralUtil.strNotNull(datajson.optString("fofftime"))){
						tour_time += "\n"+datajson.optString("fofftime");
					}
					String passenger = datajson.optString("passenger");
					List<ProposerBean> pblist = new ArrayList<ProposerBean>();
					JSONArray passengerarray = new JSONArray(passenger);
					int length = passengerarray.length();
					for (int i = 0; i < length; i++) {
						JSONObject obj = passengerarray.getJSONObject(i);
						String idno = obj.optString("idno");
						String idtype = obj.optString("idtype");
						String mobile = obj.optString("mobile");
						String pname = obj.optString("pname");
						
						ProposerBean pb = new ProposerBean(pname, mobile, "", idtype, idno);
						pblist.add(pb);
					}
					ordermsg.setPpblist(pblist);
					
					String flights = datajson.optString("flights");
					JSONObject flightobj = new JSONObject();
					flightobj.put("data", new JSONObject(flights));
					List<PlaneOrderBackBean> pobblist = null;
					// An order_sn containing and is read as a two-leg booking. getOrderBackBeans
					// treats anything other than single_trip as two legs, so the flights object
					// must then hold both the q and f legs.
					if(order_sn.contains("and")){
						pobblist = JsonUtil.getOrderBackBeans(flightobj, "sound_trip");
					}else{
						pobblist = JsonUtil.getOrderBackBeans(flightobj, "single_trip");
					}
					ordermsg.setPlanelist(pobblist);
					
					// optInt gives 0 when baoxiannum is absent or not a number.
					int baoxiannum = datajson.optInt("baoxiannum");
					ordermsg.setBaoxiannum(baoxiannum);
				}
				
				
				// A category matching no branch leaves tour_time empty, which is stored as the
				// text 0.
				ordermsg.setTour_time(stringIsNullOrEmpty(tour_time));
			}else{
				// A fresh bean replaces the default so the result for a non-positive state carries
				// only that state.
				ordermsg = new OrderProductBean();
				ordermsg.setState(state);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ordermsg;
	}
	
	/**
	 * 
	 * @Title: jsonToGetCode
	 */
	public static String jsonToGetCode(String jsonstr) {
		// Returns the error field as text, with a numeric value returned as its digits; an
		// unparsable response or a missing key returns the empty string.
		String state = "";
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			state = resjson.getString("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 
	 * @Title: jsonToAssistant 获取管家
	 */
	public static List<ButlersBean> jsonToAssistant(String jsonstr) {
		// status must equal the text 1 for data to be read, yet status, msg and data are all
		// required before that check; a missing one returns an empty list. Each assistant entry
		// needs id, name, mobile and avatar.
		List<ButlersBean> asslist = new ArrayList<ButlersBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			String state = resjson.getString("status");
			String msg = resjson.getString("msg");
			String data = resjson.getString("data");
			// Any status other than 1, including 0 or a number written as text, leaves the list
			// empty without parsing data.
			if("1".equals(state)){
				JSONArray datajson = new JSONArray(data);
				int length = datajson.length();
				for (int i = 0; i < length; i++) {
					 //循环  
					JSONObject defectJson = datajson.getJSONObject(i);
					String id = defectJson.getString("id");
					String name = defectJson.getString("name");
					String mobile = defectJson.getString("mobile");
					String avatar = defectJson.getString("avatar");
					ButlersBean ab = new ButlersBean(id, name, mobile,avatar);
					asslist.add(ab);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return asslist;
	}
	
	/**
	 * 
	 * @Title: jsonToGetErrno
	 */
	public static String jsonToGetErrno(String jsonstr) {
		// Same as jsonToGetCode but reads errno; an unparsable response or a missing key returns
		// the empty string.
		String state = "";
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			state = resjson.getString("errno");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 
	 * @Title: jsonToWXLogin WX登录
	 */
	public static String jsonToWXLogin(String jsonstr, Context context) {
		// Returns errno as text and, only when it is 0, copies the user record under data into
		// shared preferences. All fields except store_id, and assistant_mobile when the response
		// mentions it, use optString, so missing ones are stored as empty text. Writes happen in
		// order, so a missing store_id throws after every earlier preference has been saved.
		String state = "";
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			state = resjson.getString("errno");
			// Success for this endpoint is errno 0; jsonToSaveMemberMsg below uses 1 instead.
			if("0".equals(state)){
				String data = resjson.getString("data");
				JSONObject obj = new JSONObject(data);
				String uid = obj.optString("uid");
				String birthday = obj.optString("birthday");
				String sex = obj.optString("sex");
				String phone = obj.optString("phone");
				String address = obj.optString("address");
				String idtype = obj.optString("idtype");
				String password = obj.optString("password");
				String createtime = obj.optString("createtime");
				String balance = obj.optString("balance");
				String username = obj.optString("username");
				String level = obj.optString("level");
				String tempisde = obj.optString("is_detachable");
				// is_detachable is true for any value except the text null, including an absent
				// key: optString then returns empty text, which is not null, so true is stored.
				boolean is_detachable = !tempisde.equals("null");
				String wx_name = obj.optString("wx_name");
				String levels = obj.optString("levels");
				String idnumber = obj.optString("idnumber");
				String email = obj.optString("email");
				String diqu = obj.optString("diqu");
				String province = obj.optString("province");
				String city = obj.optString("city");
				String bankcard_id = obj.optString("bankcard_id");
				String mtype = obj.optString("mtype");
				String assistant_id = obj.optString("assistant_id");
				String logintime = obj.optString("logintime");
				String realname = obj.optString("realname");
				String salt = obj.optString("salt");
				String autoToken = obj.optString("auto_token");
				String ptype = obj.optString("avater");
				String usergroup = obj.optString("usergroup");
				SharedPreferencesUtils.setParam(context, "uid",  uid);
				SharedPreferencesUtils.setParam(context, "birthday",  birthday);
				SharedPreferencesUtils.setParam(context, "sex",  sex);
				SharedPreferencesUtils.setParam(context, "phone",  phone);
				SharedPreferencesUtils.setParam(context, "address",  address);
				SharedPreferencesUtils.setParam(context, "idtype",  idtype);
				SharedPreferencesUtils.setParam(context, "password",  password);
				SharedPreferencesUtils.setParam(context, "createtime",  createtime);
				SharedPreferencesUtils.setParam(context, "balance",  balance);
				SharedPreferencesUtils.setParam(context, "username",  username);
				SharedPreferencesUtils.setParam(context, "level",  level);
				SharedPreferencesUtils.setParam(context, "province",  province);
				SharedPreferencesUtils.setParam(context, "city",  city);
				SharedPreferencesUtils.setParam(context, "bankcard_id",  bankcard_id);
				SharedPreferencesUtils.setParam(context, "is_detachable",  is_detachable);
				SharedPreferencesUtils.setParam(context, "wx_name",  wx_name);
				SharedPreferencesUtils.setParam(context, "levels",  levels);
				SharedPreferencesUtils.setParam(context, "logintime",  logintime);
				SharedPreferencesUtils.setParam(context, "email",  email);
				SharedPreferencesUtils.setParam(context, "diqu",  diqu);
				SharedPreferencesUtils.setParam(context, "mtype",  mtype);
				SharedPreferencesUtils.setParam(context, "idnumber",  idnumber);
				SharedPreferencesUtils.setParam(context, "realname",  realname);
				SharedPreferencesUtils.setParam(context, "salt",  salt);
				SharedPreferencesUtils.setParam(context, "assistant_id",  assistant_id);
				SharedPreferencesUtils.setParam(context, "auto_token",  autoToken);
				SharedPreferencesUtils.setParam(context, "logined", true);
				// The avatar preference is written only when the value passes strNotNull, so an
				// earlier avatar survives a login without one, while assistant_avatar is always
				// overwritten, even with empty text.
				if(GeneralUtil.strNotNull(ptype)){
					SharedPreferencesUtils.setParam(context, "avatar", ptype);
				}
				SharedPreferencesUtils.setParam(context, "assistant_avatar",  ptype);
				SharedPreferencesUtils.setParam(context, "shop_id",  obj.optString("shop_id"));
				SharedPreferencesUtils.setParam(context, "shop_status",  obj.optString("shop_status"));
				SharedPreferencesUtils.setParam(context, "shop_name",  obj.optString("shop_name"));
				
				//添加会员等级usergroup
				SharedPreferencesUtils.setParam(context, "usergroup",  usergroup);
				
				// contains tests the whole response text; once it passes, assistant_mobile must be
				// a key of data or getString throws before store_id is saved.
				if(jsonstr.contains("assistant_mobile")){
					String assistantphone = obj.getString("assistant_mobile");
					SharedPreferencesUtils.setParam(context, "assistant_phone", assistantphone);
				}
				
				// store_id is read with getString, so it is required; when it is absent the method
				// returns errno with all the earlier preferences already written.
				String store_id = obj.getString("store_id");
				SharedPreferencesUtils.setParam(context, "store_id", store_id);
				// A store_id that passes strNotNull and is not the text 0 sets the partner flag
				// and clears applay; otherwise neither key is touched.
				if(GeneralUtil.strNotNull(store_id) && !"0".equals(store_id)){
					SharedPreferencesUtils.setParam(context, "is_partner", "is_partner");
					SharedPreferencesUtils.setParam(context, "applay", "");
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}

	
	/**
	 * 
	 * @Title: jsonToWXLoginMsg WX登录
	 */
	public static String jsonToWXLoginMsg(String jsonstr, Context context) {
		// Returns the msg text, or empty text when the response cannot be parsed or has no msg.
		String msg = "";
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			msg = resjson.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 
	 * @Title: jsonToSaveMemberMsg 保存会员信息
	 */
	public static String jsonToSaveMemberMsg(String jsonstr, Context context) {
		// Success here is errno 1, not 0 as in jsonToWXLogin. Every field in the first block uses
		// getString and is read before any write, so a missing one leaves preferences untouched;
		// avater and usergroup are read during the writes, so a missing one stops after the
		// earlier values are saved.
		String state = "";
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			state = resjson.getString("errno");
			if("1".equals(state)){
				String data = resjson.getString("data");
				JSONObject obj = new JSONObject(data);
				String uid = obj.getString("uid");
				String birthday = obj.getString("birthday");
				String sex = obj.getString("sex");
				String phone = obj.getString("phone");
				String address = obj.getString("address");
				String idtype = obj.getString("idtype");
				String password = obj.getString("password");
				String createtime = obj.getString("createtime");
				String balance = obj.getString("balance");
				String username = obj.getString("username");
				String level = obj.getString("level");
				String is_detachable = obj.getString("is_detachable");
				// The negation applies to the equals result and adding empty text turns the
				// boolean into true or false as text, which Boolean.parseBoolean turns back into a
				// boolean below; the text null gives false, anything else true.
				is_detachable = !is_detachable.equals("null")+"";
				String wx_name = obj.getString("wx_name");
				String levels = obj.getString("levels");
				String idnumber = obj.getString("idnumber");
				String email = obj.getString("email");
				String diqu = obj.getString("diqu");
				String province = obj.getString("province");
				String city = obj.getString("city");
				String bankcard_id = obj.getString("bankcard_id");
				String mtype = obj.getString("mtype");
				String assistant_id = obj.getString("assistant_id");
				String logintime = obj.getString("logintime");
				String realname = obj.getString("realname");
				String salt = obj.getString("salt");
				String autoToken = obj.getString("auto_token");
				SharedPreferencesUtils.setParam(context, "uid",  uid);
				SharedPreferencesUtils.setParam(context, "birthday",  birthday);
				SharedPreferencesUtils.setParam(context, "sex",  sex);
				SharedPreferencesUtils.setParam(context, "phone",  phone);
				SharedPreferencesUtils.setParam(context, "address",  address);
				SharedPreferencesUtils.setParam(context, "idtype",  idtype);
				SharedPreferencesUtils.setParam(context, "password",  password);
				SharedPreferencesUtils.setParam(context, "createtime",  createtime);
				SharedPreferencesUtils.setParam(context, "balance",  balance);
				SharedPreferencesUtils.setParam(context, "username",  username);
				SharedPreferencesUtils.setParam(context, "level",  level);
				SharedPreferencesUtils.setParam(context, "province",  province);
				SharedPreferencesUtils.setParam(context, "city",  city);
				SharedPreferencesUtils.setParam(context, "bankcard_id",  bankcard_id);
				SharedPreferencesUtils.setParam(context, "is_detachable",  Boolean.parseBoolean(is_detachable));
				SharedPreferencesUtils.setParam(context, "wx_name",  wx_name);
				SharedPreferencesUtils.setParam(context, "levels",  levels);
				SharedPreferencesUtils.setParam(context, "logintime",  logintime);
				SharedPreferencesUtils.setParam(context, "email",  email);
				SharedPreferencesUtils.setParam(context, "diqu",  diqu);
				SharedPreferencesUtils.setParam(context, "mtype",  mtype);
				SharedPreferencesUtils.setParam(context, "idnumber",  idnumber);
				SharedPreferencesUtils.setParam(context, "realname",  realname);
				SharedPreferencesUtils.setParam(context, "salt",  salt);
				SharedPreferencesUtils.setParam(context, "assistant_id",  assistant_id);
				SharedPreferencesUtils.setParam(context, "auto_token",  autoToken);
				SharedPreferencesUtils.setParam(context, "logined", true);
				// Unlike jsonToWXLogin, this writes only assistant_avatar from avater and never
				// the avatar key.
				SharedPreferencesUtils.setParam(context, "assistant_avatar",  obj.getString("avater"));
				
				//添加会员等级usergroup
				SharedPreferencesUtils.setParam(context, "usergroup",  obj.getString("usergroup"));
				
				
				//保存自己店铺id\状态\名称
				SharedPreferencesUtils.setParam(context, "shop_id",  obj.optString("shop_id"));
				SharedPreferencesUtils.setParam(context, "shop_status",  obj.optString("shop_status"));
				SharedPreferencesUtils.setParam(context, "shop_name",  obj.optString("shop_name"));
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 
	 * @Title: jsonToCruiseLineList 巡游航线
	 */
	public static List<CruiseLineBean> jsonToCruiseLineList(String jsonstr) {
		// The envelope carries count and list instead of data. Both keys are required, but list is
		// parsed only when count is above 0. Each line needs an int line_id, a line_name and a
		// pic.
		List<CruiseLineBean> list = new ArrayList<CruiseLineBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			int count = resjson.getInt("count");
			String data = resjson.getString("list");
			if(count > 0){
				JSONArray datajson = new JSONArray(data);
				int length = datajson.length();
				for (int i = 0; i < length; i++) {
					 //循环  
					JSONObject defectJson = datajson.getJSONObject(i);
					int line_id = defectJson.getInt("line_id");
					String line_name = defectJson.getString("line_name");
					// The picture path gets a fixed site prefix in front so the bean holds a full
					// address.
					String pic = "https://www.tour-app.example/" + defectJson.getString("pic");
					CruiseLineBean clb = new CruiseLineBean(line_id, line_name, pic);
					list.add(clb);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static List<CruiseLineBean> newJsonToCruiseLineList(String jsonstr) {
		// Takes the bare array. Field reads use opt methods, so absent keys give 0 or empty text;
		// a non-object entry makes optJSONObject return null, and the catch of Exception then ends
		// the loop with the lines built so far.
		List<CruiseLineBean> list = new ArrayList<CruiseLineBean>();
		try {
			JSONArray datajson = new JSONArray(jsonstr);
			int length = datajson.length();
			for (int i = 0; i < length; i++) {
				//循环  
				JSONObject defectJson = datajson.optJSONObject(i);
				int line_id = defectJson.optInt("line_id");
				String line_name = defectJson.optString("line_name");
				String count = "https://www.tour-app.example/" + defectJson.optString("pic");
				CruiseLineBean clb = new CruiseLineBean(line_id, line_name, count);
				list.add(clb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 
	 * @Title: jsonToCruiseList 巡游列表
	 */
	public static List<CruiseBean> jsonToCruiseList(String jsonstr) {
		// Entries here are products, not lines: product_id and product_name fill the bean's first
		// two slots, and the port name is passed as the destination. count must be above 0 for
		// list to be parsed.
		List<CruiseBean> list = new ArrayList<CruiseBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			int count = resjson.getInt("count");
			String data = resjson.getString("list");
			if(count > 0){
				JSONArray datajson = new JSONArray(data);
				int length = datajson.length();
				for (int i = 0; i < length; i++) {
					 //循环  
					JSONObject defectJson = datajson.getJSONObject(i);
					String line_id = defectJson.getString("product_id");
					String line_name = defectJson.getString("product_name");
					String pic = defectJson.getString("thumb");
					String price = defectJson.getString("min_price");
					String butler_price = defectJson.getString("max_butler_s");
					String destination = defectJson.getString("port_name");
					// A JSON null price arrives as the text null and is replaced by 0.00.
					if("null".equals(price) || price == null) price = "0.00";
					if("null".equals(butler_price) || butler_price == null) butler_price = "0.00";
					
					String admin_id = defectJson.getString("admin_id");
					CruiseBean clb = new CruiseBean(line_id, line_name, pic,price,destination,butler_price, admin_id);
					list.add(clb);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Bare-array version of jsonToCruiseList using opt reads throughout; the price and the butler
	 * amount fall back to 0.00 when they are empty or the text null.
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
	
	/**
	 * Each list entry pairs a line object with a list of that line's products. The line gives id,
	 * name, thumbnail, profile, lowest price and product count, and the products become
	 * CruiseBeans inside the CruiseLineBean.
	 */
	public static List<CruiseLineBean> jsonToCruiseTuijianList(String jsonstr) {

		List<CruiseLineBean> list = new ArrayList<CruiseLineBean>();

		try {
			JSONObject resjson = new JSONObject(jsonstr);

			int count1 = resjson.getInt("count");
			String list1 = resjson.getString("list");

			if (count1 > 0) {

				JSONArray datajson = new JSONArray(list1);

				int length1 = datajson.length();
				for (int i = 0; i < length1; i++) {

					JSONObject defectJson = datajson.getJSONObject(i);

					// line must be an object's text with an int line_id; any missing key ends the
					// outer loop and returns the lines built so far.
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
						// These reads keep nothing, but getString makes line_name, brand_name,
						// ship_name, setoff_date and sell_count required on each product.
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

	/**
	 * Bare array of departure days; every entry needs setoff_date, ymd and min_price, and a
	 * missing one ends the list.
	 */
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
	
	/**
	 * Same as jsonToCruiseCaldroid except that ymd is optional and may come from a differently
	 * cased key.
	 */
	public static List<CruiseCaldroidBean> newJsonToCruiseCaldroid(String jsonstr) {
		List<CruiseCaldroidBean> list = new ArrayList<CruiseCaldroidBean>();
		try {
			JSONArray datajson = new JSONArray(jsonstr);

			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {

				JSONObject defectJson = datajson.getJSONObject(i);

				String setoff_date = defectJson.getString("setoff_date");
				String ymd = defectJson.optString("ymd");
				// Some responses use an upper-case YMD key; the lower-case key wins when it is
				// present and non-empty, and when neither exists ymd stays empty.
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

	/**
	 * Bare array of products for a chosen date; each needs product_name, product_id and min_price,
	 * passed to the three-argument CruiseBean constructor.
	 */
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

	/**
	 * Bare array of banners; each needs title, src, link, width and height, and src gets a fixed
	 * site prefix. Shared by the cruise and study tour home parsers.
	 */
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
				// src is relative, so the stored value is the fixed site prefix plus that path.
				src = "https://www.travelapp.example/" + src;
				list.add(new ADBean(title, src, link, width, height));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Splits the cruise home response into five sections and hands each to its own parser, storing
	 * the results under the same keys as the response. All five keys are read before any put, so
	 * one missing section leaves the map empty; a sub-parser that fails only empties its own
	 * entry.
	 */
	public static Map<String, Object> jsonToCruiseIndex(String jsonstr) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject defectJson = new JSONObject(jsonstr);

			String ad = defectJson.getString("ad"); 
			String line_list = defectJson.getString("line_list"); 
			String rili = defectJson.getString("rili");
			String tehuichanpin = defectJson.getString("tehuichanpin");
			String tuijianhangxian = defectJson.getString("tuijianhangxian");
			
			

			// Each value is a List of the sub-parser's bean type stored as Object, so callers cast
			// by key.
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
	
	/**
	 * Newer envelope: the sections sit under data and are parsed only when status is 1 and data is
	 * an object; otherwise the map stays empty. Absent sections become empty text, which each
	 * sub-parser turns into an empty list. This version has no recommended-line section.
	 */
	public static Map<String, Object> newJsonToCruiseIndex(String jsonstr) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject defectJson = new JSONObject(jsonstr);
			int status = defectJson.optInt("status");
			defectJson.optString("msg");
			JSONObject data = defectJson.optJSONObject("data");

			// optJSONObject returns null when data is missing or not an object, and the null check
			// keeps the optString calls below from running on it.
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
	 * Normalises count-like text before Integer.parseInt: null, empty text, the text null and the
	 * text false all become the text 0, e.g. false gives 0. Anything else comes back unchanged, so
	 * a non-numeric value still makes parseInt throw.
	 */
	@SuppressLint("NewApi")
	public static String stringIsNullOrEmpty(String str) {
		return (str == null || "null".equals(str) || "false".equals(str) || str.isEmpty()) ? "0" : str;
	}
	
	/**
	 * Reads only the first element of data and only its region_name. status must be present and an
	 * integer even though it is not checked. An empty array makes getJSONObject(0) throw, and the
	 * empty bean is returned.
	 */
	public static CityBean jsonToRegion(String jsonstr) {

		CityBean citybean = new CityBean();
		
		try {
			JSONObject resjson = new JSONObject(jsonstr);

			resjson.getInt("status");
			String data = resjson.getString("data");
			JSONArray cityarray = new JSONArray(data);
			// Further entries in the array are ignored; only index 0 is read.
			JSONObject cityjson = cityarray.getJSONObject(0);
			String region_name = cityjson.optString("region_name");
			citybean.setRegion_name(region_name);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return citybean;
	}
	
	/**
	 * Reads name and mobile from the top level of the response, not from a data object.
	 */
	public static AdminBean jsonToAdminMsg(String jsonstr) {

		AdminBean admin = new AdminBean();
		
		try {
			JSONObject resjson = new JSONObject(jsonstr);

			// opt returns null for an absent key and the cast passes null through, so the bean can
			// hold null values; when present, both values must be JSON strings for the cast to
			// succeed.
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
		// When state is 1, parses the four list sections and keeps province as raw text.
		// recommendlist and arealist both go through jsonToTicketRecommendList, and hot cities use
		// the name and img format of jsonToTicketHotCityList2. A missing section key leaves the
		// map empty; only province is optional.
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
				String province = dataJson.optString("province");
				
				map.put("themelist", jsonToTicketThemeList(themelist));
				map.put("recommendlist", jsonToTicketRecommendList(recommendlist));
				// The area section has the same ticket entry shape as the recommended one, so it
				// reuses that parser.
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

		// Each entry of the theme array is kept as text; non-string entries keep their JSON text
		// and an invalid array gives an empty list.
		List<String> list = new ArrayList<String>();		
		try {
			JSONArray datajson = new JSONArray(jsonstr);
			
			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {
				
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

		// Builds ticket beans for a list. Tickets whose start_price fails GeneralUtil.strNotNull
		// or is exactly 0 are skipped, and the other location fields default to empty text. images
		// must be an object's text: when it is missing, new JSONObject throws and the tickets
		// built so far are returned.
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
				// This skip happens before any bean is built, so incomplete tickets never appear
				// in the list.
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
				String images = defectJson.optString("images");
				// images arrives as text and is parsed into an object here; its image member is
				// then classified by getJsonType.
				JSONObject imagesJson = new JSONObject(images);
				String image = imagesJson.optString("image");
				
				// image may be an array, whose first element is used, an object, kept as its text,
				// or plain text, kept as is; empty text classifies as 0 and leaves the image
				// unset. An empty array makes getString(0) throw and ends the list.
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

		// Each entry has its own try, so a malformed entry, for example one whose images is not an
		// object's text, is skipped and the rest still parse. place_province is read but not
		// stored.
		List<CityBean> list = new ArrayList<CityBean>();
		
		try {
			JSONArray datajson = new JSONArray(jsonstr);
			
			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {
				// Only the inner catch handles per-entry errors; the outer one covers an input
				// that is not an array at all.
				try{
					JSONObject defectJson = datajson.getJSONObject(i);
					
					String place_city = defectJson.optString("place_city");
					defectJson.optString("place_province");

					CityBean cb = new CityBean(place_city);
					
					String images = defectJson.optString("images");
					JSONObject imagesJson = new JSONObject(images);
					JSONArray imageArray = imagesJson.optJSONArray("image");
					// optJSONArray returns null when image is not an array, and the plain text of
					// image is used instead; an empty array makes getString(0) throw and skips the
					// entry.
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
		// Format used by jsonToTicketIndex: each hot city has name and img. The per-entry try
		// skips entries that are not objects, and the outer catch gives an empty list for text
		// that is not an array.
		List<CityBean> list = new ArrayList<CityBean>();
		try {
			JSONArray datajson = new JSONArray(jsonstr);
			int length1 = datajson.length();
			for (int i = 0; i < length1; i++) {
				try{
					JSONObject defectJson = datajson.getJSONObject(i);
					String place_city = defectJson.optString("name");

					CityBean cb = new CityBean(place_city);
					// img is relative, so the fixed site prefix is added even when img is absent,
					// leaving just the prefix.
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

		// When state is 1, data is an object whose keys group arrays of city names; all names are
		// flattened into one list in the order the keys iterate, each paired with its upper-cased
		// pinyin initial. msg must be present even though it is not used.
		List<AreaBean> arealist = new ArrayList<AreaBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			
			int state = resjson.getInt("state");
			resjson.getString("msg");
			if(state == 1){
				String data = resjson.getString("data");
				JSONObject dataObj = new JSONObject(data);
				
				// Every key of data is visited, and each value must be array text; a value that is
				// not makes the whole parse stop with the names gathered so far.
				Iterator<String> itt = dataObj.keys();
				while(itt.hasNext()){
					
					String key = itt.next();
					String citys = dataObj.getString(key);

					JSONArray datajson = new JSONArray(citys);
					int length1 = datajson.length();
					for (int i = 0; i < length1; i++) {
						String str = datajson.get(i).toString();
						// Each name is stored with its pinyin first letter, upper case like the
						// letters of the city screen's letter bar, for grouping and indexing.
						String pinyin = PinyinUtil.getPinYinFirstLetter(str).toUpperCase();
						arealist.add(new AreaBean(str,pinyin));
					}
				}
				
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arealist;
	}


	/* 门票列表 */
	/** json解析门票列表 */
	public static List<TicketBean> jsonToTicketList(String jsonstr) {
		// Builds full ticket beans with images, opening hours, booking notes, play spots and
		// goods, when state is 1. Only JSONException is caught here, so other exceptions raised
		// while filling a ticket reach the caller.
		JSONObject defectJson;
		JSONArray arrayjson;
		List<TicketBean> list = new ArrayList<TicketBean>();
		try {
			defectJson = new JSONObject(jsonstr);
			// 1代表成功,进入解析
			if (defectJson.getInt("state") == 1) {
				arrayjson = new JSONArray(defectJson.getString("data"));
				for (int i = 0, length = arrayjson.length(); i < length; i++) {
					TicketBean ticeketbean = null;
					JSONObject ticJson = arrayjson.getJSONObject(i);
					// 内容不为空才进行存储
					String id = ticJson.optString("product_id");
					String name = ticJson.optString("product_name"); // 景点门票名称
					String product_type = ticJson.optString("product_type");
					String theme = ticJson.optString("product_theme"); // 主题
					String start_price = ticJson.optString("start_price"); // 起价
					String place_province = ticJson.optString("place_province");
					String place_city = ticJson.optString("place_city"); // 地区
					String place_level = ticJson.optString("place_level"); // 等级
					// Tickets with no usable start price, or a price of exactly 0, are left out of
					// the list entirely, before any of their nested parts are parsed.
					if (!GeneralUtil.strNotNull(start_price)
							|| "0".equals(start_price)) {
						continue;
					}
					if (!GeneralUtil.strNotNull(start_price)) {
						start_price = "0";
					}
					if (!GeneralUtil.strNotNull(place_city)) {
						place_city = "";
					}
					if (!GeneralUtil.strNotNull(place_province)) {
						place_province = "";
					}
					if (!GeneralUtil.strNotNull(place_level)) {
						place_level = "";
					}
					ticeketbean = new TicketBean(id, name, theme, place_level,
							start_price, place_province, place_city);
					String images = ticJson.optString("images");
					// A JSON null images field reads as the text null and leaves the image unset;
					// an absent one gives empty text, which new JSONObject rejects, ending the
					// list with the tickets built so far.
					if (images == null || "null".equals(images)) {
					} else {

						JSONObject imagesJson = new JSONObject(images);
						String image = imagesJson.optString("image");
						// 2为json数组,1为json对象
						if (getJsonType(image) == 2) {
							JSONArray imageArray = imagesJson
									.optJSONArray("image");
							ticeketbean.setImage(imageArray.getString(0));
						} else if (getJsonType(image) == 1) {
							ticeketbean.setImage(image);
						}
					}
					// 特有属性
					String scenic_attach = ticJson.optString("scenic_attach");
					// scenic_attach must be an object's text for every ticket; when it is absent,
					// parsing stops and only earlier tickets are returned. Of its members only
					// placeToAddr is stored, as the address.
					JSONObject scenic_attachJson = new JSONObject(scenic_attach);
					String scenicId = scenic_attachJson.optString("scenicId");
					String scenicName = scenic_attachJson
							.optString("scenicName");
					String placeInfo = scenic_attachJson.optString("placeInfo");
					String placeToAddr = scenic_attachJson
							.optString("placeToAddr");
					ticeketbean.setScenic_addr(placeToAddr); // 地址
					// 景点
					/* 开馆时间 */
					JSONObject openTimes = scenic_attachJson
							.optJSONObject("openTimes");
					if (openTimes != null && openTimes.has("openTime")) {
						// openTime may be an array of periods or one period object. Example: an
						// array holding one entry with sightStart 08:00, sightEnd 17:00 and
						// openTimeInfo Daily gives 08:00-17:00, a tab, (Daily) and a line break; a
						// single object gives 08:00-17:00 and a tab with no note.
						String openTimeStr = openTimes.optString("openTime");
						// *判断opentime的类型并赋值
						if (getJsonType(openTimeStr) == 2) {
							JSONArray opentimeJsonArray = new JSONArray(
									openTimeStr);
							int length3 = opentimeJsonArray.length();
							String optime = "";
							// 开馆时间,当该字段为json数组类型
							for (int h = 0; h < length3; h++) {
								JSONObject optimeobj = opentimeJsonArray
										.optJSONObject(h);
								if (optimeobj != null) {
									optime += optimeobj.optString("sightStart")
											+ "-"
											+ optimeobj.optString("sightEnd")
											+ "\t" + "("
											+ optimeobj.optString("openTimeInfo")
											+ ")" + "\n";
								}
							}
							ticeketbean.setTime(optime);

						} else {
							// 当该字段为json格式时
							JSONObject opentimeJsonObj = new JSONObject(
									openTimeStr);
							String optime = opentimeJsonObj
									.optString("sightStart")
									+ "-"
									+ opentimeJsonObj.optString("sightEnd")
									+ "\t";
							ticeketbean.setTime(optime);
						}
					}
					/* 购票须知 */
					String bookinginfo = ticJson.optString("bookingInfo");
					// bookingInfo becomes key and value pairs in the order the object's keys
					// iterate; every value is taken as text, so a nested object is stored as its
					// JSON text.
					if (GeneralUtil.strNotNull(bookinginfo)) {
						JSONObject bookinginfoObj = new JSONObject(bookinginfo);
						Iterator<String> itt = bookinginfoObj.keys();
						List<KeyValueBean> bookinginfolist = new ArrayList<KeyValueBean>();
						while (itt.hasNext()) {
							String key = itt.next();
							String value = bookinginfoObj.getString(key);
							bookinginfolist
									.add(new KeyValueBean(key, value));
						}

						ticeketbean.setPolicy(bookinginfolist);
					}
					/* 预定需知 */
					String product_reminder = ticJson
							.optString("product_reminder");
					// A reminder rejected by GeneralUtil.strNotNull is replaced by a fixed
					// placeholder text.
					if (GeneralUtil.strNotNull(product_reminder)) {

						ticeketbean.setProduct_reminder(product_reminder);
					} else {
						ticeketbean.setProduct_reminder("暂无");
					}
					/* 玩点 */
					List<ScenicSpotBean> scenicspotlist = jsonToPlayAttranction(ticJson
							.optString("playAttraction"));
					// jsonToPlayAttranction accepts one spot object or an array of them and
					// returns an empty list for any other text, so the spot list is never null
					// here unless that parser itself fails.
					ticeketbean.setScenicspot(scenicspotlist);
					/* 所属票种 */
					if (GeneralUtil.strNotNull(ticJson.optString("goods"))) {

						// Goods are parsed only when the goods text passes GeneralUtil.strNotNull;
						// each goods entry then yields one TicketGoodsBean in array order.
						JSONArray goodsjsonarr = ticJson.optJSONArray("goods");
						List<TicketGoodsBean> tgblist = new ArrayList<TicketGoodsBean>();
						for (int q = 0, length6 = goodsjsonarr.length(); q < length6; q++) {

							TicketGoodsBean ticketgoods = new TicketGoodsBean();
							JSONObject ticketgoodsobj = goodsjsonarr
									.getJSONObject(q);
							String goods_id = ticketgoodsobj
									.optString("goods_id");
							String standard_name = ticketgoodsobj
									.optString("standard_name"); // 门票票种
							String goods_name = ticketgoodsobj
									.optString("goods_name"); // 门票名称
							String goods_sort = ticketgoodsobj
									.optString("goods_sort"); // 门票排序
							String payment_type = ticketgoodsobj
									.optString("payment_type");
							String ticket_type = ticketgoodsobj
									.optString("ticket_type"); // 门票类型
							String adult_ticket = ticketgoodsobj
									.optString("adult_ticket"); // 成人
							String child_ticket = ticketgoodsobj
									.optString("child_ticket"); // 儿童
							String goods_type = ticketgoodsobj
									.optString("goods_type");
							String market_price = ticketgoodsobj.optString(
									"market_price", "0"); // 门市价
							String sell_price = ticketgoodsobj.optString(
									"sell_price", "0"); // 售价
							String ahead_hour = ticketgoodsobj
									.optString("ahead_hour"); // 提前几小时游玩
							String aheadstr;
							/* 游玩时间 */
							DateTime dt = DateTime
									.today(TimeZone.getDefault());
							// ahead_hour must be an integer string, since parseInt throws
							// NumberFormatException otherwise. The value is applied as minutes to
							// today's date, because the fifth argument of date4j's plus and minus
							// is minutes: a positive value is subtracted and labelled with the
							// day-before text, and zero or a negative value is added as its
							// absolute size and labelled with the same-day text.
							int aheadmin = Integer.parseInt(ahead_hour);
							if (aheadmin > 0) {
								dt = dt.minus(0, 0, 0, 0, aheadmin, 0, 0, null);
								aheadstr = "游玩前一天" + dt.format("hh:mm") + "之前";
							} else {
								dt = dt.plus(0, 0, 0, 0, Math.abs(aheadmin), 0,
										0, null);
								aheadstr = "游玩当天" + dt.format("hh:mm") + "之前";
							}
							/* 其它信息 */
							String other_info = ticketgoodsobj
									.optString("other_info");
							/* other_info数据填充 */
							if (GeneralUtil.strNotNull(other_info)) {
								// 重要提示 ticketType不使用
								String ticketType = "", importentPoint = "";

								// When other_info is empty, the default TicketGoodsBean created at
								// the top of this loop is added as is, without names or prices;
								// otherwise it must be an object's text and a filled bean replaces
								// the default.
								JSONObject goodsObj = new JSONObject(other_info);
								ticketType = goodsObj.optString("ticketType");
								importentPoint = goodsObj
										.optString("importentPoint");

								/* 入园方式详情 */
								String ways = "", effectiveDesc = "";

								JSONObject noticeObj = goodsObj
										.optJSONObject("notice");

								// An entry way rejected by strNotNull falls back to a fixed
								// default text, and an empty ticket place below does the same.
								ways = noticeObj.optString("ways"); // 入园方式
								if (!GeneralUtil.strNotNull(ways)) {
									ways = "景区售票处验证入园";
								}
								effectiveDesc = noticeObj
										.optString("effectiveDesc"); // 有效描述

								/* 取票信息 */
								String getTicketTime = ""; // 取票时间
								String getTicketPlace = ""; // 取票信息

								getTicketTime = noticeObj
										.optString("getTicketTime");
								getTicketPlace = noticeObj
										.optString("getTicketPlace");
								if (!GeneralUtil.strNotNull(getTicketPlace)) {
									getTicketPlace = "景区售票处";
								}

								// market_price was read with a fallback of 0 for an absent key;
								// this check also replaces text that strNotNull rejects, such as
								// an empty value or the text null.
								if (!GeneralUtil.strNotNull(market_price)) {
									market_price = "0";
								}
								ticketgoods = new TicketGoodsBean(
										standard_name, goods_id, goods_name,
										goods_sort, ticket_type, adult_ticket,
										child_ticket, goods_type, market_price,
										sell_price, importentPoint, ways,
										effectiveDesc, getTicketTime,
										getTicketPlace, aheadstr,
										ticketgoodsobj.optString("assistant_rebate"));
								// Each goods bean starts unselected and is tagged with category id
								// -1.
								ticketgoods.setSelected(false); // 是否选择
								ticketgoods.setProduct_cat_id(-1);
							}
							tgblist.add(ticketgoods);
						}
						ticeketbean.setTicketgoods(tgblist);
					}

					list.add(ticeketbean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** json解析景点 */
	private static List<ScenicSpotBean> jsonToPlayAttranction(String jsonstr) {
		// Turns play spot text into beans. Returns an empty list when the text is empty or is
		// neither an object nor an array, and the spots parsed so far when a JSONException occurs
		// part way. getJsonType needs a non-null string, which the optString call in the caller
		// provides.
		List<ScenicSpotBean> scenicspotlist = null;
		try {
			JSONArray scenicspotjsonarr;
			scenicspotlist = new ArrayList<ScenicSpotBean>();
			// Array text means one spot per element; object text, handled below, means a single
			// spot.
			if (getJsonType(jsonstr) == 2) {
				// 有一个以上'玩点'
				scenicspotjsonarr = new JSONArray(jsonstr);
				for (int j = 0, length4 = scenicspotjsonarr.length(); j < length4; j++) {

					JSONObject scenicspotobj = scenicspotjsonarr
							.getJSONObject(j);
					String playName = scenicspotobj.optString("playName"); // 景点名称
					String playInfo = scenicspotobj.optString("playInfo"); // 景点描述
					String playImages = scenicspotobj.optString("playImages"); // 景点图片
					List<String> imagelist = new ArrayList<String>(); // 解析图片
					// playImages is an object whose url is either an array of addresses or a
					// single text; anything that is not array text, including empty text, is added
					// as one entry.
					if (GeneralUtil.strNotNull(playImages)) {

						JSONObject playImagesObj = new JSONObject(playImages);
						String playImagesstr = playImagesObj.optString("url");
						JSONArray playImagesArray;
						// getJsonType looks only at the first character, so url text starting with
						// an opening bracket is parsed as an array of strings.
						if (getJsonType(playImagesstr) == 2) {
							playImagesArray = new JSONArray(playImagesstr);
							for (int p = 0, legth5 = playImagesArray.length(); p < legth5; p++) {
								imagelist.add(playImagesArray.getString(p));
							}
						} else {
							imagelist.add(playImagesstr);
						}
					}
					ScenicSpotBean ssb = new ScenicSpotBean(playName, playInfo,
							imagelist);
					scenicspotlist.add(ssb);

				}
			} else if (getJsonType(jsonstr) == 1) {
				// 只有一个'玩点'
				JSONObject playAttractionObj = new JSONObject(jsonstr);
				String playName = playAttractionObj.optString("playName"); // 景点名称
				String playInfo = playAttractionObj.optString("playInfo"); // 景点描述
				String playImages = playAttractionObj.optString("playImages"); // 景点图片
				// In the single-spot case playImages is required: empty text makes new JSONObject
				// throw and the method returns the empty list.
				JSONObject playImagesJson = new JSONObject(playImages);
				JSONArray playImagesArray = playImagesJson
						.optJSONArray("url");
				List<String> imagelist = new ArrayList<String>(); // 解析图片
				if (playImagesArray != null) {
					for (int p = 0, legth5 = playImagesArray.length(); p < legth5; p++) {
						imagelist.add(playImagesArray.getString(p));
					}
				} else {
					imagelist.add(playImagesJson.optString("url"));
				}
				ScenicSpotBean ssb = new ScenicSpotBean(playName, playInfo,
						imagelist);
				scenicspotlist.add(ssb);
			}

			// Returning inside the try gives the same list as the return after the catch; both
			// paths hand back the spots collected so far.
			return scenicspotlist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return scenicspotlist;
	}

	/** json解析预定门票交易日历 */
	public static List<TicketGoodsBean> jsonToTicketRiLiList(String jsonstr) {
		JSONObject resjson;
		// When state is 1, turns each data entry into a calendar cell for a date4j DateTime: the
		// date gets a midnight time appended, and the price text is prefixed with the currency
		// sign, defaulting to 0 when absent. aheadHour travels with the cell in the
		// TicketGoodsBean. msg must be present even though it is not used.
		List<TicketGoodsBean> ticketrili = new ArrayList<TicketGoodsBean>();
		try {
			resjson = new JSONObject(jsonstr);
			int state = resjson.getInt("state");
			String msg = resjson.getString("msg");
			// Any state other than 1 returns the empty list without reading data.
			if (state == 1) {
				// 解析成功
				String data = resjson.getString("data");
				JSONArray dataArr = new JSONArray(data);
				for (int i = 0, length = dataArr.length(); i < length; i++) {
					JSONObject defectJson = dataArr.getJSONObject(i);
					String date = defectJson.getString("date"); // 日期
					String sellPrice = defectJson.optString("sellPrice", "0"); // 价格
					String aheadHour = defectJson.optString("aheadHour"); // 游玩
																			// +提前
																			// 多少小时
					CaldroidBean tcb = new CaldroidBean(new DateTime(date
							+ " 00:00:00.000000000"), "￥" + sellPrice);
					// date is expected as the date part of date4j's date-time text, so appending
					// the time gives a full date-time.
					ticketrili.add(new TicketGoodsBean(aheadHour, tcb));
				}

				return ticketrili;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ticketrili;

	}

	/** 判断json对象 是数组 对象 还是其他: 0空, 1对象, 2数组, 3其他 */
	@SuppressLint("NewApi")
	private static int getJsonType(String jsonstr) {
		// Classifies by the first character only, without parsing: an opening brace gives 1, an
		// opening bracket 2, any other first character 3, and empty text 0. Leading whitespace
		// therefore counts as 3, and a null argument throws NullPointerException.
		int type;
		if (jsonstr.isEmpty()) {
			type = 0;
		} else if (jsonstr.charAt(0) == '{') {
			type = 1;
		} else if (jsonstr.charAt(0) == '[') {
			type = 2;
		} else {
			type = 3;
		}
		return type;
	}

	/**
	 * json解析 修学首页
	 */
	public static Map<String, Object> jsonToStudyTourIndex(String jsonresult) {
		// Parses the study tour home response into three sections: banners via jsonToADList, hot
		// countries and themes. status is read with getInt, so a missing or non-numeric status
		// ends the method with an empty map, though its value is not checked.
		JSONObject defectJson;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			defectJson = new JSONObject(jsonresult);
			// data and all three section keys are required; a missing one leaves the map empty
			// because the puts come after all the reads.
			int status = defectJson.getInt("status");
			JSONObject dataJson = new JSONObject(defectJson.getString("data"));
			String ad = dataJson.getString("ad");
			String hot_city = dataJson.getString("hot_city");
			String type = dataJson.getString("type");
			map.put("ad", jsonToADList(ad));
			map.put("hot_city", jsonToHotCountryList(hot_city));
			map.put("type", jsonToStudyTourTheme(type));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * json解析 热门国家
	 * 
	 * @param hot_city
	 */
	private static Object jsonToHotCountryList(String hot_city) {
		// Returns the list typed as Object so it goes straight into the section map; entries need
		// title, picture and link, and pictures are kept without a site prefix.
		JSONArray resjson;
		List<HotCountryBean> hotcountrylist = new ArrayList<HotCountryBean>();
		try {
			resjson = new JSONArray(hot_city);
			for (int i = 0, length = resjson.length(); i < length; i++) {
				JSONObject defectJson = resjson.getJSONObject(i);
				String title = defectJson.getString("title");
				String picture = defectJson.getString("picture");
				String link = defectJson.getString("link");
				hotcountrylist.add(new HotCountryBean(title, picture, link));
			}

			return hotcountrylist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hotcountrylist;
	}

	/**
	 * json解析 热门主题
	 * 
	 * @param type
	 */
	private static Object jsonToStudyTourTheme(String type) {
		JSONArray resjson;
		// Same entry shape as the hot countries, title, picture and link, stored as ThemeListBean
		// and returned typed as Object for the map.
		List<ThemeListBean> themelist = new ArrayList<ThemeListBean>();
		try {
			resjson = new JSONArray(type);
			for (int i = 0, length = resjson.length(); i < length; i++) {
				JSONObject defectJson = resjson.getJSONObject(i);
				String title = defectJson.getString("title");
				String picture = defectJson.getString("picture");
				String link = defectJson.getString("link");
				themelist.add(new ThemeListBean(title, picture, link));
			}

			return themelist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return themelist;
	}

	/**
	 * json解析 修学列表
	 */
	public static List<StudyTourListBean> jsonToStudyTourList(String jsonresult) {
		JSONObject studylistJson;
		// status and msg are required but not checked; data must be an array of entries that each
		// carry id, name, thumb, setoff_date, camper_price and camper_rebate.
		List<StudyTourListBean> studytourlist = new ArrayList<StudyTourListBean>();
		try {
			studylistJson = new JSONObject(jsonresult);
			int status = studylistJson.getInt("status");
			String msg = studylistJson.getString("msg");
			String data = studylistJson.getString("data");
			JSONArray dataJson = new JSONArray(data);
			for (int i = 0, length = dataJson.length(); i < length; i++) {
				JSONObject listJson = dataJson.getJSONObject(i);
				String id = listJson.getString("id");
				String name = listJson.getString("name");
				String thumb = listJson.getString("thumb");
				String setoff_date = listJson.getString("setoff_date");
				String camper_price = listJson.getString("camper_price");
				String camper_rebate = listJson.getString("camper_rebate");
				StudyTourListBean stlb = new StudyTourListBean(id, name, thumb,
						setoff_date, camper_price, camper_rebate);
				studytourlist.add(stlb);
			}
			return studytourlist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return studytourlist;
	}

	public static StudyTourBean jsonToStudyTourDetais(String jsonresult) {

		// Fills the detail bean only when status is the text 1. Plain fields use optString, then
		// album, schedule and timetable are rebuilt as lists. album and timetable must be arrays,
		// so a failure there ends parsing with the earlier parts already set, while schedule has
		// its own catch.
		StudyTourBean stb = new StudyTourBean();
		try {

			JSONObject defectJson = new JSONObject(jsonresult);
			String status = defectJson.getString("status");

			// Any other status returns the empty bean without reading data.
			if ("1".equals(status)) {

				String data = defectJson.getString("data");
				JSONObject obj = new JSONObject(data);
				stb.setYoosure_id(obj.optString("yoosure_id"));
				stb.setProduct_sn(obj.optString("product_sn"));
				stb.setYoosure_name(obj.optString("yoosure_name"));
				stb.setType_id(obj.optString("type_id"));
				stb.setAdmin_id(obj.optString("admin_id"));
				stb.setCity_id(obj.optString("city_id"));
				stb.setCategory_id(obj.optString("category_id"));

				stb.setType(obj.optString("type"));
				stb.setEarnest(obj.optString("earnest"));
				stb.setPay_type(obj.optString("pay_type"));
				stb.setPay_way(obj.optString("pay_way"));
				stb.setPicture(obj.optString("picture"));
				stb.setSchedule_days(obj.optString("schedule_days"));
				stb.setAge_range(obj.optString("age_range"));
				stb.setSetoff_city(obj.optString("setoff_city"));
				stb.setArea(obj.optString("area"));
				stb.setDestination(obj.optString("destination"));
				stb.setProperty(obj.optString("property"));
				stb.setPassed_city(obj.optString("passed_city"));
				stb.setInterview(obj.optString("interview"));
				stb.setForward_trafic(obj.optString("forward_trafic"));
				stb.setReturn_trafic(obj.optString("return_trafic"));
				stb.setFlag(obj.optString("flag"));
				stb.setRecruit_condition(obj.optString("recruit_condition"));
				stb.setLeader(obj.optString("leader"));
				stb.setReceiver(obj.optString("receiver"));
				stb.setTags(obj.optString("tags"));
				stb.setFeature(obj.optString("feature"));
				stb.setFee_notice(obj.optString("fee_notice"));
				stb.setCourse_arrangement(obj
						.optString("course_arrangement"));
				stb.setCamp_arrangement(obj.optString("camp_arrangement"));
				stb.setFree_project(obj.optString("free_project"));
				stb.setNotice(obj.optString("notice"));
				stb.setVisa_notice(obj.optString("visa_notice"));
				stb.setBefore_setoff(obj.optString("before_setoff"));
				stb.setThumb(obj.optString("thumb"));
				stb.setTop(obj.optString("top"));
				stb.setAdd_time(obj.optString("add_time"));
				stb.setUpdate_time(obj.optString("update_time"));
				stb.setD_city_name(obj.optString("d_city_name"));
				stb.setAdmin_type(obj.optString("admin_type"));
				stb.setCompany(obj.optString("company"));
				stb.setAlbum(obj.optString("album"));
				stb.setSchedule(obj.optString("schedule"));
				stb.setTimetable(obj.optString("timetable"));
				stb.setCamper_price(obj.optString("camper_price"));
				stb.setGj_camper_rebate(obj.optString("gj_camper_rebate"));

				List<AlbumBean> albumList = new ArrayList<AlbumBean>();

				// The album array is read after the album field was stored as raw text above, so
				// the bean holds both the text and the parsed list.
				JSONArray albumsjson = obj.getJSONArray("album");
				for (int i = 0; i < albumsjson.length(); i++) {

					JSONObject object0 = albumsjson.getJSONObject(i);
					AlbumBean albumImage = new AlbumBean();
					albumImage.setAlbum_id(object0.optString("album_id"));
					// Album entries whose picture GeneralUtil.strNotNull rejects are dropped
					// instead of being stored with an empty picture.
					if (GeneralUtil.strNotNull(object0.optString("picture"))) {
						albumImage.setPicture(object0.optString("picture"));
						albumImage.setCreated_time(object0
								.optString("created_time"));
						albumImage.setProduct_id(object0
								.optString("product_id"));
						albumList.add(albumImage);
					}

				}
				stb.setAlbumList(albumList);

				List<StudyTourScheduleBean> scheduleList = new ArrayList<StudyTourScheduleBean>();
				// This try only guards the schedule: a failure stops the schedule list at the days
				// already added, and the timetable below still parses.
				try {
					JSONArray schedulejson = obj.getJSONArray("schedule");
					for (int j = 0; j < schedulejson.length(); j++) {
						JSONObject object2 = schedulejson.getJSONObject(j);
						StudyTourScheduleBean schImage = new StudyTourScheduleBean();
						schImage.setSchedule_id(object2.optString("schedule_id"));
						schImage.setYoosure_id(object2.optString("yoosure_id"));
						schImage.setTitle(object2.optString("title"));
						schImage.setDay(object2.optString("day"));
						schImage.setBreakfast(object2.optString("breakfast"));
						schImage.setLunch(object2.optString("lunch"));
						schImage.setDinner(object2.optString("dinner"));
						schImage.setDescription(object2
								.optString("description"));
						schImage.setImages(object2.optString("images"));
						schImage.setRoom(object2.optString("room"));
						schImage.setTrafic(object2.optString("trafic"));
						schImage.setUpdate_time(object2
								.optString("update_time"));
						schImage.setAdd_time(object2.optString("add_time"));

						// Each schedule day needs the ablum key; when its text passes strNotNull
						// it must be an array, and its entries get the same picture filter as the
						// top-level album.
						if (GeneralUtil.strNotNull(object2.getString("ablum"))) {
							JSONArray ablumsjson = object2.getJSONArray("ablum");

							List<AlbumBean> ablumList = new ArrayList<AlbumBean>();

							for (int i = 0; i < ablumsjson.length(); i++) {

								JSONObject object1 = ablumsjson.getJSONObject(i);
								AlbumBean ablumImage = new AlbumBean();
								ablumImage.setAlbum_id(object1.optString("album_id"));
								if (GeneralUtil.strNotNull(object1.optString("picture"))) {
									ablumImage.setPicture(object1.optString("picture"));
									ablumImage.setCreated_time(object1.optString("created_time"));
									ablumImage.setProduct_id(object1.optString("product_id"));
									ablumList.add(ablumImage);
								}

							}
							schImage.setAlbumList(ablumList);
						}
						scheduleList.add(schImage);
					}
				}catch (Exception e){}

				stb.setScheduleList(scheduleList);
				// timetable is required: when it is absent or not an array the catch ends parsing,
				// and the timetable list is never set.
				JSONArray timetablejson = obj.getJSONArray("timetable");

				List<StudyTourTimeTableBean> timetableList = new ArrayList<StudyTourTimeTableBean>();

				for (int i = 0; i < timetablejson.length(); i++) {
					JSONObject object3 = timetablejson.getJSONObject(i);
					StudyTourTimeTableBean timeImage = new StudyTourTimeTableBean();
					timeImage.setTimetable_id(object3.optString("timetable_id"));
					timeImage.setYoosure_id(object3.optString("yoosure_id"));
					timeImage.setTeacher_price(object3.optString("teacher_price"));
					timeImage.setCamper_price(object3.optString("camper_price"));
					timeImage.setTeacher_rebate(object3.optString("teacher_rebate"));
					timeImage.setCamper_rebate(object3.optString("camper_rebate"));
					timeImage.setQuota(object3.optString("quota"));
					timeImage.setSetoff_date(object3.optString("setoff_date"));
					timeImage.setDeadline(object3.optString("deadline"));
					timeImage.setAdmin_id(object3.optString("admin_id"));
					timeImage.setStatus(object3.optString("status"));
					timeImage.setUpdate_time(object3.optString("update_time"));
					timeImage.setAdd_time(object3.optString("add_time"));

					timetableList.add(timeImage);

				}
				stb.setTimetableList(timetableList);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return stb;
	}


	/*
	 *  修学旅游热门国家 
	 */
	public static List<StudyTourCountryBean> jsonToStudyTourCountrys(String jsonresult){
		
		// When status is 1, flattens the arrays under each key of data into one list; each entry
		// needs d_id and d_name. msg must be present even though it is not used.
		List<StudyTourCountryBean> studytourhotcountrylist = new ArrayList<StudyTourCountryBean>();
		try {
			JSONObject resjson = new JSONObject(jsonresult);
			int status = resjson.getInt("status");
			String msg = resjson.getString("msg");
			if (1==status) {
				String data = resjson.getString("data");
				JSONObject dataObj = new JSONObject(data);
				Iterator<String> itt = dataObj.keys();
				while (itt.hasNext()) {
					String key = itt.next();
					String citys = dataObj.getString(key);
					JSONArray datajson = new JSONArray(citys);
					int length1 = datajson.length();
					for (int i = 0; i<length1; i++) {
						JSONObject cityJson = datajson.getJSONObject(i);
						String d_id = cityJson.getString("d_id");
						String d_name = cityJson.getString("d_name");
						// The initial is kept in the case PinyinUtil returns, unlike the
						// upper-cased initials in jsonToCountrys and jsonToTicketCityList.
						String pinyin = PinyinUtil.getPinYinFirstLetter(d_name);
						studytourhotcountrylist.add(new StudyTourCountryBean(d_id, d_name, pinyin));
					}
				}
				return studytourhotcountrylist;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return studytourhotcountrylist;
	}
	
	
	/*
	 * 修学旅游主题 list  more page
	 */
	public static List<ThemeListMoreBean> jsonToStudyTourThemeMoreList(String jsonresult){
		
		// Each value under a key of data is itself an object's text with type_id, name and
		// picture. status and msg are required but not checked.
		List<ThemeListMoreBean> studytourThememorelist = new ArrayList<ThemeListMoreBean>();
		
		try {
			
			JSONObject themejson = new JSONObject(jsonresult);
			int status = themejson.getInt("status");
			String msg = themejson.getString("msg");
			String data = themejson.getString("data");
			
			JSONObject dataObj = new JSONObject(data);
			Iterator<String> itt = dataObj.keys();
			while (itt.hasNext()) {
				String key = itt.next();
				String themes = dataObj.getString(key);

				JSONObject datajson = new JSONObject(themes);
				String type_id = datajson.getString("type_id");
				String name = datajson.getString("name");
				String picture = datajson.getString("picture");
				// picture is relative, so the stored value is the fixed site prefix plus that
				// path.
				picture = "https://www.tourportal.example/"+picture;

				studytourThememorelist.add(new ThemeListMoreBean(type_id, name, picture));
			}
			return studytourThememorelist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return studytourThememorelist;
	}

    /**
     * Reads data.d, where each entry holds a Base object and a CabList array. Every field is
     * required, MinFare must be an integer string, and the airport city codes come from the nested
     * s_airport and e_airport objects. Any exception, including NumberFormatException, ends the
     * loop and returns the flights built so far.
     */
    public static List<PlaneBaseBean> getPlaneBaseList(JSONObject obj){
        List<PlaneBaseBean> mPlaneBaseBean = new ArrayList<PlaneBaseBean>();
        try {
            JSONObject data = obj.getJSONObject("data");
            JSONArray d = data.getJSONArray("d");

			mPlaneBaseBean.clear();
			for(int i=0;i<d.length();i++){
				// Base and CabList are both required on each entry; each cabin becomes a
				// CabListBean carrying nineteen text fields in the order the constructor expects.
				JSONObject base = d.getJSONObject(i).getJSONObject("Base");
				JSONArray cabList = d.getJSONObject(i).getJSONArray("CabList");
				List<CabListBean> mCabListBean = new ArrayList<CabListBean>();
				for(int j=0; j<cabList.length(); j++){
					JSONObject b = cabList.getJSONObject(j);
					mCabListBean.add(new CabListBean(b.getString("CabinKey"),
							b.getString("AirLineCode"), b.getString("Cabin"),
							b.getString("IsTeHui"), b.getString("IsSpe"),b.getString("IsSpePolicy"),
							b.getString("TuiGaiQian"), b.getString("UserRate"),b.getString("VTWorteTime"),
							b.getString("WorkTime"),b.getString("YouHui"),b.getString("IsKx"),
							b.getString("KxSpValue"),b.getString("CabinName"),b.getString("Discount"),
							b.getString("Fare"),b.getString("Sale"),b.getString("TicketCount"),
							b.getString("KxSiteID")));
				}
				// MinFare is the only field converted to int; the selected flag is passed as false
				// for every flight.
				mPlaneBaseBean.add(new PlaneBaseBean(base.getString("BookKey"),base.getString("AirLineCode"),
						base.getString("CarrinerName"), base.getString("StartPortName"), base.getString("EndPortName"),
						base.getString("FlightNo"), base.getString("MinCabin"), base.getString("MinDiscount"),
						Integer.parseInt(base.getString("MinFare")),base.getString("Oil"), base.getString("Tax"),
						base.getString("MinTicketCount"),base.getString("OffTime"), base.getString("ArriveTime"),
						base.getString("StartT"), base.getString("EndT"),mCabListBean, false, 
						base.getJSONObject("s_airport").getString("city_code"), 
						base.getJSONObject("e_airport").getString("city_code")));
			}
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return mPlaneBaseBean;
    }
	
	/**
	 * Always adds the q leg, then adds the f leg unless type is exactly single_trip, so callers
	 * pass any other text for two legs. Errors are not caught here; the calling parser decides
	 * what a missing leg means.
	 */
	public static List<PlaneOrderBackBean>  getOrderBackBeans(JSONObject obj, String type)
	throws JSONException{
		List<PlaneOrderBackBean>  planeOrderBackBeans = new ArrayList<PlaneOrderBackBean>();
		JSONObject data = obj.getJSONObject("data");
		planeOrderBackBeans.add(getBean(data, "q"));
		// The comparison is against single_trip only, so a null type also reads the f leg.
		if(!"single_trip".equals(type)){
			planeOrderBackBeans.add(getBean(data, "f"));
		}
		return planeOrderBackBeans;
	}
	
	private static PlaneOrderBackBean getBean(JSONObject data, String str) 
	throws JSONException{
		// Reads one leg: the flight summary, its start and end airports and its single cabin all
		// come from the same q or f object. The PlaneBaseBean gets no cabin list and takes
		// StartPort and EndPort as its airport codes.
		JSONObject q = data.getJSONObject(str);
		JSONObject q_sPort = q.getJSONObject("sport");
		JSONObject q_ePort = q.getJSONObject("eport");
		PlaneBaseBean pBean = new PlaneBaseBean(q.getString("BookKey"),
				q.getString("AirLineCode"), q.getString("CarrinerName"), q.getString("StartPortName"),
				q.getString("EndPortName"), q.getString("FlightNo"), q.getString("MinCabin"),
				q.getString("MinDiscount"), Integer.parseInt(q.getString("MinFare")), q.getString("Oil"),
				q.getString("Tax"), q.getString("MinTicketCount"), q.getString("OffTime"),
				q.getString("ArriveTime"), q.getString("StartT"), q.getString("EndT"), 
				null, false, q.getString("StartPort"), q.getString("EndPort"));
		
		PortBean sPort = new PortBean(q_sPort.getString("airport_id"), q_sPort.getString("airport_code"),
				q_sPort.getString("city_code"), q_sPort.getString("name"), q_sPort.getString("short_name"),
				q_sPort.getString("city_name"), q_sPort.getString("city_prefix"), q_sPort.getString("city_py"));
		
		PortBean ePort = new PortBean(q_ePort.getString("airport_id"), q_ePort.getString("airport_code"),
				q_ePort.getString("city_code"), q_ePort.getString("name"), q_ePort.getString("short_name"),
				q_ePort.getString("city_name"), q_ePort.getString("city_prefix"), q_ePort.getString("city_py"));
		
		CabListBean cBean = new CabListBean(q.getString("CabinKey"),
				q.getString("AirLineCode"), q.getString("Cabin"), q.getString("IsTeHui"), 
				q.getString("IsSpe"),q.getString("IsSpePolicy"), q.getString("TuiGaiQian"), 
				q.getString("UserRate"),q.getString("VTWorteTime"),  q.getString("WorkTime"),
				q.getString("YouHui"),q.getString("IsKx"), q.getString("KxSpValue"),
				q.getString("CabinName"),q.getString("Discount"), q.getString("Fare"), 
				q.getString("Sale"),q.getString("TicketCount"),
				q.getString("KxSiteID"));
		
		// leixing is read from the surrounding data object rather than from the leg, so both legs
		// carry the same value.
		PlaneOrderBackBean bean = new PlaneOrderBackBean(pBean, sPort,ePort, cBean, 
				q.getString("oneperson"), data.getString("leixing"));
		return bean;
	}
	
	
	public static ArrayList<StewardSchoolBean> getStewardSchools(String jsonresult){
		ArrayList<StewardSchoolBean> stewardSchoolBeans = new ArrayList<StewardSchoolBean>();
		try {
			JSONArray jsonArray = new JSONObject(jsonresult).optJSONArray("result");
			if(jsonArray != null){
				
				for(int i =0;i < jsonArray.length(); i++){
					StewardSchoolBean stewardSchoolBean = new StewardSchoolBean();
					// Reads the result array; an absent result gives an empty list. Entries are
					// cast to JSONObject, so a non-object entry throws ClassCastException, and the
					// Exception catch returns the list built so far.
					JSONObject bean = (JSONObject) jsonArray.opt(i);
					stewardSchoolBean.setDetail(bean.optString("detail"));
					stewardSchoolBean.setId(bean.optString("id"));
					stewardSchoolBean.setIs_delete(bean.optString("is_delete"));
					stewardSchoolBean.setName(bean.optString("name"));
					stewardSchoolBean.setPid(bean.optString("pid"));
					stewardSchoolBean.setSort(bean.optString("sort"));
					stewardSchoolBean.setTc_create_time(bean.optString("tc_create_time"));
					stewardSchoolBean.setUid(bean.optString("uid"));
					stewardSchoolBeans.add(stewardSchoolBean);
				}
				return stewardSchoolBeans;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stewardSchoolBeans;
	}
	
	
	/**
	 * Like getStewardSchools but reads results, and each entry also needs a title array of content
	 * entries.
	 */
	public static ArrayList<StewardSchool2Bean> getStewardSchool2s(String jsonresult){
		ArrayList<StewardSchool2Bean> stewardSchool2Beans = new ArrayList<StewardSchool2Bean>();
		try {
			JSONArray jsonArray = new JSONObject(jsonresult).optJSONArray("results");
			if(jsonArray != null){
				
				for(int i =0;i < jsonArray.length(); i++){
					StewardSchool2Bean stewardSchool2Bean = new StewardSchool2Bean();
					JSONObject bean = (JSONObject) jsonArray.opt(i);
					stewardSchool2Bean.setDetail(bean.optString("detail"));
					stewardSchool2Bean.setId(bean.optString("id"));
					stewardSchool2Bean.setIs_delete(bean.optString("is_delete"));
					stewardSchool2Bean.setName(bean.optString("name"));
					stewardSchool2Bean.setPid(bean.optString("pid"));
					stewardSchool2Bean.setSort(bean.optString("sort"));
					stewardSchool2Bean.setTc_create_time(bean.optString("tc_create_time"));
					stewardSchool2Bean.setUid(bean.optString("uid"));
					// A missing title array makes optJSONArray return null; the Exception catch
					// then returns the entries added before this one.
					JSONArray titleArray = bean.optJSONArray("title");
					ArrayList<StewardSchool2Bean.Title> titles = new ArrayList<StewardSchool2Bean.Title>();
					for(int j = 0; j< titleArray.length(); j++){
						JSONObject titleJson = titleArray.optJSONObject(j);
						// Title is an inner class, so each instance is created through the owning
						// bean.
						StewardSchool2Bean.Title title = stewardSchool2Bean.new Title();
						title.setCid(titleJson.optString("cid"));
						title.setContent(titleJson.optString("content"));
						title.setScreate_time(titleJson.optString("screate_time"));
						title.setSid(titleJson.optString("sid"));
						title.setSsort(titleJson.optString("ssort"));
						title.setStatus(titleJson.optString("status"));
						title.setStitle(titleJson.optString("stitle"));
						title.setSuid(titleJson.optString("suid"));
						titles.add(title);
					}
					stewardSchool2Bean.setTitle(titles);
					stewardSchool2Beans.add(stewardSchool2Bean);
				}
				return stewardSchool2Beans;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stewardSchool2Beans;
	}
	
	/**
	 * Appends accounts and journal lines to the lists the bean already holds and sets them back.
	 * Entries that are not objects are skipped. Each journal line needs an orders object; without
	 * one, the Exception catch returns the bean with everything added so far.
	 */
	public static RebatesBean getRebatesBean(String jsonresult){
		RebatesBean rebatesBean = new RebatesBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonresult);
			JSONArray accountJArray = jsonObject.optJSONArray("assistant_cash_account");
			
			if(accountJArray != null){
				// The accounts are added to the bean's own list obtained from its getter, and the
				// same list is set back afterwards.
				ArrayList<RebatesBean.Assistant_cash_account> assistant_cash_accounts= rebatesBean.getAssistant_cash_account();
				for(int i=0;i<accountJArray.length(); i++){
					JSONObject accountJ = accountJArray.optJSONObject(i);
					if(accountJ != null){
						RebatesBean.Assistant_cash_account assistant_cash_account = rebatesBean.new Assistant_cash_account();
						assistant_cash_account.setActive(accountJ.optString("active"));
						assistant_cash_account.setCashable(accountJ.optString("cashable"));
						assistant_cash_account.setId(accountJ.optString("id"));
						assistant_cash_account.setInactive(accountJ.optString("inactive"));
						assistant_cash_account.setUser_group_id(accountJ.optString("user_group_id"));
						assistant_cash_account.setUser_id(accountJ.optString("user_id"));
						assistant_cash_accounts.add(assistant_cash_account);
					}
				}
				rebatesBean.setAssistant_cash_account(assistant_cash_accounts);
			}
			JSONArray cashJArray = jsonObject.optJSONArray("cash_journal_lists");
			
			if(cashJArray != null){
				ArrayList<RebatesBean.Cash_journal_lists> cash_journal_lists =	rebatesBean.getCash_journal_lists();
				for(int i =0; i< cashJArray.length(); i++){
					JSONObject cashJ = cashJArray.optJSONObject(i);
					if(cashJ != null){
						RebatesBean.Cash_journal_lists cash_journal_list = rebatesBean.new Cash_journal_lists();
						cash_journal_list.setActivate_time(cashJ.optString("activate_time"));
						cash_journal_list.setActive(cashJ.optString("active"));
						cash_journal_list.setAssociate_id(cashJ.optString("associate_id"));
						cash_journal_list.setCash_account_id(cashJ.optString("cash_account_id"));
						cash_journal_list.setCategory(cashJ.optString("category"));
						cash_journal_list.setCreate_time(cashJ.optString("create_time"));
						cash_journal_list.setDetail(cashJ.optString("detail"));
						cash_journal_list.setFlag(cashJ.optString("flag"));
						cash_journal_list.setId(cashJ.optString("id"));
						cash_journal_list.setInactive(cashJ.optString("inactive"));
						cash_journal_list.setThumb(cashJ.optString("thumb"));
						RebatesBean.Cash_journal_lists.Orders orders = cash_journal_list.new Orders();
						// orders is read with optJSONObject, which returns null when it is absent;
						// the failure that follows is caught by the Exception catch below.
						JSONObject orderJ = cashJ.optJSONObject("orders");
						orders.setOrder_id(orderJ.optString("order_id"));
						orders.setOrder_sn(orderJ.optString("order_sn"));
						orders.setOrder_source(orderJ.optString("order_source"));
						orders.setProduct_category(orderJ.optString("product_category"));
						orders.setProduct_id(orderJ.optString("product_id"));
						orders.setProduct_name(orderJ.optString("product_name"));
						cash_journal_list.setOrders(orders);
						cash_journal_lists.add(cash_journal_list);
					}
				}
				rebatesBean.setCash_journal_lists(cash_journal_lists);
				// Returning here or after the catch gives the same bean; the absence of
				// cash_journal_lists only leaves that list untouched.
				return rebatesBean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rebatesBean;
	}
	
	//消息通知
	public static ArrayList<SysNoticeBean> getSysNotices(String jsonresult){
		// Reads announce_list; an absent list gives an empty result, entries that are not objects
		// are skipped, and content, senddate and title are optional.
		ArrayList<SysNoticeBean> sysNotices = new ArrayList<SysNoticeBean>();
		try {
			JSONObject jb = new JSONObject(jsonresult);
			JSONArray jsonArray = jb.optJSONArray("announce_list");
			if(jsonArray!=null){
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject sysNoticeJ = jsonArray.optJSONObject(i);
					if(sysNoticeJ!=null){
						SysNoticeBean sysNotice = new SysNoticeBean();
						sysNotice.setContent(sysNoticeJ.optString("content"));
						sysNotice.setSenddate(sysNoticeJ.optString("senddate"));
						sysNotice.setTitle(sysNoticeJ.optString("title"));
						sysNotices.add(sysNotice);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sysNotices;
	}
	
	//酒店列表
	public static List<HotelListBean> jsonToHotelList(String jsonstr){
		// Reads the capitalised Data array; each hotel needs all eight keys, and the first missing
		// one ends the list with the hotels already added.
		List<HotelListBean> list = new ArrayList<HotelListBean>();
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(jsonstr);
			JSONArray data = jsonobject.getJSONArray("Data");
			for (int i = 0; i < data.length(); i++) {   		
				JSONObject bean = data.getJSONObject(i);
				list.add(new HotelListBean(bean.getString("hotelId"),bean.getString("thumb"),bean.getString("name"),
						bean.getString("star"),bean.getString("score"),bean.getString("address"),bean.getString("lowRate"),bean.getString("guaranteeRules")));
        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 解析驾驶得到首页
	 * 
	 * @return
	 */
	public static ArrayList<DriveEatHomePageBean> parseDriveHomePageJson(
			JSONObject json) {
		// Returns null rather than an empty list on any failure, including a missing data array or
		// an entry without an offline_info array, so callers must handle null.
		ArrayList<DriveEatHomePageBean> list = null;

		try {
			JSONArray array = json.getJSONArray("data");
			list = new ArrayList<DriveEatHomePageBean>();
			for (int i = 0; i < array.length(); i++) {
				DriveEatHomePageBean driveEatHomePageBean = new DriveEatHomePageBean();
				JSONObject obj = array.getJSONObject(i);
				
				//id member_id partner_shop_name longitude latitude shop_dir main_phone wx_sn 
				//friendly_msg logo open_hours deduct rooms appointment status country province 
				//city contact_phone mon_sales 
				
				driveEatHomePageBean.setId(obj.optString("id"));
				driveEatHomePageBean.setMember_id(obj.optString("member_id"));
				driveEatHomePageBean.setPartner_shop_name(obj.optString("partner_shop_name"));
				driveEatHomePageBean.setLongitude(obj.optString("longitude"));
				driveEatHomePageBean.setLatitude(obj.optString("latitude"));
				driveEatHomePageBean.setShop_dir(obj.optString("shop_dir"));
				driveEatHomePageBean.setMain_phone(obj.optString("main_phone"));
				driveEatHomePageBean.setWx_sn(obj.optString("wx_sn"));
				driveEatHomePageBean.setFriendly_msg(obj.optString("friendly_msg"));
				driveEatHomePageBean.setLogo(obj.optString("logo"));
				driveEatHomePageBean.setOpen_hours(obj.optString("open_hours"));
				driveEatHomePageBean.setDeduct(obj.optString("deduct"));
				driveEatHomePageBean.setRooms(obj.optString("rooms"));
				driveEatHomePageBean.setAppointment(obj.optString("appointment"));
				driveEatHomePageBean.setStatus(obj.optString("status"));
				driveEatHomePageBean.setCountry(obj.optString("country"));
				driveEatHomePageBean.setProvince(obj.optString("province"));
				driveEatHomePageBean.setCity(obj.optString("city"));
				driveEatHomePageBean.setContact_phone(obj.optString("contact_phone"));
				driveEatHomePageBean.setMon_sales(obj.optString("mon_sales"));
				// optDouble gives NaN and optInt gives 0 when distance or appraise is absent or
				// not a number.
				driveEatHomePageBean.setDistance(obj.optDouble("distance"));
				driveEatHomePageBean.setAppraise(obj.optInt("appraise"));
				
				//解析offline_info
				JSONArray array1 = obj.getJSONArray("offline_info");//offline_info数组
				// An empty offline_info array is stored as null rather than an empty list; the
				// first two constructor arguments are always null here.
				if (array1.length() != 0) {
					ArrayList<OfflineInfoBean> OfflineInfos = new ArrayList<OfflineInfoBean>();
					for (int y = 0; y < array1.length(); y++) {
						JSONObject obj1 = array1.getJSONObject(y);
						OfflineInfoBean offlineInfoBean = new OfflineInfoBean(null,null, 
								obj1.optString("type"),obj1.optString("note"),obj1.optString("info"));
						OfflineInfos.add(offlineInfoBean);
					}
					driveEatHomePageBean.setOffline_info(OfflineInfos);
				} else {
					driveEatHomePageBean.setOffline_info(null);
				}
				list.add(driveEatHomePageBean);
			}
		} catch (Exception e) {
			// Any exception discards the entries parsed so far, so the caller gets either the full
			// list or null.
			list = null;
		}

		return list;

	}
	
	/**
	 * 获取酒店位置筛选数据
	 * @param jsonstr
	 * @return
	 */
	public static  List<HotelOneSelectedBean> jsonToHotelListLocation(String jsonstr){
		// Builds a three-level filter tree from Data: each first-level item has a required
		// children array, and a second-level item's children are read only when its text mentions
		// children. Every node starts unselected, and a missing name or id ends the tree with the
		// items already added.
		List<HotelOneSelectedBean> list = new ArrayList<HotelOneSelectedBean>();
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(jsonstr);
			JSONArray one_data = jsonobject.getJSONArray("Data");		//一级栏目的data键值
			for(int i=0; i<one_data.length(); i++){	//循环一级栏目
				JSONObject b1 = one_data.getJSONObject(i);			
				//处理二级栏目
				JSONArray two_children = b1.getJSONArray("children");
				List<HotelNextSelectedBean> bean2 = new ArrayList<HotelNextSelectedBean>();
				for(int j=0; j<two_children.length(); j++){	//循环二级栏目
					JSONObject b2 = two_children.getJSONObject(j);
					//判断二级栏目下是否还有孩子
					List<HotelThreeSelectedBean> bean3 = new ArrayList<HotelThreeSelectedBean>();
					// The test is on the second-level object's whole text rather than on its keys.
					if(b2.toString().contains("children")){
						JSONArray three_children = b2.getJSONArray("children");
						for (int h = 0; h < three_children.length(); h++) {                  
    						JSONObject b3 = three_children.getJSONObject(h);
    						bean3.add(new HotelThreeSelectedBean(b3.getString("name"), b3.getString("id"),false));                  
                 		}
					}
					bean2.add(new HotelNextSelectedBean(b2.getString("name"), b2.getString("id"),false, bean3));
				}
				list.add(new HotelOneSelectedBean(b1.getString("name"), b1.getString("id"),false, bean2));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	
	//Hotel order detial bean
	public static HotelOrderDetialBean jsonToHotelOrderBean(String jsonstr){
		// All eighteen fields of Data are read with getString; the first missing one stops filling
		// and the bean is returned with the fields set before it.
		HotelOrderDetialBean bean = new HotelOrderDetialBean();
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(jsonstr);
			JSONObject data=jsonobject.getJSONObject("Data");
			bean.setType(data.getString("type"));
			bean.setAddress(data.getString("address"));
			bean.setCheckInDate(data.getString("checkInDate"));
			bean.setCheckOutDate(data.getString("checkOutDate"));
			bean.setDays(data.getString("days"));
			bean.setGuarantee_price(data.getString("guarantee_price"));
			bean.setHotelname(data.getString("hotelname"));
			bean.setHotelid(data.getString("hotelid"));
			bean.setLatestarrivaltime(data.getString("latestarrivaltime"));
			bean.setLatestTime(data.getString("latestTime"));
			bean.setPricingtype(data.getString("pricingtype"));
			bean.setRatetype(data.getString("ratetype"));
			bean.setRatetypename(data.getString("ratetypename"));
			bean.setRoomqty(data.getString("roomqty"));
			bean.setRoomtypeid(data.getString("roomtypeid"));
			bean.setRoomtypename(data.getString("roomtypename"));
			bean.setTime_num(data.getString("time_num"));
			bean.setTotalPrice(data.getString("totalPrice"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	
	public static GetProductList getProductList(String jsonstr){
		// Fills public fields of GetProductList directly: state, msg and a data list of
		// StoreGoodsBean. A JSONException keeps the state, msg and goods set before it.
		GetProductList productList = new GetProductList();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			productList.state = resjson.getInt("state");
			productList.msg = resjson.getString("msg");
			String data = resjson.getString("data");
			JSONArray datajson = new JSONArray(data);
			int length = datajson.length();
			productList.data = new ArrayList<StoreGoodsBean>();
			for(int i=0;i<length;i++){
				JSONObject defectJson = datajson.getJSONObject(i);
				StoreGoodsBean bean = new StoreGoodsBean();
				bean.id = defectJson.getString("id");
				bean.features_eat_partner_id = defectJson.getString("features_eat_partner_id");
				bean.features_eat_partner_member_id = defectJson.getString("features_eat_partner_member_id");
				bean.describe = defectJson.getString("describe");
				bean.images = new ArrayList<String>();
				String str = defectJson.getString("images");
				// images may be the text null or empty, which leaves the list empty; otherwise it
				// must be array text of addresses. The ingredient images below follow the same
				// rule, with src and describe objects.
				if(str!=null && !str.equals("null") && str.length()>0){
					JSONArray images = new JSONArray(str);
					for(int j=0;j<images.length();j++){
						bean.images.add(images.getString(j));
					}
				}
				bean.type = defectJson.getString("type");
				bean.original_price = defectJson.getString("original_price");
				bean.price = defectJson.getString("price");
				bean.commission = defectJson.getString("commission");
				bean.number = defectJson.getString("number");
				bean.sales = defectJson.getString("sales");
				bean.status = defectJson.getString("status");
				bean.create_time = defectJson.getString("create_time");
				bean.last_time = defectJson.getString("last_time");
				bean.is_main_product = defectJson.getString("is_main_product");
				
				bean.ingredients_images = new ArrayList<Food.Ingredients_images>();
				str = defectJson.getString("ingredients_images");
				if(str!=null && !str.equals("null") && str.length()>0){
					JSONArray images = new JSONArray(str);
					for(int k=0;k<images.length();k++){
						JSONObject obj = images.getJSONObject(k);
						bean.ingredients_images.add(new Food.Ingredients_images(obj.getString("src"), obj.getString("describe")));
					}
				}
				productList.data.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return productList;
	}
	
	// 解析驾驶得到点餐详情
		public static OrderProductBean jsonToOrderFood(String str) {
			// Returns null for empty input and for any exception, including a missing data object;
			// otherwise the filled bean.
			OrderProductBean food = new OrderProductBean();
			if (!TextUtils.isEmpty(str)) {
				try {
					JSONObject obj = new JSONObject(str);
					JSONObject data = obj.optJSONObject("data");

					// The order number is the server's sn with driving put in front, e.g. sn 1001
					// becomes driving1001.
					food.setOrder_sn("driving".concat(data.optString("sn")));
					food.setOrder_id(data.optString("driving_order_id"));
					food.setStoreName(data.optString("title"));
					food.setExtra_common_param(data.optString("extra_common_param"));
					food.setCome_time(data.optString("come_time"));
					food.setIs_room(data.optInt("is_room"));
					food.setMark(data.optString("mark"));
					food.setEat_num(data.optString("nums"));
					food.setMember_id(data.optString("member_id"));
					food.setModel_id(data.optString("model_id"));
					food.setOrder_price(data.optString("price"));
					food.setOrder_status(data.optString("order_status"));
					food.setPay_status(data.optString("pay_status"));
					food.setState(obj.optString("state"));
					food.setProduct_name(data.optString("partner_shop_name"));
					food.setContacts(data.optString("contacts"));
					food.setPhone(data.optString("phone"));

					// When a partner object is present, its partner_shop_name replaces the product
					// name taken from data just above.
					JSONObject partner = data.optJSONObject("partner");
					if (partner != null) {
						food.setProduct_name(partner.optString("partner_shop_name"));
					}
					return food;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached only when the input is empty or parsing threw.
			return null;
		}

		// 解析驾驶得到订单详情
		public static OrderInfoResult getOrderDetailExtended(String jsonstr) {
			// Builds the order detail and its partner, products and time log, and sets isdeduct
			// from the log. Any JSONException leaves the result with whatever was set before it,
			// and data is attached only after the time log has been read.
			OrderInfoResult result = new OrderInfoResult();
			OrderDetail detail = new OrderDetail();
			try {
				JSONObject resjson = new JSONObject(jsonstr);
				result.state = resjson.getInt("state");
				result.msg = resjson.getString("msg");
				String data = resjson.getString("data");
				JSONObject resjson1 = new JSONObject(data);
				detail.driving_order_id = resjson1.getString("driving_order_id");
				detail.sn = resjson1.getString("sn");
				detail.contacts = resjson1.getString("contacts");
				detail.phone = resjson1.getString("phone");
				detail.nums = resjson1.getString("nums");
				detail.is_room = resjson1.getString("is_room");
				detail.mark = resjson1.getString("mark");
				detail.price = resjson1.getString("price");
				detail.order_status = resjson1.getString("order_status");
				detail.is_delete = resjson1.getString("is_delete");
				detail.pay_type = resjson1.getString("pay_type");

				String appraiseJson = resjson1.getString("appraise");
				// appraise may be an empty array, written as []; anything else must be an object's
				// text with all six appraise fields.
				if(appraiseJson!=null && !appraiseJson.equals("[]")){
					Appraise appraise = new Appraise();
					JSONObject appraiseJsonObj =  new JSONObject(appraiseJson);
					appraise.id = appraiseJsonObj.getString("id");
					appraise.type = appraiseJsonObj.getString("type");
					appraise.driving_features_eat_partner_id = appraiseJsonObj.getString("driving_features_eat_partner_id");
					appraise.driving_features_eat_partner_member_id = appraiseJsonObj.getString("driving_features_eat_partner_member_id");
					appraise.driving_order_driving_order_id = appraiseJsonObj.getString("driving_order_driving_order_id");
					appraise.appraise_time = appraiseJsonObj.getString("appraise_time");

					detail.appraise = appraise;
				}
				detail.driving_features_eat_partner_id = resjson1.getString("driving_features_eat_partner_id");
				detail.driving_features_eat_partner_member_id = resjson1.getString("driving_features_eat_partner_member_id");

				detail.pay_time = resjson1.getString("pay_time");
				detail.create_time = resjson1.getString("create_time");
				detail.come_time = resjson1.getString("come_time");
				detail.receive_time = resjson1.getString("receive_time");
				detail.use_time = resjson1.getString("use_time");
				detail.cancel_time = resjson1.getString("cancel_time");
				detail.refund_time = resjson1.getString("refund_time");
				detail.member_id = resjson1.getString("member_id");
				detail.pay_sn = resjson1.getString("pay_sn");
				detail.describe = resjson1.getString("describe");
				detail.pay_status = resjson1.getString("pay_status");
				detail.deduct = resjson1.getString("deduct");
				detail.extra_common_param = resjson1.getString("extra_common_param");

				// partner is required and must be an object's text with partner_shop_name,
				// main_phone and deduct.
				String partnerStr = resjson1.getString("partner");
				JSONObject resjson11 =  new JSONObject(partnerStr);
				Partner parter = new Partner();
				parter.partner_shop_name = resjson11.getString("partner_shop_name");
				parter.main_phone = resjson11.getString("main_phone");
				parter.deduct = resjson11.getString("deduct");

				detail.partner = parter;

				JSONArray array = resjson1.getJSONArray("products");
				detail.products = new ArrayList<OrderProductResult>();
				for(int i=0;i<array.length();i++){
					JSONObject defectJson = array.getJSONObject(i);
					OrderProductResult productcell = new OrderProductResult();
					productcell.nums = defectJson.getString("nums");
					productcell.price = defectJson.getString("price");
					productcell.driving_shop_product_id = defectJson.getString("driving_shop_product_id");
					productcell.describe = defectJson.getString("describe");

					detail.products.add(productcell);
				}

				detail.timeLog = new ArrayList<TimeY>();
				JSONArray arr = resjson1.getJSONArray("timeLog");
				int length = arr.length();
				// The statuses are joined as each status followed by a comma, e.g. 0, 1 and 7 give
				// 0,1,7, with a trailing comma, and this text is stored as statusStr.
				String temp = "";
				for (int i = 0; i < length; i++) {
					JSONObject defectJson = arr.getJSONObject(i);
					TimeY timeY = new TimeY();
					timeY.driving_order_driving_order_id = defectJson.getString("driving_order_driving_order_id");
					timeY.status = defectJson.getString("status");
					timeY.time = defectJson.getString("time");
					timeY.type = defectJson.getString("type");
					detail.timeLog.add(timeY);
					temp += timeY.status+",";
				}
				result.data = detail;
				result.statusStr = temp;
				// isdeduct is set only when order_status is 7, no status text contains 9 and a 1
				// appears after the first character. Example: 0,1,7, has no 9 and 1 at index 2, so
				// isdeduct is true; 1,7, has 1 at index 0 and stays false. order_status must be
				// numeric or parseInt throws.
				if (Integer.parseInt(detail.order_status) == 7) {
					if ((temp.indexOf("9") < 0) && (temp.indexOf("1") > 0)) {
						result.isdeduct = true;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	
	
	/**首页广告**/
	public static List<NewADBean> jsonToNewADList(String jsonstr) {
		// Turns a bare array of banner entries into NewADBean items, each carrying one GoForBean
		// parsed from the goto object. goto must be an object's text on every entry; a missing one
		// ends the list with the items built so far.
		List<NewADBean> list = new ArrayList<NewADBean>();
		// One scratch bean collects each entry's fields, then a new NewADBean is built from its
		// getters, so list items do not share the scratch object.
		NewADBean adlist = new NewADBean();
		try {
			JSONArray datajson = new JSONArray(jsonstr);
			int length = datajson.length();
			for(int i=0;i<length;i++){
				JSONObject defectJson = datajson.getJSONObject(i);			
				adlist.setTitle(defectJson.optString("title"));
				adlist.setSrc("https://www.travel-app.example/"+defectJson.optString("src"));
				adlist.setDescription(defectJson.optString("description"));
				adlist.setLink(defectJson.optString("link"));
				adlist.setHeight(defectJson.optString("height"));
				adlist.setWidth(defectJson.optString("width"));	
				// goto is required; its members are read with optString and default to empty text.
				String gofor= defectJson.getString("goto");				
				JSONObject goforJson = new JSONObject(gofor);			
				GoForBean goforbean =new GoForBean();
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
				// The visa keys are copied only when the response text mentions them anywhere;
				// optString then gives empty text for entries that lack them.
				if(jsonstr.contains("visa_continent")){
					goforbean.setVisa_continent(goforJson.optString("visa_continent"));
				}
				if(jsonstr.contains("visa_country")){
					goforbean.setVisa_country(goforJson.optString("visa_country"));
				}
				goforlist.add(goforbean);
				adlist.setGofor(goforlist);
				// The goto list is new for each entry, so each item's list holds exactly one
				// GoForBean.
				list.add(new NewADBean(adlist.getTitle(), adlist.getSrc(), adlist.getDescription(), adlist.getLink(),
						 adlist.getWidth(), adlist.getHeight(),adlist.getGofor()));	
			}		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**首页**/
	public  static Map<String, Object> jsonToNewHomeIndex(String jsonresultdata){
		// When status is the text 1, parses the two lists under data with the banner format of
		// jsonToNewADList; both keys are required, and a missing one leaves the map empty.
		Map<String, Object> newhomemap=new HashMap<String, Object>();	
		try {
			JSONObject NewHomeJson = new JSONObject(jsonresultdata);      	
            	String status=NewHomeJson.optString("status");
				if("1".equals(status)){
					JSONObject dataJson = new JSONObject(NewHomeJson.getString("data"));		
					String aroundScenicList =dataJson.getString("aroundScenicList");
					String choiceDestList =dataJson.getString("choiceDestList");
					newhomemap.put("aroundScenicList", jsonToAroundScenicList(aroundScenicList));
					newhomemap.put("choiceDestList", jsonToChoiceDestList(choiceDestList));
					
				}		
		} catch (JSONException e) {
			e.printStackTrace();
		}			
		return newhomemap; 
	}
	// 一种json格式 ,id，商品价格等等 返回值
	public static Map<String, Object> jsonToProductTabList(
			String jsonresultdata) {
		// Sorts the tabs of productTabList into five lists by their title text and always stores
		// all five under those titles, even when status is not 1. A JSONException before the puts
		// leaves the map empty instead.
		Map<String, Object> productListmap = new HashMap<String, Object>();
		List<CruiseBean> CruisedataList = new ArrayList<CruiseBean>();
		List<TourismBean> TourismdataList = new ArrayList<TourismBean>();
		List<TicketBean> TicketdataList = new ArrayList<TicketBean>();
		List<StudyTourListBean> studytourdatalist = new ArrayList<StudyTourListBean>();
		List<VisaBean> visadatalist=new ArrayList<VisaBean>();
		try {
			JSONObject NewHomeProductTabListJson = new JSONObject(
					jsonresultdata);
			String status = NewHomeProductTabListJson.optString("status");
			if ("1".equals(status)) {
				JSONObject dataJson = new JSONObject(
						NewHomeProductTabListJson.getString("data"));
				String productTabList = dataJson.getString("productTabList");
				JSONArray productListJson = new JSONArray(productTabList);
				int length1 = productListJson.length();
				for (int i = 0; i < length1; i++) {
					JSONObject objJSON = productListJson.getJSONObject(i);
					String title = objJSON.optString("title");
					// A tab whose title matches none of the five is skipped.
					if ("邮轮".equals(title)) {
						JSONArray CruiseListJson = objJSON.optJSONArray("list");
						int length2 = CruiseListJson.length();
						for (int j = 0; j < length2; j++) {
							CruiseBean bean = new CruiseBean();
							JSONObject defectJson = CruiseListJson
									.getJSONObject(j);
							bean.setProduct_id(defectJson
									.optString("product_id"));
							bean.setProduct_name(defectJson
									.optString("product_name"));
							bean.setThumb(defectJson.optString("thumb"));
							bean.setMin_price(defectJson.optString("min_price"));
							bean.setPort_city(defectJson.optString("port_name"));
							bean.setAdmin_id(defectJson.optString("admin_id"));
							// Once the raw response mentions gj_commission anywhere, every cruise
							// entry must carry it, since getString throws otherwise.
							if (jsonresultdata.contains("gj_commission")) {
								bean.setGj_commission(defectJson
										.getString("gj_commission"));
							}
							CruisedataList.add(bean);
						}
					} else if ("旅游度假".equals(title)) {
						JSONArray TourismListJson = objJSON
								.getJSONArray("list");
						int length3 = TourismListJson.length();
						for (int j = 0; j < length3; j++) {
							TourismBean bean = new TourismBean();
							JSONObject obj = TourismListJson.getJSONObject(j);
							bean.setProduct_id(obj.optString("id"));
							bean.setProduct_name(obj.optString("product_name"));
							bean.setSell_price(obj.optString("sell_price"));
							bean.setAdmin_id(obj.optString("admin_id"));
							bean.setThumb(obj.optString("thumb"));
							bean.setFeature(obj.optString("feature"));
							TourismdataList.add(bean);
						}
					} else if ("门票".equals(title)) {
						JSONArray TicketListJson = objJSON.getJSONArray("list");
						int length4 = TicketListJson.length();
						for (int j = 0; j < length4; j++) {
							TicketBean bean = new TicketBean();
							JSONObject ticketobj = TicketListJson
									.getJSONObject(j);
							String images = ticketobj.optString("images");
							// Ticket images follow the same array, object or plain text rules as
							// jsonToTicketRecommendList; images must be an object's text.
							JSONObject imagesJson = new JSONObject(images);
							String image = imagesJson.optString("image");
							if (getJsonType(image) ==2) {
								JSONArray imageArray = imagesJson
										.optJSONArray("image");
								bean.setImage(imageArray.getString(0));
							} else if (getJsonType(image) ==1) {
								bean.setImage(image);
							}
							else if(getJsonType(image) ==3){
								bean.setImage(image);
							}
							bean.setName(ticketobj.optString("product_name"));
							bean.setTime(ticketobj.optString("time"));
							bean.setGj_commission(ticketobj
									.optString("gj_commission"));
							bean.setPlace_province(ticketobj
									.optString("place_province"));
							bean.setPlace_city(ticketobj
									.optString("place_city"));
							bean.setTheme(ticketobj.optString("theme"));
							bean.setStart_price(ticketobj
									.optString("start_price"));
							bean.setPlace_level(ticketobj
									.optString("place_level"));
							bean.setProduct_id(ticketobj
									.optString("product_id"));
							TicketdataList.add(bean);
						}
					} else if ("游学".equals(title)) {
						JSONArray JsonYoosureList = objJSON
								.getJSONArray("list");
						int length5 = JsonYoosureList.length();
						for (int j = 0; j < length5; j++) {
							StudyTourListBean bean = new StudyTourListBean();
							JSONObject studyTourJson = JsonYoosureList
									.getJSONObject(j);
							bean.setId(studyTourJson.optString("id"));
							bean.setName(studyTourJson.optString("name"));
							bean.setThumb(studyTourJson.optString("thumb"));
							bean.setCamper_price(studyTourJson
									.optString("camper_price"));
							bean.setCamper_rebate(studyTourJson
									.optString("camper_rebate"));
							bean.setSetoff_date(studyTourJson
									.optString("setoff_date"));
							studytourdatalist.add(bean);
						}
					} else if ("签证".equals(title)) {
						JSONArray VisaListJson = objJSON.getJSONArray("list");
						int length5 = VisaListJson.length();
						for (int j = 0; j < length5; j++) {
							JSONObject visaobj = VisaListJson.getJSONObject(j);
							// jsonToVisas expects an envelope with state, msg and a data array, so
							// each visa tab entry must itself have that shape; an entry without it
							// adds nothing, because jsonToVisas catches its own error.
							visadatalist.addAll(jsonToVisas(visaobj.toString()));
						}
					}
				}

			}
			// The keys are the same title texts used for matching above, so callers look up each
			// list by its tab title.
			productListmap.put("邮轮", CruisedataList);
			productListmap.put("旅游度假", TourismdataList);
			productListmap.put("门票", TicketdataList);
			productListmap.put("游学", studytourdatalist);
			productListmap.put("签证", visadatalist);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return productListmap;

	}

	// 精选目的地 接口
	private static Object jsonToChoiceDestList(String choiceDestList) {
		// Round-trips the text through JSONArray to confirm it is an array, then parses it with
		// jsonToNewADList; text that is not an array gives an empty list.
		List<NewADBean> list = new ArrayList<NewADBean>();
		NewADBean adlist = new NewADBean();
		JSONArray datajson;
		try {
			datajson = new JSONArray(choiceDestList);
			// toString gives the array's compact JSON text, which is what jsonToNewADList parses.
			String choiceList = datajson.toString();
			list = jsonToNewADList(choiceList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	// 附近景点
	private static Object jsonToAroundScenicList(String aroundScenicList) {
		// Same as jsonToChoiceDestList, for the nearby spots section.
		List<NewADBean> list = new ArrayList<NewADBean>();
		NewADBean adlist = new NewADBean();
		JSONArray datajson;
		try {
			datajson = new JSONArray(aroundScenicList);
			String aroundList = datajson.toString();
			list = jsonToNewADList(aroundList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static List<NewADBean> jsonToAroundSceThemeMoreList(String jsonresult) {
		// Same round trip for the full list of nearby spots; text that is not an array gives an
		// empty list.
		List<NewADBean> list = new ArrayList<NewADBean>();
		JSONArray datajson;
		NewADBean adlist = new NewADBean();
		try {
			datajson = new JSONArray(jsonresult);
			String aroundMoreList = datajson.toString();
			list = jsonToNewADList(aroundMoreList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<NewADBean> jsonToChoiceDestThemeMoreList(String jsonresult) {
		// Same entry format as jsonToNewADList but wrapped in an envelope whose state must be the
		// text 1, and the visa keys are always copied. The fixed site prefix on src differs from
		// the one used in jsonToNewADList.
		List<NewADBean> list = new ArrayList<NewADBean>();
		NewADBean adlist = new NewADBean();
		JSONObject dataJson;
		try {
			dataJson = new JSONObject(jsonresult);
			// Any state other than 1 returns the empty list without reading data.
			if ("1".equals(dataJson.optString("state"))) {
				JSONArray choicedest = dataJson.getJSONArray("data");
				for (int i = 0; i < choicedest.length(); i++) {
					JSONObject choicedestJson = choicedest.getJSONObject(i);
					adlist.setTitle(choicedestJson.optString("title"));
					adlist.setSrc("https://www.travel-site.example/"+choicedestJson.optString("src"));
					adlist.setDescription(choicedestJson.optString("description"));
					adlist.setLink(choicedestJson.optString("link"));
					adlist.setHeight(choicedestJson.optString("height"));
					adlist.setWidth(choicedestJson.optString("width"));
					String  gofor = choicedestJson.getString("goto");
					JSONObject goforJson = new JSONObject(gofor);
					GoForBean goforbean= new GoForBean();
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
					// visa
					goforbean.setVisa_continent(goforJson.optString("visa_continent"));
					goforbean.setVisa_country(goforJson.optString("visa_country"));
					goforlist.add(goforbean);
					adlist.setGofor(goforlist);
					list.add(new NewADBean(adlist.getTitle(),adlist.getSrc(),adlist.getDescription(),adlist.getLink(),adlist.getWidth(),adlist.getHeight(),adlist.getGofor()));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<NoticeListBean> jsonToNoticeList(String jsonresultdata) {
		// state must be the text 1; data must then be an array, and each entry gives only news_id
		// and title.
		ArrayList<NoticeListBean> Noticelist = new ArrayList<>();
		try {
			JSONObject noticeListjson = new JSONObject(jsonresultdata);
			String status = noticeListjson.optString("state");
			if ("1".equals(status)) {
				JSONArray datejson = noticeListjson.getJSONArray("data");
				int length = datejson.length();
				for (int i = 0; i < length; i++) {
					JSONObject noticeJson = datejson.getJSONObject(i);
					NoticeListBean noticebean = new NoticeListBean();
					noticebean.setNews_id(noticeJson.optString("news_id"));
					noticebean.setTitle(noticeJson.optString("title"));
					Noticelist.add(noticebean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Noticelist;
	}

	public static List<NoticeDetailBean> jsonToNoticeDetails(
			String jsonresultdata) {
		// Returns a list holding at most one detail, built from the data object when state is the
		// text 1; any other state gives an empty list.
		ArrayList<NoticeDetailBean> Noticedetail = new ArrayList<>();
		try {
			JSONObject noticedetailjson = new JSONObject(jsonresultdata);
			String status = noticedetailjson.optString("state");
			if ("1".equals(status)) {
				JSONObject datejson = noticedetailjson.getJSONObject("data");
				NoticeDetailBean noticedetailbean = new NoticeDetailBean();
				noticedetailbean.setTitle(datejson.optString("title"));
				noticedetailbean.setAuthor(datejson.optString("author"));
				noticedetailbean.setIntro(datejson.optString("intro"));
				noticedetailbean.setPush_time(datejson.optString("push_time"));
				noticedetailbean.setContent(datejson.optString("content"));
				Noticedetail.add(noticedetailbean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Noticedetail;
	}

	// 解析下单常旅客列表
	public static List<CommonVisitorsBean> jsonToGetCommonList(String jsonresult) {
		// Only status 1 fills the list from the data array; any other status leaves it empty.
		List<CommonVisitorsBean> commonList = new ArrayList<CommonVisitorsBean>();
		try {
			JSONObject commonJson = new JSONObject(jsonresult);
			if ("1".equals(commonJson.optString("status"))) {
				JSONArray array = commonJson.getJSONArray("data");
				if (array.length() > 0) {
					for (int j = 0; j < array.length(); j++) {
						CommonVisitorsBean bean = new CommonVisitorsBean();
						JSONObject object = array.getJSONObject(j);
						bean.setName(object.optString("to_username"));
						// id_type uses optInt and is 0 when absent, and every visitor starts
						// unselected.
						bean.setId_type(object.optInt("id_type"));
						bean.setId_number(object.optString("id_number"));
						bean.setPhone(object.optString("phone"));
						bean.setMember_id(object.optString("member_id"));
						bean.setTo_id(object.optString("to_id"));
						bean.setSelected(false);
						commonList.add(bean);
					}
				}
			} else if ("-1".equals(commonJson.optString("status"))) {
				if (true) {
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commonList;
	}

	/** 解析银行卡列表*/
	public static ArrayList<BankCardBean> parseMyBankCardJson(JSONObject json) {
		// Returns null instead of a list when data is absent or an entry is not an object, because
		// the Exception catch discards the list; each card starts with its view flag off.
		JSONArray array;
		BankCardBean bankCardBean;
		JSONObject obj;
		ArrayList<BankCardBean> list = null;
		try {
			// optJSONArray returns null when data is missing, and the failure that follows goes to
			// the catch, which returns null.
			array = json.optJSONArray("data");
			list = new ArrayList<BankCardBean>();
			for (int i = 0; i < array.length(); i++) {
				bankCardBean = new BankCardBean();
				obj = array.getJSONObject(i);
				bankCardBean.setAccount(obj.optString("account"));
				bankCardBean.setBank(obj.optString("bank"));
				bankCardBean.setCard_name(obj.optString("card_name"));
				bankCardBean.setCard_type(obj.optString("card_type"));
				bankCardBean.setId(obj.optString("id"));
				bankCardBean.setStatus(obj.optString("status"));
				bankCardBean.setBankLogo(obj.optString("img"));
				bankCardBean.setName(obj.optString("name"));
				bankCardBean.setView(false);
				list.add(bankCardBean);
			}
		} catch (Exception e) {
			list = null;
		}
		return list;
	}
	
	/** 提现记录*/
	public static ArrayList<BankCardBean> parseExtractCashDetailJson(JSONObject json) {
		// The records sit under data.data; an absent level, or an entry that is not an object,
		// makes the method return null.
		JSONArray array;
		BankCardBean bankCardBean;
		JSONObject obj;
		ArrayList<BankCardBean> list = null;
		try {
			array = json.optJSONObject("data").optJSONArray("data");
			list = new ArrayList<BankCardBean>();
			for (int i = 0; i < array.length(); i++) {
				bankCardBean = new BankCardBean();
				obj = array.getJSONObject(i);
				bankCardBean.setApply_time(obj.optString("apply_time"));
				bankCardBean.setMoney(obj.optString("money"));
				bankCardBean.setState_text(obj.optString("state_text"));
				list.add(bankCardBean);
			}
		} catch (Exception e) {
			list = null;
		}
		return list;
	}
	/**
	 * 保存登录信息到sp
	 * @param info
	 */
	public static void saveLoginInfo(Context context,JSONObject info, String usergroup, String inputPassWord, String userName) throws JSONException {
		// Writes the shared login keys first, then one of two layouts chosen by usergroup: member
		// takes user fields under member key names, and any other group maps fields such as id,
		// mobile and birth_date onto the same preference keys plus assistant-only ones. Nothing is
		// caught: a missing region_name object throws JSONException after every other value is
		// saved.
		SharedPreferencesUtils.setParam(context, "logined", true);
		SharedPreferencesUtils.setParam(context, "address", info.optString("address"));
		SharedPreferencesUtils.setParam(context, "input_password", inputPassWord);
		SharedPreferencesUtils.setParam(context, "password", info.optString("password"));
		SharedPreferencesUtils.setParam(context, "email", info.optString("email"));
		SharedPreferencesUtils.setParam(context, "usergroup", usergroup);
		
		// Only the exact text member selects the first layout; null or any other group takes the
		// second.
		if ("member".equals(usergroup)) {
			String avatar = info.optString("avater");
			// A leading slash is dropped from the avatar, e.g. /upload/a.png is stored as
			// upload/a.png; only the first character is removed.
			if (GeneralUtil.strNotNull(avatar) && avatar.startsWith("/")) {
				avatar = avatar.substring(1, avatar.length());
			}
			SharedPreferencesUtils.setParam(context, "avatar", avatar);
			SharedPreferencesUtils.setParam(context, "uid", info.optString("uid"));
			SharedPreferencesUtils.setParam(context, "birthday", info.optString("birthday"));
			SharedPreferencesUtils.setParam(context, "sex", info.optString("sex"));
			SharedPreferencesUtils.setParam(context, "phone", info.optString("phone"));
			SharedPreferencesUtils.setParam(context, "idtype", info.optString("idtype"));
			SharedPreferencesUtils.setParam(context, "createtime", info.optString("createtime"));
			SharedPreferencesUtils.setParam(context, "balance", info.optString("balance"));
			// A userName argument that passes strNotNull wins over the username in the response.
			if (GeneralUtil.strNotNull(userName)) {
				SharedPreferencesUtils.setParam(context, "username", userName);
			}else {
				SharedPreferencesUtils.setParam(context, "username", info.optString("username"));
			}
			SharedPreferencesUtils.setParam(context, "level", info.optString("level"));
			SharedPreferencesUtils.setParam(context, "province", info.optString("province"));
			SharedPreferencesUtils.setParam(context, "city", info.optString("city"));
			SharedPreferencesUtils.setParam(context, "bankcard_id", info.optString("bankcard_id"));
			// optBoolean gives false when is_detachable is absent, or is neither a boolean nor the
			// text true or false.
			SharedPreferencesUtils.setParam(context, "is_detachable", info.optBoolean("is_detachable"));
			SharedPreferencesUtils.setParam(context, "wx_name", info.optString("wx_name"));
			SharedPreferencesUtils.setParam(context, "levels", info.optString("levels"));
			SharedPreferencesUtils.setParam(context, "logintime", info.optString("logintime"));
			SharedPreferencesUtils.setParam(context, "diqu", info.optString("diqu"));
			SharedPreferencesUtils.setParam(context, "mtype", info.optString("mtype"));
			SharedPreferencesUtils.setParam(context, "idnumber", info.optString("idnumber"));
			SharedPreferencesUtils.setParam(context, "realname", info.optString("realname"));
			SharedPreferencesUtils.setParam(context, "salt", info.optString("salt"));
			SharedPreferencesUtils.setParam(context, "assistant_id", info.optString("assistant_id"));
			SharedPreferencesUtils.setParam(context, "auto_token", info.optString("auto_token"));
			SharedPreferencesUtils.setParam(context, "shop_id", info.optString("shop_id"));
			SharedPreferencesUtils.setParam(context, "shop_name", info.optString("shop_name"));
			SharedPreferencesUtils.setParam(context, "shop_status", info.optString("shop_status"));
		}else {
			// This layout reads avatar, spelled differently from the avater key used for members,
			// and strips its leading slash the same way.
			String avatar = info.optString("avatar");
			if (GeneralUtil.strNotNull(avatar) && avatar.startsWith("/")) {
				avatar = avatar.substring(1, avatar.length());
			}
			SharedPreferencesUtils.setParam(context, "avatar", avatar);
			SharedPreferencesUtils.setParam(context, "uid", info.optString("id"));
			SharedPreferencesUtils.setParam(context, "birthday", info.optString("birth_date"));
			SharedPreferencesUtils.setParam(context, "sex", info.optString("gender"));
			// For non-member groups the mobile number doubles as both username and phone.
			SharedPreferencesUtils.setParam(context, "username", info.optString("mobile"));
			SharedPreferencesUtils.setParam(context, "phone", info.optString("mobile"));
			SharedPreferencesUtils.setParam(context, "assistant_level", info.optString("level"));
			SharedPreferencesUtils.setParam(context, "store_id", info.optString("store_id"));
			SharedPreferencesUtils.setParam(context, "admin_id", info.optString("seller_id"));
			SharedPreferencesUtils.setParam(context, "group_id", info.optString("group_id"));
			SharedPreferencesUtils.setParam(context, "member_count", info.optString("member_count"));
			// uid and assistant_id both take the record's id.
			SharedPreferencesUtils.setParam(context, "assistant_id", info.optString("id"));
			SharedPreferencesUtils.setParam(context, "assistant_mobile", info.optString("mobile"));
			SharedPreferencesUtils.setParam(context, "assistant_advantage", info.optString("advantage"));
			SharedPreferencesUtils.setParam(context, "assistant_motto", info.optString("motto"));
			SharedPreferencesUtils.setParam(context, "assistant_name", info.optString("name"));
			SharedPreferencesUtils.setParam(context, "assistant_order_count", info.optString("order_count"));
			SharedPreferencesUtils.setParam(context, "assistant_avatar", info.optString("avatar"));
			SharedPreferencesUtils.setParam(context, "native_place", info.optString("native_place"));
			SharedPreferencesUtils.setParam(context, "qq", info.optString("qq"));
			SharedPreferencesUtils.setParam(context, "horoscope", info.optString("horoscope"));
			SharedPreferencesUtils.setParam(context, "education_background", info.optString("education_background"));
			SharedPreferencesUtils.setParam(context, "occupation", info.optString("occupation"));
			// region_name must be an object holding region_name; getJSONObject throws otherwise,
			// after all other preferences are written.
			JSONObject regionjson=info.getJSONObject("region_name");
			SharedPreferencesUtils.setParam(context, "city_name", regionjson.optString("region_name"));
		}
	}}
