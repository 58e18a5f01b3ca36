/*
 * Declares the public view fields and factory methods for the fragment_admin_tink layout, leaving
 * the product setter and change tracking to a subclass. The inflate overloads all end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_admin_tink. The bind overloads attach to
 * an existing view instead. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The constructor stores each view resolved by the subclass
 * in a final field that callers use directly.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jaldelin.terminal.R;
import com.jaldelin.terminal.data.Product;

public abstract class FragmentAdminTinkBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAutoShift;

  /**
   * A LinearLayout container rather than a Button.
   */
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final Button btnInkasso;

  @NonNull
  public final Button btnKiosk;

  @NonNull
  public final Button btnOpenShift;

  @NonNull
  public final Button btnReport;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final Button btnX;

  @NonNull
  public final Button btnZet;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout lay0;

  @NonNull
  public final LinearLayout lay1;

  @NonNull
  public final LinearLayout lay2;

  @NonNull
  public final LinearLayout lay3;

  /**
   * A ConstraintLayout, unlike the LinearLayout rows lay0 to lay3.
   */
  @NonNull
  public final ConstraintLayout layUr1;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * Binding of the included dialog_invite layout; its views are reached through this object.
   */
  @NonNull
  public final DialogInviteBinding layoutInvite;

  @NonNull
  public final ConstraintLayout layoutRoot;

  /**
   * Binding wrapped around the included guide view, not the view itself.
   */
  @NonNull
  public final LayoutGuidBinding llGuidInc;

  /**
   * Material switch declared alongside the tvOrg1 and tvOrg2 text views.
   */
  @NonNull
  public final SwitchMaterial switchOrg;

  @NonNull
  public final SwitchMaterial switchType;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewMessages;

  @NonNull
  public final TextView tvOrg1;

  @NonNull
  public final TextView tvOrg2;

  @Bindable
  protected Product mProduct;

  protected FragmentAdminTinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAutoShift, LinearLayout btnBack, Button btnInkasso, Button btnKiosk,
      Button btnOpenShift, Button btnReport, Button btnSearch, Button btnX, Button btnZet,
      ImageView imageView, LinearLayout lay0, LinearLayout lay1, LinearLayout lay2, LinearLayout lay3,
      ConstraintLayout layUr1, LinearLayout layoutBottom, DialogInviteBinding layoutInvite,
      ConstraintLayout layoutRoot, LayoutGuidBinding llGuidInc, SwitchMaterial switchOrg,
      SwitchMaterial switchType, TextView textViewBack, TextView textViewMessages, TextView tvOrg1,
      TextView tvOrg2) {
    // _localFieldCount is the number of observed fields the subclass tracks by id.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAutoShift = btnAutoShift;
    this.btnBack = btnBack;
    this.btnInkasso = btnInkasso;
    this.btnKiosk = btnKiosk;
    this.btnOpenShift = btnOpenShift;
    this.btnReport = btnReport;
    this.btnSearch = btnSearch;
    this.btnX = btnX;
    this.btnZet = btnZet;
    this.imageView = imageView;
    this.lay0 = lay0;
    this.lay1 = lay1;
    this.lay2 = lay2;
    this.lay3 = lay3;
    this.layUr1 = layUr1;
    this.layoutBottom = layoutBottom;
    this.layoutInvite = layoutInvite;
    this.layoutRoot = layoutRoot;
    this.llGuidInc = llGuidInc;
    this.switchOrg = switchOrg;
    this.switchType = switchType;
    this.textViewBack = textViewBack;
    this.textViewMessages = textViewMessages;
    this.tvOrg1 = tvOrg1;
    this.tvOrg2 = tvOrg2;
  }

  /**
   * Implemented by the subclass that fills this binding's views.
   */
  public abstract void setProduct(@Nullable Product product);

  @Nullable
  public Product getProduct() {
    return mProduct;
  }

  @NonNull
  public static FragmentAdminTinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdminTinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAdminTinkBinding>inflateInternal(inflater, R.layout.fragment_admin_tink, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAdminTinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and with attachToRoot false, so the caller must attach the
    // returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdminTinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAdminTinkBinding>inflateInternal(inflater, R.layout.fragment_admin_tink, null, false, component);
  }

  public static FragmentAdminTinkBinding bind(@NonNull View view) {
    // Binds to a view already inflated from fragment_admin_tink rather than creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdminTinkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns the general binding type.
    return (FragmentAdminTinkBinding)bind(component, view, R.layout.fragment_admin_tink);
  }
}
