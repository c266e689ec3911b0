/*
 * Holds a product list response: status, message and the products. The accessors getpList and
 * setpList follow the field name pList letter for letter.
 */
package com.melneza.touris.bean;

import java.util.List;

/**
 * 旅游产品列表接口的返回。
 */
public class TourisListBean {

	private String status; // 状态
	private String msg; // 提示信息
	private List<TourisListChildBean> pList; // 产品

	public TourisListBean() {
	}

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

	public List<TourisListChildBean> getpList() {
		return pList;
	}

	public void setpList(List<TourisListChildBean> pList) {
		this.pList = pList;
	}
}
