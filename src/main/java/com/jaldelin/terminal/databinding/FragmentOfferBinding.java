/*
 * Gives typed access to the offer layout's eleven views and holds one Campaign as the bindable
 * offer property. inflate creates the tree from R.layout.fragment_offer, bind wraps an existing
 * root, and both pass the layout id to ViewDataBinding, which builds the implementation. setOffer
 * is abstract, so the subclass stores the Campaign and schedules the view update. getOffer returns
 * the stored field.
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
import com.jaldelin.terminal.data.Campaign;

/**
 * Binding for R.layout.fragment_offer. The subclass binds the Campaign held as "offer" to the
 * picture and texts.
 */
public abstract class FragmentOfferBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewTitle;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewNext;

  @NonNull
  public final TextView textViewPrev;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewWtf;

  @Bindable
  protected Campaign mOffer;

  protected FragmentOfferBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, ImageView imageView, ImageView imageViewTitle,
      LinearLayout layoutBottom, ConstraintLayout rootLayout, TextView textViewBack,
      TextView textViewInfo, TextView textViewNext, TextView textViewPrev, TextView textViewTitle,
      TextView textViewWtf) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.imageView = imageView;
    this.imageViewTitle = imageViewTitle;
    this.layoutBottom = layoutBottom;
    this.rootLayout = rootLayout;
    this.textViewBack = textViewBack;
    this.textViewInfo = textViewInfo;
    this.textViewNext = textViewNext;
    this.textViewPrev = textViewPrev;
    this.textViewTitle = textViewTitle;
    this.textViewWtf = textViewWtf;
  }

  /**
   * Accepts null. How views react to a new or null offer depends on the subclass.
   */
  public abstract void setOffer(@Nullable Campaign offer);

  @Nullable
  public Campaign getOffer() {
    // Returns the field as it is, and it stays null until the subclass assigns it.
    return mOffer;
  }

  @NonNull
  public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which can be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout params, and the offer view is not added
    // to it.
    return ViewDataBinding.<FragmentOfferBinding>inflateInternal(inflater, R.layout.fragment_offer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root detached, so the caller must attach it.
    return ViewDataBinding.<FragmentOfferBinding>inflateInternal(inflater, R.layout.fragment_offer, null, false, component);
  }

  public static FragmentOfferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOfferBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_offer layout, because the library picks the binding
    // class from that layout id.
    return (FragmentOfferBinding)bind(component, view, R.layout.fragment_offer);
  }
}
