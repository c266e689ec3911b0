/*
 * Hotel order details: type, hotel and room type identities, names, address, check-in and
 * check-out dates, number of days, rate and pricing types, room count, total price, latest times
 * and guarantee price. Every value is a String, stored unchanged through an 18-argument
 * constructor or through setters, and returned unchanged. The class does no parsing, validation or
 * calculation.
 */
package com.melneza.weilv.bean;

public class HotelOrderDetialBean {
	private String type;//类型
	private String hotelid  ;
	private String hotelname;//酒店名称
	private String address;//酒店地址
	private String roomtypeid   ;
	private String roomtypename;//房间名称
	private String checkInDate;//到店时间
	private String checkOutDate;//离店时间
	/**
	 * The number of days is stored as given and is not worked out from the check-in and check-out
	 * dates, so the caller must keep the three fields consistent.
	 */
	private String days;//入住天数
	private String ratetype ;
	private String ratetypename;
	private String pricingtype;
	/**
	 * The room count and the total price are separate texts, and the total is not recalculated
	 * when the count changes.
	 */
	private String roomqty;//房间数量
	private String totalPrice;//酒店总价格
	/**
	 * latestTime, time_num and latestarrivaltime are three separate fields, and none of them is
	 * derived from another.
	 */
	private String latestTime;//最晚到达时间
	private String time_num;//保留房间时长
	private String latestarrivaltime;//最晚入住时间
	private String guarantee_price;//担保价格
	/**
	 * The empty constructor leaves every field null, ready to be filled through setters.
	 */
	public HotelOrderDetialBean() {
		
	}
	/**
	 * All 18 parameters are Strings matched by position, so two swapped arguments, such as the
	 * check-in and check-out dates, still compile and store values in the wrong fields.
	 */
	public HotelOrderDetialBean(String type, String hotelid, String hotelname,
			String address, String roomtypeid, String roomtypename,
			String checkInDate, String checkOutDate, String days,
			String ratetype, String ratetypename, String pricingtype,
			String roomqty, String totalPrice, String latestTime,
			String time_num, String latestarrivaltime, String guarantee_price) {
		// Each argument is assigned directly, with no trimming, null checks or format checks.
		this.type = type;
		this.hotelid = hotelid;
		this.hotelname = hotelname;
		this.address = address;
		this.roomtypeid = roomtypeid;
		this.roomtypename = roomtypename;
		this.checkInDate = checkInDate;
		this.checkOutDate = checkOutDate;
		this.days = days;
		this.ratetype = ratetype;
		this.ratetypename = ratetypename;
		this.pricingtype = pricingtype;
		this.roomqty = roomqty;
		this.totalPrice = totalPrice;
		this.latestTime = latestTime;
		this.time_num = time_num;
		this.latestarrivaltime = latestarrivaltime;
		this.guarantee_price = guarantee_price;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getHotelid() {
		return hotelid;
	}
	public void setHotelid(String hotelid) {
		this.hotelid = hotelid;
	}
	public String getHotelname() {
		return hotelname;
	}
	public void setHotelname(String hotelname) {
		this.hotelname = hotelname;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getRoomtypeid() {
		return roomtypeid;
	}
	public void setRoomtypeid(String roomtypeid) {
		this.roomtypeid = roomtypeid;
	}
	public String getRoomtypename() {
		return roomtypename;
	}
	public void setRoomtypename(String roomtypename) {
		this.roomtypename = roomtypename;
	}
	public String getCheckInDate() {
		return checkInDate;
	}
	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}
	public String getCheckOutDate() {
		return checkOutDate;
	}
	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getRatetype() {
		return ratetype;
	}
	public void setRatetype(String ratetype) {
		this.ratetype = ratetype;
	}
	public String getRatetypename() {
		return ratetypename;
	}
	public void setRatetypename(String ratetypename) {
		this.ratetypename = ratetypename;
	}
	public String getPricingtype() {
		return pricingtype;
	}
	public void setPricingtype(String pricingtype) {
		this.pricingtype = pricingtype;
	}
	public String getRoomqty() {
		return roomqty;
	}
	public void setRoomqty(String roomqty) {
		this.roomqty = roomqty;
	}
	/**
	 * The total is returned as stored text, so callers must parse it before any arithmetic.
	 */
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getLatestTime() {
		return latestTime;
	}
	public void setLatestTime(String latestTime) {
		this.latestTime = latestTime;
	}
	public String getTime_num() {
		return time_num;
	}
	public void setTime_num(String time_num) {
		this.time_num = time_num;
	}
	public String getLatestarrivaltime() {
		return latestarrivaltime;
	}
	public void setLatestarrivaltime(String latestarrivaltime) {
		this.latestarrivaltime = latestarrivaltime;
	}
	/**
	 * The guarantee price is separate text and is not linked to totalPrice.
	 */
	public String getGuarantee_price() {
		return guarantee_price;
	}
	public void setGuarantee_price(String guarantee_price) {
		this.guarantee_price = guarantee_price;
	}
}
