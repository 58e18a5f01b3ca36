/*
 * Gives the active-day cell layout a binding type with no view fields; only the root is reachable,
 * through getRoot(). Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.item_day_active, and each bind overload wraps an existing view of that layout.
 * Overloads without a component argument use DataBindingUtil's default one.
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
 * Binding for R.layout.item_day_active. The calendar strip inflates the layout itself and looks
 * its views up by id.
 */
public abstract class ItemDayActiveBinding extends ViewDataBinding {
  protected ItemDayActiveBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemDayActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDayActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given but attachToRoot is false, root is still used to build the cell's layout
    // params, so its width and height attributes apply.
    return ViewDataBinding.<ItemDayActiveBinding>inflateInternal(inflater, R.layout.item_day_active, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDayActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDayActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDayActiveBinding>inflateInternal(inflater, R.layout.item_day_active, null, false, component);
  }

  public static ItemDayActiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDayActiveBinding bind(@NonNull View view, @Nullable Object component) {
    // A binding already stored on the view is returned as is; the cast needs the view to come from
    // item_day_active.
    return (ItemDayActiveBinding)bind(component, view, R.layout.item_day_active);
  }
}
