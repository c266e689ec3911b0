/*
 * Calls the network layer directly, without any screen, against the stubbed backend, checking both
 * what each call sends and what its callback receives. Every callback writes into the shared got
 * map under a name, with failures under the name plus .error. Each test can therefore fire several
 * requests at once and then wait until all expected keys are present. Hotel, housekeeper and ad
 * list calls go through NetTools; city, product and raw array calls go through ParseNet. The last
 * test builds requests with NetHelper's chain of paramers, a result handler, a background extra
 * and onError.
 */
package com.melneza.weilv.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.bean.Hotel.HotelCityInfo;
import com.melneza.weilv.bean.Hotel.HotelInfo;
import com.melneza.weilv.bean.Hotel.HotelKindInfo;
import com.melneza.weilv.bean.Hotel.HotelLocationInfo;
import com.melneza.weilv.net.Action.Action1;
import com.melneza.weilv.net.Action.ActionList;
import com.melneza.weilv.net.Action.ActionListExtra;
import com.melneza.weilv.net.Action.ActionObject;
import com.melneza.weilv.net.Action.Func;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * 网络层里还没有页面用到的请求：酒店查询、管家接口（NetTools）、城市与产品和广告（ParseNet）、NetHelper 的链式请求。
 * 每个请求把后台答复经它自己的解析交给回调，请求失败时交给错误回调。
 */
public class NetworkCallsTest extends AppTestBase {

	/** 回调收到的东西，按名字存 */
	private final Map<String, Object> got = new ConcurrentHashMap<String, Object>();

	/**
	 * Builds a list callback that stores the parsed list under name, or the error text under
	 * name.error. The element type is given at the call site, as in
	 * this.<HotelInfo>list("hotels").
	 */
	private <T> NetTools.CallBackList<T> list(final String name) {
		return new NetTools.CallBackList<T>() {
			@Override
			public void success(List<T> list) {
				got.put(name, list);
			}

			@Override
			public void errorResponse(String errorInfo) {
				got.put(name + ".error", errorInfo);
			}
		};
	}

	/**
	 * Like list, but for raw reply strings; it also asserts that success runs on the main looper's
	 * thread.
	 */
	private NetTools.CallBackString string(final String name) {
		return new NetTools.CallBackString() {
			@Override
			public void success(String json) {
				assertTrue(Looper.getMainLooper().isCurrentThread());
				got.put(name, json);
			}

			@Override
			public void errorResponse(String error) {
				got.put(name + ".error", error);
			}
		};
	}

