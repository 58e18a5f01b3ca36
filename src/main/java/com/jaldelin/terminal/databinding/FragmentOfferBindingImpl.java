/*
 * Shows one Campaign on the offer screen: the photo goes to imageViewTitle through
 * OfferFragment.loadImage, and the name and description go to two text views. The constructor
 * fills a 12-slot view array, passes the views to the superclass and calls invalidateAll to
 * schedule the first pass. setOffer, called directly or through setVariable, stores the campaign,
 * sets dirty bit 0x1 and requests a rebind. executeBindings later takes and clears mDirtyFlags,
 * then writes all three views. mDirtyFlags is shared by the setters and executeBindings and is
 * only touched inside synchronized(this).
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldelin.terminal.BR;
import com.jaldelin.terminal.R;

public class FragmentOfferBindingImpl extends FragmentOfferBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id maps to a slot in the array that mapBindings fills; these views have an id but
        // no binding expression, and the casts in the private constructor depend on these slot
        // numbers.
        sViewsWithIds.put(R.id.layoutBottom, 4);
        sViewsWithIds.put(R.id.btnBack, 5);
        sViewsWithIds.put(R.id.imageView, 6);
        sViewsWithIds.put(R.id.textViewBack, 7);
        sViewsWithIds.put(R.id.textViewPrev, 8);
        sViewsWithIds.put(R.id.textViewNext, 9);
        sViewsWithIds.put(R.id.rootLayout, 10);
        sViewsWithIds.put(R.id.textViewWtf, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOfferBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 12 covers slots 0 to 11: slot 0 is the root, slots 1 to 3 are the bound views found
        // by their binding tags, and slots 4 to 11 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentOfferBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, so onFieldChange has nothing to handle;
        // the casts follow the parameter order of the FragmentOfferBinding constructor, not slot
        // order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[4]
            , (ConstraintLayout) bindings[10]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[11]
            );
        // The tags that located the bound views during mapping are cleared once the views are held
        // in fields.
        this.imageViewTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewInfo.setTag(null);
        this.textViewTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the "null" flag that forces a full pass; assigning it instead of
                // OR-ing loses nothing because mask 0x3 rebinds every view. With no offer set, 0x2
                // & 0x3 = 2, so the views are bound to null.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts as all ones, so a binding that has never executed reports pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than BR.offer return false so the caller knows the variable was not taken. A
        // value that is not a Campaign throws ClassCastException in the cast.
        boolean variableSet = true;
        // BR.offer is the id of the "offer" variable
        if (BR.offer == variableId) {
            setOffer((com.jaldelin.terminal.data.Campaign) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOffer(@Nullable com.jaldelin.terminal.data.Campaign Offer) {
        this.mOffer = Offer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // BR.offer must stay the same id that setVariable checks.
        notifyPropertyChanged(BR.offer);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setOffer that arrives during
            // binding sets a new bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String offerCampaignPhoto = null;
        java.lang.String offerCampaignName = null;
        java.lang.String offerCampaignDescription = null;
        com.jaldelin.terminal.data.Campaign offer = mOffer;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null offer leaves all three strings null, so the image loader and both text
                // views receive null.
                if (offer != null) {
                    // read offer.campaignPhoto
                    offerCampaignPhoto = offer.getCampaignPhoto();
                    // read offer.campaignName
                    offerCampaignName = offer.getCampaignName();
                    // read offer.campaignDescription
                    offerCampaignDescription = offer.getCampaignDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.jaldelin.terminal.ui.fragments.info.OfferFragment.loadImage(this.imageViewTitle, offerCampaignPhoto);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewInfo, offerCampaignDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, offerCampaignName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): offer
        flag 1 (0x2L): null
    flag mapping end*/
}
