/*
 * Shows a title bar above a tab strip and a swipeable pager of fragments whose pages come from
 * XiaXianPagerAdapter. onCreate inflates the layout, looks up both views, then creates the
 * adapter, gives it to the pager and links the tabs to the pager.
 */
package com.ixbenor.yjj.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.ui.adapter.XiaXianPagerAdapter;
import com.ixbenor.yjj.ui.base.BaseTopActivity;

public class XiaXianActivity extends BaseTopActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private XiaXianPagerAdapter adapter;

    /**
     * Tab labels indexed by tab position; getTabView reads from this array, so any position of 3
     * or more is out of bounds.
     */
    private String[] categoryList = {"一级","二级","三级"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaxian);
        // initView has to run first, because initViewPager dereferences the tabLayout and
        // viewPager fields that initView fills.
        initView();
        initViewPager();
    }

    private void initView(){
        initTopBar("我的团队");
        tabLayout = getView(R.id.tabLayout);
        viewPager = getView(R.id.viewPager);
    }

    private void initViewPager(){
        adapter = new XiaXianPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Linking the tab strip to the pager makes a tab tap change the page and a swipe change
        // the selected tab.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Builds one custom tab view: position 0 gets size 22 red-theme text, any other position size
     * 14 black text; for example, position 2 shows the third label at size 14.
     */
    private View getTabView(int currentPosition) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        textView.setText(categoryList[currentPosition]);
        if (currentPosition == 0) {
            textView.setTextSize(22);
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_red_theme));
        }else{
            textView.setTextSize(14);
            textView.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        }

        return view;
    }
}
