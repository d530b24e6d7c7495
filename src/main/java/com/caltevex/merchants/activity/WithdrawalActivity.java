/*
 * Shows the merchant's withdrawable balance and withdrawal history, and starts the withdrawal
 * screen. The balance comes from the "money" extra, is split into whole and fractional parts for
 * two text views, and is forwarded unchanged as "takemoney" to TakeMoneyActivity. The history is
 * posted for on creation and shown in the ListView through a WithdrawalAdapter. As in
 * TakeMoneyActivity, a state of "0" carries a token: a new signature is stored and the request is
 * repeated. The title's right text opens AccountActivity.
 */
package com.caltevex.merchants.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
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
import com.caltevex.merchants.adapter.WithdrawalAdapter;
import com.caltevex.merchants.bean.Result_Token;
import com.caltevex.merchants.bean.Result_UserBank;
import com.caltevex.merchants.bean.Result_Withdrawal;
import com.caltevex.merchants.bean.Tokens;
import com.caltevex.merchants.constant.MyConstant;
import com.caltevex.merchants.constant.NetContant;
import com.caltevex.merchants.utils.DialogUtils;
import com.caltevex.merchants.utils.JsonUtils;
import com.caltevex.merchants.utils.LogUtil;
import com.caltevex.merchants.utils.MD5;
import com.caltevex.merchants.utils.SPUtil;
import com.caltevex.merchants.utils.Utils;

import java.util.List;

/**
 * 提现记录
 */
public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_withdrawal_yuan)
	TextView tv_withdrawal_yuan;
	@ViewInject(R.id.tv_withdrawal_jiao)
	TextView tv_withdrawal_jiao;
	@ViewInject(R.id.bt_withdrawal_go)
	Button bt_withdrawal_go;
	/**
	 * Raw balance text from the launching intent; it is both displayed and passed on to
	 * TakeMoneyActivity.
	 */
	private String money;
	private String shopid;
	@ViewInject(R.id.lv_withdrawal_record)
	ListView lv_withdrawal_record;
	/**
	 * Progress dialog for the history request, replaced on each call of getApplyList.
	 */
	private Dialog dialog;
	private Dialog dialogWait;
	private AlertDialog.Builder builder;
	private List<Result_UserBank.UserBank> userBankList;
	@ViewInject(R.id.rl_with_card)
	RelativeLayout rl_with_card;

	@Override
	public void initTitle() {
		tv_title_center.setText("提现记录");
		tv_title_right.setText("帐号管理");
		rl_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WithdrawalActivity.this.finish();
			}
		});
		tv_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.startActivity(WithdrawalActivity.this,
						com.caltevex.merchants.activity.AccountActivity.class);
			}
		});
	}

	@Override
	public void initView() {
		baseSetContentView(R.layout.activity_withdrawal);
		ViewUtils.inject(this);
		/** Shopid的获取 */
		shopid = MyConstant.getMyShopid(this);
		// The balance is displayed before the history request starts, and neither waits for the
		// other.
		getMoney();
		getApplyList(shopid);
		rl_with_card.setOnClickListener(this);/** 选择提现账号 */
		bt_withdrawal_go.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves the card row and the withdraw button, dispatching on the view id.
		switch (v.getId()) {
		case R.id.rl_with_card:/** 选择提现账号 */

			break;
		case R.id.bt_withdrawal_go:/** 点击提现 */
			Intent intent = new Intent(this, TakeMoneyActivity.class);
			Bundle bundle = new Bundle();
			// Stored under "takemoney", the key TakeMoneyActivity.initTakeMoney reads.
			bundle.putString("takemoney", money);/** 传入可提现的金额 */
			intent.putExtras(bundle);
			LogUtil.e(TAG, "传送金额takemoney：" + money);
			// If a TakeMoneyActivity is already in the task, it is brought to the front instead of
			// a second one being created.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		default:
			// Reached only if this listener is attached to a view other than the two registered in
			// initView.
			Utils.Toast(this, "程序异常");
			break;
		}
	}

	/** 获取提供过来的金额 */
	private void getMoney() {
		Intent intent = getIntent();
		money = intent.getExtras().getString("money");
		LogUtil.e(TAG, "传送过来的金额：" + money);
		// The split uses an escaped dot because split takes a regex. For example, "125.60" shows
		// "125" and "60", and "125" with no dot shows "125" and "0".
		if (money.contains(".")) {
			if (money.equals("0")) {
				tv_withdrawal_yuan.setText("0");
				tv_withdrawal_jiao.setText("0");
			} else {
				String[] moneyParts = money.split("\\.");
				tv_withdrawal_yuan.setText(moneyParts[0] + "");
				tv_withdrawal_jiao.setText(moneyParts[1] + "");
			}
		} else {
			tv_withdrawal_yuan.setText(money);
			tv_withdrawal_jiao.setText("0");
		}
	}

	/** 获取提现记录列表 */
	private void getApplyList(final String shopid) {
		// Created per request and dismissed on every outcome of the callback.
		dialog = new AlertDialog.Builder(WithdrawalActivity.this).create();
		DialogUtils.showDialog(this, dialog);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(this));
		params.addBodyParameter("signature", MyConstant.getMySignature(this));
		params.addBodyParameter("shopid", shopid);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.APPLYLIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// 解析json
						String json = response.result;
						String state = JsonUtils.getJsonParam(json, "state");
						String message = JsonUtils.getJsonParam(json, "message");
						String result = JsonUtils.getJsonParam(json, "result");
						// On success the list is bound through a new adapter, replacing any
						// earlier one.
						if (state.equals("1")) {
							LogUtil.e("json", json);
							Result_Withdrawal parse = JsonUtils.parse(result,
									Result_Withdrawal.class);
							List<Result_Withdrawal.Withdrawal> applyList = parse.getLists();
							WithdrawalAdapter withdrawalAdapter = new WithdrawalAdapter(
									applyList);
							lv_withdrawal_record.setAdapter(withdrawalAdapter);
							withdrawalAdapter.notifyDataSetChanged();
							DialogUtils.cenclDialog(dialog);
						} else if (state.equals("0")) {
							/** 使用MD5加密生成签名，保存替换掉以前的signature */
							Result_Token resultsToken = JsonUtils.parse(result,
									Result_Token.class);
							Tokens tokens = resultsToken.getLists();
							String token = tokens.getToken();
							// Same signature refresh as TakeMoneyActivity: MD5.mmd5 of a fixed
							// prefix joined with the returned token, saved under "signature".
							String signature = MD5.mmd5("YOUR_SIGNATURE_KEY" + token);
							SPUtil.put(WithdrawalActivity.this, "signature",
									signature);
							// Dismissed before the retry, since the retry reassigns dialog and
							// would otherwise lose this one while it is still showing.
							DialogUtils.cenclDialog(dialog);
							getApplyList(shopid);
						} else {
							DialogUtils.cenclDialog(dialog);
							Utils.Toast(WithdrawalActivity.this, message);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String errorMessage) {
						// A network failure only closes the dialog and logs, leaving the list
						// empty and showing no message.
						DialogUtils.cenclDialog(dialog);
						LogUtil.d(TAG, "getToken访问失败");
					}
				});
	}
}
