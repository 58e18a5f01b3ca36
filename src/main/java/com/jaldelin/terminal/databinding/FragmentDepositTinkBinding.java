/*
 * Holds the thirteen views of fragment_deposit_tink as final fields, among them the root
 * ConstraintLayout and a plain View. The constructor is the only writer of those fields and takes
 * them from the slots the concrete subclass maps. The static inflate overloads without a component
 * use DataBindingUtil's default component. They delegate to overloads that inflate
 * R.layout.fragment_deposit_tink through ViewDataBinding.inflateInternal, while bind wraps a view
 * tree that is already inflated.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

/**
 * Binding for R.layout.fragment_deposit_tink: deposit top-up by cash or card, with the hand
 * animation views.
 */
public abstract class FragmentDepositTinkBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final ImageView imageViewCash;

  @NonNull
  public final ImageView imageViewPos1;

  @NonNull
  public final ImageView ivHand;

  @NonNull
  public final LinearLayout layoutTextCash;

  @NonNull
  public final LinearLayout layoutTextPos;

  /**
   * This field is typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View markHand;

  /**
   * This is the layout's root itself, not a child; FragmentDepositTinkBindingImpl passes slot 0
   * here.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textViewBuy;

  @NonNull
  public final TextView textViewCard;

  @NonNull
  public final TextView textViewCash;

  @NonNull
  public final TextView textViewDeposit;

  @NonNull
  public final TextView textViewSum;

  /**
   * Arguments follow field-name order, not slot order; for example, rootLayout comes eighth but is
   * slot 0.
   */
  protected FragmentDepositTinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, ImageView imageViewCash, ImageView imageViewPos1, ImageView ivHand,
      LinearLayout layoutTextCash, LinearLayout layoutTextPos, View markHand,
      ConstraintLayout rootLayout, TextView textViewBuy, TextView textViewCard,
      TextView textViewCash, TextView textViewDeposit, TextView textViewSum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.imageViewCash = imageViewCash;
    this.imageViewPos1 = imageViewPos1;
    this.ivHand = ivHand;
    this.layoutTextCash = layoutTextCash;
    this.layoutTextPos = layoutTextPos;
    this.markHand = markHand;
    this.rootLayout = rootLayout;
    this.textViewBuy = textViewBuy;
    this.textViewCard = textViewCard;
    this.textViewCash = textViewCash;
    this.textViewDeposit = textViewDeposit;
    this.textViewSum = textViewSum;
  }

  @NonNull
  public static FragmentDepositTinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDepositTinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout parameters and the root is not
    // added to it.
    return ViewDataBinding.<FragmentDepositTinkBinding>inflateInternal(inflater, R.layout.fragment_deposit_tink, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDepositTinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDepositTinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is inflated without a container's layout parameters.
    return ViewDataBinding.<FragmentDepositTinkBinding>inflateInternal(inflater, R.layout.fragment_deposit_tink, null, false, component);
  }

  public static FragmentDepositTinkBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDepositTinkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_deposit_tink.
    return (FragmentDepositTinkBinding)bind(component, view, R.layout.fragment_deposit_tink);
  }
}
