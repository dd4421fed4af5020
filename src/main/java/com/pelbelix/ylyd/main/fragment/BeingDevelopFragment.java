/*
 * A placeholder fragment that supplies only its layout resource. Every lifecycle and loading hook
 * of the base fragment is empty, so it shows a static layout and never loads data.
 */
package com.pelbelix.ylyd.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.ylyd.R;

/**
 * 正在开发
 */

public class BeingDevelopFragment extends BaseSingleLodingFragment {


    @Override
    public void initViews(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_beingdevelop;
    }

    @Override
    public void onFirstHide() {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }
}
