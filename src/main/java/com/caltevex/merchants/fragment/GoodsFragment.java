package com.caltevex.merchants.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.caltevex.merchants.R;
import com.caltevex.merchants.activity.GoodsDetialActivity;
import com.caltevex.merchants.adapter.DgMarketGvAdapter;
import com.caltevex.merchants.adapter.GetCateGoryAdapter;
import com.caltevex.merchants.bean.GetCateGoryNames;
import com.caltevex.merchants.bean.GetGoodslist;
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
import com.caltevex.merchants.widgets.HorizontalListView;
import com.caltevex.merchants.widgets.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能: 展示分类市场,选择展示分类商品
 * 
 * 备注: 点击右上管理按钮,切换商品的管理状态并显示/隐藏底部的上下架操作栏
 */
public class GoodsFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	

	
	/**
	 * Content container inside scrollView; its height is compared with the scroll offset to detect
	 * that the user has reached the bottom.
	 */
	@ViewInject(R.id.ll)
	LinearLayout ll;
	@ViewInject(R.id.scrollView)
	ScrollView scrollView;

	
	/**
	 * Title-bar label that returns to all goods of the selected top-level category; its colour
	 * marks whether that mode is active.
	 */
	@ViewInject(R.id.tv_item_category)
	TextView item_category;
	// 左右分类列表
	@ViewInject(R.id.lv_market_left)
	ListView market_left_lv;
	@ViewInject(R.id.lv_market_horizon)
	HorizontalListView market_horizon_hlv;
	@ViewInject(R.id.gv_market)
	MyGridView market_gv;

	/* 左右listView的分类 */
	private List<String> leftcateGoryList;
	/**
	 * Names and codeids of the top-level categories are kept in two parallel lists, so index i in
	 * leftcateGoryList matches index i in leftCoid.
	 */
	private GetCateGoryAdapter leftadapter;
	/**
	 * Subcategory names, parallel to detialCodeIdList by index and rebuilt on each successful
	 * subcategory load.
	 */
	private List<String> hCateGoryList;
	private GetCateGoryAdapter rightadapter;
	private List<Integer> leftCoid;
	private List<Integer> detialCodeIdList;
	/**
	 * Parent code sent when loading the top-level categories; fixed in onViewCreated.
	 */
	private int parentcode;
	/**
	 * Codeid of the selected top-level category, sent as Parentcode for subcategories and as
	 * scategoryid for goods.
	 */
	private int getcoid;
	/**
	 * Codeid of the selected subcategory, sent as tcategoryid when isAllProducct is false.
	 */
	private int detialCodeId;
	/**
	 * Loading dialog shown while the top-level categories load; the later goods and subcategory
	 * callbacks also cancel it.
	 */
	private AlertDialog dialog;

	/**
	 * Loading dialog shown on each category click and cancelled by the goods or subcategory
	 * callbacks.
	 */
	private AlertDialog dialogItem;

	
	// 编辑.完成按钮
	private boolean isManage=false;
	/**
	 * Grid adapter, replaced whenever page 1 arrives; null until the first goods page succeeds.
	 */
	private DgMarketGvAdapter allAdapter;
	/** 编辑隐藏部分 */
	// 上架,下架,全选,反选
	@ViewInject(R.id.tv_Up)
	TextView tv_Up;
	@ViewInject(R.id.tv_Down)
	TextView tv_Down;
	@ViewInject(R.id.tv_allSelected)
	TextView	 tv_allSelected;
	@ViewInject(R.id.tv_inverseSelected)
	TextView	tv_inverseSelected;
	
	@ViewInject(R.id.ll_bottom_goods)
	LinearLayout ll_bottom_goods;
	/** 编辑隐藏部分结束 */

	private HttpUtils httpUtils;

	/**
	 * Chooses the query for paging and refresh: true sends scategoryid with getcoid, false sends
	 * tcategoryid with detialCodeId.
	 */
	private boolean isAllProducct;
	private String shopId;
	/**
	 * Number of the last requested page; reset to 0 before a fresh load because the request
	 * increments it first.
	 */
	private int pageindex=0;

	/**
	 * Size of the last page received; 0 stops the scroll-to-bottom loader.
	 */
	private int itemsize;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 注解
		ViewUtils.inject(this, view);

		//标题栏最左边的标题
		item_category.setText("全部商品");
		// shopId and parentcode must be set before initLeftCategoryName runs, because that request
		// sends both.
		shopId="9";
		parentcode=2;
		// Created before any request, since every loader sends through this one instance.
		httpUtils=new HttpUtils();

		// 初始化标题部分的分类
		this.initLeftCategoryName();
		
		
		// 注册监听
		tv_Up.setOnClickListener(this);
		tv_Down.setOnClickListener(this);
		tv_allSelected.setOnClickListener(this);
		tv_inverseSelected.setOnClickListener(this);
		rightView.setOnClickListener(this);
		item_category.setOnClickListener(this);

		market_left_lv.setOnItemClickListener(this);
		market_horizon_hlv.setOnItemClickListener(this);
		// 滑到底部时加载下一页
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0; 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger-up event is checked, so one gesture triggers at most one page
				// request.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 手指抬起时检查滚动位置
					lastY = scrollView.getScrollY();
					// 触发的条件是: 总长-scrollView.getHeight == 滚动距离
					
					if (lastY == ll.getHeight() - scrollView.getHeight()) {
					
						// The dialog is created before the request starts; the goods callback
						// cancels it on success, failure or other state.
						dialogloadingmore=new AlertDialog.Builder(getActivity()).create();
						// A page shorter than 15 still allows one more request; only an empty
						// result sets itemsize to 0 and shows the no-more-goods toast instead.
						if(itemsize>0){
							if(isAllProducct){
								initRightCategoryDetial("scategoryid",getcoid);
							}else{
								initRightCategoryDetial("tcategoryid",detialCodeId);
							}
							DialogUtils.showDialog(getActivity(),dialogloadingmore);
						}else{
							Utils.showToast(getActivity(),"没有更多商品了");
						}
					}
				}
				// Returning false leaves the touch to the ScrollView, so normal scrolling still
				// works.
				return false;
			}
		});
		
		
	}

	private AlertDialog dialogloadingmore;
	private boolean down;


	/**
	 * Requests one page of 15 goods. pageindex is bumped before sending, so callers reset it to 0
	 * to get page 1. On state "0" the signature is rebuilt from the returned token, pageindex is
	 * stepped back and the same call is repeated for the same page.
	 */
	private void initRightCategoryDetial(final String categoryParam, final int categoryId) {
		pageindex++;
		if("scategoryid".equals(categoryParam)){
			// The title label is coloured only in all-goods mode; onItemClick turns it black for a
			// subcategory.
			item_category.setTextColor(getActivity().getResources().getColor(R.color.base_title));
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(activity));
		params.addBodyParameter("signature", MyConstant.getMySignature(activity));
		params.addBodyParameter("shopid",shopId);
		
		// The category key is passed in, so the same request serves both the top-level and the
		// subcategory query.
		params.addBodyParameter(categoryParam,categoryId+"");
		params.addBodyParameter("pageindex",pageindex+"");
		// Fixed page size of 15, matching the comment above the method.
		params.addBodyParameter("pagesize","15");

	
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.GETGOODSLIST, params,
				new RequestCallBack<String>() {
			
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// 解析
						String json = response.result;
						JSONObject obj = JSON.parseObject(json);

						String result = obj.getString("result");
						String state = obj.getString("state");

						// State "1" is a good result, "0" asks for a new signature, and any other
						// state just closes the dialogs.
						if ("1".equals(obj.getString("state"))) {
							String data = obj.getString("result");
							GetGoodslist parse = JsonUtils.parse(data, GetGoodslist.class);
							List<GetGoodslist.Goods> lists = parse.getLists();
							// Saved for the scroll loader; an empty page blocks further bottom
							// loads until a new category or refresh resets paging.
							itemsize = lists.size();
							DialogUtils.cenclDialog(dialog);
							DialogUtils.cenclDialog(dialogItem);
							
							// Page 1 builds a new adapter and clears the shared selection map,
							// whose keys are grid positions of the old list; later pages are
							// handed to the existing adapter.
							if (pageindex == 1) {

								allAdapter = new DgMarketGvAdapter(getActivity(),lists);
								// The new adapter takes the current manage mode so the grid keeps
								// its checkboxes after a reload in manage mode.
								allAdapter.manage(isManage);
								DgMarketGvAdapter.isSelected.clear();
								market_gv.setAdapter(allAdapter);

							} else {
								allAdapter.setData(lists);

							}
							DialogUtils.cenclDialog(dialogloadingmore);

							// The click listener is set again on every success so it reads the
							// current allAdapter; a tap opens the detail screen with that item as
							// the goods extra.
							market_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
									Intent intent = new Intent(getActivity(), GoodsDetialActivity.class);
									intent.putExtra("goods", allAdapter.getItem(position));
									startActivity(intent);
								}
							});
						}else if(state.equals("0")){
							Result_Token resultsToken = JsonUtils.parse(result, Result_Token.class);
							Tokens tokens = resultsToken.getLists();
							String token = tokens.getToken();
							// The new signature is an MD5 of a fixed prefix joined with the
							// returned token, stored under the key signature before the retry.
							String signature=MD5.mmd5("SIGNATURE_SALT_PLACEHOLDER"+token);
							SPUtil.put(activity, "signature", signature);

							LogUtil.e(TAG, "最新signature已更新");
							// Undoes this call's increment so the retry asks for the same page
							// again.
							pageindex--;
							initRightCategoryDetial(categoryParam,categoryId);
						}else{
							DialogUtils.cenclDialog(dialogloadingmore);
							DialogUtils.cenclDialog(dialog);
							DialogUtils.cenclDialog(dialogItem);

						}
					}
			
					@Override
					public void onFailure(HttpException exception, String msg) {
						// Stepping back lets the next scroll to the bottom request the same page
						// again.
						pageindex--;
						DialogUtils.cenclDialog(dialogloadingmore);
						DialogUtils.cenclDialog(dialog);
						DialogUtils.cenclDialog(dialogItem);
						LogUtil.e("TAG", "货品+RightCategoryDetialCallBack异常");
					}

				});
	
	}

	private void initLeftCategoryName() {
		
		//加载标题栏的字符串
		dialog=new AlertDialog.Builder(getActivity()).create();
		// This dialog stays open after a non-empty result; the requests started by the first
		// category click cancel it.
		DialogUtils.showDialog(getActivity(),dialog);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(activity));
		params.addBodyParameter("signature", MyConstant.getMySignature(activity));
		params.addBodyParameter("shopid",shopId);
		params.addBodyParameter("parentcode", parentcode+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.GETCATEGORYLIST, params,
				new RequestCallBack<String>() {


					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// 解析
						String json = response.result;
						JSONObject obj = JSON.parseObject(json);

						String result = obj.getString("result");
						String state = obj.getString("state");

						if ("1".equals(obj.getString("state"))) {
							// Fresh lists each time, so a retry after a signature refresh does not
							// add names twice.
							leftcateGoryList = new ArrayList<String>();
							leftCoid = new ArrayList<Integer>();
							String data = obj.getString("result");
							GetCateGoryNames parse = JsonUtils.parse(data, GetCateGoryNames.class);
							List<GetCateGoryNames.CateGoryNamesLists> lists = parse.getLists();
							if(lists.size()>0){
							
								for( int i=0;i<lists.size();i++ ){
									String leftCateGoryname = lists.get(i).getCategoryname();
									int codeid = lists.get(i).getCodeid();
									leftCoid.add(codeid);
									leftcateGoryList.add(leftCateGoryname);
								}
								leftadapter = new GetCateGoryAdapter(getActivity(), leftcateGoryList, 0);
								market_left_lv.setAdapter(leftadapter);
								// Selecting row 0 in code runs onItemClick with this ListView as
								// parent, which loads the first category's subcategories and
								// goods.
								market_left_lv.performItemClick(null, 0, 0);
							}else{
								DialogUtils.cenclDialog(dialog);
								// With no categories there is nothing to go back to, so the
								// all-goods label is hidden.
								item_category.setVisibility(View.GONE);
							}

						}else if(state.equals("0")){
							Result_Token resultsToken = JsonUtils.parse(result, Result_Token.class);
							Tokens tokens = resultsToken.getLists();
							String token = tokens.getToken();
							String signature=MD5.mmd5("SIGNATURE_SALT_PLACEHOLDER"+token);
							SPUtil.put(activity, "signature", signature);

							LogUtil.e(TAG, "最新signature已更新");
							// The dialog is closed before the retry because the retry creates and
							// shows a new one.
							DialogUtils.cenclDialog(dialog);
							initLeftCategoryName();
						}else{
							item_category.setVisibility(View.GONE);
							DialogUtils.cenclDialog(dialog);
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						LogUtil.e("TAG", "货品+LeftCategoryNameCallBack异常"+msg);
						item_category.setVisibility(View.GONE);
						DialogUtils.cenclDialog(dialog);
					}
				});
	}

	
	// 加载所选左侧分类下的子分类

	private void initRightCategoryName() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(activity));
		params.addBodyParameter("signature", MyConstant.getMySignature(activity));
		params.addBodyParameter("shopid",shopId);
		// Subcategories are the children of the selected top-level category getcoid.
		params.addBodyParameter("Parentcode", getcoid+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.GETCATEGORYLIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
					
						// 解析
						String json = response.result;
						JSONObject obj = JSON.parseObject(json);

						String result = obj.getString("result");
						String state = obj.getString("state");
						if ("1".equals(obj.getString("state"))) {
							hCateGoryList = new ArrayList<String>();
							// A list created on the line above is always empty, so this clear
							// never runs.
							if(hCateGoryList.size()>0){
								hCateGoryList.clear();
							}
							detialCodeIdList = new ArrayList<Integer>();
							String data = obj.getString("result");
							GetCateGoryNames parse = JsonUtils.parse(data, GetCateGoryNames.class);
							List<GetCateGoryNames.CateGoryNamesLists> lists = parse.getLists();
							if(lists.size()>0){
							
								{
									for( int i=0;i<lists.size();i++ ){
									
										String rightCateGoryname = lists.get(i).getCategoryname();
										int codeid = lists.get(i).getCodeid();
										
										detialCodeIdList.add(codeid);
										hCateGoryList.add(rightCateGoryname);
										
									}
								}
								DialogUtils.cenclDialog(dialogItem);
								DialogUtils.cenclDialog(dialog);
								// The third argument is 1 here and 0 for the top-level adapter, so
								// each list gets its own adapter mode.
								rightadapter = new GetCateGoryAdapter(getActivity(), hCateGoryList, 1);
								market_horizon_hlv.setAdapter(rightadapter);
							}else{
								// On an empty result the horizontal strip is not updated; it keeps
								// whatever adapter it had before.
								DialogUtils.cenclDialog(dialogItem);
								DialogUtils.cenclDialog(dialog);
							}
							
							
						}else if(state.equals("0")){
							Result_Token resultsToken = JsonUtils.parse(result, Result_Token.class);
							Tokens tokens = resultsToken.getLists();
							String token = tokens.getToken();
							String signature=MD5.mmd5("SIGNATURE_SALT_PLACEHOLDER"+token);
							SPUtil.put(activity, "signature", signature);

							LogUtil.e(TAG, "最新signature已更新");
							// Retries with the same getcoid after storing the new signature; the
							// dialogs are left for the retry to close.
							initRightCategoryName();
						}else{
							DialogUtils.cenclDialog(dialogItem);
							DialogUtils.cenclDialog(dialog);
						}

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						DialogUtils.cenclDialog(dialog);
						DialogUtils.cenclDialog(dialogItem);
						Utils.showToast(getActivity(),"网络异常");
					}

				});
	}
	
	/*
	 * 点击事件
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
	
		// 管理.完成按钮,显示隐藏部分,操作上下架
		case R.id.iv_child_right:
			// Manage mode can only be toggled once goods have loaded; otherwise a toast asks the
			// user to pick a category.
			if (allAdapter !=null) {
				isManage = !isManage;
				allAdapter.manage(isManage);
				rightView.setText(isManage?"取消":"管理");
				
				// The up/down/select bar is shown only in manage mode.
				ll_bottom_goods.setVisibility(isManage?View.VISIBLE:View.GONE);
			}else{
				Toast.makeText(getActivity(), "当前无数据，请点击参数后重试", Toast.LENGTH_SHORT).show();
			}
			//取消选择
			if(!isManage){
				// Leaving manage mode, or pressing without data, clears the shared selection so
				// old checks don't come back later.
				DgMarketGvAdapter.isSelected.clear();
			}
		
			break;
			// 上架下架
		case R.id.tv_Up:
			operateGoods(true);
			break;
		case R.id.tv_Down:
			operateGoods(false);
			break;
		// 全选反选
		case R.id.tv_allSelected:
			// Marks every position 0..count-1 as selected in the shared static map, e.g. count 3
			// gives {0:true,1:true,2:true}; the reassignment keeps the same map.
			HashMap<Integer, Boolean> allselected=DgMarketGvAdapter.isSelected;
			int countAll=allAdapter.getCount();
			for (int i=0;i<countAll;i++) {
				allselected.put(i,true);
			}
			DgMarketGvAdapter.isSelected=allselected;
			allAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_inverseSelected:
			HashMap<Integer, Boolean> defselected=DgMarketGvAdapter.isSelected;
			int countDef=allAdapter.getCount();
			for (int i=0;i<countDef;i++) {
				// Positions never touched have no entry and are treated as unselected before
				// flipping, e.g. {0:true} with count 3 becomes {0:false,1:true,2:true}.
				if(defselected.get(i) == null){
        			defselected.put(i,false);
        		}
				defselected.put(i,!defselected.get(i));
			}
			DgMarketGvAdapter.isSelected=defselected;
			allAdapter.notifyDataSetChanged();
			break;
	
		// 回到全部商品
		case R.id.tv_item_category:
			// Returns to every good of the current top-level category. Position -1 clears the
			// subcategory highlight, if subcategories have loaded, and paging restarts at page 1.
			pageindex = 0;
			// Switches paging and refresh back to the scategoryid query with getcoid.
			isAllProducct=true;
			if (rightadapter != null) {
				// Position -1 removes the subcategory highlight.
				rightadapter.setSeclection(-1);//把item恢复到初始状态,即没有分类的颜色
				rightadapter.notifyDataSetChanged();
			}
			initRightCategoryDetial("scategoryid", getcoid);
			break;
		
		
		default:
			break;
		}

	}
	

	// 上架,下架
	private void operateGoods(final boolean issale) {

		final String ids = getIds();
		// An empty id string means nothing is checked, so no request is sent.
		if (TextUtils.isEmpty(ids)) {
			Utils.showToast(getActivity(),"未选择任何商品");
			return;
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", MyConstant.getMyIMEI(activity));
		params.addBodyParameter("signature", MyConstant.getMySignature(activity));
		params.addBodyParameter("shopid",shopId);
		params.addBodyParameter("Ids", ids);
		// The same parameters go to the on-sale or off-sale endpoint, chosen by issale.
		httpUtils.send(HttpRequest.HttpMethod.POST, issale?NetContant.GOODSSALE:NetContant.GOODSOFFSALE, params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				LogUtil.e(TAG,msg+",operateGoods失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// 解析
				String json = response.result;
				JSONObject obj = JSON.parseObject(json);

				String state = obj.getString("state");
				String result = obj.getString("result");
				if("1".equals(state)){
					Utils.showToast(getActivity(),issale?"上架成功":"下架成功");
					// After a change the grid is emptied and page 1 of the current mode reloads,
					// so every item shows its new status.
					pageindex = 0;
					DgMarketGvAdapter.isSelected.clear();
					// Emptying the list and notifying shows an empty grid until the reload's page
					// 1 builds a new adapter.
					allAdapter.getList().clear();
					if(isAllProducct){
						initRightCategoryDetial("scategoryid",getcoid);
					}else{
						initRightCategoryDetial("tcategoryid",detialCodeId);
					}
					allAdapter.notifyDataSetChanged();

				}else if(state.equals("0")){
					Result_Token resultsToken = JsonUtils.parse(result, Result_Token.class);
					Tokens tokens = resultsToken.getLists();
					String token = tokens.getToken();
					String signature=MD5.mmd5("SIGNATURE_SALT_PLACEHOLDER"+token);
					SPUtil.put(activity, "signature", signature);

					LogUtil.e(TAG, "最新signature已更新");
					// Resends the same request with the same selection after storing the new
					// signature.
					operateGoods(issale);
				}else{
					Utils.showToast(getActivity(),issale?"上架失败":"下架失败");
				}
			}
		});
	}

	
	// 拼接选中商品的codeid,以逗号分隔
	private  String getIds() {
		String result="";
		HashMap<Integer, Boolean> selected =DgMarketGvAdapter.isSelected;
		List<GetGoodslist.Goods> list = allAdapter.getList();
		// Keys are grid positions into the adapter list, and only true entries are used; ids come
		// out in the map's iteration order.
		for (Map.Entry<Integer, Boolean> entry : selected.entrySet()) {
			
			int key = entry.getKey();
			Boolean value = entry.getValue();
			if (value) {
				// Each selected good adds its codeid and a comma, e.g. positions 0 and 2 with
				// codeids 11 and 13 give "11,13,".
				result+=list.get(key).getGood().getCodeid()+",";
			}
		}
		if (!TextUtils.isEmpty(result)) {
			// Removes the trailing comma, so "11,13," becomes "11,13"; an empty result stays
			// empty.
			result=result.substring(0,result.length()-1);
		}
		return result;
	}
	
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // Both category lists use this handler; the loading dialog is shown before either branch,
		 // and their callbacks close it.
		 dialogItem=new AlertDialog.Builder(getActivity()).create();
			DialogUtils.showDialog(getActivity(),dialogItem);
		// Any category change restarts paging so the next goods request asks for page 1.
		pageindex = 0;
		// The parent's id tells a top-level row apart from a subcategory row in the horizontal
		// strip.
		if (R.id.lv_market_left == parent.getId()) {
			leftadapter.setSeclection(position);
			leftadapter.notifyDataSetChanged();
			
			leftcateGoryList.get(position);

		
			// Index into leftCoid, which lines up with the rows of leftadapter.
			getcoid = leftCoid.get(position);
			isAllProducct = true;
			// Subcategories and page 1 of the category's goods are requested at the same time;
			// each callback closes the loading dialogs.
			initRightCategoryName();
			initRightCategoryDetial("scategoryid", getcoid);
		} else {
		
			// Black marks that a subcategory, not all goods, is shown.
			item_category.setTextColor(getActivity().getResources().getColor(R.color.black));
			rightadapter.setSeclection(position);
			rightadapter.notifyDataSetChanged();
			isAllProducct = false;
			
			hCateGoryList.get(position);
			// detialCodeIdList lines up by index with hCateGoryList, the data of rightadapter.
			detialCodeId = detialCodeIdList.get(position);
			
			initRightCategoryDetial("tcategoryid",detialCodeId);
		}
	}

	@Override
	public void initTitle() {

		// The right title text starts as the manage label and is switched by the manage toggle in
		// onClick.
		titleView.setText("货品");
		rightView.setText("管理");

	}

	@Override
	public int initView() {

		// Layout that holds every view injected into the fields above.
		return R.layout.fragment_goods;
	}

}
