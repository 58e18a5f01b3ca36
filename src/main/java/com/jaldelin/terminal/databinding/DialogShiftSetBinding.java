/*
 * Gives typed access to the dialog_shift_set layout: two WheelPicker widgets for hour and minute
 * inside a pickers row, a title row, and OK, Cancel and Manual text actions. Static inflate and
 * bind methods create the binding through ViewDataBinding, which returns the layout's concrete
 * subclass. Callers read and configure the pickers through the public final fields.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jaldelin.terminal.R;

public abstract class DialogShiftSetBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonManual;

  @NonNull
  public final TextView buttonOK;

  @NonNull
  public final LinearLayout layoutPickers;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final WheelPicker pickerHour;

  @NonNull
  public final WheelPicker pickerMinute;

  @NonNull
  public final LinearLayout title;

  /**
   * Protected, so only a subclass supplies these views. Each one is stored once in a final field.
   * _localFieldCount goes to the ViewDataBinding constructor.
   */
  protected DialogShiftSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonCancel, TextView buttonManual, TextView buttonOK, LinearLayout layoutPickers,
      ConstraintLayout layoutRoot, WheelPicker pickerHour, WheelPicker pickerMinute,
      LinearLayout title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonManual = buttonManual;
    this.buttonOK = buttonOK;
    this.layoutPickers = layoutPickers;
    this.layoutRoot = layoutRoot;
    this.pickerHour = pickerHour;
    this.pickerMinute = pickerMinute;
    this.title = title;
  }

  /**
   * Delegates with the default component. attachToRoot takes effect only when root is non-null.
   */
  @NonNull
  public static DialogShiftSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is typed as Object here and is passed straight to inflateInternal along with the
   * layout id.
   */
  @NonNull
  @Deprecated
  public static DialogShiftSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogShiftSetBinding>inflateInternal(inflater, R.layout.dialog_shift_set, root, attachToRoot, component);
  }

  /**
   * Inflates detached and without a parent, so any layout params a container would give are not
   * applied.
   */
  @NonNull
  public static DialogShiftSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShiftSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogShiftSetBinding>inflateInternal(inflater, R.layout.dialog_shift_set, null, false, component);
  }

  /**
   * Binds an existing view tree that came from dialog_shift_set. A view from another layout does
   * not fit the cast to this type.
   */
  public static DialogShiftSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant with a caller-chosen component; the result of the base bind call is cast to this type.
   */
  @Deprecated
  public static DialogShiftSetBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogShiftSetBinding)bind(component, view, R.layout.dialog_shift_set);
  }
}
