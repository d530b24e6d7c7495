/*
 * Drives the money screens of shop 2 against the test backend: bills grouped by month, withdrawal
 * records and their yuan/jiao split, the take-money form with its field checks and its guard
 * against a double tap, the bank-card list with masking and deletion, adding a card through an SMS
 * code and countdown, and resetting the payment password. Each test builds its activities directly
 * or reaches them by signing in, then uses await for the asynchronous replies before asserting.
 * The @Before hook stores the shop id first, so screens built without signing in load that shop's
 * data. Small helpers open the records and account screens only once their adapters exist, and
 * take one withdrawal and return its toast.
 */
package com.caltevex.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.caltevex.merchants.activity.AccountActivity;
import com.caltevex.merchants.activity.AddBankCardActivity;
import com.caltevex.merchants.activity.BillActivity;
import com.caltevex.merchants.activity.MainActivity;
import com.caltevex.merchants.activity.SetPasswordActivity;
import com.caltevex.merchants.activity.TakeMoneyActivity;
import com.caltevex.merchants.activity.WithdrawalActivity;
import com.caltevex.merchants.bean.Result_Withdrawal;
import com.caltevex.merchants.host.StartApp;
import com.caltevex.merchants.utils.SPUtil;
import com.caltevex.merchants.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/** Bills, withdrawal records, take money, bank cards, payment password (shop 2). */
public class MoneyTest extends AppTestBase {

    /**
     * Chinese month numerals indexed by Calendar.MONTH, which counts from 0, so index 0 is January
     * and index 11 is December.
     */
    private static final String[] MONTHS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    @Before
    public void chooseShop() {
        // Runs before every test, so activities built directly with Robolectric, with no sign-in,
        // read shop 2 from the saved preferences.
        SPUtil.put(RuntimeEnvironment.getApplication(), "shopid", "2");
    }

    @Test
    public void billsGroupTheMonthsAndSplitEachIncome() {
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) bills.findViewById(R.id.lv_bill);
        // The bill adapter is set only after the month requests answer, so the test waits for it
        // before reading any group.
        await(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Every loading dialog shown so far must be closed, which means each month's request
        // finished and dismissed its own dialog.
        for (Dialog loading : ShadowDialog.getShownDialogs()) {
            assertFalse("each month's loading dialog is closed", loading.isShowing());
        }
        // Two groups are expected, the current month and the one before it.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("本月", text(adapter.getGroupView(0, false, null, list), R.id.tv_bill_month));
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Calendar.add rolls over the year, so in January the previous month is December: MONTH
        // gives 11, which selects the twelfth numeral followed by the month suffix.
        assertEquals(MONTHS[last.get(Calendar.MONTH)] + "月", text(adapter.getGroupView(1, false, null, list), R.id.tv_bill_month));

        Calendar today = Calendar.getInstance();
        View market = child(adapter, list, "i2000201");
        // An income of 19.44 is shown split at the point, "19" in the yuan field and "44" in the
        // jiao field.
        assertEquals("19", text(market, R.id.tv_bill_yuan));
        assertEquals("44", text(market, R.id.tv_bill_jiao));
        assertEquals(Utils.getWeekOfDate(new Date()), text(market, R.id.tv_bill_week));
        // The month is 0-based and gets 1 added; neither part is zero-padded, so the seventh of
        // March is expected as "3-7".
        assertEquals((today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH), text(market, R.id.tv_bill_day));
        // The icon tells the bill kind: this order id gets the market drawable, while the next one
        // gets the order-purchase drawable.
        assertEquals(R.drawable.market, icon(market, R.id.iv_bill_img));
        View indent = child(adapter, list, "d2000202");
        assertEquals("63", text(indent, R.id.tv_bill_yuan));
        assertEquals("90", text(indent, R.id.tv_bill_jiao));
        assertEquals(R.drawable.indent_buy, icon(indent, R.id.iv_bill_img));
    }

