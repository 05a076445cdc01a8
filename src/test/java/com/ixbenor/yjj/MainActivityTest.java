package com.ixbenor.yjj;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.ixbenor.yjj.ui.LoginActivity;
import com.ixbenor.yjj.ui.fragment.HomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithAllPagesAndEntriesAndShowsHome() {
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        String[] titles = {"首页", "抢单", "我的主机", "收益", "我的收益", "充值记录", "提现记录", "客服"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home.isVisible());
        // The entries need a signed-in user; without one they open the sign-in screen.
        for (int id : new int[]{R.id.tvMyBank, R.id.tvMyShouYi, R.id.tvXiaXian, R.id.tvYaoQing, R.id.tvRecharge}) {
            main.findViewById(id).performClick();
            waitForStarted(main, LoginActivity.class);
        }
    }
}
