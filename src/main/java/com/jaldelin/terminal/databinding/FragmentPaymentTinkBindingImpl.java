/*
 * Turns a Service into the two texts it drives on this screen: the name, and the price with a " ₽"
 * suffix. The other 27 views are looked up once and handed to the parent constructor. mapBindings
 * fills a 30-slot array: the root and the two bound texts sit at slots 0 to 2, and the id-only
 * views at 3 to 29. setData and invalidateAll raise bits in mDirtyFlags and ask for a rebind, and
 * executeBindings later reads and clears those bits and writes both texts. The flags are only
 * touched under the instance lock, so a change that arrives during a pass is kept for the next
 * one.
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

/**
 * Shows a Service's name and price, as fragment_payment does. Every other view is only looked up
 * by id.
 */
public class FragmentPaymentTinkBindingImpl extends FragmentPaymentTinkBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layImages, 3);
        sViewsWithIds.put(R.id.imageViewCash, 4);
        sViewsWithIds.put(R.id.imageViewPos1, 5);
        sViewsWithIds.put(R.id.imageViewPos2, 6);
        sViewsWithIds.put(R.id.b1, 7);
        sViewsWithIds.put(R.id.b2, 8);
        sViewsWithIds.put(R.id.layoutBottom, 9);
        sViewsWithIds.put(R.id.btnBack, 10);
        sViewsWithIds.put(R.id.imageView, 11);
        sViewsWithIds.put(R.id.textViewBack, 12);
        sViewsWithIds.put(R.id.textViewBuy, 13);
        sViewsWithIds.put(R.id.textViewInstTitle, 14);
        sViewsWithIds.put(R.id.layoutType, 15);
        sViewsWithIds.put(R.id.textViewCash, 16);
        sViewsWithIds.put(R.id.textViewCard, 17);
        sViewsWithIds.put(R.id.layoutTextCash, 18);
        sViewsWithIds.put(R.id.textViewMoneyTitle, 19);
        sViewsWithIds.put(R.id.textViewMoneyTip, 20);
        sViewsWithIds.put(R.id.layoutTextPos, 21);
        sViewsWithIds.put(R.id.textViewPosTitle, 22);
        sViewsWithIds.put(R.id.textViewPosTip, 23);
        sViewsWithIds.put(R.id.textViewSumm, 24);
        sViewsWithIds.put(R.id.layoutRest, 25);
        sViewsWithIds.put(R.id.textViewRest, 26);
        sViewsWithIds.put(R.id.textViewOver, 27);
        sViewsWithIds.put(R.id.markHand, 28);
        sViewsWithIds.put(R.id.ivHand, 29);
    }

    public FragmentPaymentTinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the array size and must stay above the highest index in sViewsWithIds, which is
        // 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentPaymentTinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. The casts follow the parent constructor's
        // parameter order, not slot order, so reordering either side hands the wrong view to a
        // field.
        super(bindingComponent, root, 0
            , (View) bindings[7]
            , (View) bindings[8]
            , (LinearLayout) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[29]
            , (ConstraintLayout) bindings[3]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[15]
            , (View) bindings[28]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[17]
            , (TextView) bindings[16]
            , (TextView) bindings[14]
            , (TextView) bindings[20]
            , (TextView) bindings[19]
            , (TextView) bindings[27]
            , (TextView) bindings[23]
            , (TextView) bindings[22]
            , (TextView) bindings[2]
            , (TextView) bindings[26]
            , (TextView) bindings[1]
            , (TextView) bindings[24]
            );
        // Clears the tags mapBindings used to find these three views, now that they are held in
        // fields.
        this.rootLayout.setTag(null);
        this.textViewPrice.setTag(null);
        this.textViewServiceTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty at once, so the first pass fills the texts even if setData is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags. Bit 0x2 alone is enough, because
                // executeBindings rebinds on either bit of 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, that is, between a setData or invalidateAll and the next
        // executeBindings.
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
        // Only the "data" variable is known here. Any other id changes nothing and returns false.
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
        // The field is written before the flag is raised, so the pass requested below sees the new
        // Service.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that data changed, then schedules the pass that applies
        // it.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A setData that lands after this
            // point raises its bit again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataServiceName = null;
        java.lang.Double dataServicePrice = null;
        double dataServicePriceJavaLangDoubleValue = 0;
        java.lang.String stringValueOfDataServicePriceJavaLangDoubleValue = null;
        java.lang.String stringValueOfDataServicePriceJavaLangDoubleValue_ = null;
        com.jaldelin.terminal.data.Service data = mData;

        // Either bit, 0x1 from setData or 0x2 from invalidateAll, rebuilds both strings. They
        // depend on the same variable, so there is no finer split.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null Service or a null price unboxes through safeUnbox to 0.0 and shows as
                // "0.0 ₽", while a null name is passed on as null text. A price of 150.0 becomes
                // "150.0 ₽", and 12500000.0 becomes "1.25E7 ₽", because String.valueOf uses
                // exponent form from 10^7 upward.
                if (data != null) {
                    // read data.serviceName
                    dataServiceName = data.getServiceName();
                    // read data.servicePrice
                    dataServicePrice = data.getServicePrice();
                }


                // read data.servicePrice.doubleValue()
                dataServicePriceJavaLangDoubleValue = ViewDataBinding.safeUnbox(dataServicePrice);
                // read String.valueOf(data.servicePrice)
                stringValueOfDataServicePriceJavaLangDoubleValue = java.lang.String.valueOf(dataServicePriceJavaLangDoubleValue);


                // read (String.valueOf(data.servicePrice)) + (" ₽")
                stringValueOfDataServicePriceJavaLangDoubleValue_ = (stringValueOfDataServicePriceJavaLangDoubleValue) + (" \u20bd");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both setters run together on every pass that reaches here, so the price and the
            // title never show different Services.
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
