/*
 * Turns a root walked into 21 slots into the typed views of FragmentDepositAccountBinding: slot 0
 * is the root and slots 1 to 20 come from the id table. The constructor casts every slot into the
 * base constructor's arguments, then tags the root with this binding and requests a first pass.
 * The only state is one dirty bit under the binding's lock, set by invalidateAll and cleared by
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
public class FragmentDepositAccountBindingImpl extends FragmentDepositAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id names a slot below 21, the count given to mapBindings; for example,
        // R.id.textViewBuy is slot 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textViewTitle, 1);
        sViewsWithIds.put(R.id.layoutDep, 2);
        sViewsWithIds.put(R.id.textViewDeposit, 3);
        sViewsWithIds.put(R.id.textViewSum, 4);
        sViewsWithIds.put(R.id.layoutType, 5);
        sViewsWithIds.put(R.id.textViewCash, 6);
        sViewsWithIds.put(R.id.textViewCard, 7);
        sViewsWithIds.put(R.id.imageViewCash, 8);
        sViewsWithIds.put(R.id.imageViewPos, 9);
        sViewsWithIds.put(R.id.layoutTextCash, 10);
        sViewsWithIds.put(R.id.textViewMoneyTitle, 11);
        sViewsWithIds.put(R.id.textViewMoneyTip, 12);
        sViewsWithIds.put(R.id.layoutTextPos, 13);
        sViewsWithIds.put(R.id.textViewPosTitle, 14);
        sViewsWithIds.put(R.id.textViewPosTip, 15);
        sViewsWithIds.put(R.id.layoutBottom, 16);
        sViewsWithIds.put(R.id.btnBack, 17);
        sViewsWithIds.put(R.id.imageView, 18);
        sViewsWithIds.put(R.id.textViewBack, 19);
        sViewsWithIds.put(R.id.textViewBuy, 20);
    }

    public FragmentDepositAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentDepositAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields. Each cast must match the view type in the layout, or
        // building the binding throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // rootLayout holds slot 0; its tag is cleared to remove the mapping marker before
        // setRootTag stores this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single bit, so hasPendingBindings is true until the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bit is assigned under the lock, so a concurrent check in hasPendingBindings
                // sees either the old value or the new one.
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
        // No fields are registered, so there is no change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bit under the lock is all a pass does; no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // 0x1L: invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
