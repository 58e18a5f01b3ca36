/*
 * Holds the seventeen views of the service screen, one of them a nested binding instead of a view,
 * together with the Service shown there. Callers inflate R.layout.fragment_service or wrap an
 * inflated tree through the static methods. They then set the Service through the abstract
 * setData, and getData reads the stored field back.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelin.terminal.R;
import com.jaldelin.terminal.data.Service;

/**
 * Binding for R.layout.fragment_service. The subclass binds the Service held as "data";
 * layoutInvite is the included dialog_invite.
 */
public abstract class FragmentServiceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final ConstraintLayout clTrain;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewTitle;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * Typed as a binding rather than a view, so the included views are reached through its own
   * fields.
   */
  @NonNull
  public final DialogInviteBinding layoutInvite;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final LinearLayout layoutSeekBarActive;

  @NonNull
  public final RecyclerView rvServices;

  @NonNull
  public final SeekBar seekBarActive;

  @NonNull
  public final TextView textViewAction;

  @NonNull
  public final TextView textViewActiveRest;

  @NonNull
  public final TextView textViewActiveTotal;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewTitle;

  @Bindable
  protected Service mData;

  /**
   * Stores references exactly as the subclass passes them. No view is looked up here.
   */
  protected FragmentServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, ConstraintLayout clTrain, ImageView imageView, ImageView imageViewTitle,
      LinearLayout layoutBottom, DialogInviteBinding layoutInvite, ConstraintLayout layoutRoot,
      LinearLayout layoutSeekBarActive, RecyclerView rvServices, SeekBar seekBarActive,
      TextView textViewAction, TextView textViewActiveRest, TextView textViewActiveTotal,
      TextView textViewBack, TextView textViewInfo, TextView textViewPrice,
      TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.clTrain = clTrain;
    this.imageView = imageView;
    this.imageViewTitle = imageViewTitle;
    this.layoutBottom = layoutBottom;
    this.layoutInvite = layoutInvite;
    this.layoutRoot = layoutRoot;
    this.layoutSeekBarActive = layoutSeekBarActive;
    this.rvServices = rvServices;
    this.seekBarActive = seekBarActive;
    this.textViewAction = textViewAction;
    this.textViewActiveRest = textViewActiveRest;
    this.textViewActiveTotal = textViewActiveTotal;
    this.textViewBack = textViewBack;
    this.textViewInfo = textViewInfo;
    this.textViewPrice = textViewPrice;
    this.textViewTitle = textViewTitle;
  }

  /**
   * Abstract so the implementation can mark its bindings dirty along with storing the value. This
   * class never writes mData itself.
   */
  public abstract void setData(@Nullable Service data);

  @Nullable
  public Service getData() {
    return mData;
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds getRoot()
    // to a parent.
    return ViewDataBinding.<FragmentServiceBinding>inflateInternal(inflater, R.layout.fragment_service, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent at all, so the returned tree is detached and its root layout attributes resolve
    // only once it is added somewhere.
    return ViewDataBinding.<FragmentServiceBinding>inflateInternal(inflater, R.layout.fragment_service, null, false, component);
  }

  public static FragmentServiceBinding bind(@NonNull View view) {
    // view must be the root of an inflated fragment_service tree, since the result is cast to this
    // type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServiceBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentServiceBinding)bind(component, view, R.layout.fragment_service);
  }
}
