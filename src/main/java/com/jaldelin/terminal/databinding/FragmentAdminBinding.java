/*
 * Declares the public view fields and factory methods for the fragment_admin layout; change
 * tracking and the product setter are left to a subclass. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_admin, and the bind overloads attach to a
 * view that was already inflated. The forms without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and delegate. The constructor only copies the views the
 * subclass resolved into final fields, which callers read directly after inflation.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public abstract class FragmentAdminBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAutoShift;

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
  public final Button btnStart;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final Button btnX;

  @NonNull
  public final Button btnZet;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout lay1;

  @NonNull
  public final LinearLayout lay2;

  @NonNull
  public final LinearLayout lay3;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final DialogInviteBinding layoutInvite;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final LayoutGuidBinding llGuidInc;

  @NonNull
  public final SwitchMaterial switchType;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewMessages;

  @Bindable
  protected Product mProduct;

  protected FragmentAdminBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAutoShift, LinearLayout btnBack, Button btnInkasso, Button btnKiosk,
      Button btnOpenShift, Button btnReport, Button btnSearch, Button btnStart, Button btnStop,
      Button btnX, Button btnZet, EditText editTextSearch, ImageView imageView, LinearLayout lay1,
      LinearLayout lay2, LinearLayout lay3, LinearLayout layoutBottom, DialogInviteBinding layoutInvite,
      ConstraintLayout layoutRoot, LayoutGuidBinding llGuidInc, SwitchMaterial switchType,
      TextView textViewBack, TextView textViewMessages) {
    // The subclass passes 1 here, one observed field for the included dialog binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAutoShift = btnAutoShift;
    this.btnBack = btnBack;
    this.btnInkasso = btnInkasso;
    this.btnKiosk = btnKiosk;
    this.btnOpenShift = btnOpenShift;
    this.btnReport = btnReport;
    this.btnSearch = btnSearch;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
    this.btnX = btnX;
    this.btnZet = btnZet;
    this.editTextSearch = editTextSearch;
    this.imageView = imageView;
    this.lay1 = lay1;
    this.lay2 = lay2;
    this.lay3 = lay3;
    this.layoutBottom = layoutBottom;
    this.layoutInvite = layoutInvite;
    this.layoutRoot = layoutRoot;
    this.llGuidInc = llGuidInc;
    this.switchType = switchType;
    this.textViewBack = textViewBack;
    this.textViewMessages = textViewMessages;
  }

  /**
   * Implemented by the subclass, which stores the value in mProduct.
   */
  public abstract void setProduct(@Nullable Product product);

  @Nullable
  public Product getProduct() {
    return mProduct;
  }

  @NonNull
  public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAdminBinding>inflateInternal(inflater, R.layout.fragment_admin, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAdminBinding>inflateInternal(inflater, R.layout.fragment_admin, null, false, component);
  }

  public static FragmentAdminBinding bind(@NonNull View view) {
    // Binds to a view already inflated from fragment_admin instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdminBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the general binding type, so the result is cast to this class.
    return (FragmentAdminBinding)bind(component, view, R.layout.fragment_admin);
  }
}
