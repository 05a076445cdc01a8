/*
 * Builds a titleless dialog from dlg_custom and fills its title and message once, in the
 * constructor. The OK button does not close the dialog itself; the listener decides, and it
 * receives this dialog and BUTTON_POSITIVE.
 */
package com.ixbenor.yjj.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixbenor.yjj.R;

/**
 * A dialog with a title, a message and one OK button whose click goes to the listener as
 * BUTTON_POSITIVE.
 */
public class CustomDialog extends Dialog {
    private Button btnOk;

    public CustomDialog(Context context, String title, String message, final DialogInterface.OnClickListener listener) {
        super(context);
        // Window features must be requested before content is set, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_custom);
        ((TextView) findViewById(R.id.tvDlgTitle)).setText(title);
        ((TextView) findViewById(R.id.tvDlgMessage)).setText(message);
        btnOk = findViewById(R.id.btnDlgOk);
        // The listener is called without a null check, so a listener must be supplied.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    /**
     * Lets callers relabel or restyle the button after construction.
     */
    public Button getOkView() {
        return btnOk;
    }
}
