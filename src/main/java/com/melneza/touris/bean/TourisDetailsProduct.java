/*
 * Carries the detail fields of a single tour product exactly as they are set from outside. Almost
 * every value is a String, including prices, counts, rebates and flags, so callers parse and
 * compare the text themselves; only albums and travel_tags are lists. Each getter returns exactly
 * what its setter stored, with no defaults, so any field never set reads as null.
 */
package com.melneza.touris.bean;

import java.util.List;

public class TourisDetailsProduct {
	
	/**
	 * Prices are text such as "1999.00". Comparing them as strings orders "999" after "1999", so
	 * convert them before arithmetic or sorting.
	 */
	private String admin_id, product_id, product_name, adult_price, child_price, child_sell_price, category_id;
	/**
	 * gj_adult_rebate sits apart from rebate, and the two are stored independently; setting one
	 * never updates the other.
	 */
	private String verify_mark, thumb, status, sell_count, rebate, supply_type, gj_adult_rebate;
	private String route_type, child_standard, timetable, timetable_people, feature; // 行程
	private String fee_not_include, fee_include; // 费用说明
	private String notice, validdate, reception_standard, along_scene, special_limit;
	private String safety_prompt, warm_prompt, sign_way, route_overview, import_notice; // 注意事项
	private String special_privilege, apply_close, relative_files, refund_schema; // 售后保障
	/**
	 * travel_tag is a single string while travel_tags below is a list. Their setters are
	 * independent, so a bean may carry either, both or neither.
	 */
	private String custom_schema, finished, travel_tag, pay_way; // 其他信息
	private String company_name, businesslicNo, category_name; // 商家
	private List<String> albums; // 相册
	private List<String> travel_tags;// 旅游标签
	/**
	 * is_attention is text, not a boolean, so a check must compare against whatever string the
	 * setter received.
	 */
	private String is_attention, product_sn;// 是否关注该产品, 产品编号
	private String admin_type, admin_mobile;// 商户类型, 商户电话
	
	
	/**
	 * The getter and setter pairs follow their own order, not the field order; each pair only
	 * reads or writes its one field.
	 */
	public String getGj_adult_rebate() {
		return gj_adult_rebate;
	}
	public void setGj_adult_rebate(String gj_adult_rebate) {
		this.gj_adult_rebate = gj_adult_rebate;
	}
	public String getAdmin_type() {
		return admin_type;
	}
	public void setAdmin_type(String admin_type) {
		this.admin_type = admin_type;
	}
	public String getAdmin_mobile() {
		return admin_mobile;
	}
	public void setAdmin_mobile(String admin_mobile) {
		this.admin_mobile = admin_mobile;
	}
	public String getAdmin_id() {
		return admin_id;
	}
	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}
	/**
	 * Returned unchanged and null when never set, so formatting code must check it before parsing.
	 */
	public String getAdult_price() {
		return adult_price;
	}
	public void setAdult_price(String adult_price) {
		this.adult_price = adult_price;
	}
	public String getChild_price() {
		return child_price;
	}
	public void setChild_price(String child_price) {
		this.child_price = child_price;
	}
	public String getProduct_sn() {
		return product_sn;
	}
	public void setProduct_sn(String product_sn) {
		this.product_sn = product_sn;
	}
	public String getIs_attention() {
		return is_attention;
	}
	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}
	/**
	 * Returns the stored list object, so adding to it also changes the bean's tags; it is null if
	 * never set.
	 */
	public List<String> getTravel_tags() {
		return travel_tags;
	}
	public void setTravel_tags(List<String> travel_tags) {
		this.travel_tags = travel_tags;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getChild_sell_price() {
		return child_sell_price;
	}
	public void setChild_sell_price(String child_sell_price) {
		this.child_sell_price = child_sell_price;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getVerify_mark() {
		return verify_mark;
	}
	public void setVerify_mark(String verify_mark) {
		this.verify_mark = verify_mark;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * sell_count is text, so a numeric display needs parsing and a fallback for null or
	 * non-numeric values.
	 */
	public String getSell_count() {
		return sell_count;
	}
	public void setSell_count(String sell_count) {
		this.sell_count = sell_count;
	}
	public String getRebate() {
		return rebate;
	}
	public void setRebate(String rebate) {
		this.rebate = rebate;
	}
	public String getRoute_type() {
		return route_type;
	}
	public void setRoute_type(String route_type) {
		this.route_type = route_type;
	}
	public String getChild_standard() {
		return child_standard;
	}
	public void setChild_standard(String child_standard) {
		this.child_standard = child_standard;
	}
	/**
	 * timetable and timetable_people are separate strings, and no link between them is enforced.
	 */
	public String getTimetable() {
		return timetable;
	}
	public void setTimetable(String timetable) {
		this.timetable = timetable;
	}
	public String getTimetable_people() {
		return timetable_people;
	}
	public void setTimetable_people(String timetable_people) {
		this.timetable_people = timetable_people;
	}
	public String getFeature() {
		return feature;
	}
	public void setFeature(String feature) {
		this.feature = feature;
	}
	public String getFee_not_include() {
		return fee_not_include;
	}
	public void setFee_not_include(String fee_not_include) {
		this.fee_not_include = fee_not_include;
	}
	public String getFee_include() {
		return fee_include;
	}
	public void setFee_include(String fee_include) {
		this.fee_include = fee_include;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getValiddate() {
		return validdate;
	}
	public void setValiddate(String validdate) {
		this.validdate = validdate;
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
	public String getRefund_schema() {
		return refund_schema;
	}
	public void setRefund_schema(String refund_schema) {
		this.refund_schema = refund_schema;
	}
	public String getCustom_schema() {
		return custom_schema;
	}
	public void setCustom_schema(String custom_schema) {
		this.custom_schema = custom_schema;
	}
	public String getFinished() {
		return finished;
	}
	public void setFinished(String finished) {
		this.finished = finished;
	}
	public String getTravel_tag() {
		return travel_tag;
	}
	public void setTravel_tag(String travel_tag) {
		this.travel_tag = travel_tag;
	}
	public String getPay_way() {
		return pay_way;
	}
	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}
	/**
	 * supply_type is declared with the rebate fields but its accessors sit here; like the rest, it
	 * is plain text.
	 */
	public String getSupply_type() {
		return supply_type;
	}
	public void setSupply_type(String supply_type) {
		this.supply_type = supply_type;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	/**
	 * Keeps the mixed-case name businesslicNo, unlike the snake_case fields, so any
	 * field-name-based mapping must use this exact spelling.
	 */
	public String getBusinesslicNo() {
		return businesslicNo;
	}
	public void setBusinesslicNo(String businesslicNo) {
		this.businesslicNo = businesslicNo;
	}
	public String getCategory_name() {
		return category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	/**
	 * Shares its list the same way travel_tags does: the caller gets the bean's own list, and a
	 * null album list must be handled before iterating.
	 */
	public List<String> getAlbums() {
		return albums;
	}
	public void setAlbums(List<String> albums) {
		this.albums = albums;
	}
	
}
