/*
 * Describes one row of a hotel list. Its eight values are all strings and are set together by the
 * single constructor. Price, star and score stay text, so they are formatted for display or parsed
 * before any comparison.
 */
package com.melneza.weilv.bean;

/**
 * 酒店列表中的一家酒店。
 */
public class HotelListBean {

	private String hotelId; // 酒店ID
	private String thumb; // 图片
	private String name; // 名称
	private String star; // 星级
	private String score; // 评分
	private String address; // 地址
	/**
	 * The lowest price is text, so a caller that sorts by price must parse it; compared as
	 * strings, "99" sorts after "100".
	 */
	private String lowRate; // 最低价
	/**
	 * The guarantee rules are kept as a raw string and are not parsed in this class.
	 */
	private String guaranteeRules; // 担保规则

	/**
	 * All arguments are Strings, so swapping two of them still compiles and silently puts wrong
	 * values in the fields. Keep this exact order: id, thumb, name, star, score, address, price,
	 * rules.
	 */
	public HotelListBean(String hotelId, String thumb, String name, String star, String score,
			String address, String lowRate, String guaranteeRules) {
		this.hotelId = hotelId;
		this.thumb = thumb;
		this.name = name;
		this.star = star;
		this.score = score;
		this.address = address;
		this.lowRate = lowRate;
		this.guaranteeRules = guaranteeRules;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLowRate() {
		return lowRate;
	}

	public void setLowRate(String lowRate) {
		this.lowRate = lowRate;
	}

	public String getGuaranteeRules() {
		return guaranteeRules;
	}

	public void setGuaranteeRules(String guaranteeRules) {
		this.guaranteeRules = guaranteeRules;
	}
}
