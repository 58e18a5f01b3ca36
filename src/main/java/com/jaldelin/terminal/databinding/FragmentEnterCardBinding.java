/*
 * Gives typed access to R.layout.fragment_enter_card. Each static inflate overload creates the
 * view tree and each bind overload wraps a root view that is already inflated. Every path ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id, and the data binding
 * library uses that id to pick the matching implementation class that fills textViewBack.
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
 * Binding for R.layout.fragment_enter_card. Only the back button is reached from code.
 */
public abstract class FragmentEnterCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewBack;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks. The view arrives
   * already looked up, because the subclass casts it out of its bindings array before calling
   * here.
   */
  protected FragmentEnterCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textViewBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewBack = textViewBack;
  }

  @NonNull
  public static FragmentEnterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the app-wide default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only supplies layout parameters, and the inflated root is not
    // added to it.
    return ViewDataBinding.<FragmentEnterCardBinding>inflateInternal(inflater, R.layout.fragment_enter_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnterCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view gets no parent layout params, and the caller must
    // attach binding.getRoot() itself.
    return ViewDataBinding.<FragmentEnterCardBinding>inflateInternal(inflater, R.layout.fragment_enter_card, null, false, component);
  }

  public static FragmentEnterCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnterCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_enter_card layout, or the library cannot produce
    // this binding type for it.
    return (FragmentEnterCardBinding)bind(component, view, R.layout.fragment_enter_card);
  }
}
