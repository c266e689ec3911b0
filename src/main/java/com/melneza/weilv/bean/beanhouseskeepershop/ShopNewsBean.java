/*
 * Holds one member's request or message in the shop's news list: ids, the member's real name,
 * username, avatar and signature, plus when it was added and when it was handled. All values are
 * strings set through setters, and none is checked.
 */
package com.melneza.weilv.bean.beanhouseskeepershop;

/**
 * 管家店铺的动态：一位会员的申请或留言。
 */
public class ShopNewsBean {

	private String id; // 申请ID
	private String member_id; // 会员ID
	private String realname; // 真实姓名
	private String username; // 用户名
	private String avater; // 头像
	private String sign; // 签名
	private String add_time; // 申请时间
	private String update_time; // 处理时间

	/**
	 * Leaves every field null, so update_time stays null for an entry whose loader never set it.
	 */
	public ShopNewsBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvater() {
		return avater;
	}

	public void setAvater(String avater) {
		this.avater = avater;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
