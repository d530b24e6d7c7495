/*
 * Shows a shop's orders in a list and lets the user filter them by status, order number and date,
 * and pick orders in a manage mode to deliver or close them. onViewCreated injects the views,
 * reads the shop id and starts an unfiltered load. Every load goes through initOrderListinit,
 * which posts the filters and, on success, puts a fresh MyAdapter on lv_order. The filter widgets
 * only write text into three header labels, and searchOrders reads those labels back into request
 * parameters. In manage mode the adapter records checked rows by position in isSelected, and
 * getOrderIds turns them into the id list that operateOrders posts. When a reply has state "0",
 * both request paths store a new signature built from the returned token and repeat the same
 * request.
 */
package com.caltevex.merchants.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.caltevex.merchants.activity.BuyerInfoActivity;
import com.caltevex.merchants.bean.MyOrderInfo;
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
import com.caltevex.merchants.widgets.MyListview;
import com.caltevex.merchants.widgets.timewheel.MyAlertDialog;
import com.caltevex.merchants.widgets.timewheel.ScreenInfo;
import com.caltevex.merchants.widgets.timewheel.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the title button, the two bottom buttons, the filter labels and
 * every entry of the status popup, so onClick tells them apart by view id.
 */
public class OrderlFragment extends BaseFragment implements OnClickListener {

    private Context context;

    @ViewInject(R.id.tv_courier_ordertimes)
    TextView tv_courier_ordertimes;
    @ViewInject(R.id.tv_dingdanhao)
    TextView tv_dingdanhao;
    @ViewInject(R.id.tv_orderState)
    TextView tv_orderState;
    @ViewInject(R.id.tv_orderSearch)
    TextView tv_orderSearch;
    @ViewInject(R.id.lv_order)
    MyListview lv_order;
    @ViewInject(R.id.view)
    View view;

    /**
     * Read from SPUtil under "shopid" in onViewCreated and sent as "shopid" with every order-list
     * request.
     */
    private String shopId;
    /**
     * Created in onViewCreated and used only by operateOrders. initOrderListinit creates its own
     * local HttpUtils on each call.
     */
    private HttpUtils httpUtils;
    /**
     * Shared by the status popup built in initPop and the order-number popup built in
     * showPopScondition. Whichever popup was built last is the one that the dismiss calls in
     * onClick and in the popup buttons close.
     */
    private PopupWindow popupWindow;
    private boolean isAllProducct = true;
    private String orderid;

