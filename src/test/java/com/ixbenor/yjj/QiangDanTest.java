/*
 * Tests the 抢单 page of MainActivity, its order lists and OrderDetailActivity against the server
 * answers of several accounts. openPage signs in, opens tab 1 and waits for the summary. It stores
 * the activity in main, which page, qiangDan and list read, so openPage must run first. Server
 * state is checked by calling ApiInterface directly through call, which wraps a MySubcriber around
 * a Result and awaits it. runUntil advances the main looper's clock in 100 ms steps, so the page's
 * timed polling runs without real waiting and elapsed times come from SystemClock.
 */
package com.ixbenor.yjj;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.ixbenor.yjj.network.ApiException;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.OrderInfoQiang;
import com.ixbenor.yjj.network.bean.UserInfo;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.network.request.OrderListRequest;
import com.ixbenor.yjj.ui.OrderDetailActivity;
import com.ixbenor.yjj.ui.RechargeFirstActivity;
import com.ixbenor.yjj.ui.SelectAddressActivity;
import com.ixbenor.yjj.ui.adapter.OrderListAdapter;
import com.ixbenor.yjj.ui.fragment.QiangDanFragment;
import com.ixbenor.yjj.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QiangDanTest extends AppTestBase {
    /**
     * Replaced by each openPage, so after a second openPage the helpers see only the newest
     * activity.
     */
    private MainActivity main;

    /** Signs in, starts MainActivity and opens its 抢单 page once its summary has loaded. */
    private View openPage(String account, String password) {
        signIn(account, password);
        main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View page = page();
        // A non-empty tvYongJinBili is taken as the sign that the summary request has been
        // answered.
        waitFor("summary", () -> !text(page, R.id.tvYongJinBili).isEmpty());
        return page;
    }

    private View page() {
        return qiangDan().getView();
    }

    private Fragment qiangDan() {
        // Found by type among the activity's fragments; an AssertionError if the tab never created
        // it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof QiangDanFragment) {
                return f;
            }
        }
        throw new AssertionError("no 抢单 page");
    }

    private RecyclerView list(int tab) {
        // The order lists live in a pager nested in the page, so their fragments are looked up in
        // the child manager by the pager tag.
        Fragment f = qiangDan().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagerShouDan + ":" + tab);
        return f.getView().findViewById(R.id.recyclerView1);
    }

    private static int rows(RecyclerView list) {
        // Counts through OrderListAdapter's getAdapterItemCount, which the tests compare with the
        // page size of 20.
        return ((OrderListAdapter) list.getAdapter()).getAdapterItemCount();
    }

    /** Lets the clock run in 100 ms steps until the condition holds. */
    private void runUntil(String what, Callable<Boolean> condition) {
        waitFor(what, () -> {
            // The looper is idled before each check, so every check sees 100 ms more of looper
            // time, and SystemClock.uptimeMillis moves with it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    private static String dialogTitle() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // An empty string when no dialog was shown, so comparing with a title never meets null.
        return d == null ? "" : String.valueOf(shadowOf(d).getTitle());
    }

    /** Calls the server directly, as the signed-in user. */
    private <T> Result<T> call(Consumer<MySubcriber<T>> api) {
        Result<T> r = new Result<>();
        api.accept(new MySubcriber<>(r));
        return await(r);
    }

    private String grabError() {
        Throwable e = this.<OrderInfoQiang>call(s -> ApiInterface.getOrderInfo(new BaseRequest(), s)).error;
        // The server's message for an ApiException; null for any other error and for a successful
        // answer.
        return e instanceof ApiException ? ((ApiException) e).getMsg() : null;
    }

    @Test
    public void summaryShowsCommissionFrozenPointsCountsAndRate() {
        View page = openPage("13600006000", "606606");
        assertText("89.0", page, R.id.tvTodayYongJin);
        assertText("95.45", page, R.id.tvTotalYongJin);
        assertText("20次", page, R.id.tvOrderCount);
        assertText("2004.45", page, R.id.tvDongJiePoint);
        assertText("21次", page, R.id.tvDongJieCount);
        assertText("佣金5.0%", page, R.id.tvYongJinBili);
    }

    @Test
    public void startPollsEveryTwoSecondsUntilAnOrderComesAndStopOrLeavingEndsIt() {
        View page = openPage("13900139000", "654321");
        // The account without a saved address is refused at once with a dialog, and the button
        // keeps its idle text.
        page.findViewById(R.id.btnOrderStart).performClick();
        assertEquals("您尚未提交收货地址，请先提交", dialogTitle());
        assertText("自动接单", page, R.id.btnOrderStart);

        page = openPage(ACCOUNT, PASSWORD);
        View loading = page.findViewById(R.id.llLoading);
        // SystemClock follows the looper's clock, which runUntil advances in 100 ms steps.
        long started = SystemClock.uptimeMillis();
        page.findViewById(R.id.btnOrderStart).performClick();
        assertText("接单中", page, R.id.btnOrderStart);
        waitFor("grabbing", () -> loading.getVisibility() == View.VISIBLE);
        runUntil("order", () -> shadowOf(main).peekNextStartedActivity() != null);
        // At least 6000 ms of looper time must pass before the order arrives, which at a
        // two-second interval means several polls ran.
        assertTrue(SystemClock.uptimeMillis() - started >= 6000);
        Intent detail = waitForStarted(main, OrderDetailActivity.class);
        OrderInfoQiang order = (OrderInfoQiang) detail.getSerializableExtra(Constant.KEY_ORDER_INFO);
        assertEquals("纯棉T恤", order.productTitle);
        // The detail intent carries the order and the user's list of two addresses.
        assertEquals(2, ((List<?>) detail.getSerializableExtra(Constant.KEY_ADDRESS)).size());
        assertEquals(View.GONE, loading.getVisibility());
        assertText("自动接单", page, R.id.btnOrderStart);

        // 停止: the overlay goes, order/end reaches the server and no poll runs any more.
        page.findViewById(R.id.btnOrderStart).performClick();
        waitFor("grabbing again", () -> loading.getVisibility() == View.VISIBLE);
        page.findViewById(R.id.btnOrderEnd).performClick();
        assertEquals(View.GONE, loading.getVisibility());
        assertText("自动接单", page, R.id.btnOrderStart);
        // grabError gives "未开启接单" once the server has seen order/end, so this waits for the stop
        // request to land.
        waitFor("order/end", () -> "未开启接单".equals(grabError()));
        // Grabbing is restarted on the server directly: a page still polling would get an order
        // and start a screen, so five quiet seconds with nothing started show the polling stopped.
        this.<String>call(s -> ApiInterface.getOrderStart(new BaseRequest(), s));
        long stopped = SystemClock.uptimeMillis();
        runUntil("5 s", () -> SystemClock.uptimeMillis() - stopped >= 5000);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Leaving the page stops it too.
        page.findViewById(R.id.btnOrderStart).performClick();
        waitFor("grabbing once more", () -> loading.getVisibility() == View.VISIBLE);
        // A jump to a far page detaches this one, as a tab switch does once its scroll ends.
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4, false);
        waitFor("order/end", () -> "未开启接单".equals(grabError()));
        assertEquals(View.GONE, loading.getVisibility());
        assertText("自动接单", page, R.id.btnOrderStart);

        // Leaving before the start is answered: no grabbing starts behind the page.
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        idle();
        page.findViewById(R.id.btnOrderStart).performClick();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4, false);
        long left = SystemClock.uptimeMillis();
        // After three seconds away the overlay is still hidden, so the late answer did not turn
        // grabbing on.
        runUntil("3 s", () -> SystemClock.uptimeMillis() - left >= 3000);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void balanceTooLowOffersTheRecharge() {
        View page = openPage("13600006000", "606606");
        page.findViewById(R.id.btnOrderStart).performClick();
        waitFor("refusal", () -> "可用余额低于200元，请先充值".equals(dialogTitle()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertText("自动接单", page, R.id.btnOrderStart);
        // The positive button of the refusal dialog leads to RechargeFirstActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStarted(main, RechargeFirstActivity.class);
    }

    @Test
    public void orderTabsListTheirStatusTwentyAPageAndPullUpLoadsTheNext() {
        View page = openPage("13600006000", "606606");
        TabLayout tabs = page.findViewById(R.id.tabLayoutShouDan);
        assertEquals("冻结中", tabs.getTabAt(0).getText().toString());
        assertEquals("已完成", tabs.getTabAt(1).getText().toString());
        RecyclerView frozen = list(0);
        // Also waits for laid-out children, since getChildAt(0) is read next.
        waitFor("first page", () -> rows(frozen) == 20 && frozen.getChildCount() > 0);
        View row = frozen.getChildAt(0);
        assertText("无线蓝牙耳机", row, R.id.tvProductTitle);
        assertText("数码优选旗舰店", row, R.id.tvShopName);
        assertText("￥89.0", row, R.id.tvPrice);
        assertText("佣金：4.45", row, R.id.tvYongJin);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnJieDong).getVisibility());
        // The done tab of this user is empty.
        waitFor("empty page", () -> ShadowToast.showedToast("暂无数据"));
        assertEquals(0, rows(list(1)));

        // Scrolling to the last row loads the next page. runUntil lets the smooth scroll and the
        // request advance until the second page adds one row, 21 in all.
        frozen.smoothScrollToPosition(frozen.getAdapter().getItemCount() - 1);
        runUntil("next page", () -> rows(frozen) == 21);
        // Position 20 is the 21st row, the one from the second page; after idling it is the last
        // child.
        frozen.scrollToPosition(20);
        idle();
        View last = frozen.getChildAt(frozen.getChildCount() - 1);
        assertText("智能保温杯", last, R.id.tvProductTitle);
    }

    @Test
    public void unfreezeCompletesTheFrozenOrderAndTheRowLeavesAfterAPull() {
        openPage("13600006000", "606606");
        RecyclerView frozen = list(0);
        waitFor("first page", () -> rows(frozen) == 20 && frozen.getChildCount() > 0);
        // The order number is kept to find this order in the done list and to check that it left
        // the frozen one.
        String orderNo = ((OrderListAdapter) frozen.getAdapter()).getData().get(0).orderNo;
        // point is compared in hundredths: 89.00 and 4.45 become 8900 and 445.
        long before = point();
        frozen.getChildAt(0).findViewById(R.id.btnJieDong).performClick();
        // Price 89.00 and commission 4.45 go back to the balance.
        waitFor("balance", () -> point() == before + 8900 + 445);
        OrderListRequest req = new OrderListRequest();
        req.pageNo = 1;
        req.pageSize = 20;
        // Status 2 asks for done orders; the unfrozen order heads the first page.
        req.status = 2;
        assertEquals(orderNo, this.<List<OrderInfoQiang>>call(s -> ApiInterface.getOrderList(req, s)).value.get(0).orderNo);

        // The frozen list is pulled through xrefreshview1, reached via the list's parent, to fetch
        // it again.
        pull(((View) frozen.getParent()).findViewById(R.id.xrefreshview1));
        // Still 20 rows, but the first is now a different order.
        waitFor("row left", () -> rows(frozen) == 20
                && !((OrderListAdapter) frozen.getAdapter()).getData().get(0).orderNo.equals(orderNo));
    }

    private long point() {
        return this.<UserInfo>call(s -> ApiInterface.getUserInfo(new BaseRequest(), s)).value.point;
    }

    @Test
    public void detailShowsTheOrderAddressAndBalanceAndSubmitsWithThePickedAddress() {
        signIn();
        // Starts grabbing on the server, then asks for an order up to five times, stopping at the
        // first non-null answer.
        this.<String>call(s -> ApiInterface.getOrderStart(new BaseRequest(), s));
        OrderInfoQiang order = null;
        for (int i = 0; order == null && i < 5; i++) {
            order = this.<OrderInfoQiang>call(s -> ApiInterface.getOrderInfo(new BaseRequest(), s)).value;
        }
        Intent intent = new Intent().putExtra(Constant.KEY_ORDER_INFO, order);

        // Without an address the order is refused.
        signIn("13900139000", "654321");
        OrderDetailActivity none = start(OrderDetailActivity.class, intent);
        // The second account's balance is awaited first, so the submit is tried on a loaded
        // screen.
        waitFor("balance", () -> text(none.getWindow().getDecorView(), R.id.tvBlance).equals("当前可用余额：50.0"));
        none.findViewById(R.id.tvSubmit).performClick();
        waitForToast("请先选择收货地址");
        // Refused with a toast, the screen stays open.
        assertFalse(none.isFinishing());

        signIn();
        OrderDetailActivity detail = start(OrderDetailActivity.class, intent);
        View root = detail.getWindow().getDecorView();
        // The default account's address fills in later; the name shows that it arrived.
        waitFor("address", () -> text(root, R.id.tvUserName).equals("张三"));
        assertText("13800138000", root, R.id.tvUserPhone);
        assertText("北京市北京市朝阳区建国路88号1单元101", root, R.id.tvAdress);
        assertText(order.orderNo, root, R.id.tvOrderNo);
        assertText("纯棉T恤", root, R.id.tvProductTitle);
        assertText("潮流服饰店", root, R.id.tvShopName);
        assertText("￥59.9", root, R.id.tvPrice);
        assertText("x1", root, R.id.tvCount);
        assertText("￥59.9", root, R.id.tvTotalPoint);
        assertText("￥3.0", root, R.id.tvYongJin);
        // 62.9 is the price 59.9 plus the commission 3.0.
        assertText("￥62.9", root, R.id.tvWillBack);
        waitFor("balance", () -> text(root, R.id.tvBlance).equals("当前可用余额：1000.0"));

        detail.findViewById(R.id.llAddress).performClick();
        Intent pick = waitForStarted(detail, SelectAddressActivity.class);
        SelectAddressActivity select = start(SelectAddressActivity.class, pick);
        ListView addresses = select.findViewById(R.id.listView);
        waitFor("addresses", () -> addresses.getAdapter() != null && addresses.getChildCount() == 2);
        // Picks the second address, index 1; the select screen then finishes with its result.
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        assertTrue(select.isFinishing());
        // Both screens were started separately, so the result is handed to the detail screen by
        // hand.
        shadowOf(detail).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertText("上海市上海市浦东新区世纪大道100号", root, R.id.tvAdress);

        detail.findViewById(R.id.tvSubmit).performClick();
        waitForToast("订单完成");
        assertTrue(detail.isFinishing());
        // The server holds it as frozen, and the price is taken from the balance.
        OrderListRequest req = new OrderListRequest();
        req.pageNo = 1;
        req.pageSize = 20;
        // Status 1 asks for frozen orders; the submitted order heads them.
        req.status = 1;
        List<OrderInfoQiang> frozen = this.<List<OrderInfoQiang>>call(s -> ApiInterface.getOrderList(req, s)).value;
        assertEquals(order.orderNo, frozen.get(0).orderNo);
        // A balance of 1000.0 is 100000 hundredths; minus the price 59.90, which is 5990, leaves
        // 94010.
        assertEquals(94010, this.<UserInfo>call(s -> ApiInterface.getUserInfo(new BaseRequest(), s)).value.point);
    }
}
