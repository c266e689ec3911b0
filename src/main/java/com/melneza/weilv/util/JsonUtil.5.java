package com.melneza.weilv.util;

import android.annotation.SuppressLint;

import com.roomorama.caldroid.CaldroidBean;
import com.melneza.weilv.bean.HotCountryBean;
import com.melneza.weilv.bean.KeyValueBean;
import com.melneza.weilv.bean.ScenicSpotBean;
import com.melneza.weilv.bean.StudyTourListBean;
import com.melneza.weilv.bean.ThemeListBean;
import com.melneza.weilv.bean.TicketBean;
import com.melneza.weilv.bean.TicketGoodsBean;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {


	/* 门票列表 */
	/** json解析门票列表 */
	public static List<TicketBean> jsonToTicketList(String jsonstr) {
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
					// Items with an empty or "0" start price are dropped here, so start_price is
					// always non-empty from this point on.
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
					// optString gives the text "null" for a JSON null value, which is treated the
					// same as an absent images field.
					if (images == null || "null".equals(images)) {
					} else {

						JSONObject imagesJson = new JSONObject(images);
						String image = imagesJson.optString("image");
						// 2为json数组,1为json对象
						if (getJsonType(image) == 2) {
							JSONArray imageArray = imagesJson
									.optJSONArray("image");
							// When image is an array, only its first entry is kept.
							ticeketbean.setImage(imageArray.getString(0));
						} else if (getJsonType(image) == 1) {
							ticeketbean.setImage(image);
						}
					}
					// 特有属性
					String scenic_attach = ticJson.optString("scenic_attach");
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
									// Each object entry adds one line, e.g. {sightStart:"08:00",
									// sightEnd:"17:00", openTimeInfo:"旺季"} gives
									// "08:00-17:00\t(旺季)\n". Entries that are not objects are
									// skipped.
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
							// The object form ignores openTimeInfo and adds no trailing newline.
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
					if (GeneralUtil.strNotNull(product_reminder)) {

						ticeketbean.setProduct_reminder(product_reminder);
					} else {
						ticeketbean.setProduct_reminder("暂无");
					}
					/* 玩点 */
					List<ScenicSpotBean> scenicspotlist = jsonToPlayAttranction(ticJson
							.optString("playAttraction"));
					ticeketbean.setScenicspot(scenicspotlist);
					/* 所属票种 */
					if (GeneralUtil.strNotNull(ticJson.optString("goods"))) {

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
							// A non-numeric or empty ahead_hour throws NumberFormatException. The
							// JSONException handler does not catch it, so it leaves this method.
							int aheadmin = Integer.parseInt(ahead_hour);
							// The value is passed as the minutes argument and counted from today's
							// midnight. For example, 120 gives 22:00 on the day before
							// ("游玩前一天22:00之前"), and -90 gives 01:30 on the same day.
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

								JSONObject goodsObj = new JSONObject(other_info);
								ticketType = goodsObj.optString("ticketType");
								importentPoint = goodsObj
										.optString("importentPoint");

								/* 入园方式详情 */
								String ways = "", effectiveDesc = "";

								JSONObject noticeObj = goodsObj
										.optJSONObject("notice");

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

								// The optString default only covers a missing key, and this also
								// turns an empty string into "0".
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
		List<ScenicSpotBean> scenicspotlist = null;
		try {
			JSONArray scenicspotjsonarr;
			scenicspotlist = new ArrayList<ScenicSpotBean>();
			// Types 0 (empty) and 3 (other text) leave the list empty.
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
					if (GeneralUtil.strNotNull(playImages)) {

						JSONObject playImagesObj = new JSONObject(playImages);
						String playImagesstr = playImagesObj.optString("url");
						JSONArray playImagesArray;
						if (getJsonType(playImagesstr) == 2) {
							playImagesArray = new JSONArray(playImagesstr);
							for (int p = 0, legth5 = playImagesArray.length(); p < legth5; p++) {
								imagelist.add(playImagesArray.getString(p));
							}
						} else {
							// A missing url arrives as an empty string and is still added as one
							// image.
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
				// With a single attraction, playImages must be object text, or the JSONException
				// leaves this list empty.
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

			return scenicspotlist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return scenicspotlist;
	}

	/** json解析预定门票交易日历 */
	public static List<TicketGoodsBean> jsonToTicketRiLiList(String jsonstr) {
		JSONObject resjson;
		List<TicketGoodsBean> ticketrili = new ArrayList<TicketGoodsBean>();
		try {
			resjson = new JSONObject(jsonstr);
			int state = resjson.getInt("state");
			// msg is required even though it is unused. Without it the whole calendar comes back
			// empty.
			String msg = resjson.getString("msg");
			if (state == 1) {
				// 解析成功
				String data = resjson.getString("data");
				JSONArray dataArr = new JSONArray(data);
				for (int i = 0, length = dataArr.length(); i < length; i++) {
					JSONObject defectJson = dataArr.getJSONObject(i);
					// date is expected as year-month-day text, so appending the time gives a full
					// timestamp at midnight.
					String date = defectJson.getString("date"); // 日期
					// A missing sellPrice is shown as "￥0".
					String sellPrice = defectJson.optString("sellPrice", "0"); // 价格
					String aheadHour = defectJson.optString("aheadHour"); // 游玩
																			// +提前
																			// 多少小时
					CaldroidBean tcb = new CaldroidBean(new DateTime(date
							+ " 00:00:00.000000000"), "￥" + sellPrice);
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
		int type;
		// Only the first character is checked, so text with leading whitespace counts as type 3.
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
		JSONObject defectJson;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			defectJson = new JSONObject(jsonresult);
			int status = defectJson.getInt("status");
			// All three getString calls run before any put, so a missing key leaves the map empty.
			// Each sub-parser catches its own errors, so one bad section only leaves its own entry
			// empty.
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
		// Returns a List<HotCountryBean>. A failing entry stops the loop and keeps the entries
		// parsed before it.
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
		// Returns a List<ThemeListBean>, with the same partial-result rule as the hot country
		// list.
		JSONArray resjson;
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
		List<StudyTourListBean> studytourlist = new ArrayList<StudyTourListBean>();
		try {
			studylistJson = new JSONObject(jsonresult);
			// status and msg must be present but do not gate parsing. A missing one returns an
			// empty list.
			int status = studylistJson.getInt("status");
			String msg = studylistJson.getString("msg");
			String data = studylistJson.getString("data");
			JSONArray dataJson = new JSONArray(data);
			// Every field is read with getString, so one item missing any field ends the loop with
			// only the earlier items.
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
}
