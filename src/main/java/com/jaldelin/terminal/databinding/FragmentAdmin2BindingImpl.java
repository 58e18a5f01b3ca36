/*
 * Binds a layout whose root ConstraintLayout contains an inner ConstraintLayout, a guide view
 * wrapped in LayoutGuidBinding, and an included dialog_invite layout. The static tables tell
 * mapBindings which of 26 slots each view lands in, and the private constructor casts those slots
 * into the parent's fields. One dirty-flag word, always read and written under synchronized(this),
 * tracks pending work. invalidateAll and child changes set bits in it, hasPendingBindings reads
 * it, and executeBindings clears it before running the included binding's pass.
 */
package com.jaldelin.terminal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldelin.terminal.BR;
import com.jaldelin.terminal.R;

public class FragmentAdmin2BindingImpl extends FragmentAdmin2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The count 26 must match the slot count given to mapBindings. The include declared on
        // slot 0, the root, is placed in slot 3 and inflated from R.layout.dialog_invite.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(0, 
            new String[] {"dialog_invite"},
            new int[] {3},
            new int[] {R.layout.dialog_invite});
        // Maps each view id to its slot in the bindings array. Slots 0, 1 and 3 have no entry
        // because the root and mboundView1 are found by tag and slot 3 is filled by the include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llGuidInc, 2);
        sViewsWithIds.put(R.id.layoutBottom, 4);
        sViewsWithIds.put(R.id.btnBack, 5);
        sViewsWithIds.put(R.id.imageView, 6);
        sViewsWithIds.put(R.id.textViewBack, 7);
        sViewsWithIds.put(R.id.layUr1, 8);
        sViewsWithIds.put(R.id.lay0, 9);
        sViewsWithIds.put(R.id.tvOrg1, 10);
        sViewsWithIds.put(R.id.switchOrg, 11);
        sViewsWithIds.put(R.id.tvOrg2, 12);
        sViewsWithIds.put(R.id.lay1, 13);
        sViewsWithIds.put(R.id.btnInkasso, 14);
        sViewsWithIds.put(R.id.btnSearch, 15);
        sViewsWithIds.put(R.id.lay2, 16);
        sViewsWithIds.put(R.id.switchType, 17);
        sViewsWithIds.put(R.id.btnReport, 18);
        sViewsWithIds.put(R.id.lay3, 19);
        sViewsWithIds.put(R.id.btnZet, 20);
        sViewsWithIds.put(R.id.btnX, 21);
        sViewsWithIds.put(R.id.btnOpenShift, 22);
        sViewsWithIds.put(R.id.btnAutoShift, 23);
        sViewsWithIds.put(R.id.btnKiosk, 24);
        sViewsWithIds.put(R.id.textViewMessages, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    /**
     * Resolves the inflated views into a 26-slot array and passes it to the private constructor.
     */
    public FragmentAdmin2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentAdmin2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field id 0 for layoutInvite, the id onFieldChange switches
        // on. Slot 2 becomes a LayoutGuidBinding only when that view was found; otherwise null is
        // passed.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[23]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[24]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[20]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (com.jaldelin.terminal.databinding.DialogInviteBinding) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , bindings[2] != null ? com.jaldelin.terminal.databinding.LayoutGuidBinding.bind((android.view.View) bindings[2]) : null
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[11]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            );
        // Links layoutInvite to this binding as its contained child.
        setContainedBinding(this.layoutInvite);
        // Clearing the tags removes the markers mapBindings used to locate these views; setRootTag
        // then records this binding on the root.
        this.layoutRoot.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Field initializers ran after super returned, so mDirtyFlags is all ones at this point;
        // invalidateAll replaces it with 0x4 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value counts as pending, so hasPendingBindings returns true until
            // executeBindings resets the word to 0.
            mDirtyFlags = 0x4L;
        }
        // The include is invalidated as well, so a full rebind covers both layouts.
        layoutInvite.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutInvite.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id BR.product belongs to this layout. Any other id returns false and is
        // ignored.
        if (BR.product == variableId) {
            setProduct((com.jaldelin.terminal.data.Product) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable com.jaldelin.terminal.data.Product Product) {
        // Only stores the reference; no dirty bit is set and no rebind is requested by this call.
        this.mProduct = Product;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding keeps the included binding on the same lifecycle owner as this one.
        layoutInvite.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutInvite((com.jaldelin.terminal.databinding.DialogInviteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutInvite(com.jaldelin.terminal.databinding.DialogInviteBinding LayoutInvite, int fieldId) {
        // Field id BR._all stands for any change to the included binding. Other ids are not tracked
        // and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 records the child change and stays set until executeBindings clears
                    // the whole word.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing before the work means a change that arrives during the pass sets a bit
            // again rather than being lost.
            mDirtyFlags = 0;
        }
        // Nothing of this layout is bound from expressions, so the pass only runs the included
        // binding's pending work.
        executeBindingsOn(layoutInvite);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
