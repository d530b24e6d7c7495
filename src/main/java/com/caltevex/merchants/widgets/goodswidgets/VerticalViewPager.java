/*
 * Vertical pager that adds every page from the adapter up front, sizes each page to the pager and
 * stacks page i at i times the height, showing one page by scrolling to currentItem times the
 * height. Touch handling takes a vertical drag from the current page once that page cannot scroll
 * further, follows the finger, and on release snaps to the next, previous or same page.
 */
package com.caltevex.merchants.widgets.goodswidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 竖直翻页: one full-size page at a time, stacked top to bottom. All pages are built when the
 * adapter is set; a vertical drag of a third of the height, once the page itself can scroll no
 * further that way, turns the page.
 */
public class VerticalViewPager extends ViewGroup {

    private PagerAdapter adapter;
    private int currentItem;
    private final int touchSlop;
    private float downX;
    private float downY;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        // Returns to the first page; the previous adapter's pages were removed just above, and the
        // adapter must not be null since its count is read next.
        currentItem = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.instantiateItem(this, i);
        }
        requestLayout();
    }

    public void setCurrentItem(int item) {
        // Clamps into the page range: with 3 pages, 5 becomes 2 and -1 becomes 0; before the first
        // layout the height is 0, but onLayout scrolls again.
        currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
        scrollTo(0, currentItem * getHeight());
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, i * height, r - l, (i + 1) * height);
        }
        // Reapplies the page offset after a size change, so the current page stays in view.
        scrollTo(0, currentItem * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // The down is recorded but not taken, so the child still gets the touch.
            return false;
        }
        float dy = ev.getY() - downY;
        // Takes only a move beyond touch slop, more vertical than horizontal, where the page can
        // scroll no further that way; dy < 0 is the finger moving up, toward the next page.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dy) > touchSlop
                && Math.abs(dy) > Math.abs(ev.getX() - downX)
                && !getChildAt(currentItem).canScrollVertically(dy < 0 ? 1 : -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        // Positive when the finger has moved up since down, which moves toward later pages.
        float dy = downY - ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Scroll follows the finger, clamped between the first page's top and the last
                // page's top.
                scrollTo(0, Math.max(0, Math.min((getChildCount() - 1) * height, currentItem * height + (int) dy)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Turns a page only past a third of the height: at 900 pixels, a 350 drag turns
                // the page and a 200 drag snaps back; setCurrentItem clamps at the ends.
                setCurrentItem(Math.abs(dy) > height / 3 ? currentItem + (dy > 0 ? 1 : -1) : currentItem);
                break;
        }
        return true;
    }
}
