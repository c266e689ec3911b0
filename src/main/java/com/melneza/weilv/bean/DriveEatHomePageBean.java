/*
 * Describes one shop on a dining list. It holds shop details, location, sales, its offline deals
 * and the list row's expand state. Most values arrive as strings and must be parsed before use. It
 * is Serializable, so a whole shop, including its deal list, can be passed to another screen.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自驾吃首页的一家商家。distance 以米计；view 记录列表中优惠是否展开。
 */
public class DriveEatHomePageBean implements Serializable {

	/**
	 * A fixed version id keeps serialized shops compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 商家ID
	private String member_id; // 商家会员ID
	private String partner_shop_name; // 店名
	/**
	 * Longitude and latitude are text, so parse them, for example with Double.parseDouble, before
	 * any map or distance math.
	 */
	private String longitude; // 经度
	private String latitude; // 纬度
	private String shop_dir; // 地址
	private String main_phone; // 电话
	private String wx_sn; // 微信号
	private String friendly_msg; // 温馨提示
	private String logo; // 店标
	private String open_hours; // 营业时间
	/**
	 * Only "0" has a stated meaning here (refund supported); other values are not defined in this
	 * class.
	 */
	private String deduct; // 退款 0：支持
	/**
	 * The private room flag is kept as a raw string and is not interpreted in this class.
	 */
	private String rooms; // 包间
	/**
	 * "0" means no booking is needed; other values mean a booking is required or are not defined
	 * here.
	 */
	private String appointment; // 预约 0：免预约
	/**
	 * The status code is stored as received and is not interpreted in this class.
	 */
	private String status; // 状态
	private String country; // 国家
	private String province; // 省
	private String city; // 市
	private String contact_phone; // 联系电话
	/**
	 * Monthly sales are text and must be parsed before any sorting by sales.
	 */
	private String mon_sales; // 月售
	/**
	 * Distance is in metres as a double. For example, 1500.0 displays as 1.5 km after dividing by
	 * 1000.
	 */
	private double distance; // 距离（米）
	/**
	 * The approval rate is an int and defaults to 0 when not set.
	 */
	private int appraise; // 好评率
	/**
	 * Stores the list as passed, and it may be null. Serializing this object succeeds only if
	 * OfflineInfoBean is itself Serializable.
	 */
	private ArrayList<OfflineInfoBean> offline_info; // 线下优惠
	/**
	 * Starts false, so every shop row begins with its deals collapsed until a caller flips it.
	 */
	private boolean view; // 优惠是否展开

	public DriveEatHomePageBean() {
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

	public String getPartner_shop_name() {
		return partner_shop_name;
	}

	public void setPartner_shop_name(String partner_shop_name) {
		this.partner_shop_name = partner_shop_name;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getShop_dir() {
		return shop_dir;
	}

	public void setShop_dir(String shop_dir) {
		this.shop_dir = shop_dir;
	}

	public String getMain_phone() {
		return main_phone;
	}

	public void setMain_phone(String main_phone) {
		this.main_phone = main_phone;
	}

	public String getWx_sn() {
		return wx_sn;
	}

	public void setWx_sn(String wx_sn) {
		this.wx_sn = wx_sn;
	}

	public String getFriendly_msg() {
		return friendly_msg;
	}

	public void setFriendly_msg(String friendly_msg) {
		this.friendly_msg = friendly_msg;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getOpen_hours() {
		return open_hours;
	}

	public void setOpen_hours(String open_hours) {
		this.open_hours = open_hours;
	}

	public String getDeduct() {
		return deduct;
	}

	public void setDeduct(String deduct) {
		this.deduct = deduct;
	}

	public String getRooms() {
		return rooms;
	}

	public void setRooms(String rooms) {
		this.rooms = rooms;
	}

	public String getAppointment() {
		return appointment;
	}

	public void setAppointment(String appointment) {
		this.appointment = appointment;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getMon_sales() {
		return mon_sales;
	}

	public void setMon_sales(String mon_sales) {
		this.mon_sales = mon_sales;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getAppraise() {
		return appraise;
	}

	public void setAppraise(int appraise) {
		this.appraise = appraise;
	}

	public ArrayList<OfflineInfoBean> getOffline_info() {
		return offline_info;
	}

	public void setOffline_info(ArrayList<OfflineInfoBean> offline_info) {
		this.offline_info = offline_info;
	}

	public boolean isView() {
		return view;
	}

	public void setView(boolean view) {
		this.view = view;
	}
}
