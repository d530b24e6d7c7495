/*
 * Shows market goods in a grid for the store manager: image, name, price split into whole and
 * fractional parts, an icon when the goods are already bought for the store, and in manage mode a
 * checkbox. setData appends pages to the list and manage toggles the checkboxes; both redraw.
 * Checked states live by position in the static isSelected map, shared by every instance, and are
 * seeded from isexists the first time a position is bound. Data binding is skipped while the
 * parent MyGridView has its isOnMeasure flag set.
 */
package com.caltevex.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.caltevex.merchants.R;
import com.caltevex.merchants.bean.GetGoodslist;
import com.caltevex.merchants.utils.Utils;
import com.caltevex.merchants.widgets.MyGridView;

import java.util.HashMap;
import java.util.List;

/**
 * 店长界面产品市场Adapter
 */
public class DgMarketGvAdapter extends BaseAdapter {
	private List<GetGoodslist.Goods> list;
	private Context context;
	/**
	 * Position to checked state; static, so choices persist across adapter instances. Keys are
	 * list positions, not goods ids.
	 */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private boolean isManage;
	private BitmapUtils bitmapUtils;
	private int selectCount;
	private GetGoodslist.Pics pics;

	public DgMarketGvAdapter(Context context, List<GetGoodslist.Goods> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Appends rather than replaces, so the new goods follow the rows already shown.
	 */
	public void setData(List<GetGoodslist.Goods> lists) {
		list.addAll(lists);
		notifyDataSetChanged();

	}

	public List<GetGoodslist.Goods> getList() {
		return list;
	}

	public void manage(boolean manage) {
		isManage = manage;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GetGoodslist.Goods getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (list.size() > 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_dgmarket_gv, null);
			}
			// The ViewHolder constructor injects the annotated views and stores itself as the tag
			// read below.
			new ViewHolder(convertView);
		}
		// When the parent's isOnMeasure flag is set, the view is returned without data bound.
		if (!((MyGridView) parent).isOnMeasure) {
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			// 绑定数据前先还原
			holder.market_productName.setText("");
			GetGoodslist.Goods goods = list.get(position);
			GetGoodslist.Good good = goods.getGood();
			// 是否对应的门店全部购买
			boolean isexists = goods.isIsexists();
			// 产品的图片
			List<GetGoodslist.Pics> listPics = goods.getPics();
			if (listPics.size() > 0) {
				pics = listPics.get(0);
				bitmapUtils = new BitmapUtils(context);
				bitmapUtils.display(holder.market_productllimg,
						pics.getSmallpic());
			} else {
				holder.market_productllimg.setImageDrawable(null);
			}
			// 产品的名称
			holder.market_productName.setText(good.getGoodsname());
			String mallPrice = good.getMallprice() + "";
			// 价格
			String mallPricebefore = mallPrice.substring(0,
					mallPrice.indexOf("."));
			String pointNumber = mallPrice.substring(mallPrice.indexOf("."),
					mallPrice.length());

			holder.maket_belowPrice.setText(mallPricebefore);
			holder.belowpointNumber.setText(pointNumber);
			// 产品的名称
			holder.market_productName.setText(good.getGoodsname());
			// 是否对应的门店全部购买
			holder.iv_isexists.setVisibility(isexists ? View.VISIBLE
					: View.GONE);
			// Seed the checked state from isexists only once; later binds keep whatever the user
			// chose.
			if (isSelected.get(position) == null) {
				isSelected.put(position, isexists);
			}

			if (isManage) {
				holder.cb_checked.setVisibility(View.VISIBLE);
				holder.cb_checked.setChecked(isSelected.get(position) == null ? false
						: isSelected.get(position));

				// Records this position's new checked state in isSelected and shows the position
				// in a toast.
				holder.cb_checked.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isSelected.put(position, holder.cb_checked.isChecked());
						Utils.showToast(context, "位置" + position);
					}
				});
			} else {
				holder.cb_checked.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Fields are filled by ViewUtils.inject from their ViewInject ids.
	 */
	public static class ViewHolder {
		@ViewInject(R.id.iv_market_product)
		ImageView market_productllimg;
		@ViewInject(R.id.tv_market_productName)
		TextView market_productName;
		@ViewInject(R.id.tv_maket_belowPrice)
		TextView maket_belowPrice;
		@ViewInject(R.id.tv_belowpointNumber)
		TextView belowpointNumber;
		@ViewInject(R.id.iv_isexists)
		ImageView iv_isexists;
		@ViewInject(R.id.cb_goods_checked)
		CheckBox cb_checked;

		public ViewHolder(View convertView) {
			ViewUtils.inject(this, convertView);
			convertView.setTag(this);
		}
	}
}
