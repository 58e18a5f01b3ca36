/*
 * Declares the views and the two data variables of the simple instalment row as an abstract holder
 * that ItemInstalmentSimpleBindingImpl completes. The frame and the three text views are fixed at
 * construction. mStage and mSdf keep the InstallmentStage and SimpleDateFormat last given to
 * setStage and setSdf, and the getters read them back. The date text uses both variables, so a
 * formatted date needs both to be set. The inflate overloads route the layout id and a binding
 * component to inflateInternal, and bind wraps an existing view of this layout.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;
import com.jaldelin.terminal.data.InstallmentStage;

import java.text.SimpleDateFormat;

public abstract class ItemInstalmentSimpleBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layoutBg;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewSum;

  @NonNull
  public final TextView textViewTitle;

  @Bindable
  protected InstallmentStage mStage;

  /**
   * As a bindable variable, the format can differ per row, and setting it alone rebinds only the
   * date text.
   */
  @Bindable
  protected SimpleDateFormat mSdf;

  protected ItemInstalmentSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout layoutBg, TextView textViewDate, TextView textViewSum, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutBg = layoutBg;
    this.textViewDate = textViewDate;
    this.textViewSum = textViewSum;
    this.textViewTitle = textViewTitle;
  }

  /**
   * Implementations mark the stage dirty, which refreshes the title, sum and date.
   */
  public abstract void setStage(@Nullable InstallmentStage stage);

  @Nullable
  public InstallmentStage getStage() {
    return mStage;
  }

  public abstract void setSdf(@Nullable SimpleDateFormat sdf);

  @Nullable
  public SimpleDateFormat getSdf() {
    return mSdf;
  }

  @NonNull
  public static ItemInstalmentSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInstalmentSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; with true, the row is added to
    // it.
    return ViewDataBinding.<ItemInstalmentSimpleBinding>inflateInternal(inflater, R.layout.item_instalment_simple, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInstalmentSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInstalmentSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInstalmentSimpleBinding>inflateInternal(inflater, R.layout.item_instalment_simple, null, false, component);
  }

  public static ItemInstalmentSimpleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInstalmentSimpleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is bound as R.layout.item_instalment_simple, and the returned binding is cast to
    // this type.
    return (ItemInstalmentSimpleBinding)bind(component, view, R.layout.item_instalment_simple);
  }
}
