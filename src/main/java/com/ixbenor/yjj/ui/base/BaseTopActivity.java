/*
 * Adds initTopBar for screens whose layout contains tvTopTitle and llTopBack. It sets the title
 * and makes the back entry finish the activity, so call it once that layout is in place.
 */
package com.ixbenor.yjj.ui.base;

import android.view.View;

import com.ixbenor.yjj.R;

/**
 * Base for screens with the top bar of layout_top_bar: a title and a back entry that closes the
 * screen.
 */
public class BaseTopActivity extends BaseFragmentActivity {

    public void initTopBar(String title) {
        setText(R.id.tvTopTitle, title);
        getView(R.id.llTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
