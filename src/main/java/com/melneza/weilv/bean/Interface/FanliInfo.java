/*
 * Rebate record filled through setters and read through IfanliInfo getters that format its raw
 * strings for display. Status comes from settle_time, an icon drawable from product_type, the
 * amount gets a ￥ prefix, and times are cut to the text before the first space.
 */
package com.melneza.weilv.bean.Interface;

import com.melneza.weilv.R;

public class FanliInfo implements IfanliInfo {
	private String order_sn;//订单编号
	private String money;//返利金额
	private String pay_time;//付款时间
	private String settle_time;//结算时间
	private String product_type;//产品类型
	private String product_name;//产品名称

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setSettle_time(String settle_time) {
		this.settle_time = settle_time;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	@Override
	public String getOrderNum() {
		return order_sn;
	}

	@Override
	public String getOrderStatus() {
		// Only the exact text 未结算 counts as unsettled; any other value, null included, reads as
		// 已结算.
		return "未结算".equals(settle_time) ? "未结算" : "已结算";
	}

	@Override
	public int getOrderType() {
		// Returns 0 when product_type is null or not matched; yoosure and study share one icon.
		int type = 0;
		if ("travel".equals(product_type)) { // 旅游
			type = R.drawable.order_tou_img;
		} else if ("visa".equals(product_type)) {// 签证
			type = R.drawable.order_via_img;
		} else if ("cruise".equals(product_type)) {// 邮轮
			type = R.drawable.order_cru_img;
		} else if ("ticket".equals(product_type)) { // 门票
			type = R.drawable.order_tic_img;
		} else if ("yoosure".equals(product_type) || "study".equals(product_type)) {
			type = R.drawable.order_you_img;
		} 
		return type;
	}

	@Override
	public String getOrderTitle() {
		return product_name;
	}

	@Override
	public String getFanliCount() {
		return "￥" + money;
	}

	@Override
	public String getPayTime() {
		// A value made of a date, a space and a time keeps only the date; a value with no space
		// comes back whole.
		return pay_time.split(" ")[0];
	}

	@Override
	public String getBalanceTime() {
		// Unsettled records give an empty balance time instead of a date.
		return "未结算".equals(settle_time) ? "" : settle_time.split(" ")[0];
	}
}
