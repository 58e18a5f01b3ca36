/*
 * Fills the simple instalment row from an InstallmentStage and a SimpleDateFormat. The title is
 * the stage_num string resource with the stage step, the sum is the stage amount with a currency
 * suffix, and the date is the instalment_pay_till resource with the stage date formatted by sdf.
 * Each setter sets its own dirty bit and schedules a rebind. executeBindings takes the bits under
 * lock and recomputes only the texts that depend on what changed, so a new format touches just the
 * date.
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaldelin.terminal.BR;
import com.jaldelin.terminal.R;
import com.jaldelin.terminal.data.InstallmentStage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ItemInstalmentSimpleBindingImpl extends ItemInstalmentSimpleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemInstalmentSimpleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects four bound views: the root frame at index 0, then title, sum and date at 1, 2
        // and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemInstalmentSimpleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.layoutBg.setTag(null);
        this.textViewDate.setTag(null);
        this.textViewSum.setTag(null);
        this.textViewTitle.setTag(null);
        setRootTag(root);
        // Flags every variable dirty so the first pass writes all three texts even while stage and
        // sdf are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Only BR.sdf and BR.stage are taken. Other ids return false.
        if (BR.sdf == variableId) {
            setSdf((SimpleDateFormat) variable);
        }
        else if (BR.stage == variableId) {
            setStage((InstallmentStage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSdf(@Nullable SimpleDateFormat Sdf) {
        this.mSdf = Sdf;
        synchronized(this) {
            // Bit 0x1 appears only in the 0x7 mask, so a format change recomputes the date but not
            // the title or sum.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.sdf);
        super.requestRebind();
    }
    @Override
    public void setStage(@Nullable InstallmentStage Stage) {
        this.mStage = Stage;
        synchronized(this) {
            // Bit 0x2 is in both masks, so a new stage refreshes the title, sum and date.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.stage);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String sdfFormatStageGetStageDate = null;
        SimpleDateFormat sdf = mSdf;
        String textViewTitleResourcesGetStringRStringStageNumStageGetStageStep = null;
        String stringValueOfStageGetStageSummCurrency = null;
        int stageGetStageStep = 0;
        String textViewDateResourcesGetStringRStringInstalmentPayTillSdfFormatStageGetStageDate = null;
        InstallmentStage stage = mStage;
        double stageGetStageSumm = 0;
        Date stageGetStageDate = null;

        // 0x7 covers every bit. The nested 0x6 test picks out the texts that depend on the stage
        // alone.
        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x6L) != 0) {

                    // Example: step 2 and sum 1500.0 give stage_num formatted with 2, and a sum of
                    // "1500.0" followed by a space and the currency sign. With stage null, the
                    // step is 0 and the sum reads "0.0".
                    if (stage != null) {
                        // read stage.stageStep
                        stageGetStageStep = stage.getStageStep();
                        // read stage.stageSumm
                        stageGetStageSumm = stage.getStageSumm();
                    }

                    // read textViewTitle.getResources().getString(R.string.stage_num, stage.stageStep)
                    textViewTitleResourcesGetStringRStringStageNumStageGetStageStep = textViewTitle.getResources().getString(R.string.stage_num, stageGetStageStep);
                    // read String.valueOf(stage.stageSumm) + " \u20bd"
                    stringValueOfStageGetStageSummCurrency = String.valueOf(stageGetStageSumm) + " \u20bd";
            }


                // The date is read outside the 0x6 block because it is needed whenever either sdf
                // or stage changes.
                if (stage != null) {
                    // read stage.stageDate
                    stageGetStageDate = stage.getStageDate();
                }

                // With no format, the formatted date stays null and is still passed to getString
                // for the pay-till text.
                if (sdf != null) {
                    // read sdf.format(stage.stageDate)
                    sdfFormatStageGetStageDate = sdf.format(stageGetStageDate);
                }


                // read textViewDate.getResources().getString(R.string.instalment_pay_till, sdf.format(stage.stageDate))
                textViewDateResourcesGetStringRStringInstalmentPayTillSdfFormatStageGetStageDate = textViewDate.getResources().getString(R.string.instalment_pay_till, sdfFormatStageGetStageDate);
        }
        // textViewDate depends on both variables, so it is rewritten for any dirty bit.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.textViewDate, textViewDateResourcesGetStringRStringInstalmentPayTillSdfFormatStageGetStageDate);
        }
        // The title and sum are skipped when only sdf changed; for example, flags 0x1 & 0x6 is 0.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.textViewSum, stringValueOfStageGetStageSummCurrency);
            TextViewBindingAdapter.setText(this.textViewTitle, textViewTitleResourcesGetStringRStringStageNumStageGetStageStep);
        }
    }
    // 0x1L: sdf, 0x2L: stage, 0x4L: invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
