/*
 * Drives the year, month and day WheelViews found in the given view. initDateTimePicker fills
 * their adapters and selections, and a shared listener on year and month recomputes the day range.
 * getTime reads the three selections back as a date. Set screenheight before initDateTimePicker
 * for it to affect the text size.
 */
package com.caltevex.merchants.widgets.timewheel;

import android.util.TypedValue;
import android.view.View;

import com.caltevex.merchants.R;

import java.util.Locale;

/**
 * 年月日选择器：管理 dialog_timepicker 中的年、月、日三个滚轮，并输出 yyyy-MM-dd
 */
public class WheelMain {
	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;
	/** 最小文字大小（sp） */
	private static final int MIN_TEXT_SIZE_SP = 14;

	private final View view;
	private final WheelView wv_year;
	private final WheelView wv_month;
	private final WheelView wv_day;
	/** 屏幕高度（像素），用于计算滚轮文字大小 */
	public int screenheight;
	private int startYear = START_YEAR;

	private final OnWheelChangedListener dateListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateDays();
		}
	};

	public WheelMain(View view) {
		this.view = view;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
	}

	/**
	 * 初始化日期
	 *
	 * @param year  年
	 * @param month 月，从 0 开始（Calendar.MONTH）
	 * @param day   日，从 1 开始
	 */
	public void initDateTimePicker(int year, int month, int day) {
		// Both ends widen to include the given year, so year - startYear below is never negative;
		// 1985 gives the range 1985..2100 at index 0.
		startYear = Math.min(START_YEAR, year);
		int endYear = Math.max(END_YEAR, year);
		month = Math.max(0, Math.min(11, month));

		// 文字大小按屏幕高度计算，不小于 MIN_TEXT_SIZE_SP
		int minTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				view.getResources().getDisplayMetrics()));
		// The division is integer and comes first, so a height of 1920 gives 19 * 3 = 57 px; an
		// unset height of 0 falls back to the 14 sp minimum.
		int textSize = Math.max(screenheight / 100 * 3, minTextSize);

		// 年
		wv_year.setAdapter(new NumericWheelAdapter(startYear, endYear));
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - startYear);
		// 月
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);
		// 日
		wv_day.setLabel("日");
		// The day count needs the 1-based month, so month index 1 in 2024 gives 29 days;
		// setCurrentItem then clamps an out-of-range day to the last one.
		wv_day.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(year, month + 1), "%02d"));
		wv_day.setCurrentItem(day - 1);

		for (WheelView wheel : new WheelView[]{wv_year, wv_month, wv_day}) {
			wheel.setTextSize(textSize);
			wheel.setVisibleItems(5);
		}

		// 年或月改变时，更新日的范围
		wv_year.addChangingListener(dateListener);
		wv_month.addChangingListener(dateListener);
	}

	private void updateDays() {
		int days = getDaysOfMonth(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem() + 1);
		WheelAdapter adapter = wv_day.getAdapter();
		// Only a changed day count replaces the adapter: going from January 31 (index 30) to
		// February 2023 gives 28, and setAdapter moves the day to index 27.
		if (adapter == null || adapter.getItemsCount() != days) {
			// setAdapter 会把超出范围的日限制为该月最后一天
			wv_day.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
		}
	}

	/**
	 * @param month 月，从 1 开始
	 * @return 该月的天数
	 */
	private static int getDaysOfMonth(int year, int month) {
		switch (month) {
			case 2:
				boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
				return leap ? 29 : 28;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			default:
				return 31;
		}
	}

	/**
	 * @return 当前选择的日期，格式 yyyy-MM-dd
	 */
	public String getTime() {
		// Locale.US keeps the digits ASCII; from startYear 1990, indices 34, 1 and 27 give
		// "2024-02-28".
		return String.format(Locale.US, "%d-%02d-%02d", startYear + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}
}
