/*
 * Gives typed access to the membership layout: a back container, a RecyclerView and ten TextViews
 * for the title, active dates, remaining and total days, freezing and the buy label. Each field is
 * final and filled once by the constructor. inflate creates the tree from
 * R.layout.fragment_membership, and bind wraps an existing root. Both pass the layout id to
 * ViewDataBinding, which picks the implementation that supplies the views.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelin.terminal.R;

/**
 * Binding for R.layout.fragment_membership: membership dates, day counters, freezing and the
 * services list.
 */
public abstract class FragmentMembershipBinding extends ViewDataBinding {
  /**
   * Back is a LinearLayout container here, not a TextView.
   */
  @NonNull
  public final LinearLayout btnBack;

  /**
   * This class sets no adapter on this list, so its items come from whatever code sets one.
   */
  @NonNull
  public final RecyclerView recyclerViewProducts;

  @NonNull
  public final TextView textViewActiveAt;

  @NonNull
  public final TextView textViewActiveRest;

  @NonNull
  public final TextView textViewActiveTill;

  @NonNull
  public final TextView textViewActiveTotal;

  @NonNull
  public final TextView textViewBuyMembership;

  @NonNull
  public final TextView textViewFrost;

  @NonNull
  public final TextView textViewFrozenRest;

  @NonNull
  public final TextView textViewFrozenTotal;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView tvFreezeTip;

  /**
   * Parameters come in field-name order, so the subclass reorders slots; for example,
   * textViewActiveRest arrives from bindings[4] and textViewActiveTill from bindings[3].
   */
  protected FragmentMembershipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, RecyclerView recyclerViewProducts, TextView textViewActiveAt,
      TextView textViewActiveRest, TextView textViewActiveTill, TextView textViewActiveTotal,
      TextView textViewBuyMembership, TextView textViewFrost, TextView textViewFrozenRest,
      TextView textViewFrozenTotal, TextView textViewTitle, TextView tvFreezeTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.recyclerViewProducts = recyclerViewProducts;
    this.textViewActiveAt = textViewActiveAt;
    this.textViewActiveRest = textViewActiveRest;
    this.textViewActiveTill = textViewActiveTill;
    this.textViewActiveTotal = textViewActiveTotal;
    this.textViewBuyMembership = textViewBuyMembership;
    this.textViewFrost = textViewFrost;
    this.textViewFrozenRest = textViewFrozenRest;
    this.textViewFrozenTotal = textViewFrozenTotal;
    this.textViewTitle = textViewTitle;
    this.tvFreezeTip = tvFreezeTip;
  }

  @NonNull
  public static FragmentMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only sets layout params, and the view is not added to it.
    return ViewDataBinding.<FragmentMembershipBinding>inflateInternal(inflater, R.layout.fragment_membership, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must place the returned root in a container.
    return ViewDataBinding.<FragmentMembershipBinding>inflateInternal(inflater, R.layout.fragment_membership, null, false, component);
  }

  public static FragmentMembershipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMembershipBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_membership layout, because that layout id determines
    // the binding class.
    return (FragmentMembershipBinding)bind(component, view, R.layout.fragment_membership);
  }
}
