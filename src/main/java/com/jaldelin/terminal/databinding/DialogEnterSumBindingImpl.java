/*
 * Concrete binding for the enter-sum dialog, with no variables or observed fields. sViewsWithIds
 * maps each view ID to a slot in the array that mapBindings fills, slot 0 holding the root
 * FrameLayout, and the private constructor reads the slots back into the typed fields. mDirtyFlags
 * starts at -1, is set to 1 by invalidateAll and cleared by executeBindings, and
 * hasPendingBindings reports whether it is non-zero; every access to it is synchronized.
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

public class DialogEnterSumBindingImpl extends DialogEnterSumBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etSum, 1);
        sViewsWithIds.put(R.id.btnApply, 2);
        sViewsWithIds.put(R.id.btnCancel, 3);
    }

    private long mDirtyFlags = -1L;

    public DialogEnterSumBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 4 sizes the bindings array: the root plus the three IDs put in the static
        // block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogEnterSumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (EditText) bindings[1]
            , (FrameLayout) bindings[0]
            );
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // Marking everything dirty here requests the first rebind as soon as the binding is built.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every id while storing nothing, since this layout declares no
        // variables.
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
            mDirtyFlags = 0;
        }
    }
}
