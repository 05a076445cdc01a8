/*
 * Supplies a ViewPager with two pages, each a MyZhuJiListFragment, titled from the titles array,
 * whose length also sets the page count.
 */
package com.ixbenor.yjj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixbenor.yjj.ui.fragment.MyZhuJiListFragment;

/**
 * Two pages of my hosts: 未激活 (type 1) and 已激活 (type 2).
 */
public class MyAllZhuJiPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = {"未激活", "已激活"};

    public MyAllZhuJiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 becomes type 1 and position 1 becomes type 2. FragmentPagerAdapter calls this
        // only when that page's fragment is not already held by the FragmentManager.
        return new MyZhuJiListFragment(position + 1);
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
