/*
 * Exposes the views of the dialog_invite layout as public final fields: three option rows (by
 * card, by phone, by photo), a root container and two text actions. Static methods either inflate
 * the layout or wrap a view already built from it, and all of them go through ViewDataBinding,
 * which supplies the layout's concrete subclass. FragmentAdmin2Binding holds an instance of this
 * type in its layoutInvite field.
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

import com.jaldelin.terminal.R;

public abstract class DialogInviteBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutByCard;

  @NonNull
  public final LinearLayout layoutByPhone;

  @NonNull
  public final LinearLayout layoutByPhoto;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewReg;

  /**
   * Only a subclass can call this. It stores each view once, so later code can rely on the fields
   * never being reassigned. _localFieldCount is passed to ViewDataBinding for observable-field
   * tracking.
   */
  protected DialogInviteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutByCard, LinearLayout layoutByPhone, LinearLayout layoutByPhoto,
      ConstraintLayout layoutRoot, TextView textViewBack, TextView textViewReg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutByCard = layoutByCard;
    this.layoutByPhone = layoutByPhone;
    this.layoutByPhoto = layoutByPhoto;
    this.layoutRoot = layoutRoot;
    this.textViewBack = textViewBack;
    this.textViewReg = textViewReg;
  }

  /**
   * Uses the default binding component. attachToRoot matters only with a non-null root, as in
   * LayoutInflater.
   */
  @NonNull
  public static DialogInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogInviteBinding>inflateInternal(inflater, R.layout.dialog_invite, root, attachToRoot, component);
  }

  /**
   * No parent is given and nothing is attached; the caller places the returned root in a window or
   * container.
   */
  @NonNull
  public static DialogInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogInviteBinding>inflateInternal(inflater, R.layout.dialog_invite, null, false, component);
  }

  /**
   * For a view already inflated from dialog_invite. The returned binding is cast to this type, so
   * the view must come from that layout.
   */
  public static DialogInviteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as bind(View), but with a caller-chosen component.
   */
  @Deprecated
  public static DialogInviteBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogInviteBinding)bind(component, view, R.layout.dialog_invite);
  }
}
