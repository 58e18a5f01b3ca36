/*
 * Declares a typed holder for the fragment_payment_tink layout. It exposes a final field for every
 * view that has an id, plus a bindable Service held in mData. Instances come from the static
 * inflate and bind factories, which resolve the layout resource and return the binding class the
 * library associates with it. The shorter overloads add DataBindingUtil's default component, and
 * the deprecated ones accept an explicit component. setData is abstract and left to a subclass,
 * while getData returns the last value stored in mData.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Abstract, so a subclass supplies setData and any view updates; this class holds only references
 * and the data slot.
 */
public abstract class FragmentPaymentTinkBinding extends ViewDataBinding {
  /**
   * b1, b2 and markHand are typed as plain View, so callers can use only View methods on them
   * without a cast.
   */
  @NonNull
  public final View b1;

  @NonNull
  public final View b2;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewCash;

  @NonNull
  public final ImageView imageViewPos1;

  @NonNull
  public final ImageView imageViewPos2;

  @NonNull
  public final ImageView ivHand;

  @NonNull
  public final ConstraintLayout layImages;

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

  @NonNull
  public final View markHand;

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
   * The views are passed in already located, in the same order as the parameters, and each is
   * stored unchanged; _localFieldCount goes to the base class.
   */
  protected FragmentPaymentTinkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View b1, View b2, LinearLayout btnBack,
      ImageView imageView, ImageView imageViewCash, ImageView imageViewPos1,
      ImageView imageViewPos2, ImageView ivHand, ConstraintLayout layImages,
      LinearLayout layoutBottom, LinearLayout layoutRest, LinearLayout layoutTextCash,
      LinearLayout layoutTextPos, LinearLayout layoutType, View markHand,
      ConstraintLayout rootLayout, TextView textViewBack, TextView textViewBuy,
      TextView textViewCard, TextView textViewCash, TextView textViewInstTitle,
      TextView textViewMoneyTip, TextView textViewMoneyTitle, TextView textViewOver,
      TextView textViewPosTip, TextView textViewPosTitle, TextView textViewPrice,
      TextView textViewRest, TextView textViewServiceTitle, TextView textViewSumm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.b1 = b1;
    this.b2 = b2;
    this.btnBack = btnBack;
    this.imageView = imageView;
    this.imageViewCash = imageViewCash;
    this.imageViewPos1 = imageViewPos1;
    this.imageViewPos2 = imageViewPos2;
    this.ivHand = ivHand;
    this.layImages = layImages;
    this.layoutBottom = layoutBottom;
    this.layoutRest = layoutRest;
    this.layoutTextCash = layoutTextCash;
    this.layoutTextPos = layoutTextPos;
    this.layoutType = layoutType;
    this.markHand = markHand;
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
   * Declared abstract, so any concrete binding for this layout must say how a Service, or null, is
   * applied.
   */
  public abstract void setData(@Nullable Service data);

  /**
   * Returns null until setData has stored a value, or after it is called with null.
   */
  @Nullable
  public Service getData() {
    return mData;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view is not
   * added to it.
   */
  @NonNull
  public static FragmentPaymentTinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use
   * {@link FragmentPaymentTinkBinding#inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentPaymentTinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // bindingComponent may be null; the result is the concrete binding class because the layout id
    // selects it.
    return ViewDataBinding.<FragmentPaymentTinkBinding>inflateInternal(inflater, R.layout.fragment_payment_tink, root, attachToRoot, bindingComponent);
  }

  /**
   * Produces a detached hierarchy with no parent layout parameters; it must be added to a
   * container before it is shown.
   */
  @NonNull
  public static FragmentPaymentTinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link FragmentPaymentTinkBinding#inflate(android.view.LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentPaymentTinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root and false match the detached result promised by the one-argument overload.
    return ViewDataBinding.<FragmentPaymentTinkBinding>inflateInternal(inflater, R.layout.fragment_payment_tink, null, false, bindingComponent);
  }

  /**
   * For a view hierarchy already inflated from fragment_payment_tink, such as one a fragment
   * created itself.
   */
  @NonNull
  public static FragmentPaymentTinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated use {@link FragmentPaymentTinkBinding#bind(android.view.View)}
   */
  @Deprecated
  @NonNull
  public static FragmentPaymentTinkBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id selects the binding class the library builds for the view, which is why the
    // cast to this type holds.
    return (FragmentPaymentTinkBinding)bind(bindingComponent, view, R.layout.fragment_payment_tink);
  }
}
