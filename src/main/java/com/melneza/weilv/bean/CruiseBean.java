/*
 * Serializable, cloneable record for a cruise product: identity, seller, prices and commissions,
 * line, company, ship and port, dates, duration, texts, and lists of album images, rooms, scenes
 * and schedule entries. Values are held as Strings and lists, set through one of three
 * constructors or through setters, and returned as stored. There are two exceptions: category_id
 * starts as "-5", and getSetoff_date returns "0" in place of a departure date that
 * GeneralUtil.strNotNull rejects. clone() makes a field-by-field copy, so a copy shares its lists
 * with the original.
 */
package com.melneza.weilv.bean;

import com.melneza.weilv.util.GeneralUtil;

import java.io.Serializable;
import java.util.List;

public class CruiseBean implements Serializable,Cloneable {

	/**
	 * This explicit serial version has to stay the same for serialized instances to load after
	 * field changes.
	 */
	private static final long serialVersionUID = 2155657729277420939L;
	private String product_id;
	private String product_name;
	private String city_id;
	private String admin_id;
	private String admin_type;
	private String sell_price;
	/**
	 * New instances start with category "-5" unless a setter replaces it; no constructor sets this
	 * field.
	 */
	private String category_id = "-5";
	private String thumb;
	/**
	 * zd_commission, gj_commission and ms_commission are three separate commission texts; nothing
	 * here combines them.
	 */
	private String zd_commission;
	private String gj_commission;
	private String ms_commission;
	private String line_id;// 邮轮线路id
	private String company_id;// 邮轮公司id
	private String cruise_id;// 邮轮船id
	private String line_thumb;// 邮轮线路图片
	private String setoff_date;// 出发日期
	private String return_date;// 返回日期
	private String pass_city;// 邮轮途径城市
	private String last_days;// 航程天数
	private String book_date;// 预订有效期
	private String cost_include;// 费用包含
	private String cost_exclusive;// 费用不包含
	private String features;// 产品特点
	private String notice;// 产品注意事项
	/**
	 * min_price is text and is set by both constructors that take arguments, while sell_price is
	 * set only by its setter.
	 */
	private String min_price;
	private String port_city;//出发城市
	private String cruise_name;//邮轮名字
	private String company_name;//邮轮公司名字
	private String port_name;
	private String line_name;
	private String features_sub;
	/**
	 * These four lists have package access and no initial value, so they stay null until set and
	 * code in the same package can change them without the setters.
	 */
	List<AlbumBean> albumList;
	List<RoomBean> roomList;
	List<ScenesList> scenesList;
	List<ScheduleBean> scheduleList;
	/**
	 * The payment mode is a public int with no accessor and defaults to 0; it is the only
	 * non-String scalar field.
	 */
	public int pay_way;
	
	/**
	 * The no-argument constructor leaves every field at its default, apart from category_id and
	 * pay_way.
	 */
	public CruiseBean() {
	}
	
	/**
	 * Minimal form holding only the id, the name and the lowest price.
	 */
	public CruiseBean(String product_id, String product_name, String min_price) {
		this.product_id = product_id;
		this.product_name = product_name;
		this.min_price = min_price;
	}
	
	/**
	 * All arguments are Strings matched by position, and their order (thumb, min_price, port_city,
	 * gj_commission, admin_id) differs from the order of the fields, so take care when calling it.
	 */
	public CruiseBean(String product_id, String product_name, String thumb,
			String min_price, String port_city, String gj_commission,
			String admin_id) {
		this.product_id = product_id;
		this.product_name = product_name;
		this.thumb = thumb;
		this.min_price = min_price;
		this.port_city = port_city;
		this.gj_commission = gj_commission;
		this.admin_id = admin_id;
	}

	public String getCruise_name() {
		return cruise_name;
	}

