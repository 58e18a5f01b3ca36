/*
 * Declares the typed text fields for the debt row layout and the static factories that create or
 * attach its binding. inflate goes through ViewDataBinding.inflateInternal and bind through
 * ViewDataBinding.bind, both with R.layout.item_debt. The concrete subclass passes the found views
 * in through the protected constructor, which stores them in the public final fields.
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
 * Binding for R.layout.item_debt. It declares no variables; UserDebtAdapter fills the two texts.
 */
public abstract class ItemDebtBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewSum;

  @NonNull
  public final TextView textViewTitle;

  protected ItemDebtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textViewSum, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once here and never reassigned, so callers may keep these references for the binding's
    // whole life.
    this.textViewSum = textViewSum;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static ItemDebtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDebtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Use attachToRoot false inside a list adapter, since the list adds rows itself.
    return ViewDataBinding.<ItemDebtBinding>inflateInternal(inflater, R.layout.item_debt, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDebtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDebtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller has to attach the row itself.
    return ViewDataBinding.<ItemDebtBinding>inflateInternal(inflater, R.layout.item_debt, null, false, component);
  }

  public static ItemDebtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDebtBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDebtBinding)bind(component, view, R.layout.item_debt);
  }
}
