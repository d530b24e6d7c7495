/*
 * Robolectric tests of the goods tab for the two-shop seed user. Each test signs in, opens the
 * third fragment and waits for a first page of 15 goods. They cover category and sub-category
 * switching, paging by scrolling to the bottom, and an emptied signature. They also cover manage
 * mode with select-all, invert and sale-state changes, and the details screen with its pictures,
 * comments and web page, plus a goods that the backend reports missing.
 */
package com.caltevex.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.caltevex.merchants.activity.GoodsDetialActivity;
import com.caltevex.merchants.activity.MainActivity;
import com.caltevex.merchants.bean.GetGoodslist;
import com.caltevex.merchants.host.StartApp;
import com.caltevex.merchants.utils.JsonUtils;
import com.caltevex.merchants.utils.SPUtil;
import com.caltevex.merchants.widgets.HorizontalListView;
import com.caltevex.merchants.widgets.goodswidgets.VerticalViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Goods, their categories and sale state (shop 9); goods details. */
public class GoodsTest extends AppTestBase {

    private MainActivity main;
    private View goods;
    private GridView grid;

    @Before
    public void openGoods() {
        main = signIn(TWO_SHOPS, TWO_SHOPS_PASSWORD);
        click(main, R.id.rb_goods);
        goods = main.getSupportFragmentManager().getFragments().get(2).getView();
        grid = (GridView) goods.findViewById(R.id.gv_market);
        // The paging check below builds on this first page of 15: a second page adds 7 more, for
        // 22.
        await(() -> grid.getAdapter() != null && grid.getCount() == 15);
    }

    @Test
    public void theFirstCategoryShowsItsSubCategoriesAndGoodsPageByPage() {
        ListView categories = (ListView) goods.findViewById(R.id.lv_market_left);
        assertEquals(4, categories.getCount());
        assertEquals("生鲜果蔬", text(categories.getAdapter().getView(0, null, categories), R.id.tv_item_category));
        HorizontalListView subs = (HorizontalListView) goods.findViewById(R.id.lv_market_horizon);
        await(() -> subs.getAdapter() != null && subs.getChildCount() == 3);
        assertEquals("时令蔬菜", text(subs.getChildAt(1), R.id.tv_item_categoryh));

        View apple = cell(0);
        assertEquals("烟台红富士苹果", text(apple, R.id.tv_market_productName));
        assertEquals("12", text(apple, R.id.tv_maket_belowPrice));
        // The price is split over two views, the integer part and the decimal point with the
        // fraction, so 12.50 shows as "12" and ".50".
        assertEquals(".50", text(apple, R.id.tv_belowpointNumber));
        // iv_isexists is visible for goods on sale and gone for goods off sale; offSale counts the
        // gone ones.
        assertEquals(View.VISIBLE, apple.findViewById(R.id.iv_isexists).getVisibility());
        assertEquals(View.GONE, cell(3).findViewById(R.id.iv_isexists).getVisibility());

        // Three scrolls to the bottom. The first loads 7 more goods, the second ends with the
        // loading dialog closed, and the third shows the no-more-goods toast while the count stays
        // 22.
        scrollToBottom();
        await(() -> grid.getCount() == 22);
        scrollToBottom();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        scrollToBottom();
        await(() -> "没有更多商品了".equals(toast()));
        assertEquals(22, grid.getCount());

        // tap sends a down/up pair through the horizontal list, as a finger would, instead of
        // clicking the child. The second sub-category has 7 goods and starts with 云南小番茄.
        tap(subs, subs.getChildAt(1));
        await(() -> grid.getCount() == 7 && text(cell(0), R.id.tv_market_productName).equals("云南小番茄"));
        // Tapping the category label above the sub-categories goes back to the whole category's 15
        // goods.
        click(((View) subs.getParent()).findViewById(R.id.tv_item_category));
        await(() -> grid.getCount() == 15);

        Object firstPage = grid.getAdapter();
        // The wait is on a new adapter instance rather than on a count, because the count is
        // already 15 before this reload.
        SPUtil.put(main, "signature", "");
        click(((View) subs.getParent()).findViewById(R.id.tv_item_category));
        await(() -> grid.getAdapter() != firstPage);
        assertEquals("an expired signature still gets the first page", 15, grid.getCount());
    }

    @Test
    public void aLaterStartWithAnExpiredSignatureLoadsTheCategoriesThoughAllGoodsIsTappedFirst() {
        // A second MainActivity is built after the signature is emptied, and performClick hits the
        // all-goods label before any load has run. The test waits for the sub-category adapter to
        // exist and for no loading dialog to remain.
        SPUtil.put(main, "signature", "");
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        View fresh = later.getSupportFragmentManager().getFragments().get(2).getView();
        fresh.findViewById(R.id.tv_item_category).performClick();
        HorizontalListView subs = (HorizontalListView) fresh.findViewById(R.id.lv_market_horizon);
        await(() -> subs.getAdapter() != null && !loading());
    }

