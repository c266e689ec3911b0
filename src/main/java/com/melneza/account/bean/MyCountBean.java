/*
 * Plain holder of account totals, with public fields and no behaviour.
 */
package com.melneza.account.bean;

public class MyCountBean {
	/** 总共打赏金额 */
	public String total;
	/** 正在打赏游记 */
	public String active;
	/** 已结束打赏 */
	public String inactive;
	public int top_times;
	public double top_total;
}
