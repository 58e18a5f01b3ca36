/*
 * Holds the seven views of fragment_appointment as final fields and offers static ways to get a
 * binding. The inflate overloads without a component pass DataBindingUtil's default component to
 * the overloads that take one. Those overloads inflate the layout through
 * ViewDataBinding.inflateInternal, and bind does the same for a view that is already inflated. The
 * fields are filled only by the constructor, from the view slots the concrete subclass maps.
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

import com.jaldelin.terminal.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Binding for R.layout.fragment_appointment: specialist, service filter and calendar of the
 * appointment screen.
 */
public abstract class FragmentAppointmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final MaterialCalendarView calView;

  @NonNull
  public final ImageView imageViewPhoto;

  @NonNull
  public final LinearLayout layFilter;

  @NonNull
  public final TextView tvAppontment;

  @NonNull
  public final TextView tvSelectedservice;

  @NonNull
  public final TextView tvSpecName;

  /**
   * _localFieldCount tells the base class how many observable fields to track;
   * FragmentAppointmentBindingImpl passes 0.
   */
  protected FragmentAppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, MaterialCalendarView calView, ImageView imageViewPhoto,
      LinearLayout layFilter, TextView tvAppontment, TextView tvSelectedservice,
      TextView tvSpecName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.calView = calView;
    this.imageViewPhoto = imageViewPhoto;
    this.layFilter = layFilter;
    this.tvAppontment = tvAppontment;
    this.tvSelectedservice = tvSelectedservice;
    this.tvSpecName = tvSpecName;
  }

  @NonNull
  public static FragmentAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout parameters and the new root is not
    // added to it.
    return ViewDataBinding.<FragmentAppointmentBinding>inflateInternal(inflater, R.layout.fragment_appointment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is inflated without a container's layout parameters.
    return ViewDataBinding.<FragmentAppointmentBinding>inflateInternal(inflater, R.layout.fragment_appointment, null, false, component);
  }

  public static FragmentAppointmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAppointmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_appointment; the layout id is passed so
    // the matching binding class is built.
    return (FragmentAppointmentBinding)bind(component, view, R.layout.fragment_appointment);
  }
}
