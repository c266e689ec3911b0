/*
 * Serializable merchant info nested in OrderDetail, holding the deduct amount, shop name and
 * phone.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

import java.io.Serializable;

public class Partner implements Serializable {
	private static final long serialVersionUID = 1L;

	// 优惠额度
	public String deduct;
	// 商家名
	public String partner_shop_name;
	// 商家电话
	public String main_phone;
}
