/*
 * Checks the host screens against the signed-in account's server data: MyAllZhuJiActivity, the
 * host page of MainActivity and MyZhuJiDetailActivity. rows turns a page's list into one string of
 * names, statuses and shown buttons. waitRows waits until that string matches, so expected values
 * read like the screen. Activating, transferring and buying change server state, and the other
 * page shows the change once refresh pulls it. Steps inside a test must therefore keep their
 * order.
 */
package com.ixbenor.yjj;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.ZhuJiMyBuyInfo;
import com.ixbenor.yjj.network.request.BuyZhuJiRequest;
import com.ixbenor.yjj.ui.MyAllZhuJiActivity;
import com.ixbenor.yjj.ui.MyZhuJiDetailActivity;
import com.ixbenor.yjj.util.DateUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The signed-in user of the stand-in's data owns a new host (标准型, still in its activation window), one past
 * its activation deadline (高级型) and a running one (入门型). A tall screen lays out every row.
 */
@Config(qualifiers = "h2000dp")
public class MyHostsTest extends AppTestBase {
    /**
     * FRESH is the 未激活 page at the start: the new host offers 激活 and 转让, the one past its deadline
     * only 详情; RUNNING is the 已激活 page.
     */
    private static final String FRESH = "标准型云主机 激活 转让 | 高级型云主机 详情", RUNNING = "入门型云主机 交易中";

