/*
 * The start: Robolectric stands in for the Android device that hosts this app. It starts the
 * backend stand-in (stubs/backend), points the app at it, opens the manifest's launcher activity on
 * a device whose IMEI is set, signs in with the number and password given on the command line
 * (-Dphone=... -Dpassword=...) and prints the texts that the screen shows on the sign-in screen and
 * then on the Home tab.
 */
package com.caltevex.merchants.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.merchants.R;
import com.caltevex.merchants.backend.ShopBackend;
import com.caltevex.merchants.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static final String IMEI = "866000000000001";

    @Test
    public void start() {
        ShopBackend backend = ShopBackend.start(0);
        System.setProperty("merchants.host", backend.getBaseUrl());
        Activity login = launch();
        await(() -> !SPUtil.getString(login, "signature").isEmpty());
        print("sign-in screen", login.getWindow().getDecorView());

        ((EditText) login.findViewById(R.id.et_login_username)).setText(System.getProperty("phone", ""));
        ((EditText) login.findViewById(R.id.et_login_password)).setText(System.getProperty("password", ""));
        login.findViewById(R.id.tv_login_button).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("== sign-in refused: " + ShadowToast.getTextOfLatestToast());
            backend.stop();
            return;
        }
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        TextView shop = (TextView) main.findViewById(R.id.tv_base_left);
        TextView available = (TextView) main.findViewById(R.id.tv_my_available);
        await(() -> (shop.length() > 0 && !available.getText().toString().equals("0.00")) || listDialog() != null);
        idle();
        print("Home", main.getWindow().getDecorView());
        if (listDialog() != null) {
            print("Home: shop picker", listDialog().getWindow().getDecorView());
        }
        backend.stop();
    }

    /** The manifest's launcher activity, started on a device whose IMEI is set. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    /** The shown dialog that offers a list to pick from (e.g. the shops), or null. */
    public static AlertDialog listDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        System.out.print(out);
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
