/*
 * Holds a housekeeper's cash account as strings: account and owner ids, the user group,
 * withdrawable and pending amounts and a withdrawable flag. Nothing is parsed here, so callers
 * convert the amounts and interpret cashable themselves.
 */
package com.melneza.weilv.bean.beanhouseskeepershop;

/**
 * 管家的现金账户：可提现（active）和未到账（inactive）金额。
 */
public class ShopHomeCashAccountBean {

	private String id; // 账户ID
	private String user_id; // 管家ID
	private String user_group_id; // 用户组
	/**
	 * Compare amounts numerically after parsing, not as strings, because "10" sorts before "9".
	 */
	private String active; // 可提现金额
	private String inactive; // 未到账金额
	private String cashable; // 可提现标记

	public ShopHomeCashAccountBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_group_id() {
		return user_group_id;
	}

	public void setUser_group_id(String user_group_id) {
		this.user_group_id = user_group_id;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getInactive() {
		return inactive;
	}

	public void setInactive(String inactive) {
		this.inactive = inactive;
	}

	public String getCashable() {
		return cashable;
	}

	public void setCashable(String cashable) {
		this.cashable = cashable;
	}
}
