package com.melneza.weilv.util;

import android.text.TextUtils;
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
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.SysNoticeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	//消息通知
	public static ArrayList<SysNoticeBean> getSysNotices(String jsonresult){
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
		// On a parse failure, the notices added so far are returned. Entries that are not objects
		// are skipped, not counted.
		return sysNotices;
	}
	
	//酒店列表
	public static List<HotelListBean> jsonToHotelList(String jsonstr){
		List<HotelListBean> list = new ArrayList<HotelListBean>();
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(jsonstr);
			JSONArray data = jsonobject.optJSONArray("Data");
			for (int i = 0; i < data.length(); i++) {   		
				JSONObject bean = data.getJSONObject(i);
				list.add(new HotelListBean(bean.getString("hotelId"),bean.getString("thumb"),bean.getString("name"),
						bean.getString("star"),bean.getString("score"),bean.getString("address"),bean.getString("lowRate"),bean.getString("guaranteeRules")));
        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Hotels parsed before a JSONException are returned, and the failing hotel and all later
		// ones are dropped.
		return list;
	}
	
	
	/**
	 * 解析驾驶得到首页
	 * 
	 * @return
	 */
	public static ArrayList<DriveEatHomePageBean> parseDriveHomePageJson(
			JSONObject json) {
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
				// A missing distance gives NaN from optDouble, and a missing appraise gives 0.
				driveEatHomePageBean.setDistance(obj.optDouble("distance"));
				driveEatHomePageBean.setAppraise(obj.optInt("appraise"));
				
				//解析offline_info
				JSONArray array1 = obj.getJSONArray("offline_info");//offline_info数组
				// An empty offline_info array stores null instead of an empty list. A missing
				// offline_info throws, and the catch below then discards the whole list.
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
			// Any failure in any shop returns null, not a partial list, so callers must check for
			// null.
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
		List<HotelOneSelectedBean> list = new ArrayList<HotelOneSelectedBean>();
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(jsonstr);
			JSONArray one_data = jsonobject.optJSONArray("Data");		//一级栏目的data键值
			for(int i=0; i<one_data.length(); i++){	//循环一级栏目
				JSONObject b1 = one_data.getJSONObject(i);			
				//处理二级栏目
				JSONArray two_children = b1.getJSONArray("children");
				List<HotelNextSelectedBean> bean2 = new ArrayList<HotelNextSelectedBean>();
				for(int j=0; j<two_children.length(); j++){	//循环二级栏目
					JSONObject b2 = two_children.getJSONObject(j);
					//判断二级栏目下是否还有孩子
					List<HotelThreeSelectedBean> bean3 = new ArrayList<HotelThreeSelectedBean>();
					// This tests the serialized text of the second-level object, not its keys.
					// Objects without that text get an empty third-level list instead of null.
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
		// On failure, the list holds only the first-level items completed before the error.
		return list;
	}
	
	
	
	//Hotel order detial bean
	public static HotelOrderDetialBean jsonToHotelOrderBean(String jsonstr){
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
		// A failed parse returns a bean filled only up to the first missing key. It is never null.
		return bean;
	}
	
	
	
	public static GetProductList getProductList(String jsonstr){
		GetProductList productList = new GetProductList();
		try {
			JSONObject resjson = new JSONObject(jsonstr);
			// state and msg are set before data is read, so a caller still gets them when a later
			// product fails to parse. In that case data holds only the products added before the
			// failure.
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
				// getString turns a JSON null into the text "null", so this skips null and empty
				// values. The value is a JSON array that is parsed again from its text.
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
				// This uses the same null and empty rule as images. Each entry must have both src
				// and describe, or the whole product list stops at this item.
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
			OrderProductBean food = new OrderProductBean();
			if (!TextUtils.isEmpty(str)) {
				try {
					JSONObject obj = new JSONObject(str);
					JSONObject data = obj.optJSONObject("data");

					// The order number is stored with the prefix "driving", so sn "123" becomes
					// "driving123".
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
					// state is read from the outer object, not from data.
					food.setState(obj.optString("state"));
					// This value is replaced below whenever a partner object is present, so the
					// partner's shop name wins over the top-level one.
					food.setProduct_name(data.optString("partner_shop_name"));
					food.setContacts(data.optString("contacts"));
					food.setPhone(data.optString("phone"));

					JSONObject partner = data.optJSONObject("partner");
					if (partner != null) {
						food.setProduct_name(partner.optString("partner_shop_name"));
					}
					// A non-null result is returned only after every field above has been set.
					return food;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Null is returned for an empty input or any parse failure. A missing data object
			// makes the optString calls throw, which the catch handles, so it also ends here.
			return null;
		}

		// 解析驾驶得到订单详情
		public static OrderInfoResult getOrderDetailExtended(String jsonstr) {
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
				// An order with no appraisal sends an empty array "[]" here, and any other value
				// is parsed as an object. A JSON null reads as the text "null", which reaches new
				// JSONObject and ends the parse.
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
				String temp = "";
				for (int i = 0; i < length; i++) {
					JSONObject defectJson = arr.getJSONObject(i);
					TimeY timeY = new TimeY();
					timeY.driving_order_driving_order_id = defectJson.getString("driving_order_driving_order_id");
					timeY.status = defectJson.getString("status");
					timeY.time = defectJson.getString("time");
					timeY.type = defectJson.getString("type");
					detail.timeLog.add(timeY);
					// Each status is followed by a comma, so three entries 1, 3, 7 build "1,3,7,",
					// and the trailing comma is kept in statusStr.
					temp += timeY.status+",";
				}
				result.data = detail;
				result.statusStr = temp;
				// isdeduct is set only when order_status is 7, no timeLog status text contains
				// "9", and a "1" appears after the first character of temp. For example, statuses
				// 2 then 1 give "2,1,", where indexOf("1") is 2, so isdeduct is true. Statuses 1
				// then 2 give "1,2,", where indexOf("1") is 0, so isdeduct stays false. A status
				// such as "10" also counts as holding a "1".
				if (Integer.parseInt(detail.order_status) == 7) {
					if ((temp.indexOf("9") < 0) && (temp.indexOf("1") > 0)) {
						result.isdeduct = true;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// On a JSONException, result is returned partly filled. data and statusStr stay unset
			// if the failure happened before they were assigned.
			return result;
		}
	
	
	/**首页广告**/
	public static List<NewADBean> jsonToNewADList(String jsonstr) {
		List<NewADBean> list = new ArrayList<NewADBean>();
		// One NewADBean is reused as scratch for every item. Each pass copies its values through
		// the getters into a fresh NewADBean, so the list entries do not share this instance.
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
				// goto is required and must hold an object, and the whole ad list stops at the
				// first item where it fails.
				String gofor= defectJson.getString("goto");				
				JSONObject goforJson = new JSONObject(gofor);			
				GoForBean goforbean =new GoForBean();
				// A new list is built per ad, so every ad carries exactly one GoForBean.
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
				if(jsonstr.contains("visa_continent")){
					goforbean.setVisa_continent(goforJson.optString("visa_continent"));
				}
				if(jsonstr.contains("visa_country")){
					goforbean.setVisa_country(goforJson.optString("visa_country"));
				}
				goforlist.add(goforbean);
				adlist.setGofor(goforlist);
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
		Map<String, Object> newhomemap=new HashMap<String, Object>();	
		try {
			JSONObject NewHomeJson = new JSONObject(jsonresultdata);      	
            	String status=NewHomeJson.optString("status");
				// Only status "1" fills the map. Any other status, or a parse failure, returns an
				// empty map, so callers must handle missing keys.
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
	

}
