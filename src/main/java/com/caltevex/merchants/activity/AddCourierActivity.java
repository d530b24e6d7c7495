/*
 * Lets a merchant record a shipment by entering a tracking number and the recipient's name, phone
 * and address, picking a courier company from a server list, and posting it. Tapping the chooser
 * calls getDeliveryList, which fills couriers and opens a popup; picking a row sets codeid and the
 * chooser label. The title-bar submit validates the form and calls getAddExpress. Both requests
 * treat state "1" as success and state "0" as a token refresh: they rebuild the signature from the
 * returned token, save it under "signature" and resend the same request.
 */
package com.caltevex.merchants.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.caltevex.merchants.adapter.MyCourierAdapter;
import com.caltevex.merchants.bean.Result_Courier;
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

import java.util.ArrayList;
import java.util.List;

public class AddCourierActivity extends BaseActivity {

	/**
	 * Replaced wholesale by each successful list fetch; the popup adapter and the row click both
	 * index this list by position, so they stay in step.
	 */
	private List<Result_Courier.Courier> couriers = new ArrayList<>();
	private PopupWindow popupWindow;

	@ViewInject(R.id.tv_addcourier_choose)
	TextView tv_addcourier_choose;
	@ViewInject(R.id.et_addcourier_address)
	EditText et_addcourier_address;
	@ViewInject(R.id.et_addcourier_phone)
	EditText et_addcourier_phone;
	@ViewInject(R.id.et_addcourier_name)
	EditText et_addcourier_name;
	@ViewInject(R.id.et_addcourier_num)
	EditText et_addcourier_num;

	/**
	 * Null until a courier row is picked; submit is refused while it is empty. It keeps the last
	 * pick across repeated submissions.
	 */
	private String codeid;
	/**
	 * Kept as a field so the request callback can cancel the progress dialog opened for the
	 * current submission.
	 */
	private Dialog dialog;

