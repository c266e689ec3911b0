/*
 * Holds one tour route product as a serializable value object. It is filled through the long
 * all-fields constructor, the empty constructor plus setters, or a three-argument constructor for
 * name, price and mark. Most accessors pass values through untouched, but four do not. getThumb
 * turns a relative image name into a full address and writes it back into the field, and
 * getTimetable_people substitutes "0" when GeneralUtil.strNotNull returns false.
 * getChild_price_int parses the child price as a number, and setFeature stores an empty string in
 * place of the text "null".
 */
package com.melneza.weilv.bean;

import com.melneza.weilv.util.GeneralUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 线路
 * 
 */
public class TourismBean implements Serializable {
	/**
	 * Fixing the serial version at 1 keeps previously serialized instances readable after
	 * compatible field changes; changing it makes deserialization of older data fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String product_id;
	private String parent_id;
	private String product_name;
	private String product_sn;
	private String city_id;
	private String admin_id;
	private String admin_type;
	/**
	 * Prices and counts in this group are strings exactly as supplied; numeric use needs parsing
	 * by the caller, as getChild_price_int does for child_price.
	 */
	private String peers_price;
	private String sell_price;
	private String category_id;
	private String verify;
	private String verify_mark;
	private String thumb;
	/**
	 * Flags such as status, is_top, is_draft and is_delete are strings, so any test on them
	 * compares text rather than booleans or numbers.
	 */
	private String status;
	private String tags;
	private String is_top;
	private String click_count;
	private String is_draft;
	private String sell_count;
	private String is_delete;
	/**
	 * Times are kept as text in whatever format was supplied; nothing in this class parses them.
	 */
	private String add_time;
	private String update_time;
	private String real_sell_count;
	/**
	 * The three commission values are text as well, with no conversion or validation here.
	 */
	private String zd_commission;
	private String gj_commission;
	private String ms_commission;

	private String route_id;
	private String route_type;
	private String profile;

	private String child_standard;
	private String schedule_days;
	private String f_district;
	private String f_city_path;
	private String t_city;
	private String t_city_path;
	private String timetable_range;
	/**
	 * Both prices are text; only child_price has an integer view, through getChild_price_int.
	 */
	private String adult_price;
	private String child_price;
	private String timetable;
	/**
	 * Stored raw: the "0" fallback lives in the getter, not the field, so serialization and the
	 * constructor see the unmodified value.
	 */
	private String timetable_people;

	private String book_info;
	private String contract_id;
	private String album;
	private String feature;
	private String fee_include;
	private String fee_not_include;
	private String notice;
	private String visited;
	private String validdate;

	/**
	 * These ints are 0 after the empty or three-argument constructor, so a 0 cannot be told apart
	 * from a value never supplied.
	 */
	private int b_day;
	private int b_minute;
	private int b_hour;
	private String js_datetime;

	private String f_continent;
	private String f_country;
	private String f_province;
	private String f_city;

	private String t_continent;
	private String t_country;
	private String t_province;
	private String reception_standard;
	private String along_scene;
	private String special_limit;
	private String safety_prompt;
	private String warm_prompt;
	private String sign_way;
	private String route_overview;
	private String import_notice;
	private String special_privilege;
	private String apply_close;
	private String relative_files;
	private String category;
	private String timetable_custom;
	private String preset_time;
	/**
	 * custom_json and loop_json are kept as raw text; nothing in this class parses them.
	 */
	private String custom_json;

	private String loop_json;
	private String schedule;
	private String departure_info;
	private String company;
	/**
	 * These two lists have package access rather than private, so other classes in
	 * com.melneza.weilv.bean can read and replace them without going through the accessors.
	 */
	List<AlbumListBean> mList;
	List<AlbumBean> albumList;
	private String f_place;
	private String time;
	private String remark;
	/**
	 * Primitive int, so it is 0 until set; the all-fields constructor takes it as a positional int
	 * near the end of its list.
	 */
	private int refund_schema;
	private String custom_schema;
	private String lastest;
	private String mission_time;
	public String getLastest() {
		return lastest;
	}

