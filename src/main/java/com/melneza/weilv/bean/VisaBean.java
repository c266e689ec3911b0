/*
 * Holds one visa product as plain String fields: listing data (ids, name, price, tags, shop), visa
 * details (country, entry type, validity, policies, fields per applicant situation), handling data
 * with several commission values, and seller information. Three constructors fill none, one or all
 * of the fields, and each getter and setter stores or returns its field without conversion or
 * checks. Because every value is text, numeric values such as prices, commissions and the success
 * rate must be parsed by whoever reads them. Since every field is a String, default Java
 * serialization covers the whole object.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

public class VisaBean implements Serializable {

	/**
	 * Each field is null until a constructor or setter assigns it; nothing here supplies defaults.
	 */
	private String product_id;
	private String product_name;
	private String admin_id;// 店铺ID
	private String admin_type;
	private String product_sn;
	private String city_id;
	/**
	 * The price is text, so arithmetic needs parsing first, which fails on null, empty or
	 * non-numeric values.
	 */
	private String sell_price;// 签证价格
	private String category_id;
	/**
	 * status and is_top are kept as Strings, so any check on them is a text comparison.
	 */
	private String status;
	private String tags;// 标签
	private String is_top;

	// 签证详情
	private String visa_id;
	private String country_id;// 签证国家ID
	private String interview;// 面试类型ID
	private String complete_addr;// 领取地址
	/**
	 * Entry type and validity are stored as given, with no format or range checks.
	 */
	private String enter_times;// 入境类型
	private String active_times;// 有效期
	private String accept_conditions;// 接受政策
	/**
	 * Policy texts are stored whole; any formatting is left to whoever shows them.
	 */
	private String unsubscribe;// 退订政策
	private String book_notice;
	private String addon;// 额外选择
	private String book_date;// 预约时间
	private String visa_type;// 签证类型
	/**
	 * thumb, list_thumb and index_thumb are three independent image values; none is derived from
	 * another.
	 */
	private String thumb;
	private String list_thumb;
	private String index_thumb;// 首页图片

	private String atts;// 签证附件
	private String stay;// 在留天数范围
	/**
	 * onjob through preschoolers each hold one applicant situation's text and are set
	 * independently.
	 */
	private String onjob;// 在职
	private String freelance;// 自由职业
	private String instudent;// 在学
	private String retiree;// 退休
	private String preschoolers;
	// 办理信息
	private String success;// 签证成功率
	/**
	 * These three commission variants sit beside commission below; none is computed from the
	 * others here.
	 */
	private String zd_commission;
	private String gj_commission;
	private String ms_commission;
	/**
	 * deal_time is stored as text, with no unit or format enforced.
	 */
	private String deal_time;
	// 商家信息
	private String company_name;// 公司名称
	/**
	 * area_province holds an id and area_name a name; neither is looked up against the other here.
	 */
	private String area_province;// 来源省Id
	private String area_name;// 地区Name
	private String commission;// 佣金

	/**
	 * Leaves all fields null, to be filled through setters.
	 */
	public VisaBean() {
		super();
	}

	/**
	 * Sets only product_name; every other field stays null.
	 */
	public VisaBean(String product_name) {
		super();
		this.product_name = product_name;
	}

	/**
	 * Takes all 42 fields positionally in declaration order; since every parameter is a String,
	 * swapped arguments still compile but land in the wrong fields.
	 */
	public VisaBean(String product_id, String product_name, String admin_id,
			String admin_type, String product_sn, String city_id,
			String sell_price, String category_id, String status, String tags,
			String is_top, String visa_id, String country_id,
			String interview, String complete_addr, String enter_times,
			String active_times, String accept_conditions, String unsubscribe,
			String book_notice, String addon, String book_date,
			String visa_type, String thumb, String list_thumb,
			String index_thumb, String atts, String stay, String onjob,
			String freelance, String instudent, String retiree,
			String preschoolers, String success, String zd_commission,
			String gj_commission, String ms_commission, String deal_time,
			String company_name, String area_province, String area_name,
			String commission) {
		// The assignments below copy each argument reference unchanged, nulls included.
		super();
		this.product_id = product_id;
		this.product_name = product_name;
		this.admin_id = admin_id;
		this.admin_type = admin_type;
		this.product_sn = product_sn;
		this.city_id = city_id;
		this.sell_price = sell_price;
		this.category_id = category_id;
		this.status = status;
		this.tags = tags;
		this.is_top = is_top;
		this.visa_id = visa_id;
		this.country_id = country_id;
		this.interview = interview;
		this.complete_addr = complete_addr;
		this.enter_times = enter_times;
		this.active_times = active_times;
		this.accept_conditions = accept_conditions;
		this.unsubscribe = unsubscribe;
		this.book_notice = book_notice;
		this.addon = addon;
		this.book_date = book_date;
		this.visa_type = visa_type;
		this.thumb = thumb;
		this.list_thumb = list_thumb;
		this.index_thumb = index_thumb;
		this.atts = atts;
		this.stay = stay;
		this.onjob = onjob;
		this.freelance = freelance;
		this.instudent = instudent;
		this.retiree = retiree;
		this.preschoolers = preschoolers;
		this.success = success;
		this.zd_commission = zd_commission;
		this.gj_commission = gj_commission;
		this.ms_commission = ms_commission;
		this.deal_time = deal_time;
		this.company_name = company_name;
		this.area_province = area_province;
		this.area_name = area_name;
		this.commission = commission;
	}

	/**
	 * Getters and setters from here on store and return values unchanged, with no trimming,
	 * conversion or null checks.
	 */
	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getArea_province() {
		return area_province;
	}

	public void setArea_province(String area_province) {
		this.area_province = area_province;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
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

	/**
	 * Returns the raw price text; parse it before comparing prices, since string order puts "100"
	 * before "99".
	 */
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * tags is one String; any splitting into separate tags happens outside this class.
	 */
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

	public String getVisa_id() {
		return visa_id;
	}

	public void setVisa_id(String visa_id) {
		this.visa_id = visa_id;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getInterview() {
		return interview;
	}

	public void setInterview(String interview) {
		this.interview = interview;
	}

	public String getComplete_addr() {
		return complete_addr;
	}

	public void setComplete_addr(String complete_addr) {
		this.complete_addr = complete_addr;
	}

	public String getEnter_times() {
		return enter_times;
	}

	public void setEnter_times(String enter_times) {
		this.enter_times = enter_times;
	}

	public String getActive_times() {
		return active_times;
	}

	public void setActive_times(String active_times) {
		this.active_times = active_times;
	}

	public String getAccept_conditions() {
		return accept_conditions;
	}

	public void setAccept_conditions(String accept_conditions) {
		this.accept_conditions = accept_conditions;
	}

	public String getUnsubscribe() {
		return unsubscribe;
	}

	public void setUnsubscribe(String unsubscribe) {
		this.unsubscribe = unsubscribe;
	}

	public String getBook_notice() {
		return book_notice;
	}

	public void setBook_notice(String book_notice) {
		this.book_notice = book_notice;
	}

	public String getAddon() {
		return addon;
	}

	public void setAddon(String addon) {
		this.addon = addon;
	}

	public String getBook_date() {
		return book_date;
	}

	public void setBook_date(String book_date) {
		this.book_date = book_date;
	}

	public String getVisa_type() {
		return visa_type;
	}

	public void setVisa_type(String visa_type) {
		this.visa_type = visa_type;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getList_thumb() {
		return list_thumb;
	}

	public void setList_thumb(String list_thumb) {
		this.list_thumb = list_thumb;
	}

	public String getIndex_thumb() {
		return index_thumb;
	}

	public void setIndex_thumb(String index_thumb) {
		this.index_thumb = index_thumb;
	}

	/**
	 * Attachments come as one String, not a list.
	 */
	public String getAtts() {
		return atts;
	}

	public void setAtts(String atts) {
		this.atts = atts;
	}

	public String getStay() {
		return stay;
	}

	public void setStay(String stay) {
		this.stay = stay;
	}

	public String getOnjob() {
		return onjob;
	}

	public void setOnjob(String onjob) {
		this.onjob = onjob;
	}

	public String getFreelance() {
		return freelance;
	}

	public void setFreelance(String freelance) {
		this.freelance = freelance;
	}

	public String getInstudent() {
		return instudent;
	}

	public void setInstudent(String instudent) {
		this.instudent = instudent;
	}

	public String getRetiree() {
		return retiree;
	}

	public void setRetiree(String retiree) {
		this.retiree = retiree;
	}

	public String getPreschoolers() {
		return preschoolers;
	}

	public void setPreschoolers(String preschoolers) {
		this.preschoolers = preschoolers;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	/**
	 * Returns the raw text; summing commissions needs each value parsed first.
	 */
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

	public String getDeal_time() {
		return deal_time;
	}

	public void setDeal_time(String deal_time) {
		this.deal_time = deal_time;
	}

	public String getCompany_name() {
		return company_name;
	}

	/**
	 * A new field needs its own getter and setter, plus a parameter in the full constructor if
	 * that constructor should keep covering every field.
	 */
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

}
