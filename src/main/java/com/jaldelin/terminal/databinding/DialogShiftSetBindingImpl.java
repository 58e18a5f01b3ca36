/*
 * Concrete binding for dialog_shift_set. It resolves the layout's views into an indexed array
 * once, passes them to the parent, and keeps a single dirty flag that drives the runtime's rebind
 * scheduling. No expressions are bound, so a rebind only clears that flag.
 */
package com.jaldelin.terminal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

public class DialogShiftSetBindingImpl extends DialogShiftSetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots 1 through 7; slot 0 is kept for the tagged root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.layoutPickers, 2);
        sViewsWithIds.put(R.id.pickerHour, 3);
        sViewsWithIds.put(R.id.pickerMinute, 4);
        sViewsWithIds.put(R.id.buttonOK, 5);
        sViewsWithIds.put(R.id.buttonCancel, 6);
        sViewsWithIds.put(R.id.buttonManual, 7);
    }

    public DialogShiftSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 = seven id slots + the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogShiftSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // pickerHour is taken from slot 3 and pickerMinute from slot 4. The casts assume those ids
        // belong to WheelPicker views; if they do not, construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.aigestudio.wheelpicker.WheelPicker) bindings[3]
            , (com.aigestudio.wheelpicker.WheelPicker) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Drops the layout's tag on the root, then records this binding on the root view.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first scheduled pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from construction or invalidateAll until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing bound, resetting the flags is the full pass.
            mDirtyFlags = 0;
        }
    }
    /**
     * Every bit is set initially, then the constructor's invalidateAll sets it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
