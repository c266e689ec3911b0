/*
 * Holds one hotel list entry: integer star and low rate, plus strings for name, id, score,
 * thumbnail URL and address, each set and read through plain accessors.
 */
package com.melneza.weilv.bean.Hotel;

public class HotelInfo {
	
	private  int StarRate;
	/**
	 * An int, so a rate with a fractional part cannot be held here.
	 */
	private  int LowRate;
	private  String HotelName;
	private  String HotelId;
	private  String Score;
	private  String ThumbNailUrl;
	private  String Address;
	
	public  void setStarRate(int p) {
		StarRate = p;
	}
	public  void setLowRate(int p) {
		LowRate = p;
	}
	public  void setHotelName(String p) {
		HotelName = p;
	}
	public  void setHotelId(String p) {
		HotelId = p;
	}
	public  void setScore(String p) {
		Score = p;
	}
	public  void setThumbNailUrl(String p) {
		ThumbNailUrl = p;
	}
	public  void setAddress(String p) {
		Address = p;
	}
	public  int getStarRate() {
		return StarRate;
	}
	public  int getLowRate() {
		return LowRate;
	}
	public  String getHotelName() {
		return HotelName;
	}
	public  String getHotelId() {
		return HotelId;
	}
	public  String getScore() {
		return Score;
	}
	/**
	 * Typed as Object though the field is a String, so callers needing text must cast or call
	 * toString.
	 */
	public  Object getThumbNailUrl() {
		return ThumbNailUrl;
	}
	public  String getAddress() {
		return Address;
	}
	
	
}
