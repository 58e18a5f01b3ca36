/*
 * Declares the bound views and the single data variable of the instalment item layout as an
 * abstract holder; ItemInstalmentBindingImpl supplies the view lookup and setBi. The public fields
 * are the image, the background frame and three text views. mBi keeps the installment last passed
 * to setBi, and getBi reads it back. The inflate overloads hand the layout id, plus
 * DataBindingUtil's default component where none is given, to inflateInternal. The bind overloads
 * wrap a view that is already inflated, so every entry point goes through ViewDataBinding.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;
import com.jaldelin.terminal.ui.adapters.InstallmentAdapter;

public abstract class ItemInstalmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout layoutBg;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewSum;

  @NonNull
  public final TextView textViewTitle;

  @Bindable
  protected InstallmentAdapter.BindedInstallment mBi;

  protected ItemInstalmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, FrameLayout layoutBg, TextView textViewDate, TextView textViewSum,
      TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.layoutBg = layoutBg;
    this.textViewDate = textViewDate;
    this.textViewSum = textViewSum;
    this.textViewTitle = textViewTitle;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind. A null value binds null
   * texts and a grayDark date colour.
   */
  public abstract void setBi(@Nullable InstallmentAdapter.BindedInstallment bi);

  @Nullable
  public InstallmentAdapter.BindedInstallment getBi() {
    return mBi;
  }

  @NonNull
  public static ItemInstalmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInstalmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; with true, the row is added to
    // it.
    return ViewDataBinding.<ItemInstalmentBinding>inflateInternal(inflater, R.layout.item_instalment, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInstalmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInstalmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInstalmentBinding>inflateInternal(inflater, R.layout.item_instalment, null, false, component);
  }

  public static ItemInstalmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInstalmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is bound as R.layout.item_instalment, and the returned binding is cast to this
    // type.
    return (ItemInstalmentBinding)bind(component, view, R.layout.item_instalment);
  }
}
