/*
 * Holds typed references to the four text views of the privacy-policy dialog layout, so callers
 * use these fields instead of looking views up by id; the concrete subclass finds the views and
 * passes them up through the protected constructor.
 */
package com.pelbelix.service.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class RoadDialogProvacyPolicyBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView btnCancel;
    @NonNull
    public final AppCompatTextView btnOk;
    @NonNull
    public final AppCompatTextView tvTitle;
    @NonNull
    public final AppCompatTextView tvValue;

    protected RoadDialogProvacyPolicyBinding(Object bindingComponent, View view, int localFieldCount, AppCompatTextView btnCancel, AppCompatTextView btnOk, AppCompatTextView tvTitle, AppCompatTextView tvValue) {
        super(bindingComponent, view, localFieldCount);
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.tvTitle = tvTitle;
        this.tvValue = tvValue;
    }
}
