/*
 * Keeps one DepositModel and a row of views in step both ways. executeBindings writes the model's
 * name, rest and depositSum into tvTitle, mboundView2 and the EditText mboundView3. Edits typed
 * into the EditText flow back through mboundView3androidTextAttrChanged into setDepositSum.
 * setDeposit, onChangeDeposit and invalidateAll only set bits in mDirtyFlags under the object lock
 * and request a rebind; executeBindings later takes and clears the bits in one step and refreshes
 * just the views whose masks they hit. The text watcher is attached only on the invalidateAll bit,
 * so it is set up once and reads whatever mDeposit holds when the user types.
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.BR;
import com.jaldelin.terminal.ui.fragments.preparepay.model.DepositModel;

/**
 * Binds a DepositModel to one deposit row: the name, the balance left and the amount to take,
 * which is two-way bound. Each observed property owns one dirty bit; 0x8 forces everything.
 */
public class ItemDepositBindingImpl extends ItemDepositBinding {

    /**
     * Both stay null, so mapBindings gets neither included layouts nor an id-to-slot table, and it
     * fills its four slots from the layout's own binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Two-way target: it is written from depositSum and read back by the listener below.
     */
    @NonNull
    private final android.widget.EditText mboundView3;

    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change once the watcher is attached; if no deposit is set, the typed
        // text is dropped rather than stored.
        @Override
        public void onChange() {
            // Inverse of deposit.depositSum
            //         is deposit.setDepositSum(callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            DepositModel deposit = mDeposit;
            boolean depositJavaLangObjectNull = false;

            depositJavaLangObjectNull = (deposit) != (null);
            if (depositJavaLangObjectNull) {
                deposit.setDepositSum(callbackArg_0);
            }
        }
    };

    /**
     * Four slots: the root layout at 0, tvTitle at 1, the rest text at 2 and the EditText at 3,
     * matching the casts below.
     */
    public ItemDepositBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDepositBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the deposit, which setDeposit registers under id 0 and onFieldChange
        // dispatches through case 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.tvTitle.setTag(null);
        // setRootTag links the root view to this binding, so a later bind on the same view can
        // find it.
        setRootTag(root);
        // Starts with every target dirty, so the first pass fills all views and attaches the
        // watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8 lies inside each of the masks 0x9, 0xb and 0xd used
                // by executeBindings, so this one bit refreshes all three texts and also
                // re-attaches the watcher.
                mDirtyFlags = 0x8L;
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
        // Only BR.deposit is known here, and any other id returns false; a value for BR.deposit
        // that is not a DepositModel fails the cast with ClassCastException.
        if (BR.deposit == variableId) {
            setDeposit((DepositModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDeposit(@Nullable DepositModel Deposit) {
        // Moves the change listener at local id 0 to the new model before storing it, so later
        // property changes on the old model no longer mark this row dirty.
        updateRegistration(0, Deposit);
        this.mDeposit = Deposit;
        synchronized(this) {
            // Bit 0x1 hits the masks 0x9, 0xb and 0xd (for example 0x1 & 0x9 = 0x1) but not 0x8,
            // so all texts refresh while the watcher is left as it is.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding itself see that the deposit variable changed.
        notifyPropertyChanged(BR.deposit);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDeposit((DepositModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a notified property to its bit and returns true so the base schedules a rebind. Any
     * other field id sets nothing and returns false, so the title follows only BR._all, setDeposit
     * or invalidateAll.
     */
    private boolean onChangeDeposit(DepositModel Deposit, int fieldId) {
        // all properties
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // rest
        else if (fieldId == BR.rest) {
            synchronized(this) {
                    // 0x2 meets only mask 0xb (0x2 & 0x9 = 0 and 0x2 & 0xd = 0), so a rest change
                    // rewrites just the rest text.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // depositSum
        else if (fieldId == BR.depositSum) {
            synchronized(this) {
                    // 0x4 meets only mask 0xd, so only the EditText is rewritten.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags inside one lock means a change that arrives while views are
        // being written sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String depositDepositName = null;
        double depositRest = 0.0;
        java.lang.String depositRestString = null;
        java.lang.String depositDepositSum = null;
        // Read once, so all three texts come from the same model even if setDeposit runs
        // meanwhile.
        DepositModel deposit = mDeposit;

        // 0xf is the union of all four bits; with none set, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0x9L) != 0) {

                    if (deposit != null) {
                        // read deposit.depositName
                        depositDepositName = deposit.getDepositName();
                    }
            }
            // With no deposit the rest reads 0.0, giving "0.0" plus the ruble sign. String.valueOf
            // formats a double, so 1500 shows as "1500.0" and 12000000 as "1.2E7".
            if ((dirtyFlags & 0xbL) != 0) {

                    // read deposit.rest
                    depositRest = (deposit != null) ? deposit.getRest() : 0.0;
                // read (deposit.rest) + (" ₽")
                depositRestString = (java.lang.String.valueOf(depositRest) + " \u20bd");
            }
            // With no deposit the EditText is given null text.
            if ((dirtyFlags & 0xdL) != 0) {

                    // read deposit.depositSum
                    depositDepositSum = (deposit != null) ? deposit.getDepositSum() : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, depositRestString);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // An edit that the model echoes back as BR.depositSum lands here. The library adapter
            // skips setText when the text is unchanged, so the cursor is not reset.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, depositDepositSum);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attaches only the inverse listener, with no before, on or after callbacks. It runs
            // only on bit 0x8, so it is not added again when the deposit changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The title shares mask 0x9 with the name read above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, depositDepositName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deposit
        flag 1 (0x2L): deposit.rest
        flag 2 (0x4L): deposit.depositSum
        flag 3 (0x8L): null
    flag mapping end*/
}
