/*
 * Puts the app behind a tap-sequence lock built from nine text cells that are created in code.
 * Each cell tap appends its index to the shared gesture buffer. The OK button compares that buffer
 * with the stored answer: a match closes the screen, first opening MainActivity when LOCK_MODE is
 * 1003; a mismatch clears the buffer and every cell so the user can try again. The forget link
 * clears the stored lock and then calls SecurityUtils.offToLogon.
 */
package com.ixbenor.yjj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbenor.yjj.MainActivity;
import com.ixbenor.yjj.R;
import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.ui.base.BaseFragmentActivity;
import com.ixbenor.yjj.util.SecurityUtils;

/**
 * 功能：手势密码解锁。九个格子按 0-8 逐行编号，依次点选的编号连成的字符串（如 "01258"）就是手势，
 * 与 UserInfoManager.getGestureLockAns() 保存的字符串比较。不带顶栏，锁定时返回键无效。
 */
public class LockActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Read from the LOCK_MODE extra, and 1001 when the extra is absent. Only the value 1003
     * changes what a correct answer does.
     */
    private int lockMode;
    /**
     * Holds the indices tapped so far, in order. Each index is one digit, so indexOf on the text
     * finds an earlier tap of the same cell; taps 4, 4, 7 give "47".
     */
    private StringBuilder gesture = new StringBuilder();
    private GridLayout gridLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        lockMode = getIntent().getIntExtra("LOCK_MODE", 1001);

        gridLock = getView(R.id.gridLock);
        View.OnClickListener cellClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cell counts once per gesture.
                String index = String.valueOf(v.getTag());
                if (gesture.indexOf(index) < 0) {
                    gesture.append(index);
                    ((TextView) v).setText("●");
                }
            }
        };
        for (int i = 0; i < 9; i++) {
            TextView cell = new TextView(this);
            // The tag i is boxed as an Integer, and the cell listener turns it into the single
            // digit it appends to gesture.
            cell.setTag(i);
            cell.setText("○");
            cell.setTextSize(40);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(30, 10, 30, 10);
            cell.setOnClickListener(cellClick);
            gridLock.addView(cell);
        }
        getView(R.id.btnOK).setOnClickListener(this);
        getView(R.id.tvForget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                if (gesture.toString().equals(UserInfoManager.getGestureLockAns())) {
                    if (lockMode == 1003) {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                } else {
                    Toast.makeText(this, "手势密码错误", Toast.LENGTH_SHORT).show();
                    // The buffer and all the cells are reset together, so no dot stays on screen
                    // for a tap that the next comparison will not count.
                    gesture.setLength(0);
                    for (int i = 0; i < gridLock.getChildCount(); i++) {
                        ((TextView) gridLock.getChildAt(i)).setText("○");
                    }
                }
                break;
            case R.id.tvForget:
                SecurityUtils.clearGestureLock(this);
                SecurityUtils.offToLogon(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
    }
}
