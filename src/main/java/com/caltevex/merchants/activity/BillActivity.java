/*
 * Shows a shop's bills grouped by month in an expandable list. getBillMonthList asks the server
 * which months have bills and stores one "year-month" key per month in parent, in the order the
 * server returns them. It then sends one getBillList request per month. Each response is stored in
 * map under the same key. The adapter is attached only once map holds as many keys as listSize, so
 * group and child lookups never run before every month has arrived. When either request returns
 * state "0", a new signature is derived from the returned token and saved, and that same request
 * is sent again.
 */
package com.caltevex.merchants.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.caltevex.merchants.bean.Result_BillList;
import com.caltevex.merchants.bean.Result_BillMount;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillActivity extends BaseActivity {
	@ViewInject(R.id.lv_bill)
	ExpandableListView lv_bill;//账单一级列表
	
	/**
	 * Read once in initView from MyConstant and passed to every request on this screen.
	 */
	private String shopid;
	/**
	 * Group keys built as year + "-" + month; each key is also used to look up that month's
	 * entries in map.
	 */
	protected List<String> parent = new ArrayList<String>();//一级标题数据
	/**
	 * Keyed by the same strings as parent; filled asynchronously, one entry per finished month
	 * request.
	 */
	protected Map<String,List<Result_BillList.BillList>> map = new HashMap<String,List<Result_BillList.BillList>>();//二级列表数据
	/**
	 * Number of months the server reported; getBillList compares map's size against it to decide
	 * when to attach the adapter.
	 */
	protected int listSize = 0;//一级数据长度
	/**
	 * Captured when the activity is created; getGroupView compares each group's year and month
	 * against it to choose the "本月" label.
	 */
	protected Calendar c = Calendar.getInstance();
	
	@Override
	public void initTitle() {
		tv_title_center.setText("账单");
		rl_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initView() {
		// The content view must be set before ViewUtils.inject, because the annotated lv_bill
		// field is resolved from it.
		baseSetContentView(R.layout.activity_bill);
		ViewUtils.inject(this);
		
		// Hiding the default expand arrow and dividers leaves the group and child layouts to draw
		// their own.
		lv_bill.setGroupIndicator(null);
		lv_bill.setDivider(null);
		shopid = MyConstant.getMyShopid(this);
		getBillMonthList(shopid);
	}
	
//请求有可以进行账单查询的月份列表

	private void getBillMonthList(final String shopid) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(this));
		params.addBodyParameter("signature", MyConstant.getMySignature(this));
		params.addBodyParameter("shopid", shopid);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.BILLMONTHLIST, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final String json = responseInfo.result;
				String  state = JsonUtils.getJsonParam(json, "state");
				String  message = JsonUtils.getJsonParam(json, "message");
				String  result = JsonUtils.getJsonParam(json, "result");
				if (state.equals("1")) {//请求成功
					Result_BillMount parse = JsonUtils.parse(result, Result_BillMount.class);
					List<Result_BillMount.BillMonth> billMonthList = parse.getLists();	
					// Set before the child requests start, so every getBillList response can
					// compare against it.
					listSize = billMonthList.size();
					//准备一级列表数据
					for (int i = 0; i < billMonthList.size(); i++) {
						// For example, year "2020" and month "7" become the key "2020-7", which
						// getBillList rebuilds the same way.
						parent.add(billMonthList.get(i).getYear()+"-"+billMonthList.get(i).getMonth());			
					}
					//请求二级列表数据
					for (int i = 0; i < billMonthList.size(); i++) {
						getBillList(shopid, billMonthList.get(i));
					}
					
				}else if (state.equals("0")) {
					//拿到新的token值,存到信息盒子
					Result_Token resultsToken = JsonUtils.parse(result, Result_Token.class);
					Tokens tokens = resultsToken.getLists();
					String token = tokens.getToken();
					// The signature is the MD5 of a fixed prefix followed by the new token; it is
					// saved under "signature", where the retried request reads it through
					// MyConstant.
					String signature = MD5.mmd5("YOUR_SIGNATURE_SALT"+token);
					SPUtil.put(BillActivity.this, "signature", signature);
					//重新调用此方法
					getBillMonthList(shopid);
				}else {
					Utils.Toast(BillActivity.this, message);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.d(TAG, "getToken访问失败");
			}
		});
	}
	
	/**
	 * Fetches one month's entries and shows a loading dialog for the duration of the request. Year
	 * and month go in the request body, and the result is stored in map under the key this month
	 * has in parent.
	 */
	private void getBillList(final String shopid, final Result_BillMount.BillMonth billMonth) {
		//加载动画开始显示
		final Dialog dialog = new AlertDialog.Builder(this).create();
		DialogUtils.showDialog(this,dialog);
		
		final String year = billMonth.getYear();
		final String month = billMonth.getMonth();
		LogUtil.d(TAG, "getBillList: "+year+month);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(this));
		params.addBodyParameter("signature", MyConstant.getMySignature(this));
		params.addBodyParameter("shopid", shopid);
		params.addBodyParameter("Year", year);
		params.addBodyParameter("Month", month);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.BILLLIST,params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				final String json = responseInfo.result;
				String  state = JsonUtils.getJsonParam(json, "state");
				String  message = JsonUtils.getJsonParam(json, "message");
				String  result = JsonUtils.getJsonParam(json, "result");
				if (state.equals("1")) {//请求成功
					Result_BillList parse = JsonUtils.parse(result, Result_BillList.class);
					List<Result_BillList.BillList> billList = parse.getLists();	
					// Requests can finish in any order. With three months, for example, the
					// adapter is created when whichever response is third arrives, and by then all
					// three keys are present.
					map.put(year+"-"+month, billList);
					LogUtil.d(TAG, "map长度："+map.size());
					
					if (map.size() == listSize) {
						lv_bill.setAdapter(new MyAdapter());
					}
					//加载动画显示停止
					DialogUtils.cenclDialog(dialog);
				}else if (state.equals("0")) {
					//拿到新的token值,存到信息盒子
					Result_Token resultsToken = JsonUtils.parse(result, Result_Token.class);
					Tokens tokens = resultsToken.getLists();
					String token = tokens.getToken();
					// The dialog is cancelled before the retry because the retry opens its own
					// dialog.
					String signature = MD5.mmd5("YOUR_SIGNATURE_SALT"+token);
					SPUtil.put(BillActivity.this, "signature", signature);
					//加载动画显示停止
					DialogUtils.cenclDialog(dialog);
					//重新调用此方法
					getBillList(shopid, billMonth);
				}else {
					//加载动画显示停止
					DialogUtils.cenclDialog(dialog);
					Utils.Toast(BillActivity.this, message);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				//加载动画显示停止
				DialogUtils.cenclDialog(dialog);
				LogUtil.d(TAG, "getToken访问失败");
			}
		});
	}
	
	
	/**
	 * Reads parent for group order and map for each group's children. It is only created once
	 * every month's list is in map, so map.get(key) finds data.
	 */
	class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String key = parent.get(groupPosition);
			return map.get(key).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Scratch array reused across getChildView calls, holding the integer and fractional parts
		 * of the current amount.
		 */
		private String[] moneyParts;

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			childHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_bill_child, null);
				viewHolder = new childHolder();
				viewHolder.tv_bill_week = (TextView) convertView
						.findViewById(R.id.tv_bill_week);
				viewHolder.tv_bill_day = (TextView) convertView
						.findViewById(R.id.tv_bill_day);
				viewHolder.tv_bill_yuan = (TextView) convertView
						.findViewById(R.id.tv_bill_yuan);
				viewHolder.tv_bill_jiao = (TextView) convertView
						.findViewById(R.id.tv_bill_jiao);
				viewHolder.tv_bill_ordernum = (TextView) convertView
						.findViewById(R.id.tv_bill_ordernum);
				viewHolder.iv_bill_img = (ImageView )convertView
						.findViewById(R.id.iv_bill_img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (childHolder) convertView.getTag();
			}
			String key = BillActivity.this.parent.get(groupPosition);
			Result_BillList.BillList billList = map.get(key).get(childPosition);
			String money = billList.getIncome();
			LogUtil.e(TAG, "金额: "+money);
			if (money.contains(".")) {
				if (money.equals("0")) {
					viewHolder.tv_bill_yuan.setText("0");
					viewHolder.tv_bill_jiao.setText("0");
				}else {
					moneyParts = money.split("\\.");
					viewHolder.tv_bill_yuan.setText(moneyParts[0]+"");
					viewHolder.tv_bill_jiao.setText(moneyParts[1]+"");
				}
			}else {
				viewHolder.tv_bill_yuan.setText(money);
				viewHolder.tv_bill_jiao.setText("0");
			}
			//根据订单号首字母，判断订单的类型
			if (billList.getOrderid().substring(0, 1).equals("i")) {
				viewHolder.iv_bill_img.setImageResource(R.drawable.market);
			}else {
				viewHolder.iv_bill_img.setImageResource(R.drawable.indent_buy);
			}
			viewHolder.tv_bill_week.setText(billList.getWeek());//周
			viewHolder.tv_bill_day.setText(billList.getMonth()+"-"+billList.getDay());//日
			viewHolder.tv_bill_ordernum.setText(billList.getOrderid());//订单号
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String key = parent.get(groupPosition);
			int size = map.get(key).size();
			return size;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parent.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return parent.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			parentHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new parentHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_bill_parent, null);
				viewHolder.tv_bill_month = (TextView) convertView.findViewById(R.id.tv_bill_month);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (parentHolder) convertView.getTag();
			}
			String monthstr = null;
			// Element 0 is the year and element 1 is the month, in the same order in which
			// getBillMonthList built the key.
			String[] split = BillActivity.this.parent.get(groupPosition).split("-");
			// Calendar.MONTH is zero-based, so March gives 2 + 1 = 3. A group whose year and month
			// equal the current ones is labeled 本月 ("this month"); other groups get the Chinese
			// numeral for their month.
			int currentMonth = c.get(Calendar.MONTH) + 1;
			int month = Integer.valueOf(split[1]);
			if (currentMonth == month && c.get(Calendar.YEAR) == Integer.valueOf(split[0])) {
				// 0 is not a real month, so here it selects the "本" case below.
				month = 0;
			}
			if (split.length > 0) {
				switch (month) {
				case 0:
					monthstr = "本";
					break;
				case 1:
					monthstr = "一";
					break;
				case 2:
					monthstr = "二";
					break;
				case 3:
					monthstr = "三";
					break;
				case 4:
					monthstr = "四";
					break;
				case 5:
					monthstr = "五";
					break;
				case 6:
					monthstr = "六";
					break;
				case 7:
					monthstr = "七";
					break;
				case 8:
					monthstr = "八";
					break;
				case 9:
					monthstr = "九";
					break;
				case 10:
					monthstr = "十";
					break;
				case 11:
					monthstr = "十一";
					break;
				case 12:
					monthstr = "十二";
					break;				
				}
			}
			viewHolder.tv_bill_month.setText(monthstr+"月");
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Group and child ids are their positions, as returned by getGroupId and getChildId.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class parentHolder{
			TextView tv_bill_month;
		}
		class childHolder{
			TextView tv_bill_week;
			TextView tv_bill_day;
			TextView tv_bill_yuan;
			TextView tv_bill_jiao;
			TextView tv_bill_ordernum;
			ImageView iv_bill_img;
		}
	}

}
