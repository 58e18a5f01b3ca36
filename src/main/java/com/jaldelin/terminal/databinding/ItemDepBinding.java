/*
 * Declares the typed image and title fields for the department row layout and the factories that
 * create or attach its binding. All inflate overloads end in ViewDataBinding.inflateInternal and
 * both bind overloads in ViewDataBinding.bind, each with R.layout.item_dep. Overloads without a
 * component use DataBindingUtil's default. The subclass supplies the two views once through the
 * protected constructor.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

/**
 * Binding for R.layout.item_dep. It declares no variables; DepsInfoAdapter fills the picture and
 * the name.
 */
public abstract class ItemDepBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewTitle;

  protected ItemDepBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    // Both fields are final and set only here, so they always point at this row's views.
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static ItemDepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true returns a binding whose root is already inside root; list adapters
    // must pass false.
    return ViewDataBinding.<ItemDepBinding>inflateInternal(inflater, R.layout.item_dep, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDepBinding>inflateInternal(inflater, R.layout.item_dep, null, false, component);
  }

  public static ItemDepBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDepBinding bind(@NonNull View view, @Nullable Object component) {
    // An existing binding on the view is returned instead of a new one; the cast assumes item_dep.
    return (ItemDepBinding)bind(component, view, R.layout.item_dep);
  }
}