	public void setCruise_name(String cruise_name) {
		this.cruise_name = cruise_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	/**
	 * The list getters return the stored list itself, so changes made by the caller show up in
	 * this bean.
	 */
	public List<ScenesList> getScenesList() {
		return scenesList;
	}

	public void setScenesList(List<ScenesList> scenesList) {
		this.scenesList = scenesList;
	}

	public String getPort_name() {
		return port_name;
	}

	public void setPort_name(String port_name) {
		this.port_name = port_name;
	}

	public String getLine_name() {
		return line_name;
	}

	public void setLine_name(String line_name) {
		this.line_name = line_name;
	}

	public String getFeatures_sub() {
		return features_sub;
	}

	public void setFeatures_sub(String features_sub) {
		this.features_sub = features_sub;
	}

	public List<AlbumBean> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(List<AlbumBean> albumList) {
		this.albumList = albumList;
	}

	public List<RoomBean> getRoomList() {
		return roomList;
	}

	public void setRoomList(List<RoomBean> roomList) {
		this.roomList = roomList;
	}

	public List<ScheduleBean> getScheduleList() {
		return scheduleList;
	}

	public void setScheduleList(List<ScheduleBean> scheduleList) {
		this.scheduleList = scheduleList;
	}


	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getAdmin_id() {
		return admin_id;
	}

	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	public String getAdmin_type() {
		return admin_type;
	}

	public void setAdmin_type(String admin_type) {
		this.admin_type = admin_type;
	}

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getZd_commission() {
		return zd_commission;
	}

	public void setZd_commission(String zd_commission) {
		this.zd_commission = zd_commission;
	}

	public String getGj_commission() {
		return gj_commission;
	}

	public void setGj_commission(String gj_commission) {
		this.gj_commission = gj_commission;
	}

	public String getMs_commission() {
		return ms_commission;
	}

	public void setMs_commission(String ms_commission) {
		this.ms_commission = ms_commission;
	}

	public String getLine_id() {
		return line_id;
	}

	public void setLine_id(String line_id) {
		this.line_id = line_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCruise_id() {
		return cruise_id;
	}

	public void setCruise_id(String cruise_id) {
		this.cruise_id = cruise_id;
	}

	public String getLine_thumb() {
		return line_thumb;
	}

	public void setLine_thumb(String line_thumb) {
		this.line_thumb = line_thumb;
	}

	/**
	 * A value that fails GeneralUtil.strNotNull comes back as "0", so callers that parse this date
	 * get a number rather than null.
	 */
	public String getSetoff_date() {
		return GeneralUtil.strNotNull(setoff_date) ? setoff_date : "0";
	}

	public void setSetoff_date(String setoff_date) {
		this.setoff_date = setoff_date;
	}

	/**
	 * Unlike the departure date, the return date is returned as stored, including null.
	 */
	public String getReturn_date() {
		return return_date;
	}

	public void setReturn_date(String return_date) {
		this.return_date = return_date;
	}

	public String getPass_city() {
		return pass_city;
	}

	public void setPass_city(String pass_city) {
		this.pass_city = pass_city;
	}

	public String getLast_days() {
		return last_days;
	}

	public void setLast_days(String last_days) {
		this.last_days = last_days;
	}

	public String getBook_date() {
		return book_date;
	}

	public void setBook_date(String book_date) {
		this.book_date = book_date;
	}

	public String getCost_include() {
		return cost_include;
	}

	public void setCost_include(String cost_include) {
		this.cost_include = cost_include;
	}

	public String getCost_exclusive() {
		return cost_exclusive;
	}

	public void setCost_exclusive(String cost_exclusive) {
		this.cost_exclusive = cost_exclusive;
	}

	public String getFeatures() {
		return features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getMin_price() {
		return min_price;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}

	public String getPort_city() {
		return port_city;
	}

	public void setPort_city(String port_city) {
		this.port_city = port_city;
	}

	/**
	 * Object.clone copies the fields shallowly: the copy shares the same album, room, scene and
	 * schedule lists, so changing a list through one bean affects the other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
