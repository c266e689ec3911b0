package com.melneza.weilv.util;

import com.melneza.weilv.bean.AlbumBean;
import com.melneza.weilv.bean.CabListBean;
import com.melneza.weilv.bean.PlaneBaseBean;
import com.melneza.weilv.bean.PlaneOrderBackBean;
import com.melneza.weilv.bean.PortBean;
import com.melneza.weilv.bean.RebatesBean;
import com.melneza.weilv.bean.StewardSchool2Bean;
import com.melneza.weilv.bean.StewardSchoolBean;
import com.melneza.weilv.bean.StudyTourBean;
import com.melneza.weilv.bean.StudyTourCountryBean;
import com.melneza.weilv.bean.StudyTourScheduleBean;
import com.melneza.weilv.bean.StudyTourTimeTableBean;
import com.melneza.weilv.bean.ThemeListMoreBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Returns a bean even on failure. A status other than "1", or a missing status, gives an empty
	 * bean. A JSONException part way through gives a bean holding only the fields and lists set
	 * before it.
	 */
	public static StudyTourBean jsonToStudyTourDetais(String jsonresult) {

		StudyTourBean stb = new StudyTourBean();
		try {

			JSONObject defectJson = new JSONObject(jsonresult);
			String status = defectJson.getString("status");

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

				// "album" is also stored above as raw text. Here it must be a JSON array. Anything
				// else throws, and the schedule and timetable lists are then never set.
				JSONArray albumsjson = obj.getJSONArray("album");
				for (int i = 0; i < albumsjson.length(); i++) {

					JSONObject object0 = albumsjson.getJSONObject(i);
					AlbumBean albumImage = new AlbumBean();
					albumImage.setAlbum_id(object0.optString("album_id"));
					// An entry is kept only when its picture passes GeneralUtil.strNotNull.
					// Otherwise the object with its album_id is dropped.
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
				// This catch is separate from the outer one, so a bad schedule never blocks the
				// timetable. A failure keeps the days already added and ends the loop at the
				// failing day.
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

						// The server key is spelled "ablum" here, unlike "album" above. getString
						// throws when the key is absent, which ends the schedule loop at that day.
						// A present value must also parse as an array.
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
				// There is no inner catch here. A missing or non-array timetable returns the bean
				// with album and schedule lists but no timetable list.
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
		
		List<StudyTourCountryBean> studytourhotcountrylist = new ArrayList<StudyTourCountryBean>();
		try {
			JSONObject resjson = new JSONObject(jsonresult);
			// getInt also accepts a numeric string such as "1".
			int status = resjson.getInt("status");
			// msg is never used, but getString makes it required. Without it the list comes back
			// empty.
			String msg = resjson.getString("msg");
			if (1==status) {
				String data = resjson.getString("data");
				JSONObject dataObj = new JSONObject(data);
				// Each value under data is a JSON array of cities in text form. All groups are
				// flattened into one list, and the keys are dropped.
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
						// The letter is derived from d_name, so entries need no pinyin field.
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
				// The relative path is appended as-is, with no slash handling. For example,
				// "img/a.jpg" becomes the base address followed by "img/a.jpg".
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
     * Every field used below is required through getString/getJSONObject. Any missing field or bad
     * number stops parsing and returns the flights built so far.
     */
    public static List<PlaneBaseBean> getPlaneBaseList(JSONObject obj){
        List<PlaneBaseBean> mPlaneBaseBean = new ArrayList<PlaneBaseBean>();
        try {
            JSONObject data = obj.getJSONObject("data");
            JSONArray d = data.getJSONArray("d");

			mPlaneBaseBean.clear();
			for(int i=0;i<d.length();i++){
				JSONObject base = d.getJSONObject(i).getJSONObject("Base");
				JSONArray cabList = d.getJSONObject(i).getJSONArray("CabList");
				List<CabListBean> mCabListBean = new ArrayList<CabListBean>();
				for(int j=0; j<cabList.length(); j++){
					JSONObject b = cabList.getJSONObject(j);
					// Each flight keeps its own cabin list. All nineteen cabin fields must be
					// present.
					mCabListBean.add(new CabListBean(b.getString("CabinKey"),
							b.getString("AirLineCode"), b.getString("Cabin"),
							b.getString("IsTeHui"), b.getString("IsSpe"),b.getString("IsSpePolicy"),
							b.getString("TuiGaiQian"), b.getString("UserRate"),b.getString("VTWorteTime"),
							b.getString("WorkTime"),b.getString("YouHui"),b.getString("IsKx"),
							b.getString("KxSpValue"),b.getString("CabinName"),b.getString("Discount"),
							b.getString("Fare"),b.getString("Sale"),b.getString("TicketCount"),
							b.getString("KxSiteID")));
				}
				// MinFare must be an integer string. A value like "850.5" throws
				// NumberFormatException, which the second catch handles. The last two arguments
				// are the city codes of the start and end airports, not the airport codes.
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
	 * Returns one entry for "single_trip" and two for any other type, including null. "q" always
	 * comes first and "f" second. JSON errors go to the caller. NumberFormatException from MinFare
	 * is unchecked and also goes to the caller.
	 */
	public static List<PlaneOrderBackBean>  getOrderBackBeans(JSONObject obj, String type)
	throws JSONException{
		List<PlaneOrderBackBean>  planeOrderBackBeans = new ArrayList<PlaneOrderBackBean>();
		JSONObject data = obj.getJSONObject("data");
		planeOrderBackBeans.add(getBean(data, "q"));
		if(!"single_trip".equals(type)){
			planeOrderBackBeans.add(getBean(data, "f"));
		}
		return planeOrderBackBeans;
	}
	
	/**
	 * Flight, cabin and price fields all come from the same flat object under str, so it must
	 * carry both sets of keys. The cabin list is null here.
	 */
	private static PlaneOrderBackBean getBean(JSONObject data, String str) 
	throws JSONException{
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
		
		PlaneOrderBackBean bean = new PlaneOrderBackBean(pBean, sPort,ePort, cBean, 
				q.getString("oneperson"), data.getString("leixing"));
		return bean;
	}
	
	
	public static ArrayList<StewardSchoolBean> getStewardSchools(String jsonresult){
		ArrayList<StewardSchoolBean> stewardSchoolBeans = new ArrayList<StewardSchoolBean>();
		try {
			// A missing or non-array "result" gives an empty list.
			JSONArray jsonArray = new JSONObject(jsonresult).optJSONArray("result");
			if(jsonArray != null){
				
				for(int i =0;i < jsonArray.length(); i++){
					StewardSchoolBean stewardSchoolBean = new StewardSchoolBean();
					// The cast fails on a non-object element. A null element makes the next line
					// throw. Either way the catch returns the entries added so far.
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
	
	
	public static ArrayList<StewardSchool2Bean> getStewardSchool2s(String jsonresult){
		ArrayList<StewardSchool2Bean> stewardSchool2Beans = new ArrayList<StewardSchool2Bean>();
		try {
			// This endpoint uses "results", while getStewardSchools uses "result".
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
					// optJSONArray gives null when "title" is missing or not an array. The loop
					// then throws, and the catch returns only the schools before this one.
					JSONArray titleArray = bean.optJSONArray("title");
					ArrayList<StewardSchool2Bean.Title> titles = new ArrayList<StewardSchool2Bean.Title>();
					for(int j = 0; j< titleArray.length(); j++){
						JSONObject titleJson = titleArray.optJSONObject(j);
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
	 * Both arrays are optional. A missing array leaves that part of the bean as the constructor
	 * made it.
	 */
	public static RebatesBean getRebatesBean(String jsonresult){
		RebatesBean rebatesBean = new RebatesBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonresult);
			JSONArray accountJArray = jsonObject.optJSONArray("assistant_cash_account");
			
			if(accountJArray != null){
				// New accounts are added to the list the bean's getter returns, so that getter
				// must not return null. An exception there is caught and the bean is returned as
				// filled so far.
				ArrayList<RebatesBean.Assistant_cash_account> assistant_cash_accounts= rebatesBean.getAssistant_cash_account();
				for(int i=0;i<accountJArray.length(); i++){
					// optJSONObject gives null for a non-object element, and such elements are
					// skipped.
					JSONObject accountJ = (JSONObject) accountJArray.optJSONObject(i);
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
					JSONObject cashJ = (JSONObject) cashJArray.optJSONObject(i);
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
						// Each cash entry must carry an "orders" object. Without one, orderJ is
						// null and the next line throws. Parsing then stops at this entry, and the
						// catch returns the bean.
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
				// This returns the same bean as the final return. Only the path differs.
				return rebatesBean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rebatesBean;
	}
	

}