	public void setLastest(String lastest) {
		this.lastest = lastest;
	}
	public int getRefund_schema() {
		return refund_schema;
	}

	public void setRefund_schema(int refund_schema) {
		this.refund_schema = refund_schema;
	}

	public String getCustom_schema() {
		return custom_schema;
	}

	public void setCustom_schema(String custom_schema) {
		this.custom_schema = custom_schema;
	}

	/**
	 * Returns the list object held in the field, so changes made through the result alter this
	 * bean's list.
	 */
	public List<AlbumBean> getAlbumList() {
		return albumList;
	}

	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list show
	 * through this bean.
	 */
	public void setAlbumList(List<AlbumBean> albumList) {
		this.albumList = albumList;
	}
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Arguments are positional and almost all are String, so the compiler cannot catch two swapped
	 * values. The order follows the field declarations but skips f_place, time, remark and
	 * mission_time, which stay null. feature is assigned directly, so a literal "null" is kept
	 * here rather than mapped to an empty string as setFeature would. thumb is stored as given and
	 * is prefixed only on the first getThumb call. Both lists are stored by reference.
	 */
	public TourismBean(String product_id, String parent_id, String product_name, String product_sn, String city_id,
			String admin_id, String admin_type, String peers_price, String sell_price, String category_id,
			String verify, String verify_mark, String thumb, String status, String tags, String is_top,
			String click_count, String is_draft, String sell_count, String is_delete, String add_time,
			String update_time, String real_sell_count, String zd_commission, String gj_commission,
			String ms_commission, String route_id, String route_type, String profile, String child_standard,
			String schedule_days, String f_district, String f_city_path, String t_city, String t_city_path,
			String timetable_range, String adult_price, String child_price, String timetable, String timetable_people,
			String book_info, String contract_id, String album, String feature, String fee_include,
			String fee_not_include, String notice, String visited, String validdate, int b_day, int b_minute,
			int b_hour, String js_datetime, String f_continent, String f_country, String f_province, String f_city,
			String t_continent, String t_country, String t_province, String reception_standard, String along_scene,
			String special_limit, String safety_prompt, String warm_prompt, String sign_way, String route_overview,
			String import_notice, String special_privilege, String apply_close, String relative_files, String category,
			String timetable_custom, String preset_time, String custom_json, String loop_json, String schedule,
			String departure_info, String company, List<AlbumListBean> mList, List<AlbumBean> albumList,
			int refund_schema, String custom_schema, String lastest) {
		super();
		this.refund_schema = refund_schema;
		this.lastest = lastest;
		this.custom_schema = custom_schema;
		this.product_id = product_id;
		this.parent_id = parent_id;
		this.product_name = product_name;
		this.product_sn = product_sn;
		this.city_id = city_id;
		this.admin_id = admin_id;
		this.admin_type = admin_type;
		this.peers_price = peers_price;
		this.sell_price = sell_price;
		this.category_id = category_id;
		this.verify = verify;
		this.verify_mark = verify_mark;
		this.thumb = thumb;
		this.status = status;
		this.tags = tags;
		this.is_top = is_top;
		this.click_count = click_count;
		this.is_draft = is_draft;
		this.sell_count = sell_count;
		this.is_delete = is_delete;
		this.add_time = add_time;
		this.update_time = update_time;
		this.real_sell_count = real_sell_count;
		this.zd_commission = zd_commission;
		this.gj_commission = gj_commission;
		this.ms_commission = ms_commission;
		this.route_id = route_id;
		this.route_type = route_type;
		this.profile = profile;
		this.child_standard = child_standard;
		this.schedule_days = schedule_days;
		this.f_district = f_district;
		this.f_city_path = f_city_path;
		this.t_city = t_city;
		this.t_city_path = t_city_path;
		this.timetable_range = timetable_range;
		this.adult_price = adult_price;
		this.child_price = child_price;
		this.timetable = timetable;
		this.timetable_people = timetable_people;
		this.book_info = book_info;
		this.contract_id = contract_id;
		this.album = album;
		this.feature = feature;
		this.fee_include = fee_include;
		this.fee_not_include = fee_not_include;
		this.notice = notice;
		this.visited = visited;
		this.validdate = validdate;
		this.b_day = b_day;
		this.b_minute = b_minute;
		this.b_hour = b_hour;
		this.js_datetime = js_datetime;
		this.f_continent = f_continent;
		this.f_country = f_country;
		this.f_province = f_province;
		this.f_city = f_city;
		this.t_continent = t_continent;
		this.t_country = t_country;
		this.t_province = t_province;
		this.reception_standard = reception_standard;
		this.along_scene = along_scene;
		this.special_limit = special_limit;
		this.safety_prompt = safety_prompt;
		this.warm_prompt = warm_prompt;
		this.sign_way = sign_way;
		this.route_overview = route_overview;
		this.import_notice = import_notice;
		this.special_privilege = special_privilege;
		this.apply_close = apply_close;
		this.relative_files = relative_files;
		this.category = category;
		this.timetable_custom = timetable_custom;
		this.preset_time = preset_time;
		this.custom_json = custom_json;
		this.loop_json = loop_json;
		this.schedule = schedule;
		this.departure_info = departure_info;
		this.company = company;
		this.mList = mList;
		this.albumList = albumList;
	}

