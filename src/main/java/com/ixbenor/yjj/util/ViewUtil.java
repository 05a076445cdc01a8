/*
 * Converts dp to pixels, and rejects a blank text field with a toast.
 */
package com.ixbenor.yjj.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

public class ViewUtil {
    public static int Dip2Px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. 10 dp at density 1.5 gives 15,
        // and 3 dp gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns true, after showing tip, when the field holds nothing but blanks.
     */
    public static boolean checkEditEmpty(EditText editText, String tip) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            Toast.makeText(editText.getContext(), tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
