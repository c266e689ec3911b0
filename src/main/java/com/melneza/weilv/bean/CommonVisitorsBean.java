/*
 * Describes one frequent traveller record. It carries identity data and a selection flag that a
 * picker can toggle per item. It is Serializable so the records can be passed as a group.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

/**
 * 常用游客。id_type 为证件类型的序号（从 1 起）。
 */
public class CommonVisitorsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String to_id; // 游客ID
	private String member_id; // 游客ID（会员侧）
	private String name; // 姓名
	/**
	 * id_type is an int that defaults to 0 until set. That is outside the 1-based range of
	 * document types, so a value of 0 means no type has been chosen.
	 */
	private int id_type; // 证件类型
	private String id_number; // 证件号码
	private String phone; // 手机号
	/**
	 * Starts false for every new instance, so no visitor is preselected unless a caller sets it.
	 */
	private boolean selected; // 是否选中

	public CommonVisitorsBean() {
	}

	public String getTo_id() {
		return to_id;
	}

	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId_type() {
		return id_type;
	}

	public void setId_type(int id_type) {
		this.id_type = id_type;
	}

	public String getId_number() {
		return id_number;
	}

	public void setId_number(String id_number) {
		this.id_number = id_number;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
