/*
 * Holds every backend endpoint URL as a static constant, each built once from HOST when the class
 * is initialised. All endpoints except GETTOKEN come from formatUrl, which puts HOST in front of a
 * path; GETTOKEN joins the same two parts inline. Because the values are computed only once, the
 * merchants.host property must be set before this class is first touched, or the default host
 * stays in every constant.
 */
package com.caltevex.merchants.constant;

public class NetContant {


    /**
     * HOST is taken from the system property "merchants.host" when one is given (tests and the
     * start point it at the backend stand-in). It stays first, so formatUrl reads it after it is
     * initialised.
     */
    public static final String HOST = System.getProperty("merchants.host", "https://api.shop-backend.example");


    /**
     * Gives the same string as formatUrl("/token/gettoken") would, written as a direct
     * concatenation.
     */
    public static final String GETTOKEN = HOST + "/token/gettoken";

    /**
     * Each path is kept exactly as written, mixed case included, so "/business/GetShopInfo" and
     * "/business/getshop" stay distinct strings.
     */
    public static final String LOGIN = formatUrl("/business/login");
    public static final String GETCATEGORYLIST = formatUrl("/business/getcategorylist");
    public static final String GETGOODSLIST = formatUrl("/business/getgoodslist");
    public static final String GOODSSALE = formatUrl("/business/goodssale");
    public static final String GOODSOFFSALE = formatUrl("/business/goodsoffsale");
    public static final String ORDERLIST = formatUrl("/business/orderlist");
    public static final String GETSHOP=formatUrl("/business/getshop");
    public static final String GETSHOPINFO=formatUrl("/business/GetShopInfo");
    public static final String BILLMONTHLIST = formatUrl("/business/BillMonthList");
    public static final String BILLLIST= formatUrl("/business/BillList");
    public static final String EXPRESSLIST= formatUrl("/business/expresslist");
    public static final String DELIVERYLIST= formatUrl("/business/deliverylist");
    public static final String ADDEXPRESS= formatUrl("/business/addexpress");
    public static final String USERBANKLIST= formatUrl("/business/userbanklist");
    public static final String APPLYLIST= formatUrl("/business/applylist");
    public static final String APPLYMONEY= formatUrl("/business/applymoney");
    public static final String SENDMESSAGE= formatUrl("/business/SendMessage");
    public static final String SETTINGTXPASSWORD= formatUrl("/business/settingtxpassword");
    public static final String ADDBANKINFO= formatUrl("/business/addbankinfo");
    public static final String DELETEBANKINFO=formatUrl("/business/DeleteBankInfo");

    public static final String PEISONG = formatUrl("/business/deliveryorder");

    public static final String QUXIAO = formatUrl("/business/cancelorder");

    public static final String WANCHENG = formatUrl("/business/finishorder");

    public static final String GOODSINFO = formatUrl("/business/goodsinfo");
    public static final String GOODSCOMMENTS = formatUrl("/business/goodscomments");
    /** The detail page; GoodsDetialActivity appends "&goodsid=". */
    public static final String GOODSDETAILPAGE = formatUrl("/business/goodsdetailpage?");



    /**
     * Plain concatenation with no separator added, so apiName must start with "/":
     * "/business/login" yields HOST followed directly by "/business/login". The method is public,
     * so other code can build a URL for a path not listed here in the same way.
     */
    public static String formatUrl(String apiName) {
        return HOST + apiName;
    }



}
