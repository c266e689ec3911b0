/*
 * Response wrapper holding a state code, a message and a list of StoreGoodsBean product records.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

import java.io.Serializable;
import java.util.List;

public class GetProductList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int state;
	public String msg;
	public List<StoreGoodsBean> data;
}
