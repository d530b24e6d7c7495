/*
 * Signs in to the one-shop account and exercises the orders tab: row contents and details, the
 * status, order-number and date filters alone and combined, manage mode with batch delivery and
 * closing, and the wheel date picker. The @Before hook leaves three fields that every test and
 * helper shares: the main activity, the orders fragment's view and its ListView, filled only after
 * all 12 seeded orders are listed. Rows are read by building adapter views afresh, so they reflect
 * the adapter's current data after each asynchronous reload. Filters are set through the screen's
 * own popup and dialogs and applied with the search button, and await waits for each reload before
 * asserting.
 */
package com.caltevex.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.merchants.activity.BuyerInfoActivity;
import com.caltevex.merchants.activity.MainActivity;
import com.caltevex.merchants.host.StartApp;
import com.caltevex.merchants.utils.SPUtil;
import com.caltevex.merchants.widgets.timewheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Orders, their filters and batch actions, order details; the date picker. */
public class OrdersTest extends AppTestBase {

    /**
     * Paired by index with STATUS_LABELS: picking STATUS_ITEMS[i] in the popup must show
     * STATUS_LABELS[i] as the filter label, and every listed order must carry that same state
     * text.
     */
    private static final int[] STATUS_ITEMS = {R.id.ll_not_pay, R.id.ll_have_pay, R.id.ll_deliverying, R.id.ll_backgoods,
            R.id.ll_querenzhong, R.id.ll_backgoodsDone, R.id.ll_done, R.id.ll_cancel};
    private static final String[] STATUS_LABELS = {"待配送", "未付款", "已付款", "配送中", "确认中", "已完成", "退货中", "已退货"};

    private MainActivity main;
    private View orders;
    private ListView list;

    @Before
    public void openOrders() {
        // Fragment 1 is the orders tab, following the home, order, goods, courier order of the
        // bottom tabs.
        main = signIn(ONE_SHOP, ONE_SHOP_PASSWORD);
        click(main, R.id.rb_order);
        orders = main.getSupportFragmentManager().getFragments().get(1).getView();
        list = (ListView) orders.findViewById(R.id.lv_order);
        // Twelve is the full seeded order list for this shop; tests that reset filters wait for
        // this count again.
        await(() -> list.getAdapter() != null && list.getCount() == 12);
    }

    @Test
    public void eachOrderShowsItsGoodsFiguresAndState() {
        View row = row("d2000202");
        assertEquals("东北大米10kg", text(row, R.id.tv_order_productname));
        assertEquals("3", text(row, R.id.tv_order_productcounts));
        // The order time begins with today's date in ISO form, yyyy-MM-dd.
        assertTrue(text(row, R.id.tv_order_downOrdertime).startsWith(LocalDate.now().toString()));
        assertEquals("63", text(row, R.id.tv_order_get));
        // The whole part and the fraction are separate views: 63.9 shows as "63" and ".9", and
        // 71.00 as "71" and ".00".
        assertEquals(".9", text(row, R.id.tv_order_getPoint));
        assertEquals("71", text(row, R.id.tv_order_allget));
        assertEquals(".00", text(row, R.id.tv_order_allgetPoint));
        TextView state = (TextView) row.findViewById(R.id.tv_order_item_state);
        assertEquals("已完成", state.getText().toString());
        // Completed orders are drawn in the red color resource.
        assertEquals(main.getResources().getColor(R.color.red), state.getCurrentTextColor());
        ImageView picture = (ImageView) row.findViewById(R.id.iv_order_productimgOne);
        // The product image loads asynchronously, so the test waits for a drawable instead of
        // reading one at once.
        await(() -> picture.getDrawable() != null);

        click(row.findViewById(R.id.ll_burerinfo));
        BuyerInfoActivity details = startNext(main, BuyerInfoActivity.class);
        assertEquals("d2000202", text(details, R.id.tv_myOrderDetial_orderNum));
        assertEquals("已完成", text(details, R.id.tv_myOrderDetial_orderState));
        assertEquals(text(row, R.id.tv_order_downOrdertime), text(details, R.id.tv_myOrderDetial_orderTime));
        // Only the first 10 characters, the date part, are compared, since the delivery time goes
        // on to a time of day.
        assertEquals(LocalDate.now().toString(), text(details, R.id.tv_myOrderDetial_Deliverytime).substring(0, 10));
        assertEquals("71.00", text(details, R.id.tv_myOrderDetial_price));
        assertEquals("71.00", text(details, R.id.tv_myOrderDetial_actualPay));
    }

