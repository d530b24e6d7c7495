/*
 * Reads the shop id, signature and IMEI from SharedPreferences through SPUtil, swapping in a
 * default when the stored value is null or empty, so none of these getters returns null.
 */
package com.caltevex.merchants.constant;

import android.content.Context;
import android.text.TextUtils;

import com.caltevex.merchants.utils.SPUtil;

public class MyConstant {

    public static String getMyShopid(Context context) {
        String shopid = SPUtil.getString(context, SPConstant.SHOPID);
        // TextUtils.isEmpty treats a missing key (null) and a stored empty string alike, and both
        // fall back to "2".
        if (TextUtils.isEmpty(shopid)) {
            shopid = "2";
        }
        return shopid;
    }

    public static String getMySignature(Context context) {
        String signature = SPUtil.getString(context, SPConstant.SIGNATURE);
        if (TextUtils.isEmpty(signature)) {
            signature = "";
        }
        return signature;
    }


    public static String getMyIMEI(Context context) {
        String IMEI = SPUtil.getString(context, SPConstant.IMEI);
        if (TextUtils.isEmpty(IMEI)) {
            IMEI = "";
        }
        return IMEI;
    }


}
