/*
 * Declares typed view fields and the datetime variable for the start layout, plus the static entry
 * points that inflate or bind that layout. The constructor assigns the fields once from views that
 * the subclass has located. setDatetime is left to the subclass, which stores the value and
 * schedules a rebind. Each inflate or bind overload without a component argument passes
 * DataBindingUtil's default component to the deprecated overload that takes one.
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
import com.jaldelin.terminal.ui.fragments.info.StartFragment;

public abstract class FragmentStartBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivMain;
    @NonNull
    public final ConstraintLayout layoutActive;
    @NonNull
    public final LinearLayout layoutByCard;
    @NonNull
    public final LinearLayout layoutByPhone;
    @NonNull
    public final LinearLayout layoutByPhoto;
    @NonNull
    public final ConstraintLayout layoutNotActive;
    @NonNull
    public final LinearLayout layoutTop;
    /**
     * A binding object for an included layout, not a plain view. Its views are reached through its
     * own fields.
     */
    @NonNull
    public final LayoutGuidBinding llGuidInc;
    @NonNull
    public final LinearLayout llMenu;
    @NonNull
    public final TextView textViewInfo;
    @NonNull
    public final TextView textViewNewClient;
    @NonNull
    public final TextView textViewPlan;
    @Bindable
    protected StartFragment.DateTime mDatetime;
    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The start subclass
     * passes 0.
     */
    protected FragmentStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivMain, ConstraintLayout layoutActive, LinearLayout layoutByCard,
            LinearLayout layoutByPhone, LinearLayout layoutByPhoto, ConstraintLayout layoutNotActive,
            LinearLayout layoutTop, LayoutGuidBinding llGuidInc, LinearLayout llMenu,
            TextView textViewInfo, TextView textViewNewClient, TextView textViewPlan) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMain = ivMain;
        this.layoutActive = layoutActive;
        this.layoutByCard = layoutByCard;
        this.layoutByPhone = layoutByPhone;
        this.layoutByPhoto = layoutByPhoto;
        this.layoutNotActive = layoutNotActive;
        this.layoutTop = layoutTop;
        this.llGuidInc = llGuidInc;
        this.llMenu = llMenu;
        this.textViewInfo = textViewInfo;
        this.textViewNewClient = textViewNewClient;
        this.textViewPlan = textViewPlan;
    }
    public abstract void setDatetime(@Nullable StartFragment.DateTime Datetime);
    @Nullable
    public StartFragment.DateTime getDatetime() {
        return mDatetime;
    }
    @NonNull
    public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so callers that set none get the same result as passing
        // null-free defaults through the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_start and returns its binding. attachToRoot
        // decides whether the new view is added to root.
        return ViewDataBinding.<FragmentStartBinding>inflateInternal(inflater, R.layout.fragment_start, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component, and the overload it calls inflates with no parent
        // and no attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching. The caller must add getRoot() to a view
        // hierarchy.
        return ViewDataBinding.<FragmentStartBinding>inflateInternal(inflater, R.layout.fragment_start, null, false, component);
    }
    public static FragmentStartBinding bind(@NonNull View view) {
        // For a view that is already inflated from this layout, delegates with the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentStartBinding bind(@NonNull View view, @Nullable Object component) {
        // bind(component, view, layoutId) creates the binding for the given view of this layout,
        // and the result is cast to this type.
        return (FragmentStartBinding)bind(component, view, R.layout.fragment_start);
    }
}
