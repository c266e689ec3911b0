/*
 * Serializable pair of a Date and a description for one order-status event.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

import java.io.Serializable;
import java.util.Date;

public class OrderState implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 订单状态发生时间
	 */
	public Date time;
	/**
	 * 订单状态描述信息
	 */
	public String describe;
	
}
