package com.caltevex.merchants.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON 工具 on fastjson.
 */
public class JsonUtils {

    /**
     * The value of one top-level key as text (objects as their JSON), or "" when the key is
     * missing.
     */
    public static String getJsonParam(String json, String key) {
        String value = JSON.parseObject(json).getString(key);
        return value == null ? "" : value;
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
