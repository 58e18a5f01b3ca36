/*
 * Shows the date and time strings of a StartFragment.DateTime in two text views and keeps
 * references to the other views of the start layout. The constructor fills 15 binding slots, wraps
 * the view in slot 4 in a LayoutGuidBinding, clears tags on the bound views and calls
 * invalidateAll to schedule the first pass. setDatetime stores the value and sets a dirty bit
 * under the object's lock. executeBindings takes and clears the bits and writes both text views
 * when bit 0x1 (datetime) or bit 0x2 (full invalidate) is set. No field is observed, so only
 * setDatetime and invalidateAll lead to a rebind.
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.BR;

public class FragmentStartBindingImpl extends FragmentStartBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are declared. Slot 4 is found by id and then wrapped with
        // LayoutGuidBinding.bind in the constructor.
        sIncludes = null;
        // Slots 4 to 14 are found by id. The root, layoutActive and the date and time views (slots
        // 0 to 3) are absent from this map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.jaldelin.terminal.R.id.llGuidInc, 4);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.ivMain, 5);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.layoutTop, 6);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.llMenu, 7);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewNewClient, 8);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewPlan, 9);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewInfo, 10);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.layoutByCard, 11);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.layoutByPhoto, 12);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.layoutByPhone, 13);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.layoutNotActive, 14);
    }
    /**
     * Held here, not in the base class, because only this class writes to the root, date and time
     * views.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull
    private final android.widget.TextView textViewDate;
    @NonNull
    private final android.widget.TextView textViewTime;

    public FragmentStartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentStartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields. If slot 4 holds no view, llGuidInc is passed as null.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[6]
            , (bindings[4] != null) ? com.jaldelin.terminal.databinding.LayoutGuidBinding.bind((android.view.View) bindings[4]) : null
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.layoutActive.setTag(null);
        // Slot 0 is the root view and is cast to ConstraintLayout.
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.textViewDate = (android.widget.TextView) bindings[2];
        this.textViewDate.setTag(null);
        this.textViewTime = (android.widget.TextView) bindings[3];
        this.textViewTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 is enough for a full pass because the 0x3 mask in executeBindings
                // includes it.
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
        // BR.datetime is the id of the datetime variable. Any other id returns false.
        if (BR.datetime == variableId) {
            // null is accepted. A value of any other type throws ClassCastException.
            setDatetime((com.jaldelin.terminal.ui.fragments.info.StartFragment.DateTime) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDatetime(@Nullable com.jaldelin.terminal.ui.fragments.info.StartFragment.DateTime Datetime) {
        this.mDatetime = Datetime;
        synchronized(this) {
            // The OR keeps pending bits. For example, after invalidateAll (0x2), a setDatetime
            // leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.datetime);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields this switch has no cases, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a setDatetime that arrives during binding
            // triggers another pass.
            mDirtyFlags = 0;
        }
        java.lang.String datetimeDate = null;
        com.jaldelin.terminal.ui.fragments.info.StartFragment.DateTime datetime = mDatetime;
        java.lang.String datetimeTime = null;

        // The mask 0x3 covers the datetime bit and the full-invalidate bit. Before invalidateAll
        // runs, the field holds all bits set.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null datetime leaves both strings null, and null is passed to both text views.
                if (datetime != null) {
                    // read datetime.date
                    datetimeDate = datetime.getDate();
                    // read datetime.time
                    datetimeTime = datetime.getTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The date and time views are always written together, even when only one of the
            // strings changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDate, datetimeDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTime, datetimeTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): datetime
        flag 1 (0x2L): null
    flag mapping end*/
}
