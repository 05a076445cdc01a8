/*
 * Loads the user's addresses with ApiInterface.getAddressList and lets the user pick one. The
 * fetched list is kept in addresses and shown as text rows in the same order, so the position of a
 * tapped row indexes straight back into that list. The chosen Addresses object goes back to the
 * caller under Constant.KEY_SELECT_ADDRESS.
 */
package com.ixbenor.yjj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.OrderIndexInfo;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.ui.base.BaseTopActivity;
import com.ixbenor.yjj.util.Constant;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择收货地址，点选一条以 RESULT_OK 返回
 */
public class SelectAddressActivity extends BaseTopActivity {

    private ListView listView;
    /**
     * Set only when the list arrives, and the rows are built from it in the same order.
     */
    private List<OrderIndexInfo.Addresses> addresses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);

        initTopBar("选择收货地址");
        listView = getView(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(Constant.KEY_SELECT_ADDRESS, addresses.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        getAddressList();
    }

    private void getAddressList() {
        HttpResultCallback<List<OrderIndexInfo.Addresses>> callback = new HttpResultCallback<List<OrderIndexInfo.Addresses>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(SelectAddressActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<OrderIndexInfo.Addresses> list) {
                addresses = list;
                List<String> rows = new ArrayList<>();
                for (OrderIndexInfo.Addresses a : list) {
                    // Each row is the name, two spaces and the mobile, then on a new line the
                    // province, city, area and detail with no separators. For example, "A", "B",
                    // "C", "D" gives "ABCD" on the second line.
                    rows.add(a.userName + "  " + a.mobile + "\n" + a.province + a.city + a.area + a.detail);
                }
                // An empty reply leaves the list with no rows to tap.
                listView.setAdapter(new ArrayAdapter<>(SelectAddressActivity.this, R.layout.item_address, rows));
            }
        };
        MySubcriber<List<OrderIndexInfo.Addresses>> s = new MySubcriber<>(this, callback, true, "");
        // The list request takes no parameters, so a bare BaseRequest is sent.
        ApiInterface.getAddressList(new BaseRequest(), s);
    }
}
