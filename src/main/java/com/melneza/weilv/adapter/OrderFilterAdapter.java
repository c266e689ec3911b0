/*
 * Starts SearchTypeAdapter with an empty list, so rows appear only after update supplies the
 * status names.
 */
package com.melneza.weilv.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 订单状态筛选的下拉列表，每行一个状态名（由update传入）。与SearchTypeAdapter相同。
 */
public class OrderFilterAdapter extends SearchTypeAdapter {

	public OrderFilterAdapter(Context context) {
		super(context, new ArrayList<String>());
	}
}
