/*
 * Binds the fragment_admin_tink layout through 25 slots: slot 0 is the root, slot 1 is the
 * included dialog_invite binding, and slots 2 to 24 are views found by id. The constructor casts
 * each slot into a typed field, links the included binding as the one watched field and starts a
 * full rebind. Two dirty bits share the binding's lock. Bit 0x1 marks a whole change reported by
 * the included binding, and bit 0x2 marks a full invalidation. executeBindings clears both bits
 * and forwards to the included binding.
 */
package com.jaldelin.terminal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldelin.terminal.BR;
import com.jaldelin.terminal.R;

/**
 * Holds the views of fragment_admin_tink by binding slot. layoutInvite is the only observed child;
 * product is stored only.
 */
public class FragmentAdminTinkBindingImpl extends FragmentAdminTinkBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 25 covers the root, the include and 23 ids, and must equal the count given to
        // mapBindings in the constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(25);
        // The include sits under slot 0, the root; its tag dialog_invite puts the
        // DialogInviteBinding built from R.layout.dialog_invite in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"dialog_invite"},
            new int[] {1},
            new int[] {R.layout.dialog_invite});
        // Each id maps to one slot; for example, R.id.btnKiosk goes to slot 23, which the
        // constructor casts to a Button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llGuidInc, 2);
        sViewsWithIds.put(R.id.layoutBottom, 3);
        sViewsWithIds.put(R.id.btnBack, 4);
        sViewsWithIds.put(R.id.imageView, 5);
        sViewsWithIds.put(R.id.textViewBack, 6);
        sViewsWithIds.put(R.id.layUr1, 7);
        sViewsWithIds.put(R.id.lay0, 8);
        sViewsWithIds.put(R.id.tvOrg1, 9);
        sViewsWithIds.put(R.id.switchOrg, 10);
        sViewsWithIds.put(R.id.tvOrg2, 11);
        sViewsWithIds.put(R.id.lay1, 12);
        sViewsWithIds.put(R.id.btnInkasso, 13);
        sViewsWithIds.put(R.id.btnSearch, 14);
        sViewsWithIds.put(R.id.lay2, 15);
        sViewsWithIds.put(R.id.switchType, 16);
        sViewsWithIds.put(R.id.btnReport, 17);
        sViewsWithIds.put(R.id.lay3, 18);
        sViewsWithIds.put(R.id.btnZet, 19);
        sViewsWithIds.put(R.id.btnX, 20);
        sViewsWithIds.put(R.id.btnOpenShift, 21);
        sViewsWithIds.put(R.id.btnAutoShift, 22);
        sViewsWithIds.put(R.id.btnKiosk, 23);
        sViewsWithIds.put(R.id.textViewMessages, 24);
    }

    public FragmentAdminTinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentAdminTinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1, for layoutInvite at id 0. Slot 2 is not a plain view: when
        // present it is wrapped by LayoutGuidBinding.bind, and otherwise null is passed.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[22]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[19]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (com.jaldelin.terminal.databinding.DialogInviteBinding) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , bindings[2] != null ? com.jaldelin.terminal.databinding.LayoutGuidBinding.bind((android.view.View) bindings[2]) : null
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[10]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            );
        // Links the included binding to this one, so a rebind the child requests is routed through
        // this binding.
        setContainedBinding(this.layoutInvite);
        // Clearing the root's tag drops the layout marker used while mapping; setRootTag then
        // stores this binding on the root.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced, not combined. executeBindings ignores which bit is set,
                // so losing 0x1 here loses no work.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so both levels report pending work until the next pass.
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
        // Pending work in the included layout counts as pending here, even when this binding's own
        // flags are zero.
        if (layoutInvite.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
        // No flag is set and no rebind is requested, so the product reaches no view.
        this.mProduct = Product;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutInvite.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 exists; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutInvite((com.jaldelin.terminal.databinding.DialogInviteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutInvite(com.jaldelin.terminal.databinding.DialogInviteBinding LayoutInvite, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1; a change to one property of the child
        // returns false and leaves the flags as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the work starts, so a change that arrives
            // during the pass sets a fresh bit for the next one.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutInvite);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutInvite
        flag 1 (0x2L): null
    flag mapping end*/
}
