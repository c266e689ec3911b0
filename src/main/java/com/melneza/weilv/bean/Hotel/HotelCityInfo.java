/*
 * Holds one city record (name, code, py and key strings) as an afinal SQLite entity, with plain
 * getters and setters that do no checks.
 */
package com.melneza.weilv.bean.Hotel;

import net.tsz.afinal.annotation.sqlite.Id;

public class HotelCityInfo {
	private String cityname;
	/**
	 * afinal uses citycode as this entity's primary key rather than a separate id column.
	 */
	@Id
	private String citycode;
	private String py;
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getCityname() {
		return cityname;
	}

	public String getCitycode() {
		return citycode;
	}

	public String getPy() {
		return py;
	}

}
