/*
 * Shows its layout under a top bar with a fixed title and adds no other behavior.
 */
package com.ixbenor.yjj.ui;

import android.os.Bundle;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.ui.base.BaseTopActivity;

public class ZhuJiMoBanListActivity extends BaseTopActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuji_moban_list);

        initTopBar("主要产品");
    }
}
