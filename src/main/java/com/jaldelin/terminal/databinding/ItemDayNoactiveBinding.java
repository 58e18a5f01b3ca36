/*
 * Gives the inactive-day cell layout a binding type with no view fields, reachable only as a root
 * view. Both inflate paths end in ViewDataBinding.inflateInternal with R.layout.item_day_noactive,
 * and both bind paths wrap an existing view of that layout. The shorter overloads supply
 * DataBindingUtil's default component.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

/**
 * Binding for R.layout.item_day_noactive. The calendar strip inflates the layout itself and looks
 * its views up by id.
 */
public abstract class ItemDayNoactiveBinding extends ViewDataBinding {
  protected ItemDayNoactiveBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemDayNoactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDayNoactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDayNoactiveBinding>inflateInternal(inflater, R.layout.item_day_noactive, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDayNoactiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDayNoactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the cell unattached and its root layout_ attributes unresolved, so the
    // caller sizes or adds it.
    return ViewDataBinding.<ItemDayNoactiveBinding>inflateInternal(inflater, R.layout.item_day_noactive, null, false, component);
  }

  public static ItemDayNoactiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDayNoactiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast needs the view to have been inflated from item_day_noactive.
    return (ItemDayNoactiveBinding)bind(component, view, R.layout.item_day_noactive);
  }
}
