/*
 * Holds typed references to the phone-entry layout's fourteen TextViews: the number display, ten
 * digit keys, a backspace, an enter key and a back label. Each field is final and set once in the
 * constructor. Callers get an instance from inflate, which creates the tree from
 * R.layout.fragment_enter_phone, or from bind, which wraps an existing root. Both route through
 * ViewDataBinding with that layout id. The subclass then passes the found views in the order the
 * constructor lists them.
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
 * Binding for R.layout.fragment_enter_phone: the number field and the digit keypad. btnBack is the
 * keypad backspace.
 */
public abstract class FragmentEnterPhoneBinding extends ViewDataBinding {
  /**
   * The ten digit keys are separate fields rather than an array, so code that treats them alike
   * must collect them itself.
   */
  @NonNull
  public final TextView btn0;

  @NonNull
  public final TextView btn1;

  @NonNull
  public final TextView btn2;

  @NonNull
  public final TextView btn3;

  @NonNull
  public final TextView btn4;

  @NonNull
  public final TextView btn5;

  @NonNull
  public final TextView btn6;

  @NonNull
  public final TextView btn7;

  @NonNull
  public final TextView btn8;

  @NonNull
  public final TextView btn9;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnEnter;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewNumber;

  /**
   * Parameters are sorted by field name, not by layout position, so the subclass reorders its
   * slots to fit; btn0, for example, arrives from bindings[12].
   */
  protected FragmentEnterPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btn0, TextView btn1, TextView btn2, TextView btn3, TextView btn4, TextView btn5,
      TextView btn6, TextView btn7, TextView btn8, TextView btn9, TextView btnBack,
      TextView btnEnter, TextView textViewBack, TextView textViewNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnBack = btnBack;
    this.btnEnter = btnEnter;
    this.textViewBack = textViewBack;
    this.textViewNumber = textViewNumber;
  }

  @NonNull
  public static FragmentEnterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component that DataBindingUtil holds, which is null when none was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout params, and the keypad view is not yet
    // added to it.
    return ViewDataBinding.<FragmentEnterPhoneBinding>inflateInternal(inflater, R.layout.fragment_enter_phone, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnterPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the returned root detached, so the caller adds it wherever
    // it is needed.
    return ViewDataBinding.<FragmentEnterPhoneBinding>inflateInternal(inflater, R.layout.fragment_enter_phone, null, false, component);
  }

  public static FragmentEnterPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnterPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_enter_phone layout, because the library
    // resolves the binding class from that layout id.
    return (FragmentEnterPhoneBinding)bind(component, view, R.layout.fragment_enter_phone);
  }
}
