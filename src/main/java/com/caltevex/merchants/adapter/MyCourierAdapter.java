/*
 * Lists couriers by name, one text row each, from the list held by BasicAdapter; the text view is
 * looked up once per inflated row and kept in the row's tag for reuse.
 */
package com.caltevex.merchants.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevex.merchants.R;
import com.caltevex.merchants.bean.Result_Courier;

import java.util.List;

public class MyCourierAdapter extends BasicAdapter<Result_Courier.Courier> {

	public MyCourierAdapter(List<Result_Courier.Courier> list) {
		super(list);
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		CourierHolder viewHolder;
		// Fresh rows are inflated and tagged with a holder; recycled rows read it back.
		if (itemView == null) {
			itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_addcourier, null);
			viewHolder = new CourierHolder();
			viewHolder.tv_item_addcourier = (TextView) itemView
					.findViewById(R.id.tv_item_addcourier);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (CourierHolder) itemView.getTag();
		}
		viewHolder.tv_item_addcourier.setText(list.get(position).getName());
		return itemView;
	}

	class CourierHolder {
		TextView tv_item_addcourier;
	}
}
