/*
 * Declares the binding type for the deposit row layout: a title text, a DepositModel variable and
 * the factories that create or attach the binding. The variable is written only through the
 * abstract setDeposit and read back through getDeposit. inflate goes through
 * ViewDataBinding.inflateInternal and bind through ViewDataBinding.bind, both with
 * R.layout.item_deposit. The shorter overloads use DataBindingUtil's default component.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;
import com.jaldelin.terminal.ui.fragments.preparepay.model.DepositModel;

/**
 * Binding for R.layout.item_deposit. The subclass observes the DepositModel held as "deposit".
 */
public abstract class ItemDepositBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected DepositModel mDeposit;

  protected ItemDepositBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  /**
   * Each concrete binding decides how a new deposit is stored and how the views are refreshed; a
   * null model is allowed.
   */
  public abstract void setDeposit(@Nullable DepositModel deposit);

  @Nullable
  public DepositModel getDeposit() {
    // Returns the stored model without copying it, or null before any setDeposit call.
    return mDeposit;
  }

  @NonNull
  public static ItemDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDepositBinding>inflateInternal(inflater, R.layout.item_deposit, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the row is returned unattached, so its layout_ attributes are not resolved
    // until it is added somewhere.
    return ViewDataBinding.<ItemDepositBinding>inflateInternal(inflater, R.layout.item_deposit, null, false, component);
  }

  public static ItemDepositBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDepositBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_deposit.
    return (ItemDepositBinding)bind(component, view, R.layout.item_deposit);
  }
}
