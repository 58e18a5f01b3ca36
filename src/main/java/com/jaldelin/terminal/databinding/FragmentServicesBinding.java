/*
 * Holds direct references to the views of the services layout, found by id once at bind time, with
 * no bound data or observers. inflate inflates the layout without attaching it, adds it to the
 * parent if asked, then calls bind. bind looks up eight child views in a fixed order and builds
 * the instance only when all of them are found. The first missing id ends the lookup and is
 * reported by resource name in a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaldelin.terminal.R;

public final class FragmentServicesBinding implements ViewBinding {

    /**
     * bind casts the given view to ConstraintLayout, so a root of any other type throws
     * ClassCastException.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final LinearLayout btnBack;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView textViewBack;

    @NonNull
    public final TextView textViewTitle;

    @NonNull
    public final TextView tvFilterCategory;

    @NonNull
    public final TextView tvFilterCount;

    private FragmentServicesBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnBack,
            @NonNull ImageView imageView, @NonNull LinearLayout layoutBottom,
            @NonNull RecyclerView recyclerView, @NonNull TextView textViewBack,
            @NonNull TextView textViewTitle, @NonNull TextView tvFilterCategory,
            @NonNull TextView tvFilterCount) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.imageView = imageView;
        this.layoutBottom = layoutBottom;
        this.recyclerView = recyclerView;
        this.textViewBack = textViewBack;
        this.textViewTitle = textViewTitle;
        this.tvFilterCategory = tvFilterCategory;
        this.tvFilterCount = tvFilterCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentServicesBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into LayoutParams until the
        // view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentServicesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the view itself. parent must be non-null when
        // attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_services, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentServicesBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so after a break the message names the
        // view that was missing.
        int id;
        // The labelled block lets each failed lookup jump straight to the error code below it.
        missingId: {
            id = R.id.btnBack;
            LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.layoutBottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.textViewBack;
            TextView textViewBack = ViewBindings.findChildViewById(rootView, id);
            if (textViewBack == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }

            id = R.id.tvFilterCategory;
            TextView tvFilterCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterCategory == null) {
                break missingId;
            }

            id = R.id.tvFilterCount;
            TextView tvFilterCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterCount == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned a view.
            return new FragmentServicesBinding((ConstraintLayout) rootView, btnBack, imageView,
                    layoutBottom, recyclerView, textViewBack, textViewTitle, tvFilterCategory,
                    tvFilterCount);
        }
        // getResourceName turns the numeric id into a readable name of the form
        // package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
