/*
 * Maps wheel positions to consecutive integers. Position i is minValue + i, shown with the
 * optional format string or in plain decimal. It also reports the item count and the widest label,
 * which WheelView uses to size itself.
 */
package com.melneza.weilv.widget.wheelView;

/**
 * 数字滚轮的数据：从 minValue 到 maxValue（含）的整数，按 format 格式化（如 "%02d"）。
 */
public class NumericWheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/**
	 * 第 index 项的文字；超出范围时为 null
	 */
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	public int getItemsCount() {
		// The range is inclusive, so 1..12 gives 12. When maxValue is below minValue this is zero
		// or negative, and getItem then returns null for every index.
		return maxValue - minValue + 1;
	}

	/**
	 * 最长一项的字符数，用来测量滚轮宽度
	 */
	public int getMaximumLength() {
		// Example: the range -5..12 gives max 12, which is 2 digits, plus 1 for the minus sign, so
		// 3. With "%02d" the formatted 12 is also 2 long, so 3 stays.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		if (format != null) {
			maxLen = Math.max(maxLen, String.format(format, max).length());
		}
		return maxLen;
	}
}