	/**
	 * Returns true only once every named key has been stored. A failure stored under name.error
	 * does not satisfy a wait for name itself.
	 */
	private void waitForAll(final String... names) throws Exception {
		waitFor(() -> {
			for (String name : names) {
				if (!got.containsKey(name)) {
					return false;
				}
			}
			return true;
		});
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> listOf(String name) {
		return (List<T>) got.get(name);
	}

	/**
	 * Parses the stored reply string and reads its status field; this throws if the value is not a
	 * JSON object with a status.
	 */
	private String status(String name) throws Exception {
		return new JSONObject((String) got.get(name)).getString("status");
	}

	@Test
	public void hotelQueriesParseTheirRepliesAndSendTheirFilters() throws Exception {
		// All four hotel requests are started before a single wait, so they are in flight together
		// and only their stored results are checked.
		NetTools.getTargetHotelList(this.<HotelCityInfo>list("citys"));
		NetTools.getHotelFilter("1801", new NetTools.CallBackObject<HotelKindInfo>() {
			@Override
			public void success(HotelKindInfo object) {
				got.put("filter", object);
			}

			@Override
			public void errorResponse(String error) {
				got.put("filter.error", error);
			}
		});
		NetTools.getHotelAreaFilter("1801", this.<HotelLocationInfo>list("area"));
		// Null and empty filters are expected to be left out of the form. THREE_STAR and RATEASC
		// go out as 3 and RateAsc.
		NetTools.getHotelList("2016-06-01", "2016-06-03", "1801", "", null, null, NetTools.THREE_STAR, "100", "",
				null, null, null, NetTools.RATEASC, "1", "10", this.<HotelInfo>list("hotels"));
		waitForAll("citys", "filter", "area", "hotels");

		// 热门城市在前，再按字母 A–Z，字母记成大写
		List<HotelCityInfo> citys = listOf("citys");
		// Each city is flattened to key:name, so the whole order is checked in one string
		// comparison.
		List<String> keys = new ArrayList<String>();
		for (HotelCityInfo city : citys) {
			keys.add(city.getKey() + ":" + city.getCityname());
		}
		assertEquals("[hot:北京, hot:上海, hot:三亚, B:北京, B:保定, S:上海, S:三亚, Z:郑州]", keys.toString());
		// Index 2 is the third hot entry, so this city code comes from the hot group, not the
		// lettered one.
		assertEquals("2603", citys.get(2).getCitycode());
		// The filter request sends its city code in a JSON body rather than a form, so the body is
		// parsed here.
		assertEquals("1801", new JSONObject(backend.last("/api/hotel/filter").body).getString("citycode"));
		assertNotNull(got.get("filter"));

		// 区域：三级，sort 大的在前；id 或名字为空的连同下级一起去掉
		List<HotelLocationInfo> area = listOf("area");
		// These counts are taken after pruning, so an entry with a blank id or name in the stubbed
		// reply does not count toward them.
		assertEquals(2, area.size());
		assertEquals("行政区", area.get(0).getName());
		assertEquals("3", area.get(0).getLandmark());
		assertEquals("金水区", area.get(0).getChildren().get(0).getName());
		assertEquals("301", area.get(0).getChildren().get(0).getLval());
		assertEquals(1, area.get(0).getChildren().get(0).getChildren().size());
		// The second district's sort of 0 places it after the first, since larger sort values come
		// first.
		assertEquals(0, area.get(0).getChildren().get(1).getSort());
		assertEquals("商圈", area.get(1).getName());

		// 酒店列表：星级和排序按常量的值发出，空的条件不发
		List<HotelInfo> hotels = listOf("hotels");
		assertEquals(3, hotels.size());
		assertEquals("郑州建国饭店", hotels.get(0).getHotelName());
		assertEquals(5, hotels.get(0).getStarRate());
		assertEquals(159, hotels.get(1).getLowRate());
		// backend.last returns the latest request to that path, so these checks refer to the first
		// hotel list call, made before the second one below.
		Map<String, String> form = backend.last("/api/hotel/lists").form;
		assertEquals("3", form.get("StarRate"));
		assertEquals("RateAsc", form.get("Sort"));
		assertEquals("100", form.get("LowRate"));
		assertEquals("2016-06-01", form.get("ArrivalDate"));
		assertEquals("1801", form.get("CityId"));
		assertFalse(form.containsKey("QueryText"));
		assertFalse(form.containsKey("HighRate"));

		// 后台说不成功：原样交给错误回调
		backend.reply("/api/hotel/lists", "{\"Success\":\"0\",\"Message\":\"城市不存在\"}");
		// After the stub answers Success 0, the whole reply body, not just its Message, reaches
		// errorResponse. CHEAP is sent as 0,1,2 and DEFAULT as Default, and the non-empty
		// QueryText and BrandId are now included.
		NetTools.getHotelList("2016-06-01", "2016-06-03", "9999", "如家", null, null, NetTools.CHEAP, null, null,
				null, null, "32", NetTools.DEFAULT, null, null, this.<HotelInfo>list("none"));
		waitForAll("none.error");
		assertEquals("{\"Success\":\"0\",\"Message\":\"城市不存在\"}", got.get("none.error"));
		form = backend.last("/api/hotel/lists").form;
		assertEquals("0,1,2", form.get("StarRate"));
		assertEquals("Default", form.get("Sort"));
		assertEquals("如家", form.get("QueryText"));
		assertEquals("32", form.get("BrandId"));
	}

	@Test
	public void housekeeperCallsPostTheirFormsAndHandBackTheReply() throws Exception {
		// Each housekeeper call hands back the raw reply through a string callback, and the test
		// parses what it needs itself.
		NetTools.getHouseKeeperHomeData("240", "0", "10", string("home"));
		NetTools.getHousKeeperList("0", "10", "", string("list"));
		NetTools.getHousekeeperDetail("8", string("detail"));
		NetTools.getParnerList("8", "0", "10", string("partners"));
		NetTools.getHousekeeperServiceRecordList("8", "0", "10", "2", string("records"));
		NetTools.bindHousekeeper("8", "1024", string("bind"));
		NetTools.applyPartner("8", "56", "1024", string("apply"));
		// The stub fails the request for id 404, so only missing.error is awaited for it.
		NetTools.getHousekeeperDetail("404", string("missing"));
		waitForAll("home", "list", "detail", "partners", "records", "bind", "apply", "missing.error");

		assertEquals(3, new JSONObject((String) got.get("home")).getJSONArray("data").length());
		assertEquals("240", backend.last("/api/assistant/assistant_index").form.get("region_id"));
		assertEquals(3, new JSONObject((String) got.get("list")).getJSONArray("data").length());
		assertFalse(backend.last("/api/assistant/lists").form.containsKey("keywords"));
		assertEquals("张晓雨", new JSONObject((String) got.get("detail")).getJSONObject("data").getString("name"));
		// The detail call is a POST even though its id is in the path.
		assertEquals("POST", backend.last("/api/assistant/info/8").method);
		assertEquals("3", new JSONObject((String) got.get("partners")).getJSONObject("data").getString("count"));
		assertEquals("8", backend.last("/api/assistant/manage_partner").form.get("assistant_id"));
		assertEquals(3, new JSONObject((String) got.get("records")).getJSONArray("data").length());
		assertEquals("2", backend.last("/api/assistant/service_record").form.get("category_id"));
		assertEquals("1", status("bind"));
		BackendStub.Request bind = backend.last("/api/assistant/attach");
		assertEquals("8", bind.form.get("assistant_id"));
		assertEquals("1024", bind.form.get("member_id"));
		assertEquals("1", status("apply"));
		BackendStub.Request apply = backend.last("/api/assistant/become_partner");
		assertEquals("56", apply.form.get("store_id"));
		assertEquals("1024", apply.form.get("uid"));
		// 没有这位管家：请求失败
		assertTrue((String) got.get("missing.error"), ((String) got.get("missing.error")).contains("ServerError"));
	}

	@Test
	public void parseNetCitiesProductsAndAds() throws Exception {
		// The city name goes out in a JSON body, and the parsed reply object is handed to
		// jsonLoad.
		ParseNet.getCityId("郑州", new ParseNet.JsonObjectData() {
			@Override
			public void jsonLoad(JSONObject jo) {
				got.put("city", jo);
			}

			@Override
			public void errorResponse(String errInfo) {
				got.put("city.error", errInfo);
			}
		});
		// The arguments are offset 20, limit 10 and city 240, in that order, as checked against
		// the request body below.
		ParseNet.getTravelProductsList(20, 10, 240, new ParseNet.JsonObjectData() {
			@Override
			public void jsonLoad(JSONObject jo) {
				got.put("products", jo);
			}

			@Override
			public void errorResponse(String errInfo) {
				got.put("products.error", errInfo);
			}
		});
		NetTools.getStudyTourADList(240, this.<NewADBean>list("study"));
		NetTools.getHomePageADList(240, this.<NewADBean>list("home"));
		// getJsonArray takes a full address and reports failure through errorResponse; ad position
		// 404 makes the stub fail the request.
		ParseNet.getJsonArray("https://www.travel-agency.example/api/ad/ad_img_show/404/?city_id=240",
				new ParseNet.JsonArrayData() {
					@Override
					public void jsonLoad(JSONArray ja) {
						got.put("missing", ja);
					}

					@Override
					public void errorResponse(String errInfo) {
						got.put("missing.error", errInfo);
					}
				});
		waitForAll("city", "products", "study", "home", "missing.error");

		assertEquals("240", ((JSONObject) got.get("city")).getJSONArray("data").getJSONObject(0).getString("region_id"));
		assertEquals("郑州", new JSONObject(backend.last("/route/region").body).getString("city"));
		assertEquals(3, ((JSONObject) got.get("products")).getJSONArray("data").length());
		JSONObject asked = new JSONObject(backend.last("/route/getList").body);
		assertEquals(20, asked.getInt("offset"));
		assertEquals(10, asked.getInt("limit"));
		assertEquals(240, asked.getInt("city_id"));

		// 广告：图片地址补上站点，goto 再解析一层
		List<NewADBean> study = listOf("study");
		assertEquals(3, study.size());
		// The stub's relative image path is completed with the site address, and the goto field is
		// parsed again into the list read through getGofor.
		assertEquals("https://www.travelapp.example/uploads/ad/study_1.jpg", study.get(0).getSrc());
		assertEquals("901", study.get(0).getGofor().get(0).getProduct_id());
		assertEquals("2", study.get(1).getGofor().get(0).getYoosure_type());
		// The city is sent as a query parameter of the ad request, not as a form field.
		assertEquals("240", backend.last("/api/ad/ad_img_show/91").query.get("city_id"));
		assertEquals(3, this.<NewADBean>listOf("home").size());
		// jsonLoad never ran for the failed array request.
		assertNull(got.get("missing"));
	}

	@Test
	public void netHelperChainParsesInTheBackgroundAndReportsFailures() throws Exception {
		// Collects the names of the threads that ran backgroundExtra; only the count it stores in
		// got is asserted.
		final List<String> extraThreads = new ArrayList<String>();
		// paramers supplies the form through a Func. The empty QueryText is expected to be dropped
		// from what is sent.
		NetHelper.post(NetTools.hotelListUrl).paramers(new Func<ArrayMap<String, String>>() {
			@Override
			public ArrayMap<String, String> call() {
				ArrayMap<String, String> map = new ArrayMap<String, String>();
				map.put("CityId", "1801");
				map.put("QueryText", "");
				return map;
			}
		}).listResult(new ActionList<HotelInfo>() {
			@Override
			public List<HotelInfo> parseJson(String json) {
				// parseJson records whether it ran on the main thread and result does the same, so
				// the test can check that parsing ran in the background and delivery ran on main.
				got.put("parsedOnMain", Looper.getMainLooper().isCurrentThread());
				// The hotels sit under Data.Hotels in the reply, so fastjson parses the outer
				// object first and then the array.
				return JSON.parseArray(JSON.parseObject(json).getJSONObject("Data").getString("Hotels"), HotelInfo.class);
			}

			@Override
			public void result(List<HotelInfo> model) {
				got.put("resultOnMain", Looper.getMainLooper().isCurrentThread());
				got.put("hotels", model);
			}
		}).backgroundExtra(new ActionListExtra<HotelInfo>() {
			@Override
			public void backgroundExtra(List<HotelInfo> model) {
				extraThreads.add(Thread.currentThread().getName());
				got.put("extra", model.size());
			}
		});

		NetHelper.post("https://www.travelapp.example/api/assistant/info/9").paramers(new Func<ArrayMap<String, String>>() {
			@Override
			public ArrayMap<String, String> call() {
				return new ArrayMap<String, String>();
			}
		}).objectResult(new ActionObject<JSONObject>() {
			@Override
			public JSONObject parseJson(String json) {
				try {
					// Any parse failure yields null, which is then passed to result as the model.
					return new JSONObject(json).getJSONObject("data");
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			public void result(JSONObject model) {
				got.put("keeper", model);
			}
		});

		// Appending /none gives a path the stub fails, so stringResult should not fire and onError
		// receives text containing ServerError.
		NetHelper.post(NetTools.hotelListUrl + "/none").paramers(new Func<ArrayMap<String, String>>() {
			@Override
			public ArrayMap<String, String> call() {
				return new ArrayMap<String, String>();
			}
		}).stringResult(new Action1<String>() {
			@Override
			public void call(String s) {
				got.put("none", s);
			}
		}).onError(new Action1<String>() {
			@Override
			public void call(String error) {
				got.put("none.error", error);
			}
		});
		waitForAll("hotels", "extra", "keeper", "none.error");

		assertEquals(3, this.<HotelInfo>listOf("hotels").size());
		assertEquals("郑州国际饭店", this.<HotelInfo>listOf("hotels").get(2).getHotelName());
		// The flags are stored as Boolean objects, so they are compared to the boxed false and
		// true.
		assertEquals(false, got.get("parsedOnMain"));
		assertEquals(true, got.get("resultOnMain"));
		// backgroundExtra received the same three parsed hotels that result did.
		assertEquals(3, got.get("extra"));
		Map<String, String> form = backend.last("/api/hotel/lists").form;
		assertEquals("1801", form.get("CityId"));
		// 空值不发
		assertFalse(form.containsKey("QueryText"));
		assertEquals("李明", ((JSONObject) got.get("keeper")).getString("name"));
		assertNull(got.get("none"));
		assertTrue((String) got.get("none.error"), ((String) got.get("none.error")).contains("ServerError"));
	}
}
