/*
 * Callback receiving a WheelView with its previous and new values on change.
 */
package com.caltevex.merchants.widgets.timewheel;

/**
 * 滚轮数据切换的监听器
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
