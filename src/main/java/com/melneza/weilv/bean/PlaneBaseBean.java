/*
 * Holds one flight's search summary: carrier, airports, times and terminals, and the cheapest
 * cabin's code, discount, fare and seats left. It also holds the fuel and construction fees, the
 * full list of cabin options, and a flag for whether that list is shown. Every field is a String
 * except the fare, the cabin list and the flag. It is Serializable, and Comparable so a list of
 * flights sorts by cheapest fare.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;
import java.util.List;

public class PlaneBaseBean implements Comparable<PlaneBaseBean>,Serializable{

	private static final long serialVersionUID = 1L;
	private String BookKey;			//预订编号
	private String AirLineCode;		//航空公司编号
	private String CarrinerName;	//航空公司名字
	private String StartPortName;	//出发机场名称
	private String EndPortName;		//到达机场名称
	private String FlightNo;		//航班号（实质是所谓的航班号）
	private String MinCabin;		//最低品舱位 
	private String MinDiscount;		//最低舱位折扣 
	/**
	 * The only numeric price here and the key compareTo sorts on; it is boxed, so it can be null
	 * if built or set that way.
	 */
	private Integer MinFare;		//最低舱位价格
	private String Oil;				//燃油费
	private String Tax;				//机建费
	private String MinTicketCount;	//最低舱位余票量 
	private String OffTime;			//起飞时间（格式：yyyy-MM-dd HH:mm）
	private String ArriveTime;		//到达时间yyyy-MM-dd HH:mm
	private String StartT;			// T2 B
	private String EndT;			//T3 航站楼的名字
	
	/**
	 * Per-cabin options for this flight; the Min* fields are set separately and are not computed
	 * from this list by this class.
	 */
	private List<CabListBean> cabListBeans;
	/**
	 * Boxed, so getShowCabin returns null unless a value was passed in or set.
	 */
	private Boolean showCabin;
	
	/**
	 * StartPort and EndPort hold airport codes, kept apart from the StartPortName and EndPortName
	 * display names.
	 */
	private String StartPort;    //PVG
	private String EndPort;		//SZX
	
	/**
	 * Takes the fields in declaration order, with the two port codes last; the cabin list is
	 * stored by reference, so later changes to the caller's list are seen through this bean.
	 */
	public PlaneBaseBean(String bookKey, String airLineCode,
			String carrinerName, String startPortName, String endPortName,
			String flightNo, String minCabin, String minDiscount,
			Integer minFare, String oil, String tax, String minTicketCount,
			String offTime, String arriveTime, String startT, String endT,
			List<CabListBean> cabListBeans, Boolean showCabin,String startport,String endport) {
		super();
		BookKey = bookKey;
		AirLineCode = airLineCode;
		CarrinerName = carrinerName;
		StartPortName = startPortName;
		EndPortName = endPortName;
		FlightNo = flightNo;
		MinCabin = minCabin;
		MinDiscount = minDiscount;
		MinFare = minFare;
		Oil = oil;
		Tax = tax;
		MinTicketCount = minTicketCount;
		OffTime = offTime;
		ArriveTime = arriveTime;
		StartT = startT;
		EndT = endT;
		this.cabListBeans = cabListBeans;
		this.showCabin = showCabin;
		this.StartPort = startport;
		this.EndPort = endport;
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


	public String getAirLineCode() {
		return AirLineCode;
	}


	public void setAirLineCode(String airLineCode) {
		AirLineCode = airLineCode;
	}


	public String getBookKey() {
		return BookKey;
	}


	public void setBookKey(String bookKey) {
		BookKey = bookKey;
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


	public String getMinCabin() {
		return MinCabin;
	}


	public void setMinCabin(String minCabin) {
		MinCabin = minCabin;
	}


	public String getMinDiscount() {
		return MinDiscount;
	}


	public void setMinDiscount(String minDiscount) {
		MinDiscount = minDiscount;
	}


	public Integer getMinFare() {
		return MinFare;
	}


	public void setMinFare(Integer minFare) {
		MinFare = minFare;
	}


	public String getMinTicketCount() {
		return MinTicketCount;
	}


	public void setMinTicketCount(String minTicketCount) {
		MinTicketCount = minTicketCount;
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


	public List<CabListBean> getCabListBeans() {
		return cabListBeans;
	}


	public void setCabListBeans(List<CabListBean> cabListBeans) {
		this.cabListBeans = cabListBeans;
	}


	public Boolean getShowCabin() {
		return showCabin;
	}


	public void setShowCabin(Boolean showCabin) {
		this.showCabin = showCabin;
	}





	/**
	 * Sorts ascending by MinFare: a flight at 480 comes before one at 920 because 480 compared to
	 * 920 is negative. Both beans need a non-null MinFare, since a null on either side throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(PlaneBaseBean arg0) {
		return this.getMinFare().compareTo(arg0.getMinFare());
	}
}
