/*
 * Shows a Service on the payment screen: its name goes to textViewServiceTitle and its price,
 * followed by a ruble sign, to textViewPrice. The constructor fills a 24-slot view array, passes
 * the views to the superclass and calls invalidateAll to schedule the first pass. setData, called
 * directly or through setVariable, stores the service, sets dirty bit 0x1 and requests a rebind.
 * executeBindings takes and clears mDirtyFlags and writes both views. The flags are shared between
 * the setters and executeBindings under synchronized(this).
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.BR;
import com.jaldelin.terminal.R;

public class FragmentPaymentBindingImpl extends FragmentPaymentBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 3 to 23 hold views with an id but no binding expression; the constructor's casts
        // depend on these slot numbers.
        sViewsWithIds.put(R.id.imageViewCash, 3);
        sViewsWithIds.put(R.id.imageViewPos, 4);
        sViewsWithIds.put(R.id.layoutBottom, 5);
        sViewsWithIds.put(R.id.btnBack, 6);
        sViewsWithIds.put(R.id.imageView, 7);
        sViewsWithIds.put(R.id.textViewBack, 8);
        sViewsWithIds.put(R.id.textViewBuy, 9);
        sViewsWithIds.put(R.id.textViewInstTitle, 10);
        sViewsWithIds.put(R.id.layoutType, 11);
        sViewsWithIds.put(R.id.textViewCash, 12);
        sViewsWithIds.put(R.id.textViewCard, 13);
        sViewsWithIds.put(R.id.layoutTextCash, 14);
        sViewsWithIds.put(R.id.textViewMoneyTitle, 15);
        sViewsWithIds.put(R.id.textViewMoneyTip, 16);
        sViewsWithIds.put(R.id.layoutTextPos, 17);
        sViewsWithIds.put(R.id.textViewPosTitle, 18);
        sViewsWithIds.put(R.id.textViewPosTip, 19);
        sViewsWithIds.put(R.id.textViewSumm, 20);
        sViewsWithIds.put(R.id.layoutRest, 21);
        sViewsWithIds.put(R.id.textViewRest, 22);
        sViewsWithIds.put(R.id.textViewOver, 23);
    }

    public FragmentPaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 24 covers slot 0 (the root), slots 1 and 2 (the bound text views found by tag) and
        // slots 3 to 23 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is passed as rootLayout, so no separate root field is kept; the casts
        // follow the superclass parameter order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[11]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[13]
            , (TextView) bindings[12]
            , (TextView) bindings[10]
            , (TextView) bindings[16]
            , (TextView) bindings[15]
            , (TextView) bindings[23]
            , (TextView) bindings[19]
            , (TextView) bindings[18]
            , (TextView) bindings[2]
            , (TextView) bindings[22]
            , (TextView) bindings[1]
            , (TextView) bindings[20]
            );
        // Clears the binding tags from the root and the two bound views once they are held in
        // fields.
        this.rootLayout.setTag(null);
        this.textViewPrice.setTag(null);
        this.textViewServiceTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces a full pass, so without a service the first execution writes "0.0
                // ₽" and a null title.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The initial all-ones value counts as pending until the first executeBindings clears
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.data is the id of the "data" variable
        if (BR.data == variableId) {
            setData((com.jaldelin.terminal.data.Service) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.jaldelin.terminal.data.Service Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // BR.data must stay the same id that setVariable checks.
        notifyPropertyChanged(BR.data);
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
            // Clearing under the lock lets a setData that arrives during binding set a new bit and
            // trigger another pass.
            mDirtyFlags = 0;
        }
        java.lang.String dataServiceName = null;
        java.lang.Double dataServicePrice = null;
        double dataServicePriceJavaLangDoubleValue = 0;
        java.lang.String stringValueOfDataServicePriceJavaLangDoubleValue = null;
        java.lang.String stringValueOfDataServicePriceJavaLangDoubleValue_ = null;
        com.jaldelin.terminal.data.Service data = mData;

        // Example: servicePrice 250.0 unboxes to 250.0, and String.valueOf plus the suffix gives
        // "250.0 ₽"; a null service or a null price unboxes to 0.0 and gives "0.0 ₽".
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.serviceName
                    dataServiceName = data.getServiceName();
                    // read data.servicePrice
                    dataServicePrice = data.getServicePrice();
                }


                // unbox data.servicePrice, a missing price counts as 0.0
                dataServicePriceJavaLangDoubleValue = ViewDataBinding.safeUnbox(dataServicePrice);
                // read String.valueOf(data.servicePrice)
                stringValueOfDataServicePriceJavaLangDoubleValue = java.lang.String.valueOf(dataServicePriceJavaLangDoubleValue);


                // read (String.valueOf(data.servicePrice)) + (" ₽")
                stringValueOfDataServicePriceJavaLangDoubleValue_ = (stringValueOfDataServicePriceJavaLangDoubleValue) + (" \u20bd");
        }
        // Both views are written on every pass that has either bit set.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPrice, stringValueOfDataServicePriceJavaLangDoubleValue_);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewServiceTitle, dataServiceName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