    @Test
    public void aLaterStartListsTheSavedShopsOrders() {
        // The later launch reads the saved shop id, so the test waits for Home to store it first.
        await(() -> "2".equals(SPUtil.getString(main, "shopid")));
        MainActivity later = startNext(StartApp.launch(), MainActivity.class);
        ListView orders = (ListView) later.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_order);
        await(() -> orders.getAdapter() != null && orders.getCount() == 12);
    }

    @Test
    public void searchListsTheOrdersMatchingAllFiltersAndResetListsAll() {
        pickStatus(R.id.ll_not_pay);
        assertEquals("待配送", text(orders, R.id.tv_orderState));
        // The order-number field shows the searched number, and with no number it falls back to
        // its placeholder text.
        search(orders.findViewById(R.id.tv_dingdanhao), "d2000208");
        assertEquals("d2000208", text(orders, R.id.tv_dingdanhao));
        click(orders.findViewById(R.id.tv_orderSearch));
        await(() -> list.getCount() == 1);
        assertEquals("d2000208", text(row(0), R.id.tv_ordernum));

        search(orders.findViewById(R.id.tv_dingdanhao), "");
        assertEquals("订单号", text(orders, R.id.tv_dingdanhao));
        click(orders.findViewById(R.id.tv_courier_ordertimes));
        // Confirming the picker without scrolling takes today's date.
        Dialog picker = ShadowDialog.getLatestDialog();
        click(picker.findViewById(R.id.btn_pos));
        assertFalse(picker.isShowing());
        assertEquals(LocalDate.now().toString(), text(orders, R.id.tv_courier_ordertimes));
        click(orders.findViewById(R.id.tv_orderSearch));
        // Filters combine: the status and today's date together leave one order, a different one
        // from the order-number search.
        await(() -> list.getCount() == 1 && text(row(0), R.id.tv_ordernum).equals("i2000207"));

        // The left title resets all three filters to their placeholders and reloads the whole
        // list.
        click(orders.findViewById(R.id.rl_child_left));
        assertEquals("订单日期", text(orders, R.id.tv_courier_ordertimes));
        assertEquals("订单号", text(orders, R.id.tv_dingdanhao));
        assertEquals("订单状态", text(orders, R.id.tv_orderState));
        await(() -> list.getCount() == 12);
    }

    @Test
    public void eachStatusLabelFiltersByItsStatus() {
        // The expected counts add up to 12, so the eight statuses split the full list with no
        // order left out.
        int[] expected = {2, 1, 1, 1, 0, 6, 1, 0};
        for (int i = 0; i < STATUS_ITEMS.length; i++) {
            pickStatus(STATUS_ITEMS[i]);
            assertEquals(STATUS_LABELS[i], text(orders, R.id.tv_orderState));
            click(orders.findViewById(R.id.tv_orderSearch));
            final int count = expected[i];
            final String label = STATUS_LABELS[i];
            // Several statuses in a row expect one order each, so the count alone could match the
            // list left by the previous filter; the last row's state must also be the new label,
            // which is skipped when nothing is expected.
            await(() -> list.getCount() == count && (count == 0 || text(row(count - 1), R.id.tv_order_item_state).equals(label)));
            for (int r = 0; r < count; r++) {
                assertEquals(label, text(row(r), R.id.tv_order_item_state));
            }
        }
        // The "all" item clears the status filter and the full 12 come back.
        pickStatus(R.id.ll_all);
        assertEquals("全部", text(orders, R.id.tv_orderState));
        click(orders.findViewById(R.id.tv_orderSearch));
        await(() -> list.getCount() == 12);
    }

    @Test
    public void manageDeliversOrClosesTheCheckedOrders() {
        // The right-hand icon enters manage mode, showing the bottom action bar and a check box on
        // every row.
        click(orders.findViewById(R.id.iv_child_right));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.ll_checked).getVisibility());
        click(orders.findViewById(R.id.tv_send));
        // With nothing checked, delivering only shows a toast.
        assertEquals("未选择任何订单", toast());

        check("i2000207");
        check("d2000208");
        click(orders.findViewById(R.id.tv_send));
        // After a successful delivery the list reloads with all 12 orders and manage mode is left,
        // hiding the bottom bar.
        await(() -> "配送订单成功".equals(toast()) && list.getCount() == 12);
        assertEquals(View.GONE, orders.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("配送中", text(row("i2000207"), R.id.tv_order_item_state));
        assertEquals("配送中", text(row("d2000208"), R.id.tv_order_item_state));

        click(orders.findViewById(R.id.iv_child_right));
        check("i2000212");
        check("d2000211");
        click(orders.findViewById(R.id.tv_closeOrder));
        // Closing removes the two checked orders from the list, so 12 becomes 10.
        await(() -> "关闭订单成功".equals(toast()) && list.getCount() == 10);
    }

    @Test
    public void theDatePickerStartsOnTheLabelScrollsByTouchAndFitsTheMonth() {
        TextView label = (TextView) orders.findViewById(R.id.tv_courier_ordertimes);
        // The picker opens on the date already in the label.
        label.setText("2024-02-10");
        click(label);
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView year = (WheelView) picker.findViewById(R.id.year);
        WheelView day = (WheelView) picker.findViewById(R.id.day);
        // February 2024 is a leap month, so the day wheel has 29 entries.
        assertEquals(29, day.getAdapter().getItemsCount());
        assertEquals("10", day.getAdapter().getItem(day.getCurrentItem()));

        // Dragging up by two items moves the day from 10 to 12.
        drag(day, 2);
        assertEquals("12", day.getAdapter().getItem(day.getCurrentItem()));
        drag(year, -1);
        assertEquals("2023", year.getAdapter().getItem(year.getCurrentItem()));
        // Going back to 2023 refits the day wheel to February's 28 days and keeps day 12.
        assertEquals(28, day.getAdapter().getItemsCount());
        click(picker.findViewById(R.id.btn_pos));
        assertEquals("2023-02-12", label.getText().toString());

        click(label);
        // Cancelling leaves the label as it was.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg));
        assertEquals("2023-02-12", label.getText().toString());
    }

    /** Drags the wheel up by the given number of items (down when negative). */
    private static void drag(WheelView wheel, int items) {
        // All four events share the same down time and are 50 ms apart, forming one continuous
        // drag.
        long now = SystemClock.uptimeMillis();
        float x = 10;
        // Starting three item heights down leaves room to drag a few items either way inside the
        // wheel.
        float y = wheel.getItemHeight() * 3;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // For items = 2 the finger ends at y − 2h = h, one item height down; a negative count ends
        // below the start.
        float to = y - items * wheel.getItemHeight();
        // A halfway move comes before the last one, so the wheel sees a gradual scroll instead of
        // a single jump.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, to, 0));
    }

    /**
     * Opens the status popup from its label, picks one item and checks that picking closes the
     * popup.
     */
    private void pickStatus(int item) {
        click(orders.findViewById(R.id.tv_orderState));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(item));
        assertFalse(popup.isShowing());
    }

    /**
     * The row is built fresh by the adapter, so the click has to reach the adapter's data for
     * manage mode to see the order as checked.
     */
    private void check(String orderid) {
        row(orderid).findViewById(R.id.cb_checked).performClick();
    }

    /**
     * Passes no convertView, so each call inflates a new row from the adapter's current data.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Searches rows in list order by order-number text and fails with the id when none matches.
     */
    private View row(String orderid) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(i);
            if (text(row, R.id.tv_ordernum).equals(orderid)) {
                return row;
            }
        }
        throw new AssertionError("no order " + orderid);
    }
}
