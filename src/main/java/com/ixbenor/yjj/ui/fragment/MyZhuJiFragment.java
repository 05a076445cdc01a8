/*
 * Hosts two MyZhuJiListFragment children, built with 1 and 2, and swaps them into frameLayoutZhuJi
 * through the child fragment manager when one of two tabs is clicked. init fills the fragment list
 * before it wires the tabs, because the initial performClick calls changeFragment(0), which reads
 * that list. The same class also posts activation and transfer requests for an id, and on success
 * each one follows with a fetch of the buy record. It also has a request to the index endpoint.
 */
package com.ixbenor.yjj.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.ZhuJiMyBuyInfo;
import com.ixbenor.yjj.network.bean.ZhuJiOrderIndex;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.network.request.ZhuJiBuyRecordRequest;
import com.ixbenor.yjj.network.request.ZhuJiMobanInfoRequest;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class MyZhuJiFragment extends BaseFragment implements View.OnClickListener {

    private int type = 1;

    /**
     * Position 0 belongs to the tvZhuJiRunning tab and position 1 to tvZhuJiHuiShou. The list is
     * filled once in init, and the same instances are reused on every switch.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private FragmentManager fragmentManager;
    /**
     * A new transaction is started on each switch, and this field holds only the most recent one.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhuji;
    }

    @Override
    protected void init(View rootView) {

        initView();
        // Must run before initListener; otherwise the performClick there would call
        // fragments.get(0) on an empty list and throw.
        initFragments();
        initListener();

    }

    private void initView() {


    }


    private void initListener() {
        getView(R.id.tvZhuJiRunning).setOnClickListener(this);
        getView(R.id.tvZhuJiHuiShou).setOnClickListener(this);
        // Fires the click handler so the first tab is selected and its child fragment is placed in
        // the container when the fragment opens.
        getView(R.id.tvZhuJiRunning).performClick();

    }


    private void initFragments() {

        fragments.add(new MyZhuJiListFragment(1));
        fragments.add(new MyZhuJiListFragment(2));
    }


    /**
     * replace removes whatever child is in the container and adds the chosen one. commit schedules
     * the change rather than applying it at once.
     */
    private void changeFragment(int position) {
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutZhuJi, fragments.get(position)).commit();
    }


    /**
     * Asks for page 1 with up to 200 records, running from a fixed start date up to the current
     * date. Failures show a toast, and the returned list goes to an onNext with no body.
     */
    private void getBuyZhujiRecord() {
        ZhuJiBuyRecordRequest req = new ZhuJiBuyRecordRequest();
        req.pageNo = 1;
        req.pageSize = 200;
        req.startDate = "1919-10-17";
        req.endDate = DateUtil.getCurrDate();
        HttpResultCallback<List<ZhuJiMyBuyInfo>> callback = new HttpResultCallback<List<ZhuJiMyBuyInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<ZhuJiMyBuyInfo> zhuJiMyBuyInfos) {


            }
        };
        MySubcriber<List<ZhuJiMyBuyInfo>> s = new MySubcriber<List<ZhuJiMyBuyInfo>>(activity, callback, false, "");

        ApiInterface.getZhuJiBuyRecord(req, s);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvZhuJiRunning:
                getView(R.id.tvZhuJiRunning).setSelected(true);
                getView(R.id.tvZhuJiHuiShou).setSelected(false);
                changeFragment(0);
                break;
            case R.id.tvZhuJiHuiShou:
                getView(R.id.tvZhuJiRunning).setSelected(false);
                getView(R.id.tvZhuJiHuiShou).setSelected(true);
                changeFragment(1);
                break;

            default:

                break;
        }
    }


    /**
     * Posts the id through ApiInterface.zhujiJihuo. On success it shows a toast and then fetches
     * the buy record.
     */
    private void zhujiJihuo(int id) {
        ZhuJiMobanInfoRequest req = new ZhuJiMobanInfoRequest();
        req.id = id;
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Toast.makeText(activity, "激活成功", Toast.LENGTH_SHORT).show();
                getBuyZhujiRecord();
            }
        };
        MySubcriber<String> s = new MySubcriber<String>(activity, callback, true, "激活中");

        ApiInterface.zhujiJihuo(req, s);
    }


    /**
     * Same flow as zhujiJihuo but through ApiInterface.zhujiZhuanrang. On success it shows its own
     * toast and then fetches the buy record.
     */
    private void zhujiZhuanrang(int id) {
        ZhuJiMobanInfoRequest req = new ZhuJiMobanInfoRequest();
        req.id = id;
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();

                getBuyZhujiRecord();
            }
        };
        MySubcriber<String> s = new MySubcriber<String>(activity, callback, true, "提交中");

        ApiInterface.zhujiZhuanrang(req, s);
    }

    /**
     * Sends a bare BaseRequest to ApiInterface.zhuJiIndex. Only a failure produces a visible
     * effect, a toast.
     */
    private void zhuJiIndex() {
        BaseRequest req = new BaseRequest();

        HttpResultCallback<ZhuJiOrderIndex> callback = new HttpResultCallback<ZhuJiOrderIndex>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ZhuJiOrderIndex info) {

            }
        };
        MySubcriber<ZhuJiOrderIndex> s = new MySubcriber<ZhuJiOrderIndex>(activity, callback, false, "");

        ApiInterface.zhuJiIndex(req, s);
    }


}
