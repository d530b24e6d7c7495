/*
 * Shows the details of one order, which arrives as the serializable "goodsorder" extra on the
 * launching intent. initView reads the order's id, status, order time, delivery time and real
 * price into the injected text views. The status code is translated into a Chinese label. The real
 * price is shown both as the price and as the actual payment, and the query field always reads
 * "无".
 */
package com.caltevex.merchants.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.caltevex.merchants.R;
import com.caltevex.merchants.bean.MyOrderInfo;

public class BuyerInfoActivity extends BaseActivity {
	
	@ViewInject(R.id.tv_myOrderDetial_Deliverytime)
	TextView tv_myOrderDetial_Deliverytime;
	@ViewInject(R.id.tv_myOrderDetial_orderNum)
	TextView tv_myOrderDetial_orderNum;
	@ViewInject(R.id.tv_myOrderDetial_orderState)
	TextView tv_myOrderDetial_orderState;
	@ViewInject(R.id.tv_myOrderDetial_actualPay)
	TextView tv_myOrderDetial_actualPay;
	@ViewInject(R.id.tv_myOrderDetial_orderTime)
	TextView tv_myOrderDetial_orderTime;
	@ViewInject(R.id.tv_myOrderDetial_orderquery)
	TextView tv_myOrderDetial_orderquery;
	@ViewInject(R.id.tv_myOrderDetial_price)
	TextView tv_myOrderDetial_price;
	@Override
	public void initView() {
		baseSetContentView(R.layout.activity_myorderdetial);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		// The extra must be present and be a MyOrderInfo.Goodsorder; the cast and the getter calls
		// below depend on it.
		MyOrderInfo.Goodsorder  goodsorder= (MyOrderInfo.Goodsorder) intent.getSerializableExtra("goodsorder");
		String orderid = goodsorder.getOrderid();
		int status = goodsorder.getStatus();
		String ordertime = goodsorder.getOrdertime();
		String deliverytime = goodsorder.getDeliverytime();
		String realprice = goodsorder.getRealprice();
		tv_myOrderDetial_orderNum.setText(orderid);
		// Codes 0 to 7 each map to a label. For any other code, the default branch leaves the
		// state text as the layout defines it.
		switch (status) {
		case 0:
			tv_myOrderDetial_orderState.setText("待配送");
			break;
		case 1:
			tv_myOrderDetial_orderState.setText("未付款");
			break;
		case 2:
			tv_myOrderDetial_orderState.setText("已付款");
			break;
		case 3:
			tv_myOrderDetial_orderState.setText("配送中");
			break;
		case 4:
			tv_myOrderDetial_orderState.setText("确认中");
			break;
		case 5:
			tv_myOrderDetial_orderState.setText("已完成");
			break;
		case 6:
			tv_myOrderDetial_orderState.setText("退货中");
			break;
		case 7:
			tv_myOrderDetial_orderState.setText("已退货");
			break;

		default:
			break;
		}

		tv_myOrderDetial_orderTime.setText(ordertime);
		tv_myOrderDetial_orderquery.setText("无");
		tv_myOrderDetial_price.setText(realprice);
		tv_myOrderDetial_Deliverytime.setText(deliverytime);
		tv_myOrderDetial_actualPay.setText(realprice);
	}

	@Override
	public void initTitle() {
		tv_title_center.setText("订单信息");
		rl_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
