/*
 * Connects the views of the photo layout to the fields of FragmentCreateClientPhotoBinding. A
 * static table assigns each view with an id a slot, mapBindings walks the tree into a 13-entry
 * array, and the private constructor casts the entries into the superclass fields. No variables or
 * expressions are declared, so binding passes only clear one dirty flag. invalidateAll schedules
 * the first pass at construction.
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

public class FragmentCreateClientPhotoBindingImpl extends FragmentCreateClientPhotoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root takes slot 0, and the twelve ids take slots 1 to 12, hence 13 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutBottom, 1);
        sViewsWithIds.put(R.id.btnBack, 2);
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.textViewBack, 4);
        sViewsWithIds.put(R.id.textViewNext, 5);
        sViewsWithIds.put(R.id.textViewTitle, 6);
        sViewsWithIds.put(R.id.textViewText, 7);
        sViewsWithIds.put(R.id.viewFinder, 8);
        sViewsWithIds.put(R.id.imageViewOverlay, 9);
        sViewsWithIds.put(R.id.textViewMove, 10);
        sViewsWithIds.put(R.id.textViewFreeze, 11);
        sViewsWithIds.put(R.id.textViewCount, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCreateClientPhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the highest slot, 12, plus one. It must grow with any new entry in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentCreateClientPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in superclass parameter order. For example, the third is slot 9
        // (imageViewOverlay) and the last is slot 8 (viewFinder, cast to PreviewView). A mismatch
        // puts the wrong view in a field, or throws ClassCastException when the types differ.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.camera.view.PreviewView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so it covers all bindings. The lock guards against a
                // concurrent clear in executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction, because mDirtyFlags starts as all ones, until
            // executeBindings resets it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as accepted and the value is ignored, since the layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only marks the binding clean, because no view values are computed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
