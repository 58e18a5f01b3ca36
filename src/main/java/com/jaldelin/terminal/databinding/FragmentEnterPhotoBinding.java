/*
 * Gives typed access to the photo layout through inflate and bind overloads that create or wrap
 * R.layout.fragment_enter_photo. The binding has no view fields, so its use is the root from
 * getRoot(). All overloads funnel into ViewDataBinding with this layout id.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

/**
 * Binding for R.layout.fragment_enter_photo. It declares no variables and no views.
 */
public abstract class FragmentEnterPhotoBinding extends ViewDataBinding {
  /**
   * With no views to keep, the constructor only forwards to ViewDataBinding.
   */
  protected FragmentEnterPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentEnterPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only sets layout params, and the returned root stays detached
    // from it.
    return ViewDataBinding.<FragmentEnterPhotoBinding>inflateInternal(inflater, R.layout.fragment_enter_photo, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnterPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the inflated view unattached, and the caller must add it.
    return ViewDataBinding.<FragmentEnterPhotoBinding>inflateInternal(inflater, R.layout.fragment_enter_photo, null, false, component);
  }

  public static FragmentEnterPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnterPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_enter_photo layout, because the layout id decides
    // which binding class the library builds.
    return (FragmentEnterPhotoBinding)bind(component, view, R.layout.fragment_enter_photo);
  }
}
