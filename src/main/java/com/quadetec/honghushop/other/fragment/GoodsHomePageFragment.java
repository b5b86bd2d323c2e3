/*
 * Hosts a goods list and a class list in one child container and switches between them from a
 * header button. onCreateView wires the back and switch buttons, then calls switchFragment once,
 * which puts the goods list in place. mFragmentId tells which child the next switch will show, and
 * every switch is pushed onto the child back stack.
 */
package com.quadetec.honghushop.other.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.base.BaseFragment;

public class GoodsHomePageFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout btnSwitchFragment;
    private ImageView mBack;
    private GoodsListFragment mGoodsListFragment;
    private ClassifyListFragment mClassifyListFragment;
    /**
     * Starts at 2, so the switchFragment run from onCreateView shows the goods list; each switch
     * then flips the value between 2 and 1.
     */
    private int mFragmentId = 2;
    private String mFirstClassifyId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_goods_homepage, null);
        mBack = (ImageView) v.findViewById(R.id.back);
        btnSwitchFragment = (RelativeLayout) v.findViewById(R.id.goodsClassify);
        mBack.setOnClickListener(this);
        btnSwitchFragment.setOnClickListener(this);
        switchFragment();
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Pops the activity's back stack, not the child stack that switchFragment pushes
                // to.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            case R.id.goodsClassify:
                switchFragment();
                break;
            default:
                break;
        }
    }

    public void switchFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mFragmentId == 2) {
            // Children are created once and reused, so the goods list keeps this fragment's
            // arguments, such as its class id, across switches.
            if (mGoodsListFragment == null) {
                mGoodsListFragment = new GoodsListFragment();
                mGoodsListFragment.setArguments(getArguments());
            }
            ft.replace(R.id.fragmentContent, mGoodsListFragment);
            mFragmentId = 1;
        } else {
            if (mClassifyListFragment == null) {
                mClassifyListFragment = new ClassifyListFragment();
            }
            // The class list is added on top of the goods list rather than replacing it; the next
            // switch replaces the container's content with the goods list again.
            ft.add(R.id.fragmentContent, mClassifyListFragment);
            mFragmentId = 2;
        }
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void handleCallBack(Message msg) {

    }
}
