/*
 * Describes one airport together with its city in eight string fields. All eight are set by the
 * only constructor and can be changed later with setters. There is no no-argument constructor, so
 * an instance is never built empty.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

/**
 * 机场。
 */
public class PortBean implements Serializable {

	/**
	 * Fixed serialization ID, so serialized airports still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String airport_id; // 机场ID
	private String airport_code; // 机场三字码
	private String city_code; // 城市代码
	private String name; // 机场名称
	/**
	 * short_name and name are independent. Neither falls back to the other when one of them is
	 * null.
	 */
	private String short_name; // 简称
	private String city_name; // 城市名称
	/**
	 * city_prefix and city_py are stored as given. There is no case change and no check that the
	 * prefix matches the pinyin.
	 */
	private String city_prefix; // 城市首字母
	private String city_py; // 城市拼音

	/**
	 * The parameter order here decides where each value lands. All eight are strings, so a
	 * misordered call compiles but stores the values in the wrong fields.
	 */
	public PortBean(String airport_id, String airport_code, String city_code, String name,
			String short_name, String city_name, String city_prefix, String city_py) {
		this.airport_id = airport_id;
		this.airport_code = airport_code;
		this.city_code = city_code;
		this.name = name;
		this.short_name = short_name;
		this.city_name = city_name;
		this.city_prefix = city_prefix;
		this.city_py = city_py;
	}

	public String getAirport_id() {
		return airport_id;
	}

	public void setAirport_id(String airport_id) {
		this.airport_id = airport_id;
	}

	public String getAirport_code() {
		return airport_code;
	}

	public void setAirport_code(String airport_code) {
		this.airport_code = airport_code;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_prefix() {
		return city_prefix;
	}

	public void setCity_prefix(String city_prefix) {
		this.city_prefix = city_prefix;
	}

	public String getCity_py() {
		return city_py;
	}

	public void setCity_py(String city_py) {
		this.city_py = city_py;
	}
}
