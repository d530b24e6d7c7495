/*
 * Signs a merchant in by phone number and password, or jumps straight to MainActivity when the
 * "islogin" preference is already true. On first display it reads the device IMEI, stores it under
 * "imei" and posts it to NetContant.GETTOKEN, and the token it gets back is hashed into a
 * "signature" preference. The login button checks the input and posts to NetContant.LOGIN with
 * uuid and signature taken from MyConstant. On the reply, state "1" saves the serialized user and
 * the login flag, state "0" refreshes the signature, and any other state shows the server message.
 * Views are bound by xUtils @ViewInject, so ViewUtils.inject must run after setContentView and
 * before any field is used.
 */
package com.caltevex.merchants.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.caltevex.merchants.bean.Result_Token;
import com.caltevex.merchants.bean.Result_User;
import com.caltevex.merchants.bean.Tokens;
import com.caltevex.merchants.bean.Users;
import com.caltevex.merchants.constant.MyConstant;
import com.caltevex.merchants.constant.NetContant;
import com.caltevex.merchants.utils.DialogUtils;
import com.caltevex.merchants.utils.JsonUtils;
import com.caltevex.merchants.utils.LogUtil;
import com.caltevex.merchants.utils.MD5;
import com.caltevex.merchants.utils.SPUtil;
import com.caltevex.merchants.utils.Utils;

import java.io.IOException;

