/*
 * Lists a shop's saved bank cards, masking part of each card number, and lets the user delete a
 * card through a confirmation dialog followed by a POST request. getView binds each row and wires
 * its edit area to confirm, whose positive button calls deleteBankInfo with the adapter's shopid,
 * the card's codeid and the row position. On a success state the row is removed from the shared
 * list and the view redrawn. On state "0" a new signature is built from the returned token and
 * stored, and the same request is sent again. The dialog field holds the loading dialog of the
 * request in flight so its callbacks can dismiss it.
 */
package com.caltevex.merchants.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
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

import java.util.List;

public class AccountUserBankAdapter extends BaseAdapter {

	/**
	 * Backing rows, kept by reference: deleteBankInfo removes entries from this same list object,
	 * so the caller's list shrinks too.
	 */
	private List<Result_UserBank.UserBank> list;
	private Context context;
	/**
	 * Sent as the shopid body parameter of each delete request.
	 */
	private String shopid;
	/**
	 * Loading dialog of the latest delete request; replaced on every call, including the resend
	 * after a token refresh.
	 */
	private Dialog dialog;

	public AccountUserBankAdapter(List<Result_UserBank.UserBank> list, Context context,
			String shopid) {
		this.context = context;
		this.list = list;
		this.shopid = shopid;
	}

	@Override
	public View getView(final int position, View itemView, ViewGroup parent) {
		userbankholder viewholder;
		// Inflate and look up the row views only for a fresh row; a recycled row brings its holder
		// back through the tag.
		if (itemView == null) {
			viewholder = new userbankholder();
			itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_userbank, null);
			viewholder.tv_userbank_bank = (TextView) itemView
					.findViewById(R.id.tv_userbank_bank);
			viewholder.tv_userbank_num = (TextView) itemView
					.findViewById(R.id.tv_userbank_num);
			viewholder.tv_userbank_name = (TextView) itemView
					.findViewById(R.id.tv_userbank_name);
			viewholder.rl_userbank_edit = (RelativeLayout) itemView
					.findViewById(R.id.rl_userbank_edit);
			itemView.setTag(viewholder);
		} else {
			viewholder = (userbankholder) itemView.getTag();
		}
		final Result_UserBank.UserBank userbank = list.get(position);
		LogUtil.e("aaa", position + "");
		String bankcardno = userbank.getBankcardno();
		int size = bankcardno.length();
		// Mask the four characters just before the last four. Example: a 16-digit number has size
		// 16, so indexes 8 to 11 become **** and the first 8 and last 4 digits stay visible;
		// numbers of 8 characters or fewer are shown whole.
		if (size>8) {
			StringBuilder stringBuilder=new StringBuilder(bankcardno);
			stringBuilder.replace(size-8, size-4, "****");
			viewholder.tv_userbank_num.setText(stringBuilder.toString());
		}else {
			viewholder.tv_userbank_num.setText(bankcardno);
		}
		viewholder.tv_userbank_bank.setText(userbank.getBankname());
		viewholder.tv_userbank_name.setText(userbank.getUsername());
		// A new listener is set on every bind, so a recycled row deletes the card it shows now,
		// with the position of this bind.
		viewholder.rl_userbank_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm(userbank.getCodeid(), position);
			}
		});
		return itemView;
	}
//确认提示是否要删除银行卡
	private void confirm(final String codeid, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认删除吗?")
				.setTitle("提示")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only the positive button starts the delete; the negative one
								// just closes the dialog.
								deleteBankInfo(shopid, codeid, position);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
		// 创建对话框
		AlertDialog dialog = builder.create();
		dialog.show();
	}
//删除银行卡
	private void deleteBankInfo(final String shopid, final String codeid,
			final int position) {
		// Show a loading dialog before sending; every branch of both callbacks dismisses it.
		dialog = new AlertDialog.Builder(context).create();
		DialogUtils.showDialog(context, dialog);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Request body: device id, signature, shop and the card's codeid.
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(context));
		params.addBodyParameter("signature", MyConstant.getMySignature(context));
		params.addBodyParameter("shopid", shopid);
		params.addBodyParameter("bankinfocodeid", codeid);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.DELETEBANKINFO, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						String state = JsonUtils.getJsonParam(json, "state");
						String message = JsonUtils.getJsonParam(json, "message");
						String result = JsonUtils.getJsonParam(json, "result");
						// State "1" means the delete succeeded: drop the row at the position
						// captured at bind time and redraw.
						if (state.equals("1")) {
							DialogUtils.cenclDialog(dialog);
							Utils.Toast(context, message);
							list.remove(position);
							notifyDataSetChanged();
						} else if (state.equals("0")) {
							// 令牌失效：重新生成签名后重试
							LogUtil.e("令牌失效", result);
							// The result carries a new token; its MD5 with the key prefix becomes
							// the new signature, is saved under "signature", and the request is
							// sent again with the same arguments.
							Result_Token resultsToken = JsonUtils.parse(result,
									Result_Token.class);
							Tokens tokens = resultsToken.getLists();
							String token = tokens.getToken();
							String signature = MD5
									.mmd5("YOUR_SIGNATURE_KEY" + token);
							SPUtil.put(context, "signature", signature);
							DialogUtils.cenclDialog(dialog);
							deleteBankInfo(shopid, codeid, position);
						} else {
							// Any other state shows the server's message and leaves the row in
							// place.
							DialogUtils.cenclDialog(dialog);
							Utils.Toast(context, message);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only closes the loading dialog and logs; the row stays
						// and no message is shown.
						DialogUtils.cenclDialog(dialog);
						LogUtil.d("a", "getToken访问失败");
					}
				});
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the four row views found at inflation time so later binds skip findViewById.
	 */
	class userbankholder {
		TextView tv_userbank_bank;
		TextView tv_userbank_num;
		TextView tv_userbank_name;
		RelativeLayout rl_userbank_edit;

	}
}
