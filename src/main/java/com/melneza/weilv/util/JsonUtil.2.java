package com.melneza.weilv.util;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parsing methods that turn server responses into order, housekeeper,
 * shop and home-page beans.
 */
public class JsonUtil {

	/**
	 * Returns null when "error" is non-zero or the top level cannot be parsed. The bean is created
	 * before the flight and passenger parsing, so a failure after that point returns it with the
	 * later lists unset. Product category -3 is set only when every step succeeds.
	 */
	public static PlaneOrderPostResultBean jsonToPlaneOrderDesc(String jsonstr, String trip) {
		PlaneOrderPostResultBean poprb = null;
		try {
			JSONObject resjson = new JSONObject(jsonstr);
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

				poprb = new PlaneOrderPostResultBean(orderid, ordersn,
						leixing, contacts, amount, sale, taxoil, baoxian);
				// Wrap the flight object under "data" so getOrderBackBeans can parse it
				JSONObject flightobj = new JSONObject();
				// "flight" comes from optString, so a missing key gives an empty string, which
				// makes this constructor throw and skips the passenger list.
				flightobj.put("data", new JSONObject(flight));

				List<PlaneOrderBackBean> pobblist = getOrderBackBeans(flightobj, trip);
				poprb.setPlanelist(pobblist);

				List<PlanePeopleBean> ppblist = new ArrayList<PlanePeopleBean>();
				// A missing or malformed "passenger" value throws here, leaving the bean with its
				// flight list but no people list.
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

		List<OrderBean> orderlist = new ArrayList<OrderBean>();
		try {
			JSONObject resjson = new JSONObject(jsonstr);

			int state = resjson.optInt("state");

			// This response signals success with a non-zero "state", unlike the "error" == 0 check
			// above.
			if (state != 0) {
				JSONArray array = resjson.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					OrderBean bean = new OrderBean();
					JSONObject obj = array.getJSONObject(i);
					// Only rows whose "is_delete" is exactly "0" are kept; a missing key yields ""
					// and the row is dropped.
					if ("0".equals(obj.optString("is_delete"))) {
						bean.setId(obj.optString("order_id"));
						bean.setName(obj.optString("product_name"));
						bean.setPrice(obj.optString("order_price"));
						// State and pay status both take "pay_status" here.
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
	 * The input is a bare JSON array, not an object with a "data" wrapper.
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
				// optString gives "null" for a JSON null, and replace turns any "null" substring
				// into "0.00".
				bean.setPrice(obj.optString("order_price").replace("null",
						"0.00"));
				// In this list, state holds "setoff_time" rather than a pay status.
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
		// getString throws on any missing key; the catch sits outside the loop, so the items
		// parsed before the failing one are still returned.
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
				// The key check runs on the whole response text, not on this item. If one item has
				// the key and another lacks it, getString throws on the second and stops the loop.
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
				// optString is used so a missing "adult_price" does not end the loop.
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
		List<HouseKeeperShopBean> list = new ArrayList<HouseKeeperShopBean>();
		try {
			JSONObject jo = new JSONObject(jsonstr);
			JSONArray goods = jo.getJSONObject("data").getJSONArray("goods");
			for (int i = 0; i < goods.length(); i++) {
				HouseKeeperShopBean bean = new HouseKeeperShopBean();
				JSONObject d = goods.getJSONObject(i);
				bean.setProduct_id(d.getString("product_id"));
				bean.setProduct_name(d.getString("product_name"));
				// Even when "thumb" appears anywhere in the response, optString keeps a single
				// item without it from throwing.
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
		List<HouseKeeperShopBean> list = new ArrayList<HouseKeeperShopBean>();
		try {
			JSONObject jo = new JSONObject(jsonstr);
			JSONArray goods = jo.getJSONObject("data").getJSONArray("goods");
			for (int i = 0; i < goods.length(); i++) {
				HouseKeeperShopBean bean = new HouseKeeperShopBean();
				JSONObject d = goods.getJSONObject(i);
				// Study items carry their name in "yoosure_name", not "product_name".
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
				// A product_type of "1" takes the id from "yoosure_id"; any other value, including
				// null, reads "product_id".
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
		List<HouseKeeperShopBean> list = new ArrayList<HouseKeeperShopBean>();
		try {
			JSONObject jo = new JSONObject(jsonstr);
			JSONArray goods = jo.getJSONArray("data");
			for (int i = 0; i < goods.length(); i++) {
				HouseKeeperShopBean bean = new HouseKeeperShopBean();
				JSONObject d = goods.getJSONObject(i);
				// Without "cabin_id" anywhere in the response, the product id stays unset.
				if (jsonstr.contains("cabin_id")) {
					bean.setProduct_id(d.getString("cabin_id"));
				}
				bean.setProduct_name(d.getString("cabin_name"));
				// The commission comes from "butler_s" and the sell price from "room_price2".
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
				// The id is read with optString, so a missing "apply_id" gives "" instead of
				// ending the loop.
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
		// The bean is returned even on a parse failure. Store info and goods are attached only at
		// the end, so after a failure they are absent, although the cash account may already be
		// set.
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
			// The stored name has every "null" substring, including the text of a JSON null,
			// replaced with a placeholder sentence.
			sBean.setStore_name(store_info.getString("store_name").replace(
					"null", "该管家很懒，还没有部落名称"));
			sBean.setUser_id(store_info.getString("user_id"));

			// Only the first cash account is read. When the key or its elements are missing, no
			// account bean is set.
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
				// Unlike the other price fields, the adult price is stored as received without
				// GeneralUtil.strPrice.
				bean.setSell_price(d.getString("adult_price"));
				if (jsonstr.contains("partner_reward")) {
					bean.setPartner_reward(GeneralUtil.strPrice(
							d.getString("partner_reward"), "0.00"));
				}
				// These three child fields use optString, so goods lacking them still parse.
				bean.setCamper_reward(GeneralUtil.strPrice(
						d.optString("children_reward"), "0.00"));
				bean.setChild_rebate(GeneralUtil.strPrice(
						d.optString("child_rebate"), "0.00"));
				bean.setChild_sell_price(GeneralUtil.strPrice(
						d.optString("child_price"), "0.00"));
				list.add(bean);
			}
			// optString gives "" for a missing count, while the partner count stays unset when the
			// key is absent.
			shopbean.setGoods_count(data.optString("goods_count"));
			if (jsonstr.contains("partner_count")) {
				shopbean.setPartner_count(data.optString("partner_count"));
			}

			// Each category count falls back to "0" when GeneralUtil.strNotNull rejects the value.
			// The key names are read exactly as written, including "yoosue_count".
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

}