public class LoginActivity extends Activity {
	private String TAG = getClass().getSimpleName();
	/**
	 * Progress dialog for the login request; sendLogin creates a new one on each call and every
	 * callback branch dismisses it.
	 */
	private Dialog dialog;
	@ViewInject(R.id.iv_login_logo)
	ImageView iv_login_logo;
	@ViewInject(R.id.et_login_username)
	EditText et_login_username;
	@ViewInject(R.id.et_login_password)
	EditText et_login_password;
	@ViewInject(R.id.tv_login_button)
	TextView tv_login_button;
	@ViewInject(R.id.iv_login_see)
	RelativeLayout iv_login_see;
	/**
	 * True while the password shows as plain text; it starts hidden and the eye toggle flips it.
	 */
	private boolean see = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When an earlier login left "islogin" true, the layout is never inflated and the activity
		// closes itself. The return keeps the rest of onCreate from touching views that were never
		// injected.
		boolean isLogin = SPUtil.getBoolean(LoginActivity.this,
				"islogin");
		if (isLogin) {
			LogUtil.e("isFirst", isLogin + "");
			Utils.startActivity(this, MainActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		// 获取IMEI
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null or empty, and TextUtils.isEmpty covers both; in that case
		// nothing is stored under "imei" and no token is requested.
		String IMEI = tm.getDeviceId();
		if (!TextUtils.isEmpty(IMEI)) {
			SPUtil.put(this, "imei", IMEI);
			getToken(IMEI);
			LogUtil.e(TAG, "IMEI:" + IMEI);
		}
		iv_login_see.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (see) {
					et_login_password
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					see = false;
					LogUtil.d(TAG, "隐藏");
				} else {
					et_login_password
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					see = true;
					LogUtil.d(TAG, "显示");
				}
				// setInputType moves the cursor back to the start, so it is put at the end of the
				// typed text again.
				Editable editable = et_login_password.getText();
				if (editable instanceof Spannable) {
					Spannable spanText = (Spannable) editable;
					Selection.setSelection(spanText, editable.length());
				}
			}
		});
		tv_login_button.setOnClickListener(new View.OnClickListener() {// 立即登录
					@Override
					public void onClick(View v) {
						String username = et_login_username.getText().toString()
								.trim();
						String password = et_login_password.getText().toString()
								.trim();
						// Both fields are trimmed first, so a password made only of spaces counts
						// as empty; the username must pass Utils.isMobile.
						if (Utils.isMobile(username)
								&& !TextUtils.isEmpty(password)) {
							sendLogin(username, password);
						} else {
							Utils.Toast(LoginActivity.this, "请正确输入帐号或密码");
						}
					}
				});

	}

	/**
	 * 登录请求
	 * 
	 * @param telphone
	 * @param password
	 */
	private void sendLogin(String telphone, String password) {
		// Shows a progress dialog, then posts the login form.
		dialog = new AlertDialog.Builder(this).create();
		DialogUtils.showDialog(LoginActivity.this, dialog);

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(LoginActivity.this));
		params.addBodyParameter("signature", MyConstant.getMySignature(LoginActivity.this));
		// Only the result of MD5.mmd5X is posted, not the typed password.
		params.addBodyParameter("password", MD5.mmd5X(password));
		params.addBodyParameter("telphone", telphone);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.LOGIN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						// The reply is a JSON object whose state field picks the branch: "1" is
						// success, "0" is a stale signature, anything else is an error whose
						// message is shown.
						String state = JsonUtils.getJsonParam(jsonString,
								"state");
						String message = JsonUtils.getJsonParam(jsonString,
								"message");
						String result = JsonUtils.getJsonParam(jsonString,
								"result");
						// 请求成功
						if (state.equals("1")) {
							Result_User results = JsonUtils.parse(result,
									Result_User.class);
							Users users = results.getLists();
							LogUtil.d(TAG, users.toString());
							// 先要序列化对象
							try {
								SPUtil.put(LoginActivity.this, "user",
										Utils.serialize(users));
							} catch (IOException e) {
								e.printStackTrace();
							}
							// onCreate reads this flag to skip the login screen on the next start.
							SPUtil.put(LoginActivity.this, "islogin", true);// 设置已经登录
							DialogUtils.cenclDialog(dialog);
							Utils.Toast(LoginActivity.this, "登录成功");
							Utils.startActivity(LoginActivity.this,
									MainActivity.class);
							finish();
						} else if (state.equals("0")) {
							// A "0" reply carries a fresh token; the rebuilt signature is stored
							// and the dialog closed, but this branch does not send the login
							// again.
							Result_Token resultsToken = JsonUtils.parse(result,
									Result_Token.class);
							Tokens token = resultsToken.getLists();
							String mytoken = token.getToken();
							String signature = MD5
									.mmd5("YOUR_APP_ID" + "YOUR_APP_SECRET"
											+ mytoken);
							DialogUtils.cenclDialog(dialog);
							SPUtil.put(LoginActivity.this, "signature",
									signature);
						} else {// 请求出错
							DialogUtils.cenclDialog(dialog);
							Utils.Toast(LoginActivity.this, message);
						}
					}

					// On network failure only the dialog is closed and a log line written; no
					// toast is shown.
					@Override
					public void onFailure(HttpException e, String s) {
						DialogUtils.cenclDialog(dialog);
						LogUtil.d(TAG, "sendLogin访问失败");
					}
				});
	}

	/**
	 * 通过IMEI索取令牌
	 *
	 * @param IMEI
	 */
	private void getToken(String IMEI) {
		// Requests a token for this device without a dialog. On "1" the signature is MD5.mmd5 of
		// the app id and app secret literals followed by the token, saved under "signature"; any
		// other state toasts the server message with "GETTOKEN" appended.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("AppId", "YOUR_APP_ID");
		params.addBodyParameter("AppSecret", "YOUR_APP_SECRET");
		params.addBodyParameter("uuid", IMEI);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.GETTOKEN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {// 请求成功
						String jsonString = responseInfo.result;
						String state = JsonUtils.getJsonParam(
								responseInfo.result, "state");
						String message = JsonUtils.getJsonParam(
								responseInfo.result, "message");
						String result = JsonUtils.getJsonParam(
								responseInfo.result, "result");
						if (state.equals("1")) {
							Result_Token results = JsonUtils.parse(result,
									Result_Token.class);
							Tokens token = results.getLists();
							String mytoken = token.getToken();
							String signature = MD5
									.mmd5("YOUR_APP_ID" + "YOUR_APP_SECRET"
											+ mytoken);
							SPUtil.put(LoginActivity.this, "signature",
									signature);
							LogUtil.d(TAG, "signature 获取成功");
						} else {// 请求失败
							Utils.Toast(LoginActivity.this, message+"GETTOKEN");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.d(TAG, "getToken访问失败");
					}
				});
	}

	/**
	 * Fades the logo from transparent to opaque over 1200 ms.
	 */
	private void startAnimation() {
		AnimationSet animationSet = new AnimationSet(true);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1200);
		animationSet.addAnimation(alphaAnimation);

		iv_login_logo.startAnimation(animationSet);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed so back cannot leave the login screen; repeat events
		// from a held key (repeat count above 0) go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 登录页屏蔽返回键
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onDestroy() {
		LogUtil.e(TAG, "onDestroy");
		super.onDestroy();
	}
}