    @Test
    public void withdrawalRecordsShowTheMoneyAndEachWithdrawal() {
        // The "money" extra fills the header, and 152.65 splits into "152" and "65".
        WithdrawalActivity records = withdrawals("152.65");
        assertEquals("152", text(records, R.id.tv_withdrawal_yuan));
        assertEquals("65", text(records, R.id.tv_withdrawal_jiao));
        ListView list = (ListView) records.findViewById(R.id.lv_withdrawal_record);
        assertEquals(3, list.getCount());
        View pending = list.getAdapter().getView(0, null, list);
        // An amount of 30.00 keeps both fraction digits, so the jiao field reads "00".
        assertEquals("30", text(pending, R.id.tv_withdrawal_yuan));
        assertEquals("00", text(pending, R.id.tv_withdrawal_jiao));
        assertEquals("中国建设银行", text(pending, R.id.tv_withdrawal_dingdanhao));
        // The pending row shows the full card number unmasked, unlike the account screen.
        assertEquals("6217000010012345678", text(pending, R.id.tv_withdrawal_ordernum));
        assertEquals("处理中", text(pending, R.id.tv_withdrawal_isok));
        assertEquals(Utils.getWeekOfDate(new Date()), text(pending, R.id.tv_withdrawal_week));
        assertEquals("成功", text(list.getAdapter().getView(1, null, list), R.id.tv_withdrawal_isok));
        ((Result_Withdrawal.Withdrawal) list.getAdapter().getItem(1)).setAudittime("");
        // The changed row is rebuilt over the pending row's view, so the check also proves that a
        // recycled view has its old date cleared when the audit time is empty.
        View recycled = list.getAdapter().getView(1, pending, list);
        assertEquals("a row without audit time shows no date", "", text(recycled, R.id.tv_withdrawal_week) + text(recycled, R.id.tv_withdrawal_day));

        click(records, R.id.bt_withdrawal_go);
        // Tapping the withdraw button hands the same balance on to the take-money screen as its
        // "takemoney" extra.
        assertEquals("152.65", startNext(records, TakeMoneyActivity.class).getIntent().getStringExtra("takemoney"));
        click(records, R.id.tv_title_right);
        // The right-hand title opens the account screen.
        assertEquals(AccountActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moneyWithoutAPointShowsNoJiao() {
        WithdrawalActivity records = withdrawals("12");
        assertEquals("12", text(records, R.id.tv_withdrawal_yuan));
        // With no decimal point the whole string goes to yuan and the jiao field shows a single
        // "0", not "00".
        assertEquals("0", text(records, R.id.tv_withdrawal_jiao));
    }

    @Test
    public void takeMoneyChecksItsFieldsAndLowersTheAvailableMoney() {
        // This test signs in instead of building screens directly, so the home balance can be
        // checked to fall after the withdrawal.
        MainActivity main = signIn(ONE_SHOP, ONE_SHOP_PASSWORD);
        await(() -> text(main, R.id.tv_my_available).equals("152.65"));
        click(main, R.id.rl_my_withdrawal);
        WithdrawalActivity records = startNext(main, WithdrawalActivity.class);
        click(records, R.id.bt_withdrawal_go);
        TakeMoneyActivity take = startNext(records, TakeMoneyActivity.class);
        assertEquals("152.65", text(take, R.id.tv_takemoney_num));

        // The three clicks fill one field each time, so each toast names the first check still
        // failing: amount, then password, then card.
        click(take, R.id.bt_takemoney_go);
        assertEquals("请输入提现金额", toast());
        type(take, R.id.et_takemoney_money, "50");
        click(take, R.id.bt_takemoney_go);
        assertEquals("请输入密码", toast());
        type(take, R.id.et_takemoney_password, "111111");
        click(take, R.id.bt_takemoney_go);
        assertEquals("请选择银行卡", toast());

        click(take, R.id.tv_takemoney_bank);
        // The card chooser is an AlertDialog opened asynchronously; StartApp.listDialog returns it
        // once it is shown.
        await(() -> StartApp.listDialog() != null);
        ListView cards = StartApp.listDialog().getListView();
        assertEquals(2, cards.getCount());
        // Position 1 is the second of the two seeded cards, and its bank name replaces the chooser
        // label.
        cards.performItemClick(null, 1, 1);
        assertEquals("交通银行", text(take, R.id.tv_takemoney_bank));
        click(take, R.id.bt_takemoney_go);
        await(() -> "密码错误".equals(toast()));
        // A wrong password leaves the form open, so it can be corrected and sent again.
        assertFalse(take.isFinishing());

        type(take, R.id.et_takemoney_password, "888888");
        View go = take.findViewById(R.id.bt_takemoney_go);
        // Two taps in a row on the button, dispatched through its parent; only one withdrawal may
        // reach the backend.
        tap((View) go.getParent(), go);
        tap((View) go.getParent(), go);
        await(() -> "提现成功".equals(toast()));
        // A successful withdrawal closes the form.
        assertTrue(take.isFinishing());

        // A pull-to-refresh on Home reloads the balance: 152.65 minus 50 gives 102.65.
        refresh(main.findViewById(R.id.home_swipeRefreshLayout));
        await(() -> text(main, R.id.tv_my_available).equals("102.65"));
        ListView list = (ListView) withdrawals("102.65").findViewById(R.id.lv_withdrawal_record);
        // Three seeded records plus the single new one give 4; a second application would make 5.
        assertEquals("a second tap applies no second time", 4, list.getCount());
        View added = list.getAdapter().getView(0, null, list);
        // The new record is listed first, ahead of the older ones.
        assertEquals("50", text(added, R.id.tv_withdrawal_yuan));
        assertEquals("交通银行", text(added, R.id.tv_withdrawal_dingdanhao));
        assertEquals("处理中", text(added, R.id.tv_withdrawal_isok));
    }

    @Test
    public void accountListsMaskedCardsAndDeletesOneAfterConfirming() {
        AccountActivity account = account();
        ListView list = (ListView) account.findViewById(R.id.lv_account_bank);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("中国建设银行", text(first, R.id.tv_userbank_bank));
        // Cards are masked in the four digits before the last four: the 19-digit number keeps its
        // first 11 and last 4, and the 16-digit one keeps its first 8 and last 4.
        assertEquals("62170000100****5678", text(first, R.id.tv_userbank_num));
        assertEquals("王建国", text(first, R.id.tv_userbank_name));
        assertEquals("62226001****2345", text(list.getAdapter().getView(1, null, list), R.id.tv_userbank_num));

        // The edit area of a row asks for confirmation through an AlertDialog before deleting.
        click(first.findViewById(R.id.rl_userbank_edit));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除吗?", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // The list shrinks only after the backend answers; the fresh account screen then shows
        // that the deletion persisted.
        await(() -> list.getCount() == 1);
        assertEquals(1, ((ListView) account().findViewById(R.id.lv_account_bank)).getCount());

        // The payment-password row opens the set-password screen.
        click(account, R.id.rl_accotun_password);
        assertEquals(SetPasswordActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        click(account, R.id.tv_title_right);
        // The right-hand title closes the account screen and opens the add-card screen, so adding
        // a card returns to a new account screen.
        assertTrue(account.isFinishing());
        assertEquals(AddBankCardActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addBankCardSendsACodeCountsDownAndAddsTheCard() {
        // Set before the activity is built, so the send button's countdown ticks when the main
        // looper is idled below.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        click(add, R.id.bt_addbankcard_phone);
        assertEquals("请输入电话号码", toast());
        type(add, R.id.et_addbankcard_phone, "1380000");
        click(add, R.id.bt_addbankcard_phone);
        // A seven-digit phone is rejected locally with its own toast, distinct from the
        // empty-field one.
        assertEquals("请正确输入电话号码", toast());
        type(add, R.id.et_addbankcard_phone, ONE_SHOP);
        click(add, R.id.bt_addbankcard_phone);
        await(() -> "发送成功".equals(toast()));
        View send = add.findViewById(R.id.bt_addbankcard_phone);
        // The countdown starts at 180 seconds; "179s" is also accepted in case one tick has
        // already passed when the label is read.
        assertTrue(text(send).matches("1(80|79)s"));
        assertFalse(send.isClickable());
        // Idling one second past the 180-second countdown lets it finish, so the button says to
        // verify again and is clickable once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals("重新验证", text(send));
        assertTrue(send.isClickable());

        int[] fields = {R.id.et_addbankcard_code, R.id.et_addbankcard_bankname, R.id.et_addbankcard_name, R.id.et_addbankcard_num};
        String[] values = {"000000", "中国银行", "王建国", "6216610000012345"};
        String[] missing = {"请输入短信验证码", "请输入银行卡所属银行", "请输入银行卡持有人姓名", "请输入银行卡号码"};
        // Each pass clicks submit with the next field still empty, checks the toast naming that
        // field, then fills it; the order of the four arrays must match the order in which the
        // screen checks its fields.
        for (int i = 0; i < fields.length; i++) {
            click(add, R.id.tv_addbankcard_go);
            assertEquals(missing[i], toast());
            type(add, fields[i], values[i]);
        }
        click(add, R.id.tv_addbankcard_go);
        // All fields are filled now, but the fixed code "000000" is not the one the backend
        // issued, so it is rejected.
        await(() -> "验证码错误".equals(toast()));

        // The backend reports the code it issued for this phone, and submitting that code adds the
        // card.
        type(add, R.id.et_addbankcard_code, backend.smsCode(ONE_SHOP, "3"));
        click(add, R.id.tv_addbankcard_go);
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals("添加成功", toast());
        AccountActivity account = startNext(add, AccountActivity.class);
        ListView list = (ListView) account.findViewById(R.id.lv_account_bank);
        // Two seeded cards plus the new one make three, with the new card last at position 2.
        await(() -> list.getCount() == 3);
        assertEquals("中国银行", text(list.getAdapter().getView(2, null, list), R.id.tv_userbank_bank));
    }

    @Test
    public void aNewPaymentPasswordIsTheOneThatTakeMoneyAccepts() {
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        type(set, R.id.et_setpassword_num, ONE_SHOP);
        click(set, R.id.bt_setpassword_num);
        // Waits for the code to be recorded as well as for the toast, because the very next line
        // reads that code.
        await(() -> "发送成功".equals(toast()) && backend.smsCode(ONE_SHOP, "2") != null);
        type(set, R.id.et_setpassword_code, backend.smsCode(ONE_SHOP, "2"));
        type(set, R.id.et_setpassword_password, "246810");
        click(set, R.id.tv_setpassword_go);
        await(set::isFinishing);

        // Each call builds a fresh take-money screen, so the old password is refused and the new
        // one is accepted on its own.
        assertEquals("密码错误", takeMoney("888888"));
        assertEquals("提现成功", takeMoney("246810"));
    }

    /** Applies for 10 yuan to the first card with the given payment password; the toast it gives. */
    private String takeMoney(String password) {
        // The balance extra is fixed at 152.65 because the screen needs one to show; the amount
        // sent is the 10 typed below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeMoneyActivity.class).putExtra("takemoney", "152.65");
        TakeMoneyActivity take = Robolectric.buildActivity(TakeMoneyActivity.class, intent).setup().get();
        click(take, R.id.tv_takemoney_bank);
        await(() -> StartApp.listDialog() != null);
        // Position 0 chooses the first card in the chooser.
        StartApp.listDialog().getListView().performItemClick(null, 0, 0);
        type(take, R.id.et_takemoney_money, "10");
        type(take, R.id.et_takemoney_password, password);
        // The toast before the click is kept so the wait below ends only on a new message, not on
        // one left by an earlier step.
        String before = toast();
        click(take, R.id.bt_takemoney_go);
        await(() -> toast() != before && !toast().equals(before));
        return toast();
    }

    /**
     * Opens the records screen with the given balance and returns only after its list adapter has
     * been set.
     */
    private static WithdrawalActivity withdrawals(String money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class).putExtra("money", money);
        WithdrawalActivity records = Robolectric.buildActivity(WithdrawalActivity.class, intent).setup().get();
        ListView list = (ListView) records.findViewById(R.id.lv_withdrawal_record);
        await(() -> list.getAdapter() != null);
        return records;
    }

    /**
     * Builds a fresh account screen and waits until the card list has its adapter; used both for
     * the test screen and to re-read saved cards.
     */
    private static AccountActivity account() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ListView list = (ListView) account.findViewById(R.id.lv_account_bank);
        await(() -> list.getAdapter() != null);
        return account;
    }

    /** The bill row of the given order id. */
    private static View child(ExpandableListAdapter adapter, ExpandableListView list, String orderid) {
        // Builds every child row of every month group and matches the order-number text; a missing
        // id fails the test with an AssertionError naming the id.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                if (text(row, R.id.tv_bill_ordernum).equals(orderid)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no bill for " + orderid);
    }
}
