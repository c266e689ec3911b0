/*
 * Describes one product in a housekeeper's shop with its prices, the housekeeper's commission and
 * the distribution rewards, each held as a string. It is Serializable, so an instance can be put
 * into an Intent or Bundle as an extra and rebuilt on the other side. Which price, commission and
 * reward fields apply depends on the product kind, so a reader has to know the kind before
 * labeling a value.
 */
package com.melneza.weilv.bean.beanhouseskeepershop;

import java.io.Serializable;

/**
 * 管家店铺（部落）里的一件产品：价格、管家佣金和分销返佣。
 * 游学产品的领队价、领队佣金放在 sell_price、gj_commission，营员的放在 camper_*。
 */
public class HouseKeeperShopBean implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after the class is recompiled; change it only
	 * when the field layout becomes incompatible.
	 */
	private static final long serialVersionUID = 1L;

	private String product_id; // 产品ID
	private String product_name; // 产品名称
	private String thumb; // 产品图片
	/**
	 * For study-tour products this holds the leader price, not an adult price, so a screen must
	 * pick its label from the product kind.
	 */
	private String sell_price; // 售价（成人/领队）
	private String child_sell_price; // 儿童价
	private String camper_price; // 营员价
	private String gj_commission; // 管家佣金（成人/领队）
	private String child_rebate; // 儿童佣金
	private String camper_rebate; // 营员佣金
	private String partner_reward; // 分销返佣（成人）
	private String teacher_reward; // 分销返佣（领队）
	private String camper_reward; // 分销返佣（儿童/营员）
	/**
	 * Only set for cruise products; other kinds leave it null unless a setter is called.
	 */
	private String room_id; // 邮轮房间ID

	/**
	 * Leaves every field null; values arrive only through setters.
	 */
	public HouseKeeperShopBean() {
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public String getChild_sell_price() {
		return child_sell_price;
	}

	public void setChild_sell_price(String child_sell_price) {
		this.child_sell_price = child_sell_price;
	}

	public String getCamper_price() {
		return camper_price;
	}

	public void setCamper_price(String camper_price) {
		this.camper_price = camper_price;
	}

	public String getGj_commission() {
		return gj_commission;
	}

	public void setGj_commission(String gj_commission) {
		this.gj_commission = gj_commission;
	}

	public String getChild_rebate() {
		return child_rebate;
	}

	public void setChild_rebate(String child_rebate) {
		this.child_rebate = child_rebate;
	}

	public String getCamper_rebate() {
		return camper_rebate;
	}

	public void setCamper_rebate(String camper_rebate) {
		this.camper_rebate = camper_rebate;
	}

	public String getPartner_reward() {
		return partner_reward;
	}

	public void setPartner_reward(String partner_reward) {
		this.partner_reward = partner_reward;
	}

	public String getTeacher_reward() {
		return teacher_reward;
	}

	public void setTeacher_reward(String teacher_reward) {
		this.teacher_reward = teacher_reward;
	}

	public String getCamper_reward() {
		return camper_reward;
	}

	public void setCamper_reward(String camper_reward) {
		this.camper_reward = camper_reward;
	}

	public String getRoom_id() {
		return room_id;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}
}
