/*
 * Declares the views of one plan-day row (a LinearLayout layout, big and small time texts, and a
 * title) as an abstract ViewDataBinding with no data variables, so callers set the texts through
 * the public fields. Every inflate and bind overload funnels into ViewDataBinding with
 * R.layout.item_plan_day_row. The short forms supply DataBindingUtil's default component.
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

import com.jaldelin.terminal.R;

public abstract class ItemPlanDayRowBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView textViewTimeBig;

  @NonNull
  public final TextView textViewTimeSmall;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The constructor only stores the views it receives and looks nothing up.
   */
  protected ItemPlanDayRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layout, TextView textViewTimeBig, TextView textViewTimeSmall,
      TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.textViewTimeBig = textViewTimeBig;
    this.textViewTimeSmall = textViewTimeSmall;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static ItemPlanDayRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlanDayRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With root given and attachToRoot false, the row gets layout params for root but is not added
    // to it.
    return ViewDataBinding.<ItemPlanDayRowBinding>inflateInternal(inflater, R.layout.item_plan_day_row, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlanDayRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlanDayRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPlanDayRowBinding>inflateInternal(inflater, R.layout.item_plan_day_row, null, false, component);
  }

  public static ItemPlanDayRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlanDayRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is bound as R.layout.item_plan_day_row, and the returned binding is cast to this
    // type.
    return (ItemPlanDayRowBinding)bind(component, view, R.layout.item_plan_day_row);
  }
}
