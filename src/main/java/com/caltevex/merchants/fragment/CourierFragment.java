/*
 * Fragment that lists courier deliveries for the stored shop and lets the user filter them by
 * date, a free-text search term and delivery status. The filter choices live only as the text of
 * three TextViews; takeExp turns those texts into request values and calls getExpressList, which
 * POSTs to the express-list endpoint and fills lv_courier with a new CourierAdapter. A reply with
 * state "0" stores a new signature and repeats the same request. The header reset button,
 * pull-to-refresh, first view creation and the ISADDCOURIER flag in onResume all end in
 * getExpressList.
 */
package com.caltevex.merchants.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.caltevex.merchants.activity.AddCourierActivity;
import com.caltevex.merchants.adapter.CourierAdapter;
import com.caltevex.merchants.bean.Result_Express;
import com.caltevex.merchants.bean.Result_Token;
import com.caltevex.merchants.bean.Tokens;
import com.caltevex.merchants.constant.MyConstant;
import com.caltevex.merchants.constant.NetContant;
import com.caltevex.merchants.constant.SPConstant;
import com.caltevex.merchants.utils.DialogUtils;
import com.caltevex.merchants.utils.JsonUtils;
import com.caltevex.merchants.utils.LogUtil;
import com.caltevex.merchants.utils.MD5;
import com.caltevex.merchants.utils.SPUtil;
import com.caltevex.merchants.utils.Utils;
import com.caltevex.merchants.widgets.timewheel.MyAlertDialog;
import com.caltevex.merchants.widgets.timewheel.ScreenInfo;
import com.caltevex.merchants.widgets.timewheel.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CourierFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_courier_ordertime)
    TextView tv_courier_ordertime;
    @ViewInject(R.id.tv_courier_scondition)
    TextView tv_courier_scondition;
    @ViewInject(R.id.tv_courier_status)
    TextView tv_courier_status;
    @ViewInject(R.id.tv_courier_screen)
    TextView tv_courier_screen;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.lv_courier)
    ListView lv_courier;
    /**
     * Cached shop id, loaded in onViewCreated and reloaded in onResume when the add-courier flag
     * is set; every list request sends it.
     */
    private String shopid;
    /**
     * Holds the most recently created filter popup; each showPop method replaces it, and the popup
     * buttons dismiss whichever instance is stored here.
     */
    private PopupWindow popupWindow;
    private WheelMain wheelMain;
    /**
     * Pattern used to turn the date label back into a Calendar when the picker opens; a label not
     * in yyyy-MM-dd form fails to parse.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public int initView() {
        return R.layout.fragment_courier;
    }

    @Override
    public void initTitle() {
        titleView.setText("快递");
        rightView.setText("添加快递");
        leftViewT.setText("还原参数");
        // Reset puts all three labels back to their placeholder texts and loads the unfiltered
        // list; takeExp treats these same placeholder strings as "no filter", so the texts here
        // and there must stay identical.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_courier_ordertime.setText("所有日期");
                tv_courier_scondition.setText("订单号/收货人/手机号");
                tv_courier_status.setText("快递状态");
                //全部
                getExpressList(shopid, "", "", "", "", "");
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startActivity(activity, AddCourierActivity.class);
            }
        });
    }

    @Override
    public void onResume() {
        LogUtil.e(TAG, "shopid：" + shopid);
        // ISADDCOURIER acts as a one-shot flag: when it is true, the shop id is re-read and the
        // full list reloaded, and then it is written back as false so later resumes skip the
        // reload.
        if (SPUtil.getBoolean(activity, SPConstant.ISADDCOURIER)) {
            shopid = MyConstant.getMyShopid(activity);
            LogUtil.e(TAG, "2次：" + shopid);
            getExpressList(shopid, "", "", "", "", "");
            SPUtil.put(activity, SPConstant.ISADDCOURIER, false);
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must run before any @ViewInject field is used, including the listeners and the
        // refresh setup below.
        ViewUtils.inject(this, view);
        shopid = MyConstant.getMyShopid(activity);
        //默认全部
        getExpressList(shopid, "", "", "", "", "");
        tv_courier_ordertime.setOnClickListener(this);
        tv_courier_scondition.setOnClickListener(this);
        tv_courier_status.setOnClickListener(this);
        tv_courier_screen.setOnClickListener(this);


        initRefreshing();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_courier_ordertime:
                showDialogTime();
                break;
            case R.id.tv_courier_scondition:
                showPopScondition(tv_courier_scondition);
                break;
            case R.id.tv_courier_status:
                showPopStatus(tv_courier_status);
                break;
            case R.id.tv_courier_screen:
                takeExp();
                break;
        }
    }

    /**
     * Turns the label texts into request values: "已配送" becomes "1", "未配送" becomes "0", and
     * anything else, including the "快递状态" placeholder, becomes "". The search and date
     * placeholders also become "". For example, a status of "未配送" with the default date and search
     * labels sends status "0" with empty ordertime and scondition. Paging values are always sent
     * empty from here.
     */
    private void takeExp() {
        String ordertime = tv_courier_ordertime.getText().toString();
        String scondition = tv_courier_scondition.getText().toString();
        String status = tv_courier_status.getText().toString();
        if (status.equals("已配送")) {
            status = "1";
        } else if (status.equals("未配送")) {
            status = "0";
        } else {
            status = "";
        }
        if (scondition.equals("订单号/收货人/手机号")) {
            scondition = "";
        }
        if (ordertime.equals("所有日期")) {
            ordertime = "";
        }
        LogUtil.e(TAG, "筛选的参数为:" + status + "|" + scondition + "|" + ordertime);
        // Arguments follow getExpressList's order: shopid, status, ordertime, scondition,
        // pageindex, pagesize.
        getExpressList(shopid, status, ordertime, scondition, "", "");
    }

    //筛选（时间筛选弹出对话框）
    private void showDialogTime() {
        View timePickerView = LayoutInflater.from(activity).inflate(R.layout.dialog_timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(activity);
        wheelMain = new WheelMain(timePickerView);
        wheelMain.screenheight = screenInfo.getHeight();
        // The picker starts at the date shown in the label; when the label holds "所有日期" or any
        // other non-date text, parse throws, the exception is only printed, and the calendar keeps
        // the current date.
        String time = tv_courier_ordertime.getText().toString();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), and that raw value is what
        // initDateTimePicker receives.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        //年月日设置
        wheelMain.initDateTimePicker(year, month, day);
        //弹出时间选择对话框
        MyAlertDialog dialog = new MyAlertDialog(activity).builder().setTitle("请选择日期：").setView(timePickerView).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Saving only updates the label with wheelMain.getTime(); no request is sent until takeExp
        // runs, which then sends that label text as ordertime.
        dialog.setPositiveButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_courier_ordertime.setText(wheelMain.getTime());
            }
        });
        dialog.show();
    }

    //搜索条件弹出框
    private void showPopScondition(View v) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_scondition, null);
        TextView tv_courier_pop_yes = (TextView) view.findViewById(R.id.tv_courier_pop_yes);
        TextView tv_courier_pop_no = (TextView) view.findViewById(R.id.tv_courier_pop_no);
        final EditText et_courier_scondition = (EditText) view.findViewById(R.id.et_courier_scondition);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_courier_pop_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_courier_pop_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et_courier_scondition.getText().toString().trim();
                // Blank or whitespace-only input brings back the placeholder, which takeExp then
                // sends as an empty search term.
                if (TextUtils.isEmpty(input)) {
                    tv_courier_scondition.setText("订单号/收货人/手机号");
                } else {
                    tv_courier_scondition.setText(input);
                }
                popupWindow.dismiss();
            }
        });

        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it; on older platform versions, PopupWindow handles outside touches only when a
        // background drawable is set, hence the empty BitmapDrawable.
        popupWindow.setFocusable(true);
        //设置点击外部消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //显示的位置为:控件的下方
        // 获得位置
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // showAsDropDown anchors the popup directly below the tapped label.
        popupWindow.showAsDropDown(v);
    }

    //订单状态弹出框
    private void showPopStatus(View v) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_status, null);
        TextView tv_courier_pop_go = (TextView) view.findViewById(R.id.tv_courier_pop_go);
        TextView tv_courier_pop_nogo = (TextView) view.findViewById(R.id.tv_courier_pop_nogo);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup offers only the delivered and undelivered choices; going back to no status
        // filter is done with the header reset button.
        tv_courier_pop_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_courier_status.setText("已配送");
                popupWindow.dismiss();
            }
        });
        tv_courier_pop_nogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_courier_status.setText("未配送");
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        //设置点击外部消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //显示的位置为:控件的下方
        // 获得位置
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v);
    }

    //网络请求快递列表
    private void getExpressList(final String shopid, final String status, final String ordertime, final String scondition, final String pageindex, final String pagesize) {

        // Each request creates its own dialog, which only its own callbacks close.
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        DialogUtils.showDialog(activity, dialog);

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // uuid and signature are read from preferences on each call, so a retry after a state "0"
        // reply picks up the signature stored just before it.
        params.addBodyParameter("uuid", MyConstant.getMyIMEI(activity));
        params.addBodyParameter("signature", MyConstant.getMySignature(activity));
        params.addBodyParameter("shopid", shopid);
        params.addBodyParameter("Status", status);
        params.addBodyParameter("Ordertime", ordertime);
        params.addBodyParameter("scondition", scondition);
        params.addBodyParameter("Pageindex", pageindex);
        params.addBodyParameter("Pagesize", pagesize);

        LogUtil.e(TAG, "当前网络请求所用参数：" + status + "|" + scondition + "|" + ordertime);
        // The reply is JSON whose state, message and result fields are read as strings; result is
        // then parsed a second time into a type chosen by state.
        httpUtils.send(HttpRequest.HttpMethod.POST, NetContant.EXPRESSLIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                String json = responseInfo.result;
                String state = JsonUtils.getJsonParam(json, "state");
                String message = JsonUtils.getJsonParam(json, "message");
                String result = JsonUtils.getJsonParam(json, "result");
                // State "1" means result holds the express list; a fresh CourierAdapter replaces
                // the previous one each time, so no rows from earlier requests remain.
                if (state.equals("1")) {//请求成功
                    Result_Express parse = JsonUtils.parse(result, Result_Express.class);
                    List<Result_Express.Express> list = parse.getLists();
                    CourierAdapter courierAdapter = new CourierAdapter(list);
                    lv_courier.setAdapter(courierAdapter);
                    courierAdapter.notifyDataSetChanged();
                    DialogUtils.cenclDialog(dialog);

                    LogUtil.d(TAG, "list长度：" + list.size());
                } else if (state.equals("0")) {
                    Result_Token resultsToken = JsonUtils.parse(result, Result_Token.class);
                    Tokens tokens = resultsToken.getLists();
                    String token = tokens.getToken();

                    String signature = MD5.mmd5("YOUR_APP_KEY" + token);
                    SPUtil.put(activity, SPConstant.SIGNATURE, signature);

                    // Cancelled before the retry, because the retry opens a dialog of its own.
                    DialogUtils.cenclDialog(dialog);
                    //重新请求
                    getExpressList(shopid, status, ordertime, scondition, pageindex, pagesize);
                } else {
                    // Any other state closes the dialog and shows the server's message as a toast.
                    DialogUtils.cenclDialog(dialog);
                    Utils.Toast(activity, message);

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a transport failure, only the dialog is closed; the list keeps whatever
                // adapter it already had.
                DialogUtils.cenclDialog(dialog);
                LogUtil.d(TAG, "getToken访问失败");
            }
        });
    }

    //下拉刷新
    private void initRefreshing() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull waits 2000 ms on a Handler, then reruns takeExp with the current filter labels
        // and stops the spinner at that moment, whether or not the request has finished.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //执行查询
                        takeExp();

                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }


}
