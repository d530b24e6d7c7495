/*
 * Covers signing in and the main screen: a successful sign-in saves the device id, the signed-in
 * flag and the user, and a later launch skips the login screen; bad input is refused before any
 * request; the password eye and the back key; tab switching; and Home with one or two shops, its
 * figures, refresh, shortcuts and sign-out. Tests start either from StartApp.launch on the login
 * screen or from signIn, which returns the main activity, and use await for asynchronous replies
 * and saved preferences. A further case shows that a blank stored signature makes the first login
 * click only renew it.
 */
package com.caltevex.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.merchants.activity.BillActivity;
import com.caltevex.merchants.activity.LoginActivity;
import com.caltevex.merchants.activity.MainActivity;
import com.caltevex.merchants.activity.WithdrawalActivity;
import com.caltevex.merchants.host.StartApp;
import com.caltevex.merchants.utils.SPUtil;
import com.caltevex.merchants.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Sign in, the main tabs, Home. */
public class SignInHomeTest extends AppTestBase {

    @Test
    public void signInOpensMainAndALaterStartGoesStraightThere() throws Exception {
        MainActivity main = signIn(ONE_SHOP, ONE_SHOP_PASSWORD);
        // The saved preferences must hold StartApp's device id, the signed-in flag, and a
        // serialized user whose code id is 101.
        assertEquals(StartApp.IMEI, SPUtil.getString(main, "imei"));
        assertTrue(SPUtil.getBoolean(main, "islogin"));
        assertEquals(101, Utils.deSerialization(SPUtil.getString(main, "user")).getCodeid());

        Activity later = StartApp.launch();
        // With the flag saved, a later launch finishes at once and starts the main screen
        // directly.
        assertTrue(later.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndBadInputSendsNothing() {
        Activity login = StartApp.launch();
        // Login needs the signature fetched at start, so input is typed only after it is stored.
        await(() -> !SPUtil.getString(login, "signature").isEmpty());
        // A ten-digit username and a one-space password are each refused locally with the same
        // toast.
        type(login, R.id.et_login_username, "1380000000");
        type(login, R.id.et_login_password, ONE_SHOP_PASSWORD);
        click(login, R.id.tv_login_button);
        assertEquals("请正确输入帐号或密码", toast());
        type(login, R.id.et_login_username, ONE_SHOP);
        type(login, R.id.et_login_password, " ");
        click(login, R.id.tv_login_button);
        assertEquals("请正确输入帐号或密码", toast());
        // A request would show a loading dialog, so no dialog at all means neither bad input
        // reached the backend.
        assertNull("nothing was sent", ShadowDialog.getLatestDialog());

        type(login, R.id.et_login_password, "000000");
        click(login, R.id.tv_login_button);
        // The backend's wrong-password reply is shown as a toast and no screen is started.
        await(() -> "密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theEyeTogglesThePasswordAndBackIsIgnored() {
        Activity login = StartApp.launch();
        EditText password = (EditText) login.findViewById(R.id.et_login_password);
        click(login, R.id.iv_login_see);
        // Only the variation bits are compared, masked with TYPE_MASK_VARIATION, since the class
        // bits stay the same.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        click(login, R.id.iv_login_see);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);

        // onKeyDown returns true for back, consuming it, and the login screen stays open.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(login.isFinishing());
    }

    @Test
    public void eachTabShowsItsFragmentOnly() {
        MainActivity main = signIn(ONE_SHOP, ONE_SHOP_PASSWORD);
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        int[] tabs = {R.id.rb_home, R.id.rb_order, R.id.rb_goods, R.id.rb_courier};
        for (int tab = 0; tab < tabs.length; tab++) {
            click(main, tabs[tab]);
            for (int i = 0; i < fragments.size(); i++) {
                // Fragment i must be hidden exactly when it is not the clicked tab, so the
                // fragment list follows the tab order.
                assertEquals("tab " + tab + ", fragment " + i, i != tab, fragments.get(i).isHidden());
            }
        }
    }

    @Test
    public void homeChoosesTheOnlyShopShowsItsFiguresAndRefreshes() {
        MainActivity main = signIn(ONE_SHOP, ONE_SHOP_PASSWORD);
        // Waits for both the saved shop id and a loaded figure, since the shop is chosen before
        // its figures arrive.
        await(() -> "2".equals(SPUtil.getString(main, "shopid")) && text(main, R.id.tv_my_courier).equals("2"));
        // With a single shop it is chosen without a picker dialog.
        assertNull(StartApp.listDialog());
        assertEquals("朝阳区望京店", text(main, R.id.tv_base_left));
        assertEquals("152.65", text(main, R.id.tv_my_available));
        assertEquals("322.65", text(main, R.id.tv_home_total));
        assertEquals("83.34", text(main, R.id.tv_home_earnings));
        assertEquals("2", text(main, R.id.tv_home_orders));
        assertEquals("2", text(main, R.id.tv_my_waitingOrder));

        ((TextView) main.findViewById(R.id.tv_my_available)).setText("0.00");
        // The shown balance was set to 0.00 first, so seeing 152.65 again proves the refresh
        // reloaded it.
        refresh(main.findViewById(R.id.home_swipeRefreshLayout));
        await(() -> text(main, R.id.tv_my_available).equals("152.65"));
    }

    @Test
    public void homeWithTwoShopsAsksWhichAndTheLeftTitleAsksAgain() {
        MainActivity main = signIn(TWO_SHOPS, TWO_SHOPS_PASSWORD);
        // With two shops a list dialog asks which one to open.
        await(() -> StartApp.listDialog() != null);
        AlertDialog picker = StartApp.listDialog();
        ListView shops = picker.getListView();
        assertEquals(2, shops.getCount());
        assertEquals("海淀区中关村店", shops.getItemAtPosition(0));
        assertEquals("西城区金融街店", shops.getItemAtPosition(1));
        shops.performItemClick(null, 1, 1);
        // Choosing position 1 saves its shop id and loads that shop's figures, and the picker
        // closes.
        await(() -> text(main, R.id.tv_my_available).equals("34.80"));
        assertFalse(picker.isShowing());
        assertEquals("5", SPUtil.getString(main, "shopid"));
        assertEquals("西城区金融街店", text(main, R.id.tv_base_left));
        assertEquals("64.80", text(main, R.id.tv_home_total));
        assertEquals("1", text(main, R.id.tv_my_waitingOrder));

        // The left title opens the shop picker again, and choosing position 0 switches the saved
        // id and the title.
        click(main, R.id.rl_child_left);
        await(() -> StartApp.listDialog() != null);
        StartApp.listDialog().getListView().performItemClick(null, 0, 0);
        await(() -> "9".equals(SPUtil.getString(main, "shopid")) && text(main, R.id.tv_base_left).equals("海淀区中关村店"));
    }

    @Test
    public void homeRowsOpenTheirScreensAndTabsAndSignOut() {
        MainActivity main = signIn(ONE_SHOP, ONE_SHOP_PASSWORD);
        await(() -> text(main, R.id.tv_my_available).equals("152.65"));
        // These three rows all open the bill screen.
        for (int row : new int[]{R.id.iv_child_right, R.id.rl_my_total, R.id.rl_my_available}) {
            click(main, row);
            assertEquals(BillActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(main, R.id.rl_my_withdrawal);
        Intent withdrawal = shadowOf(main).getNextStartedActivity();
        assertEquals(WithdrawalActivity.class.getName(), withdrawal.getComponent().getClassName());
        // The withdrawal row passes the shown balance on as the "money" extra.
        assertEquals("152.65", withdrawal.getStringExtra("money"));

        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        click(main, R.id.rl_my_waitingOrder);
        // The waiting-order row switches to the orders tab, fragment 1, and the courier row to
        // fragment 3 after Home is shown again.
        assertFalse(fragments.get(1).isHidden());
        click(main, R.id.rb_home);
        click(main, R.id.rl_my_courier);
        assertFalse(fragments.get(3).isHidden());

        click(main, R.id.bt_home_out);
        // Signing out clears the signed-in flag and returns to the login screen.
        assertFalse(SPUtil.getBoolean(main, "islogin"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInWithAnExpiredSignatureOnlyRenewsIt() {
        Activity login = StartApp.launch();
        await(() -> !SPUtil.getString(login, "signature").isEmpty());
        // Blanking the stored signature stands for one that has expired.
        SPUtil.put(login, "signature", "");
        type(login, R.id.et_login_username, ONE_SHOP);
        type(login, R.id.et_login_password, ONE_SHOP_PASSWORD);
        click(login, R.id.tv_login_button);
        await(() -> !SPUtil.getString(login, "signature").isEmpty());
        // The first click only fetches a new signature and starts nothing.
        assertNull("sign-in only renews the signature", shadowOf(login).getNextStartedActivity());
        click(login, R.id.tv_login_button);
        // With the signature renewed, a second click signs in and opens the main screen.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        startNext(login, MainActivity.class);
    }
}
