/*
 * Fills the slots: the root ConstraintLayout at 0, two text views without ids at 1 and 2, and the
 * seven id-only views at 3 to 9. setData and invalidateAll raise bits in mDirtyFlags and request a
 * rebind. executeBindings reads and clears those bits under the instance lock, then writes the
 * name to slot 1 and the description to slot 2.
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.BR;
import com.jaldelin.terminal.R;

/**
 * Binds a Product held as "data" to the name and description texts. The other views are only
 * looked up by id.
 */
public class FragmentProductBindingImpl extends FragmentProductBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clTrain, 3);
        sViewsWithIds.put(R.id.textViewActiveRest, 4);
        sViewsWithIds.put(R.id.textViewActiveTotal, 5);
        sViewsWithIds.put(R.id.seekBarActive, 6);
        sViewsWithIds.put(R.id.rvServices, 7);
        sViewsWithIds.put(R.id.btnBack, 8);
        sViewsWithIds.put(R.id.textViewAction, 9);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Like mboundView1, this view has no entry in sViewsWithIds and the parent has no field for
     * it, so only this class writes to it.
     */
    @NonNull
    private final android.widget.TextView mboundView2;

    public FragmentProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots cover indexes 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order (btnBack from slot 8 first), not slot
        // order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.SeekBar) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags used to find the three tagged views, now held in fields.
        this.layoutRoot.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The first pass runs even without setData, giving both texts null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough, because executeBindings tests 0x3.
                mDirtyFlags = 0x2L;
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
        // Only the "data" id is accepted. Anything else returns false and stores nothing.
        if (BR.data == variableId) {
            setData((com.jaldelin.terminal.data.Product) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.jaldelin.terminal.data.Product Data) {
        // The field is written before the flag, so the requested pass sees this Product.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding, then schedules the pass that copies the texts.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no field change ever dirties the binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears in one locked step, so a setData arriving mid-pass raises its bit
            // again and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataProductName = null;
        java.lang.String dataProductDescription = null;
        com.jaldelin.terminal.data.Product data = mData;

        // Either bit rebuilds both strings, since both come from the same variable.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null Product leaves both strings null, and that null is passed on to the
                // views.
                if (data != null) {
                    // read data.productName
                    dataProductName = data.getProductName();
                    // read data.productDescription
                    dataProductDescription = data.getProductDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views are set together, so name and description always come from the same
            // Product.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataProductDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