    @ViewInject(R.id.tv_send)
    TextView tv_send;
    @ViewInject(R.id.tv_closeOrder)
    TextView tv_closeOrder;
    String input;
    private MyAdapter adapter;
    private WheelMain wheelMain;
    private static final int SUMSUCCESS = 0;
    private int ordersize;
    /**
     * Set to true when a list reply has been handled without a retry. The scroll listener clears
     * it before it asks for another page, so a second scroll to the end does nothing until that
     * reply arrives.
     */
    private boolean down;
    /**
     * Set by the status popup entries in onClick. searchOrders does not read this field: it maps
     * the label text back to a status code itself.
     */
    private String status = "";
    /**
     * Runs on the thread whose Looper was current when the fragment was built. This lets the
     * summing thread in getView hand its result back through obtainMessage.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUMSUCCESS://所有订单收入总值
                    // msg.obj is the Float autoboxed from the float sum in getView, so this cast
                    // unboxes it.
                    float sums = (float) msg.obj;//从循环中获取到sums的值
                    // Rounds the sum to two decimals. For example, 13.756 times 100 gives about
                    // 1375.6, rint gives 1376.0, and dividing by 100 gives 13.76.
                    String promotionmMoney = new StringBuilder(String.valueOf(Math.rint(sums * 100) / 100)).toString();
                    break;
            }
        }
    };

    /**
     * Reset to 0 by each status pick and after a successful operation, and incremented at the
     * start of each initOrderListinit call. The request itself sends an empty pageindex and
     * pagesize.
     */
    private int pageindex = 0;
    @ViewInject(R.id.ll_bottom)
    LinearLayout ll_bottom;
    /**
     * Manage mode. While it is true, getView shows each row's checkbox area and onClick's
     * title-button case has flipped the bottom bar to visible.
     */
    private boolean isManage = false;
    private int selectCount = 0;
    /**
     * Holds whichever order getView bound last. operateOrders reads its goods list and goods order
     * on success.
     */
    MyOrderInfo.OrderList orderList;
    /**
     * Replaced on every initOrderListinit call, so the cancel calls in the callbacks and in the
     * scroll listener close the dialog from the most recent request.
     */
    private AlertDialog dialog;
    /**
     * Parses the date label in showDialogTimes. The placeholder text does not match this pattern,
     * so it fails to parse.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    public int initView() {
        // Layout inflated for this fragment. The ids injected into this class's fields must exist
        // in it.
        return R.layout.fragment_order;
    }

    @Override
    public void initTitle() {
        // Sets up the title bar. The left view resets all three filter labels and reloads without
        // filters, and the right view is the manage toggle handled in onClick.
        titleView.setText("订单");
        rightView.setText("管理");
        leftViewT.setText("还原参数");
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // These placeholder texts are the ones searchOrders turns back into empty
                // filters, so a later search is also unfiltered.
                tv_courier_ordertimes.setText("订单日期");
                tv_dingdanhao.setText("订单号");
                tv_orderState.setText("订单状态");
                // Passes empty strings directly instead of going through searchOrders, which gives
                // the same result once the labels hold their placeholders.
                initOrderListinit(shopId, "", "", "");
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any of the injected views are touched below, or they are still null.
        ViewUtils.inject(this, view);
        // Must be read before the first initOrderListinit call at the end of this method, which
        // sends it.
        shopId = SPUtil.getString(activity, "shopid");
        initPop();
        // Must be assigned before any tv_send or tv_closeOrder click, because operateOrders sends
        // through this field.
        httpUtils = new HttpUtils();
        rightView.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_closeOrder.setOnClickListener(this);
        tv_dingdanhao.setOnClickListener(this);
        tv_orderSearch.setOnClickListener(this);
        tv_courier_ordertimes.setOnClickListener(this);
        // Attaches the end-of-list listener before the first load, so the first page can already
        // trigger a follow-up request.
        initOrderList();
        initOrderListinit(shopId, "", "", "");


    }

    private void initPop() {
        // Builds a new status popup on every tap. Each entry is routed to this fragment's onClick,
        // which sets the label and dismisses the popup.
        tv_orderState.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View popview = LayoutInflater.from(getActivity()).inflate(R.layout.item_myorderclass, null);
                popupWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                LinearLayout ll_all = (LinearLayout) popview.findViewById(R.id.ll_all);
                LinearLayout ll_not_pay = (LinearLayout) popview.findViewById(R.id.ll_not_pay);
                LinearLayout ll_have_pay = (LinearLayout) popview.findViewById(R.id.ll_have_pay);
                LinearLayout ll_deliverying = (LinearLayout) popview.findViewById(R.id.ll_deliverying);
                LinearLayout ll_backgoods = (LinearLayout) popview.findViewById(R.id.ll_backgoods);
                LinearLayout ll_backgoodsDone = (LinearLayout) popview.findViewById(R.id.ll_backgoodsDone);
                LinearLayout ll_done = (LinearLayout) popview.findViewById(R.id.ll_done);
                LinearLayout ll_cancel = (LinearLayout) popview.findViewById(R.id.ll_cancel);
                LinearLayout ll_querenzhong = (LinearLayout) popview.findViewById(R.id.ll_querenzhong);

                ll_all.setOnClickListener(OrderlFragment.this);
                ll_not_pay.setOnClickListener(OrderlFragment.this);
                ll_have_pay.setOnClickListener(OrderlFragment.this);
                ll_deliverying.setOnClickListener(OrderlFragment.this);
                ll_backgoods.setOnClickListener(OrderlFragment.this);
                ll_done.setOnClickListener(OrderlFragment.this);
                ll_cancel.setOnClickListener(OrderlFragment.this);
                ll_backgoodsDone.setOnClickListener(OrderlFragment.this);
                ll_querenzhong.setOnClickListener(OrderlFragment.this);
                // A background drawable is set so that, together with focusable and
                // outside-touchable, a touch outside the popup closes it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // Anchored under the injected view field, not under the tapped label.
                popupWindow.showAsDropDown(view, 0, 0);
            }
        });
    }


    /**
     * Posts one order-list request with the given filters, where an empty string means no filter.
     * On success the whole list is replaced by a new MyAdapter, so any paging or checkbox state in
     * the old adapter is dropped.
     */
    private void initOrderListinit(final String shopId, final String status, final String scondition, final String Ordertime) {
        // A new dialog is created and shown before the request. Each branch of the reply cancels
        // it, and so does a failure.
        dialog = new AlertDialog.Builder(getActivity()).create();
        DialogUtils.showDialog(getActivity(), dialog);
        pageindex++;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", MyConstant.getMyIMEI(activity));
        params.addBodyParameter("signature", MyConstant.getMySignature(activity));
        params.addBodyParameter("pageindex", "");
        params.addBodyParameter("pagesize", "");
        params.addBodyParameter("shopid", shopId);
        params.addBodyParameter("Status", status);
        params.addBodyParameter("scondition", scondition);
        params.addBodyParameter("Ordertime", Ordertime);
        LogUtil.e(TAG, "当前网络请求所用参数ycc：" + status + "|" + scondition + "|" + Ordertime);

        httpUtils.send(HttpRequest.HttpMethod.POST,
                NetContant.ORDERLIST, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        // JSON.parseObject returns null for a null or empty body, in which case
                        // the getString calls below would throw.
                        JSONObject obj = JSON.parseObject(json);

                        final String result = obj.getString("result");
                        String state = obj.getString("state");
                        // state "1" is success and "0" means the token expired. Anything else only
                        // closes the dialog. The response must carry "state", or state.equals throws
                        // a NullPointerException.
                        if (state.equals("1")) {
                            final String data = obj.getString("result");
                            Log.e("data共有数据:", data.toString());
                            // JsonUtils.parse turns the "result" text into MyOrderInfo. getLists
                            // must not return null, or the size log below throws.
                            MyOrderInfo parse = JsonUtils.parse(data, MyOrderInfo.class);
                            List<MyOrderInfo.OrderList> list = parse.getLists();

                            Log.e("list共有数据:", new StringBuilder(String.valueOf(list.size())).toString());

                            // A new adapter replaces the old one, which also gives a new, empty
                            // isSelected map. Selections never survive a reload.
                            adapter = new MyAdapter(list);
                            lv_order.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            DialogUtils.cenclDialog(dialog);
                            down = true;

                        } else if (state.equals("0")) {
                            LogUtil.e("令牌失效", result);
                            Result_Token resultsToken = JsonUtils.parse(result, Result_Token.class);
                            Tokens tokens = resultsToken.getLists();
                            String token = tokens.getToken();
                            // Builds the new signature from a fixed prefix and the fresh token
                            // with MD5.mmd5. It is stored under "signature" before the retry, so
                            // the repeated request can pick it up through MyConstant.
                            String signature = MD5.mmd5("SIGNATURE_SALT_PLACEHOLDER" + token);
                            SPUtil.put(activity, "signature", signature);
                            DialogUtils.cenclDialog(dialog);
                            // Repeats with the same four arguments. A reply that keeps returning
                            // state "0" keeps repeating, and each pass creates another dialog and
                            // increments pageindex.
                            initOrderListinit(shopId, status, scondition, Ordertime);
                        } else {
                            DialogUtils.cenclDialog(dialog);
                            down = true;
                        }

                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        DialogUtils.cenclDialog(dialog);
                        LogUtil.e("tag", "我的订单获取失败" + error);
                    }
                });
    }


    /**
     * Binds MyOrderInfo.OrderList rows to item_myorderlv. It also keeps the manage-mode checkbox
     * state, keyed by list position.
     */
    public class MyAdapter extends BaseAdapter {


        private List<MyOrderInfo.OrderList> list;

        public MyAdapter(List<MyOrderInfo.OrderList> list) {
            // The list is kept by reference, so clearing getList() from outside, as operateOrders
            // does, empties what the adapter shows.
            this.list = list;
        }

        public void setData(List<MyOrderInfo.OrderList> moreOrders) {
            // Appends to the current list and refreshes, so an existing adapter can grow without
            // losing its isSelected entries.
            list.addAll(moreOrders);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        /**
         * Exposes the backing list itself. getOrderIds indexes it by the positions stored in
         * isSelected.
         */
        public List<MyOrderInfo.OrderList> getList() {
            return list;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_myorderlv, null);
                // The ViewHolder constructor injects the row's views and stores itself as the
                // row's tag, which getTag reads back below.
                new ViewHolder(convertView);

            }
            if (!((MyListview) parent).isOnMeasure) {
                final ViewHolder holder = (ViewHolder) convertView.getTag();
                // Cleared first because recycled rows still show the previous order's count until
                // it is set again.
                holder.tv_order_productcounts.setText("");
                DisplayMetrics metric = new DisplayMetrics();// 创建了一张白纸
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);// 给白纸设置宽高
                int widthfull = metric.widthPixels;// 屏幕的宽度

                LayoutParams linearParams = (LayoutParams) holder.rl_top.getLayoutParams();
                // Forces the top part of the row to full screen width. In manage mode the row's
                // HorizontalScrollView is then scrolled fully right below to show ll_checked.
                linearParams.width = widthfull;
                holder.rl_top.setLayoutParams(linearParams);

                orderList = list.get(position);
                final List<MyOrderInfo.Goodslist> goodslist = orderList.getGoodslist();
                final MyOrderInfo.Goodsorder goodsorder = orderList.getGoodsorder();
                holder.ll_burerinfo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showToast(getActivity(), position + "买家信息");
                        Intent intent = new Intent(getActivity(), BuyerInfoActivity.class);
                        intent.putExtra("goodsorder", goodsorder);
                        startActivity(intent);
                    }
                });
                // getRealprice must return text containing a '.', because GetPriceArr splits at
                // the first one.
                String realprice = goodsorder.getRealprice();
                final float allincome = orderList.getAllincome();
                final int goodscount = orderList.getGoodscount();
                Log.i("test", "" + goodscount);
                float f = goodsorder.getGoodstypeid();
                boolean cashondelivery = goodsorder.isCashondelivery();
                final String orderid = goodsorder.getOrderid();
                final int status = goodsorder.getStatus();

                BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
                // An order with an empty goods list keeps whatever image and name the recycled row
                // last showed.
                if (goodslist.size() > 0) {
                    MyOrderInfo.Goodslist firstgoods = goodslist.get(0);
                    bitmapUtils.display(holder.iv_order_productimgOne, firstgoods.getGoodssmallpic());
                    holder.tv_order_productname.setText(firstgoods.getGoodsname());
                }

                holder.tv_order_productcounts.setText(new StringBuilder(String.valueOf(goodscount)).toString());
                holder.tv_ordernum.setText(orderid);
                holder.tv_order_downOrdertime.setText(goodsorder.getOrdertime());
                // allincome is turned into text with String.valueOf and then split into a whole
                // part and a fraction. For example, 10.5 becomes "10.5" and then "10" and ".5".
                holder.tv_order_get.setText(GetPriceArr(new StringBuilder(String.valueOf(allincome)).toString())[0]);
                holder.tv_order_getPoint.setText(GetPriceArr(new StringBuilder(String.valueOf(allincome)).toString())[1]);
                holder.tv_order_allget.setText(GetPriceArr(realprice)[0]);
                holder.tv_order_allgetPoint.setText(GetPriceArr(realprice)[1]);

                // Maps status codes 0 to 7 to the same labels that searchOrders maps back to
                // codes. Any other code leaves the previous label and color on a recycled row.
                switch (status) {
                    case 0:
                        holder.tv_order_item_state.setText("待配送");
                        holder.tv_order_item_state.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 1:
                        holder.tv_order_item_state.setText("未付款");
                        holder.tv_order_item_state.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 2:
                        holder.tv_order_item_state.setText("已付款");
                        holder.tv_order_item_state.setTextColor(getResources().getColor(R.color.green));
                        break;
                    case 3:
                        holder.tv_order_item_state.setText("配送中");
                        holder.tv_order_item_state.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 4:
                        holder.tv_order_item_state.setText("确认中");
                        holder.tv_order_item_state.setTextColor(getResources().getColor(R.color.green));
                        break;
                    case 5:
                        holder.tv_order_item_state.setText("已完成");
                        holder.tv_order_item_state.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 6:
                        holder.tv_order_item_state.setText("退货中");
                        holder.tv_order_item_state.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 7:
                        holder.tv_order_item_state.setText("已退货");
                        holder.tv_order_item_state.setTextColor(getResources().getColor(R.color.red));
                        break;
                }

                if (isManage) {
                    holder.ll_checked.setVisibility(View.VISIBLE);

                    // A position with no entry counts as unchecked.
                    holder.cb_checked.setChecked((isSelected.get(position) == null ? false : isSelected.get(position)));
                    // The scroll is posted so that it runs after the row has been laid out at its
                    // new width. Scrolling right reveals ll_checked.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            holder.hs_orderlv.fullScroll(ScrollView.FOCUS_RIGHT);
                        }
                    });
                    // A click listener is used instead of a change listener, so only the user's
                    // taps update isSelected, not the setChecked call above.
                    holder.cb_checked.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stored by position, so the entry stays tied to the index even if the
                            // list is later cleared or replaced.
                            isSelected.put(position, holder.cb_checked.isChecked());
                            Utils.showToast(getActivity(), "已选择_位置" + position);
                        }
                    });
                    holder.ll_checked.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });


                    // Sums allincome over a copy of the whole list on a new thread each time a row
                    // binds in manage mode, so a later change to the list cannot reach the thread.
                    // For example 10.5 and 3.25 give 13.75, which is handed to handler.
                    final List<MyOrderInfo.OrderList> orders = new ArrayList<MyOrderInfo.OrderList>(list);
                    new Thread(new Runnable() {
                        public void run() {
                            float sum = 0;
                            for (int i = 0; i < orders.size(); i++) {
                                float allincomes = orders.get(i).getAllincome();
                                sum = sum + allincomes;
                            }
                            handler.obtainMessage(SUMSUCCESS, sum).sendToTarget();
                        }
                    }).start();
                } else {
                    // Outside manage mode the checkbox area is hidden, but isSelected keeps its
                    // entries until the adapter is replaced or operateOrders clears it.
                    holder.ll_checked.setVisibility(View.GONE);

                }
            }
            return convertView;
        }

        /**
         * allbottomget is not read or written anywhere in the shown code.
         */
        private float allbottomget;
        /**
         * Maps a list position to its checked state. Only the checkbox click in getView writes to
         * it, and only operateOrders clears it.
         */
        public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    }

    private static class ViewHolder {
        @ViewInject(R.id.tv_order_productcounts)
        TextView tv_order_productcounts;
        @ViewInject(R.id.tv_ordernum)
        TextView tv_ordernum;
        @ViewInject(R.id.tv_order_get)
        TextView tv_order_get;
        @ViewInject(R.id.tv_order_getPoint)
        TextView tv_order_getPoint;

        @ViewInject(R.id.tv_order_downOrdertime)
        TextView tv_order_downOrdertime;
        @ViewInject(R.id.tv_order_productname)
        TextView tv_order_productname;
        @ViewInject(R.id.tv_order_allget)
        TextView tv_order_allget;
        @ViewInject(R.id.tv_order_allgetPoint)
        TextView tv_order_allgetPoint;
        @ViewInject(R.id.iv_order_productimgOne)
        ImageView iv_order_productimgOne;
        @ViewInject(R.id.tv_order_item_state)
        TextView tv_order_item_state;
        @ViewInject(R.id.rl_top)
        RelativeLayout rl_top;
        @ViewInject(R.id.ll_burerinfo)
        LinearLayout ll_burerinfo;
        @ViewInject(R.id.ll_checked)
        LinearLayout ll_checked;
        @ViewInject(R.id.cb_checked)
        CheckBox cb_checked;
        @ViewInject(R.id.hs_orderlv)
        HorizontalScrollView hs_orderlv;


        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
            // Stored as the tag so that getView can fetch the holder again for a recycled row.
            view.setTag(this);
        }
    }

    /**
     * Fires a further unfiltered load when scrolling stops at the last row, guarded by down so
     * that only one request runs at a time.
     */
    private void initOrderList() {
        lv_order.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only acts once scrolling has stopped and the last visible position is the
                // adapter's last index.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (down) {
                        down = false;
                        // With no orders left, the dialog from the last request is closed and the
                        // user is told there are no more.
                        if (ordersize > 0) {
                            // Always loads without filters, whatever filters produced the current
                            // list.
                            initOrderListinit(shopId, "", "", "");
                        } else {
                            DialogUtils.cenclDialog(dialog);
                            Utils.showToast(getActivity(), "没有更多了");
                        }

                    } else {
                        // When down is false the previous request has not finished, so nothing is
                        // sent. The toast still appears if ordersize is zero or less.
                        if (ordersize <= 0) {
                            Utils.showToast(getActivity(), "没有更多了");
                        }
                    }

                }


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_child_right:
                // isManage flips, with the title, bottom bar and rows, only when an adapter
                // exists.
                if (adapter != null) {
                    // Toggles manage mode and redraws the rows, which makes getView show or hide
                    // each row's checkbox area.
                    isManage = isManage ? false : true;
                    rightView.setText(isManage ? "取消" : "管理");
                    ll_bottom.setVisibility(isManage ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "当前无数据，请点击还原参数后重试", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.tv_courier_ordertimes:
                // Opens the date wheel. The chosen date only takes effect at the next search.
                showDialogTimes();
                break;

            case R.id.tv_dingdanhao:
                // Opens the order-number input under that label. The text entered becomes the
                // label, which searchOrders sends as scondition.
                showPopScondition(tv_dingdanhao);
                break;

            case R.id.tv_orderSearch:
                searchOrders();
                break;


            case R.id.tv_send:
                // true sends the selected orders for delivery, and false on the next case closes
                // them.
                operateOrders(true);

                break;
            case R.id.tv_closeOrder:
                operateOrders(false);
                break;


            // Each popup entry resets pageindex, stores the code in status and writes the label
            // that searchOrders later maps back to the same code.
            case R.id.ll_all:
                pageindex = 0;
                status = "";
                tv_orderState.setText("全部");
                popupWindow.dismiss();
                break;
            case R.id.ll_not_pay:
                pageindex = 0;
                status = "0";
                tv_orderState.setText("待配送");
                popupWindow.dismiss();
                break;
            case R.id.ll_have_pay:
                pageindex = 0;
                status = "1";
                tv_orderState.setText("未付款");
                popupWindow.dismiss();
                break;
            case R.id.ll_deliverying:
                pageindex = 0;
                status = "2";
                tv_orderState.setText("已付款");
                popupWindow.dismiss();
                break;
            case R.id.ll_backgoods:
                pageindex = 0;
                status = "3";
                tv_orderState.setText("配送中");
                popupWindow.dismiss();
                break;
            case R.id.ll_querenzhong:
                pageindex = 0;
                status = "4";
                tv_orderState.setText("确认中");
                popupWindow.dismiss();
                break;
            case R.id.ll_backgoodsDone:
                pageindex = 0;
                status = "5";
                tv_orderState.setText("已完成");
                popupWindow.dismiss();
                break;
            case R.id.ll_done:
                pageindex = 0;
                status = "6";
                tv_orderState.setText("退货中");
                popupWindow.dismiss();
                break;
            case R.id.ll_cancel:
                pageindex = 0;
                status = "7";
                tv_orderState.setText("已退货");
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the filters from the three label texts. A placeholder or unknown label becomes an
     * empty string, meaning no filter, and the result is passed to initOrderListinit.
     */
    private void searchOrders() {
        String status = tv_orderState.getText().toString().trim();
        String Ordertime = tv_courier_ordertimes.getText().toString().trim();
        String scondition = tv_dingdanhao.getText().toString().trim();
        // The label text decides the code, for example the third status label maps to "2". Text
        // that matches none of the labels, such as the "all" entry, becomes "".
        if (status.equals("待配送")) {
            status = "0";
        } else if (status.equals("未付款")) {
            status = "1";
        } else if (status.equals("已付款")) {
            status = "2";
        } else if (status.equals("配送中")) {
            status = "3";
        } else if (status.equals("确认中")) {
            status = "4";
        } else if (status.equals("已完成")) {
            status = "5";
        } else if (status.equals("退货中")) {
            status = "6";
        } else if (status.equals("已退货")) {
            status = "7";
        } else {
            status = "";

        }
        if (scondition.equals("订单号")) {
            scondition = "";
        }
        if (Ordertime.equals("订单日期")) {
            Ordertime = "";
        }
        LogUtil.e(TAG, "筛选的参数为ycc:" + status + "|" + scondition + "|" + Ordertime);

        initOrderListinit(shopId, status, scondition, Ordertime);
    }

    /**
     * Opens a date-wheel dialog that starts at the date in the label, or at the current date when
     * the label cannot be parsed.
     */
    private void showDialogTimes() {


        View timePickerView = LayoutInflater.from(activity).inflate(R.layout.dialog_timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(activity);
        wheelMain = new WheelMain(timePickerView);
        wheelMain.screenheight = screenInfo.getHeight();
        final String time = tv_courier_ordertimes.getText().toString();
        Calendar calendar = Calendar.getInstance();

        try {
            // When parsing fails, calendar keeps Calendar.getInstance()'s current time, so the
            // wheel opens at today.
            calendar.setTime(dateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, and that value is what goes to initDateTimePicker.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        // 初始化时间
        wheelMain.initDateTimePicker(year, month, day);
        MyAlertDialog dialog = new MyAlertDialog(activity).builder()
                .setTitle("请选择日期：")
                .setView(timePickerView)
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        dialog.setPositiveButton("保存", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel's text is written as is. searchOrders sends it as Ordertime unless it
                // equals the placeholder.
                tv_courier_ordertimes.setText(wheelMain.getTime());

            }
        });
        dialog.show();
    }

    /**
     * Shows a popup with a text field below the given view. Confirming writes the trimmed input,
     * or the placeholder when the input is empty, into tv_dingdanhao.
     */
    private void showPopScondition(View v) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_scondition, null);
        TextView tv_courier_pop_yes = (TextView) view.findViewById(R.id.tv_courier_pop_yes);
        TextView tv_courier_pop_no = (TextView) view.findViewById(R.id.tv_courier_pop_no);
        final EditText et_courier_scondition = (EditText) view.findViewById(R.id.et_courier_scondition);
        // Replaces the shared popupWindow field, so a later status pick dismisses this one
        // instead.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tv_courier_pop_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_courier_pop_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et_courier_scondition.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    // Empty input restores the placeholder, which searchOrders treats as no
                    // order-number filter.
                    tv_dingdanhao.setText("订单号");
                } else {
                    tv_dingdanhao.setText(input);

                }
                popupWindow.dismiss();

            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v);
    }

    /**
     * @param deliver true 配送所选订单，false 关闭所选订单
     */
    private void operateOrders(final boolean deliver) {
        // An empty string means that no row is checked, and then no request is sent.
        String orderids = getOrderIds();
        Log.e("当前订单Id为:", orderids);
        if (TextUtils.isEmpty(orderids)) {
            Utils.showToast(getActivity(), "未选择任何订单");
        } else {

            RequestParams params = new RequestParams();//实例化一个请求参数对象
            params.addBodyParameter("uuid", MyConstant.getMyIMEI(activity));
            params.addBodyParameter("signature", MyConstant.getMySignature(activity));
            // Sent as the comma-joined codeids from getOrderIds, such as "11,15".
            params.addBodyParameter("orderids", orderids);
            // deliver selects the endpoint: PEISONG sends the orders, QUXIAO closes them.
            httpUtils.send(HttpRequest.HttpMethod.POST, deliver ? NetContant.PEISONG : NetContant.QUXIAO, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    // A failure is only logged. Selections and manage mode stay as they were, so
                    // the user can try again.
                    LogUtil.e(TAG, s + ",operateGoods失败");

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    JSONObject obj = JSON.parseObject(json);
                    final String state = obj.getString("state");
                    final String result = obj.getString("result");
                    if ("1".equals(state)) {
                        orderList.getGoodslist();
                        orderList.getGoodsorder();
                        Log.e("当前订单状态是:", new StringBuilder(String.valueOf(state)).toString());

                        Utils.showToast(getActivity(), deliver ? "配送订单成功" : "关闭订单成功");
                        // After success the selections and the list are cleared, a fresh
                        // unfiltered load starts, and manage mode is left. The load's own reply
                        // then installs a new adapter.
                        pageindex = 0;

                        // Both clears happen on the current adapter before the reload replaces it,
                        // so the old rows disappear at once.
                        adapter.isSelected.clear();
                        adapter.getList().clear();
                        initOrderListinit(shopId, "", "", "");
                        isManage = false;
                        rightView.setText("管理");
                        ll_bottom.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else if (state.equals("0")) {
                        // Same token handling as in initOrderListinit. Here state was already
                        // compared with "1" using the null-safe form, but this equals call throws
                        // if state is null.
                        Result_Token resultsToken = JsonUtils.parse(result, Result_Token.class);
                        Tokens tokens = resultsToken.getLists();
                        String token = tokens.getToken();
                        //更新signature到本地
                        String signature = MD5.mmd5("SIGNATURE_SALT_PLACEHOLDER" + token);
                        SPUtil.put(activity, "signature", signature);
                        // Repeats the same operation with the same flag after storing the refreshed
                        // signature.
                        operateOrders(deliver);
                    } else {
                        Utils.showToast(getActivity(), deliver ? "配送订单失败" : "关闭订单失败");
                    }
                }
            });
        }
    }

    /**
     * Collects the codeid of each order whose position is checked in isSelected and joins them
     * with commas. Entries come in HashMap order, so the order of ids does not follow row order.
     */
    private String getOrderIds() {
        String result = "";
        for (Map.Entry<Integer, Boolean> entry : adapter.isSelected.entrySet()) {
            int key = entry.getKey();
            Boolean value = entry.getValue();
            // Values come only from put(position, isChecked()) in getView, so unboxing here never
            // meets null.
            if (value) {
                List<MyOrderInfo.OrderList> list = adapter.getList();
                // The key is a position in the adapter's current list, so it must still be in
                // range for that list.
                int codeid = list.get(key).getGoodsorder().getCodeid();
                result = result + codeid + ",";
            }
        }
        if (!TextUtils.isEmpty(result)) {
            // Removes the final comma. For example, "11,15," becomes "11,15", and an empty result
            // stays empty.
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Splits a price string at its first '.' into the whole part and the fraction with its dot.
     * For example, "12.50" gives "12" and ".50". Text without a '.' makes indexOf return -1, and
     * substring then throws StringIndexOutOfBoundsException.
     */
    public String[] GetPriceArr(String price) {
        String mallPricebefore = price.substring(0, price.indexOf("."));
        String pointNumber = price.substring(price.indexOf("."), price.length());
        String[] priceNumber = {mallPricebefore, pointNumber};
        return priceNumber;
    }

}
