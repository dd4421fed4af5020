/*
 * Exception-handling screen, reachable through its router path, that lets the user reset stuck
 * patrol state. Three rows receive click listeners, but onClick reacts only to the patrol row,
 * which runs clearAllData and then shows a success toast. clearAllData is static, so other code
 * can reset patrol state without opening this screen.
 */
package com.pelbelix.ylyd.main.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolSPHelper;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.serverkeep.KeepManager;

@Route(path = "/app/setting/DealWithErrorActivity")
public class DealWithErrorActivity extends BaseActivity implements OnNoDoubleClickLisetener {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView patrolCleanText; // 巡查清理
    private TextView eventCleanText; // 事件上报清理
    private TextView collectCleanText; // 发现什么病害清理


    /**
     * The order matters: first a "destroy" event goes out on RxBus and the location service is
     * stopped, and only then are the patrol preferences and cached data reset, with the patrol
     * status and no-track status both set to 0.
     */
    public static void clearAllData() {//停止定位任务
        RxBus.get().post("destroy", "");
        KeepManager.stopLocationService();

        PatrolSPHelper.getInstance().reset();
        PatrolSPHelper.getInstance().isStatusIdle();
        PatrolCacheData.clearAllStatus();//清空所有相关数据
        PatrolSPHelper.getInstance().setPatrolStatus(0);
        PatrolSPHelper.getInstance().setNoTrackStatus(0);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_deal_with_error;
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        patrolCleanText = (TextView) findView(R.id.tv_patrol_clean);
        eventCleanText = (TextView) findView(R.id.tv_event_clean);
        collectCleanText = (TextView) findView(R.id.tv_collect_clean);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        DealWithErrorActivity.this.setupViews();
    }

    private void setupViews() {
        String title = CommonUtils.getString(R.string.exception_handling);
        initToolbar(toolbar, toolbarTitle, title);

        patrolCleanText.setOnClickListener(new NoDoubleClickLisetener(DealWithErrorActivity.this));
        eventCleanText.setOnClickListener(new NoDoubleClickLisetener(DealWithErrorActivity.this));
        collectCleanText.setOnClickListener(new NoDoubleClickLisetener(DealWithErrorActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The only case handled; taps on the event and collect rows reach onClick but match no
            // case, so they do nothing.
            case R.id.tv_patrol_clean: {
                clearAllData();
                // The application context is used for the toast, so the toast does not depend on
                // this activity's context.
                ToastUtil.showStyledToast(ApplicationManage.getContext(), CommonUtils.getString(R.string.cleared_successfully));
            }
            break;
        }
    }
}
