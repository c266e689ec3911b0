/*
 * Mutable holder for a link target and its filter values: type, category, link, two sets of
 * province, city and country fields, destination, ticket theme, product id, tour category,
 * insurance type, cruise line, cruise keyword and visa continent and country. There is no
 * constructor, so every field is null until its setter runs, and the getters return values
 * unchanged.
 */
package com.melneza.weilv.bean;

public class GoForBean {
	/**
	 * type and cate are plain texts; nothing here checks them against a fixed set.
	 */
	private String type;
	private String cate;
	/**
	 * The link is stored as given, with no format check.
	 */
	private String link;
	/**
	 * The d_ fields make up one province, city and country set that matches the f_ set below; each
	 * field is set on its own and nothing here keeps them consistent.
	 */
	private String d_province;
	private String d_city;
	private String d_country;
	/**
	 * dest is a separate text from the d_ fields and is not derived from them.
	 */
	private String dest;
	private String f_country;//出发地
	private String f_province;
	private String f_city;
	private String ticket_theme;
	/**
	 * product_id, ticket_theme, tour_cate, yoosure_type and cruise_line are independent keys, and
	 * any number of them may be set together.
	 */
	private String product_id;
	private String tour_cate;
	private String yoosure_type;//险种
	private String cruise_line;
	private String keyword;//邮轮搜索关键字
	private String visa_continent;//签证大洲
	private String visa_country;//签证国家
	public String getVisa_continent() {
		return visa_continent;
	}
	public void setVisa_continent(String visa_continent) {
		this.visa_continent = visa_continent;
	}
	public String getVisa_country() {
		return visa_country;
	}
	public void setVisa_country(String visa_country) {
		this.visa_country = visa_country;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getYoosure_type() {
		return yoosure_type;
	}
	public void setYoosure_type(String yoosure_type) {
		this.yoosure_type = yoosure_type;
	}
	public String getF_province() {
		return f_province;
	}
	public void setF_province(String f_province) {
		this.f_province = f_province;
	}
	public String getF_country() {
		return f_country;
	}
	public void setF_country(String f_country) {
		this.f_country = f_country;
	}
	public String getD_city() {
		return d_city;
	}
	public void setD_city(String d_city) {
		this.d_city = d_city;
	}
	public String getD_province() {
		return d_province;
	}
	public void setD_province(String d_province) {
		this.d_province = d_province;
	}
	public String getD_country() {
		return d_country;
	}
	public void setD_country(String d_country) {
		this.d_country = d_country;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
		
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCate() {
		return cate;
	}
	public void setCate(String cate) {
		this.cate = cate;
	}
	public String getDest() {
		return dest;
	}
	public void setDest(String dest) {
		this.dest = dest;
	}
	public String getF_city() {
		return f_city;
	}
	public void setF_city(String f_city) {
		this.f_city = f_city;
	}
	public String getTicket_theme() {
		return ticket_theme;
	}
	public void setTicket_theme(String ticket_theme) {
		this.ticket_theme = ticket_theme;
	}
	public String getTour_cate() {
		return tour_cate;
	}
	public void setTour_cate(String tour_cate) {
		this.tour_cate = tour_cate;
	}
	public String getCruise_line() {
		return cruise_line;
	}
	public void setCruise_line(String cruise_line) {
		this.cruise_line = cruise_line;
	}
	
}
