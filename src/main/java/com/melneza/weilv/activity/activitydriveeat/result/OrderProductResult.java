/*
 * One product line of OrderDetail.products, holding the product id, quantity, price and
 * description as strings.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

import java.io.Serializable;

public class OrderProductResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public String driving_shop_product_id;
	public String nums;
	public String price;
	public String describe;
}
