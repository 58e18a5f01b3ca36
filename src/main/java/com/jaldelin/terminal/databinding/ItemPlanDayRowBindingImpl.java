/*
 * Collects a plan day row's views and binds no data. mapBindings fills four slots, the
 * LinearLayout root and three TextViews found through sViewsWithIds, and the constructor hands
 * them to the base class in slot order. mDirtyFlags carries one bit that invalidateAll sets and
 * executeBindings clears, so hasPendingBindings is true only between a rebind request and the next
 * pass.
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

/**
 * Has no binding expressions; layout is the root itself, at slot 0.
 */
public class ItemPlanDayRowBindingImpl extends ItemPlanDayRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These numbers are slot indexes; changing one moves a view to a different base-class
        // field in the constructor below.
        sViewsWithIds.put(R.id.textViewTimeBig, 1);
        sViewsWithIds.put(R.id.textViewTimeSmall, 2);
        sViewsWithIds.put(R.id.textViewTitle, 3);
    }

    public ItemPlanDayRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPlanDayRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is registered for observation, since the layout has no
        // variables.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.layout.setTag(null);
        // Lets a later bind on the same root find this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit and means no more than that a pass is pending.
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
        // There is nothing to write to views, so clearing the flag is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // 0x1L: invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
