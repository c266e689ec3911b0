/*
 * Holds one scenic-area ticket product: place data, prices and commission as Strings, plus lists
 * of policy entries, scenic spots and ticket goods. Three constructors each fill a different set
 * of fields. The no-arg one fills none, one sets name, price, time, image and commission, and
 * another sets ID, name, theme, level, start price, province and city. Any field a constructor
 * skips stays null until its setter runs, and getters return exactly what was stored.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Any change to
 * fields or methods makes earlier serialized forms unreadable.
 */
public class TicketBean implements Serializable {
	private String product_id; //门票ID
	private String name; //景区名称
	private String admin_id;//用户ID
	/**
	 * The three List fields keep whatever reference the setter receives. The caller and this bean
	 * then share one list, and later edits on either side are visible to both.
	 */
	private List<KeyValueBean> policy;
	private String  product_reminder; //订购提示
	private String theme; //景区主题
	private String place_level; //景区等级
	private String start_price; //起始价格
	private String place_province; //所属省份ID
	private String place_city; //所属城市ID
	private String scenic_addr; //景区地址
	private String price; //价格
	private String time; //提前时间
	private String image;
	private String gj_commission;  //佣金
	private List<ScenicSpotBean> scenicspot; //景点列表
	private List<TicketGoodsBean> ticketgoods; //门票商品
	public TicketBean(){}
	/**
	 * Sets only these five fields. product_id, admin_id, the place fields, the reminder and all
	 * three lists stay null.
	 */
	public TicketBean(String name, String price, String time, String image,
			String gj_commission) {
		this.name = name;
		this.price = price;
		this.time = time;
		this.image = image;
		this.gj_commission = gj_commission;
	}
	
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAdmin_id() {
		return admin_id;
	}
	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getPlace_level() {
		return place_level;
	}
	public void setPlace_level(String place_level) {
		this.place_level = place_level;
	}
	public String getStart_price() {
		return start_price;
	}
	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getGj_commission() {
		return gj_commission;
	}
	public void setGj_commission(String gj_commission) {
		this.gj_commission = gj_commission;
	}
	public String getPlace_province() {
		return place_province;
	}
	public void setPlace_province(String place_province) {
		this.place_province = place_province;
	}
	public String getPlace_city() {
		return place_city;
	}
	public void setPlace_city(String place_city) {
		this.place_city = place_city;
	}
	
	/**
	 * Sets only these seven fields. admin_id, price, time, image, gj_commission, scenic_addr,
	 * product_reminder and all lists stay null. Every argument is a String, so passing them in the
	 * wrong order compiles without warning.
	 */
	public TicketBean(String product_id, String name, String theme,
			String place_level, String start_price, String place_province,
			String place_city) {
		super();
		this.product_id = product_id;
		this.name = name;
		this.theme = theme;
		this.place_level = place_level;
		this.start_price = start_price;
		this.place_province = place_province;
		this.place_city = place_city;
	}
	public String getScenic_addr() {
		return scenic_addr;
	}
	public void setScenic_addr(String scenic_addr) {
		this.scenic_addr = scenic_addr;
	}
	public List<KeyValueBean> getPolicy() {
		return policy;
	}
	public void setPolicy(List<KeyValueBean> policy) {
		this.policy = policy;
	}
	public String getProduct_reminder() {
		return product_reminder;
	}
	public void setProduct_reminder(String product_reminder) {
		this.product_reminder = product_reminder;
	}
	public List<ScenicSpotBean> getScenicspot() {
		return scenicspot;
	}
	public void setScenicspot(List<ScenicSpotBean> scenicspot) {
		this.scenicspot = scenicspot;
	}
	public List<TicketGoodsBean> getTicketgoods() {
		return ticketgoods;
	}
	public void setTicketgoods(List<TicketGoodsBean> ticketgoods) {
		this.ticketgoods = ticketgoods;
	}
}
