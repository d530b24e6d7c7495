/*
 * Supplies a wheel with the consecutive integers minValue through maxValue, index 0 being
 * minValue, each optionally run through String.format; the wheel asks it for the count, each
 * item's text and the longest text's length to size itself.
 */
package com.caltevex.merchants.widgets.timewheel;

/**
 * 数字滚轮适配器：显示 minValue..maxValue 之间的整数，可按 String.format 格式（如 "%02d"）输出
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int minValue;
	private final int maxValue;
	// 格式，例如 "%02d"；为 null 时直接输出数字
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return formatValue(minValue + index);
	}

	@Override
	public int getItemsCount() {
		// An inverted range such as 5..3 gives 0 rather than a negative count, while 1..12 gives
		// 12.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public int getMaximumLength() {
		// 数字位数随绝对值增大，两端的值之一最长
		return Math.max(formatValue(minValue).length(), formatValue(maxValue).length());
	}

	private String formatValue(int value) {
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
