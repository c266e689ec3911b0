package com.baidu.location;

/**
 * Stand-in for the map SDK's location options, which no registry serves. Of what the app sets,
 * the stand-in client uses the scan span (repeat a fix every so many milliseconds while started)
 * and whether the address is wanted; the mode, coordinate type, GPS and notify settings only
 * concern a real device's positioning and change nothing here.
 */
public class LocationClientOption {

	/** 定位模式 */
	public enum LocationMode {
		/** 高精度 */
		Hight_Accuracy,
		/** 低功耗 */
		Battery_Saving,
		/** 仅设备 */
		Device_Sensors
	}

	private int scanSpan;
	private boolean needAddress;

	public void setLocationMode(LocationMode mode) {
	}

	/** 坐标类型，如 bd09ll */
	public void setCoorType(String coorType) {
	}

	/** 重复定位的间隔（毫秒）；小于1000时只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	int getScanSpan() {
		return scanSpan;
	}

	/** 定位结果是否带省、市、地址 */
	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	boolean isNeedAddress() {
		return needAddress;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean locationNotify) {
	}

	public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
	}
}
