/*
 * Concrete binding for dialog_invite. It fills a slot array from the view tree, passes the views
 * to the parent in constructor order, and tracks one dirty flag that the runtime uses to decide
 * when to run executeBindings. With no bound expressions, running it only resets the flag.
 */
package com.jaldelin.terminal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

public class DialogInviteBindingImpl extends DialogInviteBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id points to its slot in the mapBindings array; slot 0 holds the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutByCard, 1);
        sViewsWithIds.put(R.id.layoutByPhoto, 2);
        sViewsWithIds.put(R.id.layoutByPhone, 3);
        sViewsWithIds.put(R.id.textViewReg, 4);
        sViewsWithIds.put(R.id.textViewBack, 5);
    }

    public DialogInviteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is five id slots plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogInviteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, not slot order. For example,
        // layoutByPhone comes from slot 3 and layoutByPhoto comes from slot 2, which matches the
        // id table.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the root's lookup tag, then ties this binding to the root view.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it immediately.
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
            // Clearing the flags is the only work, since nothing is bound.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set at first; invalidateAll in the constructor lowers this to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
