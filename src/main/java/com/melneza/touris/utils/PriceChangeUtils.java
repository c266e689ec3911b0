/*
 * Drops a zero fractional part from a decimal price string, so "12.00" becomes "12" while "12.50"
 * and "12" come back unchanged.
 */
package com.melneza.touris.utils;

public class PriceChangeUtils {
	public static String cutLastTwoNum(String price){
		if (price.contains(".")) {
			String[] pricePart = price.split("\\.");
			if (pricePart != null && pricePart.length > 1) {
				Integer integers = Integer.parseInt(pricePart[0]);
				Integer decimal = Integer.parseInt(pricePart[1]);
				if (decimal.intValue() <= 0) {
					price = String.valueOf(integers);
				}
			}			
		}
		return price;
	}
}
