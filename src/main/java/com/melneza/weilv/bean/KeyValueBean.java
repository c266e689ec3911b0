/*
 * Holds one name and value pair as strings. It is used wherever a simple two-column row is needed,
 * and it is Serializable so lists of pairs can be passed around.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

/**
 * 一对名称和值，如购票须知的一条或订单详情的一行。
 */
public class KeyValueBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key; // 名称
	private String value; // 值

	public KeyValueBean() {
	}

	/**
	 * Sets both halves at once. The no-argument form leaves both null until the setters run.
	 */
	public KeyValueBean(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
