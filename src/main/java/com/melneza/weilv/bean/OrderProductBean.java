/*
 * Collects everything about one order after checkout or in order detail: the common order fields
 * as strings, product-specific counts, prices and flags, and lists of people and flights. The
 * 28-argument constructor sets only the common strings, from state through f_city_name. Every
 * other field keeps its default (0 for ints, null for strings and lists) until its setter runs.
 * Which product-specific fields are meaningful depends on the product category. Serializing an
 * instance needs the list element types to be serializable as well.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下单后或订单详情里的订单信息：各类产品共有的字段，加上各类产品自己的字段
 * （人数、价格、出行时间、申请人、航班、自驾吃的到店信息等）。
 */
public class OrderProductBean implements Serializable {

	/**
	 * Fixed serialization ID, so serialized orders still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Together with msg, this keeps a status and message pair on the order object itself, so one
	 * instance carries both the outcome text and the order data.
	 */
	private String state; // 状态
	private String msg; // 提示信息
	private String order_id; // 订单ID
	private String order_sn; // 订单编号
	/**
	 * This is the string form of the category; product_cat_id holds the int form. Nothing in this
	 * class keeps the two in step, so whoever sets one must also set the other.
	 */
	private String product_category; // 产品分类
	private String contacts; // 联系人
	private String phone; // 联系电话
	private String product_id; // 产品ID
	private String order_status; // 订单状态
	private String create_time; // 下单时间
	private String pay_time; // 支付时间
	private String member_id; // 会员ID
	private String admin_id; // 供应商ID
	private String remark; // 备注
	private String is_comment; // 是否已评价
	private String is_delete; // 是否删除
	private String pay_type; // 支付方式
	private String pay_sn; // 支付流水号
	private String order_source; // 订单来源
	private String coupon; // 优惠券
	private String credits; // 积分
	private String is_ticket; // 是否要发票
	private String email; // 邮箱
	private String admin_type; // 供应商类型
	/**
	 * Amount kept as text, so it must be parsed before any arithmetic.
	 */
	private String order_price; // 订单金额
	private String product_name; // 产品名称
	private String pay_status; // 支付状态
	private String f_city_name; // 出发城市
	/**
	 * Not set by the constructor. It stays 0 until setProduct_cat_id is called, so a 0 here can
	 * mean either category 0 or a value not yet derived.
	 */
	private int product_cat_id; // 产品分类号，由 product_category 得出
	/**
	 * nums and num are separate int counts, and both default to 0. Which one a screen reads
	 * depends on the product.
	 */
	private int nums; // 人数/份数
	private int num; // 数量
	/**
	 * For study tours this counts leaders and childnums counts campers; pair each count with the
	 * price of the same role. For example, if a total is computed as counts times prices, 2 at 100
	 * plus 1 at 60 gives 260.
	 */
	private int adulenums; // 成人数（游学为领队数）
	private int childnums; // 儿童数（游学为营员数）
	/**
	 * Prices are strings while the counts are ints, so the prices must be parsed before they can
	 * be multiplied by the counts.
	 */
	private String adule_price; // 成人价（游学为领队价）
	private String child_price; // 儿童价（游学为营员价）
	private String visa_price; // 签证价格
	private String sellPrice; // 门票售价
	/**
	 * Int code that is 0 when unset. Its meaning is defined outside this class.
	 */
	private int pay_way; // 付款方式
	private String tour_time; // 出行时间
	/**
	 * Deadline kept as text, so comparing it with the current time requires parsing first.
	 */
	private String wait_payment_time; // 待支付期限
	/**
	 * Deposit status, deposit time and deposit amount describe the first payment; new_order_sn
	 * names the order that carries the balance.
	 */
	private int earnest_status; // 定金状态
	private String earnest_pay_time; // 定金支付时间
	private String earnest; // 定金
	/**
	 * confirm and again_confirm are independent int flags, and both are 0 until set.
	 */
	private int confirm; // 确认
	private int again_confirm; // 再次确认
	/**
	 * This field and yoosure_earnest are separate from pay_way and earnest. Setting one pair never
	 * changes the other pair.
	 */
	private int yoosure_pay_type; // 游学付款方式
	private String yoosure_earnest; // 游学定金
	private String new_order_sn; // 尾款订单编号
	/**
	 * The setter stores the caller's list itself, so changes made through the getter's result
	 * affect this order. The field is null until set.
	 */
	private List<ProposerBean> ppblist; // 申请人/出行人/乘机人
	/**
	 * Stored by reference like ppblist, and null until set.
	 */
	private List<PlaneOrderBackBean> planelist; // 航班
	/**
	 * Number of insurance copies; 0 when unset.
	 */
	private int baoxiannum; // 保险份数
	/**
	 * The fields from storeName through eat_num serve the self-drive dining orders. come_time and
	 * eat_num are strings, and is_room is an int flag.
	 */
	private String storeName; // 自驾吃店名
	/**
	 * Kept exactly as given, as a string.
	 */
	private String extra_common_param; // 回传参数
	private String come_time; // 到店时间
	private int is_room; // 是否包间
	/**
	 * A note field separate from remark. The two are set independently.
	 */
	private String mark; // 备注
	private String eat_num; // 就餐人数
	/**
	 * Order type as a string. It is a separate field from both product_category and
	 * product_cat_id.
	 */
	private String model_id; // 订单类型

