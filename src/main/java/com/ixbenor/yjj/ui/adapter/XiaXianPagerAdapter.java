/*
 * Supplies a ViewPager with three XiaXianListFragment pages, titled from the titles array, whose
 * length also sets the page count.
 */
package com.ixbenor.yjj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixbenor.yjj.ui.fragment.XiaXianListFragment;

/**
 * Team members by level: 一级, 二级, 三级 (levels 1 to 3).
 */
public class XiaXianPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = {"一级", "二级", "三级"};

    public XiaXianPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 become levels 1, 2 and 3. FragmentPagerAdapter calls this only when
        // that page's fragment is not already held by the FragmentManager.
        return new XiaXianListFragment(position + 1);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
