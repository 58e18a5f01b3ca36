/*
 * Binds the fragment_admin layout: a root ConstraintLayout with an inner ConstraintLayout, a guide
 * view wrapped in LayoutGuidBinding, and an included dialog_invite layout. mapBindings fills 24
 * slots using the static include and id tables, and the private constructor casts them into the
 * fields declared by FragmentAdminBinding. Pending work lives in one dirty-flag word guarded by
 * synchronized(this). Invalidation and changes reported by the include set bits in it, and
 * executeBindings clears it and then runs the include's own bindings.
 */
package com.jaldelin.terminal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldelin.terminal.BR;
import com.jaldelin.terminal.R;

public class FragmentAdminBindingImpl extends FragmentAdminBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 24 slots in total; the dialog_invite include declared on the root in slot 0 is placed in
        // slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(0, 
            new String[] {"dialog_invite"},
            new int[] {3},
            new int[] {R.layout.dialog_invite});
        // Id-bearing views take slots 2 and 4 to 23. Slots 0 and 1 are reached by tag and slot 3
        // through the include, so they have no id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llGuidInc, 2);
        sViewsWithIds.put(R.id.layoutBottom, 4);
        sViewsWithIds.put(R.id.btnBack, 5);
        sViewsWithIds.put(R.id.imageView, 6);
        sViewsWithIds.put(R.id.textViewBack, 7);
        sViewsWithIds.put(R.id.lay1, 8);
        sViewsWithIds.put(R.id.btnInkasso, 9);
        sViewsWithIds.put(R.id.editTextSearch, 10);
        sViewsWithIds.put(R.id.btnSearch, 11);
        sViewsWithIds.put(R.id.btnStart, 12);
        sViewsWithIds.put(R.id.lay2, 13);
        sViewsWithIds.put(R.id.switchType, 14);
        sViewsWithIds.put(R.id.btnReport, 15);
        sViewsWithIds.put(R.id.btnStop, 16);
        sViewsWithIds.put(R.id.lay3, 17);
        sViewsWithIds.put(R.id.btnZet, 18);
        sViewsWithIds.put(R.id.btnX, 19);
        sViewsWithIds.put(R.id.btnOpenShift, 20);
        sViewsWithIds.put(R.id.btnAutoShift, 21);
        sViewsWithIds.put(R.id.btnKiosk, 22);
        sViewsWithIds.put(R.id.textViewMessages, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    /**
     * mapBindings walks the inflated tree and returns the 24-slot array the private constructor
     * unpacks.
     */
    public FragmentAdminBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentAdminBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed here matches the single case, field id 0, handled in onFieldChange. The
        // slot 2 view is wrapped by LayoutGuidBinding.bind only when present; otherwise the field
        // receives null.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[21]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[18]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[4]
            , (com.jaldelin.terminal.databinding.DialogInviteBinding) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , bindings[2] != null ? com.jaldelin.terminal.databinding.LayoutGuidBinding.bind((android.view.View) bindings[2]) : null
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[23]
            );
        setContainedBinding(this.layoutInvite);
        // The found views lose their binding tags once mapped, and the root is tagged with this
        // binding instead.
        this.layoutRoot.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x4 and requests the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        // Marks the include dirty too, so the next pass rebinds both layouts.
        layoutInvite.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags under the lock first and asks the include only when none are set.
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
        // Id BR.product is the only variable this layout accepts. A false return tells the caller
        // that the id was not handled.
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
        // Stores the product only; no flag changes here, so nothing on screen is refreshed by this
        // call.
        this.mProduct = Product;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the include the same lifecycle owner as this binding.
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
        // Id BR._all marks any change to the child. Other field ids are reported as unhandled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets bit 0x1; any nonzero word makes hasPendingBindings return true.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are reset before the pass runs, so changes arriving mid-pass set new bits and
            // are not dropped.
            mDirtyFlags = 0;
        }
        // The layout binds no expressions of its own; only the included binding is executed.
        executeBindingsOn(layoutInvite);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
