/*
 * Holds typed references to the views of the dialog_freeze layout and offers static entry points
 * that either inflate that layout or attach to a view already inflated from it. Every entry point
 * goes through ViewDataBinding, which returns the concrete subclass for the layout. Callers then
 * reach the date picker, the minus/plus count controls, the count and title texts and the
 * OK/Cancel texts through the public final fields instead of looking views up by id.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

public abstract class DialogFreezeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnMinus;

  @NonNull
  public final ImageView btnPlus;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonOK;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final LinearLayout layoutCount;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Only subclasses call this. Each view argument is stored once, so the fields stay tied to one
   * inflated view tree for the binding's life. _localFieldCount goes to ViewDataBinding, which
   * uses it to size its tracking of observable fields.
   */
  protected DialogFreezeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnMinus, ImageView btnPlus, TextView buttonCancel, TextView buttonOK,
      DatePicker datePicker, LinearLayout layoutCount, ConstraintLayout layoutRoot,
      TextView textViewCount, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.datePicker = datePicker;
    this.layoutCount = layoutCount;
    this.layoutRoot = layoutRoot;
    this.textViewCount = textViewCount;
    this.textViewTitle = textViewTitle;
  }

  /**
   * Uses the process-wide default binding component. As with LayoutInflater, attachToRoot only has
   * an effect when root is non-null; with a root but no attach, the root only supplies layout
   * params.
   */
  @NonNull
  public static DialogFreezeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFreezeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFreezeBinding>inflateInternal(inflater, R.layout.dialog_freeze, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add layoutRoot's tree to a
   * container itself.
   */
  @NonNull
  public static DialogFreezeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFreezeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFreezeBinding>inflateInternal(inflater, R.layout.dialog_freeze, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from dialog_freeze. The cast to this type depends on
   * the view really coming from that layout.
   */
  public static DialogFreezeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFreezeBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogFreezeBinding)bind(component, view, R.layout.dialog_freeze);
  }
}
