/*
 * Holds a home-page response: status and message strings, a raw data string and the ad list. The
 * ad list can be passed to ImageCycleView.setImageResources, which copies it and treats null as
 * empty.
 */
package com.melneza.touris.bean;

import java.util.List;

/**
 * 旅游首页接口的返回：状态、提示和广告。
 */
public class TourisHomeBean {

	private String status; // 状态
	private String msg; // 提示信息
	private String data; // 数据
	private List<TourisHomeAd> adList; // 广告

	public TourisHomeBean() {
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
}