    @Test
    public void manageSelectsAllOrInvertsAndPutsOnOrTakesOffSale() {
        click(goods.findViewById(R.id.iv_child_right));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.ll_bottom_goods).getVisibility());
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.cb_goods_checked).getVisibility());

        // Select-all followed by invert leaves nothing selected, so putting goods on sale is
        // refused with a toast.
        click(goods.findViewById(R.id.tv_allSelected));
        click(goods.findViewById(R.id.tv_inverseSelected));
        click(goods.findViewById(R.id.tv_Up));
        assertEquals("未选择任何商品", toast());

        // Inverting the empty selection selects all 15, and taking them off sale hides every
        // iv_isexists.
        click(goods.findViewById(R.id.tv_inverseSelected));
        click(goods.findViewById(R.id.tv_Down));
        await(() -> "下架成功".equals(toast()) && grid.getCount() == 15 && offSale() == 15);

        click(goods.findViewById(R.id.tv_allSelected));
        // Unchecking cell 0 through a freshly built cell view still changes the selection, so 14
        // goods go on sale and cell 0 stays the one off sale.
        cell(0).findViewById(R.id.cb_goods_checked).performClick();
        click(goods.findViewById(R.id.tv_Up));
        await(() -> "上架成功".equals(toast()) && grid.getCount() == 15 && offSale() == 1);
        assertEquals(View.GONE, cell(0).findViewById(R.id.iv_isexists).getVisibility());
    }

    @Test
    public void aGoodsOpensItsDetailsWithPicturesCommentsAndItsPage() {
        // Opens details for the first goods; page 0 of the vertical pager holds the summary, and
        // page 1 holds the web page and the comments.
        grid.performItemClick(cell(0), 0, 0);
        GoodsDetialActivity detail = startNext(main, GoodsDetialActivity.class);
        VerticalViewPager pager = (VerticalViewPager) detail.findViewById(R.id.dgdetial_viewpager);
        View first = pager.getChildAt(0);
        await(() -> text(first, R.id.tv_dgmarketdetial_assess_allcounts).equals("(3)")
                && text(first, R.id.tv_dgmarketdetial_productname).length() > 0);
        assertEquals("烟台红富士苹果", text(first, R.id.tv_dgmarketdetial_productname));
        assertEquals("12.50-22.00", text(first, R.id.tv_dgmarketdetial_pricerange));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_messager_one).getVisibility());
        assertEquals("张**", text(first, R.id.tv_messesser_one));
        ViewPager pictures = (ViewPager) first.findViewById(R.id.vp_dgdetial);
        assertEquals(2, pictures.getAdapter().getCount());
        StartApp.idle();
        assertEquals("1/2", text(pictures.getChildAt(0), R.id.tv_detial_count));

        View second = pager.getChildAt(1);
        WebView page = (WebView) second.findViewById(R.id.wv_dgmarketdetial_producydetial);
        // The details web page is loaded with the goods id as a goodsid query parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/business/goodsdetailpage?&goodsid=1"));
        click(first.findViewById(R.id.tv_readmore));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) second.findViewById(R.id.rb_dgmarketdetial_assess)).isChecked());
        ListView comments = (ListView) second.findViewById(R.id.lv_productassess);
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals(3, comments.getCount());
        assertEquals("苹果很甜很脆，个头也大，会回购。", text(comments.getAdapter().getView(0, null, comments), R.id.tv_messagecontent));

        // A goods with codeid 99 is parsed from minimal JSON. Its details screen is expected to
        // fail its load with the 商品不存在 toast and close its loading dialog.
        GetGoodslist.Goods gone = JsonUtils.parse("{\"lists\":[{\"good\":{\"codeid\":99}}]}", GetGoodslist.class).getLists().get(0);
        Robolectric.buildActivity(GoodsDetialActivity.class, new Intent(main, GoodsDetialActivity.class).putExtra("goods", gone)).setup();
        Dialog detailLoading = ShadowDialog.getLatestDialog();
        await(() -> "商品不存在".equals(toast()));
        assertFalse(detailLoading.isShowing());
    }

    private int offSale() {
        int count = 0;
        for (int i = 0; i < grid.getCount(); i++) {
            count += cell(i).findViewById(R.id.iv_isexists).getVisibility() == View.GONE ? 1 : 0;
        }
        return count;
    }

    /** Scrolls the goods to the bottom and lifts the finger there. */
    private void scrollToBottom() {
        StartApp.idle();
        ScrollView scroll = (ScrollView) goods.findViewById(R.id.scrollView);
        // Scrolls so the bottom of the content meets the bottom of the ScrollView; the idle above
        // lets layout set both heights first.
        scroll.scrollTo(0, goods.findViewById(R.id.ll).getHeight() - scroll.getHeight());
        long now = SystemClock.uptimeMillis();
        // The next-page load is expected to follow this finger lift at the bottom.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        StartApp.idle();
    }

    private View cell(int position) {
        // Builds a new cell view from the adapter on each call, so repeated calls show the
        // adapter's current state.
        return grid.getAdapter().getView(position, null, grid);
    }
}
