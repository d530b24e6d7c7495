/*
 * Robolectric tests of the courier tab for the one-shop seed user. Each test signs in, opens the
 * fourth fragment and waits until its list holds four expresses. They drive the status popup,
 * search popup, date picker, the 筛选 button, the reset button, pull-to-refresh and the add screen
 * through the AppTestBase helpers. Each then checks the rows the list builds.
 */
package com.caltevex.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;

import com.caltevex.merchants.activity.AddCourierActivity;
import com.caltevex.merchants.activity.MainActivity;
import com.caltevex.merchants.utils.SPUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The courier list and adding an express (shop 2). */
public class CourierTest extends AppTestBase {

    private MainActivity main;
    private View courier;
    private ListView list;

    @Before
    public void openCourier() {
        main = signIn(ONE_SHOP, ONE_SHOP_PASSWORD);
        click(main, R.id.rb_courier);
        // Index 3 of the fragment manager's list is taken as the courier fragment; the wait below
        // covers the list's asynchronous first load.
        courier = main.getSupportFragmentManager().getFragments().get(3).getView();
        list = (ListView) courier.findViewById(R.id.lv_courier);
        await(() -> list.getAdapter() != null && list.getCount() == 4);
    }

    @Test
    public void expressesShowAndTheFiltersNarrowThem() {
        View newest = row(0);
        assertEquals("订单号： 4312345678999", text(newest, R.id.tv_courier_order));
        assertEquals("王芳", text(newest, R.id.tv_courier_name));
        assertEquals("北京市海淀区知春路甲48号", text(newest, R.id.tv_courier_address));
        assertEquals("13622223333", text(newest, R.id.tv_courier_phone));
        // The newest express carries today's date, so the time's prefix is compared with
        // LocalDate.now() instead of a fixed string.
        assertTrue(text(newest, R.id.tv_courier_time).startsWith(LocalDate.now().toString()));
        assertEquals(R.drawable.nodeliverie2x, icon(newest, R.id.iv_courier_receive));
        assertEquals(R.drawable.deliverie2x, icon(row(3), R.id.iv_courier_receive));

        // Choosing a status, search or date only changes the labels, and the list narrows once 筛选
        // is tapped. The conditions combine: delivered leaves 2 rows, then undelivered plus the
        // name search leaves 1.
        popup(R.id.tv_courier_status, R.id.tv_courier_pop_go);
        assertEquals("已配送", text(courier.findViewById(R.id.tv_courier_status)));
        filter(2, "YT9876543210456");
        popup(R.id.tv_courier_status, R.id.tv_courier_pop_nogo);
        assertEquals("未配送", text(courier.findViewById(R.id.tv_courier_status)));
        search(courier.findViewById(R.id.tv_courier_scondition), "杨磊");
        assertEquals("杨磊", text(courier.findViewById(R.id.tv_courier_scondition)));
        filter(1, "SF1400123456801");
        // An empty search brings the placeholder back and clears the name condition for the next
        // filter.
        search(courier.findViewById(R.id.tv_courier_scondition), "");
        assertEquals("订单号/收货人/手机号", text(courier.findViewById(R.id.tv_courier_scondition)));
        click(courier.findViewById(R.id.tv_courier_ordertime));
        Dialog picker = ShadowDialog.getLatestDialog();
        click(picker.findViewById(R.id.btn_pos));
        assertEquals(LocalDate.now().toString(), text(courier.findViewById(R.id.tv_courier_ordertime)));
        filter(1, "4312345678999");

        // The left title button resets all three conditions to their default labels and reloads
        // the full four rows.
        click(courier.findViewById(R.id.rl_child_left));
        assertEquals("所有日期", text(courier.findViewById(R.id.tv_courier_ordertime)));
        assertEquals("订单号/收货人/手机号", text(courier.findViewById(R.id.tv_courier_scondition)));
        assertEquals("快递状态", text(courier.findViewById(R.id.tv_courier_status)));
        await(() -> list.getCount() == 4);

        popup(R.id.tv_courier_status, R.id.tv_courier_pop_go);
        // A pull-to-refresh applies the status still selected, so delivered again yields 2 rows.
        refresh(courier.findViewById(R.id.swipeRefreshLayout));
        await(() -> list.getCount() == 2);
    }

    @Test
    public void addingAnExpressChecksEachFieldAndTheListShowsIt() {
        click(courier.findViewById(R.id.iv_child_right));
        AddCourierActivity add = startNext(main, AddCourierActivity.class);
        // The toasts are expected in this order. Each save is refused for the first field still
        // empty, and the last one for the phone number 0101234, which fails the mobile-number
        // check.
        String[] missing = {"请填写订单号", "请选择快递公司", "请填写收件人姓名", "请填写收件人电话", "请填写收件人地址", "请正确填写手机号"};
        for (int i = 0; i < missing.length; i++) {
            click(add, R.id.tv_title_right);
            assertEquals(missing[i], toast());
            if (i == 0) {
                type(add, R.id.et_addcourier_num, "ZT7001234567");
            } else if (i == 1) {
                click(add, R.id.tv_addcourier_choose);
                await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
                ListView companies = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                        .getContentView().findViewById(R.id.lv_courier_copay);
                assertEquals(5, companies.getCount());
                // Position 2 of the five companies is the one the test expects to read 中通快递.
                companies.performItemClick(null, 2, 2);
                assertEquals("中通快递", text(add, R.id.tv_addcourier_choose));
            } else if (i == 2) {
                type(add, R.id.et_addcourier_name, "周杰");
            } else if (i == 3) {
                type(add, R.id.et_addcourier_phone, "0101234");
            } else if (i == 4) {
                type(add, R.id.et_addcourier_address, "北京市东城区东直门南大街1号");
            }
        }
        type(add, R.id.et_addcourier_phone, "13712345678");
        click(add, R.id.tv_title_right);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "添加成功，是否继续添加?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The negative button declines adding another express; this closes the add screen and
        // leaves the isaddcourier flag set for the main screen.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(add.isFinishing());
        assertTrue(SPUtil.getBoolean(main, "isaddcourier"));

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the main activity is what reloads the list, which then has 5 rows
        // with the new express first and still undelivered.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        await(() -> list.getCount() == 5);
        assertEquals("订单号： ZT7001234567", text(row(0), R.id.tv_courier_order));
        assertEquals(R.drawable.nodeliverie2x, icon(row(0), R.id.iv_courier_receive));
    }

    @Test
    public void overlappingLoadsCloseEachLoadingDialog() {
        // A refresh load and a 筛选 load run at once; the test passes only if neither leaves its
        // loading dialog open.
        refresh(courier.findViewById(R.id.swipeRefreshLayout));
        click(courier.findViewById(R.id.tv_courier_screen));
        await(() -> !loading());
    }

    /**
     * Opens the popup behind the given label and taps one of its items in the latest popup window.
     */
    private void popup(int label, int item) {
        click(courier.findViewById(label));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /** Taps 筛选 and waits for the given count, the last row being the given express. */
    private void filter(int count, String lastExpressno) {
        click(courier.findViewById(R.id.tv_courier_screen));
        // The order text carries the "订单号： " prefix, hence endsWith; checking the last row also
        // pins which express ends the filtered list.
        await(() -> list.getCount() == count && text(row(count - 1), R.id.tv_courier_order).endsWith(lastExpressno));
    }

    private View row(int position) {
        // Builds a fresh row view from the adapter with no convertView, so it shows the adapter's
        // data without needing a laid-out list.
        return list.getAdapter().getView(position, null, list);
    }
}
