/*
 * Shows one product's details as a two-page vertical pager. The first page holds a picture slider,
 * the name, the price range and the newest review. The second page switches between a web page of
 * product details and the full review list. initView reads the "goods" extra and takes goodid from
 * it; only then does it create the HTTP client and the pager adapter. Building page 0 sends the
 * detail and review requests, whose callbacks fill the views passed to them and store goods,
 * picslist, attributelist and messagelists in fields that other pages and methods read later.
 */
package com.caltevex.merchants.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.caltevex.merchants.R;
import com.caltevex.merchants.adapter.MessageContentsAdapter;
import com.caltevex.merchants.bean.GetDgGoodPrice;
import com.caltevex.merchants.bean.GetGoodslist;
import com.caltevex.merchants.bean.MessageList;
import com.caltevex.merchants.bean.MyViewPagerAdapter;
import com.caltevex.merchants.bean.OneGoodInfo;
import com.caltevex.merchants.constant.NetContant;
import com.caltevex.merchants.utils.DialogUtils;
import com.caltevex.merchants.utils.JsonUtils;
import com.caltevex.merchants.utils.LogUtil;
import com.caltevex.merchants.utils.Utils;
import com.caltevex.merchants.widgets.NoScrollListview;
import com.caltevex.merchants.widgets.goodswidgets.PagerAdapter;
import com.caltevex.merchants.widgets.goodswidgets.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the click listener for the buy and add-to-cart buttons, so their clicks
 * arrive in onClick at the end of the class.
 */
