/*
 * Base for list adapters over a caller-owned list: count and items read that list directly, and
 * each item's id is simply its position.
 */
package com.caltevex.merchants.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: holds the list; subclasses build the rows.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {

	protected List<T> list;

	public BasicAdapter(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