    @Test
    public void allHostsHasTwoPagesAndPosition2OpensTheSecond() {
        signIn();
        MyAllZhuJiActivity a = start(MyAllZhuJiActivity.class, new Intent().putExtra("position", 2));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("未激活", tabs.getTabAt(0).getText().toString());
        assertEquals("已激活", tabs.getTabAt(1).getText().toString());
        // With the extra 2 the pager opens at index 1; the last assertion shows that without the
        // extra it opens at index 0.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        waitRows(page(a, 1), RUNNING);
        waitRows(page(a, 0), FRESH);
        assertEquals(0, ((ViewPager) start(MyAllZhuJiActivity.class).findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void myHostsPageSwitchesBetweenRunningAndRecycled() {
        signIn();
        MainActivity main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        View frame = main.findViewById(R.id.frameLayoutZhuJi);
        // The two views switch which rows the same frame shows, and only the clicked one is
        // selected.
        View running = main.findViewById(R.id.tvZhuJiRunning), recycled = main.findViewById(R.id.tvZhuJiHuiShou);
        waitRows(frame, FRESH);
        assertTrue(running.isSelected() && !recycled.isSelected());
        recycled.performClick();
        waitRows(frame, RUNNING);
        assertTrue(!running.isSelected() && recycled.isSelected());
        running.performClick();
        waitRows(frame, FRESH);
        assertTrue(running.isSelected() && !recycled.isSelected());
    }

    @Test
    public void listShowsFilteredRowsAndActivatesTransfersAndRefuses() {
        signIn();
        MyAllZhuJiActivity a = start(MyAllZhuJiActivity.class);
        View fresh = page(a, 0), used = page(a, 1);
        waitRows(fresh, FRESH);
        waitRows(used, RUNNING);
        View r = row(fresh, 0);
        assertText("主机号：000002", r, R.id.tvOrderNo);
        assertText("价格：500.0", r, R.id.tvPrice);
        assertText("总周期：60天", r, R.id.tvZhouQiTotal);
        assertText("日预计收益：7.2", r, R.id.tvBili);
        assertText("收益：0.0", r, R.id.tvShouYi);
        // The host in its activation window shows an end time and no deadline; the next row, past
        // its deadline, is the reverse.
        assertTrue(shown(r, R.id.tvEndTime) && !shown(r, R.id.tvYouXiaoTime));
        r = row(fresh, 1);
        assertTrue(!shown(r, R.id.tvEndTime) && text(r, R.id.tvYouXiaoTime).startsWith("激活截止："));
        r = row(used, 0);
        assertText("收益：2.4", r, R.id.tvShouYi);
        assertText("日预计收益：1.2", r, R.id.tvBili);

        // 激活 tapped twice: the first activates and reloads, the second gets the server's refusal
        row(fresh, 0).findViewById(R.id.btnJiHuo).performClick();
        row(fresh, 0).findViewById(R.id.btnJiHuo).performClick();
        // Both toasts are awaited in one condition, so the test does not depend on which answer
        // arrives first.
        waitFor("both answers", () -> ShadowToast.showedToast("激活成功") && ShadowToast.showedToast("该主机不能激活"));
        waitRows(fresh, "高级型云主机 详情");
        // The 已激活 page is pulled so its list is fetched again after the activation.
        refresh(used);
        waitRows(used, "标准型云主机 交易中 | " + RUNNING);

        // Buys host 1 straight through ApiInterface: MySubcriber hands the answer to bought and
        // await returns it. Once pulled, the 未激活 list then starts with the new 入门型 host.
        Result<String> bought = new Result<>();
        BuyZhuJiRequest buy = new BuyZhuJiRequest();
        buy.id = 1;
        ApiInterface.buyZhuJi(buy, new MySubcriber<>(bought));
        assertEquals("购买成功", await(bought).value);
        refresh(fresh);
        waitRows(fresh, "入门型云主机 激活 转让 | 高级型云主机 详情");
        // 转让 removes the new host from 未激活, and the 已激活 list then shows it first with status 已转让.
        row(fresh, 0).findViewById(R.id.btnZhuanRang).performClick();
        waitForToast("操作成功");
        waitRows(fresh, "高级型云主机 详情");
        refresh(used);
        waitRows(used, "入门型云主机 已转让 | 标准型云主机 交易中 | " + RUNNING);

        signIn("13900139000", "654321");
        // The second account owns no hosts, so no child has a name view and rows gives an empty
        // string.
        View none = page(start(MyAllZhuJiActivity.class), 0);
        waitFor("empty text", () -> "暂无主机信息".equals(text(none, R.id.tvEmpty)) && shown(none, R.id.tvEmpty));
        assertEquals("", rows(none));
    }

    @Test
    public void detailShowsTheHostsFiguresAndActivatesAndTransfers() {
        signIn();
        MyAllZhuJiActivity a = start(MyAllZhuJiActivity.class);
        View fresh = page(a, 0), used = page(a, 1);
        waitRows(fresh, FRESH);
        assertText("主机号：000003", row(fresh, 1), R.id.tvOrderNo);
        row(fresh, 1).findViewById(R.id.btnDetail).performClick();
        // The detail button starts MyZhuJiDetailActivity with the host as the serializable
        // "zhujiinfo" extra; host 3 is the 高级型 one past its deadline.
        Intent open = waitForStarted(a, MyZhuJiDetailActivity.class);
        ZhuJiMyBuyInfo info = (ZhuJiMyBuyInfo) open.getSerializableExtra("zhujiinfo");
        assertEquals(3, info.id);

        MyZhuJiDetailActivity d = start(MyZhuJiDetailActivity.class, open);
        assertText("主机详情", d.getWindow().getDecorView(), R.id.tvTopTitle);
        View v = d.getWindow().getDecorView();
        assertText("0.0", v, R.id.tvShouYiToday);
        assertText("当日预计收益：33.6", v, R.id.tvShouYiYuJi);
        assertText("价格：2000.0", v, R.id.tvPrice);
        assertText("主机总收益：0.0", v, R.id.tvShouYi);
        // The shown number is 14 digits followed by the id padded to six digits.
        assertTrue(text(v, R.id.tvOrderNo).matches("主机号：\\d{14}000003"));
        assertText("结束时间：" + DateUtil.getTime(0, 0), v, R.id.tvEndTime);
        d.findViewById(R.id.tvJiHuo).performClick();
        waitForToast("激活成功");
        // Activating from the detail screen finishes it; after a pull the 高级型 host is gone from
        // 未激活.
        assertTrue(d.isFinishing());
        refresh(fresh);
        waitRows(fresh, "标准型云主机 激活 转让");

        // The same screen again: the host now runs and can still be transferred.
        MyZhuJiDetailActivity again = start(MyZhuJiDetailActivity.class, open);
        again.findViewById(R.id.tvZhuanRang).performClick();
        waitForToast("操作成功");
        assertTrue(again.isFinishing());
        refresh(used);
        // The transferred 高级型 host now follows the running 入门型 one.
        waitRows(used, RUNNING + " | 高级型云主机 已转让");
    }

    private static View page(MyAllZhuJiActivity a, int position) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }

    private void refresh(View page) {
        pull(page.findViewById(R.id.xrefreshview));
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).isShown();
    }

    /**
     * Only bound positions have a holder; for a row that is not laid out the lookup gives null and
     * this throws, so every row used must be on screen.
     */
    private static View row(View page, int position) {
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row as "name [status] [buttons shown]", rows joined by " | ". */
    private static String rows(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        StringBuilder s = new StringBuilder();
        // Reads laid-out children rather than the adapter, so it reports what is drawn; a root
        // without recyclerView gives an empty string.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Children without a tvZhuJiName view are not host rows and are skipped.
            if (r.findViewById(R.id.tvZhuJiName) == null) continue;
            s.append(s.length() > 0 ? " | " : "").append(text(r, R.id.tvZhuJiName));
            // The fixed id order fixes the word order, e.g. "标准型云主机 激活 转让" for a row whose status
            // and 详情 are hidden.
            for (int id : new int[]{R.id.tvStatus, R.id.btnJiHuo, R.id.btnZhuanRang, R.id.btnDetail})
                if (shown(r, id)) s.append(' ').append(text(r, id));
        }
        return s.toString();
    }

    private void waitRows(View root, String expected) {
        try {
            waitFor("rows " + expected, () -> expected.equals(rows(root)));
        } catch (AssertionError e) {
            assertEquals(expected, rows(root));
        }
    }
}
