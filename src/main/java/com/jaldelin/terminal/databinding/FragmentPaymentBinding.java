/*
 * Declares the abstract binding for fragment_payment: 24 views as public final fields and one
 * bindable Service variable. The static inflate and bind overloads pass this layout's id to
 * ViewDataBinding.inflateInternal or bind. They return the binding built for that layout, and
 * FragmentPaymentBindingImpl supplies setData. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent(). Only textViewPrice and textViewServiceTitle receive data
 * from the Service; the other fields give the fragment direct access to the views.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;
import com.jaldelin.terminal.data.Service;

public abstract class FragmentPaymentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewCash;

  @NonNull
  public final ImageView imageViewPos;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutRest;

  @NonNull
  public final LinearLayout layoutTextCash;

  @NonNull
  public final LinearLayout layoutTextPos;

  @NonNull
  public final LinearLayout layoutType;

  /**
   * In FragmentPaymentBindingImpl this is bindings[0], the layout root itself, so it is the same
   * view as the binding's root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewBuy;

  @NonNull
  public final TextView textViewCard;

  @NonNull
  public final TextView textViewCash;

  @NonNull
  public final TextView textViewInstTitle;

  @NonNull
  public final TextView textViewMoneyTip;

  @NonNull
  public final TextView textViewMoneyTitle;

  @NonNull
  public final TextView textViewOver;

  @NonNull
  public final TextView textViewPosTip;

  @NonNull
  public final TextView textViewPosTitle;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewRest;

  @NonNull
  public final TextView textViewServiceTitle;

  @NonNull
  public final TextView textViewSumm;

  @Bindable
  protected Service mData;

  /**
   * The parameters are in alphabetical order of field name, and the subclass's casts must match
   * that order, not the slot numbers.
   */
  protected FragmentPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, ImageView imageView, ImageView imageViewCash, ImageView imageViewPos,
      LinearLayout layoutBottom, LinearLayout layoutRest, LinearLayout layoutTextCash,
      LinearLayout layoutTextPos, LinearLayout layoutType, ConstraintLayout rootLayout,
      TextView textViewBack, TextView textViewBuy, TextView textViewCard, TextView textViewCash,
      TextView textViewInstTitle, TextView textViewMoneyTip, TextView textViewMoneyTitle,
      TextView textViewOver, TextView textViewPosTip, TextView textViewPosTitle,
      TextView textViewPrice, TextView textViewRest, TextView textViewServiceTitle,
      TextView textViewSumm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.imageView = imageView;
    this.imageViewCash = imageViewCash;
    this.imageViewPos = imageViewPos;
    this.layoutBottom = layoutBottom;
    this.layoutRest = layoutRest;
    this.layoutTextCash = layoutTextCash;
    this.layoutTextPos = layoutTextPos;
    this.layoutType = layoutType;
    this.rootLayout = rootLayout;
    this.textViewBack = textViewBack;
    this.textViewBuy = textViewBuy;
    this.textViewCard = textViewCard;
    this.textViewCash = textViewCash;
    this.textViewInstTitle = textViewInstTitle;
    this.textViewMoneyTip = textViewMoneyTip;
    this.textViewMoneyTitle = textViewMoneyTitle;
    this.textViewOver = textViewOver;
    this.textViewPosTip = textViewPosTip;
    this.textViewPosTitle = textViewPosTitle;
    this.textViewPrice = textViewPrice;
    this.textViewRest = textViewRest;
    this.textViewServiceTitle = textViewServiceTitle;
    this.textViewSumm = textViewSumm;
  }

  /**
   * An implementation is expected to store the service, mark it dirty and request a rebind so the
   * price and title views refresh.
   */
  public abstract void setData(@Nullable Service Service);

  @Nullable
  public Service getData() {
    return mData;
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one; attachToRoot true adds the
    // inflated view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class is created; the generic parameter casts the result
    // to this type.
    return ViewDataBinding.<FragmentPaymentBinding>inflateInternal(inflater, R.layout.fragment_payment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentPaymentBinding>inflateInternal(inflater, R.layout.fragment_payment, null, false, component);
  }

  public static FragmentPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_payment, so the binding found for that
    // layout id is this type.
    return (FragmentPaymentBinding)bind(component, view, R.layout.fragment_payment);
  }
}