public class GoodsDetialActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Outer pager holding the two detail pages; it is injected by ViewUtils.inject in initView and
	 * is null before that call.
	 */
	@ViewInject(R.id.dgdetial_viewpager)
	VerticalViewPager dgdetial_viewpager;
	/**
	 * Replaced by each successful detail response; its price range is the fallback price in
	 * GetDGGoodPrice.
	 */
	private GetGoodslist.Goods goods;
	private HttpUtils httpUtils;
	private GetGoodslist.Good good;

	private AlertDialog dialog;
	private List<GetGoodslist.Pics> picslist;
	/**
	 * Stays null until the review request succeeds; page 1's review tab reads it and does nothing
	 * while it is null.
	 */
	private List<MessageList.Message> messagelists;
	/**
	 * Both views belong to page 0 and are reassigned every time that page is instantiated.
	 */
	private TextView haveselected;
	private RelativeLayout rl_guige;
	private List<GetGoodslist.Attribute> attributelist;

	/** 立即购买 **/
	@ViewInject(R.id.tv_dgmarketdetial_tobuy)
	TextView dgmarketdetial_tobuy;

	/** 加入购物车 **/
	@ViewInject(R.id.tv_dgmarketdetial_tocart)
	TextView dgmarketdetial_tocart;

	/**
	 * Fixed in initView and sent with both the detail and the review requests.
	 */
	private String shopId;

	/** 商品ID , 商品分类ID */
	private String goodid, goodfcategoryid;
	private TextView pop_price;
	private ImageView pop_cut, pop_add;
	private NoScrollListview pop_gv_attributelist;
	private TextView pop_count;
	private PopupWindow popupWindow;
	private int stock;
	/**
	 * Holds the last combined price, or the parsed price range when no combination price is
	 * returned; keeps its previous value, 0.0 at first, if that parse fails.
	 */
	private double getmallprice;

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		// The layout must be set before inject so the annotated fields can be found in it.
		baseSetContentView(R.layout.activity_dgmarketdetial_new);
		ViewUtils.inject(this);
		shopId = "2";

		Intent intent = getIntent();
		// The cast yields null when the extra is missing; then no client or adapter is created and
		// the pager stays empty.
		GetGoodslist.Goods getgoods = (GetGoodslist.Goods) intent
				.getSerializableExtra("goods");

		dgmarketdetial_tobuy.setOnClickListener(this);
		dgmarketdetial_tocart.setOnClickListener(this);
		if (getgoods != null) {
			httpUtils = new HttpUtils();
			// The numeric code id is turned into text by appending an empty string, e.g. 1024
			// becomes "1024".
			goodid = getgoods.getGood().getCodeid() + "";
			// Set after httpUtils and goodid are ready, because instantiating page 0 sends
			// requests that use both.
			dgdetial_viewpager.setAdapter(new MyPagerAdapter());

		}

	}

	/** 根据 商品ID和属性组合 拿到组合后的价格 */
	private void GetDGGoodPrice(String AttributeGroup) {
		// The attribute combination and goodid go out as GET query parameters; the popup price
		// changes only when the response state is "1".
		RequestParams dgparams = new RequestParams();
		dgparams.addQueryStringParameter("attributecodearr", AttributeGroup);
		dgparams.addQueryStringParameter("goodid", goodid);
		httpUtils.send(HttpRequest.HttpMethod.GET, "", dgparams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String str = response.result;
						JSONObject jsonObject = JSON.parseObject(str);
						String state = jsonObject.getString("state");
						if ("1".equals(state)) {
							String result = jsonObject.getString("result");
							GetDgGoodPrice getdggoodprice = JsonUtils.parse(
									result, GetDgGoodPrice.class);
							GetDgGoodPrice.DgGoodPrice dgGoodPrice = getdggoodprice
									.getLists();
							// With no price for this combination, the price range is parsed
							// instead: "59.9" parses, but a range such as "50-80" throws, so a
							// toast is shown and the previous getmallprice is displayed.
							if (dgGoodPrice != null) {
								getmallprice = dgGoodPrice.getMallprice();
								pop_price.setText(getmallprice + "");
							} else {
								try {
									getmallprice = Double.parseDouble(goods
											.getPricerange());
								} catch (Exception e) {
									Utils.showToast(GoodsDetialActivity.this,
											"数据异常");
									LogUtil.e("tag", AttributeGroup + "组合");
								}
								pop_price.setText(getmallprice + "");

							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/** 初始化商品评价列表 */
	private void initMessageList(
			final TextView dgmarketdetial_assess_allcounts,
			final TextView messesser_one, final TextView messagetime_one,
			final TextView messagecontent_one,
			final LinearLayout ll_messager_one) {
		// Goods type is always sent as "2" next to the shop and goods ids.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("Shopid", shopId);
		params.addQueryStringParameter("Goodsid", goodid);
		params.addQueryStringParameter("Goodstype", "2");
		httpUtils.send(HttpRequest.HttpMethod.GET, NetContant.GOODSCOMMENTS, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						JSONObject jsonObject = JSON.parseObject(str);
						String state = jsonObject.getString("state");
						if ("1".equals(state)) {
							String result = jsonObject.getString("result");
							MessageList parse = JsonUtils.parse(result,
									MessageList.class);
							messagelists = parse.getLists();
							// The total appears in brackets, e.g. three reviews show "(3)"; only
							// the first review fills the single-review block, which is made
							// visible only when at least one exists.
							dgmarketdetial_assess_allcounts.setText("("
									+ messagelists.size() + ")");
							if (messagelists.size() > 0) {
								ll_messager_one.setVisibility(View.VISIBLE);
								MessageList.Message message = messagelists
										.get(0);
								messesser_one.setText(message.getUsername());
								messagetime_one.setText(message.getCreatedate());
								messagecontent_one.setText(message.getContent());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.e("tag", "代购详情的评论列表" + error);
						Utils.showToast(GoodsDetialActivity.this, error + "");
					}
				});
	}

	/**
	 * 初始化商品详细
	 */
	private void initproductdetial(final ViewPager viewpager,
			final TextView dgmarketdetial_productname,
			final TextView dgmarketdetial_pricerange) {
		// A new dialog is made on each call and closed in every branch of the callback, success or
		// failure.
		dialog = new AlertDialog.Builder(this).create();
		DialogUtils.showDialog(this, dialog);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("shopid", shopId);
		params.addQueryStringParameter("goodid", goodid);
		httpUtils.send(HttpRequest.HttpMethod.GET, NetContant.GOODSINFO, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						JSONObject jsonObject = JSON.parseObject(str);
						String state = jsonObject.getString("state");
						if ("1".equals(state)) {
							String result = jsonObject.getString("result");
							OneGoodInfo onegoodinfo = JsonUtils.parse(result,
									OneGoodInfo.class);
							// Each successful response overwrites goods, good, the category id,
							// attributelist and picslist.
							goods = onegoodinfo.getLists();
							good = goods.getGood();
							goodfcategoryid = good.getFcategoryid() + "";
							attributelist = goods.getAttributelist();
							picslist = goods.getPics();
							DialogUtils.cenclDialog(dialog);
							// The picture slider is built only from this response, so it stays
							// empty until the detail request succeeds.
							initproductImg(picslist, viewpager);
							String goodsname = good.getGoodsname();
							String pricerange = goods.getPricerange();
							dgmarketdetial_productname.setText(goodsname);
							dgmarketdetial_pricerange.setText(pricerange);
						} else {
							DialogUtils.cenclDialog(dialog);
							Utils.showToast(GoodsDetialActivity.this,
									jsonObject.getString("message"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtils.cenclDialog(dialog);
						Utils.showToast(GoodsDetialActivity.this, error + "");
						LogUtil.e("tag", error
								+ "initproductdetial()+ 代购超市");
					}
				});
	}

	private void initWebView(WebView wv) {
		// The id is joined with "&", so the base page address is expected to already carry a query
		// string.
		String url = NetContant.GOODSDETAILPAGE + "&goodsid=" + goodid;
		WebSettings setting = wv.getSettings();
		// Single-column layout with overview mode and a wide viewport fits the page to the screen
		// width.
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(true);
		wv.loadUrl(url);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {// 点击action触发此方法
				view.loadUrl(url);// 根据传入的参数再去加载新的网页
				return true; // 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
			}
		});
	}

	/** 加载商品图片 */
	private void initproductImg(List<GetGoodslist.Pics> picslist, ViewPager viewpager) {

		// With no pictures the inner pager gets no adapter and stays blank.
		if (picslist == null || picslist.size() == 0) {
			return;
		}

		List<View> pageViews = null;
		LayoutInflater inflater = LayoutInflater.from(this);
		if (inflater == null || viewpager == null) {
			return;
		}
		pageViews = new ArrayList<View>();

		for (int i = 0; i < picslist.size(); i++) {
			// One page per picture, each labelled with its position, e.g. three pictures give
			// "1/3", "2/3" and "3/3".
			View view = inflater.inflate(R.layout.layout_slideshow, null);
			ImageView iv_autoPager = (ImageView) view
					.findViewById(R.id.iv_autoPager);
			TextView tv_detial_count = (TextView) view
					.findViewById(R.id.tv_detial_count);

			// A new BitmapUtils is made for each picture and loads the big picture URL into that
			// page's image.
			BitmapUtils bitmapUtils = new BitmapUtils(GoodsDetialActivity.this);
			bitmapUtils.display(iv_autoPager, picslist.get(i).getBigpic());

			tv_detial_count.setVisibility(View.VISIBLE);
			String count = (i + 1) + "/" + picslist.size();
			tv_detial_count.setText(count);
			pageViews.add(view);
		}

		if (pageViews == null || pageViews.size() == 0) {
			return;
		}
		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(
				pageViews, GoodsDetialActivity.this);
		viewpager.setAdapter(myViewPagerAdapter);
	}

	/** 待购超市详情viewpage */
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Shared by both pages: it is set only when page 1 is instantiated and is read by page 0's
		 * "read more" handler.
		 */
		private RadioGroup rg_dgmarketdetial;

		@Override
		public int getCount() {
			// Always exactly two pages: 0 is the summary and 1 is the details and reviews.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			LayoutInflater inflater = LayoutInflater.from(container
					.getContext());
			// The detail and review requests are sent again each time the pager re-creates page 0.
			if (position == 0) {
				view = inflater.inflate(R.layout.item_dgdetial_one, null);
				ViewPager viewpager = (ViewPager) view
						.findViewById(R.id.vp_dgdetial);
				TextView dgmarketdetial_productname = (TextView) view
						.findViewById(R.id.tv_dgmarketdetial_productname);
				TextView dgmarketdetial_assess_allcounts = (TextView) view
						.findViewById(R.id.tv_dgmarketdetial_assess_allcounts);
				TextView dgmarketdetial_pricerange = (TextView) view
						.findViewById(R.id.tv_dgmarketdetial_pricerange);
				TextView tv_daigoujia = (TextView) view
						.findViewById(R.id.tv_daigoujia);
				tv_daigoujia.setText("价格");
				TextView messesser_one = (TextView) view
						.findViewById(R.id.tv_messesser_one);
				TextView messagetime_one = (TextView) view
						.findViewById(R.id.tv_messagetime_one);
				TextView messagecontent_one = (TextView) view
						.findViewById(R.id.tv_messagecontent_one);
				haveselected = (TextView) view
						.findViewById(R.id.tv_haveselected);
				TextView tv_readmore = (TextView) view
						.findViewById(R.id.tv_readmore);
				rl_guige = (RelativeLayout) view.findViewById(R.id.rl_guige);

				// 加载商品详情
				initproductdetial(viewpager, dgmarketdetial_productname,
						dgmarketdetial_pricerange);

				// 评论

				LinearLayout ll_messager_one = (LinearLayout) view
						.findViewById(R.id.ll_messager_one);

				initMessageList(dgmarketdetial_assess_allcounts,
						messesser_one, messagetime_one, messagecontent_one,
						ll_messager_one);

				// Moves the outer pager to page 1 and checks the second radio button, the reviews
				// tab; this relies on page 1 having been instantiated so rg_dgmarketdetial is set.
				tv_readmore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dgdetial_viewpager.setCurrentItem(1);
						((RadioButton)rg_dgmarketdetial.getChildAt(1)).setChecked(true);
					}
				});

			} else if (position == 1) {
				view = inflater.inflate(R.layout.item_dgdetial_two, null);
				final WebView wb = (WebView) view
						.findViewById(R.id.wv_dgmarketdetial_producydetial);
				rg_dgmarketdetial = (RadioGroup) view.findViewById(R.id.rg_dgmarketdetial);
				RadioButton rb_dgmarketdetial_detial = (RadioButton) view
						.findViewById(R.id.rb_dgmarketdetial_detial);
				RadioButton rb_dgmarketdetial_assess = (RadioButton) view
						.findViewById(R.id.rb_dgmarketdetial_assess);
				final ListView lv_productassess = (ListView) view
						.findViewById(R.id.lv_productassess);

				// The listener is registered before the first button is checked below, so that
				// check fires it and loads the web page straight away.
				rg_dgmarketdetial
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								switch (checkedId) {
								case R.id.rb_dgmarketdetial_detial:
									initWebView(wb);
									wb.setVisibility(View.VISIBLE);
									lv_productassess.setVisibility(View.GONE);
									break;
								// While messagelists is null the button becomes checked but the
								// web page stays visible.
								case R.id.rb_dgmarketdetial_assess:
									if (messagelists != null) {
										lv_productassess
												.setAdapter(new MessageContentsAdapter(
														GoodsDetialActivity.this,
														messagelists));
										lv_productassess
												.setVisibility(View.VISIBLE);
										wb.setVisibility(View.GONE);
									}
									break;
								}
							}
						});

				((RadioButton) rg_dgmarketdetial.getChildAt(0)).setChecked(true);

			}
			// The same view is both added to the container and returned as the page key.
			container.addView(view);
			return view;
		}

	}

	/**
	 * Receives clicks from the buy and add-to-cart buttons registered in initView.
	 */
	@Override
	public void onClick(View v) {

	}

}
