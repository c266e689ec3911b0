/*
 * Plain data holder for one home-page ad entry: a type string and optional target fields such as
 * category, destination, departure and destination region ids, ticket theme, tour category, link,
 * cruise line, product id, keyword and visa region. The class has no logic; each field is reached
 * only through its own getter and setter, and none is required to be set.
 */
package com.melneza.weilv.adbean;

public class TourisHomeAdChild {
	
	/*
	 * 1:cate = 热门目的地
		2:dest= 目的地Id
		3:f_city= 出发城市Id
		4:f_province=出发省份Id
		5:f_country=出发国家ID
		6:d_city=目的地城市Id
		7:d_province=目的地省份Id
		8:d_country=目的地国家Id
		9:ticket_theme=门票主题id
		10:tour_cate=看看玩产品一级分类id
		11:visa_continent=签证地区
		12:visa_country=签证国家
	 */
	
	private String type;
	private String cate;
	private String dest;
	private String f_city;
	private String f_province;
	private String f_country;
	private String d_city;
	private String d_province;
	private String d_country;
	private String ticket_theme;
	private String tour_cate;
	/**
	 * link, cruise_line, yoosure_type, product_id and keyword are not among the twelve keys listed
	 * in the comment above.
	 */
	private String link;
	private String cruise_line;
	private String yoosure_type;
	private String product_id;
	private String keyword;
	private String visa_continent;
	private String visa_country;
	
	/**
	 * Every getter and setter below reads or writes its field directly with no checks, so null or
	 * empty strings are stored and returned unchanged.
	 */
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
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getCruise_line() {
		return cruise_line;
	}
	public void setCruise_line(String cruise_line) {
		this.cruise_line = cruise_line;
	}
	public String getYoosure_type() {
		return yoosure_type;
	}
	public void setYoosure_type(String yoosure_type) {
		this.yoosure_type = yoosure_type;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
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
}
