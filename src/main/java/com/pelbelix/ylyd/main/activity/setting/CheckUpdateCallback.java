/*
 * Receives the result of an update-check request and writes it straight into the package-visible
 * fields of the AboutActivity it was built with. On both success and failure it makes the check
 * row clickable again and hides the progress bar. A failure also resets isChecking and shows a
 * toast with the error message. A success stores the server's version info and compares version
 * codes to choose between clearing the update folder and showing the new-version icon.
 */
package com.pelbelix.ylyd.main.activity.setting;

import android.view.View;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.Constant;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataCleanManager;
import com.pelbelix.ylyd.R;

class CheckUpdateCallback extends HttpResultSubscriber<HttpResult<CheckUpdate>> {

    AboutActivity activity; // 绑定此回调的Activity

    public CheckUpdateCallback(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void error(ExceptionHandle.ResponeThrowable e) {
        super.error(e);
        activity.isChecking = false;
        activity.checkUpdateText.setClickable(true);
        activity.checkUpdateProgress.setVisibility(View.GONE);
        ToastUtil.showToast(activity.instance, CommonUtils.getString(R.string.failed_to_get_update_information) + "，" + e.message);
    }

    @Override
    public void onSucceed(HttpResult<CheckUpdate> mCheckUpdateHttpResult) {
        activity.checkUpdateText.setClickable(true);
        activity.checkUpdateProgress.setVisibility(View.GONE);

        // The flag is set before the null check, so a response with no data still counts as
        // checked while latestUpdate keeps its previous value.
        activity.isChecking = true;
        if (mCheckUpdateHttpResult.getData() == null)
            return;
        activity.latestUpdate = mCheckUpdateHttpResult.getData();
        // For example, local 12 against server 12 clears Constant.updateDir, and local 11 against
        // server 12 shows the new-version icon; the else branch covers every remaining case.
        if (activity.currentVersionCode >= activity.latestUpdate.getVersionCode()) {
            DataCleanManager.clearDirectory(Constant.updateDir);
        } else if (activity.currentVersionCode < activity.latestUpdate.getVersionCode()) {
            activity.newVersionIcon.setVisibility(View.VISIBLE);
        }
    }
}
