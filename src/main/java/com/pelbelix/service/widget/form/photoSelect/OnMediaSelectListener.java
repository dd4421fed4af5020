/*
 * Callback that receives a list of selected attachments and an int index.
 */
package com.pelbelix.service.widget.form.photoSelect;

import com.pelbelix.service.model.annex.AnnexUpdateInfo;

import java.util.List;

public interface OnMediaSelectListener {
    void onMediaSelected(List<AnnexUpdateInfo> list, int index);
}
