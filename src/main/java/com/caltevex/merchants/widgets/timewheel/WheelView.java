/*
 * A vertical picker view that draws the adapter's items around currentItem inside a highlighted
 * center band. A finger drag becomes a pixel offset, and currentItem moves each time that offset
 * passes half an item. On lift the leftover offset is dropped, so the selection lands on an item.
 * setAdapter and setCurrentItem clamp the index and, like drags, report every change to the
 * listeners; setTextSize and setVisibleItems fix the item height and the measured height.
 */
package com.caltevex.merchants.widgets.timewheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮视图：以当前项为中心绘制若干可见项，手指上下拖动切换项目，松手后停在最近的项目上
 */
public class WheelView extends View {
	/** 默认可见项数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 默认文字大小（sp） */
	private static final int DEF_TEXT_SIZE_SP = 16;
	/** 项目文字左右留白、文字与标签的间距，以文字大小为单位的比例 */
	private static final float PADDING_RATIO = 0.5f;

	private static final int ITEM_COLOR = 0xFF999999;
	private static final int CENTER_COLOR = 0xFF222222;
	private static final int BAND_COLOR = 0x0F000000;
	private static final int LINE_COLOR = 0xFFDDDDDD;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private String label;
	private int textSize;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();

	// 内容相对于“当前项居中”位置的偏移（像素），正值表示内容向上移动，范围约为 ±itemHeight/2
	private float scrollingOffset;
	/**
	 * Y of the previous touch event; each move scrolls by the difference and then replaces it.
	 */
	private float lastTouchY;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEF_TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics()));
		itemPaint.setColor(ITEM_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(CENTER_COLOR);
		centerPaint.setTypeface(Typeface.DEFAULT_BOLD);
		bandPaint.setColor(BAND_COLOR);
		applyTextSize();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 设置适配器；当前项超出新范围时被限制到最后一项（并通知监听器）
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		int count = getItemsCount();
		int old = currentItem;
		if (count == 0) {
			currentItem = 0;
		} else if (currentItem >= count) {
			currentItem = count - 1;
		}
		// Listeners also hear about the clamp, e.g. a day wheel on index 30 given a 28-item
		// adapter reports 30 to 27.
		if (old != currentItem) {
			notifyChangingListeners(old, currentItem);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，限制在 0..count-1 之间
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no adapter or an empty one the call is ignored, so the adapter has to be set before
		// the current item.
		if (count == 0) {
			return;
		}
		scrollingOffset = 0;
		changeCurrentItem(normalize(index, count));
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	/**
	 * 设置中心项右侧的标签，如 年/月/日
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置文字大小（像素），项目高度为文字大小的两倍
	 */
	public void setTextSize(int textSize) {
		this.textSize = Math.max(1, textSize);
		applyTextSize();
		requestLayout();
		invalidate();
	}

	/**
	 * @return 每一项的高度（像素）
	 */
	public int getItemHeight() {
		return textSize * 2;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		// Iterates a copy, so a listener may register more listeners during the callback without a
		// ConcurrentModificationException.
		for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void applyTextSize() {
		itemPaint.setTextSize(textSize);
		centerPaint.setTextSize(textSize);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private static int normalize(int index, int count) {
		return Math.max(0, Math.min(count - 1, index));
	}

	private void changeCurrentItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
	}

	// 文字区域宽度：按最长项的字符数估算
	private int getTextAreaWidth() {
		int length = adapter == null ? 0 : Math.max(0, adapter.getMaximumLength());
		// The width of the digit 0 times the longest item's character count, e.g. 4 digits for
		// "2100"; this fits digit items and only estimates other text.
		return (int) Math.ceil(length * centerPaint.measureText("0"));
	}

	private int getLabelWidth() {
		if (label == null || label.length() == 0) {
			return 0;
		}
		return (int) Math.ceil(centerPaint.measureText(label) + textSize * PADDING_RATIO);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sidePadding = (int) (textSize * PADDING_RATIO);
		int width = getTextAreaWidth() + getLabelWidth() + sidePadding * 2 + getPaddingLeft() + getPaddingRight();
		width = Math.max(width, getSuggestedMinimumWidth());
		// The height holds exactly visibleItems items: 5 items at a 30 px text size need 5 * 60 =
		// 300 px plus padding.
		int height = visibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
		height = Math.max(height, getSuggestedMinimumHeight());
		// EXACTLY 取给定值，AT_MOST 取两者较小者，UNSPECIFIED 取期望值
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();
		if (right <= left || bottom <= top) {
			return;
		}
		int itemHeight = getItemHeight();
		float centerY = (top + bottom) / 2f;

		// 中心高亮带
		float bandTop = centerY - itemHeight / 2f;
		float bandBottom = centerY + itemHeight / 2f;
		bandPaint.setColor(BAND_COLOR);
		canvas.drawRect(left, bandTop, right, bandBottom, bandPaint);
		bandPaint.setColor(LINE_COLOR);
		canvas.drawRect(left, bandTop, right, bandTop + 1, bandPaint);
		canvas.drawRect(left, bandBottom - 1, right, bandBottom, bandPaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int textWidth = getTextAreaWidth();
		int labelWidth = getLabelWidth();
		// Centers the item column and the label as one block, so with a label present the numbers
		// sit left of the view's center.
		float blockLeft = left + (right - left - textWidth - labelWidth) / 2f;
		float textX = blockLeft + textWidth / 2f;
		Paint.FontMetrics fm = centerPaint.getFontMetrics();
		// Shifts the baseline so the glyph box is centered on y instead of resting on it.
		float baselineShift = -(fm.ascent + fm.descent) / 2f;

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		// Covers one extra item above and below the visible count, so items sliding in from the
		// edges during a drag get drawn; clipRect trims them to the padding box.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight - scrollingOffset;
			Paint paint;
			if (i == 0) {
				paint = centerPaint;
				paint.setTextAlign(Paint.Align.CENTER);
			} else {
				paint = itemPaint;
				// 越远离中心越淡
				float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (visibleItems / 2f + 0.5f)));
				// The fade is normalised by the half-height of the visible items. With 5 visible
				// and no offset, the item two rows away has distance 2/3 and gets alpha 255 * (1 -
				// 0.7 * 2/3) = 136.
				paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
			}
			canvas.drawText(text, textX, y + baselineShift, paint);
		}
		canvas.restore();

		if (labelWidth > 0) {
			centerPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, blockLeft + textWidth + textSize * PADDING_RATIO, centerY + baselineShift, centerPaint);
			centerPaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				ViewParent parent = getParent();
				if (parent != null) {
					// Stops parents such as scroll views from taking the drag over, so the MOVE
					// and UP events keep arriving here.
					parent.requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				// 手指向上移动（y 变小）时内容上移，当前项向后
				scrollBy(lastTouchY - y);
				lastTouchY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 当前项已是离中心最近的一项，去掉剩余偏移即对齐
				scrollingOffset = 0;
				invalidate();
				break;
		}
		// Returning true for every action keeps this view the target of the whole gesture.
		return true;
	}

	/**
	 * 内容移动 delta 像素（正值向上），越过半个项目高度即切换当前项
	 */
	private void scrollBy(float delta) {
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Rounding makes half an item the switch point. With 60 px items at index 5, a 35 px drag
		// gives round(0.58) = 1, so the index becomes 6 and the offset 35 - 60 = -25, which keeps
		// the content under the finger.
		int target = normalize(currentItem + Math.round(scrollingOffset / itemHeight), count);
		scrollingOffset -= (target - currentItem) * itemHeight;
		// 两端不能越界
		if ((target == 0 && scrollingOffset < 0) || (target == count - 1 && scrollingOffset > 0)) {
			// Without this reset, dragging past the first or last item would keep growing the
			// offset and pull empty space into the band.
			scrollingOffset = 0;
		}
		changeCurrentItem(target);
		invalidate();
	}
}