	@Override
	public void initTitle() {

		tv_title_center.setText("添加快递");
		tv_title_right.setText("提交");

		rl_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is saved before finishing, as in the dialog's cancel button, so both
				// ways of leaving set it.
				SPUtil.put(AddCourierActivity.this,"isaddcourier",true);
				finish();
			}
		});
        /**
         * 提交
         */
		tv_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String num = et_addcourier_num.getText().toString().trim();
				String name = et_addcourier_name.getText().toString().trim();
				String phone = et_addcourier_phone.getText().toString().trim();
				String address = et_addcourier_address.getText().toString().trim();

				// Checks run in a fixed order and only the first failing one is toasted; with an
				// empty tracking number and no courier chosen, only the tracking-number message
				// shows. Phone format is checked last, after every field is known to be non-empty.
				if (TextUtils.isEmpty(num)) {
					Utils.Toast(AddCourierActivity.this, "请填写订单号");
				} else if (TextUtils.isEmpty(codeid)) {
					Utils.Toast(AddCourierActivity.this, "请选择快递公司");
				} else if (TextUtils.isEmpty(name)) {
					Utils.Toast(AddCourierActivity.this, "请填写收件人姓名");
				} else if (TextUtils.isEmpty(phone)) {
					Utils.Toast(AddCourierActivity.this, "请填写收件人电话");
				} else if (TextUtils.isEmpty(address)) {
					Utils.Toast(AddCourierActivity.this, "请填写收件人地址");
				}else if (Utils.isMobile(phone)){
					getAddExpress(codeid,num,name,phone,address);
				}else {
					Utils.Toast(AddCourierActivity.this,"请正确填写手机号");
				}
			}
		});
	}

	/**
	 * 提示是否继续添加快递
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("添加成功，是否继续添加?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogs, int which) {
				// Confirming only closes the dialog; the form is not cleared, so the fields and
				// codeid from the last shipment stay filled in.
				dialogs.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogs, int which) {
				SPUtil.put(AddCourierActivity.this,"isaddcourier",true);
				finish();
			}
		});
		builder.create().show();
	}

	@Override
	public void initView() {
		// The screen's layout goes into the base layout's content container, so injection must
		// come after it or the annotated views would not be found.
		baseSetContentView(R.layout.activity_addcourier);
		ViewUtils.inject(this);

		tv_addcourier_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDeliveryList();
			}
		});
	}

	/**
	 * 提交快递申请
	 * @param expresscodeid 	codeid
	 * @param num 				订单号
	 * @param name 				收件人
	 * @param phone 			收件人电话
	 * @param address 			收件人地址
	 */
	private void getAddExpress(final String expresscodeid, final String num, final String name, final String phone, final String address) {
		// A new dialog is made on every call, including the retry after a token refresh, which
		// cancels the old one before recursing.
		dialog = new AlertDialog.Builder(this).create();
		DialogUtils.showDialog(this,dialog);
		String shopid = SPUtil.getString(this, "shopid");

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addBodyParameter("uuid", MyConstant.getMyIMEI(this));
		params.addBodyParameter("signature", MyConstant.getMySignature(this));
		params.addBodyParameter("shopid", shopid);
		params.addBodyParameter("expresscodeid", expresscodeid);
		params.addBodyParameter("name", name);
		params.addBodyParameter("address", address);
		params.addBodyParameter("telphone", phone);
		params.addBodyParameter("expressno", num);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.ADDEXPRESS, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {

				String json = response.result;
				String state = JsonUtils.getJsonParam(json, "state");
				String message = JsonUtils.getJsonParam(json, "message");
				String result = JsonUtils.getJsonParam(json, "result");

				// State "1" is success: the progress dialog is closed before asking whether to add
				// another shipment.
				if (state.equals("1")) {
					DialogUtils.cenclDialog(dialog);
					showDialog();
				} else if (state.equals("0")) {
					Result_Token resultsToken = JsonUtils.parse(result, Result_Token.class);
					Tokens tokens = resultsToken.getLists();
					String token = tokens.getToken();
					// The new signature is the MD5 of a fixed prefix joined with the server-issued
					// token.
					String signature = MD5.mmd5("YOUR_SIGNATURE_SALT" + token);
					SPUtil.put(AddCourierActivity.this, "signature", signature);
					LogUtil.e(TAG, "最新signature已保存");
					DialogUtils.cenclDialog(dialog);
					// The final parameters let the retry resend exactly the values the user
					// submitted.
					getAddExpress(expresscodeid, num, name, phone, address);
				} else {
					DialogUtils.cenclDialog(dialog);
					Utils.Toast(AddCourierActivity.this, message);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On network failure the dialog is closed and only a log line is written; the user
				// sees no message.
				DialogUtils.cenclDialog(dialog);
				LogUtil.d(TAG, "getToken访问失败");
			}
		});
	}
	/**
	 * 获取快递公司列表
	 */
	private void getDeliveryList() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addBodyParameter("uuid", MyConstant.getMyIMEI(this));
		params.addBodyParameter("signature", MyConstant.getMySignature(this));

		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.DELIVERYLIST, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {

				String json = response.result;
				String state = JsonUtils.getJsonParam(json, "state");
				String message = JsonUtils.getJsonParam(json, "message");
				String result = JsonUtils.getJsonParam(json, "result");

				if (state.equals("1")) {
					Result_Courier parse = JsonUtils.parse(result, Result_Courier.class);
					// The returned list replaces the old one before the popup is built, so the
					// popup shows fresh data each time the chooser is tapped.
					couriers = parse.getLists();
					LogUtil.e(TAG, "couriers已获取到：" + couriers.size());
					showPopCourier(tv_addcourier_choose);

				} else if (state.equals("0")) {
					Result_Token resultsToken = JsonUtils.parse(result, Result_Token.class);
					Tokens tokens = resultsToken.getLists();
					String token = tokens.getToken();
					String signature = MD5.mmd5("YOUR_SIGNATURE_SALT" + token);
					SPUtil.put(AddCourierActivity.this, "signature", signature);
					LogUtil.e(TAG, "最新signature已保存");
					// Resends the list request after storing the refreshed signature.
					getDeliveryList();
				} else {
					Utils.Toast(AddCourierActivity.this, message);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure no popup opens and any earlier courier choice is kept.
				LogUtil.d(TAG, "getToken访问失败");
			}
		});
	}

	/**
	 * 显示弹出选择快递公司
	 * View v: 快递公司选择框 tv_addcourier_choose
	 */
	private void showPopCourier(View v) {
        // 获取自定义布局文件popwindow_courier.xml的视图
		View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_courier, null);
		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView lv_courier_copay = (ListView) popView.findViewById(R.id.lv_courier_copay);
		MyCourierAdapter myCourierAdapter = new MyCourierAdapter(couriers);
		lv_courier_copay.setAdapter(myCourierAdapter);
		lv_courier_copay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position maps straight into couriers, which is the same list the adapter
				// was given.
				codeid = couriers.get(position).getCodeid();
				String name = couriers.get(position).getName();
				tv_addcourier_choose.setText(name);
				popupWindow.dismiss();
			}
		});

		// 点击其他地方消失
		popupWindow.setFocusable(true);
		// Together with the background drawable, focus and outside touch let a tap outside the
		// popup or the Back key dismiss it.
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 在目标View右侧弹出
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Places the popup's top-left at the anchor's right edge and top: an anchor at screen (40,
		// 300) that is 200 wide puts it at (240, 300).
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1]);
	}
}
