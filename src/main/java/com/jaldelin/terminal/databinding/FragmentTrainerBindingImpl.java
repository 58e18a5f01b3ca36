/*
 * Places the views of the trainer layout in the base class fields and otherwise does no binding
 * work: there are no variables, no observed fields and no expressions. The constructor fills 18
 * slots, with the root in slot 0 and the seventeen other views in slots 1 to 17 found by id, then
 * calls invalidateAll. A binding pass only clears mDirtyFlags, so hasPendingBindings reports true
 * from invalidateAll until the next pass runs.
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentTrainerBindingImpl extends FragmentTrainerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts. Every non-root view is found through sViewsWithIds.
        sIncludes = null;
        // The slot numbers index the array that the private constructor reads, such as
        // layoutBottom in slot 1 and recyclerViewSchedule in slot 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.jaldelin.terminal.R.id.layoutBottom, 1);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.btnBack, 2);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.imageView, 3);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewBack, 4);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.tvAppontment, 5);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.layoutMain, 6);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewName, 7);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.imageViewPhoto, 8);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewSpecTitle, 9);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewInfo, 10);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.layoutPersonal, 11);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewPhone, 12);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewStatus, 13);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.recyclerViewMonth, 14);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewMonth, 15);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.singleRowCalendar, 16);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.recyclerViewSchedule, 17);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public FragmentTrainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root in slot 0 plus the seventeen views in slots 1 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentTrainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, so onFieldChange receives no reports.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.gridlayout.widget.GridLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (com.michalsvec.singlerowcalendar.calendar.SingleRowCalendar) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag. setRootTag then ties this binding to the root view.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit, and it stands for a full invalidate.
                mDirtyFlags = 0x1L;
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
        // There are no variables: any id returns true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags without touching any view, which is what makes hasPendingBindings
            // return false again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
