/*
 * Serializable entry of OrderDetail.timeLog, holding the order id, status, time and type as
 * strings.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

import java.io.Serializable;

// 时间轴
public class TimeY implements Serializable {
	private static final long serialVersionUID = 1L;

	public String driving_order_driving_order_id;
	public String status;
	public String time;
	public String type;
}
