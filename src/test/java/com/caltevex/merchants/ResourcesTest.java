/*
 * Checks that the app's resources and screens load at all: every layout named in R.layout, except
 * the four in UNUSED, must inflate, and every activity the package manager reports from the
 * manifest must build through setup. Each activity gets the same intent extras, so screens that
 * read a money value or an order find one.
 */
package com.caltevex.merchants;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.caltevex.merchants.bean.MyOrderInfo;
import com.caltevex.merchants.host.StartApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Every activity of the manifest builds, and every layout that the code uses inflates. */
public class ResourcesTest extends AppTestBase {

    /** Layouts that R.java names and nothing uses. */
    private static final List<String> UNUSED = Arrays.asList("activity_buyerinfo", "activity_welcome", "dialog_choose_shop", "item_mycourierlv");

    @Test
    public void everyLayoutInflatesAndEveryActivityBuilds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reads layout ids by reflection over R.layout's public static fields, so newly added
        // layouts are covered without listing them.
        for (Field layout : R.layout.class.getFields()) {
            if (!UNUSED.contains(layout.getName())) {
                // Inflating against a FrameLayout parent without attaching lets layout parameters
                // resolve while nothing is added to a view tree.
                LayoutInflater.from(context).inflate(layout.getInt(null), new FrameLayout(context), false);
            }
        }
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // Every activity gets all three extras whether or not it reads them, so screens that
            // expect a balance or an order do not build with a missing value.
            Intent intent = new Intent().setClassName(context, info.name).putExtra("money", "0.00")
                    .putExtra("takemoney", "0.00").putExtra("goodsorder", new MyOrderInfo.Goodsorder());
            // StartApp.activityClass gives the class to build for the intent's component name.
            Robolectric.buildActivity(StartApp.activityClass(intent), intent).setup();
        }
    }
}
