/*
 * Holds the ten views of fragment_appointment_time, three of them RecyclerViews, as final fields
 * set once by the constructor. The static inflate overloads without a component fetch
 * DataBindingUtil's default component and hand over to the overloads that take one. Those
 * overloads inflate R.layout.fragment_appointment_time through ViewDataBinding.inflateInternal.
 * bind instead wraps a view tree that already exists, matching it by the same layout id.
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

/**
 * Binding for R.layout.fragment_appointment_time: the chosen service and date and three lists of
 * time slots.
 */
public abstract class FragmentAppointmentTimeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final ImageView imageViewPhoto;

  @NonNull
  public final RecyclerView rvAfternoon;

  @NonNull
  public final RecyclerView rvDay;

  @NonNull
  public final RecyclerView rvMorning;

  @NonNull
  public final TextView tvAppointDate;

  @NonNull
  public final TextView tvAppointService;

  @NonNull
  public final TextView tvAppointTime;

  @NonNull
  public final TextView tvAppontment;

  @NonNull
  public final TextView tvSpecName;

  /**
   * Arguments arrive in field-name order; FragmentAppointmentTimeBindingImpl passes them from its
   * slots, for example bindings[6] as rvMorning.
   */
  protected FragmentAppointmentTimeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnBack, ImageView imageViewPhoto,
      RecyclerView rvAfternoon, RecyclerView rvDay, RecyclerView rvMorning, TextView tvAppointDate,
      TextView tvAppointService, TextView tvAppointTime, TextView tvAppontment,
      TextView tvSpecName) {
    // The base class records the component, the root and how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.imageViewPhoto = imageViewPhoto;
    this.rvAfternoon = rvAfternoon;
    this.rvDay = rvDay;
    this.rvMorning = rvMorning;
    this.tvAppointDate = tvAppointDate;
    this.tvAppointService = tvAppointService;
    this.tvAppointTime = tvAppointTime;
    this.tvAppontment = tvAppontment;
    this.tvSpecName = tvSpecName;
  }

  @NonNull
  public static FragmentAppointmentTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppointmentTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding the mapper creates for this layout id; with attachToRoot
    // false, the parent only provides layout parameters.
    return ViewDataBinding.<FragmentAppointmentTimeBinding>inflateInternal(inflater, R.layout.fragment_appointment_time, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAppointmentTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Both this path and the deprecated overload end in the same inflation without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppointmentTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the root gets no container layout parameters.
    return ViewDataBinding.<FragmentAppointmentTimeBinding>inflateInternal(inflater, R.layout.fragment_appointment_time, null, false, component);
  }

  public static FragmentAppointmentTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAppointmentTimeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view came from fragment_appointment_time.
    return (FragmentAppointmentTimeBinding)bind(component, view, R.layout.fragment_appointment_time);
  }
}