	/**
	 * Leaves every String and list field null and every int 0; getThumb and getChild_price_int
	 * throw NullPointerException on such a bean until setThumb and setChild_price supply values.
	 */
	public TourismBean() {
		super();
	}

	/**
	 * Fills only product_name, sell_price and verify_mark from name, price and mark; everything
	 * else keeps its default.
	 */
	public TourismBean(String name, String price, String mark) {
		this.product_name = name;
		this.sell_price = price;
		this.verify_mark = mark;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_sn() {
		return product_sn;
	}

	public void setProduct_sn(String product_sn) {
		this.product_sn = product_sn;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getAdmin_id() {
		return admin_id;
	}

	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	public String getAdmin_type() {
		return admin_type;
	}

	public void setAdmin_type(String admin_type) {
		this.admin_type = admin_type;
	}

	public String getPeers_price() {
		return peers_price;
	}

	public void setPeers_price(String peers_price) {
		this.peers_price = peers_price;
	}

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getVerify_mark() {
		return verify_mark;
	}

	public void setVerify_mark(String verify_mark) {
		this.verify_mark = verify_mark;
	}

	/**
	 * thumb must be non-null, since contains is called on it. Any value containing "http" anywhere
	 * is returned as is; anything else gets a fixed upload base address prepended, and the result
	 * is written back to the field. Example: after setThumb("a.jpg"), the first call stores and
	 * returns the base address plus "a.jpg". The second call finds "http" in that value and
	 * returns it unchanged, so the prefix is never added twice. An empty string yields the base
	 * address alone.
	 */
	public String getThumb() {
		if (thumb.contains("http")) {
			thumb = thumb;
		} else {
			thumb = "https://www.tourhub.example/upload/thumb/" + thumb;
		}
		return thumb;
	}

	/**
	 * Stores the value raw; a relative name set here is prefixed again on the next getThumb call.
	 */
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getClick_count() {
		return click_count;
	}

	public void setClick_count(String click_count) {
		this.click_count = click_count;
	}

	public String getIs_draft() {
		return is_draft;
	}

	public void setIs_draft(String is_draft) {
		this.is_draft = is_draft;
	}

	public String getSell_count() {
		return sell_count;
	}

	public void setSell_count(String sell_count) {
		this.sell_count = sell_count;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getReal_sell_count() {
		return real_sell_count;
	}

	public void setReal_sell_count(String real_sell_count) {
		this.real_sell_count = real_sell_count;
	}

	public String getZd_commission() {
		return zd_commission;
	}

	public void setZd_commission(String zd_commission) {
		this.zd_commission = zd_commission;
	}

	public String getGj_commission() {
		return gj_commission;
	}

	public void setGj_commission(String gj_commission) {
		this.gj_commission = gj_commission;
	}

	public String getMs_commission() {
		return ms_commission;
	}

	public void setMs_commission(String ms_commission) {
		this.ms_commission = ms_commission;
	}

	public String getRoute_id() {
		return route_id;
	}

	public void setRoute_id(String route_id) {
		this.route_id = route_id;
	}

	public String getRoute_type() {
		return route_type;
	}

	public void setRoute_type(String route_type) {
		this.route_type = route_type;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getChild_standard() {
		return child_standard;
	}

	public void setChild_standard(String child_standard) {
		this.child_standard = child_standard;
	}

	public String getSchedule_days() {
		return schedule_days;
	}

	public void setSchedule_days(String schedule_days) {
		this.schedule_days = schedule_days;
	}

	public String getF_district() {
		return f_district;
	}

	public void setF_district(String f_district) {
		this.f_district = f_district;
	}

	public String getF_city_path() {
		return f_city_path;
	}

	public void setF_city_path(String f_city_path) {
		this.f_city_path = f_city_path;
	}

	public String getT_city() {
		return t_city;
	}

	public void setT_city(String t_city) {
		this.t_city = t_city;
	}

	public String getT_city_path() {
		return t_city_path;
	}

	public void setT_city_path(String t_city_path) {
		this.t_city_path = t_city_path;
	}

	public String getTimetable_range() {
		return timetable_range;
	}

	public void setTimetable_range(String timetable_range) {
		this.timetable_range = timetable_range;
	}

	public String getAdult_price() {
		return adult_price;
	}

	public void setAdult_price(String adult_price) {
		this.adult_price = adult_price;
	}

	public String getChild_price() {
		return child_price;
	}

	/**
	 * Parses with Float.valueOf and truncates toward zero: "128.9" gives 128 and "-3.7" gives -3.
	 * A null price throws NullPointerException, and non-numeric text throws NumberFormatException.
	 * A float carries 24 significant bits, so "16777217" parses to 16777216 before truncation.
	 */
	public int getChild_price_int() {
		return Float.valueOf(child_price).intValue();
	}

	public void setChild_price(String child_price) {
		this.child_price = child_price;
	}

	public String getTimetable() {
		return timetable;
	}

	public void setTimetable(String timetable) {
		this.timetable = timetable;
	}

	public String getTimetable_people() {
		// The fallback is applied on every read without touching the field, so the stored value
		// stays whatever setTimetable_people or the constructor put there.
		return GeneralUtil.strNotNull(timetable_people) ? timetable_people : "0";
	}

	public void setTimetable_people(String timetable_people) {
		this.timetable_people = timetable_people;
	}

	public String getBook_info() {
		return book_info;
	}

	public void setBook_info(String book_info) {
		this.book_info = book_info;
	}

	public String getContract_id() {
		return contract_id;
	}

	public void setContract_id(String contract_id) {
		this.contract_id = contract_id;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getFeature() {
		return feature;
	}

	/**
	 * The argument must be non-null, because equals is called on it. Only the exact,
	 * case-sensitive text "null" is replaced by an empty string; "NULL" or " null" are stored as
	 * given.
	 */
	public void setFeature(String feature) {
		if (!feature.equals("null")) {
			this.feature = feature;

		} else {
			this.feature = "";
		}
	}

	public String getFee_include() {
		return fee_include;
	}

	public void setFee_include(String fee_include) {
		this.fee_include = fee_include;
	}

	public String getFee_not_include() {
		return fee_not_include;
	}

	public void setFee_not_include(String fee_not_include) {
		this.fee_not_include = fee_not_include;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getVisited() {
		return visited;
	}

	public void setVisited(String visited) {
		this.visited = visited;
	}

	public String getValiddate() {
		return validdate;
	}

	public void setValiddate(String validdate) {
		this.validdate = validdate;
	}

	public int getB_day() {
		return b_day;
	}

	public void setB_day(int b_day) {
		this.b_day = b_day;
	}

	public int getB_minute() {
		return b_minute;
	}

	public void setB_minute(int b_minute) {
		this.b_minute = b_minute;
	}

	public int getB_hour() {
		return b_hour;
	}

	public void setB_hour(int b_hour) {
		this.b_hour = b_hour;
	}

	public String getJs_datetime() {
		return js_datetime;
	}

	public void setJs_datetime(String js_datetime) {
		this.js_datetime = js_datetime;
	}

	public String getF_continent() {
		return f_continent;
	}

	public void setF_continent(String f_continent) {
		this.f_continent = f_continent;
	}

	public String getF_country() {
		return f_country;
	}

	public void setF_country(String f_country) {
		this.f_country = f_country;
	}

	public String getF_province() {
		return f_province;
	}

	public void setF_province(String f_province) {
		this.f_province = f_province;
	}

	public String getF_city() {
		return f_city;
	}

	public void setF_city(String f_city) {
		this.f_city = f_city;
	}

	public String getT_continent() {
		return t_continent;
	}

	public void setT_continent(String t_continent) {
		this.t_continent = t_continent;
	}

	public String getT_country() {
		return t_country;
	}

	public void setT_country(String t_country) {
		this.t_country = t_country;
	}

	public String getT_province() {
		return t_province;
	}

	public void setT_province(String t_province) {
		this.t_province = t_province;
	}

	public String getReception_standard() {
		return reception_standard;
	}

	public void setReception_standard(String reception_standard) {
		this.reception_standard = reception_standard;
	}

	public String getAlong_scene() {
		return along_scene;
	}

	public void setAlong_scene(String along_scene) {
		this.along_scene = along_scene;
	}

	public String getSpecial_limit() {
		return special_limit;
	}

	public void setSpecial_limit(String special_limit) {
		this.special_limit = special_limit;
	}

	public String getSafety_prompt() {
		return safety_prompt;
	}

	public void setSafety_prompt(String safety_prompt) {
		this.safety_prompt = safety_prompt;
	}

	public String getWarm_prompt() {
		return warm_prompt;
	}

	public void setWarm_prompt(String warm_prompt) {
		this.warm_prompt = warm_prompt;
	}

	public String getSign_way() {
		return sign_way;
	}

	public void setSign_way(String sign_way) {
		this.sign_way = sign_way;
	}

	public String getRoute_overview() {
		return route_overview;
	}

	public void setRoute_overview(String route_overview) {
		this.route_overview = route_overview;
	}

	public String getImport_notice() {
		return import_notice;
	}

	public void setImport_notice(String import_notice) {
		this.import_notice = import_notice;
	}

	public String getSpecial_privilege() {
		return special_privilege;
	}

	public void setSpecial_privilege(String special_privilege) {
		this.special_privilege = special_privilege;
	}

	public String getApply_close() {
		return apply_close;
	}

	public void setApply_close(String apply_close) {
		this.apply_close = apply_close;
	}

	public String getRelative_files() {
		return relative_files;
	}

	public void setRelative_files(String relative_files) {
		this.relative_files = relative_files;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTimetable_custom() {
		return timetable_custom;
	}

	public void setTimetable_custom(String timetable_custom) {
		this.timetable_custom = timetable_custom;
	}

	public String getPreset_time() {
		return preset_time;
	}

	public void setPreset_time(String preset_time) {
		this.preset_time = preset_time;
	}

	public String getCustom_json() {
		return custom_json;
	}

	public void setCustom_json(String custom_json) {
		this.custom_json = custom_json;
	}

	public String getLoop_json() {
		return loop_json;
	}

	public void setLoop_json(String loop_json) {
		this.loop_json = loop_json;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getDeparture_info() {
		return departure_info;
	}

	public void setDeparture_info(String departure_info) {
		this.departure_info = departure_info;
	}

	/**
	 * Returns the list object held in the field, so changes made through it alter this bean's list
	 * directly.
	 */
	public List<AlbumListBean> getmList() {
		return mList;
	}

	/**
	 * Stores the reference as given; no copy is made, so the caller and this bean share one list.
	 */
	public void setmList(List<AlbumListBean> mList) {
		this.mList = mList;
	}

	/**
	 * f_place, time, remark and mission_time are set only through their setters; no constructor
	 * assigns them, so each is null on a freshly built bean.
	 */
	public String getF_place() {
		return f_place;
	}

	public void setF_place(String f_place) {
		this.f_place = f_place;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMission_time() {
		return mission_time;
	}

	public void setMission_time(String mission_time) {
		this.mission_time = mission_time;
	}

}
