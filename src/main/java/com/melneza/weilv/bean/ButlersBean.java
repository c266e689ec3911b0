/*
 * Describes one butler in a phone list. The constructor sets only the four values needed for a
 * list row. The profile details are added afterwards through setters and stay null until then.
 */
package com.melneza.weilv.bean;

/**
 * 管家电话列表中的一位管家。
 */
public class ButlersBean {

	private String id; // 管家ID
	private String name; // 姓名
	private String mobile; // 电话
	private String image; // 头像
	private String age; // 年龄
	/**
	 * Sex arrives as a code string, not a number, so compare it with "1" or "2" as text.
	 */
	private String sex; // 性别 1：男 2：女
	private String xingzuo; // 星座
	/**
	 * The case count and the grade are text, so parse them before doing any arithmetic or
	 * comparison on them.
	 */
	private String casenum; // 案例数
	private String grade; // 评分
	private String desc; // 简介

	/**
	 * Sets only id, name, mobile and image. age, sex, xingzuo, casenum, grade and desc remain
	 * null.
	 */
	public ButlersBean(String id, String name, String mobile, String image) {
		this.id = id;
		this.name = name;
		this.mobile = mobile;
		this.image = image;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getXingzuo() {
		return xingzuo;
	}

	public void setXingzuo(String xingzuo) {
		this.xingzuo = xingzuo;
	}

	public String getCasenum() {
		return casenum;
	}

	public void setCasenum(String casenum) {
		this.casenum = casenum;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
