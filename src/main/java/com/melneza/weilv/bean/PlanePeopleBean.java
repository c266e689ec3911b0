/*
 * Holds one passenger: peopleID, memberID, name, phone, credential type and number, and a
 * selection marker stored as a String. Three constructors fill different subsets, and fields a
 * constructor skips stay null.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

public class PlanePeopleBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String peopleID;
	private String memberID;
	private String name;
	private String people_phone;
	private String credType;
	private String cred;
	private String is_select;
	
	
	public PlanePeopleBean() {
	}
	
	
	/**
	 * Arguments come in the order cred, credType, phone, name, the reverse of the field order, so
	 * callers must match it; both ids and is_select stay null.
	 */
	public PlanePeopleBean(String cred, String credType, String people_phone,
			String name) {
		super();
		this.cred = cred;
		this.credType = credType;
		this.people_phone = people_phone;
		this.name = name;
	}


	/**
	 * Fills every field; peopleID comes before memberID in the arguments.
	 */
	public PlanePeopleBean(String peopleID, String memberID, String name,
			String people_phone, String credType, String cred, String is_select) {
		super();
		this.memberID = memberID;
		this.peopleID = peopleID;
		this.name = name;
		this.people_phone = people_phone;
		this.credType = credType;
		this.cred = cred;
		this.is_select = is_select;
	}
	
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getPeople_phone() {
		return people_phone;
	}
	public void setPeople_phone(String people_phone) {
		this.people_phone = people_phone;
	}
	/**
	 * Returns the stored String as is, not a boolean, despite the is prefix.
	 */
	public String isIs_select() {
		return is_select;
	}
	public void setIs_select(String is_select) {
		this.is_select = is_select;
	}
	public String getPeopleID() {
		return peopleID;
	}
	public void setPeopleID(String peopleID) {
		this.peopleID = peopleID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCredType() {
		return credType;
	}
	public void setCredType(String credType) {
		this.credType = credType;
	}
	public String getCred() {
		return cred;
	}
	public void setCred(String cred) {
		this.cred = cred;
	}
	/**
	 * Lists peopleID, name, credType, cred and is_select; memberID and people_phone are left out.
	 */
	@Override
	public String toString() {
		return "PlanePeopleBean [peopleID=" + peopleID + ", name=" + name
				+ ", credType=" + credType + ", cred=" + cred + ", is_select="
				+ is_select + "]";
	}
}
