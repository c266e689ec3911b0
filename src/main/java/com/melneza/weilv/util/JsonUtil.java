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

public class JsonUtil {
	/**
	 * Builds the country list from the "data" array. Each entry keeps its id, name, a prefix
	 * derived from the name, and a full image URL. If any JSONException occurs, the list holds
	 * only the entries parsed before it.
	 */
	public static List<CountryBean> jsonToCountrys(String jsonstr) {
		List<CountryBean> countrylist = new ArrayList<CountryBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			// Both values are discarded, but getString throws if "state" or "msg" is missing, so
			// such a response yields an empty list.
			resjson.getString("state");
			resjson.getString("msg");
			// "data" is read as text and parsed again. This accepts either a real array or a
			// string holding array text.
			String data = resjson.getString("data");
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
				// The prefix is computed from the name, so the name must be read before this line.
				prefix = PinyinUtil.getPinYinFirstLetter(region_name);
				imageurl = defectJson.getString("index_thumb");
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
	 * Returns each element of "data" as text. Numbers are converted as well, so 3 becomes "3".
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
				// Every getString field below is required. One missing key throws and ends the
				// loop, keeping only the earlier products. The four optString fields default to
				// "".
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
				String company_name = defectJson.optString("company_name");
				String area_province = defectJson.optString("area_province");
				String area_name = defectJson.optString("area_name");
				String commission = defectJson.optString("commission");
				thumb = "https://www.tourhub.example/" + thumb;
				list_thumb = "https://www.tourhub.example/" + list_thumb;
				index_thumb = "https://www.tourhub.example/" + index_thumb;
				// The argument order differs from the read order. thumb, list_thumb and
				// index_thumb come after visa_type, and deal_time comes after the commissions. The
				// order must match the VisaBean constructor.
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
				// The value is unused, but the key is still required. An entry without region_type
				// stops parsing.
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
		TourismBean tourism = new TourismBean();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			// This response uses "status" where the list parsers use "state", and the key is still
			// required.
			resjson.getString("status");
			resjson.getString("msg");
			String data = resjson.getString("data");
			JSONObject obj = new JSONObject(data);
			// optString returns "" for a missing key, so a missing field never stops parsing here.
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
			// optInt returns 0 when the key is missing or not numeric.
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
			// Removes every occurrence of the text "null", including the "null" that optString
			// returns for a JSON null. For example, "null" becomes "".
			tourism.setCategory(obj.optString("category").replace("null", ""));
			tourism.setTimetable_custom(obj.optString("timetable_custom"));
			tourism.setPreset_time(obj.optString("preset_time"));             //预约时间
			tourism.setCustom_json(obj.optString("custom_json"));
			tourism.setLoop_json(obj.optString("loop_json"));
			tourism.setSchedule(obj.optString("schedule"));                   //行程json
			tourism.setMission_time(obj.optString("mission_time"));                   //预约任务时间
			// A missing refund_schema gives "", and parseInt then throws NumberFormatException.
			// That is not a JSONException, so it leaves this method.
			tourism.setRefund_schema(Integer.parseInt(obj.optString("refund_schema")));
			//出发信息
			if(GeneralUtil.strNotNull(obj.optString("departure_info"))){
				// Each entry overwrites the same three fields, so only the last departure entry's
				// values remain.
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
			// Any failure here, including a missing "schedule" or "schedule_images" array, stops
			// the schedule silently. The days parsed so far are kept, and the outer parsing
			// continues.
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
							if (url.contains("http")) {
								picList.add(url);
							} else {
								picList.add("https://www.tourhub.example/upload/album/"
										+ url);
							}
						}
						// When the images array is empty, the picture list is left unset.
						album.setPicList(picList);
					}
					list.add(album);
				}
			} catch (Exception e) {

			}
			tourism.setmList(list);
			//相册列表
			JSONArray albumsjson = obj.getJSONArray("album_list");
			for (int i = 0; i < albumsjson.length(); i++) {
				JSONObject object = albumsjson.getJSONObject(i);
				// Every album entry must have a "picture" key. A missing one throws before
				// albumList is built.
				String temp = object.getString("picture");
				if ("".equals(temp) || temp == null) {
					continue;
				}
				object.getString("picture");
			}
			List<AlbumBean> albumList = new ArrayList<AlbumBean>();
			// Entries with an empty picture are still added here, prefixed with the album folder.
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
		OrderProductBean ordermsg = new OrderProductBean();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			String state = resjson.optString("state");
			String msg = resjson.optString("msg");
			
			String data = resjson.optString("data");
			// A non-numeric state makes parseInt throw NumberFormatException, which is not caught
			// here.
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
			// This rebuilds the bean from the common fields. The category-specific values below
			// are then added to it.
			ordermsg = new OrderProductBean(state, msg, order_id,
					order_sn, product_category, contacts, phone,
					product_id, order_status, create_time, pay_time,
					member_id, admin_id, remark, is_comment, is_delete,
					pay_type, pay_sn, order_source, coupon, credits,
					is_ticket, email, admin_type, order_price,
					product_name,pay_status,f_city_name);
			String tour_time = "";
			// "1" is tested first, so parseInt runs only for other values. Any category above 3 is
			// treated like "1". An empty or non-numeric category throws NumberFormatException.
			// Categories 0, -3 and -4 match no branch, and tour_time stays "".
			if ("1".equals(product_category) || Integer.parseInt(product_category)>3) {// 签证
				ordermsg.setProduct_cat_id(1);
				ordermsg.setAdulenums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("adule"))));
				ordermsg.setChildnums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("child"))));
				tour_time = stringIsNullOrEmpty(datajson.getString("f_time"));
				ordermsg.setPay_way(Integer.parseInt(stringIsNullOrEmpty(datajson.optString("pay_way"))));
				// Unlike the constructor's optString read, this getString requires f_city_name for
				// this category.
				ordermsg.setF_city_name(datajson.getString("f_city_name"));
			} else if ("2".equals(product_category)) {// 留学
				ordermsg.setProduct_cat_id(2);
				ordermsg.setNums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("nums"))));
				tour_time = datajson.getString("tour_time");
			} else if ("3".equals(product_category) || "-5".equals(product_category)) {// 旅游
				ordermsg.setProduct_cat_id(Integer.parseInt(product_category));
				ordermsg.setNums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("adult_number"))));
				tour_time = datajson.getString("depart_date");
			} else if ("-1".equals(product_category)) {// 会议预定
				ordermsg.setProduct_cat_id(-1);
				ordermsg.setNums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("num"))));
				tour_time = datajson.getString("date");
				ordermsg.setWait_payment_time(datajson.optString("wait_payment_time"));
			} else if ("-2".equals(product_category)) {// 夏令营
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
			// Every branch except the visa branch assigns tour_time directly from getString,
			// without stringIsNullOrEmpty. The value is passed through it here before being
			// stored.
			ordermsg.setTour_time(stringIsNullOrEmpty(tour_time));
			}else{
				// Non-positive or empty states return a bean that carries only the state.
				ordermsg = new OrderProductBean();
				ordermsg.setState(state);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ordermsg;
	}	
}
