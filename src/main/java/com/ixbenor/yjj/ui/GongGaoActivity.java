/*
 * Shows one notice from intent extras. "params_title" sets the top bar, "createTime" (0 when
 * absent) is formatted by DateUtil.getTime, and "content" is parsed by Html.fromHtml into styled
 * text.
 */
package com.ixbenor.yjj.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.ui.base.BaseTopActivity;
import com.ixbenor.yjj.util.DateUtil;

/**
 * 功能：公告详情，标题、时间和 HTML 内容
 */
public class GongGaoActivity extends BaseTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonggao);

        initTopBar(getIntent().getStringExtra("params_title"));
        setText(R.id.tvTime, DateUtil.getTime(getIntent().getLongExtra("createTime", 0), 0));
        TextView tvContent = getView(R.id.tvContent);
        tvContent.setText(Html.fromHtml(getIntent().getStringExtra("content")));
    }
}
