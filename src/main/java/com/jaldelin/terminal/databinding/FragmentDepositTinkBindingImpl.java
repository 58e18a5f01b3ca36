/*
 * Fills FragmentDepositTinkBinding from a root walked into 13 slots: slot 0 is the root and slots
 * 1 to 12 are views found by id. The constructor casts each slot to the base constructor's
 * argument type, tags the root with this binding and requests the first pass. With no variables
 * and no watched fields, the state is a single dirty bit set by invalidateAll and cleared by
 * executeBindings.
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
 * Has no binding expressions; rootLayout is the root itself, at slot 0.
 */
public class FragmentDepositTinkBindingImpl extends FragmentDepositTinkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots must stay below 13, the count passed to mapBindings; for example, R.id.markHand is
        // slot 11 and reaches the base as a plain View.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textViewDeposit, 1);
        sViewsWithIds.put(R.id.textViewSum, 2);
        sViewsWithIds.put(R.id.textViewCash, 3);
        sViewsWithIds.put(R.id.textViewCard, 4);
        sViewsWithIds.put(R.id.imageViewCash, 5);
        sViewsWithIds.put(R.id.imageViewPos1, 6);
        sViewsWithIds.put(R.id.layoutTextCash, 7);
        sViewsWithIds.put(R.id.layoutTextPos, 8);
        sViewsWithIds.put(R.id.btnBack, 9);
        sViewsWithIds.put(R.id.textViewBuy, 10);
        sViewsWithIds.put(R.id.markHand, 11);
        sViewsWithIds.put(R.id.ivHand, 12);
    }

    public FragmentDepositTinkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentDepositTinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 registers no observable fields, so onFieldChange gets no change to report.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Removes the marker tag read during mapping; setRootTag then puts this binding on the
        // root instead.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets 0x1 and schedules one pass, so hasPendingBindings stays true until executeBindings
        // runs.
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
            // Any nonzero value counts as pending, including the all-ones starting value.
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
            // Clearing the bit is the whole pass; no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // 0x1L: invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
