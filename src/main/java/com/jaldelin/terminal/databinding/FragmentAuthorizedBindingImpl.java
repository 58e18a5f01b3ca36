/*
 * Concrete binding for fragment_authorized. It scans the inflated tree once, records each
 * id-bearing view in a slot of an array, and hands those slots to the parent constructor as typed
 * views. The layout has no variables or expressions, so the rebind cycle tracks a single dirty
 * bit. invalidateAll sets the bit and asks for a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without writing to any view. Each read and write of the flags happens
 * under the instance lock.
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

public class FragmentAuthorizedBindingImpl extends FragmentAuthorizedBinding  {

    /**
     * Stays null because mapBindings has no included layouts to expand for this tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the root
        // view and is not listed, so ids take slots 1 to 41.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutBottom, 1);
        // For example, R.id.btnBack maps to 2. mapBindings stores that view at bindings[2], which
        // the private constructor casts to LinearLayout and passes as btnBack.
        sViewsWithIds.put(R.id.btnBack, 2);
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.textViewBack, 4);
        sViewsWithIds.put(R.id.textViewPlan, 5);
        sViewsWithIds.put(R.id.textViewInfo, 6);
        sViewsWithIds.put(R.id.textViewTitle, 7);
        sViewsWithIds.put(R.id.textViewAdmin, 8);
        sViewsWithIds.put(R.id.layoutInfo, 9);
        sViewsWithIds.put(R.id.textViewFio, 10);
        sViewsWithIds.put(R.id.textViewPhone, 11);
        sViewsWithIds.put(R.id.textViewBirthday, 12);
        sViewsWithIds.put(R.id.textViewEmail, 13);
        sViewsWithIds.put(R.id.imageViewAva, 14);
        sViewsWithIds.put(R.id.layout1, 15);
        sViewsWithIds.put(R.id.textViewChangeInfo, 16);
        sViewsWithIds.put(R.id.textViewPhoto, 17);
        sViewsWithIds.put(R.id.layout2, 18);
        sViewsWithIds.put(R.id.layDepBonus, 19);
        sViewsWithIds.put(R.id.layoutDep, 20);
        sViewsWithIds.put(R.id.textViewDepAccName, 21);
        sViewsWithIds.put(R.id.textViewDepAccCount, 22);
        sViewsWithIds.put(R.id.tvCurrency, 23);
        sViewsWithIds.put(R.id.imageViewDepNext, 24);
        sViewsWithIds.put(R.id.layoutBonus, 25);
        sViewsWithIds.put(R.id.textViewBonAccName, 26);
        sViewsWithIds.put(R.id.textViewBonAccCount, 27);
        sViewsWithIds.put(R.id.imageViewBonNext, 28);
        sViewsWithIds.put(R.id.textViewFillDeposit, 29);
        sViewsWithIds.put(R.id.tvAttention, 30);
        sViewsWithIds.put(R.id.layServ, 31);
        sViewsWithIds.put(R.id.tvServTitle, 32);
        sViewsWithIds.put(R.id.tvServCount, 33);
        sViewsWithIds.put(R.id.layTrains, 34);
        sViewsWithIds.put(R.id.tvTrainsTitle, 35);
        sViewsWithIds.put(R.id.tvTrainsCount, 36);
        sViewsWithIds.put(R.id.debtContainer, 37);
        sViewsWithIds.put(R.id.layDebt, 38);
        sViewsWithIds.put(R.id.tvDebtTitle, 39);
        sViewsWithIds.put(R.id.tvDebtCount, 40);
        sViewsWithIds.put(R.id.tvDebtSum, 41);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks root once and returns an array of 42 slots: the root plus the 41 indexed
     * ids. The size must exceed the highest index in sViewsWithIds, which is 41.
     */
    public FragmentAuthorizedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast reads the slot that sViewsWithIds assigns to that field's id, in the parent
     * constructor's parameter order. If a slot holds a view of another type, the cast throws
     * ClassCastException here.
     */
    private FragmentAuthorizedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because no observable objects are watched.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[37]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (android.widget.FrameLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TextView) bindings[29]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[35]
            );
        // The root ConstraintLayout always sits in slot 0.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's plain tag carried the layout marker that mapBindings used to recognise it. It
        // is cleared before setRootTag stores this binding on the root, so the binding can later
        // be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones starting value of mDirtyFlags is
        // replaced by 0x1 and a first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses, because there are no variables to
                // track.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; requestRebind schedules executeBindings rather than
        // running it inline.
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
        // The layout declares no variables, so every variableId is reported as set and the value
        // is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags, because there are no expressions to evaluate. Afterwards
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
