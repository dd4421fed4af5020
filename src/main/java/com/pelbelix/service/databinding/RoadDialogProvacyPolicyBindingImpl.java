/*
 * Concrete data binding for the dialog layout. A static table gives each child view id a slot, and
 * mapBindings fills an array of five views from the inflated root. The private constructor then
 * hands slots 1 to 4 to the base class fields. The layout declares no variables or observables, so
 * binding only clears the dirty flag.
 */
package com.pelbelix.service.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbelix.service.R;

public class RoadDialogProvacyPolicyBindingImpl extends RoadDialogProvacyPolicyBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        // Slot 0 is kept for the root ConstraintLayout; these ids fill slots 1 to 4, matching the
        // indices read in the private constructor.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tv_title, 1);
        viewIdMap.put(R.id.tv_value, 2);
        viewIdMap.put(R.id.btn_ok, 3);
        viewIdMap.put(R.id.btn_cancel, 4);
    }

    public RoadDialogProvacyPolicyBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The count 5 sizes the bindings array: the root plus the four mapped views.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing it, since nothing in the layout reads one.
        return true;
    }

    private RoadDialogProvacyPolicyBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor order, not slot order: slot 4 is btnCancel, 3 is
        // btnOk, 1 is tvTitle and 2 is tvValue.
        super(dataBindingComponent, view, 0, (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2]);
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        // setRootTag links the view to this binding; invalidateAll then sets the flag to 1 and
        // requests the first rebind.
        setRootTag(view);
        invalidateAll();
    }
}
