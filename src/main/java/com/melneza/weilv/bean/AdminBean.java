/*
 * Holds a product principal's name and phone number as two strings, set through setters after the
 * no-argument constructor.
 */
package com.melneza.weilv.bean;

/**
 * 产品负责人：姓名和联系电话。
 */
public class AdminBean {

	private String name; // 负责人
	private String principal_tel; // 负责人电话

	public AdminBean() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrincipal_tel() {
		return principal_tel;
	}

	public void setPrincipal_tel(String principal_tel) {
		this.principal_tel = principal_tel;
	}
}
