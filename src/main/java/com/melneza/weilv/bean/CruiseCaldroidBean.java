/*
 * Holds one calendar entry for a cruise: the departure time, a year-month-day text and the lowest
 * room price, all Strings stored unchanged.
 */
package com.melneza.weilv.bean;

public class CruiseCaldroidBean {
	private String setoff_date;// 出发时间
	private String ymd;// 年月日
	private String min_price;// 邮轮房间最低价
	public CruiseCaldroidBean() {
		
	}
	/**
	 * Arguments are matched by position; nothing here derives ymd from setoff_date.
	 */
	public CruiseCaldroidBean(String setoff_date, String ymd, String min_price) {
		this.setoff_date = setoff_date;
		this.ymd = ymd;
		this.min_price = min_price;
	}
	public String getSetoff_date() {
		return setoff_date;
	}
	public void setSetoff_date(String setoff_date) {
		this.setoff_date = setoff_date;
	}
	public String getYmd() {
		return ymd;
	}
	public void setYmd(String ymd) {
		this.ymd = ymd;
	}
	public String getMin_price() {
		return min_price;
	}
	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}
}
