/*
 * Declares the data binding type for the enter-sum dialog, holding its apply and cancel views, the
 * sum text field and the root FrameLayout. Each overload without a component argument fetches
 * DataBindingUtil's default component and forwards to the deprecated overload that takes one,
 * which asks ViewDataBinding to inflate or bind the dialog_enter_sum layout. A concrete subclass
 * fills the fields through the protected constructor.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

public abstract class DialogEnterSumBinding extends ViewDataBinding {
  public final TextView btnApply;

  public final TextView btnCancel;

  public final EditText etSum;

  public final FrameLayout layoutRoot;

  /**
   * _localFieldCount tells the base class how many observable fields the binding tracks; the
   * concrete subclass passes zero.
   */
  protected DialogEnterSumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnApply, TextView btnCancel, EditText etSum,
      FrameLayout layoutRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.etSum = etSum;
    this.layoutRoot = layoutRoot;
  }

  public static DialogEnterSumBinding inflate(LayoutInflater inflater,
      ViewGroup container, boolean attachToContainer) {
    return inflate(inflater, container, attachToContainer, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEnterSumBinding inflate(LayoutInflater inflater,
      ViewGroup container, boolean attachToContainer,
      Object component) {
    return ViewDataBinding.<DialogEnterSumBinding>inflateInternal(inflater, R.layout.dialog_enter_sum, container, attachToContainer, component);
  }

  public static DialogEnterSumBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEnterSumBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<DialogEnterSumBinding>inflateInternal(inflater, R.layout.dialog_enter_sum, null, false, component);
  }

  public static DialogEnterSumBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEnterSumBinding bind(View view,
      Object component) {
    // The cast relies on the layout ID resolving to a binding that extends this type.
    return (DialogEnterSumBinding)bind(component, view, R.layout.dialog_enter_sum);
  }
}
