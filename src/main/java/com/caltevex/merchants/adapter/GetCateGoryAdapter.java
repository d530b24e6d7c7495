/*
 * Shows category names as text items, using one of two layouts chosen by iswhere: 0 selects
 * item_category and its text view, any other value item_categoryh and its own. setSeclection
 * stores the highlighted position, and getView colours that item base_title and every other black.
 * setSeclection does not redraw by itself, so the grid shows the new highlight only after the next
 * redraw.
 */
package com.caltevex.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.caltevex.merchants.R;

import java.util.List;

/**
 * 决定GridView每个item的 适配器
 */
public class GetCateGoryAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	/**
	 * -1 means no item is highlighted, since no position is negative.
	 */
	private int clickTemp = -1;
	private int iswhere;
	public GetCateGoryAdapter(Context context, List<String> list, int iswhere) {
		this.context = context;
		this.list = list;
		this.iswhere = iswhere;
		
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			if (iswhere==0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_category, null);
			}else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_categoryh, null);
			}
			// The ViewHolder constructor stores itself in the tag, so the tag read below works for
			// both new and recycled views.
			holder = new ViewHolder(convertView);
		}
		holder = (ViewHolder) convertView.getTag();
		// Text is cleared and colour set on every bind, so a recycled view never keeps another
		// item's highlight.
		if (iswhere==0) {
			holder.item_category.setText("");
			if (clickTemp == position) {
				holder.item_category.setTextColor(context.getResources()
						.getColor(R.color.base_title));
			} else {
				holder.item_category.setTextColor(context.getResources()
						.getColor(R.color.black));
			}
		}else {
			holder.item_categoryh.setText("");
			if (clickTemp == position) {
				holder.item_categoryh.setTextColor(context.getResources()
						.getColor(R.color.base_title));
			} else {
				holder.item_categoryh.setTextColor(context.getResources()
						.getColor(R.color.black));
			}
		}
		// Text is set only when the list has entries.
		if (list.size() > 0) {
			if (iswhere==0) {
				holder.item_category.setText(list.get(position));
			}else {
				holder.item_categoryh.setText(list.get(position));
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		@ViewInject(R.id.tv_item_category)
		TextView item_category;
		@ViewInject(R.id.tv_item_categoryh)
		TextView item_categoryh;
		public ViewHolder(View convertView) {
			ViewUtils.inject(this, convertView);
			convertView.setTag(this);
		}
	}
}
