/*
 * Assorted helpers: starting an activity by class, short toasts, a mainland mobile number check,
 * Base64 Java serialization for storing objects as text, and the Chinese weekday name for a date.
 */
package com.caltevex.merchants.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.caltevex.merchants.bean.Users;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class Utils {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 中国大陆手机号: 11 digits starting with 13 to 19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static void startActivity(Context context, Class<?> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    public static void Toast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        // Same as Toast; both names show a short toast.
        Toast(context, msg);
    }

    public static boolean isMobile(String phone) {
        // Null returns false without matching; the whole string must match, so spaces or a +86
        // prefix fail.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * Java-serializes the object and encodes it as Base64 text for SharedPreferences.
     */
    public static String serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        // DEFAULT flags insert line breaks into long output; decode with the same flags to read it
        // back.
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    public static Users deSerialization(String str) throws IOException, ClassNotFoundException {
        // Reverses serialize; the decoded object must be a Users or the cast throws
        // ClassCastException, and the stream is closed either way.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
        try {
            return (Users) in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * 星期几, e.g. "星期三".
     */
    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEKS; a
        // Wednesday gives 4 - 1 = 3.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
