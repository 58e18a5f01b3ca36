/*
 * Connects the views of the create-client layout to the fields declared by
 * FragmentCreateClientBinding. A static table gives each view that has an id its own slot. The
 * public constructor has the data binding library walk the inflated tree into a 33-entry array,
 * and the private constructor casts those entries into the superclass fields. The layout declares
 * no variables or expressions, so a binding pass only clears the single dirty flag. invalidateAll
 * is called once at construction to schedule the first pass, and hasPendingBindings stays true
 * until executeBindings has run.
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

public class FragmentCreateClientBindingImpl extends FragmentCreateClientBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts exist, so mapBindings is handed null for them.
        sIncludes = null;
        // Slot 0 is kept for the root ConstraintLayout, which has no entry here, so ids start at
        // slot 1. The highest slot, 32, is why the constructor asks mapBindings for 33 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutBottom, 1);
        sViewsWithIds.put(R.id.btnBack, 2);
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.textViewBack, 4);
        sViewsWithIds.put(R.id.textViewNext, 5);
        sViewsWithIds.put(R.id.textViewTitle, 6);
        sViewsWithIds.put(R.id.textViewText, 7);
        sViewsWithIds.put(R.id.layoutFioRoot, 8);
        sViewsWithIds.put(R.id.layoutFio, 9);
        sViewsWithIds.put(R.id.textInputFio, 10);
        sViewsWithIds.put(R.id.editTextFio, 11);
        sViewsWithIds.put(R.id.textViewFioErr, 12);
        sViewsWithIds.put(R.id.layoutPhoneRoot, 13);
        sViewsWithIds.put(R.id.layoutPhone, 14);
        sViewsWithIds.put(R.id.textInputPhone, 15);
        sViewsWithIds.put(R.id.editTextPhone, 16);
        sViewsWithIds.put(R.id.textViewPhoneErr, 17);
        sViewsWithIds.put(R.id.layoutBirthdayRoot, 18);
        sViewsWithIds.put(R.id.layoutBirthday, 19);
        sViewsWithIds.put(R.id.textInputBirthday, 20);
        sViewsWithIds.put(R.id.editTextBirthday, 21);
        sViewsWithIds.put(R.id.textViewBirthdayErr, 22);
        sViewsWithIds.put(R.id.layoutEmailRoot, 23);
        sViewsWithIds.put(R.id.layoutEmail, 24);
        sViewsWithIds.put(R.id.textInputEmail, 25);
        sViewsWithIds.put(R.id.editTextEmail, 26);
        sViewsWithIds.put(R.id.textViewEmailErr, 27);
        sViewsWithIds.put(R.id.layoutGenderRoot, 28);
        sViewsWithIds.put(R.id.layoutGender, 29);
        sViewsWithIds.put(R.id.textInputGender, 30);
        sViewsWithIds.put(R.id.editTextGender, 31);
        sViewsWithIds.put(R.id.textViewGenderErr, 32);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCreateClientBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count passed to mapBindings must be one more than the largest slot number in
        // sViewsWithIds, here 32 + 1 = 33, so that every slot has an array index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private FragmentCreateClientBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order. For
        // example, the second argument is slot 21 (editTextBirthday) and the third is slot 26
        // (editTextEmail). Adding a view means updating sViewsWithIds, the slot count and this
        // list together. The 0 tells the base class that no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[21]
            , (com.google.android.material.textfield.TextInputEditText) bindings[26]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[31]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[25]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[30]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // The root is the only view cast here rather than passed up, because the superclass has no
        // field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the root carried from the layout, before setRootTag stores this binding
        // on the root so the binding can be found again from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks flag 0 dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0 exists, so 0x1 means everything needs rebinding. The lock keeps this
                // write from racing with executeBindings clearing the field.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for later instead of running it inside this
        // call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so this reports pending work from construction until
            // the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set and the value is dropped, since the layout declares
        // no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, nothing is observed, so no field change ever requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist, so a binding pass writes no views and only marks the binding
            // clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
