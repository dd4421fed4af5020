/*
 * An abstract base for road-line selection screens creates a PatrolCollectUtil when the screen
 * initialises and forwards its continue and refresh callbacks to two abstract hooks that
 * subclasses implement. Every activity result is also passed on to that util after the normal
 * handling.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import android.content.Intent;
import android.os.Bundle;

import com.pelbelix.patrol.patrol.utils.patrol.PatrolCollectUtil;
import com.pelbelix.service.base.BaseActivity;

public abstract class BaseSelectRoadLineActivity extends BaseActivity {

    protected PatrolCollectUtil collectUtil;

    @Override
    public void init(Bundle savedInstanceState) {
        // collectUtil is only created here, so onActivityResult relies on init having run first.
        collectUtil = new PatrolCollectUtil((BaseActivity) instance);
        collectUtil.setListener(new PatrolCollectUtil.CustomListener() {
            @Override
            public void onContinue() {
                BaseSelectRoadLineActivity.this.onCollectStart();
            }

            @Override
            public void onRefresh() {
                BaseSelectRoadLineActivity.this.onCollectRefresh();
            }
        });
    }

    public abstract void onCollectRefresh();

    public abstract void onCollectStart();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered; collectUtil receives the request code, result code
        // and data as they arrived.
        collectUtil.onActivityResult(requestCode, resultCode, data);
    }
}
