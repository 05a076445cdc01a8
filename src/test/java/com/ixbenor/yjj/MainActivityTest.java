/*
 * Drives MainActivity under Robolectric. The first test checks the eight tab titles in order and
 * that page 0 shows HomeFragment. It also checks that each entry view opens LoginActivity while no
 * user is signed in. The second test signs in, records the list row counts of pages 1 to 7,
 * recreates the activity and expects the same counts on every page. shownRows selects a tab, finds
 * its fragment by the pager tag and waits for a shown list with rows; rows gathers the counts by
 * walking the view tree.
 */
package com.ixbenor.yjj;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixbenor.yjj.ui.LoginActivity;
import com.ixbenor.yjj.ui.fragment.HomeFragment;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithAllPagesAndEntriesAndShowsHome() {
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        String[] titles = {"首页", "抢单", "我的主机", "收益", "我的收益", "充值记录", "提现记录", "客服"};
        // The count is asserted before the loop, so getTabAt(i) never runs past the real tabs.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        // Index 0 of the manager's fragment list is taken as the home page; the cast throws if
        // another fragment type sits there.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home.isVisible());
        // The entries need a signed-in user; without one they open the sign-in screen.
        for (int id : new int[]{R.id.tvMyBank, R.id.tvMyShouYi, R.id.tvXiaXian, R.id.tvYaoQing, R.id.tvRecharge}) {
            main.findViewById(id).performClick();
            waitForStarted(main, LoginActivity.class);
        }
    }

    @Test
    public void everyPageKeepsItsListsWhenTheSystemRecreatesTheActivity() {
        signIn();
        MainActivity main = start(MainActivity.class);
        // Sized 8 so page numbers index it directly; slot 0 stays null because the home page is
        // not compared.
        String[] before = new String[8];
        for (int i = 1; i < 8; i++) {
            before[i] = shownRows(main, i);
        }
        MainActivity again = controller(main).recreate().get();
        for (int i = 1; i < 8; i++) {
            assertEquals("page " + i, before[i], shownRows(again, i));
        }
    }

    /** Opens the page and gives the row counts of its shown lists, once they have loaded. */
    private String shownRows(MainActivity main, int page) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(page).select();
        // The tag follows the "android:switcher:<pager id>:<position>" form that
        // FragmentPagerAdapter gives the fragments it creates.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
        StringBuilder rows = new StringBuilder();
        waitFor("page " + page, () -> {
            // Cleared on every poll so counts from earlier polls do not pile up; the regex needs
            // some digit 1 to 9, so "0 " keeps waiting while "0 12 " ends the wait.
            rows.setLength(0);
            rows(f.getView(), rows);
            return rows.toString().matches(".*[1-9].*");
        });
        // Lets the page's other lists finish loading too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        rows.setLength(0);
        rows(f.getView(), rows);
        return rows.toString();
    }

    /**
     * Depth first, each shown RecyclerView adds its item count and a space, so lists of 20 and 3
     * rows give "20 3 "; a hidden list adds nothing, but its children are still visited.
     */
    private static void rows(View v, StringBuilder out) {
        if (v instanceof RecyclerView && v.isShown()) {
            out.append(((RecyclerView) v).getAdapter().getItemCount()).append(' ');
        }
        for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
            rows(((ViewGroup) v).getChildAt(c), out);
        }
    }
}
