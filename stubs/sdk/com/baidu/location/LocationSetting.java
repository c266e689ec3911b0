package com.baidu.location;

/**
 * Part of the stand-in for the map SDK's location service, which no registry serves: the place
 * this machine "is" at, read from system properties each time it is asked, with 郑州 as default.
 * <ul>
 * <li>{@code weilv.location.latitude}, {@code weilv.location.longitude}: degrees (34.7466, 113.6253)</li>
 * <li>{@code weilv.location.province}: 河南省 (when the city is set but not the province: the city)</li>
 * <li>{@code weilv.location.city}: 郑州市</li>
 * <li>{@code weilv.location.address}: province and city when unset</li>
 * </ul>
 * The search stand-ins (reverse geocoding, suggestions) take their place names from here too.
 */
public final class LocationSetting {

	public static final String LATITUDE = "weilv.location.latitude";
	public static final String LONGITUDE = "weilv.location.longitude";
	public static final String PROVINCE = "weilv.location.province";
	public static final String CITY = "weilv.location.city";
	public static final String ADDRESS = "weilv.location.address";

	private static final double DEFAULT_LATITUDE = 34.7466;
	private static final double DEFAULT_LONGITUDE = 113.6253;
	private static final String DEFAULT_PROVINCE = "河南省";
	private static final String DEFAULT_CITY = "郑州市";

	private LocationSetting() {
	}

	public static double latitude() {
		return number(LATITUDE, DEFAULT_LATITUDE);
	}

	public static double longitude() {
		return number(LONGITUDE, DEFAULT_LONGITUDE);
	}

	public static String city() {
		return text(CITY, DEFAULT_CITY);
	}

	public static String province() {
		String city = System.getProperty(CITY);
		return text(PROVINCE, isEmpty(city) ? DEFAULT_PROVINCE : city);
	}

	/** 省市名，直辖市只写一次，如“河南省郑州市”“北京市” */
	public static String region() {
		String province = province();
		String city = city();
		return province.equals(city) ? city : province + city;
	}

	public static String address() {
		return text(ADDRESS, region());
	}

	private static double number(String key, double def) {
		String value = System.getProperty(key);
		if (isEmpty(value)) {
			return def;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String text(String key, String def) {
		String value = System.getProperty(key);
		return isEmpty(value) ? def : value.trim();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
