/*
 * Covers the income, team, customer-service and invitation screens, mostly signed in as the TEAM
 * account. That account's 21 income records and 21 first-level members fill one page of 20, so a
 * scroll is needed to load the 21st. Screens are reached from MainActivity, either by clicking an
 * entry and starting the launched intent through open, or by selecting a tab and finding the
 * fragment through page. List checks read BaseRecyclerAdapter's own item count and wait until rows
 * are laid out before reading their text.
 */
package com.ixbenor.yjj;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixbenor.yjj.ui.MyShouYiActivity;
import com.ixbenor.yjj.ui.WebLoadActivity;
import com.ixbenor.yjj.ui.XiaXianActivity;
import com.ixbenor.yjj.ui.YaoQingActivity;
import com.ixbenor.yjj.ui.fragment.AllShouYiFragment;
import com.ixbenor.yjj.ui.fragment.KefuFragment;
import com.ixbenor.yjj.ui.fragment.MyShouYiFragment;
import com.ixbenor.yjj.ui.fragment.PersonShouYiFragment;
import com.ixbenor.yjj.ui.fragment.TeamShouYiFragment;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.DateUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IncomeTeamTest extends AppTestBase {
    /** The stand-in's account with 21 income records, 21 first-level members and no customer-service line. */
    private static final String TEAM = "13600136000", TEAM_PASSWORD = "666888";

    /**
     * Under Robolectric the click only queues an intent. It is started here by hand so that the
     * real screen is created and tracked for teardown.
     */
    private <A extends Activity> A open(int entry, Class<A> type) {
        MainActivity main = start(MainActivity.class);
        main.findViewById(entry).performClick();
        return start(type, waitForStarted(main, type));
    }

    private View page(int position, Class<? extends Fragment> type) {
        MainActivity main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(position).select();
        idle();
        return fragment(main, type).getView();
    }

    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        return fragment(a.getSupportFragmentManager(), type);
    }

    /** Finds the fragment in the manager or in a child manager of its fragments. */
    private static <F extends Fragment> F fragment(FragmentManager m, Class<F> type) {
        // Searches depth-first over each fragment and its children and returns the first match. It
        // returns null when none is attached yet, which callers poll on.
        for (Fragment f : m.getFragments()) {
            F found = type.isInstance(f) ? type.cast(f) : fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int rows(RecyclerView list) {
        return ((BaseRecyclerAdapter) list.getAdapter()).getAdapterItemCount();
    }

    private void waitForRows(RecyclerView list, int count, String first, int id) {
        // Both the item count and at least one laid-out child are needed, because the first row's
        // text is read right after.
        waitFor(count + " rows", () -> rows(list) == count && list.getChildCount() > 0);
        assertText(first, list.getChildAt(0), id);
    }

    /** Scrolls the list to its end, as a user's fling does, which loads the next page. */
    private void scrollToEnd(RecyclerView list, int count) {
        // Smooth-scrolling to the last item is what triggers the next-page load; the wait is for
        // the item count to reach count.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(count + " rows", () -> rows(list) == count);
    }

    /** Picks the date daysAgo before today in the picker that a tap on the field opens. */
    private void pick(View field, int daysAgo) {
        field.performClick();
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years, so 40 days back works from any date. Month is
        // zero-based, and the field must then show DateUtil's format of the same three numbers.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        dlg.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DateUtil.getDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)),
                text(field, field.getId()));
    }

    @Test
    public void myShouYiListsIncomeBetweenTheChosenDates() {
        signIn(TEAM, TEAM_PASSWORD);
        MyShouYiActivity a = open(R.id.tvMyShouYi, MyShouYiActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The empty view is the parent of tvEmpty, the whole placeholder rather than the text
        // alone.
        View empty = (View) a.findViewById(R.id.tvEmpty).getParent();
        // Both dates start as today; the first page of 20 shows the newest record first.
        assertText(DateUtil.getCurrDate(), a.findViewById(R.id.tvStartTime), R.id.tvStartTime);
        // Of the 21 records, the first page holds 20, newest first.
        waitForRows(list, 20, "金额：1.01", R.id.tvPoint);
        assertEquals(20, list.getAdapter().getItemCount());

        // An end date five days back while the start is still today is refused with a toast.
        // Moving the start to ten days back gives a range holding 6 records.
        pick(a.findViewById(R.id.tvEndTime), 5);
        a.findViewById(R.id.btnSearch).performClick();
        waitForToast("结束时间不能小于开始时间");
        pick(a.findViewById(R.id.tvStartTime), 10);
        a.findViewById(R.id.btnSearch).performClick();
        waitForRows(list, 6, "金额：1.05", R.id.tvPoint);

        // The range from 60 to 40 days back holds no records, so the list is hidden and the
        // placeholder is shown.
        pick(a.findViewById(R.id.tvStartTime), 60);
        pick(a.findViewById(R.id.tvEndTime), 40);
        a.findViewById(R.id.btnSearch).performClick();
        waitFor("empty", () -> rows(list) == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertText("暂无数据", empty, R.id.tvEmpty);
    }

    @Test
    public void myShouYiPagePagesIncomeAndSwitchesPersonAndTeam() {
        signIn(TEAM, TEAM_PASSWORD);
        View v = page(4, MyShouYiFragment.class);
        RecyclerView list = v.findViewById(R.id.recyclerViewShouYiPerson);
        waitForRows(list, 20, "金额：1.01", R.id.tvPoint);
        // The page that failed to load comes with the next pull-up.
        offline(() -> {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            waitForToast("连接服务器失败");
        });
        list.scrollToPosition(0);
        idle();
        scrollToEnd(list, 21);
        assertText("金额：1.21", list.getChildAt(list.getChildCount() - 1), R.id.tvPoint);

        v.findViewById(R.id.tvShouYiTeam).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.xrefreshviewShouYiPerson).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llShouYiTeam).getVisibility());
        // The person/team switch swaps which container is visible and marks the chosen tab as
        // selected.
        assertTrue(v.findViewById(R.id.tvShouYiTeam).isSelected());
        v.findViewById(R.id.tvShouYiPerson).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.xrefreshviewShouYiPerson).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.llShouYiTeam).getVisibility());
    }

    @Test
    public void allShouYiPageShowsPersonalIncomeAndTeamByLevel() {
        signIn(TEAM, TEAM_PASSWORD);
        View v = page(3, AllShouYiFragment.class);
        FragmentActivity main = (FragmentActivity) v.getContext();
        waitFor("person", () -> fragment(main, PersonShouYiFragment.class) != null);
        RecyclerView list = fragment(main, PersonShouYiFragment.class).getView().findViewById(R.id.recyclerView);
        waitForRows(list, 20, "金额：1.01", R.id.tvPoint);
        scrollToEnd(list, 21);

        v.findViewById(R.id.tvShouYiTeam).performClick();
        waitFor("team", () -> fragment(main, TeamShouYiFragment.class) != null);
        View team = fragment(main, TeamShouYiFragment.class).getView();
        // The team total comes from the server. The level tabs are walked from third to first, so
        // each switch replaces the list shown in frameLayoutTeam.
        waitFor("total", () -> text(team, R.id.tvShouYiTeam).equals("总收益：44.0"));
        String[] first = {"成员01", "二级成员", "三级成员"};
        int[] tabs = {R.id.tvYiJi, R.id.tvErJi, R.id.tvSanJi};
        // The second and third levels hold one member each, while the first holds 21, so only the
        // first needs a scroll to load its second page.
        for (int level = 2; level >= 0; level--) {
            team.findViewById(tabs[level]).performClick();
            idle();
            RecyclerView l = team.findViewById(R.id.frameLayoutTeam).findViewById(R.id.recyclerView);
            waitForRows(l, level == 0 ? 20 : 1, first[level], R.id.tvName);
            if (level == 0) {
                scrollToEnd(l, 21);
            }
        }
    }

    @Test
    public void xiaXianShowsTheThreeLevelsAsTabs() {
        signIn(TEAM, TEAM_PASSWORD);
        XiaXianActivity a = open(R.id.tvXiaXian, XiaXianActivity.class);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        String[] titles = {"一级", "二级", "三级"}, first = {"成员01", "二级成员", "三级成员"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            idle();
            // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so
            // each tab's fragment is found by that tag.
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
            RecyclerView list = f.getView().findViewById(R.id.recyclerView);
            waitForRows(list, i == 0 ? 20 : 1, first[i], R.id.tvName);
        }
    }

    @Test
    public void kefuPageShowsTheContacts() {
        signIn();
        View v = page(7, KefuFragment.class);
        Activity main = (Activity) v.getContext();
        // The contact line is filled from the server after the page loads. Copying puts the handle
        // on the clipboard and shows a toast.
        waitFor("wechat", () -> text(v, R.id.tvWeChat).equals("客服微信：yjj_kefu01"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.llWechat).getVisibility());
        assertText("客服在线时间 09:00-22:00", v, R.id.tvKefuTip);
        v.findViewById(R.id.btnCopyWechat).performClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("yjj_kefu01", cm.getPrimaryClip().getItemAt(0).getText().toString());

        RecyclerView live = v.findViewById(R.id.recyclerView), qq = v.findViewById(R.id.recyclerViewQQ);
        waitFor("rows", () -> live.getChildCount() == 1 && qq.getChildCount() == 2);
        assertText("在线客服1", live.getChildAt(0), R.id.tvLive800);
        live.getChildAt(0).performClick();
        Intent web = waitForStarted(main, WebLoadActivity.class);
        assertEquals(server.url() + "yjj-api/banner/detail?banner_id=8", web.getStringExtra("params_url"));
        assertText("800054321", qq.getChildAt(1), R.id.tvQQ);
        // Without the chat app installed, the first row only shows a toast. Once that package is
        // registered with the shadow package manager, the same click fires an ACTION_VIEW intent
        // with the chat URI for that row's number.
        qq.getChildAt(0).performClick();
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        shadowOf(main.getPackageManager()).installPackage(qqApp);
        qq.getChildAt(0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1", chat.getDataString());

        // An account with no contacts: the WeChat line goes and the lists empty.
        signIn(TEAM, TEAM_PASSWORD);
        pull(v.findViewById(R.id.xrefreshview));
        waitFor("no wechat", () -> v.findViewById(R.id.llWechat).getVisibility() == View.GONE);
        assertEquals(0, live.getAdapter().getItemCount());
        assertEquals(0, qq.getAdapter().getItemCount());
    }

    /** Native graphics, so that the icon drawn over the code is in the bitmap's pixels. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void yaoQingShowsTheShareUrlAsQrCodeWithTheIcon() throws Exception {
        signIn();
        YaoQingActivity a = open(R.id.tvYaoQing, YaoQingActivity.class);
        ImageView iv = a.findViewById(R.id.ivQrCode);
        waitFor("qr code", () -> iv.getDrawable() != null);
        assertEquals("请截图保存页面", ShadowToast.getTextOfLatestToast());
        Bitmap bm = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int w = bm.getWidth(), h = bm.getHeight();
        // The bitmap must be at least as wide as the view. Its pixels are decoded as a QR code
        // with ZXing, which must give the share URL built from the server address and ACCOUNT.
        assertTrue(w >= iv.getWidth() && w > 0);
        int[] px = new int[w * h];
        bm.getPixels(px, 0, w, 0, 0, w, h);
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
        assertEquals(server.url() + "share?invite=" + ACCOUNT, url);
        // The app icon, a plain colour, covers the middle.
        assertEquals(BitmapFactory.decodeResource(a.getResources(), R.drawable.app_icon).getPixel(0, 0), bm.getPixel(w / 2, h / 2));
    }
}
