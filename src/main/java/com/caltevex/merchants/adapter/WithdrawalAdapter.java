/*
 * Shows withdrawal records as rows with the weekday and month-day of the audit time, the amount
 * split into whole and fractional parts, bank name, card number, and a status of 成功 when audited
 * or 处理中 otherwise. getView reads each record from the list inherited from BasicAdapter and caches
 * the row views in a WithdrawalHodler tag. The context field is taken from the parent on every
 * bind and used to inflate rows.
 */
package com.caltevex.merchants.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevex.merchants.R;
import com.caltevex.merchants.bean.Result_Withdrawal;
import com.caltevex.merchants.utils.Utils;

import java.util.Date;
import java.util.List;

public class WithdrawalAdapter extends BasicAdapter<Result_Withdrawal.Withdrawal> {
	private Context context;

	public WithdrawalAdapter(List<Result_Withdrawal.Withdrawal> list) {
		super(list);
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		// Context comes from the parent on each bind because the constructor receives none.
		context = parent.getContext();
		WithdrawalHodler viewholder;
		if (itemView == null) {
			viewholder = new WithdrawalHodler();
			itemView = LayoutInflater.from(context).inflate(
					R.layout.item_withdrawal, null);
			viewholder.tv_withdrawal_week = (TextView) itemView
					.findViewById(R.id.tv_withdrawal_week);
			viewholder.tv_withdrawal_day = (TextView) itemView
					.findViewById(R.id.tv_withdrawal_day);
			viewholder.tv_withdrawal_yuan = (TextView) itemView
					.findViewById(R.id.tv_withdrawal_yuan);
			viewholder.tv_withdrawal_jiao = (TextView) itemView
					.findViewById(R.id.tv_withdrawal_jiao);
			viewholder.tv_withdrawal_dingdanhao = (TextView) itemView
					.findViewById(R.id.tv_withdrawal_dingdanhao);
			viewholder.tv_withdrawal_ordernum = (TextView) itemView
					.findViewById(R.id.tv_withdrawal_ordernum);
			viewholder.tv_withdrawal_isok = (TextView) itemView
					.findViewById(R.id.tv_withdrawal_isok);
			itemView.setTag(viewholder);
		} else {
			viewholder = (WithdrawalHodler) itemView.getTag();
		}
		Result_Withdrawal.Withdrawal withdrawal = list.get(position);
		String money = withdrawal.getAmount();
		// Split the amount at the point with an escaped regex dot: "120.50" shows 120 and 50. An
		// amount without a point shows whole and 0.
		if (money.contains(".")) {
			if (money.equals("0")) {
				viewholder.tv_withdrawal_yuan.setText("0");
				viewholder.tv_withdrawal_jiao.setText("0");
			}else {
				String[] moneyParts =  money.split("\\.");
				viewholder.tv_withdrawal_yuan.setText(moneyParts[0]
						+ "");
				viewholder.tv_withdrawal_jiao.setText(moneyParts[1]
						+ "");
			}	
			
		} else {
			viewholder.tv_withdrawal_yuan.setText(money);
			viewholder.tv_withdrawal_jiao.setText("0");
		}
		boolean isok = withdrawal.isIsaudit();
		if (isok) {
			viewholder.tv_withdrawal_isok.setText("成功");
		} else {
			viewholder.tv_withdrawal_isok.setText("处理中");

		}
		viewholder.tv_withdrawal_dingdanhao.setText(withdrawal.getBankname());
		viewholder.tv_withdrawal_ordernum.setText(withdrawal.getBankcardno());
		// Audit time must begin with a year-month-day text: characters 0-3 are the year, 5-6 the
		// month, 8-9 the day. Month and day pass through int, so "03" and "07" print as 3-7.
		String auditTime = withdrawal.getAudittime();
		if (!TextUtils.isEmpty(auditTime)) {
			int year = Integer.valueOf(auditTime.substring(0, 4));
			int month = Integer.valueOf(auditTime.substring(5, 7));
			int day = Integer.valueOf(auditTime.substring(8, 10));
			// Date 的年份从1900起算，月份从0起算
			Date date = new Date(year - 1900, month - 1, day);
			String week = Utils.getWeekOfDate(date);
			viewholder.tv_withdrawal_week.setText(week);
			viewholder.tv_withdrawal_day.setText(month + "-" + day);
		} else {
			// Clear both fields so a recycled row does not keep the previous record's date.
			viewholder.tv_withdrawal_week.setText("");
			viewholder.tv_withdrawal_day.setText("");
		}
		return itemView;
	}

	/**
	 * Caches the seven row views found at inflation time.
	 */
	class WithdrawalHodler {
		TextView tv_withdrawal_week;
		TextView tv_withdrawal_day;
		TextView tv_withdrawal_yuan;
		TextView tv_withdrawal_jiao;
		TextView tv_withdrawal_dingdanhao;
		TextView tv_withdrawal_ordernum;
		TextView tv_withdrawal_isok;

	}
}
