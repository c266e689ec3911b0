/*
 * Carries one tourism entry's city, country, picture, title and selection type strings, plus a
 * list of string maps and one string map, all read and written through plain accessors.
 */
package com.melneza.weilv.bean;

import java.util.List;
import java.util.Map;

public class TourismInvestigationBean {

	private String cityName, countryName,tourismPic,tourismTitle,selType;

	/**
	 * Stored by reference, so changes a caller makes to the list or its maps show through
	 * getListM.
	 */
	private List<Map<String, String>> listM;

	/**
	 * Also held by reference, with no copying on set or get.
	 */
	private Map<String, String> map;

	public String getSelType() {
		return selType;
	}

	public void setSelType(String selType) {
		this.selType = selType;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getTourismPic() {
		return tourismPic;
	}

	public void setTourismPic(String tourismPic) {
		this.tourismPic = tourismPic;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getTourismTitle() {
		return tourismTitle;
	}

	public void setTourismTitle(String tourismTitle) {
		this.tourismTitle = tourismTitle;
	}

	public List<Map<String, String>> getListM() {
		return listM;
	}

	public void setListM(List<Map<String, String>> listM) {
		this.listM = listM;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
