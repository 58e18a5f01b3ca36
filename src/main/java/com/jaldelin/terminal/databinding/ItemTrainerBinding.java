/*
 * Abstract binding for item_trainer that exposes its image and its plan, status and title texts as
 * final fields. All inflate and bind overloads route to ViewDataBinding.inflateInternal or bind
 * with R.layout.item_trainer, passing DataBindingUtil's default component when none is given. The
 * library creates the concrete instance that fills these fields.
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
 * Binding for R.layout.item_trainer. It declares no variables; SpecInfoAdapter fills the views.
 */
public abstract class ItemTrainerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewPlan;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The parameter order fixes how a subclass must pass its views: image, plan, status, title.
   */
  protected ItemTrainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView textViewPlan, TextView textViewStatus, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.textViewPlan = textViewPlan;
    this.textViewStatus = textViewStatus;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static ItemTrainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent supplies layout params, and it receives the root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTrainerBinding>inflateInternal(inflater, R.layout.item_trainer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTrainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the caller adds the root and supplies its layout params.
    return ViewDataBinding.<ItemTrainerBinding>inflateInternal(inflater, R.layout.item_trainer, null, false, component);
  }

  public static ItemTrainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTrainerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from item_trainer.
    return (ItemTrainerBinding)bind(component, view, R.layout.item_trainer);
  }
}
