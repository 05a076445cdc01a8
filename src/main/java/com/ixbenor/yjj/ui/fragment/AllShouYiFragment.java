/*
 * Switches between two child fragments, PersonShouYiFragment and TeamShouYiFragment, inside
 * frameLayout. init builds the fragment list first, then initListener wires both labels and
 * simulates a tap on the person label. That tap makes onClick mark the person label selected and
 * show fragment 0 at once, so swapping those two calls would make fragments.get(0) fail on an
 * empty list.
 */
package com.ixbenor.yjj.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 总收益
 */
public class AllShouYiFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_shouyi;
    }

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void init(View rootView) {
        initFragments();
        initListener();
    }

    private void initListener() {
        getView(R.id.tvShouYiPerson).setOnClickListener(this);
        getView(R.id.tvShouYiTeam).setOnClickListener(this);
        getView(R.id.tvShouYiPerson).performClick();
    }


    private void initFragments() {
        fragments.add(new PersonShouYiFragment());
        fragments.add(new TeamShouYiFragment());

    }

    /**
     * Replaces the container's contents with fragments.get(position) through a new child
     * transaction; position 0 is the person fragment and 1 the team fragment. The stored manager
     * and transaction fields only keep the latest ones.
     */
    private void changeFragment(int position) {
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragments.get(position)).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvShouYiPerson:
                getView(R.id.tvShouYiPerson).setSelected(true);
                getView(R.id.tvShouYiTeam).setSelected(false);
                changeFragment(0);
                break;
            case R.id.tvShouYiTeam:
                getView(R.id.tvShouYiPerson).setSelected(false);
                getView(R.id.tvShouYiTeam).setSelected(true);
                changeFragment(1);
                break;
        }
    }
}
