/*
 * Shows the team's total income and three lists switched by the tabs tvYiJi, tvErJi and tvSanJi.
 * Three XiaXianListFragment instances, built once with 1, 2 and 3, are kept in fragments. A tab
 * tap marks only its own view selected and replaces the content of frameLayoutTeam with the
 * matching instance. init selects the first tab, and every resume reloads the income.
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
import com.ixbenor.yjj.network.bean.TeamShouYiInfo;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamShouYiFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Indexes 0, 1 and 2 match the tabs in order and hold the instances built with 1, 2 and 3; the
     * same instances are reused on every switch.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_shouyi;
    }

    @Override
    protected void init(View rootView) {
        initFragments();
        getView(R.id.tvYiJi).setOnClickListener(this);
        getView(R.id.tvErJi).setOnClickListener(this);
        getView(R.id.tvSanJi).setOnClickListener(this);
        // The listeners are set just above, so this click runs onClick and shows the first list at
        // start.
        getView(R.id.tvYiJi).performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The income is reloaded on each resume; a failure only shows a toast and keeps the last
        // total shown.
        getTeamShouYi();
    }

    private void initFragments() {
        fragments.add(new XiaXianListFragment(1));
        fragments.add(new XiaXianListFragment(2));
        fragments.add(new XiaXianListFragment(3));
    }

    private void changeFragment(int position){
        // Each switch starts a fresh transaction, and the fields only hold the latest manager and
        // transaction.
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps whatever is in frameLayoutTeam for the chosen list, using this fragment's
        // child manager, since the container is in its own layout.
        fragmentTransaction.replace(R.id.frameLayoutTeam, fragments.get(position)).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvYiJi:
                getView(R.id.tvYiJi).setSelected(true);
                getView(R.id.tvErJi).setSelected(false);
                getView(R.id.tvSanJi).setSelected(false);
                changeFragment(0);
                break;
            case R.id.tvErJi:
                getView(R.id.tvYiJi).setSelected(false);
                getView(R.id.tvErJi).setSelected(true);
                getView(R.id.tvSanJi).setSelected(false);
                changeFragment(1);
                break;
            case R.id.tvSanJi:
                getView(R.id.tvYiJi).setSelected(false);
                getView(R.id.tvErJi).setSelected(false);
                getView(R.id.tvSanJi).setSelected(true);
                changeFragment(2);
                break;
            default:
                break;
        }
    }

    private void getTeamShouYi(){
        BaseRequest req = new BaseRequest();
        HttpResultCallback<TeamShouYiInfo> callback = new HttpResultCallback<TeamShouYiInfo>() {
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
            public void onNext(TeamShouYiInfo teamShouYiInfo) {
                // Income arrives in hundredths and is divided by 100, so 12345 shows as
                // 总收益：123.45.
                setText(R.id.tvShouYiTeam,"总收益："+Double.valueOf(teamShouYiInfo.income)/100.00 );
            }
        };
        MySubcriber<TeamShouYiInfo> subscriber = new MySubcriber<>(activity, callback, false, "");
        ApiInterface.getTeamShouYi(req, subscriber);
    }
}
