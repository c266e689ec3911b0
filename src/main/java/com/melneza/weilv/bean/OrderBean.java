/*
 * Carries one order row for list screens as twelve string fields, with a getter and setter for
 * each. All fields stay null until set. Some fields take a different meaning depending on which
 * list filled the object, so code that reads an instance must know its source list.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

/**
 * 订单列表中的一个订单。type 为产品分类（product_category）。
 * 在分销订单列表中 state 存出发时间，contacts、cphone 存购买人的姓名和电话。
 */
public class OrderBean implements Serializable {

	/**
	 * Fixed serialization ID, so serialized orders still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 订单ID
	private String name; // 产品名称
	private String price; // 订单金额
	/**
	 * In the distribution order list this holds the departure time, so it is not always a payment
	 * state.
	 */
	private String state; // 支付状态
	private String order_status; // 订单状态
	/**
	 * Kept apart from state, because some lists reuse state for other data.
	 */
	private String pay_status; // 支付状态
	private String icon; // 产品图片
	private String type; // 产品分类
	private String contacts; // 联系人
	private String cphone; // 联系电话
	/**
	 * This flag and is_have_notice are strings. Any numeric meaning is for the caller to
	 * interpret.
	 */
	private String is_view; // 是否已查看
	private String is_have_notice; // 是否有出团通知

	public OrderBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getCphone() {
		return cphone;
	}

	public void setCphone(String cphone) {
		this.cphone = cphone;
	}

	public String getIs_view() {
		return is_view;
	}

	public void setIs_view(String is_view) {
		this.is_view = is_view;
	}

	public String getIs_have_notice() {
		return is_have_notice;
	}

	public void setIs_have_notice(String is_have_notice) {
		this.is_have_notice = is_have_notice;
	}
}
