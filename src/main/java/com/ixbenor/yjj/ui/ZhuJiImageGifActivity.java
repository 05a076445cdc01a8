/*
 * Displays an animated GIF, loaded by Glide from the string extra "imggif", below a top bar with
 * an empty title.
 */
package com.ixbenor.yjj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixbenor.yjj.R;
import com.ixbenor.yjj.ui.base.BaseTopActivity;

public class ZhuJiImageGifActivity extends BaseTopActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuji_gif);
        init();
    }

    private void init() {
        initTopBar("");

        // getExtras() is null when the launching intent carries no extras, so the caller must
        // supply a bundle with this key.
        String imgGif = getIntent().getExtras().getString("imggif");

        ImageView ivGif = getView(R.id.ivGif);

        Glide.with(this)
            .load(imgGif)
            .asGif()
            .into(ivGif);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
