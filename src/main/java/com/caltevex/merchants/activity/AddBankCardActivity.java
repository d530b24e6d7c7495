/*
 * Collects a phone number, an SMS code and bank card details, then registers the card with the
 * server. The code button checks the phone number and calls sendMessage with type "3". On success
 * a 180-second TimeCount disables the button and shows the seconds left until it enables it again.
 * The submit button checks each field for emptiness in a fixed order and calls addBankCard, which
 * returns to AccountActivity when it succeeds. Both requests handle state the same way: "1"
 * succeeds, "0" re-signs with the returned token and resends the same call, and any other state
 * shows the message. The title back button and the hardware back key both start AccountActivity
 * and finish this screen.
 */
package com.caltevex.merchants.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.caltevex.merchants.bean.Tokens;
import com.caltevex.merchants.constant.MyConstant;
import com.caltevex.merchants.constant.NetContant;
import com.caltevex.merchants.utils.DialogUtils;
import com.caltevex.merchants.utils.JsonUtils;
import com.caltevex.merchants.utils.LogUtil;
import com.caltevex.merchants.utils.MD5;
import com.caltevex.merchants.utils.SPUtil;
import com.caltevex.merchants.utils.Utils;

/**
 * 添加银行卡一级页面
 */
public class AddBankCardActivity extends BaseActivity {
	// 获取控件
	@ViewInject(R.id.et_addbankcard_phone)
	EditText et_addbankcard_phone;
	@ViewInject(R.id.et_addbankcard_code)
	EditText et_addbankcard_code;
	@ViewInject(R.id.bt_addbankcard_phone)
	Button bt_addbankcard_phone;
	@ViewInject(R.id.et_addbankcard_name)
	EditText et_addbankcard_name;
	@ViewInject(R.id.et_addbankcard_bankname)
	EditText et_addbankcard_bankname;
	@ViewInject(R.id.et_addbankcard_num)
	EditText et_addbankcard_num;
	@ViewInject(R.id.tv_addbankcard_go)
	TextView tv_addbankcard_go;
	/**
	 * Countdown for the last code sent; null until the first successful send, and cancelled in
	 * onDestroy.
	 */
	private TimeCount time;
	/**
	 * Replaced by each request so that its callbacks close the dialog that request opened.
	 */
	private Dialog dialog;
	/**
	 * Read once in initView and passed to addBankCard, including to its retries.
	 */
	private String shopid;

