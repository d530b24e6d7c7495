/*
 * Shows the merchant's account screen, with a row for password settings and a list of bank cards
 * loaded from the server. initView loads the layout, injects the annotated views and sends the
 * shop id, the device id and the stored signature to the bank-list endpoint. On success the parsed
 * list goes into an AccountUserBankAdapter. A state of "0" carries a token instead, which is
 * hashed into a new signature, saved under "signature", and the same request is sent again. The
 * title's right button opens AddBankCardActivity and finishes this screen, so that screen must
 * start a new AccountActivity to come back.
 */
package com.caltevex.merchants.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.caltevex.merchants.R;
import com.caltevex.merchants.adapter.AccountUserBankAdapter;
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

import java.util.List;

/**
 * 账号管理
 */
public class AccountActivity  extends BaseActivity{

	/**
	 * Filled by ViewUtils.inject in initView and null before that call; the same holds for the
	 * list view below.
	 */
	@ViewInject(R.id.rl_accotun_password)
	RelativeLayout rl_accotun_password;
	@ViewInject(R.id.lv_account_bank)
	ListView lv_account_bank;
	/**
	 * Holds the wait dialog of the latest request; each call to getUserBankList replaces it, and
	 * each callback branch closes it.
	 */
	private Dialog dialog;
	
	
	@Override
	public void initTitle() {
		//设置标题
		tv_title_center.setText("帐号管理");
		tv_title_right.setText("添加银行卡");
		//监听标题返回事件
		rl_title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountActivity.this.finish();
			}
		});
		//监听标题右侧按钮事件
		tv_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转
				Utils.startActivity(AccountActivity.this, AddBankCardActivity.class);
				//销毁当前页面
				AccountActivity.this.finish();
				
			}
		});
	}

	@Override
	public void initView() {
		//加载布局
		baseSetContentView(R.layout.activity_account);
		//注入View
		ViewUtils.inject(this);
		//获取商家id
		String shopid = MyConstant.getMyShopid(this);
		//获取银行卡列表
		getUserBankList(shopid);
		//给设置密码按钮添加监听事件
		rl_accotun_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转
				Utils.startActivity(AccountActivity.this, SetPasswordActivity.class);
				
			}
		});
		
	}

	/**
	 * 获取银行卡列表
	 * 
	 * @param shopid
	 */
	private void getUserBankList(final String shopid) {
		//打开等待框
		dialog = new AlertDialog.Builder(this).create();
		DialogUtils.showDialog(this, dialog);
		// 发送请求，获取银行卡列表
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The signature is read when the request is built, so a retry from the token branch sends
		// the value that branch just saved.
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(this));
		params.addBodyParameter("signature",
				MyConstant.getMySignature(this));
		params.addBodyParameter("shopid", shopid);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.USERBANKLIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						String state = JsonUtils.getJsonParam(json, "state");
						String message = JsonUtils.getJsonParam(json, "message");
						String result = JsonUtils.getJsonParam(json, "result");
						// "1" means the list is in result, "0" means result holds a token to
						// re-sign with, and any other state shows the server's message.
						if (state.equals("1")) {
							// 请求成功
							// 分析数据
							Result_UserBank parse = JsonUtils.parse(result,Result_UserBank.class);
							// 获取数据集合
							List<Result_UserBank.UserBank> userBankList = parse.getLists();
							int size = userBankList.size();
							// size is used only in this log line.
							LogUtil.e(TAG, "银行卡有"+size);
							//关闭等待框
							DialogUtils.cenclDialog(dialog);
							// 设置adapter
							AccountUserBankAdapter accountUserBankAdapter = new AccountUserBankAdapter(
									userBankList, AccountActivity.this, shopid);
							// A new adapter is built on every successful load; the shop id is
							// passed through to it.
							lv_account_bank.setAdapter(accountUserBankAdapter);
							accountUserBankAdapter.notifyDataSetChanged();
						} else if (state.equals("0")) {
							// 获取Token
							Result_Token resultsToken = JsonUtils.parse(result,Result_Token.class);
							// The token is prefixed with a fixed string and hashed with MD5; the
							// saved hash becomes the signature of the request that follows.
							Tokens tokens = resultsToken.getLists();
							String token = tokens.getToken();
							// 加工
							String signature = MD5
									.mmd5("SIGNATURE_SALT_PLACEHOLDER"+ token);
							// 存起来
							SPUtil.put(AccountActivity.this, "signature",signature);
							//关闭等待框
							DialogUtils.cenclDialog(dialog);
							//再次获取银行卡列表
							getUserBankList(shopid);
						}else {
							//关闭等待框
							DialogUtils.cenclDialog(dialog);
							//失败
							Utils.Toast(AccountActivity.this, message);
						}
					}

					// On a transport failure only the dialog is closed and a log written, so the
					// user gets no message and the list stays as it was.
					@Override
					public void onFailure(HttpException error, String msg) {
						//关闭等待框
						DialogUtils.cenclDialog(dialog);
						LogUtil.d(TAG, "getToken访问失败");
					}
				});

	}

}
