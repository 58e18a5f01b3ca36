/*
 * Holds typed handles for the fragment_classes layout: two LinearLayouts, an ImageView, a
 * RecyclerView and three TextViews. The inflate and bind factories route through ViewDataBinding,
 * which creates FragmentClassesBindingImpl to locate these views. The fields are assigned once in
 * the constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelin.terminal.R;

public abstract class FragmentClassesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * This class sets neither an adapter nor a layout manager on the RecyclerView; callers attach
   * both.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView tvAppontment;

  /**
   * Parameter order must match the subclass's call order. The TextView and LinearLayout parameters
   * share types, so a swap compiles but misplaces views.
   */
  protected FragmentClassesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, ImageView imageView, LinearLayout layoutBottom,
      RecyclerView recyclerView, TextView textViewBack, TextView textViewTitle,
      TextView tvAppontment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.imageView = imageView;
    this.layoutBottom = layoutBottom;
    this.recyclerView = recyclerView;
    this.textViewBack = textViewBack;
    this.textViewTitle = textViewTitle;
    this.tvAppontment = tvAppontment;
  }

  @NonNull
  public static FragmentClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses root for layout parameters, and attaches the tree to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads forward the caller's component unchanged; the others substitute
    // DataBindingUtil.getDefaultComponent().
    return ViewDataBinding.<FragmentClassesBinding>inflateInternal(inflater, R.layout.fragment_classes, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentClassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent.
    return ViewDataBinding.<FragmentClassesBinding>inflateInternal(inflater, R.layout.fragment_classes, null, false, component);
  }

  public static FragmentClassesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentClassesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a tree inflated from fragment_classes.
    return (FragmentClassesBinding)bind(component, view, R.layout.fragment_classes);
  }
}
