/*
 * Hosts the main tabbed screen: a ViewPager backed by a fixed fragment array, with TabLayout tabs
 * titled from a parallel string array, plus five shortcut views that open other screens. onCreate
 * sets the layout, calls HostUtil.loadHost, then init wires the pager, the tabs and the click
 * handlers, so views are looked up only after setContentView. Each shortcut goes through
 * OnLoginClickListener, which calls back into this activity's onClick only when a token is stored
 * and otherwise opens LoginActivity.
 */
package com.ixbenor.yjj;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixbenor.yjj.impl.OnLoginClickListener;
import com.ixbenor.yjj.ui.MyBankActivity;
import com.ixbenor.yjj.ui.MyShouYiActivity;
import com.ixbenor.yjj.ui.RechargeFirstActivity;
import com.ixbenor.yjj.ui.XiaXianActivity;
import com.ixbenor.yjj.ui.YaoQingActivity;
import com.ixbenor.yjj.ui.base.BaseFragmentActivity;
import com.ixbenor.yjj.ui.fragment.AllShouYiFragment;
import com.ixbenor.yjj.ui.fragment.HomeFragment;
import com.ixbenor.yjj.ui.fragment.KefuFragment;
import com.ixbenor.yjj.ui.fragment.MyShouYiFragment;
import com.ixbenor.yjj.ui.fragment.MyZhuJiFragment;
import com.ixbenor.yjj.ui.fragment.QiangDanFragment;
import com.ixbenor.yjj.ui.fragment.RechargeListFragment;
import com.ixbenor.yjj.ui.fragment.WithdrawListFragment;
import com.ixbenor.yjj.util.HostUtil;

/**
 * 首页：各页面的标签切换，和需要登录的入口
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * All eight fragments are built together with the activity, and position i here must match
     * titles[i]; adding a page means adding to both arrays at the same index.
     */
    private Fragment[] fragments = {new HomeFragment(), new QiangDanFragment(), new MyZhuJiFragment(),
            new AllShouYiFragment(), new MyShouYiFragment(), new RechargeListFragment(0),
            new WithdrawListFragment(0), new KefuFragment()};
    /**
     * getPageTitle indexes this array with the pager position, so it must be at least as long as
     * fragments or a tab title lookup throws ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {"首页", "抢单", "我的主机", "收益", "我的收益", "充值记录", "提现记录", "客服"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        HostUtil.loadHost(this);
        init();
    }

    private void init() {
        tabLayout = getView(R.id.tabLayout);
        viewPager = getView(R.id.viewPager);
        // The adapter hands back the prebuilt instances instead of creating a fragment per
        // position, and getCount ties the page count to fragments.length.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Creates one tab per adapter page with text from getPageTitle, so this must run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // Each wrapper gets this activity as both context and delegate, so a logged-in click lands
        // in onClick below.
        getView(R.id.tvMyBank).setOnClickListener(new OnLoginClickListener(this, this));
        getView(R.id.tvMyShouYi).setOnClickListener(new OnLoginClickListener(this, this));
        getView(R.id.tvXiaXian).setOnClickListener(new OnLoginClickListener(this, this));
        getView(R.id.tvYaoQing).setOnClickListener(new OnLoginClickListener(this, this));
        getView(R.id.tvRecharge).setOnClickListener(new OnLoginClickListener(this, this));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id not listed falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.tvMyBank:
                startActivity(new Intent(this, MyBankActivity.class));
                break;
            case R.id.tvMyShouYi:
                startActivity(new Intent(this, MyShouYiActivity.class));
                break;
            case R.id.tvXiaXian:
                startActivity(new Intent(this, XiaXianActivity.class));
                break;
            case R.id.tvYaoQing:
                startActivity(new Intent(this, YaoQingActivity.class));
                break;
            case R.id.tvRecharge:
                startActivity(new Intent(this, RechargeFirstActivity.class));
                break;
            default:
                break;
        }
    }
}
