/*
 * Declares the offer row's views (a title image, the root ConstraintLayout and two text views) as
 * an abstract ViewDataBinding with no data variables, so callers fill the views directly. The
 * constructor only stores the views it is given; ItemOfferBindingImpl finds them in the inflated
 * layout. The four-argument inflate and two-argument bind take an explicit binding component. The
 * shorter forms pass DataBindingUtil's default component, so every overload reaches
 * ViewDataBinding with R.layout.item_offer.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

public abstract class ItemOfferBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewTitle;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textViewMore;

  @NonNull
  public final TextView textViewTitle;

  protected ItemOfferBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewTitle, ConstraintLayout rootLayout, TextView textViewMore,
      TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewTitle = imageViewTitle;
    this.rootLayout = rootLayout;
    this.textViewMore = textViewMore;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated row is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<ItemOfferBinding>inflateInternal(inflater, R.layout.item_offer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemOfferBinding>inflateInternal(inflater, R.layout.item_offer, null, false, component);
  }

  public static ItemOfferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOfferBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is bound as R.layout.item_offer, and the returned binding is cast to this type.
    return (ItemOfferBinding)bind(component, view, R.layout.item_offer);
  }
}
