/*
 * Holds one traveller's entry on an order form: name, ID type, ID number, phone number and
 * travel_to_id, all as strings. The only constructor takes all five values, so every instance
 * starts fully assigned, though any value may be null. The setters allow later edits without any
 * validation.
 */
package com.melneza.touris.bean;

public class TourisFillOrderTravelPeopleBean {
	
	private String travel_name; // 游客姓名
	private String travel_id_type; // 证件类型
	private String travel_id_number; // 证件号码
	private String travel_phone_number; // 登录账号手机号
	private String travel_to_id;
	
	/**
	 * Arguments are stored in the same order as the fields, so swapping the two ID arguments at a
	 * call site still compiles but mixes up type and number.
	 */
	public TourisFillOrderTravelPeopleBean(String travel_name, String travel_id_type, String travel_id_number, String travel_phone_number, String travel_to_id) {
		this.travel_name = travel_name;
		this.travel_id_type = travel_id_type;
		this.travel_id_number = travel_id_number;
		this.travel_phone_number = travel_phone_number;
		this.travel_to_id = travel_to_id;
	}
	
	public String getTravel_to_id() {
		return travel_to_id;
	}
	public void setTravel_to_id(String travel_to_id) {
		this.travel_to_id = travel_to_id;
	}
	public String getTravel_phone_number() {
		return travel_phone_number;
	}
	public void setTravel_phone_number(String travel_phone_number) {
		this.travel_phone_number = travel_phone_number;
	}
	public String getTravel_name() {
		return travel_name;
	}
	public void setTravel_name(String travel_name) {
		this.travel_name = travel_name;
	}
	public String getTravel_id_type() {
		return travel_id_type;
	}
	public void setTravel_id_type(String travel_id_type) {
		this.travel_id_type = travel_id_type;
	}
	public String getTravel_id_number() {
		return travel_id_number;
	}
	public void setTravel_id_number(String travel_id_number) {
		this.travel_id_number = travel_id_number;
	}
	
}
