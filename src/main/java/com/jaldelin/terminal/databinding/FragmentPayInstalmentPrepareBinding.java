/*
 * Declares the abstract binding for fragment_pay_instalment_prepare: ten views as public final
 * fields and one bindable Debt variable. The static inflate and bind overloads pass this layout's
 * id to ViewDataBinding.inflateInternal or bind. They return the binding built for that layout,
 * whose concrete subclass implements setDebt. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelin.terminal.R;
import com.jaldelin.terminal.data.Debt;

public abstract class FragmentPayInstalmentPrepareBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RecyclerView recyclerViewPeriod;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewInstTitle;

  @NonNull
  public final TextView textViewNext;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewServiceTitle;

  @NonNull
  public final TextView textViewTip;

  @Bindable
  protected Debt mDebt;

  /**
   * _localFieldCount is the number of observable fields the superclass tracks; the subclass passes
   * 0.
   */
  protected FragmentPayInstalmentPrepareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnBack, ImageView imageView, LinearLayout layoutBottom,
      RecyclerView recyclerViewPeriod, TextView textViewBack, TextView textViewInstTitle,
      TextView textViewNext, TextView textViewPrice, TextView textViewServiceTitle,
      TextView textViewTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.imageView = imageView;
    this.layoutBottom = layoutBottom;
    this.recyclerViewPeriod = recyclerViewPeriod;
    this.textViewBack = textViewBack;
    this.textViewInstTitle = textViewInstTitle;
    this.textViewNext = textViewNext;
    this.textViewPrice = textViewPrice;
    this.textViewServiceTitle = textViewServiceTitle;
    this.textViewTip = textViewTip;
  }

  /**
   * An implementation is expected to store the value, mark it dirty and request a rebind, as
   * FragmentPayInstalmentPrepareBindingImpl does.
   */
  public abstract void setDebt(@Nullable Debt Debt);

  @Nullable
  public Debt getDebt() {
    return mDebt;
  }

  @NonNull
  public static FragmentPayInstalmentPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPayInstalmentPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout id selects which binding class is created, so the result is cast to this type
    // through the generic parameter.
    return ViewDataBinding.<FragmentPayInstalmentPrepareBinding>inflateInternal(inflater, R.layout.fragment_pay_instalment_prepare, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPayInstalmentPrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPayInstalmentPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPayInstalmentPrepareBinding>inflateInternal(inflater, R.layout.fragment_pay_instalment_prepare, null, false, component);
  }

  public static FragmentPayInstalmentPrepareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPayInstalmentPrepareBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_pay_instalment_prepare, so the binding
    // returned for that layout id is this type.
    return (FragmentPayInstalmentPrepareBinding)bind(component, view, R.layout.fragment_pay_instalment_prepare);
  }
}
