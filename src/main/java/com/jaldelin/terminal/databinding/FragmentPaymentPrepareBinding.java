/*
 * Declares a typed holder for the payment-preparation layout. It keeps one final reference per
 * view that has an id, plus a bindable PrepayModel slot. Callers get an instance from the static
 * inflate or bind factories, which resolve fragment_payment_prepare and return the concrete
 * subclass the binding library associates with it. The non-deprecated overloads only add
 * DataBindingUtil's default component. After creation, setModel supplies data, and getModel
 * returns whatever mModel last received.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelin.terminal.R;
import com.jaldelin.terminal.ui.fragments.preparepay.model.PrepayModel;

/**
 * Abstract, so the subclass owns change tracking and view updates; this class stores view
 * references and the model slot.
 */
public abstract class FragmentPaymentPrepareBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final EditText etBonusCount;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout layInstallment;

  @NonNull
  public final ConstraintLayout layoutBonus;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutDeposit;

  @NonNull
  public final LinearLayout layoutInstalment;

  @NonNull
  public final FrameLayout payInfoLayout;

  @NonNull
  public final RecyclerView recyclerViewDeposit;

  @NonNull
  public final RecyclerView recyclerViewInstallment;

  @NonNull
  public final TextView textViewAddDeposit;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewBonus;

  @NonNull
  public final TextView textViewBonusSum;

  @NonNull
  public final TextView textViewBonusTip;

  @NonNull
  public final TextView textViewBonuses;

  @NonNull
  public final TextView textViewDelDeposit;

  @NonNull
  public final TextView textViewDeposit;

  @NonNull
  public final TextView textViewDepositSum;

  @NonNull
  public final TextView textViewInstTitle;

  @NonNull
  public final TextView textViewInstallment;

  @NonNull
  public final TextView textViewNext;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewRest;

  @NonNull
  public final TextView textViewServiceTitle;

  @Bindable
  protected PrepayModel mModel;

  /**
   * _localFieldCount tells the base class how many observable objects it may track. The views
   * arrive already located, in parameter order, and are stored as given.
   */
  protected FragmentPaymentPrepareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnBack, EditText etBonusCount, ImageView imageView,
      FrameLayout layInstallment, ConstraintLayout layoutBonus, LinearLayout layoutBottom,
      ConstraintLayout layoutDeposit, LinearLayout layoutInstalment, FrameLayout payInfoLayout,
      RecyclerView recyclerViewDeposit, RecyclerView recyclerViewInstallment,
      TextView textViewAddDeposit, TextView textViewBack, TextView textViewBonus,
      TextView textViewBonusSum, TextView textViewBonusTip, TextView textViewBonuses,
      TextView textViewDelDeposit, TextView textViewDeposit, TextView textViewDepositSum,
      TextView textViewInstTitle, TextView textViewInstallment, TextView textViewNext,
      TextView textViewPrice, TextView textViewRest, TextView textViewServiceTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.etBonusCount = etBonusCount;
    this.imageView = imageView;
    this.layInstallment = layInstallment;
    this.layoutBonus = layoutBonus;
    this.layoutBottom = layoutBottom;
    this.layoutDeposit = layoutDeposit;
    this.layoutInstalment = layoutInstalment;
    this.payInfoLayout = payInfoLayout;
    this.recyclerViewDeposit = recyclerViewDeposit;
    this.recyclerViewInstallment = recyclerViewInstallment;
    this.textViewAddDeposit = textViewAddDeposit;
    this.textViewBack = textViewBack;
    this.textViewBonus = textViewBonus;
    this.textViewBonusSum = textViewBonusSum;
    this.textViewBonusTip = textViewBonusTip;
    this.textViewBonuses = textViewBonuses;
    this.textViewDelDeposit = textViewDelDeposit;
    this.textViewDeposit = textViewDeposit;
    this.textViewDepositSum = textViewDepositSum;
    this.textViewInstTitle = textViewInstTitle;
    this.textViewInstallment = textViewInstallment;
    this.textViewNext = textViewNext;
    this.textViewPrice = textViewPrice;
    this.textViewRest = textViewRest;
    this.textViewServiceTitle = textViewServiceTitle;
  }

  /**
   * Abstract, so the subclass decides how to register the model for change callbacks and schedule
   * a rebind.
   */
  public abstract void setModel(@Nullable PrepayModel model);

  /**
   * Returns null until setModel is called, or after it is called with null.
   */
  @Nullable
  public PrepayModel getModel() {
    return mModel;
  }

  /**
   * When attachToRoot is false, LayoutInflater uses root only for layout parameters and does not
   * add the view to it.
   */
  @NonNull
  public static FragmentPaymentPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use
   * {@link FragmentPaymentPrepareBinding#inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentPaymentPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // bindingComponent may be null; the result is the concrete binding class because the layout id
    // selects it.
    return ViewDataBinding.<FragmentPaymentPrepareBinding>inflateInternal(inflater, R.layout.fragment_payment_prepare, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters until it is added to a
   * container.
   */
  @NonNull
  public static FragmentPaymentPrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link FragmentPaymentPrepareBinding#inflate(android.view.LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentPaymentPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attachToRoot false yields a detached hierarchy, as the one-argument
    // overload promises.
    return ViewDataBinding.<FragmentPaymentPrepareBinding>inflateInternal(inflater, R.layout.fragment_payment_prepare, null, false, bindingComponent);
  }

  /**
   * Wraps a hierarchy that was already inflated from fragment_payment_prepare, for example one a
   * fragment inflated itself.
   */
  @NonNull
  public static FragmentPaymentPrepareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link FragmentPaymentPrepareBinding#bind(android.view.View)}
   */
  @Deprecated
  @NonNull
  public static FragmentPaymentPrepareBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the library which binding class to build for the view, which is why the
    // result can be cast to this type.
    return (FragmentPaymentPrepareBinding)bind(bindingComponent, view, R.layout.fragment_payment_prepare);
  }
}
