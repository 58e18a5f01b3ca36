/*
 * Holds the back button and the list of the debts screen, and offers inflate and bind entry points
 * for R.layout.fragment_user_debts. No variable is bound, so the caller fills the list.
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
 * Binding for R.layout.fragment_user_debts: the list of the client's debts.
 */
public abstract class FragmentUserDebtsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only stores the two references the subclass looks up, and passes the observed-field count to
   * the base class.
   */
  protected FragmentUserDebtsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentUserDebtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller attaches
    // getRoot().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserDebtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component goes to inflateInternal unchanged, along with the fixed layout id.
    return ViewDataBinding.<FragmentUserDebtsBinding>inflateInternal(inflater, R.layout.fragment_user_debts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserDebtsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserDebtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the returned tree is detached.
    return ViewDataBinding.<FragmentUserDebtsBinding>inflateInternal(inflater, R.layout.fragment_user_debts, null, false, component);
  }

  public static FragmentUserDebtsBinding bind(@NonNull View view) {
    // view must be the root of an inflated fragment_user_debts tree, since the result is cast to
    // this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserDebtsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUserDebtsBinding)bind(component, view, R.layout.fragment_user_debts);
  }
}
