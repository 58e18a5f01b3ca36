/*
 * Holds the views of the product screen and the Product shown on it. The static methods inflate
 * R.layout.fragment_product or wrap an existing tree. A Product is written through the abstract
 * setData, so the subclass can refresh the views, and getData just reads the field back.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelin.terminal.R;
import com.jaldelin.terminal.data.Product;

/**
 * Binding for R.layout.fragment_product. The subclass binds the Product held as "data" to the name
 * and description.
 */
public abstract class FragmentProductBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final LinearLayout clTrain;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final RecyclerView rvServices;

  @NonNull
  public final SeekBar seekBarActive;

  @NonNull
  public final TextView textViewAction;

  @NonNull
  public final TextView textViewActiveRest;

  @NonNull
  public final TextView textViewActiveTotal;

  @Bindable
  protected Product mData;

  protected FragmentProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, LinearLayout clTrain, ConstraintLayout layoutRoot,
      RecyclerView rvServices, SeekBar seekBarActive, TextView textViewAction,
      TextView textViewActiveRest, TextView textViewActiveTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.clTrain = clTrain;
    this.layoutRoot = layoutRoot;
    this.rvServices = rvServices;
    this.seekBarActive = seekBarActive;
    this.textViewAction = textViewAction;
    this.textViewActiveRest = textViewActiveRest;
    this.textViewActiveTotal = textViewActiveTotal;
  }

  /**
   * In FragmentProductBindingImpl this stores the value, raises a dirty bit and schedules a
   * rebind. Writing mData directly would skip all three.
   */
  public abstract void setData(@Nullable Product data);

  @Nullable
  public Product getData() {
    return mData;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so this only ever inflates fragment_product.
    return ViewDataBinding.<FragmentProductBinding>inflateInternal(inflater, R.layout.fragment_product, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProductBinding>inflateInternal(inflater, R.layout.fragment_product, null, false, component);
  }

  /**
   * view must be the root of an inflated fragment_product tree, since the result is cast to this
   * type.
   */
  public static FragmentProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentProductBinding)bind(component, view, R.layout.fragment_product);
  }
}
