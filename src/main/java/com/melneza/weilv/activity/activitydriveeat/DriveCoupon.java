/*
 * Plain bean of four string fields with getters and setters and no logic; the coupon list adapter
 * reads the shop name, ticket code and time from it to fill each row.
 */
package com.melneza.weilv.activity.activitydriveeat;

public class DriveCoupon {

	private String ticket_pwd;
	private String shop_name;
	private String describe;
	private String come_time;

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}


	public String getCome_time() {
		return come_time;
	}

	public void setCome_time(String come_time) {
		this.come_time = come_time;
	}

	public String getTicket_pwd() {
		return ticket_pwd;
	}

	public void setTicket_pwd(String ticket_pwd) {
		this.ticket_pwd = ticket_pwd;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

}
