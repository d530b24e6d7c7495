/*
 * Lets a shop set its payment password after confirming the phone with an SMS code. The code
 * button posts to NetContant.SENDMESSAGE with type "2" and, on success, locks itself behind a
 * 180-second TimeCount. The submit button posts the phone, the code, the hashed password and the
 * shop id (read once in initView) to NetContant.SETTINGTXPASSWORD. Both requests treat "1" as
 * success, rebuild and store the signature and repeat themselves on "0", and toast the server
 * message otherwise. BaseActivity provides the title views and baseSetContentView.
 */
package com.caltevex.merchants.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.CountDownTimer;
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
import com.caltevex.merchants.bean.Tokens;
import com.caltevex.merchants.constant.MyConstant;
import com.caltevex.merchants.constant.NetContant;
import com.caltevex.merchants.utils.DialogUtils;
import com.caltevex.merchants.utils.JsonUtils;
import com.caltevex.merchants.utils.LogUtil;
import com.caltevex.merchants.utils.MD5;
import com.caltevex.merchants.utils.SPUtil;
import com.caltevex.merchants.utils.Utils;

public class SetPasswordActivity extends BaseActivity {
	@ViewInject(R.id.et_setpassword_num)
	EditText et_setpassword_num;
	@ViewInject(R.id.et_setpassword_code)
	EditText et_setpassword_code;
	@ViewInject(R.id.et_setpassword_password)
	EditText et_setpassword_password;
	@ViewInject(R.id.tv_setpassword_go)
	TextView tv_setpassword_go;
	@ViewInject(R.id.bt_setpassword_num)
	Button bt_setpassword_num;
	/**
	 * Progress dialog for the SMS request only; the password request shows none.
	 */
	private Dialog dialog;
	/**
	 * Countdown started after a code is sent; it is null until then, which is why onDestroy checks
	 * it.
	 */
	private TimeCount time;
	/**
	 * Shop id from MyConstant, read once when the view is built and sent with the password
	 * request.
	 */
	private String shopid;
	
	
	@Override
	public void initTitle() {
		tv_title_center.setText("设置密码");
		rl_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initView() {
		// The layout must be set before ViewUtils.inject so the @ViewInject fields can be found.
		baseSetContentView(R.layout.activity_setpassword);
		ViewUtils.inject(SetPasswordActivity.this);
		shopid = MyConstant.getMyShopid(SetPasswordActivity.this);
		bt_setpassword_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_setpassword_num.getText().toString().trim();
				// Empty and malformed numbers get different toasts; only a number that
				// Utils.isMobile accepts sends the SMS, with type "2".
				if (!TextUtils.isEmpty(phone)) {
					if (Utils.isMobile(phone)) {
						sendMessage(phone, "2");
					} else {
						Utils.Toast(SetPasswordActivity.this, "请正确输入电话号码");
					}
				} else {
					Utils.Toast(SetPasswordActivity.this, "请输入电话号码");
				}
			}
		});
		tv_setpassword_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String telphone = et_setpassword_num.getText().toString().trim();
				String code = et_setpassword_code.getText().toString().trim();
				String password = et_setpassword_password.getText().toString().trim();
				if (TextUtils.isEmpty(telphone)) {
					Utils.Toast(SetPasswordActivity.this, "请输入电话号码");
				} else if (TextUtils.isEmpty(code)) {
					Utils.Toast(SetPasswordActivity.this, "请输入短信验证码");
				} else if (TextUtils.isEmpty(password)) {
					Utils.Toast(SetPasswordActivity.this, "请输入支付密码");
				} else {
					settingtxPassword(shopid,telphone,code,password);
				}
			}
		});	
	}
	
	/**
	 * 设置支付密码
	 * @param shopid
	 * @param telphone
	 * @param code
	 * @param password
	 */
	private void settingtxPassword(String shopid,String telphone,String code,String password) {
		LogUtil.e(TAG, shopid+"|"+telphone+"|"+code);
		// 创建utils对象
		HttpUtils httpUtils = new HttpUtils();
		// 创建参数
		RequestParams params = new RequestParams();
		// 添加参数
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(SetPasswordActivity.this));
		params.addBodyParameter("signature", MyConstant.getMySignature(SetPasswordActivity.this));
		params.addBodyParameter("shopid", shopid);
		// Parameter names are sent exactly as written, including the capitalized "Telphone" that
		// the SMS request spells in lower case.
		params.addBodyParameter("Telphone", telphone);
		params.addBodyParameter("code", code);
		// The password goes through MD5.mmd5X before posting, the same step LoginActivity applies
		// to the login password.
		params.addBodyParameter("password", MD5.mmd5X(password));
		
		LogUtil.e(TAG, shopid+"|"+telphone+"|"+code);
		// 请求网络
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.SETTINGTXPASSWORD, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {// 请求成功
						String jsonString = responseInfo.result;
						String state = JsonUtils.getJsonParam(jsonString,"state");
						String message = JsonUtils.getJsonParam(jsonString,"message");
						String result = JsonUtils.getJsonParam(jsonString,"result");
						// On success the server message is toasted with a prefix and the screen
						// closes.
						if (state.equals("1")) {
							Utils.Toast(SetPasswordActivity.this, "发送" + message);		
							finish();
						} else if (state.equals("0")) {// signature过期
							// A "0" reply carries a fresh token. The signature is rebuilt as
							// MD5.mmd5 of the app id and app secret literals plus the token,
							// stored under "signature", and the same request is sent again with
							// the same arguments.
							Result_Token results = JsonUtils.parse(result,Result_Token.class);
							Tokens token = results.getLists();
							String mytoken = token.getToken();
							String signature = MD5.mmd5("YOUR_APP_ID" + "YOUR_APP_SECRET" + mytoken);
							SPUtil.put(SetPasswordActivity.this, "signature",signature);
							settingtxPassword(shopid,telphone,code,password);
						} else {// 请求错误
							Utils.Toast(SetPasswordActivity.this, message);
						}
					}
					// Network failure is only logged; no toast is shown.
					@Override
					public void onFailure(HttpException e, String s) {
						LogUtil.d(TAG, "getToken访问失败");
					}
				});	
	}
	
	/**
	 * 发送短信验证
	 * @param telphone
	 * @param typeid
	 */
	private void sendMessage(String telphone, String typeid) {
		// Each call builds a new dialog; every branch dismisses it, and the "0" branch dismisses
		// it before the retry creates its own.
		dialog = new AlertDialog.Builder(SetPasswordActivity.this).create();
		DialogUtils.showDialog(SetPasswordActivity.this, dialog);
		// 创建utils对象
		HttpUtils httpUtils = new HttpUtils();
		// 创建参数
		RequestParams params = new RequestParams();
		// 添加参数
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(SetPasswordActivity.this));
		params.addBodyParameter("signature",MyConstant.getMySignature(SetPasswordActivity.this));
		params.addBodyParameter("telphone", telphone);
		params.addBodyParameter("Typeid", typeid);
		// 请求网络
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.SENDMESSAGE, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {// 请求成功
						String jsonString = responseInfo.result;
						String state = JsonUtils.getJsonParam(jsonString,"state");
						String message = JsonUtils.getJsonParam(jsonString,"message");
						String result = JsonUtils.getJsonParam(jsonString,"result");
						if (state.equals("1")) {
							Utils.Toast(SetPasswordActivity.this, "发送" + message);
							// 180000 ms with 1000 ms ticks gives a three-minute lock, and the
							// button stays unclickable and dimmed until onFinish.
							time = new TimeCount(180000, 1000);// 构造CountDownTimer对象
							time.start();
							bt_setpassword_num.setClickable(false);
							bt_setpassword_num.setBackgroundDrawable(getResources().getDrawable(R.color.bottom_dark1));
							DialogUtils.cenclDialog(dialog);
						} else if (state.equals("0")) {// signature过期
							Result_Token results = JsonUtils.parse(result,Result_Token.class);
							Tokens token = results.getLists();
							String mytoken = token.getToken();
							String signature = MD5.mmd5("YOUR_APP_ID" + "YOUR_APP_SECRET" + mytoken);
							SPUtil.put(SetPasswordActivity.this, "signature",signature);
							DialogUtils.cenclDialog(dialog);
							sendMessage(telphone, typeid);
						} else {// 请求错误
							DialogUtils.cenclDialog(dialog);
							Utils.Toast(SetPasswordActivity.this, message);
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						DialogUtils.cenclDialog(dialog);
						LogUtil.d(TAG, "getToken访问失败");
					}
				});
	}

	/**
	 * 定义一个CountDownTimer类
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Restores the button's text, clickability and base_title background so another code can
		 * be requested.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			LogUtil.e("倒计时", "—————————————完毕—————————————");
			bt_setpassword_num.setText("重新验证");
			bt_setpassword_num.setClickable(true);
			bt_setpassword_num.setBackgroundDrawable(getResources().getDrawable(R.color.base_title));
			this.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			LogUtil.e("倒计时", "—————————————开始—————————————");
			// Shows whole seconds left, truncated: with 179400 ms remaining, 179400 / 1000 is 179
			// and the button reads "179s".
			bt_setpassword_num.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * Cancelling here keeps onTick and onFinish from updating the button after the activity is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		// 页面销毁时停止倒计时
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
