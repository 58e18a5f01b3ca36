/*
 * Abstract binding for item_plan_month that exposes the two month TextViews as final fields, set
 * once by the constructor. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_plan_month. DataBindingUtil's default
 * component is used when the caller gives none, and the library builds the concrete instance.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

/**
 * Binding for R.layout.item_plan_month. One of the two month texts is shown, the selected or the
 * plain one.
 */
public abstract class ItemPlanMonthBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewTimeNotSel;

  @NonNull
  public final TextView textViewTimeSel;

  /**
   * _localFieldCount is how many observable fields the concrete binding tracks; it is passed
   * straight to ViewDataBinding.
   */
  protected ItemPlanMonthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textViewTimeNotSel, TextView textViewTimeSel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewTimeNotSel = textViewTimeNotSel;
    this.textViewTimeSel = textViewTimeSel;
  }

  @NonNull
  public static ItemPlanMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent supplies layout params, and it receives the root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlanMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPlanMonthBinding>inflateInternal(inflater, R.layout.item_plan_month, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlanMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlanMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflater gives the root's layout_ attributes no parent LayoutParams; the
    // caller sets them when adding the view.
    return ViewDataBinding.<ItemPlanMonthBinding>inflateInternal(inflater, R.layout.item_plan_month, null, false, component);
  }

  public static ItemPlanMonthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlanMonthBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from item_plan_month.
    return (ItemPlanMonthBinding)bind(component, view, R.layout.item_plan_month);
  }
}
