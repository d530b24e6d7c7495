package com.caltevex.merchants.widgets.goodswidgets;

import android.view.View;
import android.view.ViewGroup;

/**
 * 竖直翻页的页面适配器: instantiateItem adds a page's view to the container and returns its key.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
