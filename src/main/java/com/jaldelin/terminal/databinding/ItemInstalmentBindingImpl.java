/*
 * Binds one InstallmentAdapter.BindedInstallment to the instalment row. setBi stores it and sets a
 * dirty bit, requestRebind schedules executeBindings, and that pass does three things: it copies
 * the item's number, date and sum strings into the text views, loads two images through
 * InstallmentAdapter's static loaders, and colours the date by whether anything is paid.
 * mDirtyFlags is the shared state. Setters and invalidateAll set bits under the object's lock, and
 * executeBindings takes and clears them in one locked step, so a change made during a pass
 * triggers another pass.
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaldelin.terminal.BR;
import com.jaldelin.terminal.R;
import com.jaldelin.terminal.data.Installment;
import com.jaldelin.terminal.ui.adapters.InstallmentAdapter;

public class ItemInstalmentBindingImpl extends ItemInstalmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ImageView mboundView1;

    public ItemInstalmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the six bound views into an array, with index 0 as the root frame
        // layoutBg.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemInstalmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as 2 image, 5 date, 4 sum and 3 title. Slot 1 is the background ImageView,
        // which has no public field and is kept as mboundView1.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (FrameLayout) bindings[0]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.imageView.setTag(null);
        this.layoutBg.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.textViewDate.setTag(null);
        this.textViewSum.setTag(null);
        this.textViewTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills all views even before setBi is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only BR.bi is taken. Any other id returns false, telling the caller this layout has no
        // such variable.
        if (BR.bi == variableId) {
            setBi((InstallmentAdapter.BindedInstallment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBi(@Nullable InstallmentAdapter.BindedInstallment Bi) {
        this.mBi = Bi;
        synchronized(this) {
            // Bit 0x1 lies inside the 0x3 mask that executeBindings tests, so the next pass
            // refreshes every view in the row.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bi);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so a field change never triggers
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags together means hasPendingBindings reports false until a
        // setter or invalidateAll runs again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String biNum = null;
        int textViewDateAndroidColorWhiteTextViewDateAndroidColorGrayDark = 0;
        String biStrDate = null;
        String biStrSumm = null;
        InstallmentAdapter.BindedInstallment bi = mBi;
        Installment biInsta = null;
        double biInstaInstallmentPaid = 0;

        // Both bits this binding sets fall in 0x3, so any pending change rebinds the whole row.
        // For example, after invalidateAll the flags are 0x2, and 0x2 & 0x3 is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null bi leaves all three strings and biInsta null.
                if (bi != null) {
                    // read bi.num
                    biNum = bi.getNum();
                    // read bi.strDate
                    biStrDate = bi.getStrDate();
                    // read bi.strSumm
                    biStrSumm = bi.getStrSumm();
                    // read bi.insta
                    biInsta = bi.getInsta();
                }


                // With no installment, the paid amount stays 0. The test below is strict: 1500.0
                // gives a white date, while 0 or a negative amount gives grayDark.
                if (biInsta != null) {
                    // read bi.insta.installmentPaid
                    biInstaInstallmentPaid = biInsta.getInstallmentPaid();
                }


                // read bi.insta.installmentPaid > 0
                boolean biInstaInstallmentPaidJavaLangDoubleZero = (biInstaInstallmentPaid) > (0D);
            if((dirtyFlags & 0x3L) != 0) {
                if(biInstaInstallmentPaidJavaLangDoubleZero) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read bi.insta.installmentPaid > 0 ? @color/white : @color/grayDark
                textViewDateAndroidColorWhiteTextViewDateAndroidColorGrayDark = ((biInstaInstallmentPaidJavaLangDoubleZero) ? (getColorFromResource(textViewDate, R.color.white)) : (getColorFromResource(textViewDate, R.color.grayDark)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both image loaders receive bi as-is, null included. The text views get the strings
            // read above.
            InstallmentAdapter.loadSelImage(this.imageView, bi);
            InstallmentAdapter.loadBgImage(this.mboundView1, bi);
            this.textViewDate.setTextColor(textViewDateAndroidColorWhiteTextViewDateAndroidColorGrayDark);
            TextViewBindingAdapter.setText(this.textViewDate, biStrDate);
            TextViewBindingAdapter.setText(this.textViewSum, biStrSumm);
            TextViewBindingAdapter.setText(this.textViewTitle, biNum);
        }
    }
    // 0x1L: bi, 0x2L: invalidateAll, 0x4L/0x8L: installment not paid / paid
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
