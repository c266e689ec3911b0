/*
 * Serializable record for one cabin offer on a flight: airline, cabin code and name, refund and
 * change rules, rate, discount, fare, sale price and ticket count. Every value is held as a
 * String, including flags and numbers, and is copied in unchanged by the constructor or setters
 * and returned unchanged by the getters. The class does no parsing or checks, so callers must
 * convert values and handle null.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

/*
 * 当期机票 舱位实体类
 */
public class CabListBean implements Serializable{
	/**
	 * The fixed serial version must stay the same for data serialized earlier to be read back
	 * after the field list changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The key for this cabin offer; no sample value is kept for it here.
	 */
	private String CabinKey;
	private String  AirLineCode    ;//"AirLineCode": "CA",
	private String  Cabin          ;//"Cabin": "J",
	/**
	 * These flags store text such as "false", not booleans, so callers compare strings and must
	 * allow for null.
	 */
	private String  IsTeHui        ;//"IsTeHui": "false",
	private String  IsSpe          ;//"IsSpe": "false",
	private String  IsSpePolicy     ;//"IsSpePolicy": "false",
	private String  TuiGaiQian     ;//"TuiGaiQian": "正常退改签",
	/**
	 * The rate is numeric text such as "38" and has to be parsed before any arithmetic.
	 */
	private String  UserRate       ;//"UserRate": "38",
	private String  VTWorteTime    ;//"VTWorteTime": "150",
	private String  WorkTime      ;
	private String  YouHui           ;//"YouHui": "",
	private String  IsKx           ;//"IsKx": "false",
	/**
	 * The sample value is a bare number, but the field is a String, so the value is stored as
	 * text.
	 */
	private String  KxSpValue      ;//"KxSpValue": 0,
	private String  CabinName      ;//"CabinName": "公务舱",
	/**
	 * The discount is decimal text such as "40.0", so it needs a decimal parse rather than an
	 * integer parse.
	 */
	private String  Discount       ;//"Discount": "40.0",
	/**
	 * Fare, Sale and TicketCount are separate texts; nothing here derives one from another.
	 */
	private String Fare;
	private String Sale;//"Sale": "655",
	private String TicketCount;//"TicketCount": "1",
	/**
	 * KxSiteID is the last constructor argument and is not shown in the sample values.
	 */
	private String KxSiteID;
	
	/**
	 * All 19 parameters are Strings and are matched by position, so swapping two arguments still
	 * compiles and quietly stores values in the wrong fields.
	 */
	public CabListBean(String cabinKey, String airLineCode, String cabin,
			String isTeHui, String isSpe, String isSpePolicy,
			String tuiGaiQian, String userRate, String vTWorteTime,
			String workTime, String youHui, String isKx, String kxSpValue,
			String cabinName, String discount, String fare, String sale,
			String ticketCount,String kxSiteID) {
		CabinKey = cabinKey;
		AirLineCode = airLineCode;
		Cabin = cabin;
		IsTeHui = isTeHui;
		IsSpe = isSpe;
		IsSpePolicy = isSpePolicy;
		TuiGaiQian = tuiGaiQian;
		UserRate = userRate;
		VTWorteTime = vTWorteTime;
		WorkTime = workTime;
		YouHui = youHui;
		IsKx = isKx;
		KxSpValue = kxSpValue;
		CabinName = cabinName;
		Discount = discount;
		Fare = fare;
		Sale = sale;
		TicketCount = ticketCount;
		KxSiteID = kxSiteID;
	}
	
	/**
	 * Accessors for KxSiteID and the fields below only read or replace a field, with no checks or
	 * conversion.
	 */
	public String getKxSiteID() {
		return KxSiteID;
	}

	public void setKxSiteID(String kxSiteID) {
		KxSiteID = kxSiteID;
	}

	public String getAirLineCode() {
		return AirLineCode;
	}
	public void setAirLineCode(String airLineCode) {
		AirLineCode = airLineCode;
	}
	public String getCabin() {
		return Cabin;
	}
	public void setCabin(String cabin) {
		Cabin = cabin;
	}
	public String getIsTeHui() {
		return IsTeHui;
	}
	public void setIsTeHui(String isTeHui) {
		IsTeHui = isTeHui;
	}
	public String getIsSpe() {
		return IsSpe;
	}
	public void setIsSpe(String isSpe) {
		IsSpe = isSpe;
	}
	public String getIsSpePolicy() {
		return IsSpePolicy;
	}
	public void setIsSpePolicy(String isSpePolicy) {
		IsSpePolicy = isSpePolicy;
	}
	public String getTuiGaiQian() {
		return TuiGaiQian;
	}
	public void setTuiGaiQian(String tuiGaiQian) {
		TuiGaiQian = tuiGaiQian;
	}
	public String getUserRate() {
		return UserRate;
	}
	public void setUserRate(String userRate) {
		UserRate = userRate;
	}
	public String getVTWorteTime() {
		return VTWorteTime;
	}
	public void setVTWorteTime(String vTWorteTime) {
		VTWorteTime = vTWorteTime;
	}
	public String getWorkTime() {
		return WorkTime;
	}
	public void setWorkTime(String workTime) {
		WorkTime = workTime;
	}
	public String getYouHui() {
		return YouHui;
	}
	public void setYouHui(String youHui) {
		YouHui = youHui;
	}
	public String getIsKx() {
		return IsKx;
	}
	public void setIsKx(String isKx) {
		IsKx = isKx;
	}
	public String getKxSpValue() {
		return KxSpValue;
	}
	public void setKxSpValue(String kxSpValue) {
		KxSpValue = kxSpValue;
	}
	/**
	 * setDiscount sits apart from getDiscount, but the two work on the same field.
	 */
	public void setDiscount(String discount) {
		Discount = discount;
	}
	public String getCabinKey() {
		return CabinKey;
	}
	public void setCabinKey(String cabinKey) {
		CabinKey = cabinKey;
	}
	public String getCabinName() {
		return CabinName;
	}
	public void setCabinName(String cabinName) {
		CabinName = cabinName;
	}
	public String getDiscount() {
		return Discount;
	}
	public String getFare() {
		return Fare;
	}
	public void setFare(String fare) {
		Fare = fare;
	}
	public String getSale() {
		return Sale;
	}
	public void setSale(String sale) {
		Sale = sale;
	}
	public String getTicketCount() {
		return TicketCount;
	}
	public void setTicketCount(String ticketCount) {
		TicketCount = ticketCount;
	}
}
