/*
 * Dialog callbacks for starting or abandoning a patrol: confirm calls the held activity's
 * startCountdown, while cancel writes status "2" for every road and road line code currently held
 * by the PatrolDataUtil singleton through PatrolCacheData.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import android.view.View;

import com.pelbelix.patrol.patrol.utils.patrol.PatrolDataUtil;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.widget.dialog.PatrolDialog;

/**
 * 确认时开始倒计时，取消时把路段和路线状态标为 "2"
 */
class PatrolCancelListener implements PatrolDialog.Builder.SetOnclickListener {
    /**
     * Must be assigned before onConfirm runs, since onConfirm calls startCountdown on it directly.
     */
    PatrolMapActivity activity;
    @Override
    public void onConfirm(View v) {

        activity.startCountdown();
    }
    @Override
    public void onCancel(View v) {
        for (PatrolRoad patrolRoad : PatrolDataUtil.getInstance().getRoads()) {
            PatrolCacheData.updateRoadStatus(patrolRoad.getCode(), "2");
        }
        for (PatrolRoadLine patrolRoadLine : PatrolDataUtil.getInstance().getRoadLines()) {
            PatrolCacheData.updateLineStatus(patrolRoadLine.getCode(), "2");
        }
    }

}
