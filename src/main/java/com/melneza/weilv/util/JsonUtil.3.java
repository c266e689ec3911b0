package com.melneza.weilv.util;

import android.content.Context;
import com.melneza.weilv.bean.ButlersBean;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.CruiseLineBean;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.PlaneOrderBackBean;
import com.melneza.weilv.bean.ProposerBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses server responses into beans and saves user data to shared preferences.
 */
public class JsonUtil {
	
	public static OrderProductBean jsonToMyOrderMsg(String jsonstr) {
		OrderProductBean ordermsg = new OrderProductBean();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			String state = resjson.getString("state");
			String msg = resjson.getString("msg");
			String data = resjson.getString("data");
			// A non-numeric state throws NumberFormatException, which the JSONException handler
			// below does not catch, so it reaches the caller. A state of 0 or less takes the else
			// branch.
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
				
				
				// If a JSON error happens before this point, the method returns the empty bean
				// made at the top. If it happens after, the caller gets this bean with only the
				// fields set so far.
				ordermsg = new OrderProductBean(state, msg, order_id, order_sn, 
						product_category, contacts, phone, product_id, order_status, 
						create_time, pay_time, member_id, admin_id, remark, 
						is_comment, is_delete, pay_type, pay_sn, order_source, 
						coupon, credits, is_ticket, email, admin_type, order_price, 
						product_name, pay_status, f_city_name);
				
				// The "1" test comes first, so "1" is never parsed here. A non-numeric category
				// throws NumberFormatException out of the method. Negative categories fail the ">
				// 3" test and fall through to the branches below.
				if("1".equals(product_category) || Integer.parseInt(product_category) > 3){//product_category 为1或大于3
					ordermsg.setProduct_cat_id(1);
					ordermsg.setAdule_price(datajson.optString("adule_price"));
					ordermsg.setChild_price(datajson.optString("child_price"));
					// The test runs on the whole raw response, so a key such as "adule_price" also
					// satisfies it. If "adule" itself is absent, getString throws and the partly
					// filled bean is returned. The same holds for "child" and "f_time" below.
					if(jsonstr.contains("adule")){
						ordermsg.setAdulenums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("adule"))));
					}
					if(jsonstr.contains("child")){
						ordermsg.setChildnums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("child"))));
					}
					if(jsonstr.contains("f_time")){
						tour_time = stringIsNullOrEmpty(datajson.getString("f_time"));
					}
					ordermsg.setPay_way(Integer.parseInt(stringIsNullOrEmpty(datajson.optString("pay_way"))));
				}else if("2".equals(product_category)){
					ordermsg.setProduct_cat_id(2);
					ordermsg.setVisa_price(datajson.optString("visa_price"));
					ordermsg.setNums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("nums"))));
					tour_time = datajson.getString("tour_time");
					String personinfo = datajson.getString("person_info");
					List<ProposerBean> pblist = new ArrayList<ProposerBean>();
					// A person_info of the literal text "false" means no applicants, and an empty
					// list is still set.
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
					// Both "3" and "-5" share this branch. The parsed category becomes the cat id,
					// so it is 3 or -5.
					ordermsg.setProduct_cat_id(Integer.parseInt(product_category));
					// adult_number feeds both nums and, through GeneralUtil.getNum, adulenums.
					ordermsg.setNums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("adult_number"))));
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
					// Line breaks are removed before parsing. A missing "traveller" key gives "",
					// and parsing that as an array throws JSONException.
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
					// Teacher and camper prices and counts reuse the adult and child fields.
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
					// new_order_sn is optional, so an earlier value in the bean is kept when the
					// key is missing.
					if(datajson.has("new_order_sn")){
						ordermsg.setNew_order_sn(datajson.optString("new_order_sn"));
					}
					tour_time = datajson.getString("setoff_time");
				}
				else if("-3".equals(product_category)){
					ordermsg.setProduct_cat_id(-3);
					ordermsg.setNums(Integer.parseInt(stringIsNullOrEmpty(datajson.getString("num"))));
					// tour_time starts as "", so this gives just qofftime. With a return flight
					// the result is "qofftime\nfofftime" on two lines.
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
						
						// Only pname and mobile go into the bean. The id fields are read but not
						// kept.
						ProposerBean pb = new ProposerBean(pname, mobile);
						pblist.add(pb);
					}
					ordermsg.setPpblist(pblist);
					
					String flights = datajson.optString("flights");
					// The flights object is wrapped under a "data" key, e.g. {"data":
					// {...flights...}}, before it is passed on.
					JSONObject flightobj = new JSONObject();
					flightobj.put("data", new JSONObject(flights));
					List<PlaneOrderBackBean> pobblist = null;
					// An order_sn containing "and" selects the "sound_trip" key; any other
					// order_sn selects "single_trip".
					if(order_sn.contains("and")){
						pobblist = JsonUtil.getOrderBackBeans(flightobj, "sound_trip");
					}else{
						pobblist = JsonUtil.getOrderBackBeans(flightobj, "single_trip");
					}
					ordermsg.setPlanelist(pobblist);
					
					int baoxiannum = datajson.optInt("baoxiannum");
					ordermsg.setBaoxiannum(baoxiannum);
				}
				
				
				// Set for every category. A category with no branch above keeps the initial "".
				ordermsg.setTour_time(stringIsNullOrEmpty(tour_time));
			}else{
				// A failed state yields a fresh bean holding only the state; msg is dropped.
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
		// Returns "" when the text is not JSON or has no "error" key.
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
		// Returns an empty list unless status is "1". A bad element ends the loop and keeps the
		// butlers already added.
		List<ButlersBean> asslist = new ArrayList<ButlersBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			String state = resjson.getString("status");
			String msg = resjson.getString("msg");
			String data = resjson.getString("data");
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
		// Returns "" when the text is not JSON or has no "errno" key.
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
		String state = "";
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			// state is assigned before any field is read. If a later getString throws, the method
			// still returns "0" even though only some values were saved.
			state = resjson.getString("errno");
			// Success here is "0", while jsonToSaveMemberMsg treats "1" as success.
			if("0".equals(state)){
				String data = resjson.getString("data");
				JSONObject obj = new JSONObject(data);
				// optString gives "" for a missing key, so absent fields overwrite stored values
				// with "".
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
				// Only the literal text "null" stores false. A missing key gives "" and stores
				// true.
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
				// avatar is overwritten only when GeneralUtil.strNotNull accepts the value;
				// otherwise the stored avatar stays. assistant_avatar below is written from the
				// same "avater" field either way.
				if(GeneralUtil.strNotNull(ptype)){
					SharedPreferencesUtils.setParam(context, "avatar", ptype);
				}
				SharedPreferencesUtils.setParam(context, "assistant_avatar",  ptype);
				SharedPreferencesUtils.setParam(context, "shop_id",  obj.optString("shop_id"));
				SharedPreferencesUtils.setParam(context, "shop_status",  obj.optString("shop_status"));
				SharedPreferencesUtils.setParam(context, "shop_name",  obj.optString("shop_name"));
				
				//添加会员等级usergroup
				SharedPreferencesUtils.setParam(context, "usergroup",  usergroup);
				
				// The check is on the raw text, so a match anywhere makes getString run. It throws
				// if "data" lacks the key.
				if(jsonstr.contains("assistant_mobile")){
					String assistantphone = obj.getString("assistant_mobile");
					SharedPreferencesUtils.setParam(context, "assistant_phone", assistantphone);
				}
				
				// getString throws when store_id is missing. By then every value above is already
				// saved, and "logined" is true.
				String store_id = obj.getString("store_id");
				SharedPreferencesUtils.setParam(context, "store_id", store_id);
				// Only a non-empty store_id other than "0" sets the partner flags. Nothing here
				// clears them for a later login without a store.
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
		// Returns "" when there is no "msg". context is not used.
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
		String state = "";
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			state = resjson.getString("errno");
			// Success here is "1". All fields except "avater" and "usergroup" are read with
			// getString before anything is written. A missing key there aborts with nothing saved.
			// A missing "avater" or "usergroup" aborts after the earlier values are saved.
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
				// This turns the value into the text "true" or "false" so it can be stored as a
				// boolean below. Only the literal "null" gives false.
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
				// These two keys are required here, unlike in jsonToWXLogin, where they are read
				// with optString.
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
		List<CruiseLineBean> list = new ArrayList<CruiseLineBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			// count and "list" are both required even when count is 0. A missing one throws and
			// returns an empty list.
			int count = resjson.getInt("count");
			String data = resjson.getString("list");
			// The list is parsed only for a positive count. The loop itself follows the array
			// length, not count.
			if(count > 0){
				JSONArray datajson = new JSONArray(data);
				int length = datajson.length();
				for (int i = 0; i < length; i++) {
					 //循环  
					JSONObject defectJson = datajson.getJSONObject(i);
					int line_id = defectJson.getInt("line_id");
					String line_name = defectJson.getString("line_name");
					// pic is stored with the site address in front of the server value.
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
	
	/**
	 * Expects a bare JSON array, not the count/list wrapper used by jsonToCruiseLineList.
	 */
	public static List<CruiseLineBean> newJsonToCruiseLineList(String jsonstr) {
		List<CruiseLineBean> list = new ArrayList<CruiseLineBean>();
		try {
			JSONArray datajson = new JSONArray(jsonstr);
			int length = datajson.length();
			for (int i = 0; i < length; i++) {
				//循环  
				JSONObject defectJson = datajson.optJSONObject(i);
				// optInt gives 0 for a missing or non-numeric line_id.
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
					// The literal text "null" becomes "0.00" so the price shows a number.
					if("null".equals(price) || price == null) price = "0.00";
					if("null".equals(butler_price) || butler_price == null) butler_price = "0.00";
					
					// admin_id is required. Its absence aborts the rest of the list, and the items
					// already added are returned.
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
}
