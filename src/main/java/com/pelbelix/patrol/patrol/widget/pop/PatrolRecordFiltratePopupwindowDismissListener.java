/*
 * Popup dismiss callback whose onDismiss does nothing, so dismissing triggers no extra work.
 */
package com.pelbelix.patrol.patrol.widget.pop;

import android.widget.PopupWindow;

class PatrolRecordFiltratePopupwindowDismissListener implements PopupWindow.OnDismissListener {

    @Override
    public void onDismiss() {
    }
}
