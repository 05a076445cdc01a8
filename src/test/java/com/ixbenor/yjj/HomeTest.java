package com.ixbenor.yjj;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.RetrofitHelper;
import com.ixbenor.yjj.network.bean.*;
import com.ixbenor.yjj.network.request.*;
import com.ixbenor.yjj.server.StandInServer;
import com.ixbenor.yjj.ui.*;
import com.ixbenor.yjj.ui.widget.CustomDialog;
import com.ixbenor.yjj.ui.widget.NoticeView;
import com.ixbenor.yjj.ui.widget.dialog.PingIpDlg;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.*;
import java.util.function.Consumer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home page of MainActivity and the host template screens. */
public class HomeTest extends AppTestBase {

    @Test
    public void noticesScrollPopUpUnreadAndOpenDetails() throws Exception {
        MainActivity main = start(MainActivity.class);
        NoticeView notices = main.findViewById(R.id.noticeView);
        // The three seeded notices give three ticker children, in the order the server returns
        // them.
        waitFor("notices", () -> notices.getChildCount() == 3);
        assertEquals("关于充值时间的公告;新版主机上线;平台运营公告;", texts(notices));
        // The unread notice pops up a CustomDialog. Its OK button starts disabled, with a
        // countdown of 6 in its label.
        List<Dialog> tips = shown(CustomDialog.class);
        View v = tips.get(0).getWindow().getDecorView();
        assertEquals("关于充值时间的公告 线下充值时间为每日 00:00-23:59，客服确认后到账。", text(v, R.id.tvDlgTitle) + " " + text(v, R.id.tvDlgMessage).trim());
        Button ok = ((CustomDialog) tips.get(0)).getOkView();
        assertEquals("已阅读6 false", ok.getText() + " " + ok.isEnabled());
        // After 6.5 s the button is still disabled; 0.6 s more, 7.1 s in all, enables it and drops
        // the number. The countdown must therefore end after 6.5 s but by 7.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        assertFalse(ok.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("已阅读 true", ok.getText() + " " + ok.isEnabled());
        ok.performClick();
        assertFalse(tips.get(0).isShowing());
        // Confirming marks the notice read on the server. The status of the first notice becomes
        // 1, which is checked through the API rather than the UI.
        waitFor("notice read", () -> notices().get(0).status == 1);
        // Read: reloaded notices bring no popup.
        View before = notices.getChildAt(0);
        XRefreshView refresh = main.findViewById(R.id.refreshView);
        pull(refresh);
        // A new first child shows the ticker was rebuilt from the reload. The dialog list staying
        // equal proves that no new popup came for the read notice.
        waitFor("reload", () -> notices.getChildAt(0) != before && notices.getChildCount() == 3);
        assertEquals(tips, shown(CustomDialog.class));

        // The expected notice is taken from a fresh API list at the displayed child's index, so
        // this relies on the ticker keeping the server's order.
        NoticeInfo shown = notices().get(notices.getDisplayedChild());
        notices.getCurrentView().performClick();
        Intent it = waitForStarted(main, GongGaoActivity.class);
        // The detail screen receives title, content and creation time as extras; joining both
        // sides compares all three in one assertion.
        assertEquals(shown.title + shown.content + shown.createTime,
                it.getStringExtra("params_title") + it.getStringExtra("content") + it.getLongExtra("createTime", 0));

        // One notice shows twice; none shows the welcome line.
        restartServer(d -> d.add("notices", new JsonParser().parse("[" + d.getAsJsonArray("notices").get(1) + "]")));
        pull(refresh);
        waitFor("one notice", () -> notices.getChildCount() == 2);
        assertEquals("新版主机上线;新版主机上线;", texts(notices));
        restartServer(d -> d.add("notices", new JsonArray()));
        pull(refresh);
        waitFor("welcome", () -> notices.getChildCount() == 1);
        assertEquals("欢迎来到" + main.getString(R.string.app_name) + ";", texts(notices));
    }

