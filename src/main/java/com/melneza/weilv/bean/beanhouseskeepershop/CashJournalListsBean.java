/*
 * Represents one row of a housekeeper's cash journal together with the order it belongs to, every
 * value kept as a string and filled through setters. Journal fields (account, category, available
 * and pending amounts, income/expense flag, times) sit beside order and product fields (id,
 * number, source, category, name, picture), so one object carries everything a list row needs.
 * Nothing is parsed or checked here, so numbers and times stay text until a caller converts them.
 */
package com.melneza.weilv.bean.beanhouseskeepershop;

/**
 * 管家账户流水中的一条，及它所属订单的信息。create_time_day 为流水日期中的“日”。
 */
public class CashJournalListsBean {

	private String id; // 流水ID
	private String cash_account_id; // 账户ID
	private String associate_id; // 关联ID
	private String category; // 类别
	/**
	 * Amounts are text, so any sum or comparison needs parsing first, and the caller must handle a
	 * null or non-numeric value.
	 */
	private String active; // 可提现金额
	private String inactive; // 未到账金额
	/**
	 * Only stored; the meaning of each flag value is decided by whoever fills and reads the bean.
	 */
	private String flag; // 收支标记
	private String detail; // 说明
	private String thumb; // 产品图片
	/**
	 * Kept as a string of seconds with no conversion; java.util.Date and other millisecond APIs
	 * need it parsed and multiplied by 1000.
	 */
	private String create_time; // 创建时间（秒）
	/**
	 * Set independently of create_time, so nothing here keeps the two consistent; whoever fills
	 * the bean must derive both from the same timestamp.
	 */
	private String create_time_day; // 日
	private String activate_time; // 到账时间
	private String order_id; // 订单ID
	private String order_sn; // 订单编号
	private String order_source; // 订单来源
	private String product_category; // 产品分类
	private String product_id; // 产品ID
	private String product_name; // 产品名称

	/**
	 * Leaves every field null until its setter runs, so a reader must expect null for any value
	 * the source did not supply.
	 */
	public CashJournalListsBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCash_account_id() {
		return cash_account_id;
	}

	public void setCash_account_id(String cash_account_id) {
		this.cash_account_id = cash_account_id;
	}

	public String getAssociate_id() {
		return associate_id;
	}

	public void setAssociate_id(String associate_id) {
		this.associate_id = associate_id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getInactive() {
		return inactive;
	}

	public void setInactive(String inactive) {
		this.inactive = inactive;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time_day() {
		return create_time_day;
	}

	public void setCreate_time_day(String create_time_day) {
		this.create_time_day = create_time_day;
	}

	public String getActivate_time() {
		return activate_time;
	}

	public void setActivate_time(String activate_time) {
		this.activate_time = activate_time;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_source() {
		return order_source;
	}

	public void setOrder_source(String order_source) {
		this.order_source = order_source;
	}

	public String getProduct_category() {
		return product_category;
	}

	public void setProduct_category(String product_category) {
		this.product_category = product_category;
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
}
