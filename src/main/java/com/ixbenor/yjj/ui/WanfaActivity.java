/*
 * Shows a titled HTML text using the same layout as GongGaoActivity, with its time view hidden.
 * Callers pass the title and body under the public TITLE and CONTENT keys, and Html.fromHtml
 * parses the body into styled text.
 */
package com.ixbenor.yjj.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.ui.base.BaseTopActivity;

/**
 * 功能：玩法说明，标题和 HTML 内容
 */
public class WanfaActivity extends BaseTopActivity {

    public static final String TITLE = "title";
    public static final String CONTENT = "content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonggao);

        initTopBar(getIntent().getStringExtra(TITLE));
        getView(R.id.tvTime).setVisibility(View.GONE);
        TextView tvContent = getView(R.id.tvContent);
        tvContent.setText(Html.fromHtml(getIntent().getStringExtra(CONTENT)));
    }
}
