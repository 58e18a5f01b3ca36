/*
 * Declares typed view handles for the fragment_authorized layout, and the static factories that
 * produce them. The inflate overloads build a new view tree from R.layout.fragment_authorized. The
 * bind overloads wrap a tree that already exists. Both paths end in ViewDataBinding, which creates
 * the concrete binding; FragmentAuthorizedBindingImpl then passes the located views to the
 * protected constructor. Callers reach each view through the public final fields, which are
 * assigned once and never change afterwards.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
 * Abstract, so instances come only from a subclass that can find every view.
 * FragmentAuthorizedBindingImpl does this by scanning the inflated tree.
 */
public abstract class FragmentAuthorizedBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final FrameLayout debtContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewAva;

  @NonNull
  public final ImageView imageViewBonNext;

  @NonNull
  public final ImageView imageViewDepNext;

  @NonNull
  public final ConstraintLayout layDebt;

  @NonNull
  public final FrameLayout layDepBonus;

  @NonNull
  public final ConstraintLayout layServ;

  @NonNull
  public final ConstraintLayout layTrains;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layoutBonus;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutDep;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextView textViewAdmin;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewBirthday;

  @NonNull
  public final TextView textViewBonAccCount;

  @NonNull
  public final TextView textViewBonAccName;

  @NonNull
  public final TextView textViewChangeInfo;

  @NonNull
  public final TextView textViewDepAccCount;

  @NonNull
  public final TextView textViewDepAccName;

  /**
   * Typed as EditText although named like the TextView fields, so its text is editable content;
   * textViewFio and textViewPhone are EditText in the same way.
   */
  @NonNull
  public final EditText textViewEmail;

  @NonNull
  public final TextView textViewFillDeposit;

  @NonNull
  public final EditText textViewFio;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final EditText textViewPhone;

  @NonNull
  public final TextView textViewPhoto;

  @NonNull
  public final TextView textViewPlan;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView tvAttention;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextView tvDebtCount;

  @NonNull
  public final TextView tvDebtSum;

  @NonNull
  public final TextView tvDebtTitle;

  @NonNull
  public final TextView tvServCount;

  @NonNull
  public final TextView tvServTitle;

  @NonNull
  public final TextView tvTrainsCount;

  @NonNull
  public final TextView tvTrainsTitle;

  /**
   * The view parameters come in the same order as the field declarations, and the subclass must
   * pass them in exactly this order. Many of them share a type (TextView, LinearLayout,
   * ImageView), so swapping two compiles but puts views in the wrong fields.
   */
  protected FragmentAuthorizedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, FrameLayout debtContainer, ImageView imageView,
      ImageView imageViewAva, ImageView imageViewBonNext, ImageView imageViewDepNext,
      ConstraintLayout layDebt, FrameLayout layDepBonus, ConstraintLayout layServ,
      ConstraintLayout layTrains, LinearLayout layout1, LinearLayout layout2,
      LinearLayout layoutBonus, LinearLayout layoutBottom, LinearLayout layoutDep,
      LinearLayout layoutInfo, TextView textViewAdmin, TextView textViewBack,
      TextView textViewBirthday, TextView textViewBonAccCount, TextView textViewBonAccName,
      TextView textViewChangeInfo, TextView textViewDepAccCount, TextView textViewDepAccName,
      EditText textViewEmail, TextView textViewFillDeposit, EditText textViewFio,
      TextView textViewInfo, EditText textViewPhone, TextView textViewPhoto, TextView textViewPlan,
      TextView textViewTitle, TextView tvAttention, TextView tvCurrency, TextView tvDebtCount,
      TextView tvDebtSum, TextView tvDebtTitle, TextView tvServCount, TextView tvServTitle,
      TextView tvTrainsCount, TextView tvTrainsTitle) {
    // _localFieldCount sizes ViewDataBinding's table of observed fields; the shown subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.debtContainer = debtContainer;
    this.imageView = imageView;
    this.imageViewAva = imageViewAva;
    this.imageViewBonNext = imageViewBonNext;
    this.imageViewDepNext = imageViewDepNext;
    this.layDebt = layDebt;
    this.layDepBonus = layDepBonus;
    this.layServ = layServ;
    this.layTrains = layTrains;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layoutBonus = layoutBonus;
    this.layoutBottom = layoutBottom;
    this.layoutDep = layoutDep;
    this.layoutInfo = layoutInfo;
    this.textViewAdmin = textViewAdmin;
    this.textViewBack = textViewBack;
    this.textViewBirthday = textViewBirthday;
    this.textViewBonAccCount = textViewBonAccCount;
    this.textViewBonAccName = textViewBonAccName;
    this.textViewChangeInfo = textViewChangeInfo;
    this.textViewDepAccCount = textViewDepAccCount;
    this.textViewDepAccName = textViewDepAccName;
    this.textViewEmail = textViewEmail;
    this.textViewFillDeposit = textViewFillDeposit;
    this.textViewFio = textViewFio;
    this.textViewInfo = textViewInfo;
    this.textViewPhone = textViewPhone;
    this.textViewPhoto = textViewPhoto;
    this.textViewPlan = textViewPlan;
    this.textViewTitle = textViewTitle;
    this.tvAttention = tvAttention;
    this.tvCurrency = tvCurrency;
    this.tvDebtCount = tvDebtCount;
    this.tvDebtSum = tvDebtSum;
    this.tvDebtTitle = tvDebtTitle;
    this.tvServCount = tvServCount;
    this.tvServTitle = tvServTitle;
    this.tvTrainsCount = tvTrainsCount;
    this.tvTrainsTitle = tvTrainsTitle;
  }

  /**
   * Uses root only as the parent for layout parameters unless attachToRoot is true, in which case
   * the new tree is also added to root. The default component is supplied here.
   */
  @NonNull
  public static FragmentAuthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAuthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root view. The component
    // may be null and is passed through unchanged.
    return ViewDataBinding.<FragmentAuthorizedBinding>inflateInternal(inflater, R.layout.fragment_authorized, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters until something adds it to
   * a container.
   */
  @NonNull
  public static FragmentAuthorizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAuthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the new tree is never attached by this call.
    return ViewDataBinding.<FragmentAuthorizedBinding>inflateInternal(inflater, R.layout.fragment_authorized, null, false, component);
  }

  /**
   * For a tree that was already inflated from fragment_authorized; view must be that layout's
   * root.
   */
  public static FragmentAuthorizedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAuthorizedBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast, so the layout id given here must match the
    // layout the view was inflated from.
    return (FragmentAuthorizedBinding)bind(component, view, R.layout.fragment_authorized);
  }
}
