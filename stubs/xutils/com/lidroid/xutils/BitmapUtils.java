/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: a small working
 * replacement of only the members this app calls.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.net.URL;

/**
 * Loads the image at a URL off the main thread and shows it in an ImageView.
 */
public class BitmapUtils {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
    }

    public void display(final ImageView imageView, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpUtils.EXECUTOR.execute(() -> {
            try {
                byte[] bytes = HttpUtils.readBytes(new URL(url).openStream());
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                handler.post(() -> {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } catch (IOException e) {
                // 图片加载失败时保持原图
            }
        });
    }
}
