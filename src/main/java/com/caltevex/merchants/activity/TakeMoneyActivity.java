/*
 * Lets the merchant withdraw money to a chosen bank card: it shows the amount passed in under the
 * "takemoney" extra, loads the merchant's cards when the bank text is tapped, and posts the
 * withdrawal when the button is pressed. The card list request fills userBankList, and the
 * single-choice dialog built from it sets userbankid, which submission requires. Both requests
 * treat a response state of "1" as success and "0" as a token reply. On "0" they derive a new
 * signature from the token, store it under "signature" and send the same request again; any other
 * state shows the server message.
 */
package com.caltevex.merchants.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.caltevex.merchants.bean.Result_Token;
import com.caltevex.merchants.bean.Result_UserBank;
import com.caltevex.merchants.bean.Tokens;
import com.caltevex.merchants.constant.MyConstant;
import com.caltevex.merchants.constant.NetContant;
import com.caltevex.merchants.utils.DialogUtils;
import com.caltevex.merchants.utils.JsonUtils;
import com.caltevex.merchants.utils.LogUtil;
import com.caltevex.merchants.utils.MD5;
import com.caltevex.merchants.utils.SPUtil;
import com.caltevex.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现至XX账号
 */
public class TakeMoneyActivity extends BaseActivity {

	/**
	 * Read once in initView and sent as "shopid" by both the card list request and the withdrawal
	 * request.
	 */
	private String shopid;
	@ViewInject(R.id.tv_takemoney_num)
	TextView tv_takemoney_num;
	@ViewInject(R.id.tv_takemoney_bank)
	TextView tv_takemoney_bank;
	@ViewInject(R.id.et_takemoney_money)
	EditText et_takemoney_money;
	@ViewInject(R.id.et_takemoney_password)
	EditText et_takemoney_password;
	@ViewInject(R.id.bt_takemoney_go)
	Button bt_takemoney_go;
	private AlertDialog.Builder builder;
	/**
	 * Empty until a card is picked in the dialog, and submission is refused while it is empty.
	 */
	private String userbankid;
	/**
	 * Replaced on each successful card list response; the dialog's item positions index into it.
	 */
	private List<Result_UserBank.UserBank> userBankList;
	/**
	 * Progress dialog for the card list request; a new one is created on every call.
	 */
	private Dialog dialogWait;

