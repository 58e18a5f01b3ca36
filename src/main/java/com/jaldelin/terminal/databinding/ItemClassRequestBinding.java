/*
 * Gives the class-request row layout a binding type that has no view fields, so callers reach its
 * views only through getRoot(). Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.item_class_request, and bind attaches to an existing view of that same layout. The
 * shorter overloads only fill in DataBindingUtil's default component.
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
 * Binding for R.layout.item_class_request. ClassesAdapter inflates the layout itself and looks its
 * views up by id.
 */
public abstract class ItemClassRequestBinding extends ViewDataBinding {
  protected ItemClassRequestBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemClassRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot true adds the row to root at once; a RecyclerView adapter must pass
    // false because the list attaches item views itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemClassRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemClassRequestBinding>inflateInternal(inflater, R.layout.item_class_request, root, attachToRoot, component);
  }

  @NonNull
  public static ItemClassRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemClassRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemClassRequestBinding>inflateInternal(inflater, R.layout.item_class_request, null, false, component);
  }

  public static ItemClassRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemClassRequestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_class_request.
    return (ItemClassRequestBinding)bind(component, view, R.layout.item_class_request);
  }
}
