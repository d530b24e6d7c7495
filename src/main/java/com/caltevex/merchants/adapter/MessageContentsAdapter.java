/*
 * Fills message rows from a list of messages, showing each one's user name, creation date and
 * content.
 */
package com.caltevex.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevex.merchants.R;
import com.caltevex.merchants.bean.MessageList;

import java.util.List;

/**
 * 商品评论列表适配器
 */
public class MessageContentsAdapter extends BasicAdapter<MessageList.Message> {

	private Context context;

	public MessageContentsAdapter(Context context, List<MessageList.Message> list) {
		super(list);
		this.context = context;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		MessageHolder viewHolder;
		// A new row is inflated once and its three text views are cached in the tag; a recycled
		// row reuses that holder and skips findViewById.
		if (itemView == null) {
			itemView = LayoutInflater.from(context).inflate(R.layout.item_mseeagecontent, null);
			viewHolder = new MessageHolder();
			viewHolder.tv_messesser = (TextView) itemView.findViewById(R.id.tv_messesser);
			viewHolder.tv_messagetime = (TextView) itemView.findViewById(R.id.tv_messagetime);
			viewHolder.tv_messagecontent = (TextView) itemView.findViewById(R.id.tv_messagecontent);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (MessageHolder) itemView.getTag();
		}
		// Every field is set on each call, since a recycled row still shows the texts of the
		// message it held before.
		MessageList.Message message = list.get(position);
		viewHolder.tv_messesser.setText(message.getUsername());
		viewHolder.tv_messagetime.setText(message.getCreatedate());
		viewHolder.tv_messagecontent.setText(message.getContent());
		return itemView;
	}

	/**
	 * Caches a row's text views so they are looked up only when the row is first inflated.
	 */
	class MessageHolder {
		TextView tv_messesser;
		TextView tv_messagetime;
		TextView tv_messagecontent;
	}
}
