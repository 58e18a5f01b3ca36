/*
 * Gives typed access to the info layout's back container, its three RecyclerViews and the
 * textViewAll label. inflate creates the tree from R.layout.fragment_info, and bind wraps an
 * existing root. Both hand the layout id to ViewDataBinding, which builds the implementation and
 * passes the found views into the constructor. This class sets no adapters, so the lists show
 * whatever the code that uses the binding gives them.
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
 * Binding for R.layout.fragment_info: the departments, trainers and offers lists.
 */
public abstract class FragmentInfoBinding extends ViewDataBinding {
  /**
   * Unlike the entry screens, back is a LinearLayout container here rather than a TextView.
   */
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final RecyclerView recyclerViewDeps;

  @NonNull
  public final RecyclerView recyclerViewOffers;

  @NonNull
  public final RecyclerView recyclerViewTrainers;

  @NonNull
  public final TextView textViewAll;

  /**
   * Parameters follow field-name order, so the subclass reorders its slots; btnBack, for example,
   * comes from bindings[5] and recyclerViewDeps from bindings[1].
   */
  protected FragmentInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, RecyclerView recyclerViewDeps, RecyclerView recyclerViewOffers,
      RecyclerView recyclerViewTrainers, TextView textViewAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.recyclerViewDeps = recyclerViewDeps;
    this.recyclerViewOffers = recyclerViewOffers;
    this.recyclerViewTrainers = recyclerViewTrainers;
    this.textViewAll = textViewAll;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, which can be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only contributes layout params, and the tree is not added
    // to it.
    return ViewDataBinding.<FragmentInfoBinding>inflateInternal(inflater, R.layout.fragment_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the root and its lists to a container.
    return ViewDataBinding.<FragmentInfoBinding>inflateInternal(inflater, R.layout.fragment_info, null, false, component);
  }

  public static FragmentInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_info layout, because the library chooses the binding
    // class by that layout id.
    return (FragmentInfoBinding)bind(component, view, R.layout.fragment_info);
  }
}
