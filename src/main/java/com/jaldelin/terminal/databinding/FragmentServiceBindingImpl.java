/*
 * Binds a Service's name, description and price to three text views of the service layout, and
 * passes lifecycle, invalidation and rebinding on to an included invite dialog binding. The
 * constructor fills 17 binding slots, registers the included binding, clears view tags and calls
 * invalidateAll, which schedules the first executeBindings pass. setData and change reports from
 * the included binding set bits in mDirtyFlags under the object's lock. executeBindings takes and
 * clears those bits and reads the Service only when the data bit 0x2 or the full-invalidate bit
 * 0x4 is set.
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.BR;

public class FragmentServiceBindingImpl extends FragmentServiceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 17 matches the slot count given to mapBindings. Slot 0, the root, hosts an
        // include of dialog_invite whose binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"dialog_invite"},
            new int[] {4},
            new int[] {com.jaldelin.terminal.R.layout.dialog_invite});
        // Maps view ids to slots 5 to 16 so mapBindings can store those views by id. Slots 1 to 3
        // are absent here and hold the title, info and price text views that executeBindings
        // writes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.jaldelin.terminal.R.id.layoutBottom, 5);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.btnBack, 6);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.imageView, 7);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewBack, 8);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewAction, 9);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.imageViewTitle, 10);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.clTrain, 11);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.seekBarActive, 12);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.layoutSeekBarActive, 13);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewActiveRest, 14);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.textViewActiveTotal, 15);
        sViewsWithIds.put(com.jaldelin.terminal.R.id.rvServices, 16);
    }

    public FragmentServiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an array of 17 entries indexed by the slot
        // numbers above, which the private constructor casts into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentServiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. Local field 0 is layoutInvite, and
        // onFieldChange handles its reports.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (com.jaldelin.terminal.databinding.DialogInviteBinding) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.SeekBar) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Registers layoutInvite as a child binding so its changes reach onFieldChange and it is
        // rebound together with this binding.
        setContainedBinding(this.layoutInvite);
        // Clears the tags that mapBindings used to find these views, so the views keep no binding
        // marker.
        this.layoutRoot.setTag(null);
        this.textViewInfo.setTag(null);
        this.textViewPrice.setTag(null);
        this.textViewTitle.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit so the first executeBindings pass fills every text view
        // even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing because 0x4 alone is enough. The mask 0x6 in
                // executeBindings includes it.
                mDirtyFlags = 0x4L;
        }
        // Invalidates the included binding as well, so its views are also fully rebound on the
        // next pass.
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
        // Pending work in the included binding counts as pending here, because executeBindings
        // also runs that binding.
        if (layoutInvite.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.data is the id of the data variable. Any other id returns false and leaves the binding
        // unchanged.
        if (BR.data == variableId) {
            // null is accepted. A non-Service value throws ClassCastException.
            setData((com.jaldelin.terminal.data.Service) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.jaldelin.terminal.data.Service Data) {
        this.mData = Data;
        synchronized(this) {
            // The OR keeps bits that are already set. For example, after invalidateAll (0x4),
            // setData leaves 0x6.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutInvite.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is layoutInvite, the single observed field declared in the
                // constructor.
                return onChangeLayoutInvite((com.jaldelin.terminal.databinding.DialogInviteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutInvite(com.jaldelin.terminal.databinding.DialogInviteBinding LayoutInvite, int fieldId) {
        switch (fieldId) {
            // Only field id BR._all marks layoutInvite dirty. Any other field id is ignored and
            // reports no change.
            case BR._all: {
                synchronized(this) {
                        // The 0x6 mask does not test this bit, so the service text views are not
                        // rewritten. On the next pass only executeBindingsOn(layoutInvite) acts on
                        // it.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setData that arrives during binding sets
            // fresh bits and triggers another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double dataServicePrice = null;
        java.lang.String dataServiceName = null;
        java.lang.String stringValueOfDataServicePrice = null;
        java.lang.String dataServiceDescription = null;

        com.jaldelin.terminal.data.Service data = mData;

        // 0x6 covers the data bit 0x2 and the full-invalidate bit 0x4. If the flags hold only 0x1,
        // both blocks are skipped.
        if ((dirtyFlags & 0x6L) != 0) {



                // With null data every string stays null. safeUnbox turns a null price into 0.0,
                // so the price view shows "0.0". A price of 12.5 shows as "12.5".
                if (data != null) {
                    // read data.serviceName
                    dataServiceName = data.getServiceName();
                    // read data.serviceDescription
                    dataServiceDescription = data.getServiceDescription();
                    // read data.servicePrice
                    dataServicePrice = data.getServicePrice();
                }
                // read String.valueOf(data.servicePrice)
                stringValueOfDataServicePrice = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(dataServicePrice));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewInfo, dataServiceDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPrice, stringValueOfDataServicePrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, dataServiceName);
        }
        // Runs the included binding on every pass, whatever the flags.
        executeBindingsOn(layoutInvite);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutInvite
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
