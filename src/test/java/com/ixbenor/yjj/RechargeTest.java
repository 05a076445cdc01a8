/*
 * Robolectric tests that drive the recharge screens, the main screen's recharge and withdrawal
 * lists and the bank card screens against the server held by AppTestBase. Server settings are
 * changed by writing into the "recharge" object of StandInServer's data field. pointAt moves
 * ApiInterface.HOST between that server and a local port the tests use to make loads fail. A
 * change of host or setting only reaches an open screen after a refresh is pulled, so each change
 * is followed by pull before the next refusal is awaited. Rows are reached by scrolling the list
 * and waiting for a bound holder, then checked by amount, date and status.
 */
package com.ixbenor.yjj;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.RetrofitHelper;
import com.ixbenor.yjj.network.bean.RechargeAccountInfo;
import com.ixbenor.yjj.network.bean.UserInfo;
import com.ixbenor.yjj.network.request.AccountListRequest;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.server.StandInServer;
import com.ixbenor.yjj.ui.BindBankActivity;
import com.ixbenor.yjj.ui.MyBankActivity;
import com.ixbenor.yjj.ui.RechargeFirstActivity;
import com.ixbenor.yjj.ui.RechargeSecondActivity;
import com.ixbenor.yjj.ui.fragment.RechargeListFragment;
import com.ixbenor.yjj.ui.fragment.WithdrawListFragment;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.DateUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RechargeTest extends AppTestBase {
    /** Seeded with today's confirmed recharge first, 21 recharges and 21 withdrawals. */
    private static final String RICH = "13500135000", RICH_PASSWORD = "135000";
    /**
     * Milliseconds in a day, used by assertRow to step back whole days from now: daysAgo 5 gives
     * now minus 432,000,000 ms, and the product stays a long.
     */
    private static final long DAY = 86400000L;

    /** Sets a value of the stand-in's recharge settings (hours, limits). */
    private void setting(String key, String value) throws Exception {
        // getDeclaredField with setAccessible reaches the field whatever its access; the cast and
        // getAsJsonObject expect a Gson object holding a "recharge" object, and otherwise this
        // throws.
        Field f = StandInServer.class.getDeclaredField("data");
        f.setAccessible(true);
        // The edit is made under the server object's lock, so code that reads data under the same
        // lock never sees it half-written; every value is stored as a string, such as "24:00" or
        // "0".
        synchronized (server) {
            ((JsonObject) f.get(server)).getAsJsonObject("recharge").addProperty(key, value);
        }
    }

    private void pointAt(String host) {
        // Used with the failing address to make loads fail and with server.url() to restore them;
        // an open screen only shows the switch after its next pull.
        ApiInterface.HOST = host;
        RetrofitHelper.clearRetrofit();
    }

    /** Taps 确定 until it refuses with the message, as the answers it depends on arrive. */
    private void refuses(View ok, String message) {
        // One tap may come before the data the check needs has loaded and raise a different toast,
        // so the tap is repeated each time the condition is tried, until the latest toast is
        // message.
        waitFor(message, () -> {
            ok.performClick();
            return message.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    private static int rows(RecyclerView list) {
        // Counts through BaseRecyclerAdapter's getAdapterItemCount; the paging test reads it to
        // see 20 rows, then 21 once the second page arrives.
        return ((BaseRecyclerAdapter) list.getAdapter()).getAdapterItemCount();
    }

    private static void tap(GridView grid, int position) {
        // Clicks the cell's child view and passes position as both the position and the id; the
        // grid must already have its children laid out, or getChildAt gives null.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private View row(RecyclerView list, int position) {
        // A RecyclerView only has holders for positions it has laid out, so the list is scrolled
        // there first and findViewHolderForAdapterPosition is polled until it stops giving null.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView page(MainActivity main, Class<?> type) {
        // Takes the first attached fragment of the given class; null comes back if none is
        // attached yet, so the caller lets the pager idle first.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    private void assertRow(View row, String point, int daysAgo, String status) {
        assertText(point, row, R.id.tvPoint);
        // Only the date is compared: getTime with mode 2 gives yyyy-MM-dd, and the row's time must
        // start with it and a space, so the clock time after it goes unchecked.
        assertTrue(text(row, R.id.tvCreatTime).startsWith(DateUtil.getTime(System.currentTimeMillis() - daysAgo * DAY, 2) + " "));
        assertText(status, row, R.id.tvRechargeStatus);
    }

    @Test
    public void chongZhiChecksInOrderThenOpensTheSecondStep() throws Exception {
        signIn();
        // With the recharge info unable to load, the form's own checks surface in their order:
        // real name, then amount, then the missing transfer info.
        pointAt("http://127.0.0.1:1/");
        RechargeFirstActivity a = start(RechargeFirstActivity.class);
        View v = a.getWindow().getDecorView(), ok = a.findViewById(R.id.btnOK);
        GridView grid = a.findViewById(R.id.gridView);
        // Tapping a fixed amount copies its number into edPoint, as 1000元 gives "1000", while the
        // last cell, 其他金额, clears the field for typing.
        String[] cells = {"100元", "300元", "500元", "1000元", "2000元", "其他金额"};
        for (int i = 0; i < cells.length; i++) {
            assertText(cells[i], grid.getChildAt(i), R.id.tvPoint);
        }
        assertText("100", v, R.id.edPoint);
        tap(grid, 3);
        assertText("1000", v, R.id.edPoint);
        tap(grid, 5);
        assertText("", v, R.id.edPoint);
        refuses(ok, "请填写转账卡号真实姓名");
        ((TextView) a.findViewById(R.id.edRealName)).setText("李四");
        refuses(ok, "请填写充值金额");
        ((TextView) a.findViewById(R.id.edPoint)).setText("100");
        refuses(ok, "转账信息为空");
        XRefreshView refresh = a.findViewById(R.id.xrefreshview);
        pointAt(server.url());
        // An opening time of 24:00 puts every moment of the day before it, so the hours check
        // refuses; the message shows the configured span, whose end is 23:59 here.
        setting("begin_time", "24:00");
        pull(refresh);
        refuses(ok, "充值时间为24:00-23:59");
        pointAt("http://127.0.0.1:1/");
        // A refresh that fails after data had loaded gives its own refusal, distinct from the
        // transfer info never having loaded.
        pull(refresh);
        refuses(ok, "获取充值信息失败，请返回重新获取");
        pointAt(server.url());
        setting("begin_time", "00:00");
        // A daily maximum of 0 means today's total is already at the cap; the screen shows this
        // both as the refusal and as the amount field's hint.
        setting("day_max", "0");
        pull(refresh);
        refuses(ok, "今日充值已达上线");
        assertEquals("今日充值已达上线", ((TextView) a.findViewById(R.id.edPoint)).getHint().toString());
        setting("day_max", "500000");
        pull(refresh);
        // With the cap raised, the hint shows the single-payment range from the server, 100.0 to
        // 5000.0, once the refresh has landed.
        waitFor("limits", () -> "请填写充值金额(100.0-5000.0)".equals(((TextView) a.findViewById(R.id.edPoint)).getHint().toString()));
        // Below the form, the records of earlier days.
        assertRow(row(a.findViewById(R.id.recyclerView), 0), "金额：1000.0", 5, "成功");
        // Each amount is refused with its own message: "5." is not a valid amount, 99.99 is below
        // the 100.0 minimum and 5000.01 above the 5000.0 maximum.
        String[][] refusals = {{"5.", "请输入正确的金额"}, {"99.99", "单笔最小充值金额100.0"}, {"5000.01", "单笔最高充值金额5000.0"}};
        for (String[] r : refusals) {
            ((TextView) a.findViewById(R.id.edPoint)).setText(r[0]);
            refuses(ok, r[1]);
        }
        ((TextView) a.findViewById(R.id.edPoint)).setText("250.5");
        // 250.5 lies inside the range, so the tap opens RechargeSecondActivity with the loaded
        // account, the name and the amount as typed.
        ok.performClick();
        Intent next = waitForStarted(a, RechargeSecondActivity.class);
        assertEquals("中国建设银行", ((RechargeAccountInfo) next.getSerializableExtra("data")).bankName);
        assertEquals("李四", next.getStringExtra("realName"));
        assertEquals("250.5", next.getStringExtra("point"));
    }

    @Test
    public void secondStepSubmitsAPendingRecharge() {
        signIn();
        Result<List<RechargeAccountInfo>> accounts = new Result<>();
        ApiInterface.getAccountList(new AccountListRequest(), new MySubcriber<>(accounts));
        // The intent is built by hand the way the first step builds it, here with the second
        // account of the server's list, so that list must hold at least two entries.
        RechargeAccountInfo second = await(accounts).value.get(1);
        Intent it = new Intent().putExtra("data", second).putExtra("realName", "李四").putExtra("point", "250.5");
        RechargeSecondActivity s = start(RechargeSecondActivity.class, it);
        View v = s.getWindow().getDecorView();
        assertText("收款银行：中国农业银行", v, R.id.tvBankName);
        assertText("收款账号：6228480010007654321", v, R.id.tvAccount);
        assertText("收款人：收款二部", v, R.id.tvRealName);
        assertText("开户地址：广州市天河支行", v, R.id.tvOpenAddress);
        assertText("充值金额：250.5", v, R.id.tvPoint);
        s.findViewById(R.id.btnSubmit).performClick();
        waitForToast("提交成功，等待客服确认");
        assertTrue(s.isFinishing());
        // Today's pending recharge closes the form until customer service handles it.
        RechargeFirstActivity a = start(RechargeFirstActivity.class);
        // The tip only appears once the records have loaded, hence the wait; row 0 is the new
        // submission, dated today, awaiting confirmation and showing its bank.
        waitFor("tip", () -> a.findViewById(R.id.tvTip).getVisibility() == View.VISIBLE);
        assertText("请等待客服处理", a.getWindow().getDecorView(), R.id.tvTip);
        assertEquals(View.GONE, a.findViewById(R.id.llRecharge).getVisibility());
        View row = row(a.findViewById(R.id.recyclerView), 0);
        assertRow(row, "金额：250.5", 0, "待确认");
        assertText("银行：中国农业银行", row, R.id.tvBankName);
    }

    @Test
    public void todaysConfirmedRechargeHidesTheFormAndPendingRowsShowTheBank() {
        signIn(RICH, RICH_PASSWORD);
        RechargeFirstActivity a = start(RechargeFirstActivity.class);
        waitFor("tip", () -> a.findViewById(R.id.tvTip).getVisibility() == View.VISIBLE);
        assertText("您当天已成功充值，请明日再来", a.getWindow().getDecorView(), R.id.tvTip);
        assertEquals(View.GONE, a.findViewById(R.id.llRecharge).getVisibility());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // RICH's newest recharges fall one a day: today's success, yesterday's pending one and a
        // failed one two days back, so row i is i days old.
        String[][] rows = {{"金额：1000.0", "成功"}, {"金额：300.5", "待确认"}, {"金额：200.0", "审核失败"}};
        for (int i = 0; i < rows.length; i++) {
            View row = row(list, i);
            assertRow(row, rows[i][0], i, rows[i][1]);
            // Only the pending row shows the receiving account block; confirmed and failed rows
            // hide it.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.llBankInfo).getVisibility());
        }
        View pending = row(list, 1);
        assertText("银行：中国农业银行", pending, R.id.tvBankName);
        assertText("账号：6228480010007654321", pending, R.id.tvBankNum);
        assertText("收款人：收款二部", pending, R.id.tvRealName);
        assertText("开户行：广州市天河支行", pending, R.id.tvOpenAddress);
    }

    @Test
    public void mainPagesListRechargesAndWithdrawalsTwentyAPage() {
        signIn(RICH, RICH_PASSWORD);
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        String[][][] pages = {{{"金额：1000.0", "成功"}, {"金额：300.5", "待确认"}, {"金额：200.0", "审核失败"}, {"金额：123.45", "成功"}},
                {{"金额200.0", "提现中"}, {"金额50.0", "成功"}, {"金额10.0", "失败"}, {"金额123.45", "成功"}}};
        for (int p = 0; p < 2; p++) {
            // Pager items 5 and 6 hold the recharge and the withdrawal list; idle lets the chosen
            // fragment attach before page looks for its view.
            pager.setCurrentItem(5 + p);
            idle();
            RecyclerView list = page(main, p == 0 ? RechargeListFragment.class : WithdrawListFragment.class);
            for (int i = 0; i < 3; i++) {
                // Recharges start today and withdrawals a day earlier, so withdrawal row i is i +
                // 1 days old.
                assertRow(row(list, i), pages[p][i][0], i + (p == 0 ? 0 : 1), pages[p][i][1]);
            }
            // Of 21 seeded records the first load shows 20; scrolling to the end fetches the
            // second page, which adds the one left, 21 days back on both lists.
            assertEquals(20, rows(list));
            list.smoothScrollToPosition(20);
            waitFor("page 2", () -> rows(list) == 21);
            assertRow(row(list, 20), pages[p][3][0], 21, pages[p][3][1]);
        }
    }

    @Test
    public void myBankShowsTheMaskedCardAndBindsANewOne() {
        signIn();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tvMyBank).performClick();
        MyBankActivity bank = start(MyBankActivity.class, waitForStarted(main, MyBankActivity.class));
        // Masking keeps a name's first character and stars the rest, and a card number's first two
        // and last two digits: 19 digits show 15 stars, and the 16 bound below show 12.
        String[] shown = {"张*", "62***************45", "中国工商银行", "北京市朝阳区建国路支行"};
        int[] ids = {R.id.edRealName, R.id.edBankNo, R.id.edBankName, R.id.edBankAddr};
        for (int i = 0; i < ids.length; i++) {
            assertText(shown[i], bank.getWindow().getDecorView(), ids[i]);
        }
        bank.findViewById(R.id.btnOK).performClick();
        BindBankActivity bind = start(BindBankActivity.class, waitForStarted(bank, BindBankActivity.class));
        String[] typed = {"王小明", "6217000011112222", "中国银行", "上海市浦东支行"};
        String[] refusals = {"请填写真实姓名", "请填写银行卡号", "请填写开户银行", "请填写开户地址"};
        // Each pass taps OK with field i still empty and awaits its refusal before filling it,
        // which fixes the check order as name, card number, bank, address.
        for (int i = 0; i < ids.length; i++) {
            bind.findViewById(R.id.btnOK).performClick();
            waitForToast(refusals[i]);
            ((TextView) bind.findViewById(ids[i])).setText(typed[i]);
        }
        bind.findViewById(R.id.btnOK).performClick();
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        Result<UserInfo> user = new Result<>();
        // The server's user info confirms the new number was saved, not only shown.
        ApiInterface.getUserInfo(new BaseRequest(), new MySubcriber<>(user));
        assertEquals("6217000011112222", await(user).value.bankNo);
        main.findViewById(R.id.tvMyBank).performClick();
        Activity again = start(MyBankActivity.class, waitForStarted(main, MyBankActivity.class));
        // Reopened from the main screen, the page shows the new card masked the same way, with 王小明
        // as 王**.
        shown = new String[]{"王**", "62************22", "中国银行", "上海市浦东支行"};
        for (int i = 0; i < ids.length; i++) {
            assertText(shown[i], again.getWindow().getDecorView(), ids[i]);
        }
    }
}
