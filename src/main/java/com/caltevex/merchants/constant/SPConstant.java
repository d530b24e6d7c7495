/*
 * Key names under which SPUtil stores login, shop, token, signature and courier-flag values.
 */
package com.caltevex.merchants.constant;

/**
 * SharedPreferences相关各类常量
 */
public interface SPConstant {

    String SHOPID = "shopid";
    String USER = "user";
    String TOKEN = "token";
    String IMEI = "imei";
    String SIGNATURE = "signature";
    String ISADDCOURIER = "isaddcourier";
    String ISLOGIN = "islogin";
}
