/*
 * Reads the display height in pixels from an Activity once, at construction, so getHeight does not
 * reflect a later rotation or resize.
 */
package com.caltevex.merchants.widgets.timewheel;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕信息：从 Activity 的显示参数中读取屏幕高度（像素）
 */
public class ScreenInfo {
	private final int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
	}

	/**
	 * @return 屏幕高度（像素）
	 */
	public int getHeight() {
		return height;
	}
}
