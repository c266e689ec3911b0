package com.baidu.location;

/**
 * Stand-in for the map SDK's location fix, which no registry serves: one position with its place
 * names, as LocationClient hands it to its listeners.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String province;
	private final String city;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String province, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 省份，如“河南省”；未要求地址信息时为 null */
	public String getProvince() {
		return province;
	}

	/** 城市，如“郑州市”；未要求地址信息时为 null */
	public String getCity() {
		return city;
	}

	/** 详细地址；未要求地址信息时为 null */
	public String getAddrStr() {
		return addrStr;
	}
}
