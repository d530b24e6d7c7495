/*
 * Binds each express order to a list row showing its number, add time, recipient name, address and
 * phone, plus an icon telling whether it has been picked up. Rows come from the list field
 * inherited from BasicAdapter, read by position in getView. Views are looked up once per inflated
 * row and kept in a CourierHolder stored as the row's tag, so recycled rows reuse them.
 */
package com.caltevex.merchants.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.merchants.R;
import com.caltevex.merchants.bean.Result_Express;

import java.util.List;

//快递界面适配器
public class CourierAdapter extends BasicAdapter<Result_Express.Express> {

	public CourierAdapter(List<Result_Express.Express> list) {
		super(list);
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		CourierHolder viewHolder;
		// Only a new row is inflated and searched; a recycled row already carries its holder in
		// the tag.
		if (itemView == null) {
			viewHolder = new CourierHolder();
			itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_courier, null);
			viewHolder.tv_courier_order = (TextView) itemView
					.findViewById(R.id.tv_courier_order);
			viewHolder.tv_courier_time = (TextView) itemView
					.findViewById(R.id.tv_courier_time);
			viewHolder.tv_courier_name = (TextView) itemView
					.findViewById(R.id.tv_courier_name);
			viewHolder.tv_courier_address = (TextView) itemView
					.findViewById(R.id.tv_courier_address);
			viewHolder.tv_courier_phone = (TextView) itemView
					.findViewById(R.id.tv_courier_phone);
			viewHolder.iv_courier_receive = (ImageView) itemView
					.findViewById(R.id.iv_courier_receive);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (CourierHolder) itemView.getTag();
		}
		Result_Express.Express express = list.get(position);
		viewHolder.tv_courier_order.setText("订单号： "+express.getExpressno());
		viewHolder.tv_courier_time.setText(express.getAddtime());
		viewHolder.tv_courier_name.setText(express.getName());
		viewHolder.tv_courier_address.setText(express.getAddress());
		viewHolder.tv_courier_phone.setText(express.getTelphone());
		// Both branches set the image, so a recycled row never keeps the previous order's icon.
		boolean isget = express.getIsget();
		if (isget) {// 是否已揽件
			viewHolder.iv_courier_receive
					.setImageResource(R.drawable.deliverie2x);// 已揽件
		} else {
			viewHolder.iv_courier_receive
					.setImageResource(R.drawable.nodeliverie2x);// 未揽件
		}
		return itemView;
	}

	/**
	 * Holds the six row views found at inflation so each bind only sets values.
	 */
	class CourierHolder {
		TextView tv_courier_order;
		TextView tv_courier_time;
		TextView tv_courier_name;
		TextView tv_courier_address;
		TextView tv_courier_phone;
		ImageView iv_courier_receive;
	}
}