	@Override
	public void initTitle() {
		tv_title_center.setText("提现");
		rl_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TakeMoneyActivity.this.finish();
			}
		});
	}

	@Override
	public void initView() {
		baseSetContentView(R.layout.activity_takemoney);
		ViewUtils.inject(this);
		/** Shopid的获取 */
		shopid = MyConstant.getMyShopid(this);
		initTakeMoney();
		/** 选择银行卡 */
		tv_takemoney_bank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap fetches the list again, so the chooser reflects the server's current
				// cards.
				getUserBankList(shopid);
			}
		});
		/** 点击提现 */
		bt_takemoney_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String amout = et_takemoney_money.getText().toString().trim();
				String password = et_takemoney_password.getText().toString()
						.trim();
				// Only the first missing field is reported, checked in the order amount, password,
				// card; the amount is sent as typed.
				if (TextUtils.isEmpty(amout)) {
					Utils.Toast(TakeMoneyActivity.this, "请输入提现金额");
				} else if (TextUtils.isEmpty(password)) {
					Utils.Toast(TakeMoneyActivity.this, "请输入密码");
				} else if (TextUtils.isEmpty(userbankid)) {
					Utils.Toast(TakeMoneyActivity.this, "请选择银行卡");
				} else {
					// Disabled so repeated taps cannot post duplicate withdrawals; it is
					// re-enabled only on a server error or network failure, while success closes
					// the screen.
					bt_takemoney_go.setEnabled(false);
					toApplyMoney(shopid, amout, password, userbankid);
				}
			}
		});
	}

	private void initTakeMoney() {
		Intent intent = getIntent();
		// WithdrawalActivity supplies this extra from its own "money" extra.
		String num = intent.getExtras().getString("takemoney");
		if (!TextUtils.isEmpty(num)) {
			// Parsing normalises the text, e.g. "12.50" becomes 12.5 and shows "12.5", while "0"
			// or "0.00" shows "0.0"; an empty value leaves the view unchanged.
			double money = Double.valueOf(num.toString());
			if (money == 0) {
				tv_takemoney_num.setText("0.0");
			} else {
				tv_takemoney_num.setText(money + "");
			}
		}
	}

	/** 展示展示dialog */
	private void showDialog(final String[] bankNames) {
		builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				// 第二个参数为默认显示的哪一项，-1表示不显示
				.setSingleChoiceItems(bankNames, -1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is a position in bankNames, which getUserBankList builds
								// in the same order as userBankList, so both lookups refer to the
								// card the user tapped.
								tv_takemoney_bank.setText(userBankList
										.get(which).getBankname());
								userbankid = userBankList.get(which)
										.getCodeid();
								dialog.dismiss();
							}
						}).create();
		// Creates and shows a fresh dialog on each call, so a reloaded card list is always
		// reflected.
		builder.show();
	}

	/** 提现 */
	private void toApplyMoney(final String shopid, final String amount,
			final String password, final String userbankid) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Parameters are rebuilt on every call, so a retry sends whatever signature MyConstant
		// returns at that moment.
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(this));
		params.addBodyParameter("signature", MyConstant.getMySignature(this));
		params.addBodyParameter("shopid", shopid);
		params.addBodyParameter("Amount", amount);
		// The password is passed through MD5.mmd5X rather than sent as typed.
		params.addBodyParameter("Password", MD5.mmd5X(password));
		params.addBodyParameter("Userbankid", userbankid);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.APPLYMONEY, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// 解析json
						String json = response.result;
						String state = JsonUtils.getJsonParam(json, "state");
						String message = JsonUtils.getJsonParam(json, "message");
						String result = JsonUtils.getJsonParam(json, "result");
						if (state.equals("1")) {
							// 申请提现成功
							Utils.Toast(TakeMoneyActivity.this, "提现" + message);
							TakeMoneyActivity.this.finish();
						} else if (state.equals("0")) {
							/** 使用MD5加密生成签名，保存替换掉以前的signature */
							Result_Token resultsToken = JsonUtils.parse(result,
									Result_Token.class);
							Tokens tokens = resultsToken.getLists();
							String token = tokens.getToken();
							// The new signature is the MD5.mmd5 of a fixed prefix joined with the
							// token; it replaces the stored "signature" before the retry.
							String signature = MD5.mmd5("YOUR_SIGNATURE_KEY" + token);
							SPUtil.put(TakeMoneyActivity.this, "signature",
									signature);
							// The retry reuses the original arguments and the button stays
							// disabled until that attempt settles.
							toApplyMoney(shopid, amount, password, userbankid);
						} else {
							bt_takemoney_go.setEnabled(true);
							Utils.Toast(TakeMoneyActivity.this, message);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String errorMessage) {
						// Re-enables the button so the user can try again after a network failure.
						bt_takemoney_go.setEnabled(true);
						Utils.Toast(TakeMoneyActivity.this, "网络异常");
						LogUtil.d(TAG, "getToken访问失败");
					}
				});
	}

	/** 获取银行卡列表 */
	private void getUserBankList(final String shopid) {
		// Assigned to the field so the callback dismisses the dialog belonging to this request.
		dialogWait = new AlertDialog.Builder(TakeMoneyActivity.this).create();
		DialogUtils.showDialog(this, dialogWait);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(this));
		params.addBodyParameter("signature", MyConstant.getMySignature(this));
		params.addBodyParameter("shopid", shopid);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.USERBANKLIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// 解析json
						String json = response.result;
						String state = JsonUtils.getJsonParam(json, "state");
						String message = JsonUtils.getJsonParam(json, "message");
						String result = JsonUtils.getJsonParam(json, "result");
						if (state.equals("1")) {
							Result_UserBank parse = JsonUtils.parse(result,
									Result_UserBank.class);
							userBankList = parse.getLists();
							int size = userBankList.size();
							LogUtil.e(TAG, "银行卡有" + size);
							List<String> arraylist = new ArrayList<String>();
							for (int i = 0; i < size; i++) {
								arraylist.add(userBankList.get(i).getBankname());
							}
							// The array has exactly size entries, one bank name per card in list
							// order.
							String[] arr = arraylist.toArray(new String[size]);
							showDialog(arr);
							// The wait dialog is dismissed only after the chooser has been shown.
							DialogUtils.cenclDialog(dialogWait);
						} else if (state.equals("0")) {
							/** 使用MD5加密生成签名，保存替换掉以前的signature */
							Result_Token resultsToken = JsonUtils.parse(result,
									Result_Token.class);
							Tokens tokens = resultsToken.getLists();
							String token = tokens.getToken();
							String signature = MD5.mmd5("YOUR_SIGNATURE_KEY" + token);
							SPUtil.put(TakeMoneyActivity.this, "signature",
									signature);
							// Dismissed before the retry because the retry replaces dialogWait,
							// which would otherwise lose the reference to this dialog and leave it
							// showing.
							DialogUtils.cenclDialog(dialogWait);
							getUserBankList(shopid);
						} else {
							Utils.Toast(TakeMoneyActivity.this, message);
							DialogUtils.cenclDialog(dialogWait);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String errorMessage) {
						// Network failure only closes the wait dialog and logs; no message is
						// shown to the user.
						DialogUtils.cenclDialog(dialogWait);
						LogUtil.d(TAG, "getToken访问失败");
					}
				});
	}
}
