/*
 * Read-only view of one rebate order for display: number, status, icon, title, amount and times.
 */
package com.melneza.weilv.bean.Interface;

public interface IfanliInfo {
	public String getOrderNum();
	public String getOrderStatus();
	public int getOrderType();
	public String getOrderTitle();
	public String getFanliCount();
	public String getPayTime();
	public String getBalanceTime();
}
