/*
 * Aggregates the shop home page: the store profile, the cash account, the product list and several
 * counts, each set separately by whoever loads the page. Counts are strings; the four per-category
 * counts start at "0" so they parse as integers before data arrives, while goods_count and
 * partner_count start null.
 */
package com.melneza.weilv.bean.beanhouseskeepershop;

import java.util.List;

/**
 * 管家店铺首页：店铺资料、现金账户、产品和各类产品数。
 */
public class ShopHomeBean {

	private ShopHomeStoreIfobean shopHomeStoreIfobean; // 店铺资料
	private ShopHomeCashAccountBean shopHomeCashAccountBean; // 现金账户
	/**
	 * Null until set, so code that iterates it needs a null check.
	 */
	private List<HouseKeeperShopBean> houseKeeperShopBeans; // 产品
	private String goods_count; // 产品数
	private String partner_count; // 合伙人数
	// 各类产品数，首页数据到之前为 "0"（产品分销页按整数读）
	private String t_num = "0"; // 旅游产品数
	private String c_num = "0"; // 邮轮产品数
	private String y_num = "0"; // 游学产品数
	private String v_num = "0"; // 签证产品数

	public ShopHomeBean() {
	}

	public ShopHomeStoreIfobean getShopHomeStoreIfobean() {
		return shopHomeStoreIfobean;
	}

	public void setShopHomeStoreIfobean(ShopHomeStoreIfobean shopHomeStoreIfobean) {
		this.shopHomeStoreIfobean = shopHomeStoreIfobean;
	}

	public ShopHomeCashAccountBean getShopHomeCashAccountBean() {
		return shopHomeCashAccountBean;
	}

	public void setShopHomeCashAccountBean(ShopHomeCashAccountBean shopHomeCashAccountBean) {
		this.shopHomeCashAccountBean = shopHomeCashAccountBean;
	}

	public List<HouseKeeperShopBean> getHouseKeeperShopBeans() {
		return houseKeeperShopBeans;
	}

	public void setHouseKeeperShopBeans(List<HouseKeeperShopBean> houseKeeperShopBeans) {
		this.houseKeeperShopBeans = houseKeeperShopBeans;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public String getPartner_count() {
		return partner_count;
	}

	public void setPartner_count(String partner_count) {
		this.partner_count = partner_count;
	}

	public String getT_num() {
		return t_num;
	}

	/**
	 * Passing null here undoes the "0" default and makes Integer.parseInt on the value throw; pass
	 * "0" for an empty category, and the same holds for the other three setters.
	 */
	public void setT_num(String t_num) {
		this.t_num = t_num;
	}

	public String getC_num() {
		return c_num;
	}

	public void setC_num(String c_num) {
		this.c_num = c_num;
	}

	public String getY_num() {
		return y_num;
	}

	public void setY_num(String y_num) {
		this.y_num = y_num;
	}

	public String getV_num() {
		return v_num;
	}

	public void setV_num(String v_num) {
		this.v_num = v_num;
	}
}
