/*
 * Represents one person on an order and can be built in two ways: with name and type only, or with
 * name, contact details and identity document, which leaves type null. Setters let either form be
 * completed later.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

/**
 * 订单中的申请人、出行人或乘机人。
 */
public class ProposerBean implements Serializable {

	/**
	 * Fixed serialization ID, so serialized people still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String name; // 姓名
	private String type; // 申请人类型
	private String mobile; // 手机号
	private String email; // 邮箱
	/**
	 * credentialsType says which document credentials holds. Both are strings and are not
	 * validated.
	 */
	private String credentialsType; // 证件类型
	private String credentials; // 证件号码

	/**
	 * Leaves mobile, email, credentialsType and credentials null.
	 */
	public ProposerBean(String name, String type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Leaves type null, so code that branches on type must handle null for people built this way.
	 */
	public ProposerBean(String name, String mobile, String email, String credentialsType,
			String credentials) {
		this.name = name;
		this.mobile = mobile;
		this.email = email;
		this.credentialsType = credentialsType;
		this.credentials = credentials;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCredentialsType() {
		return credentialsType;
	}

	public void setCredentialsType(String credentialsType) {
		this.credentialsType = credentialsType;
	}

	public String getCredentials() {
		return credentials;
	}

	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}
}
