/*
 * Abstract binding for item_trainer_day that exposes its room, time and title TextViews as final
 * fields. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.item_trainer_day, using DataBindingUtil's default component when none is passed. The
 * library makes the concrete instance.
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
 * Binding for R.layout.item_trainer_day. It declares no variables; TrainerDayAdapter fills the
 * views.
 */
public abstract class ItemTrainerDayBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewRoom;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Subclasses must pass the views in this order: room, time, title.
   */
  protected ItemTrainerDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textViewRoom, TextView textViewTime, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewRoom = textViewRoom;
    this.textViewTime = textViewTime;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static ItemTrainerDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent supplies layout params, and it receives the root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainerDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTrainerDayBinding>inflateInternal(inflater, R.layout.item_trainer_day, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTrainerDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainerDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the caller adds the root and sets its layout params.
    return ViewDataBinding.<ItemTrainerDayBinding>inflateInternal(inflater, R.layout.item_trainer_day, null, false, component);
  }

  public static ItemTrainerDayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTrainerDayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from item_trainer_day.
    return (ItemTrainerDayBinding)bind(component, view, R.layout.item_trainer_day);
  }
}
