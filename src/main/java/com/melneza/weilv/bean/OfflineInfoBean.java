/*
 * Describes one offline offer of a merchant as five strings. All five are set through the only
 * constructor and can be changed later with setters. Because there is no no-argument constructor,
 * an instance cannot be created empty.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

/**
 * 自驾吃商家的线下优惠：type 1 消费满 note 送 info，2 好评送 info，3 进店送 info。
 */
public class OfflineInfoBean implements Serializable {

	/**
	 * Fixed serialization ID, so saved forms still load after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 优惠ID
	private String partner_id; // 商家ID
	/**
	 * Stored as a string. Nothing in this class limits it to the three kinds listed in the class
	 * comment.
	 */
	private String type; // 优惠类型
	private String note; // 条件
	private String info; // 赠送内容

	public OfflineInfoBean(String id, String partner_id, String type, String note, String info) {
		this.id = id;
		this.partner_id = partner_id;
		this.type = type;
		this.note = note;
		this.info = info;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
