/*
 * Holds an order's result: ids, leixing, contacts, amount, sale, taxoil and baoxian as strings,
 * plus the passengers and the booked flight legs. The product name is built from the first leg's
 * airport names each time it is read. It is Serializable, and its list element types,
 * PlanePeopleBean and PlaneOrderBackBean, are too.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;
import java.util.List;

public class PlaneOrderPostResultBean implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Plain int, so it reads 0 until set.
	 */
	private int product_cat_id;
	private String product_name;
	private String ordersn;
	private String orderid;					
	private String leixing;
	private String contacts;
	private String amount;
	private String sale;
	private String taxoil;
	private String baoxian;
	private List<PlanePeopleBean> peoplelist;
	private List<PlaneOrderBackBean> planelist;
	
	
	/**
	 * Leaves both lists null; setPlanelist must be called before getProduct_name.
	 */
	public PlaneOrderPostResultBean() {
	}
	
	
	
	/**
	 * Fills the order strings only; product_cat_id stays 0 and both lists stay null.
	 */
	public PlaneOrderPostResultBean(String orderid, String ordersn,
			String leixing, String contacts, String amount, String sale,
			String taxoil, String baoxian) {
		super();
		this.orderid = orderid;
		this.ordersn = ordersn;
		this.leixing = leixing;
		this.contacts = contacts;
		this.amount = amount;
		this.sale = sale;
		this.taxoil = taxoil;
		this.baoxian = baoxian;
	}
	
	


	public int getProduct_cat_id() {
		return product_cat_id;
	}



	public void setProduct_cat_id(int product_cat_id) {
		this.product_cat_id = product_cat_id;
	}



	/**
	 * Builds the name from the first leg alone. One leg from A to B gives "A——B". Any other count
	 * gives the same text plus the "(往返)" suffix, so two legs A to B and B to A give "A——B(往返)".
	 * planelist must be non-null and non-empty, since get(0) on an empty list throws
	 * IndexOutOfBoundsException.
	 */
	public String getProduct_name() {
		String pname = "";
		if (planelist.size() == 1) {
			pname = pname + planelist.get(0).getPlaneBaseBean().getStartPortName() + "——" + planelist.get(0).getPlaneBaseBean().getEndPortName();
		}else {
			pname = pname + planelist.get(0).getPlaneBaseBean().getStartPortName() + "——" + planelist.get(0).getPlaneBaseBean().getEndPortName()+"(往返)";
		}
 		return pname;
	}



	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}



	public String getOrdersn() {
		return ordersn;
	}


	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}


	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getLeixing() {
		return leixing;
	}

	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public String getTaxoil() {
		return taxoil;
	}

	public void setTaxoil(String taxoil) {
		this.taxoil = taxoil;
	}

	public String getBaoxian() {
		return baoxian;
	}

	public void setBaoxian(String baoxian) {
		this.baoxian = baoxian;
	}

	public List<PlanePeopleBean> getPeoplelist() {
		return peoplelist;
	}

	public void setPeoplelist(List<PlanePeopleBean> peoplelist) {
		this.peoplelist = peoplelist;
	}

	public List<PlaneOrderBackBean> getPlanelist() {
		return planelist;
	}

	public void setPlanelist(List<PlaneOrderBackBean> planelist) {
		this.planelist = planelist;
	}
	
	
	
	
}
