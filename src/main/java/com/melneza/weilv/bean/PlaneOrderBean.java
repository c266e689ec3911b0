/*
 * Flat, mutable record of one flight plus one chosen cabin, with every field a String. The flight
 * fields match PlaneBaseBean, but in place of its Min* summary it holds the chosen cabin's key,
 * name, discount, adult fare, sale price and seats left. It also holds the flight date and the two
 * airport codes. There is no explicit constructor, so all fields start null and are filled through
 * setters. Unlike PlaneBaseBean it is not Serializable.
 */
package com.melneza.weilv.bean;

public class PlaneOrderBean {
	private String BookKey;			//预订编号
	private String AirLineCode;		//航空公司编号
	private String CarrinerName;	//航空公司名字
	private String StartPortName;	//出发机场名称
	private String EndPortName;		//到达机场名称
	private String FlightNo;		//航班号（实质是所谓的航班号）
	private String Oil;				//燃油费
	private String Tax;				//机建费
	private String OffTime;			//起飞时间（格式：yyyy-MM-dd HH:mm）
	private String ArriveTime;		//到达时间yyyy-MM-dd HH:mm
	private String StartT;			// T2 B
	private String EndT;			//T3 航站楼的名字
	/**
	 * CabinKey through TicketCount describe the one selected cabin, not the cheapest one.
	 */
	private String CabinKey;		//舱位编号
	private String CabinName;		//舱位名称
	private String Discount;		//折扣
	/**
	 * A String here, while PlaneBaseBean.MinFare is an Integer, so code that compares or adds
	 * fares from this bean has to parse it first.
	 */
	private String Fare;			//成人价格
	private String Sale;			//行业优惠价
	private String TicketCount;		//余票量
	/**
	 * Holds only the date, while OffTime holds date and time; neither is checked against its
	 * format.
	 */
	private String OffDate;			//航班日期(格式：yyyy-MM-dd)
	private String StartPort;		//出发机场三字码
	private String EndPort;			//到达机场三字码
	private String Cabin;			//品舱
	/**
	 * No meaning is given to trip in this class; it is stored and returned as is.
	 */
	private String trip;
	
	/**
	 * Getters and setters pass values straight through, with no checks or conversion.
	 */
	public String getCabin() {
		return Cabin;
	}
	public void setCabin(String cabin) {
		Cabin = cabin;
	}
	public String getStartPort() {
		return StartPort;
	}
	public void setStartPort(String startPort) {
		StartPort = startPort;
	}
	public String getEndPort() {
		return EndPort;
	}
	public void setEndPort(String endPort) {
		EndPort = endPort;
	}
	public String getBookKey() {
		return BookKey;
	}
	public void setBookKey(String bookKey) {
		BookKey = bookKey;
	}
	public String getAirLineCode() {
		return AirLineCode;
	}
	public void setAirLineCode(String airLineCode) {
		AirLineCode = airLineCode;
	}
	public String getCarrinerName() {
		return CarrinerName;
	}
	public void setCarrinerName(String carrinerName) {
		CarrinerName = carrinerName;
	}
	public String getStartPortName() {
		return StartPortName;
	}
	public void setStartPortName(String startPortName) {
		StartPortName = startPortName;
	}
	public String getEndPortName() {
		return EndPortName;
	}
	public void setEndPortName(String endPortName) {
		EndPortName = endPortName;
	}
	public String getFlightNo() {
		return FlightNo;
	}
	public void setFlightNo(String flightNo) {
		FlightNo = flightNo;
	}
	public String getOil() {
		return Oil;
	}
	public void setOil(String oil) {
		Oil = oil;
	}
	public String getTax() {
		return Tax;
	}
	public void setTax(String tax) {
		Tax = tax;
	}
	public String getOffTime() {
		return OffTime;
	}
	public void setOffTime(String offTime) {
		OffTime = offTime;
	}
	public String getArriveTime() {
		return ArriveTime;
	}
	public void setArriveTime(String arriveTime) {
		ArriveTime = arriveTime;
	}
	public String getStartT() {
		return StartT;
	}
	public void setStartT(String startT) {
		StartT = startT;
	}
	public String getEndT() {
		return EndT;
	}
	public void setEndT(String endT) {
		EndT = endT;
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
	public void setDiscount(String discount) {
		Discount = discount;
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
	public String getOffDate() {
		return OffDate;
	}
	public void setOffDate(String offDate) {
		OffDate = offDate;
	}
	public String getTrip() {
		return trip;
	}
	public void setTrip(String trip) {
		this.trip = trip;
	}
	
	
}
