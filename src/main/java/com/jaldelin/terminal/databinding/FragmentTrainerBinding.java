/*
 * Declares typed references to the seventeen views of the trainer layout, with no bindable
 * variables, and the static methods that inflate or bind that layout. The constructor assigns each
 * reference once from views the subclass has located. Each overload without a component argument
 * passes DataBindingUtil's default component to the deprecated overload that takes one, and that
 * overload calls ViewDataBinding's inflateInternal or bind with R.layout.fragment_trainer.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.michalsvec.singlerowcalendar.calendar.SingleRowCalendar;
import com.jaldelin.terminal.R;

public abstract class FragmentTrainerBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout btnBack;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView imageViewPhoto;
    @NonNull
    public final LinearLayout layoutBottom;
    @NonNull
    public final ConstraintLayout layoutMain;
    /**
     * This is the androidx GridLayout, so a platform android.widget.GridLayout in the layout would
     * fail the subclass's cast.
     */
    @NonNull
    public final GridLayout layoutPersonal;
    /**
     * recyclerViewMonth and recyclerViewSchedule are separate lists. Neither adapter is set here.
     */
    @NonNull
    public final RecyclerView recyclerViewMonth;
    @NonNull
    public final RecyclerView recyclerViewSchedule;
    /**
     * A calendar view class from a library dependency. The subclass casts the view in its slot to
     * this type.
     */
    @NonNull
    public final SingleRowCalendar singleRowCalendar;
    @NonNull
    public final TextView textViewBack;
    @NonNull
    public final TextView textViewInfo;
    @NonNull
    public final TextView textViewMonth;
    @NonNull
    public final TextView textViewName;
    @NonNull
    public final TextView textViewPhone;
    @NonNull
    public final TextView textViewSpecTitle;
    @NonNull
    public final TextView textViewStatus;
    @NonNull
    public final TextView tvAppontment;
    /**
     * _localFieldCount is the number of observed fields. The trainer subclass passes 0, and the
     * remaining arguments are assigned unchanged.
     */
    protected FragmentTrainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout btnBack, ImageView imageView, ImageView imageViewPhoto,
            LinearLayout layoutBottom, ConstraintLayout layoutMain, GridLayout layoutPersonal,
            RecyclerView recyclerViewMonth, RecyclerView recyclerViewSchedule,
            SingleRowCalendar singleRowCalendar, TextView textViewBack, TextView textViewInfo,
            TextView textViewMonth, TextView textViewName, TextView textViewPhone,
            TextView textViewSpecTitle, TextView textViewStatus, TextView tvAppontment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.imageView = imageView;
        this.imageViewPhoto = imageViewPhoto;
        this.layoutBottom = layoutBottom;
        this.layoutMain = layoutMain;
        this.layoutPersonal = layoutPersonal;
        this.recyclerViewMonth = recyclerViewMonth;
        this.recyclerViewSchedule = recyclerViewSchedule;
        this.singleRowCalendar = singleRowCalendar;
        this.textViewBack = textViewBack;
        this.textViewInfo = textViewInfo;
        this.textViewMonth = textViewMonth;
        this.textViewName = textViewName;
        this.textViewPhone = textViewPhone;
        this.textViewSpecTitle = textViewSpecTitle;
        this.textViewStatus = textViewStatus;
        this.tvAppontment = tvAppontment;
    }
    @NonNull
    public static FragmentTrainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so most callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTrainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_trainer. attachToRoot decides whether the new
        // view is added to root.
        return ViewDataBinding.<FragmentTrainerBinding>inflateInternal(inflater, R.layout.fragment_trainer, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentTrainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component to the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTrainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must place getRoot() in a
        // hierarchy.
        return ViewDataBinding.<FragmentTrainerBinding>inflateInternal(inflater, R.layout.fragment_trainer, null, false, component);
    }
    public static FragmentTrainerBinding bind(@NonNull View view) {
        // For an already inflated view of this layout, delegates with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentTrainerBinding bind(@NonNull View view, @Nullable Object component) {
        // Creates the binding for the given view, and the result is cast to this type.
        return (FragmentTrainerBinding)bind(component, view, R.layout.fragment_trainer);
    }
}
