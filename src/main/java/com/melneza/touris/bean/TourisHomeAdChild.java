/*
 * Holds the target of a home-page ad as a flat set of optional strings, grouped by kind of target
 * on the field lines below. Nothing in the class ties the type value to which group is filled, so
 * a reader must check each field for null. Getters and setters only copy the reference.
 */
package com.melneza.touris.bean;

public class TourisHomeAdChild {
	/**
	 * The f_ and d_ fields come in city, province and country triples; any subset may be set while
	 * the rest stay null.
	 */
	private String cate, dest, f_city, f_province, f_country, d_city, d_province, d_country; // 列表

	private String ticket_theme, tour_cate;// 门票
	/**
	 * Held as free text, and the class does not restrict it to a known set of values, so
	 * comparisons must match its exact spelling.
	 */
	private String type; 
	private String link; // 链接
	/**
	 * product_id and keyword share a line with the trip fields but are independent, so a bean can
	 * carry a product id with no keyword, or the reverse.
	 */
	private String cruise_line, yoosure_type, product_id, keyword;// 自由行 跟团游

	private String visa_continent, visa_country; // 签证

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
