/*
 * Shows a Debt on the instalment screen: the buy total becomes the price text with a ruble sign,
 * and the name of the first bought service becomes the title. The constructor fills an 11-slot
 * view array, passes the views to the superclass and calls invalidateAll to schedule the first
 * pass. setDebt, called directly or through setVariable, stores the debt, sets dirty bit 0x1 and
 * requests a rebind. executeBindings takes and clears mDirtyFlags and writes both text views. The
 * flags are shared state, guarded by synchronized(this).
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelin.terminal.BR;
import com.jaldelin.terminal.R;

public class FragmentPayInstalmentPrepareBindingImpl extends FragmentPayInstalmentPrepareBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 3 to 10 hold views with an id but no binding expression; the casts in the private
        // constructor rely on these numbers.
        sViewsWithIds.put(R.id.layoutBottom, 3);
        sViewsWithIds.put(R.id.btnBack, 4);
        sViewsWithIds.put(R.id.imageView, 5);
        sViewsWithIds.put(R.id.textViewBack, 6);
        sViewsWithIds.put(R.id.textViewNext, 7);
        sViewsWithIds.put(R.id.textViewInstTitle, 8);
        sViewsWithIds.put(R.id.textViewTip, 9);
        sViewsWithIds.put(R.id.recyclerViewPeriod, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPayInstalmentPrepareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 11 covers slot 0 (the root), slots 1 and 2 (the two bound text views found by tag)
        // and slots 3 to 10 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentPayInstalmentPrepareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order, so slot 2 becomes
        // textViewPrice and slot 1 becomes textViewServiceTitle.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[3]
            , (RecyclerView) bindings[10]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewPrice.setTag(null);
        this.textViewServiceTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces a full pass, so a binding with no debt set still writes "0.0 ₽"
                // and a null title on its first execution.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The initial all-ones value counts as pending until the first pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.debt is the id of the "debt" variable
        if (BR.debt == variableId) {
            setDebt((com.jaldelin.terminal.data.Debt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDebt(@Nullable com.jaldelin.terminal.data.Debt Debt) {
        this.mDebt = Debt;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // BR.debt must stay the same id that setVariable checks.
        notifyPropertyChanged(BR.debt);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a concurrent setDebt set a fresh bit that schedules
            // another pass.
            mDirtyFlags = 0;
        }
        java.util.List<com.jaldelin.terminal.data.Service> buyServices = null;
        double buyTotalJavaLangDoubleValue = 0;
        java.lang.String stringValueOfBuyTotalJavaLangDoubleValue_ = null;
        com.jaldelin.terminal.data.Service buyService = null;
        java.lang.String buyServiceServiceName = null;
        com.jaldelin.terminal.data.Debt debt = mDebt;

        if ((dirtyFlags & 0x3L) != 0) {



                // Example: buyTotal 1500.0 with services [A, B] gives "1500.0 ₽" and A's name; a
                // null debt leaves buyTotal at 0, giving "0.0 ₽", and leaves buyServices null, so
                // buyService is null.
                if (debt != null) {
                    // read debt.buyTotal
                    buyTotalJavaLangDoubleValue = debt.getBuyTotal();
                    // read debt.buyServices
                    buyServices = debt.getBuyServices();
                }


                // read (debt.buyTotal) + (" ₽")
                stringValueOfBuyTotalJavaLangDoubleValue_ = (buyTotalJavaLangDoubleValue) + (" \u20bd");
                // read debt.buyServices.get(0)
                // Only the first service is shown; an empty list gives null.
                buyService = getFromList(buyServices, 0);


                // Without a first service, the title view is bound to null.
                if (buyService != null) {
                    // read debt.buyServices.get(0).serviceName
                    buyServiceServiceName = buyService.getServiceName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPrice, stringValueOfBuyTotalJavaLangDoubleValue_);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewServiceTitle, buyServiceServiceName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): debt
        flag 1 (0x2L): null
    flag mapping end*/
}
