/*
 * Holds five views of the specialists screen and offers inflate and bind entry points for
 * R.layout.fragment_trainers. No data variable is declared, so the caller sets all content.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelin.terminal.R;

/**
 * Binding for R.layout.fragment_trainers: the title, the department filter and the grid of
 * specialists.
 */
public abstract class FragmentTrainersBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewFilter;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView tvPass;

  /**
   * Only stores the references. The subclass looks the views up and passes the observed-field
   * count on to the base class.
   */
  protected FragmentTrainersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, RecyclerView recyclerView, TextView textViewFilter,
      TextView textViewTitle, TextView tvPass) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.recyclerView = recyclerView;
    this.textViewFilter = textViewFilter;
    this.textViewTitle = textViewTitle;
    this.tvPass = tvPass;
  }

  @NonNull
  public static FragmentTrainersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller attaches
    // getRoot() itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrainersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component goes to inflateInternal unchanged, together with the fixed layout id.
    return ViewDataBinding.<FragmentTrainersBinding>inflateInternal(inflater, R.layout.fragment_trainers, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTrainersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrainersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the tree comes back detached.
    return ViewDataBinding.<FragmentTrainersBinding>inflateInternal(inflater, R.layout.fragment_trainers, null, false, component);
  }

  public static FragmentTrainersBinding bind(@NonNull View view) {
    // view must be the root of an inflated fragment_trainers tree, since the result is cast to
    // this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTrainersBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTrainersBinding)bind(component, view, R.layout.fragment_trainers);
  }
}
