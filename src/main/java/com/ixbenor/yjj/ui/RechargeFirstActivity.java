/*
 * Hosts ChongZhiFragment under a 充值 top bar. The fragment goes into R.id.frameLayout with replace,
 * so any fragment already in that container is swapped out.
 */
package com.ixbenor.yjj.ui;

import android.os.Bundle;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.ui.base.BaseTopActivity;
import com.ixbenor.yjj.ui.fragment.ChongZhiFragment;

/**
 * 功能：充值第一步，承载充值页 ChongZhiFragment
 */
public class RechargeFirstActivity extends BaseTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_first);

        initTopBar("充值");
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new ChongZhiFragment()).commit();
    }
}
