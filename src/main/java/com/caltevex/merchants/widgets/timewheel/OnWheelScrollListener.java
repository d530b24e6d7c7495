package com.caltevex.merchants.widgets.timewheel;

/**
 * 滚轮滚动的监听器
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始时调用
	 * 
	 * @param wheel
	 *            滚轮视图
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动完成后调用
	 * 
	 * @param wheel
	 *            滚轮视图
	 */
	void onScrollingFinished(WheelView wheel);
}
