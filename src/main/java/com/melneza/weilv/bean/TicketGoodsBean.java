/*
 * Holds one ticket option of a product as a serializable value object. It is built either by a
 * 17-argument constructor that carries the option's text fields or by a two-argument one that
 * carries only the advance time and a calendar bean. Every other member is a plain getter or
 * setter with no checks or conversion, so stored strings, prices included, come back unchanged.
 * Fields a constructor does not assign keep Java defaults: null for objects and the Boolean, and 0
 * for the int category id.
 */
package com.melneza.weilv.bean;

import com.roomorama.caldroid.CaldroidBean;

import java.io.Serializable;

public class TicketGoodsBean implements Serializable {
	private String standard_name; // 门票标准
	/**
	 * Java serialization of this bean writes this object too, so serializing succeeds only if the
	 * CaldroidBean placed here is itself serializable; only the two-argument constructor or
	 * setTicketcaldroid assigns it.
	 */
	private CaldroidBean ticketcaldroid;
	private String ahead_hour; // 提前时间
	
	/**
	 * Boxed Boolean, so it starts as null rather than false; unboxing getSelected() into a boolean
	 * throws NullPointerException until setSelected has been called.
	 */
	private Boolean selected;
	private String product_id;
	/**
	 * Primitive int, so it reads 0 when never set, and no constructor assigns it.
	 */
	private int product_cat_id;
	private String goods_id;
	private String goods_name; // 票名称
	private String goods_sort; // 票分类
	private String ticket_type; // 票类型
	private String adult_ticket; // 成人票
	private String child_ticket; // 儿童票
	private String goods_type;
	private String good_info; // 折扣描述
	/**
	 * Prices are kept as text exactly as given; nothing here checks their format, and callers have
	 * to parse them before comparing or adding.
	 */
	private String sell_price; // 销售价格
	private String market_price; // 门市价格
	private String importentPoint; // 重要提示
	
	private String ways; // 预订方式
	private String effectiveDesc; // 有效期
	private String getTicketTime; // 领取时间
	private String getTicketPlace; // 领取地点
	private String ticket_comission; // 佣金

	public TicketGoodsBean() {
		super();
	}

	/**
	 * Parameter order differs from field order: market_price comes before sell_price, so two
	 * swapped string arguments at a call site compile without complaint and exchange the prices.
	 * This constructor leaves ticketcaldroid, selected, product_id, product_cat_id and good_info
	 * unset.
	 */
	public TicketGoodsBean(String standard_name, String goods_id, String goods_name, String goods_sort,
			String ticket_type, String adult_ticket, String child_ticket, String goods_type, String market_price,
			String sell_price, String importentPoint, String ways, String effectiveDesc, String getTicketTime,
			String getTicketPlace, String ahead_hour, String ticket_comission) {
		super();
		this.standard_name = standard_name;
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_sort = goods_sort;
		this.ticket_type = ticket_type;
		this.adult_ticket = adult_ticket;
		this.child_ticket = child_ticket;
		this.goods_type = goods_type;
		this.market_price = market_price;
		this.sell_price = sell_price;
		this.importentPoint = importentPoint;
		this.ways = ways;
		this.effectiveDesc = effectiveDesc;
		this.getTicketTime = getTicketTime;
		this.getTicketPlace = getTicketPlace;
		this.ahead_hour = ahead_hour;
		this.ticket_comission = ticket_comission;
	}

	/**
	 * Builds a minimal bean with only the advance time and the calendar data; every other object
	 * field stays null and product_cat_id stays 0.
	 */
	public TicketGoodsBean(String ahead_hour, CaldroidBean ticketcaldroid) {
		super();
		this.ahead_hour = ahead_hour;
		this.ticketcaldroid = ticketcaldroid;
	}

	public String getStandard_name() {
		return standard_name;
	}

	public void setStandard_name(String standard_name) {
		this.standard_name = standard_name;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public int getProduct_cat_id() {
		return product_cat_id;
	}

	public void setProduct_cat_id(int product_cat_id) {
		this.product_cat_id = product_cat_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_sort() {
		return goods_sort;
	}

	public void setGoods_sort(String goods_sort) {
		this.goods_sort = goods_sort;
	}

	public String getTicket_type() {
		return ticket_type;
	}

	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}

	public String getAdult_ticket() {
		return adult_ticket;
	}

	public void setAdult_ticket(String adult_ticket) {
		this.adult_ticket = adult_ticket;
	}

	public String getChild_ticket() {
		return child_ticket;
	}

	public void setChild_ticket(String child_ticket) {
		this.child_ticket = child_ticket;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public String getGood_info() {
		return good_info;
	}

	public void setGood_info(String good_info) {
		this.good_info = good_info;
	}

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getImportentPoint() {
		return importentPoint;
	}

	public void setImportentPoint(String importentPoint) {
		this.importentPoint = importentPoint;
	}

	public String getWays() {
		return ways;
	}

	public void setWays(String ways) {
		this.ways = ways;
	}

	public String getEffectiveDesc() {
		return effectiveDesc;
	}

	public void setEffectiveDesc(String effectiveDesc) {
		this.effectiveDesc = effectiveDesc;
	}

	public String getGetTicketTime() {
		return getTicketTime;
	}

	public void setGetTicketTime(String getTicketTime) {
		this.getTicketTime = getTicketTime;
	}

	public String getGetTicketPlace() {
		return getTicketPlace;
	}

	public void setGetTicketPlace(String getTicketPlace) {
		this.getTicketPlace = getTicketPlace;
	}

	/**
	 * Returns the boxed value as stored, so the result is null for any bean on which setSelected
	 * was never called.
	 */
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public String getAhead_hour() {
		return ahead_hour;
	}

	public void setAhead_hour(String ahead_hour) {
		this.ahead_hour = ahead_hour;
	}

	public CaldroidBean getTicketcaldroid() {
		return ticketcaldroid;
	}

	public void setTicketcaldroid(CaldroidBean ticketcaldroid) {
		this.ticketcaldroid = ticketcaldroid;
	}

	public String getTicket_comission() {
		return ticket_comission;
	}

	public void setTicket_comission(String ticket_comission) {
		this.ticket_comission = ticket_comission;
	}
	
}