    @Test
    public void bannerCarouselTurnsAndOpensByIsGo() {
        MainActivity main = start(MainActivity.class);
        ConvenientBanner<?> banner = main.findViewById(R.id.bannerHome);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The pager is child 0 of the banner and the indicator row is child 1. Both must reach
        // three entries before a page is used.
        waitFor("banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3
                && ((ViewGroup) banner.getChildAt(1)).getChildCount() == 3);
        // page returns the pager child whose left edge equals the scroll offset, which is the one
        // on screen.
        waitFor("image", () -> ((ImageView) page(pager)).getDrawable() != null);
        // It turns within 3 s; the clicks below then come well before the next turn.
        int first = pager.getCurrentItem();
        // Up to 300 idle steps of 10 ms each, 3 s of looper time, wait for the automatic turn. It
        // must land on the next page, wrapping from 2 to 0.
        for (int t = 0; t < 300 && pager.getCurrentItem() == first; t++) {
            idle();
        }
        assertEquals((first + 1) % 3, pager.getCurrentItem());

        // The expected launch for each banner index: none for the first, WebLoadActivity for the
        // second, WanfaActivity for the third.
        String[] targets = {null, WebLoadActivity.class.getName(), WanfaActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            idle();
            page(pager).performClick();
            idle();
            // getNextStartedActivity removes the intent from the queue, so each pass of the loop
            // sees only the launch from its own click.
            Intent it = shadowOf(main).getNextStartedActivity();
            assertEquals(targets[i], it == null ? null : it.getComponent().getClassName());
            if (i == 1) {
                // The web page URL is the banner-detail address set in startServer, with banner_id
                // 2.
                assertEquals(server.url() + "yjj-api/banner/detail?banner_id=2", it.getStringExtra("params_url"));
            } else if (i == 2) {
                assertEquals("<p>开启自动接单，确认订单后获得佣金。</p>", it.getStringExtra(WanfaActivity.CONTENT));
            }
        }

        // A pull soon after a return to the page: the two loads overlap, and still give one page per banner.
        Object pages = pager.getAdapter();
        pull(main.findViewById(R.id.refreshView));
        // Pausing and resuming right after the pull starts a second load while the first is still
        // running. After both settle, the adapter must still hold 3 pages rather than duplicates.
        controller(main).pause().resume();
        waitFor("reload", () -> pager.getAdapter() != pages);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void templatesShowBuyAndReload() {
        MainActivity main = start(MainActivity.class);
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        waitFor("templates", () -> rows.getChildCount() == 2);
        View row = rows.getChildAt(0);
        // The first template's name, price, daily yield and ratio are joined by spaces into one
        // string.
        assertEquals("入门型云主机 价格：100.0 日预收益:1.2 0.05%", text(row, R.id.tvName) + " " + text(row, R.id.tvPrice)
                + " " + text(row, R.id.tvShouYi) + " " + text(row, R.id.tvBili));
        assertText("标准型云主机", rows.getChildAt(1), R.id.tvName);

        row.performClick();
        Intent it = waitForStarted(main, BuyZhuJiActivity.class);
        // The buy screen receives id 1, the template of the clicked row.
        assertEquals(1, it.getIntExtra("id", 0));
        // With this second account the purchase is refused with a toast, and its point stays at
        // 5000.
        signIn("13900139000", "654321");
        start(BuyZhuJiActivity.class, it).findViewById(R.id.btnBuy).performClick();
        waitForToast("余额不足，请先充值");
        assertEquals(5000, point());
        signIn();
        // Point and host count are read from the API before buying, so the check is relative: a
        // successful buy takes 10000 points and adds one record to the buy history.
        long point = point();
        int hosts = hosts();
        start(BuyZhuJiActivity.class, it).findViewById(R.id.btnBuy).performClick();
        waitForToast("购买成功");
        assertEquals(point - 10000, point());
        assertEquals(hosts + 1, hosts());

        // Pull-down reloads banners and templates (notices: see above); a failed template load hides the section.
        XRefreshView refresh = main.findViewById(R.id.refreshView);
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.bannerHome)).getChildAt(0);
        Object pages = pager.getAdapter();
        pull(refresh);
        waitFor("reload", () -> pager.getAdapter() != pages);
        // With the server stopped, the next pull's template load fails and hides the llMoban
        // section. A new server is started afterwards so that the base class's stopServer has one
        // to stop.
        server.stop();
        pull(refresh);
        waitFor("hidden", () -> main.findViewById(R.id.llMoban).getVisibility() == View.GONE);
        server = StandInServer.start(0);
    }

    @Test
    public void entriesOpenFirstItemOfTheirPlace() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Each shortcut opens GongGaoActivity with its own title. The intent kept from the last
        // shortcut carries the content checked below.
        int[] ids = {R.id.llJianJie, R.id.tvZhuJiJieShao, R.id.llHeZuo, R.id.llGongLv, R.id.llWenTi};
        String[] titles = {"平台简介", "主机介绍", "商务合作", "新手攻略", "常见问题"};
        Intent it = null;
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            it = waitForStarted(main, GongGaoActivity.class);
            assertEquals(titles[i], it.getStringExtra("params_title"));
        }
        assertEquals("<p>充值由客服确认后到账。</p>", it.getStringExtra("content"));
        // Removing key 6 from the banners object leaves the last entry's place empty, so the click
        // shows a toast and starts nothing.
        restartServer(d -> d.getAsJsonObject("banners").remove("6"));
        main.findViewById(R.id.llWenTi).performClick();
        waitForToast("内容为空");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void moreAndMyHostsNeedSignIn() {
        MainActivity main = start(MainActivity.class);
        // While signed out, both entries send the user to LoginActivity instead of their own
        // screens.
        for (int id : new int[]{R.id.tvMoreZhuJi, R.id.ivMyZhuJi}) {
            main.findViewById(id).performClick();
            waitForStarted(main, LoginActivity.class);
        }
        signIn();
        main.findViewById(R.id.ivMyZhuJi).performClick();
        waitForStarted(main, MyAllZhuJiActivity.class);
        main.findViewById(R.id.tvMoreZhuJi).performClick();
        Intent more = waitForStarted(main, ZhuJiMoBanListActivity.class);
        // A failed first load hides the list; a later pull that succeeds shows it again.
        List<ZhuJiMoBanListActivity> opened = new ArrayList<>();
        // The list screen is started while requests fail, so its first load hides llMoban. opened
        // collects the activity because a lambda can assign only to effectively final locals.
        offline(() -> {
            opened.add(start(ZhuJiMoBanListActivity.class, more));
            waitFor("hidden", () -> opened.get(0).findViewById(R.id.llMoban).getVisibility() == View.GONE);
        });
        ZhuJiMoBanListActivity list = opened.get(0);
        // Back online, a pull loads three templates and shows the section again. A click on the
        // third row opens BuyZhuJiActivity with id 3 and a TransferZhuJiInfo carrying that row's
        // title.
        pull(list.findViewById(R.id.refreshView));
        RecyclerView grid = list.findViewById(R.id.rvMyZhuji);
        waitFor("grid", () -> grid.getChildCount() == 3);
        assertEquals(View.VISIBLE, list.findViewById(R.id.llMoban).getVisibility());
        assertText("高级型云主机", grid.getChildAt(2), R.id.tvName);
        grid.getChildAt(2).performClick();
        Intent it = waitForStarted(list, BuyZhuJiActivity.class);
        assertEquals(3, it.getIntExtra("id", 0));
        assertEquals("高级型云主机", ((TransferZhuJiInfo) it.getSerializableExtra("info")).title);
    }

    @Test
    public void channelsPickFastestAndSwitchOnPick() throws Exception {
        // A second stand-in whose channel list holds a dead host, the first stand-in and itself.
        StandInServer home = server;
        // Port 9 on the local host is expected to time out. {self} is expected to stand for this
        // new server's own address.
        server = startServer(d -> d.add("hosts", new JsonParser().parse("[{paramsValue:'http://127.0.0.1:9/',paramsRemarks:'线路一'},"
                + "{paramsValue:'" + home.url() + "'},{paramsValue:'{self}'}]")));
        try {
            ApiInterface.HOST = server.url();
            RetrofitHelper.clearRetrofit();
            // Once a first host failed (HostUtil keeps that across starts) the app asks the saved list.
            HostInfo saved = new HostInfo();
            saved.paramsValue = server.url();
            UserInfoManager.setPingList(Collections.singletonList(saved));
            MainActivity main = start(MainActivity.class);
            // The app replaces the saved one-entry list with the server's three hosts and times
            // each one; the dead host gets time -1.
            waitFor("ping list", () -> UserInfoManager.getPingList().size() == 3);
            List<HostInfo> hosts = UserInfoManager.getPingList();
            assertEquals(-1, hosts.get(0).time);
            // The fastest wins; on a tie the later one.
            HostInfo fastest = hosts.get(hosts.get(1).time < hosts.get(2).time ? 1 : 2);
            assertTrue(fastest.selected);
            assertEquals(fastest.paramsValue, ApiInterface.HOST);

            main.findViewById(R.id.tvPing).performClick();
            Dialog dlg = shown(PingIpDlg.class).get(0);
            ViewGroup items = dlg.findViewById(R.id.llPingList);
            // Dialog rows follow the list's order. The dead host shows its remark and the timeout
            // label; a host with no remark shows its URL and its time in ms.
            assertEquals("线路一 超时", text(items.getChildAt(0), R.id.tvPingName) + " " + text(items.getChildAt(0), R.id.tvPingTime));
            int other = fastest == hosts.get(1) ? 2 : 1;
            assertEquals(hosts.get(other).paramsValue + hosts.get(other).time + "ms",
                    text(items.getChildAt(other), R.id.tvPingName) + text(items.getChildAt(other), R.id.tvPingTime));
            // other is 1 or 2, so 3 - other is the fastest host's index, and its radio button is
            // the checked one.
            assertTrue(((RadioButton) items.getChildAt(3 - other).findViewById(R.id.rbPingSelected)).isChecked());
            // Clicking the other row closes the dialog, switches HOST to that row's host and saves
            // it as selected in the ping list.
            items.getChildAt(other).performClick();
            assertFalse(dlg.isShowing());
            assertEquals(hosts.get(other).paramsValue, ApiInterface.HOST);
            assertTrue(UserInfoManager.getPingList().get(other).selected);

            // With an empty saved list, the channel button shows the empty-list toast.
            UserInfoManager.setPingList(new ArrayList<HostInfo>());
            main.findViewById(R.id.tvPing).performClick();
            assertEquals("通道列表为空", ShadowToast.getTextOfLatestToast());
        } finally {
            // home, the first server, is stopped here; the server in the field is stopped by the
            // base class's @After.
            home.stop();
        }
    }

    @Test
    public void templateInfoShowsFiguresChartAndBuys() throws Exception {
        // The second template from the API is passed both as the id and as the serialized
        // zhujiinfo extra.
        ZhuJiInfoMoBan tmpl = this.<List<ZhuJiInfoMoBan>>get(r -> ApiInterface.getZhuJiMoBan(new BaseRequest(), r)).get(1);
        ZhuJiMoBanInfoActivity info = start(ZhuJiMoBanInfoActivity.class, new Intent().putExtra("id", tmpl.id).putExtra("zhujiinfo", tmpl));
        View root = info.getWindow().getDecorView();
        assertEquals("标准型云主机 7.2 60天 中 稳定收益之选 4核 8G 100G SSD", text(root, R.id.tvTopTitle) + " " + text(root, R.id.tvShouYi)
                + " " + text(root, R.id.tvQiXian) + " " + text(root, R.id.tvFengXian) + " " + text(root, R.id.tvCPU) + " " + text(root, R.id.tvZhuJiInfo));
        // The chart draws one line over the 7 days' range, 95.4 to 98.2.
        View chart = info.findViewById(R.id.chart_v_LineChart);
        // The chart is laid out and drawn by hand on a 400x300 bitmap so that ShadowCanvas records
        // the calls. One path paint means one line, and text events 0 and 4 carry the low and high
        // labels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        chart.layout(0, 0, 400, 300);
        chart.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        assertEquals(1, drawn.getPathPaintHistoryCount());
        assertEquals("95.4", drawn.getDrawnTextEvent(0).text);
        assertEquals("98.2", drawn.getDrawnTextEvent(4).text);

        // Each try clicks buy and takes the started intent. It passes once that intent carries id
        // 2 and a non-null info extra, which happens after the detail load has filled them.
        waitFor("details", () -> {
            info.findViewById(R.id.btnBuy).performClick();
            Intent buy = shadowOf(info).getNextStartedActivity();
            return buy.getIntExtra("id", 0) == 2 && buy.getSerializableExtra("info") != null;
        });

        // A GIF is written to a temp file from a Base64 string and its path is passed as imggif.
        // The screen must show it as a Glide GifDrawable.
        File gif = File.createTempFile("host", ".gif");
        gif.deleteOnExit();
        Files.write(gif.toPath(), Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="));
        ImageView iv = start(ZhuJiImageGifActivity.class, new Intent().putExtra("imggif", gif.getPath())).findViewById(R.id.ivGif);
        waitFor("gif", () -> iv.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void messagesListAndOpen() {
        ShouYeMessageActivity messages = start(ShouYeMessageActivity.class);
        RecyclerView rows = messages.findViewById(R.id.recyclerView);
        // Two seeded messages. Clicking the first row's llItemLayout opens its title and HTML
        // content in GongGaoActivity.
        waitFor("messages", () -> rows.getChildCount() == 2);
        assertText("系统维护通知", rows.getChildAt(0), R.id.tvTitle);
        assertText("佣金比例调整", rows.getChildAt(1), R.id.tvTitle);
        rows.getChildAt(0).findViewById(R.id.llItemLayout).performClick();
        Intent it = waitForStarted(messages, GongGaoActivity.class);
        assertEquals("系统维护通知", it.getStringExtra("params_title"));
        assertEquals("<p>今晚 02:00-03:00 系统维护。</p>", it.getStringExtra("content"));
    }

    private static List<Dialog> shown(Class<?> type) {
        // Copies the shadow's list of every dialog shown so far, including closed ones, then keeps
        // only instances of type.
        List<Dialog> l = new ArrayList<>(ShadowDialog.getShownDialogs());
        l.removeIf(d -> !type.isInstance(d));
        return l;
    }

    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the page on screen has its left edge at the pager's scroll offset; neighbouring
            // pages the pager keeps sit at other offsets.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String texts(ViewGroup group) {
        String s = "";
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child's text is followed by ";", so three notices give "a;b;c;" and an empty
            // group gives "".
            s += ((TextView) group.getChildAt(i)).getText() + ";";
        }
        return s;
    }

    private long point() {
        return this.<UserInfo>get(r -> ApiInterface.getUserInfo(new BaseRequest(), r)).point;
    }

    private int hosts() {
        return this.<List<ZhuJiMyBuyInfo>>get(r -> ApiInterface.getZhuJiBuyRecord(new ZhuJiBuyRecordRequest(), r)).size();
    }

    private List<NoticeInfo> notices() {
        NoticeListRequest req = new NoticeListRequest();
        req.type = "1";
        return this.<List<NoticeInfo>>get(r -> ApiInterface.getNoticeList(req, r));
    }

    /**
     * Runs one API call through a Result and waits for it. The value is null if the call ended in
     * error.
     */
    private <T> T get(Consumer<MySubcriber<T>> api) {
        Result<T> r = new Result<>();
        api.accept(new MySubcriber<>(r));
        return await(r).value;
    }

    /** A stand-in on a free port, seeded from data.json as edit changes it. */
    private static StandInServer startServer(Consumer<JsonObject> edit) throws IOException {
        // The seed file is read relative to the working directory, edited, then written to a temp
        // file named in the standin.data property while the server starts. The property is cleared
        // and the file deleted in the finally block, even when start fails.
        JsonObject d = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), UTF_8)).getAsJsonObject();
        edit.accept(d);
        File f = File.createTempFile("data", ".json");
        Files.write(f.toPath(), d.toString().getBytes(UTF_8));
        System.setProperty("standin.data", f.getPath());
        try {
            return StandInServer.start(0);
        } finally {
            System.clearProperty("standin.data");
            f.delete();
        }
    }

    private void restartServer(Consumer<JsonObject> edit) throws IOException {
        // The old server is stopped first. HOST and Retrofit then follow the new server's port.
        server.stop();
        server = startServer(edit);
        ApiInterface.HOST = server.url();
        RetrofitHelper.clearRetrofit();
    }
}
