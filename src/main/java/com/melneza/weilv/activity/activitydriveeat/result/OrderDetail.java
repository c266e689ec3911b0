/*
 * Serializable order record with its order fields as strings, plus a nested Partner, product
 * lines, TimeY time-log entries and an Appraise. It serves as the data payload of OrderInfoResult.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public String sn;
	public String driving_features_eat_partner_member_id;
	public String driving_features_eat_partner_id;
	public String member_id;
	public String price;
	public String order_status;
	public String create_time;
	public String cancel_time;
	public String pay_sn;
	public String pay_status;
	public String pay_type;
	public String pay_time;
	public String driving_order_id;
	public String describe;
	public String extra_common_param;
	public String contacts;
	public String phone;
	public String is_room;
	public String use_time;
	public String is_delete;

	/**
	 * Nested partner shop details. The partner carries its own deduct value, separate from the
	 * order's deduct field below.
	 */
	public Partner partner;
	public List<OrderProductResult> products;
	/**
	 * Each TimeY entry holds a status, a type and a time, all as strings.
	 */
	public List<TimeY> timeLog;

	// 优惠额度
	public String deduct;

	// 评价
	public Appraise appraise;

	public String come_time;
	// 退款时间
	public String refund_time;
	public String receive_time;

	// 备注
	public String mark;
	// 数量
	public String nums;

}