	public OrderProductBean() {
	}

	/**
	 * Takes the common fields in declaration order. Every argument is a positional String, so
	 * swapping two of them still compiles without any warning.
	 */
	public OrderProductBean(String state, String msg, String order_id, String order_sn,
			String product_category, String contacts, String phone, String product_id,
			String order_status, String create_time, String pay_time, String member_id,
			String admin_id, String remark, String is_comment, String is_delete, String pay_type,
			String pay_sn, String order_source, String coupon, String credits, String is_ticket,
			String email, String admin_type, String order_price, String product_name,
			String pay_status, String f_city_name) {
		this.state = state;
		this.msg = msg;
		this.order_id = order_id;
		this.order_sn = order_sn;
		this.product_category = product_category;
		this.contacts = contacts;
		this.phone = phone;
		this.product_id = product_id;
		this.order_status = order_status;
		this.create_time = create_time;
		this.pay_time = pay_time;
		this.member_id = member_id;
		this.admin_id = admin_id;
		this.remark = remark;
		this.is_comment = is_comment;
		this.is_delete = is_delete;
		this.pay_type = pay_type;
		this.pay_sn = pay_sn;
		this.order_source = order_source;
		this.coupon = coupon;
		this.credits = credits;
		this.is_ticket = is_ticket;
		this.email = email;
		this.admin_type = admin_type;
		this.order_price = order_price;
		this.product_name = product_name;
		this.pay_status = pay_status;
		this.f_city_name = f_city_name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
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

	public String getProduct_category() {
		return product_category;
	}

	public void setProduct_category(String product_category) {
		this.product_category = product_category;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getAdmin_id() {
		return admin_id;
	}

	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIs_comment() {
		return is_comment;
	}

	public void setIs_comment(String is_comment) {
		this.is_comment = is_comment;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPay_sn() {
		return pay_sn;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public String getOrder_source() {
		return order_source;
	}

	public void setOrder_source(String order_source) {
		this.order_source = order_source;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getIs_ticket() {
		return is_ticket;
	}

	public void setIs_ticket(String is_ticket) {
		this.is_ticket = is_ticket;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAdmin_type() {
		return admin_type;
	}

	public void setAdmin_type(String admin_type) {
		this.admin_type = admin_type;
	}

	public String getOrder_price() {
		return order_price;
	}

	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getF_city_name() {
		return f_city_name;
	}

	public void setF_city_name(String f_city_name) {
		this.f_city_name = f_city_name;
	}

	public int getProduct_cat_id() {
		return product_cat_id;
	}

	public void setProduct_cat_id(int product_cat_id) {
		this.product_cat_id = product_cat_id;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getAdulenums() {
		return adulenums;
	}

	public void setAdulenums(int adulenums) {
		this.adulenums = adulenums;
	}

	public int getChildnums() {
		return childnums;
	}

	public void setChildnums(int childnums) {
		this.childnums = childnums;
	}

	public String getAdule_price() {
		return adule_price;
	}

	public void setAdule_price(String adule_price) {
		this.adule_price = adule_price;
	}

	public String getChild_price() {
		return child_price;
	}

	public void setChild_price(String child_price) {
		this.child_price = child_price;
	}

	public String getVisa_price() {
		return visa_price;
	}

	public void setVisa_price(String visa_price) {
		this.visa_price = visa_price;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public int getPay_way() {
		return pay_way;
	}

	public void setPay_way(int pay_way) {
		this.pay_way = pay_way;
	}

	public String getTour_time() {
		return tour_time;
	}

	public void setTour_time(String tour_time) {
		this.tour_time = tour_time;
	}

	public String getWait_payment_time() {
		return wait_payment_time;
	}

	public void setWait_payment_time(String wait_payment_time) {
		this.wait_payment_time = wait_payment_time;
	}

	public int getEarnest_status() {
		return earnest_status;
	}

	public void setEarnest_status(int earnest_status) {
		this.earnest_status = earnest_status;
	}

	public String getEarnest_pay_time() {
		return earnest_pay_time;
	}

	public void setEarnest_pay_time(String earnest_pay_time) {
		this.earnest_pay_time = earnest_pay_time;
	}

	public String getEarnest() {
		return earnest;
	}

	public void setEarnest(String earnest) {
		this.earnest = earnest;
	}

	public int getConfirm() {
		return confirm;
	}

	public void setConfirm(int confirm) {
		this.confirm = confirm;
	}

	public int getAgain_confirm() {
		return again_confirm;
	}

	public void setAgain_confirm(int again_confirm) {
		this.again_confirm = again_confirm;
	}

	public int getYoosure_pay_type() {
		return yoosure_pay_type;
	}

	public void setYoosure_pay_type(int yoosure_pay_type) {
		this.yoosure_pay_type = yoosure_pay_type;
	}

	public String getYoosure_earnest() {
		return yoosure_earnest;
	}

	public void setYoosure_earnest(String yoosure_earnest) {
		this.yoosure_earnest = yoosure_earnest;
	}

	public String getNew_order_sn() {
		return new_order_sn;
	}

	public void setNew_order_sn(String new_order_sn) {
		this.new_order_sn = new_order_sn;
	}

	public List<ProposerBean> getPpblist() {
		return ppblist;
	}

	public void setPpblist(List<ProposerBean> ppblist) {
		this.ppblist = ppblist;
	}

	public List<PlaneOrderBackBean> getPlanelist() {
		return planelist;
	}

	public void setPlanelist(List<PlaneOrderBackBean> planelist) {
		this.planelist = planelist;
	}

	public int getBaoxiannum() {
		return baoxiannum;
	}

	public void setBaoxiannum(int baoxiannum) {
		this.baoxiannum = baoxiannum;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getExtra_common_param() {
		return extra_common_param;
	}

	public void setExtra_common_param(String extra_common_param) {
		this.extra_common_param = extra_common_param;
	}

	public String getCome_time() {
		return come_time;
	}

	public void setCome_time(String come_time) {
		this.come_time = come_time;
	}

	public int getIs_room() {
		return is_room;
	}

	public void setIs_room(int is_room) {
		this.is_room = is_room;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getEat_num() {
		return eat_num;
	}

	public void setEat_num(String eat_num) {
		this.eat_num = eat_num;
	}

	public String getModel_id() {
		return model_id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}
}
