/*
 * Supplies a ViewPager with two OrderListFragment pages, titled from the titles array, whose
 * length also sets the page count.
 */
package com.ixbenor.yjj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixbenor.yjj.ui.fragment.OrderListFragment;

/**
 * Grabbed orders: 冻结中 (status 1) and 已完成 (status 2).
 */
public class ShouDanPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = {"冻结中", "已完成"};

    public ShouDanPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 becomes status 1 and position 1 becomes status 2. FragmentPagerAdapter calls
        // this only when that page's fragment is not already held by the FragmentManager.
        return new OrderListFragment(position + 1);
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
