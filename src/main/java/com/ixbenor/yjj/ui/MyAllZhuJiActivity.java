/*
 * Hosts a tabbed screen: a ViewPager fed by MyAllZhuJiPagerAdapter and a TabLayout bound to it,
 * with the starting page picked from the launching intent's "position" extra.
 */
package com.ixbenor.yjj.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.ui.adapter.MyAllZhuJiPagerAdapter;
import com.ixbenor.yjj.ui.base.BaseTopActivity;

public class MyAllZhuJiActivity extends BaseTopActivity implements View.OnClickListener
{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyAllZhuJiPagerAdapter pagerAdapter;
    /**
     * Read from the "position" extra; stays 0 when the intent carries no extras.
     */
    private int showPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all_zhuji);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            showPosition = extras.getInt("position");
        }
        init();
    }

    private void init()
    {
        initTopBar("我的云主机");
        tabLayout = getView(R.id.tabLayout);
        viewPager = getView(R.id.viewPager);

        pagerAdapter = new MyAllZhuJiPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        //关联ViewPager
        tabLayout.setupWithViewPager(viewPager);

        // Only a position of 2 selects the second page (index 1); 0, 1 or any other value keeps
        // the first page. This runs after setAdapter, since the pager has no pages to move to
        // before that.
        if (showPosition == 2)
        {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        }
    }
}
