/*
 * Order-detail response that extends BaseResult with a deduct flag, a status text and the
 * OrderDetail payload.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

import com.melneza.weilv.base.BaseResult;

public class OrderInfoResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	public boolean isdeduct;
	// 状态描述信息
	public String statusStr;
	public OrderDetail data;
}
