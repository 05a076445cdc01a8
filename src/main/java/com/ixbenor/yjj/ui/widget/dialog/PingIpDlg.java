/*
 * Builds one row per HostInfo from item_ping_ip, showing its name, ping time and selected state.
 * Rows with a measured time are clickable. select then marks that host alone as selected, points
 * ApiInterface.HOST at it, saves both the host and the updated list through UserInfoManager, calls
 * RetrofitHelper.clearRetrofit and closes the dialog.
 */
package com.ixbenor.yjj.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.RetrofitHelper;
import com.ixbenor.yjj.network.bean.HostInfo;

import java.util.List;

/**
 * Lists the channels with their ping times and the selected one marked. Picking a reachable one
 * switches the API host to it, saves the list and closes.
 */
public class PingIpDlg extends Dialog {
    /**
     * The caller's own list, so select also changes the selected flag on the caller's HostInfo
     * objects.
     */
    private List<HostInfo> mList;

    public PingIpDlg(Context context, List<HostInfo> list) {
        super(context);
        mList = list;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_ping_ip);
        LinearLayout llPingList = findViewById(R.id.llPingList);
        for (final HostInfo info : list) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_ping_ip, llPingList, false);
            ((TextView) item.findViewById(R.id.tvPingName)).setText(TextUtils.isEmpty(info.paramsRemarks) ? info.paramsValue : info.paramsRemarks);
            // -1 is a failed ping, as HostUtil stores it.
            ((TextView) item.findViewById(R.id.tvPingTime)).setText(info.time == -1 ? "超时" : info.time + "ms");
            ((RadioButton) item.findViewById(R.id.rbPingSelected)).setChecked(info.selected);
            // Rows marked -1 get no click listener, so a timed-out host cannot be chosen.
            if (info.time != -1) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(info);
                    }
                });
            }
            llPingList.addView(item);
        }
    }

    private void select(HostInfo info) {
        for (HostInfo hostInfo : mList) {
            // Compared by reference, so only the clicked object is selected and every other entry
            // is cleared, even one holding an equal value.
            hostInfo.selected = hostInfo == info;
        }
        // HOST and the saved ip are set before the list is saved and before clearRetrofit runs.
        ApiInterface.HOST = info.paramsValue;
        UserInfoManager.setHostIp(info.paramsValue);
        UserInfoManager.setPingList(mList);
        RetrofitHelper.clearRetrofit();
        dismiss();
    }

    /**
     * Sets the window gravity before showing, for example Gravity.BOTTOM to place the dialog at
     * the foot of the screen.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }
}
