/*
 * Turns an inflated membership tree into its binding. The static table gives the twelve views with
 * ids slots 1 to 12, mapBindings fills a 13-slot array with the root at 0, and the private
 * constructor casts each slot to the LinearLayout, RecyclerView or TextView field that takes it.
 * With no variables or observed fields, the only state is a dirty flag: invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports it.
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
 * Has no binding expressions; the binding only collects the views.
 */
public class FragmentMembershipBindingImpl extends FragmentMembershipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textViewTitle, 1);
        sViewsWithIds.put(R.id.textViewActiveAt, 2);
        sViewsWithIds.put(R.id.textViewActiveTill, 3);
        sViewsWithIds.put(R.id.textViewActiveRest, 4);
        sViewsWithIds.put(R.id.textViewActiveTotal, 5);
        sViewsWithIds.put(R.id.textViewFrozenRest, 6);
        sViewsWithIds.put(R.id.textViewFrozenTotal, 7);
        sViewsWithIds.put(R.id.tvFreezeTip, 8);
        sViewsWithIds.put(R.id.textViewFrost, 9);
        sViewsWithIds.put(R.id.recyclerViewProducts, 10);
        sViewsWithIds.put(R.id.btnBack, 11);
        // The constructor's casts read exactly these slot numbers, so editing one here means
        // editing its cast too.
        sViewsWithIds.put(R.id.textViewBuyMembership, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMembershipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one root slot plus twelve ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentMembershipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order is by field name. btnBack is slot 11 and comes first, and tvFreezeTip
        // is slot 8 and comes last. A slot paired with the wrong cast would swap views or fail the
        // cast.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that mapBindings consumed.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root, so later bind calls on that view reuse it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag bit, replacing the all-ones starting value.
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
            // There are no layout variables, so the value is discarded and every id returns true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply, so a pass only zeroes the flag.
            mDirtyFlags = 0;
        }
    }
    // 0x1L: invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
