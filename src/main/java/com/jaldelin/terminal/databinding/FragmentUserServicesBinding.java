/*
 * Declares the typed view fields for the user-services fragment layout and the static factories
 * that create or attach a binding for it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_user_services, and both bind overloads go
 * through ViewDataBinding.bind with the same layout id. The shorter forms only supply
 * DataBindingUtil's default component. The concrete subclass fills btnBack and recyclerView
 * through the protected constructor.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelin.terminal.R;

/**
 * Binding for R.layout.fragment_user_services: the list of the client's products.
 */
public abstract class FragmentUserServicesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentUserServicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, RecyclerView recyclerView) {
    // _localFieldCount sizes the base class's table of observed fields;
    // FragmentUserServicesBindingImpl passes 0 because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentUserServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserServicesBinding>inflateInternal(inflater, R.layout.fragment_user_services, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must add the returned root to a
    // container itself, and the root's layout_ attributes are not resolved against any parent.
    return ViewDataBinding.<FragmentUserServicesBinding>inflateInternal(inflater, R.layout.fragment_user_services, null, false, component);
  }

  public static FragmentUserServicesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserServicesBinding bind(@NonNull View view, @Nullable Object component) {
    // If the view already carries a binding, that existing instance is returned instead of a new
    // one being built.
    return (FragmentUserServicesBinding)bind(component, view, R.layout.fragment_user_services);
  }
}
