/*
 * Callback that NoDoubleClickLisetener invokes for each click it lets through.
 */
package com.pelbelix.service.utils.onclick;

import android.view.View;

public interface OnNoDoubleClickLisetener {
    void onClick(View view);
}
