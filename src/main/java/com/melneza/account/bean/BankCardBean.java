/*
 * A plain mutable holder with one getter and one setter per field and no validation or logic. Card
 * fields and withdrawal fields sit side by side in the same object, and nothing here checks which
 * group is filled.
 */
package com.melneza.account.bean;

/**
 * 银行卡；提现记录也用它（apply_time、money、state_text）。
 * view 记录列表中这张卡是否展开。
 */
public class BankCardBean {

	private String id; // 银行卡ID
	private String name; // 持卡人
	private String bank; // 银行
	private String bankLogo; // 银行图标
	private String account; // 卡号
	private String card_name; // 卡名
	private String card_type; // 卡类型
	private String status; // 状态
	/**
	 * Defaults to false, so a new card starts collapsed until setView(true).
	 */
	private boolean view; // 是否展开
	private String apply_time; // 申请时间
	/**
	 * Kept as text, not as a number; the withdrawal list prints it unchanged after the currency
	 * sign.
	 */
	private String money; // 提现金额
	private String state_text; // 提现状态

	/**
	 * Every field starts null, and view starts false, until the setters fill them.
	 */
	public BankCardBean() {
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

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBankLogo() {
		return bankLogo;
	}

	public void setBankLogo(String bankLogo) {
		this.bankLogo = bankLogo;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isView() {
		return view;
	}

	public void setView(boolean view) {
		this.view = view;
	}

	public String getApply_time() {
		return apply_time;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getState_text() {
		return state_text;
	}

	public void setState_text(String state_text) {
		this.state_text = state_text;
	}
}