	@Override
	public void initTitle() {
		// 设置标题
		tv_title_center.setText("添加银行卡");
		// 监听事件
		rl_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// AccountActivity finished itself when it opened this screen, so a new instance is
				// started rather than simply finishing.
				Utils.startActivity(AddBankCardActivity.this, AccountActivity.class);
				AddBankCardActivity.this.finish();
			}
		});

	}

	@Override
	public void initView() {
		// 加载布局
		baseSetContentView(R.layout.activity_addbankcard);
		// 注入View
		ViewUtils.inject(this);
		// 获取shopid
		shopid = MyConstant.getMyShopid(this);
		// 获取验证码按钮监听事件
		bt_addbankcard_phone.setOnClickListener(new View.OnClickListener() {

			// An empty number and a number that fails Utils.isMobile each show a toast, and no
			// request is sent.
			@Override
			public void onClick(View v) {
				//获取控件内容
				String phone = et_addbankcard_phone.getText().toString().trim();
				//进行一系列判断
				if (TextUtils.isEmpty(phone)) {
					//提示
					Utils.Toast(AddBankCardActivity.this, "请输入电话号码");
				} else {
					//判断手机号码是否正确
					if (Utils.isMobile(phone)) {
						//发送请求
						sendMessage(phone,"3");
					} else {
						//提示
						Utils.Toast(AddBankCardActivity.this, "请正确输入电话号码");
					}
				}
			}
		});

		// 提交按钮监听事件
		tv_addbankcard_go.setOnClickListener(new View.OnClickListener() {

			// Fields are checked in order (phone, code, bank name, holder name, card number) and
			// the first empty one stops with a toast. Submit checks only that fields are not
			// empty; the phone format is checked only by the code button.
			@Override
			public void onClick(View v) {
				// 获取控件内容
				String telphone = et_addbankcard_phone.getText().toString()
						.trim();
				String code = et_addbankcard_code.getText().toString().trim();
				String bankname = et_addbankcard_bankname.getText().toString()
						.trim();
				String username = et_addbankcard_name.getText().toString()
						.trim();
				String banknum = et_addbankcard_num.getText().toString().trim();
				// 判断
				if (TextUtils.isEmpty(telphone)) {
					Utils.Toast(AddBankCardActivity.this, "请输入电话号码");
				} else {
					// 判断验证码
					if (TextUtils.isEmpty(code)) {
						Utils.Toast(AddBankCardActivity.this, "请输入短信验证码");
					} else {
						// 判断银行卡信息
						if (TextUtils.isEmpty(bankname)) {
							Utils.Toast(AddBankCardActivity.this, "请输入银行卡所属银行");
						} else {
							if (TextUtils.isEmpty(username)) {
								Utils.Toast(AddBankCardActivity.this,
										"请输入银行卡持有人姓名");
							} else {
								if (TextUtils.isEmpty(banknum)) {
									Utils.Toast(AddBankCardActivity.this,
											"请输入银行卡号码");
								} else {
									// 添加银行卡请求
									addBankCard(shopid, telphone, code,
											username, bankname, banknum);
								}
							}
						}
					}
				}
			}
		});

	}

	/**
	 * 添加银行卡请求
	 * 
	 * @param shopid
	 * @param telphone
	 * @param code
	 * @param username
	 * @param bankname
	 * @param banknum
	 */
	private void addBankCard(final String shopid, final String telphone, final String code, final String username, final String bankname, final String banknum) {
		//打开等待框
		dialog = new AlertDialog.Builder(this).create();
		DialogUtils.showDialog(this, dialog);
		//发送请求
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(this));
		params.addBodyParameter("signature",MyConstant.getMySignature(this));
		params.addBodyParameter("shopid", shopid);
		// Keys are sent exactly as written, including the capitalised "Telphone" here and "Typeid"
		// in sendMessage.
		params.addBodyParameter("Telphone", telphone);
		params.addBodyParameter("code", code);
		params.addBodyParameter("username", username);
		// The card number is sent under the key "bankcardno".
		params.addBodyParameter("bankcardno", banknum);
		params.addBodyParameter("bankname", bankname);
		LogUtil.e(TAG, shopid+"|"+telphone+"|"+username+"|"+bankname);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.ADDBANKINFO, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(	ResponseInfo<String> responseInfo) {
				//获取json
				String json = responseInfo.result;
				//解析json
				String state = JsonUtils.getJsonParam(json, "state");
				String message = JsonUtils.getJsonParam(json, "message");
				String result = JsonUtils.getJsonParam(json, "result");
				// On success a new AccountActivity is started, and its initView requests the bank
				// list again, so the new card shows up there.
				if (state.equals("1")) {
					//关闭等待框
					DialogUtils.cenclDialog(dialog);
					//弹出提示
					Utils.Toast(AddBankCardActivity.this, message);
					//跳转
					Utils.startActivity(AddBankCardActivity.this, AccountActivity.class);
					//销毁当前页面
					AddBankCardActivity.this.finish();
				}else if (state.equals("0")) {
					//获取Token
					Result_Token resultsToken = JsonUtils.parse(result,Result_Token.class);
					// Same token step as in sendMessage: MD5 of the fixed prefix plus the token is
					// saved as "signature", and the final parameters are captured so the retry
					// sends the same card data.
					Tokens tokens = resultsToken.getLists();
					String token = tokens.getToken();
					//加工
					String signature = MD5.mmd5("SIGNATURE_SALT_PLACEHOLDER"+ token);
					//存起来
					SPUtil.put(AddBankCardActivity.this, "signature",signature);
					//关闭等待框
					DialogUtils.cenclDialog(dialog);
					//再次发送添加银行卡请求
					addBankCard(shopid, telphone, code, username, bankname, banknum);
				}else {
					//关闭等待框
					DialogUtils.cenclDialog(dialog);
					//失败
					Utils.Toast(AddBankCardActivity.this, message);
				}
			}

			// A transport failure closes the dialog and logs; no toast is shown and the form keeps
			// its input.
			@Override
			public void onFailure(HttpException error, String msg) {
				//关闭等待框
				DialogUtils.cenclDialog(dialog);
				LogUtil.d(TAG, "getToken访问失败");
			}
		});
		
	}

	/**
	 * 发送短信
	 * 
	 * @param telphone
	 * @param typeid 
	 */
	private void sendMessage(final String telphone, final String typeid) {
		//打开等待框
		dialog = new AlertDialog.Builder(this).create();
		DialogUtils.showDialog(this, dialog);
		//发送请求
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(this));
		params.addBodyParameter("signature",MyConstant.getMySignature(this));
		params.addBodyParameter("telphone", telphone);
		// The code button always passes "3" here.
		params.addBodyParameter("Typeid", typeid);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.SENDMESSAGE, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess( ResponseInfo<String> responseInfo) {
				//获取json
				String json = responseInfo.result;
				//解析json
				String state = JsonUtils.getJsonParam(json, "state");
				String message = JsonUtils.getJsonParam(json, "message");
				String result = JsonUtils.getJsonParam(json, "result");
				// Only a successful send starts the countdown and locks the button; failures leave
				// it clickable.
				if (state.equals("1")) {
					//弹出提示
					Utils.Toast(AddBankCardActivity.this, "发送"+message);
					//启动倒计时
					time = new TimeCount(180000, 1000);
					// 180000 ms total with a tick every 1000 ms.
					time.start();
					//设置按钮不可点击
					bt_addbankcard_phone.setClickable(false);
					// setClickable(false) blocks new sends until TimeCount.onFinish makes the
					// button clickable again.
					bt_addbankcard_phone.setBackgroundDrawable(getResources().getDrawable(R.color.bottom_dark1));
					//关闭等待框
					DialogUtils.cenclDialog(dialog);
				}else if (state.equals("0")) {
					//获取Token
					Result_Token resultsToken = JsonUtils.parse(result,Result_Token.class);
					// The retry calls sendMessage with the same phone and type, and that call
					// opens a new dialog.
					Tokens tokens = resultsToken.getLists();
					String token = tokens.getToken();
					//加工
					String signature = MD5.mmd5("SIGNATURE_SALT_PLACEHOLDER"+ token);
					//存起来
					SPUtil.put(AddBankCardActivity.this, "signature",signature);
					//关闭等待框
					DialogUtils.cenclDialog(dialog);
					//发送请求，获取验证码
					sendMessage(telphone,typeid);
				}else {
					//关闭等待框
					DialogUtils.cenclDialog(dialog);
					//失败
					Utils.Toast(AddBankCardActivity.this, message);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				//关闭等待框
				DialogUtils.cenclDialog(dialog);
				LogUtil.d(TAG, "getToken访问失败");
			}
		});
		
	}

	/**
	 * 倒计时类
	 *
	 */
	private class TimeCount extends CountDownTimer {
		/**
		 * Both arguments are in milliseconds and are passed straight to CountDownTimer.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// 计时完毕时触发
		@Override
		public void onFinish() {
			LogUtil.e("倒计时", "—————————————完毕—————————————");
			// Changes the button label from the seconds count to a resend prompt and restores its
			// clickable state and colour.
			bt_addbankcard_phone.setText("重新验证");
			bt_addbankcard_phone.setClickable(true);
			bt_addbankcard_phone.setBackgroundDrawable(getResources().getDrawable(R.color.base_title));
			cancel();
		}

		// 计时过程显示
		@Override
		public void onTick(long millisUntilFinished) {
			LogUtil.e("倒计时", "—————————————开始—————————————");
			// Integer division drops the remainder, so 179998 ms left shows as "179s".
			bt_addbankcard_phone.setText(millisUntilFinished / 1000 + "s");
		}
	}
	//监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first BACK event (repeat count 0) is handled here, and returning true consumes
		// it; held-key repeats and other keys go to the superclass.
		boolean flag = true;
		// 点击手机上的BACK键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 跳转
			Utils.startActivity(AddBankCardActivity.this, AccountActivity.class);
			// 销毁当前页面
			AddBankCardActivity.this.finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		// 页面销毁时停止倒计时
		if (time != null) {
			// Stops ticks that would otherwise keep updating the button after the activity is
			// gone.
			time.cancel();
		}
		super.onDestroy();
	}
	
	
}
