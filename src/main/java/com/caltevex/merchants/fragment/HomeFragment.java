/*
 * Loads and shows a merchant's shop dashboard. When the view is created it reads the stored user,
 * asks the server for that user's shops, and then either loads the only shop's figures or lets the
 * user pick a shop from a dialog. The chosen shop id is saved under "shopid", and the
 * pull-to-refresh handler reads it back to reload the figures. Both requests handle replies the
 * same way: state "1" is success, state "0" carries a new token that is turned into a stored
 * signature before the same request is sent again, and any other state shows the message.
 */
package com.caltevex.merchants.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.caltevex.merchants.R;
import com.caltevex.merchants.activity.BillActivity;
import com.caltevex.merchants.activity.LoginActivity;
import com.caltevex.merchants.activity.WithdrawalActivity;
import com.caltevex.merchants.bean.Result_Shop;
import com.caltevex.merchants.bean.Result_ShopInfo;
import com.caltevex.merchants.bean.Result_Token;
import com.caltevex.merchants.bean.Shop;
import com.caltevex.merchants.bean.Tokens;
import com.caltevex.merchants.bean.Users;
import com.caltevex.merchants.constant.MyConstant;
import com.caltevex.merchants.constant.NetContant;
import com.caltevex.merchants.utils.JsonUtils;
import com.caltevex.merchants.utils.LogUtil;
import com.caltevex.merchants.utils.MD5;
import com.caltevex.merchants.utils.SPUtil;
import com.caltevex.merchants.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.tv_my_available)
	TextView tv_my_available;

	@ViewInject(R.id.tv_home_earnings)
	TextView tv_home_earnings;

	@ViewInject(R.id.tv_home_total)
	TextView tv_home_total;

	@ViewInject(R.id.tv_home_orders)
	TextView tv_home_orders;

	@ViewInject(R.id.tv_my_waitingOrder)
	TextView tv_my_waitingOrder;

	@ViewInject(R.id.tv_my_courier)
	TextView tv_my_courier;

	@ViewInject(R.id.rl_my_waitingOrder)
	RelativeLayout rl_my_waitingOrder;

	@ViewInject(R.id.rl_my_courier)
	RelativeLayout rl_my_courier;

	@ViewInject(R.id.rl_my_total)
	RelativeLayout rl_my_total;

	@ViewInject(R.id.rl_my_available)
	RelativeLayout rl_my_available;

	@ViewInject(R.id.rl_my_withdrawal)
	RelativeLayout rl_my_withdrawal;

	@ViewInject(R.id.bt_home_out)
	Button bt_home_out;

	@ViewInject(R.id.home_swipeRefreshLayout)
	SwipeRefreshLayout home_swipeRefreshLayout;

	/**
	 * Set from the stored user's code id in onViewCreated; the left title view only repeats the
	 * shop lookup once this is non-empty.
	 */
	private String userid;

	@Override
	public int initView() {
		return R.layout.fragment_home;
	}

	@Override
	public void initTitle() {
		rightView.setText("账单");
		titleView.setText("首页");

		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeating the lookup lets a merchant with several shops open the chooser again
				// and switch shops.
				if (!TextUtils.isEmpty(userid)) {
					getShopid(userid);
				}
			}
		});
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.startActivity(activity, BillActivity.class);
			}
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// The user is kept as a serialized string under "user". If deserializing fails, the trace
		// is printed and userid stays unset, so no lookup runs, but the click and refresh
		// listeners below are still attached.
		String serializedUser = SPUtil.getString(activity, "user");
		try {
			Users user = Utils.deSerialization(serializedUser);
			// Adding "" turns the code id into a String, so an id of 42 becomes "42".
			userid = user.getCodeid() + "" ;
			if (!TextUtils.isEmpty(userid)) {
				getShopid(userid);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		rl_my_total.setOnClickListener(this);
		rl_my_available.setOnClickListener(this);
		rl_my_withdrawal.setOnClickListener(this);
		rl_my_waitingOrder.setOnClickListener(this);
		rl_my_courier.setOnClickListener(this);
		bt_home_out.setOnClickListener(this);

		home_swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		home_swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Waits 2000 ms, then reads the saved shop id. Until a shop has been
						// chosen the key is empty and only the spinner stops. The spinner is
						// stopped as soon as the request is sent, not when the reply arrives.
						new Handler().postDelayed(new Runnable() { // 执行数据刷新操作

									@Override
									public void run() {
										String shopid = SPUtil.getString(activity, "shopid");
										if(!TextUtils.isEmpty(shopid)){
											getShopInfo(shopid);
										}
										home_swipeRefreshLayout.setRefreshing(false);
									}
								}, 2000);
					}
				});
		}

	/**
	 * Holds the shops from the latest getShopid reply. The dialog handler indexes into it with the
	 * chosen row number, so it must stay in the same order as the names array built from it.
	 */
	private List<Shop> list;

	private void getShopid(final String userid) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The shop request and the shop-info request post the same device id and current
		// signature, plus one key field each.
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(activity));
		params.addBodyParameter("signature", MyConstant.getMySignature(activity));
		params.addBodyParameter("userid", userid);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.GETSHOP, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						String state = JsonUtils.getJsonParam(json, "state");
						String message = JsonUtils.getJsonParam(json, "message");
						String result = JsonUtils.getJsonParam(json, "result");
						// The state field is compared as a string: "1" means success and "0" means
						// the token must be renewed.
						if (state.equals("1")) {
							Result_Shop parse = JsonUtils.parse(result,
									Result_Shop.class);
							list = parse.getLists();
							List<String> shopList = new ArrayList<String>();
							LogUtil.d(TAG,"店铺数量"+list.size() + "");
							// Area names are added in list order, so row i in the dialog matches
							// list.get(i).
							for (Shop shop : list) {
								shopList.add(shop.getAreaname());
							}
							final String[] shops = shopList
									.toArray(new String[list.size()]);
							// Two or more shops open the chooser and exactly one is selected
							// directly. With zero shops nothing changes, and any previously saved
							// "shopid" stays in place.
							if (shops.length > 1) {
								showDialog(shops);
							} else if (shops.length == 1) {
								Utils.Toast(activity, shops[0]);
								String shopid = list.get(0).getShopid() + "";
								getShopInfo(shopid);
								leftViewT.setText(list.get(0).getAreaname());
								LogUtil.d(TAG,"shopid:"+shopid);
								SPUtil.put(activity, "shopid", shopid);
							}
						} else if (state.equals("0")) {
							// For state "0", the result holds a token instead of shop data.
							Result_Token resultsToken = JsonUtils.parse(result,
									Result_Token.class);
							Tokens tokens = resultsToken.getLists();
							// 获取token
							String token = tokens.getToken();
							// 根据新的token去获取最新的signature值
							String signature = MD5.mmd5("SIGNATURE_SALT_PLACEHOLDER" + token);
							// 将最新的signature值存进SP中去
							SPUtil.put(activity, "signature", signature);
							// The signature is the MD5 of a fixed prefix followed by the new
							// token. It is stored under "signature", and the same request is then
							// sent again with the same userid.
							LogUtil.e(TAG, "最新signature已更新");
							// 重新请求
							getShopid(userid);
						} else {
							Utils.Toast(activity, message);
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A network failure is only logged, and the dashboard keeps whatever
						// values it already shows.
						LogUtil.d(TAG, "getToken访问失败");
					}
				});
	}

	AlertDialog.Builder builder;

	/**
	 * Shows the shops as single-choice rows, and the selection is handled exactly like the
	 * single-shop case.
	 */
	private void showDialog(final String[] shops) {
		builder = new AlertDialog.Builder(activity);
		// Passing -1 leaves no row pre-checked, so the first tap on any row selects that shop.
		builder.setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(shops, -1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utils.Toast(activity, shops[which]);
						// which is the tapped row index and is used to index into list.
						String shopid = list.get(which).getShopid() + "";
						getShopInfo(shopid);
						leftViewT.setText(list.get(which).getAreaname());
						LogUtil.d(TAG,"shopid:"+shopid);
						SPUtil.put(activity, "shopid", shopid);
						dialog.dismiss();
					}
				}).create();
		// The dialog cannot be cancelled, so the user must pick a shop. The key listener consumes
		// only the search key by returning true and leaves other keys to default handling.
		builder.setCancelable(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// 屏蔽搜索键
				if (KeyEvent.KEYCODE_SEARCH == keyCode) {
					return true;
				} else {
					return false;
				}
			}
		});
		builder.show();
	}

	/**
	 * Posts the shop id and copies six server-supplied strings (balances, today's income and order
	 * count, pending orders and parcels) straight into the dashboard views.
	 */
	private void getShopInfo(final String shopid) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(activity));
		params.addBodyParameter("signature", MyConstant.getMySignature(activity));
		params.addBodyParameter("shopid", shopid);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.GETSHOPINFO,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						String state = JsonUtils.getJsonParam(json, "state");
						String message = JsonUtils.getJsonParam(json, "message");
						String result = JsonUtils.getJsonParam(json, "result");
						if (state.equals("1")) {
							Result_ShopInfo parse = JsonUtils.parse(result,
									Result_ShopInfo.class);
							Result_ShopInfo.ShopInfo shopInfo = parse.getLists();
							tv_my_available.setText(shopInfo
									.getAvailable_balance());// 可用余额
							tv_home_earnings
									.setText(shopInfo.getToday_income());// 今日收益
							tv_home_total.setText(shopInfo.getTotal_balance());// 账户总额
							tv_home_orders.setText(shopInfo.getToday_ordercount());// 今日完成订单
							tv_my_waitingOrder.setText(shopInfo
									.getPending_order());// 待处理订单
							tv_my_courier.setText(shopInfo
									.getPending_express());// 待处理快递
						} else if (state.equals("0")) {
							// Same token renewal as in getShopid: store a new signature, then
							// resend with the same shopid.
							Result_Token resultsToken = JsonUtils.parse(result,
									Result_Token.class);
							Tokens tokens = resultsToken.getLists();
							// 获取token
							String token = tokens.getToken();
							// 根据新的token去获取最新的signature值
							String signature = MD5.mmd5("SIGNATURE_SALT_PLACEHOLDER" + token);
							// 将最新的signature值存进SP中去
							SPUtil.put(activity, "signature", signature);
							LogUtil.e(TAG, "最新signature已更新");
							// 重新请求
							getShopInfo(shopid);
						} else {
							Utils.Toast(activity, message);
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// As with getShopid, a failure only logs and leaves the current figures on
						// screen.
						LogUtil.d(TAG, "getToken访问失败");
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The total and available tiles both open the bill screen, the same screen as the right
		// title view.
		case R.id.rl_my_total:
			// 账户总收益
			Utils.startActivity(activity, BillActivity.class);
			break;
		case R.id.rl_my_available:
			// 账户可用余额
			Utils.startActivity(activity, BillActivity.class);
			break;
		case R.id.rl_my_withdrawal:
			// 我的提现
			Intent intent = new Intent(activity, WithdrawalActivity.class);
			// The withdrawal screen receives whatever available-balance text is currently shown,
			// as "money". Before shop info has loaded, that is the layout's initial text.
			String money = tv_my_available.getText().toString().trim();
			Bundle bundle = new Bundle();
			bundle.putString("money", money);
			intent.putExtras(bundle);
			// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing withdrawal activity forward
			// instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			LogUtil.e(TAG, "传送金额：" + money);
			activity.startActivity(intent);
			break;
		case R.id.rl_my_waitingOrder:
			// 待处理订单
			RadioButton rb_order = (RadioButton) getActivity().findViewById(
					R.id.rb_order);
			rb_order.setChecked(true);
			break;
		case R.id.rl_my_courier:
			// 待处理快递
			RadioButton rb_courier = (RadioButton) getActivity().findViewById(
					R.id.rb_courier);
			rb_courier.setChecked(true);
			break;
		case R.id.bt_home_out:
			//退出登录
			SPUtil.put(activity, "islogin", false);
			Utils.startActivity(activity, LoginActivity.class);
			break;
		default:
			break;
		}

	}

}
