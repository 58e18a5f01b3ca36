/*
 * Gives typed access to the fragment_admin_2 screen: its buttons, switches, back row, org and
 * message texts, several container layouts, and two nested bindings, layoutInvite and llGuidInc,
 * for sub-layouts inside it. Besides views, it carries one bindable variable, a Product.
 * getProduct reads the stored field directly, while setProduct is left to the concrete subclass.
 * Creation goes through the same static inflate and bind entry points as the dialog bindings, all
 * of which resolve through ViewDataBinding for the fragment_admin_2 layout id.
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

public abstract class FragmentAdmin2Binding extends ViewDataBinding {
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

  @NonNull
  public final ConstraintLayout layUr1;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * A nested DialogInviteBinding for the dialog_invite views placed inside this screen. Reach
   * those views through it, for example layoutInvite.layoutByCard, rather than by id lookup on
   * this binding.
   */
  @NonNull
  public final DialogInviteBinding layoutInvite;

  @NonNull
  public final ConstraintLayout layoutRoot;

  /**
   * A nested LayoutGuidBinding for another sub-layout of this screen. Its own fields give access
   * to that sub-layout's views.
   */
  @NonNull
  public final LayoutGuidBinding llGuidInc;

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

  /**
   * Takes 25 view and nested-binding references and stores each in its final field, so they never
   * change once the binding exists. _localFieldCount tells ViewDataBinding how many observable
   * fields the subclass tracks.
   */
  protected FragmentAdmin2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAutoShift, LinearLayout btnBack, Button btnInkasso, Button btnKiosk,
      Button btnOpenShift, Button btnReport, Button btnSearch, Button btnX, Button btnZet,
      ImageView imageView, LinearLayout lay0, LinearLayout lay1, LinearLayout lay2,
      LinearLayout lay3, ConstraintLayout layUr1, LinearLayout layoutBottom,
      DialogInviteBinding layoutInvite, ConstraintLayout layoutRoot, LayoutGuidBinding llGuidInc,
      SwitchMaterial switchOrg, SwitchMaterial switchType, TextView textViewBack,
      TextView textViewMessages, TextView tvOrg1, TextView tvOrg2) {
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
   * The concrete subclass implements this; the annotation allows null.
   */
  public abstract void setProduct(@Nullable Product product);

  /**
   * Returns mProduct as stored. It is null until something stores a product, so callers must
   * handle null.
   */
  @Nullable
  public Product getProduct() {
    return mProduct;
  }

  /**
   * Uses the default component. attachToRoot has an effect only with a non-null root.
   */
  @NonNull
  public static FragmentAdmin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Core inflate path with a caller-chosen component; the other inflate overloads end up at this
   * call or the detached variant below.
   */
  @NonNull
  @Deprecated
  public static FragmentAdmin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAdmin2Binding>inflateInternal(inflater, R.layout.fragment_admin_2, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and unattached; the caller adds the root to its container.
   */
  @NonNull
  public static FragmentAdmin2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdmin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAdmin2Binding>inflateInternal(inflater, R.layout.fragment_admin_2, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_admin_2, such as one created elsewhere by
   * a fragment.
   */
  public static FragmentAdmin2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the component and the layout id to the base bind, then casts the result to this type.
   */
  @Deprecated
  public static FragmentAdmin2Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAdmin2Binding)bind(component, view, R.layout.fragment_admin_2);
  }
}
