/*
 * Unit checks of the helpers the screens rest on: DateUtil's formatting and its day and time
 * comparisons, NumberUtils' rounding and multiplication, ViewUtil's empty-field check and
 * HostUtil's choice of host. Most call static methods directly. The host test seeds
 * UserInfoManager's saved list, points HOST at a dead address and waits for HostUtil.loadHost to
 * switch it, then puts a static flag of HostUtil back as it was.
 */
package com.ixbenor.yjj;

import android.widget.EditText;

import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.bean.HostInfo;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.HostUtil;
import com.ixbenor.yjj.util.NumberUtils;
import com.ixbenor.yjj.util.ViewUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on: dates, amounts, the host choice and the empty-field check. */
public class RulesTest extends AppTestBase {

    private static long at(int year, int month, int day, int hour, int minute, int second) {
        // clear() drops the current time's fields, milliseconds included, so the result depends
        // only on the arguments; month is zero-based, as in Calendar, so 0 is January.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    @Test
    public void dates() {
        long t = at(2020, 0, 5, 8, 3, 9);
        assertEquals("2020-01-05 08:03:09", DateUtil.getTime(t, 0));
        assertEquals("2020-01-05", DateUtil.getTime(t, 2));
        // getDayHour takes hours and leaves out a zero part: 48 gives 2天 alone and 5 gives 5小时
        // alone.
        assertEquals("2天", DateUtil.getDayHour(48));
        assertEquals("2天2小时", DateUtil.getDayHour(50));
        assertEquals("5小时", DateUtil.getDayHour(5));
        // MyShouYiActivity's pickers give a zero-based month; its check refuses an end before the start.
        assertEquals("2020-12-31", DateUtil.getDate(2020, 11, 31));
        // compareDay is positive when the second date is the later one: an end of 2021-01-01
        // against a start of 2020-12-31 gives 1.
        assertEquals(1, DateUtil.compareDay("2020-12-31", "2021-01-01"));
        assertEquals(-1, DateUtil.compareDay("2021-03-01", "2021-02-28"));
        assertEquals(0, DateUtil.compareDay("2021-03-01", "2021-03-01"));
        // ChongZhiFragment's "today": calendar days, not 24-hour spans.
        assertEquals(0, DateUtil.compareDay(at(2020, 0, 5, 0, 0, 1), at(2020, 0, 5, 23, 59, 59)));
        // Two minutes across midnight still count as one day.
        assertEquals(1, DateUtil.compareDay(at(2020, 0, 5, 23, 59, 0), at(2020, 0, 6, 0, 1, 0)));
        // 2020 is a leap year, so going from 1 March back to 28 February passes 29 February and
        // gives -2.
        assertEquals(-2, DateUtil.compareDay(at(2020, 2, 1, 12, 0, 0), at(2020, 1, 28, 12, 0, 0)));
        // ChongZhiFragment: 3 = now before the opening time, 1 = now after the closing time.
        assertEquals(3, DateUtil.timeCompare("08:59", "09:00"));
        // Equal times give 2, and "9:30" shows that an unpadded hour is read as a number.
        assertEquals(2, DateUtil.timeCompare("21:00", "21:00"));
        assertEquals(1, DateUtil.timeCompare("10:00", "9:30"));
    }

    @Test
    public void amounts() {
        // Daily income = bili * 24 * price / 100, kept to two places, half up.
        assertEquals(12.35, NumberUtils.keepPrecision(12.345, 2), 0);
        // As a double, 1.005 lies just under 1.005, so getting 1.01 means keepPrecision rounds the
        // decimal value rather than the binary one.
        assertEquals(1.01, NumberUtils.keepPrecision(1.005, 2), 0);
        // 0.003 * 24 * 10000 / 100 is 7.2: a rate of 0.003 over 24 hours on a price of 10000.
        assertEquals(7.2, NumberUtils.keepPrecision(0.003 * 24 * 10000 / 100, 2), 0);
        // QiangDanFragment shows "佣金" + mul(rate, 100) + "%".
        assertEquals("7.0", String.valueOf(NumberUtils.mul(0.07, 100)));
        assertEquals("1.5", String.valueOf(NumberUtils.mul(0.015, 100)));
    }

    @Test
    public void emptyFieldCheckTrimsAndShowsItsTip() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Spaces alone count as empty and show the tip; a value with text after trimming returns
        // false and shows no toast, so the count stays 1.
        field.setText("  ");
        assertTrue(ViewUtil.checkEditEmpty(field, "请填写开户银行"));
        assertEquals("请填写开户银行", ShadowToast.getTextOfLatestToast());
        field.setText(" 工商银行 ");
        assertFalse(ViewUtil.checkEditEmpty(field, "请填写真实姓名"));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void hostChoiceFallsBackToTheSavedListAndTakesTheReachableHost() throws Exception {
        String dead = "http://127.0.0.1:9/", standIn = server.url();
        UserInfoManager.setPingList(Arrays.asList(host(dead), host(standIn)));
        ApiInterface.HOST = dead;
        // The flag is static and loadHost may change it, so its value is kept here and set back in
        // finally for the tests that follow.
        Field failed = HostUtil.class.getDeclaredField("isDeafaultPintFail");
        failed.setAccessible(true);
        Object before = failed.get(null);
        try {
            // HOST fails, then the saved list's first entry; its second gives the stand-in's list:
            // itself and a host where nothing listens.
            HostUtil.loadHost(RuntimeEnvironment.getApplication());
            waitFor("host", () -> standIn.equals(ApiInterface.HOST));
            List<HostInfo> saved = UserInfoManager.getPingList();
            // The saved list comes back with the reachable host first, selected and timed at 0 or
            // more, and the dead one after it, unselected with time -1.
            assertEquals(standIn, saved.get(0).paramsValue);
            assertTrue(saved.get(0).selected && saved.get(0).time >= 0);
            assertEquals(dead, saved.get(1).paramsValue);
            assertTrue(!saved.get(1).selected && saved.get(1).time == -1);
        } finally {
            failed.set(null, before);
        }
    }

    private static HostInfo host(String url) {
        HostInfo h = new HostInfo();
        h.paramsValue = url;
        return h;
    }
}
