package com.pelbelix.patrol.patrol.ui.patrol.ui;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.utils.CommonUtils;

/**
 * Callback for the nearest-route request. On success it stores the road and builds an unchecked
 * line from its path code and name. On error it shows a toast with the server message appended.
 */
class RoadLinePageSelectCheckNearestActivity$6 extends HttpResultSubscriber<UploadHttpResult<PatrolRoad>>
{
    RoadLinePageSelectCheckNearestActivity activity;

    @Override
    public void error(ExceptionHandle.ResponeThrowable paramResponeThrowable)
    {
        super.error(paramResponeThrowable);
        ToastUtil.showToast(activity.instance, CommonUtils.getString3(R.string.failed_to_get_the_closest_route) + paramResponeThrowable.message);
    }

    @Override
    public void onSucceed(UploadHttpResult<PatrolRoad> paramUploadHttpResult)
    {
        activity.nearestRoad = paramUploadHttpResult.getData();
        activity.nearestLine = new PatrolRoadLine(activity.nearestRoad.getRdPathCode(), activity.nearestRoad.getRdPathName());
        activity.nearestLine.setCheck(false);
    }
}
