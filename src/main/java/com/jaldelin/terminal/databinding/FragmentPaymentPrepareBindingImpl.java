/*
 * Keeps the payment-preparation views in step with a PrepayModel and writes edits in the bonus
 * field back into the model. A dirty mask records what has to be refreshed. setModel and
 * invalidateAll set bits and request a rebind, and onChangeModel sets one bit per observed model
 * property. executeBindings then takes and clears the mask under the lock, recomputes only the
 * values whose bits are set, and writes them into the views. The flag table at the end lists each
 * bit, and every mask tested in executeBindings includes bit 7 (full invalidation).
 */
package com.jaldelin.terminal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.BR;
import com.jaldelin.terminal.R;
import com.jaldelin.terminal.data.DebtOrService;
import com.jaldelin.terminal.ui.fragments.preparepay.model.PrepayModel;
import com.jaldelin.terminal.ui.utils.Utils;

public class FragmentPaymentPrepareBindingImpl extends FragmentPaymentPrepareBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Sends the ids of reference-only views to slots 11 to 26 of the bindings array. Slots 0 to 10
   * hold the views that receive bound values, which mapBindings finds by their binding tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layoutBottom, 11);
    sViewsWithIds.put(R.id.btnBack, 12);
    sViewsWithIds.put(R.id.imageView, 13);
    sViewsWithIds.put(R.id.textViewBack, 14);
    sViewsWithIds.put(R.id.textViewNext, 15);
    sViewsWithIds.put(R.id.layInstallment, 16);
    sViewsWithIds.put(R.id.textViewInstallment, 17);
    sViewsWithIds.put(R.id.recyclerViewInstallment, 18);
    sViewsWithIds.put(R.id.layoutDeposit, 19);
    sViewsWithIds.put(R.id.textViewDeposit, 20);
    sViewsWithIds.put(R.id.recyclerViewDeposit, 21);
    sViewsWithIds.put(R.id.textViewAddDeposit, 22);
    sViewsWithIds.put(R.id.textViewDelDeposit, 23);
    sViewsWithIds.put(R.id.layoutBonus, 24);
    sViewsWithIds.put(R.id.textViewBonus, 25);
    sViewsWithIds.put(R.id.payInfoLayout, 26);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // Inverse Binding Event Handlers
  private androidx.databinding.InverseBindingListener etBonusCountandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    // Runs when the bonus EditText's text changes, through the watcher installed in
    // executeBindings. It reads the text as a String and hands it to model.setBonus, and does
    // nothing while no model is set. If the model then reports BR.bonus, bit 0x8 is set and the
    // next pass writes the text back into etBonusCount.
    @Override
    public void onChange() {
      // Inverse of model.bonus
      //         is model.setBonus(callbackArg_0)
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etBonusCount);
      // localize variables for thread safety
      PrepayModel model = mModel;
      boolean modelJavaLangObjectNull = false;

      modelJavaLangObjectNull = (model) != (null);
      if (modelJavaLangObjectNull) {
        model.setBonus(callbackArg_0);
      }
    }
  };

  /**
   * The initial -1 sets every bit, so a pass that ran before invalidateAll would treat everything
   * as changed. Every read and write of this field in this class is inside synchronized(this).
   */
  private long mDirtyFlags = -1L;

  public FragmentPaymentPrepareBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root and fills a 27-slot array: slots 0 to 10 by tag, and slots 11 to
    // 26 through the ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
  }
  private FragmentPaymentPrepareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1, because slot 0, the model, is the only observed object. setModel
    // registers it there and onFieldChange dispatches on it.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.EditText) bindings[6]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.FrameLayout) bindings[16]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
        , (android.widget.LinearLayout) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[26]
        , (androidx.recyclerview.widget.RecyclerView) bindings[21]
        , (androidx.recyclerview.widget.RecyclerView) bindings[18]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[2]
        );
    // Removes the lookup tags from the views that were found by tag; setRootTag then ties the root
    // view to this binding.
    this.etBonusCount.setTag(null);
    this.layoutInstalment.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textViewBonusSum.setTag(null);
    this.textViewBonusTip.setTag(null);
    this.textViewBonuses.setTag(null);
    this.textViewDepositSum.setTag(null);
    this.textViewInstTitle.setTag(null);
    this.textViewPrice.setTag(null);
    this.textViewRest.setTag(null);
    this.textViewServiceTitle.setTag(null);
    setRootTag(root);
    // Sets bit 0x80, so the first executeBindings both installs the bonus text watcher and fills
    // every bound view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, because 0x80 alone already satisfies every mask in
      // executeBindings; any pending property bits would add nothing.
      mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Only bits 0 to 7 are ever stored in mDirtyFlags; the higher bits exist only in
      // executeBindings' local copy.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // model
    if (BR.model == variableId) {
      // BR.model is the model variable's id, the same one passed to notifyPropertyChanged; any
      // other id is ignored and reported as not set.
      setModel((PrepayModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable PrepayModel Model) {
    // Re-registers slot 0 before storing the field, so that property callbacks come from the new
    // model.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      // Each mask in executeBindings except 0x80 includes bit 0x1, so replacing the model
      // refreshes every view but does not reinstall the text watcher.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    // Schedules executeBindings instead of running it now, so several changes made before the next
    // frame share one pass.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the model registered in setModel. Returning true asks the base class to schedule a
    // rebind; any other slot returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeModel((PrepayModel) object, fieldId);
    }
    return false;
  }
  /**
   * Maps each observed property id to one dirty bit, as listed in the flag table. Type and
   * servicesTitle have no bit here, so the views they feed refresh only when bit 0 or bit 7 is
   * set.
   */
  private boolean onChangeModel(PrepayModel Model, int fieldId) {
    // all properties
    if (fieldId == BR._all) {
      // Field id BR._all means the model announced that all its properties changed, so it takes the
      // same bit as replacing the model.
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // totalPaySum
    else if (fieldId == BR.totalPaySum) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    // maxBonus
    else if (fieldId == BR.maxBonus) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // bonus
    else if (fieldId == BR.bonus) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // discount
    else if (fieldId == BR.discount) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    // sumToPay
    else if (fieldId == BR.sumToPay) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    // sumFromDeposit
    else if (fieldId == BR.sumFromDeposit) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The mask is copied and cleared under the lock, so a change that arrives during this pass
    // sets fresh bits and leads to another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PrepayModel model = mModel;
    double modelDiscount = 0.0;
    DebtOrService modelType = null;
    boolean modelTypeService = false;
    int modelTypeServiceViewVISIBLEViewGONE = 0;
    java.lang.String modelTypeServiceInstTitle = null;
    java.lang.String modelServicesTitle = null;
    double modelSumToPay = 0.0;
    java.lang.String modelSumToPayString = null;
    java.lang.String modelBonus = null;
    boolean modelBonusIsEmpty = false;
    java.lang.String modelDiscountString = null;
    double modelSumFromDeposit = 0.0;
    java.lang.String modelSumFromDepositString = null;
    double modelTotalPaySum = 0.0;
    java.lang.String modelTotalPaySumString = null;
    double modelMaxBonus = 0.0;
    int modelMaxBonusInt = 0;
    java.lang.String modelMaxBonusPlural = null;
    java.lang.String modelMaxBonusTip = null;
    int modelDiscountInt = 0;
    int modelBonusIsEmpty0ModelDiscountInt = 0;
    java.lang.String bonusesPlural = null;

    // 0xff covers bits 0 to 7, the bits that can be stored in mDirtyFlags; bits 8 and up are added
    // only to the local copy inside this block.
    if ((dirtyFlags & 0xffL) != 0) {

      // Reads type and servicesTitle only when the model is replaced (bit 0) or everything is
      // invalidated (bit 7), because neither has its own bit.
      if ((dirtyFlags & 0x81L) != 0) {
        if (model != null) {
          // read model.type
          modelType = model.getType();
          // read model.servicesTitle
          modelServicesTitle = model.getServicesTitle();
        }
        // read model.type == DebtOrService.Service
        modelTypeService = (modelType) == (DebtOrService.Service);
        if((dirtyFlags & 0x81L) != 0) {
          // A null model leaves modelType null, so the comparison is false and the debt branch
          // applies: layoutInstalment becomes GONE and the title uses debt_title.
          if(modelTypeService) {
            dirtyFlags |= 0x200L;
            dirtyFlags |= 0x2000L;
          }
          else {
            dirtyFlags |= 0x100L;
            dirtyFlags |= 0x1000L;
          }
        }

        // read model.type == DebtOrService.Service ? View.VISIBLE : View.GONE
        modelTypeServiceViewVISIBLEViewGONE = ((modelTypeService) ? (View.VISIBLE) : (View.GONE));
        // read model.type == DebtOrService.Service ? @string/buy : @string/debt_title
        modelTypeServiceInstTitle = ((modelTypeService) ? (textViewInstTitle.getResources().getString(R.string.buy)) : (textViewInstTitle.getResources().getString(R.string.debt_title)));
      }
      // 0xa1 is bits 0, 5 (sumToPay) and 7. The same pattern gives 0x91 for discount, 0xc1 for
      // sumFromDeposit, 0x83 for totalPaySum and 0x85 for maxBonus. For example, sumToPay 150.0
      // becomes "150.0" plus the suffix, and a null model gives "0.0" plus the suffix.
      if ((dirtyFlags & 0xa1L) != 0) {

          // read model.sumToPay
          modelSumToPay = (model != null) ? model.getSumToPay() : 0.0;
        // read (model.sumToPay) + (" ₽")
        modelSumToPayString = (java.lang.String.valueOf(modelSumToPay) + " ₽");
      }
      // 0x99 is bits 0, 3 (bonus), 4 (discount) and 7, because the bonus plural depends on both
      // bonus and discount. A null or zero-length bonus counts as empty and sets 0x800; otherwise
      // 0x400 tells a later step to convert the discount to an int.
      if ((dirtyFlags & 0x99L) != 0) {

          // read model.bonus
          modelBonus = (model != null) ? model.getBonus() : null;
        // read model.bonus.isEmpty()
        modelBonusIsEmpty = ((modelBonus != null) ? (modelBonus.length()) : 0) == 0;
        if((dirtyFlags & 0x99L) != 0) {
          if(modelBonusIsEmpty) {
            dirtyFlags |= 0x800L;
          }
          else {
            dirtyFlags |= 0x400L;
          }
        }
      }
      if ((dirtyFlags & 0x91L) != 0) {

          // read model.discount
          modelDiscount = (model != null) ? model.getDiscount() : 0.0;
        // read (model.discount) + (" ₽")
        modelDiscountString = (java.lang.String.valueOf(modelDiscount) + " ₽");
      }
      if ((dirtyFlags & 0xc1L) != 0) {

          // read model.sumFromDeposit
          modelSumFromDeposit = (model != null) ? model.getSumFromDeposit() : 0.0;
        // read (model.sumFromDeposit) + (" ₽")
        modelSumFromDepositString = (java.lang.String.valueOf(modelSumFromDeposit) + " ₽");
      }
      if ((dirtyFlags & 0x83L) != 0) {

          // read model.totalPaySum
          modelTotalPaySum = (model != null) ? model.getTotalPaySum() : 0.0;
        // read (model.totalPaySum) + (" ₽")
        modelTotalPaySumString = (java.lang.String.valueOf(modelTotalPaySum) + " ₽");
      }
      // maxBonus feeds two strings. The plural word is chosen from Utils.toInt of the value, and
      // pay_bonus_tip receives the raw double together with that plural word as its format
      // arguments.
      if ((dirtyFlags & 0x85L) != 0) {

          // read model.maxBonus
          modelMaxBonus = (model != null) ? model.getMaxBonus() : 0.0;
        // read Utils.toInt(model.maxBonus)
        modelMaxBonusInt = Utils.toInt(modelMaxBonus);
        // read @plurals/bonus
        modelMaxBonusPlural = textViewBonusTip.getResources().getQuantityString(R.plurals.bonus, modelMaxBonusInt);
        // read @string/pay_bonus_tip
        modelMaxBonusTip = textViewBonusTip.getResources().getString(R.string.pay_bonus_tip, modelMaxBonus, modelMaxBonusPlural);
      }
    }
    // batch finished

    if ((dirtyFlags & 0x400L) != 0) {
        // read Utils.toInt(model.discount)
        modelDiscountInt = Utils.toInt((model != null) ? model.getDiscount() : modelDiscount);
    }
    // batch finished
    if ((dirtyFlags & 0x99L) != 0) {
      // read model.bonus.isEmpty() ? 0 : Utils.toInt(model.discount)
      modelBonusIsEmpty0ModelDiscountInt = ((modelBonusIsEmpty) ? (0) : (modelDiscountInt));
      // read @plurals/bonus
      bonusesPlural = textViewBonuses.getResources().getQuantityString(R.plurals.bonus, modelBonusIsEmpty0ModelDiscountInt);
    }
    // batch finished
    if ((dirtyFlags & 0x89L) != 0) {
      // Runs on bit 0, 3 or 7, so text typed into the field also comes back here after the model
      // reports BR.bonus.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etBonusCount, modelBonus);
    }
    if ((dirtyFlags & 0x80L) != 0) {
      // Installed only when bit 7 is set, which only invalidateAll does; setModel and property
      // changes leave the existing listener in place.
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etBonusCount, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etBonusCountandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x81L) != 0) {
      // Visibility and both titles use the values computed in the 0x81 block, so they are written
      // under the same mask.
      this.layoutInstalment.setVisibility(modelTypeServiceViewVISIBLEViewGONE);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewInstTitle, modelTypeServiceInstTitle);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewServiceTitle, modelServicesTitle);
    }
    if ((dirtyFlags & 0x91L) != 0) {
      // textViewBonusSum shows the discount amount, not the bonus text entered in etBonusCount.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewBonusSum, modelDiscountString);
    }
    if ((dirtyFlags & 0x85L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewBonusTip, modelMaxBonusTip);
    }
    if ((dirtyFlags & 0x99L) != 0) {
      // Shows the plural word for quantity 0 when bonus is empty, and otherwise for Utils.toInt of
      // the discount. A discount change alone still reaches this line, because 0x99 includes bit
      // 4.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewBonuses, bonusesPlural);
    }
    if ((dirtyFlags & 0xc1L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewDepositSum, modelSumFromDepositString);
    }
    if ((dirtyFlags & 0x83L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPrice, modelTotalPaySumString);
    }
    if ((dirtyFlags & 0xa1L) != 0) {
      // textViewRest shows sumToPay, while textViewPrice above shows totalPaySum.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewRest, modelSumToPayString);
    }
  }
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): model.totalPaySum
      flag 2 (0x4L): model.maxBonus
      flag 3 (0x8L): model.bonus
      flag 4 (0x10L): model.discount
      flag 5 (0x20L): model.sumToPay
      flag 6 (0x40L): model.sumFromDeposit
      flag 7 (0x80L): null
      flag 8 (0x100L): model.type != DebtOrService.Service (View.GONE)
      flag 9 (0x200L): model.type == DebtOrService.Service (View.VISIBLE)
      flag 10 (0x400L): !model.bonus.isEmpty()
      flag 11 (0x800L): model.bonus.isEmpty()
      flag 12 (0x1000L): model.type != DebtOrService.Service (@string/debt_title)
      flag 13 (0x2000L): model.type == DebtOrService.Service (@string/buy)
    flag mapping end*/
}
