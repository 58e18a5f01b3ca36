/*
 * Declares typed handles to the views of the item_trainer_info layout, plus static entry points
 * that create them. inflate builds a new view tree and bind wraps one that already exists. The
 * overloads that take no component pass DataBindingUtil's default component to the deprecated
 * overloads, which hand the layout id to ViewDataBinding. A subclass supplies the five views to
 * the protected constructor, and every field is set once there.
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
 * Binding for R.layout.item_trainer_info. It declares no variables; SpecAdapter fills the views.
 */
public abstract class ItemTrainerInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewPlan;

  @NonNull
  public final TextView textViewRoom;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Only subclasses build this binding, passing views they have already looked up;
   * _localFieldCount is the number of observable fields the subclass tracks.
   */
  protected ItemTrainerInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView textViewPlan, TextView textViewRoom, TextView textViewStatus,
      TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.textViewPlan = textViewPlan;
    this.textViewRoom = textViewRoom;
    this.textViewStatus = textViewStatus;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static ItemTrainerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemTrainerInfoBinding>inflateInternal(inflater, R.layout.item_trainer_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTrainerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrainerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the new root view gets no layout parameters from a container and is not
    // attached anywhere.
    return ViewDataBinding.<ItemTrainerInfoBinding>inflateInternal(inflater, R.layout.item_trainer_info, null, false, component);
  }

  public static ItemTrainerInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTrainerInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_trainer_info layout; the cast assumes the binding made
    // for that view is of this type.
    return (ItemTrainerInfoBinding)bind(component, view, R.layout.item_trainer_info);
  }
}
