/*
 * Holds one product-detail response: the status and msg strings, a data string, and separate lists
 * for ads, product details, schedules, timetables and TourisDetailsTJproducts entries. Each field
 * is a plain getter and setter pair with no checks, so any list left unset reads back as null.
 * Getters hand out the stored list itself rather than a copy.
 */
package com.melneza.touris.bean;

import java.util.List;

public class TourisDetailsBean {

	private String status;
	private String msg;
	/**
	 * Kept as raw text; nothing here parses it into the typed lists below.
	 */
	private String data;
	private List<TourisHomeAd> adList;
	/**
	 * Declared as a list, so a caller wanting a single product has to handle null and empty before
	 * taking an element.
	 */
	private List<TourisDetailsProduct> productDetailsList;
	private List<TourisDetailsSchedules> productDetailsSchedulesList;
	private List<TourisDetailsTimetables> productDetailsTimetablesList;
	private List<TourisDetailsTJproducts> productDetailsTJproductList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public List<TourisHomeAd> getAdList() {
		return adList;
	}

	public void setAdList(List<TourisHomeAd> adList) {
		this.adList = adList;
	}

	public List<TourisDetailsProduct> getProductDetailsList() {
		return productDetailsList;
	}

	public void setProductDetailsList(List<TourisDetailsProduct> productDetailsList) {
		this.productDetailsList = productDetailsList;
	}

	public List<TourisDetailsSchedules> getProductDetailsSchedulesList() {
		return productDetailsSchedulesList;
	}

	public void setProductDetailsSchedulesList(List<TourisDetailsSchedules> productDetailsSchedulesList) {
		this.productDetailsSchedulesList = productDetailsSchedulesList;
	}

	public List<TourisDetailsTimetables> getProductDetailsTimetablesList() {
		return productDetailsTimetablesList;
	}

	public void setProductDetailsTimetablesList(List<TourisDetailsTimetables> productDetailsTimetablesList) {
		this.productDetailsTimetablesList = productDetailsTimetablesList;
	}

	public List<TourisDetailsTJproducts> getProductDetailsTJproductList() {
		return productDetailsTJproductList;
	}

	public void setProductDetailsTJproductList(List<TourisDetailsTJproducts> productDetailsTJproductList) {
		this.productDetailsTJproductList = productDetailsTJproductList;
	}
	
}
