package com.melneza.weilv.util;

import android.content.Context;

import com.melneza.account.bean.BankCardBean;
import com.melneza.weilv.bean.CommonVisitorsBean;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.GoForBean;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.bean.NoticeDetailBean;
import com.melneza.weilv.bean.NoticeListBean;
import com.melneza.weilv.bean.StudyTourListBean;
import com.melneza.weilv.bean.TicketBean;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.bean.VisaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	// 一种json格式 ,id，商品价格等等 返回值
	public static Map<String, Object> jsonToProductTabList(
			String jsonresultdata) {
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
							visadatalist=jsonToVisas(visaobj.toString());
						}
					}
				}

			}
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
		List<NewADBean> list = new ArrayList<NewADBean>();
		NewADBean adlist = new NewADBean();
		JSONArray datajson;
		try {
			datajson = new JSONArray(choiceDestList);
			String choiceList = datajson.toString();
			list = jsonToNewADList(choiceList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	// 附近景点
	private static Object jsonToAroundScenicList(String aroundScenicList) {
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
		List<NewADBean> list = new ArrayList<NewADBean>();
		NewADBean adlist = new NewADBean();
		JSONObject dataJson;
		try {
			dataJson = new JSONObject(jsonresult);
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
		JSONArray array;
		BankCardBean bankCardBean;
		JSONObject obj;
		ArrayList<BankCardBean> list = null;
		try {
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
		SharedPreferencesUtils.setParam(context, "logined", true);
		SharedPreferencesUtils.setParam(context, "address", info.optString("address"));
		SharedPreferencesUtils.setParam(context, "input_password", inputPassWord);
		SharedPreferencesUtils.setParam(context, "password", info.optString("password"));
		SharedPreferencesUtils.setParam(context, "email", info.optString("email"));
		SharedPreferencesUtils.setParam(context, "usergroup", usergroup);
		
		if ("member".equals(usergroup)) {
			String avatar = info.optString("avater");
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
			if (GeneralUtil.strNotNull(userName)) {
				SharedPreferencesUtils.setParam(context, "username", userName);
			}else {
				SharedPreferencesUtils.setParam(context, "username", info.optString("username"));
			}
			SharedPreferencesUtils.setParam(context, "level", info.optString("level"));
			SharedPreferencesUtils.setParam(context, "province", info.optString("province"));
			SharedPreferencesUtils.setParam(context, "city", info.optString("city"));
			SharedPreferencesUtils.setParam(context, "bankcard_id", info.optString("bankcard_id"));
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
			String avatar = info.optString("avatar");
			if (GeneralUtil.strNotNull(avatar) && avatar.startsWith("/")) {
				avatar = avatar.substring(1, avatar.length());
			}
			SharedPreferencesUtils.setParam(context, "avatar", avatar);
			SharedPreferencesUtils.setParam(context, "uid", info.optString("id"));
			SharedPreferencesUtils.setParam(context, "birthday", info.optString("birth_date"));
			SharedPreferencesUtils.setParam(context, "sex", info.optString("gender"));
			SharedPreferencesUtils.setParam(context, "username", info.optString("mobile"));
			SharedPreferencesUtils.setParam(context, "phone", info.optString("mobile"));
			SharedPreferencesUtils.setParam(context, "assistant_level", info.optString("level"));
			SharedPreferencesUtils.setParam(context, "store_id", info.optString("store_id"));
			SharedPreferencesUtils.setParam(context, "admin_id", info.optString("seller_id"));
			SharedPreferencesUtils.setParam(context, "group_id", info.optString("group_id"));
			SharedPreferencesUtils.setParam(context, "member_count", info.optString("member_count"));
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
			JSONObject regionjson=info.getJSONObject("region_name");
			SharedPreferencesUtils.setParam(context, "city_name", regionjson.optString("region_name"));
		}
	}
}
