package com.caltevex.merchants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.merchants.activity.MainActivity;
import com.caltevex.merchants.backend.ShopBackend;
import com.caltevex.merchants.host.StartApp;
import com.caltevex.merchants.utils.SPUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric against the backend stand-in, with its seed data fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Seed users: one owns shop 2, the other shops 9 and 5. */
    protected static final String ONE_SHOP = "13800000001";
    protected static final String ONE_SHOP_PASSWORD = "123456";
    protected static final String TWO_SHOPS = "13900000002";
    protected static final String TWO_SHOPS_PASSWORD = "654321";

    protected static final ShopBackend backend = startBackend();

    private static ShopBackend startBackend() {
        ShopBackend backend = ShopBackend.start(0);
        System.setProperty("merchants.host", backend.getBaseUrl());
        return backend;
    }

    @Before
    public void resetBackend() {
        backend.reset();
    }

    /** Signs in through the launcher activity and returns the MainActivity that it opens. */
    protected static MainActivity signIn(String phone, String password) {
        Activity login = StartApp.launch();
        await(() -> !SPUtil.getString(login, "signature").isEmpty());
        type(login, R.id.et_login_username, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.tv_login_button);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return startNext(login, MainActivity.class);
    }

    /**
     * Builds the activity that the given one started last, checking its class. Its intent is
     * parcelled first, as a device does between activities.
     */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    protected static void await(BooleanSupplier condition) {
        StartApp.await(condition);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        StartApp.idle();
    }

    /** Touches the child of the parent as a finger does: a disabled child takes no click. */
    protected static void tap(View parent, View child) {
        long now = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartApp.idle();
    }

    /** Whether a loading dialog (DialogUtils.showDialog) still shows. */
    protected static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.progressbar) != null);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Pulls the list down: runs the layout's refresh listener and the 2 s that it waits. */
    protected static void refresh(View swipeRefreshLayout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The drawable resource that the row's image view shows. */
    protected static int icon(View row, int imageId) {
        return shadowOf(((ImageView) row.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the field that opens the search popup, types the text there and confirms it. */
    protected static void search(View field, String text) {
        click(field);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_courier_scondition)).setText(text);
        click(popup.findViewById(R.id.tv_courier_pop_yes));
    }

    protected static String toast() {
        StartApp.idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
