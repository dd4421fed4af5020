/*
 * Wraps a filter view, inflated from a popup layout, in a fluent builder. createView inflates the
 * layout and finds the filter view, and the setters and the reset, confirm and clear actions then
 * forward to that view. createView must run before any of them, because each one dereferences
 * filtrateView, which stays null until then. The context must be an Activity, since the Activity's
 * layout inflater is used.
 */
package com.pelbelix.patrol.patrol.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.widget.PatrolRecordFiltrateView;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.model.contact.AdminUserVOS;

public class PatrolRecordFiltratePopupwindow {

    public static class Builder {
        private Context context;
        private PopupWindow popupWindow;
        private View contentView;

        private PatrolRecordFiltrateView filtrateView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 关闭弹窗
         */
        public Builder dismiss() {
            // Checks both null and showing before dismissing, so calling dismiss with no window
            // shown does nothing and still returns the builder.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return this;
        }

        /**
         * 创建
         */
        public Builder createView() {
            //引入窗口配置文件
            contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.popupwindow_patrol_record_filtrate, null);

            // Looked up inside the inflated content, so the popup layout must contain a
            // PatrolRecordFiltrateView with id filtrateView.
            filtrateView = contentView.findViewById(R.id.filtrateView);

            return this;
        }

        /**
         * 重置
         */
        public void resetFiltrate() {
            // Delegates to the filter view's end-time reset.
            filtrateView.resetEndTime();
        }

        /**
         * 确认
         */
        public void confirmFiltrate() {
            // Confirming clears the filter view's single selected time.
            filtrateView.clearSingleTime();
        }

        /**
         * 清除已选
         */
        public void clearFiltrate() {
            // Clearing the selection resets the filter view's start time.
            filtrateView.resetStartTime();
        }

        public Builder setTownInfo(TownInfo townInfo) {
            filtrateView.setTown(townInfo);
            return this;
        }

        public Builder setAdminUsers(AdminUserVOS adminUsers) {
            // Forwards the admin users unchanged to the view's setZGY.
            filtrateView.setZGY(adminUsers);
            return this;
        }

        public Builder setDateListenerImp(PatrolRecordFiltrateView.OnDateLintenerImp listener) {
            filtrateView.setOnDateLintener(listener);
            return this;
        }
    }
}
