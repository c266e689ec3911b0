/*
 * Describes a member handled by a butler, and the same type is also used for one row of a message
 * log through date and message. Member rows leave date and message null, and log rows leave most
 * member fields null. getDisplayName chooses which name a title shows.
 */
package com.melneza.weilv.bean;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * 管家的会员，也用作短信记录的一行（date、message）。
 */
public class HouseKeeperBean implements Serializable {

	/**
	 * A fixed version id keeps serialized instances compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 会员ID
	private String name; // 用户名
	private String realName; // 真实姓名
	private String pic; // 头像
	private String phone; // 手机号
	private String sex; // 性别
	/**
	 * The certificate type is a raw string and is not interpreted in this class.
	 */
	private String certificateType; // 证件类型
	private String certificateNum; // 证件号码
	private String email; // 邮箱
	private String address; // 地址
	/**
	 * The birth date is stored as received, and no date parsing is done here.
	 */
	private String birth_date; // 生日
	private String country; // 国家
	private String province; // 省
	private String city; // 市
	/**
	 * Used only when the object is a message row; it is null for member records.
	 */
	private String date; // 发送时间
	private String message; // 短信内容

	public HouseKeeperBean() {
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

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getCertificateNum() {
		return certificateNum;
	}

	public void setCertificateNum(String certificateNum) {
		this.certificateNum = certificateNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirth_date() {
		return birth_date;
	}

	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 标题上显示的名字：有真实姓名用真实姓名，否则用用户名。
	 */
	public String getDisplayName() {
		// TextUtils.isEmpty is true for null and "", so either case falls back to name. For
		// example, realName "" with name "user01" gives "user01", and realName "Li" gives "Li". If
		// both are empty, the value of name is returned, which may be null.
		return TextUtils.isEmpty(realName) ? name : realName;
	}
}
