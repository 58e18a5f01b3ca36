/*
 * Holds typed public references to the views of the fragment_create_client_photo layout: a CameraX
 * PreviewView, an overlay image, several text views and the back and bottom bars. It also offers
 * the static factories that produce a binding. Each inflate and bind overload ends in the data
 * binding library's inflateInternal or bind with this layout id, which builds the concrete
 * subclass and hands its views to the protected constructor. Overloads without a component
 * argument supply DataBindingUtil's default component.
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

public abstract class FragmentCreateClientPhotoBinding extends ViewDataBinding {

    // bindings
    public final android.widget.LinearLayout btnBack;
    public final android.widget.ImageView imageView;
    public final android.widget.ImageView imageViewOverlay;
    public final android.widget.LinearLayout layoutBottom;
    public final android.widget.TextView textViewBack;
    public final android.widget.TextView textViewCount;
    public final android.widget.TextView textViewFreeze;
    public final android.widget.TextView textViewMove;
    public final android.widget.TextView textViewNext;
    public final android.widget.TextView textViewText;
    public final android.widget.TextView textViewTitle;
    /**
     * CameraX surface that displays the camera preview stream. It is filled from slot 8 in the
     * implementing class.
     */
    public final androidx.camera.view.PreviewView viewFinder;

    /**
     * Called only by a subclass that has already located and cast each view. Storing them in final
     * fields means a view reference cannot be swapped after binding.
     */
    protected FragmentCreateClientPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout btnBack
        , android.widget.ImageView imageView
        , android.widget.ImageView imageViewOverlay
        , android.widget.LinearLayout layoutBottom
        , android.widget.TextView textViewBack
        , android.widget.TextView textViewCount
        , android.widget.TextView textViewFreeze
        , android.widget.TextView textViewMove
        , android.widget.TextView textViewNext
        , android.widget.TextView textViewText
        , android.widget.TextView textViewTitle
        , androidx.camera.view.PreviewView viewFinder
    ) {
        // _localFieldCount is the number of observable fields the subclass tracks. It is 0 for
        // this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.imageView = imageView;
        this.imageViewOverlay = imageViewOverlay;
        this.layoutBottom = layoutBottom;
        this.textViewBack = textViewBack;
        this.textViewCount = textViewCount;
        this.textViewFreeze = textViewFreeze;
        this.textViewMove = textViewMove;
        this.textViewNext = textViewNext;
        this.textViewText = textViewText;
        this.textViewTitle = textViewTitle;
        this.viewFinder = viewFinder;
    }
    //inflate
    @NonNull
    public static FragmentCreateClientPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component so callers do not need one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCreateClientPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Follows LayoutInflater rules. With attachToRoot false, root only provides layout params;
        // with true, the inflated view is added to root.
        return ViewDataBinding.<FragmentCreateClientPhotoBinding>inflateInternal(inflater, R.layout.fragment_create_client_photo, root, attachToRoot, bindingComponent);
    }
    //inflate
    @NonNull
    public static FragmentCreateClientPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default component for the parentless inflate below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCreateClientPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false gives a detached view with no parent layout
        // params, so the caller must attach it later.
        return ViewDataBinding.<FragmentCreateClientPhotoBinding>inflateInternal(inflater, R.layout.fragment_create_client_photo, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentCreateClientPhotoBinding bind(@NonNull View view) {
        // Supplies the default component to bind.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCreateClientPhotoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Expects a view already inflated from fragment_create_client_photo. The layout id tells
        // the library which binding class to build for it.
        return (FragmentCreateClientPhotoBinding)bind(bindingComponent, view, R.layout.fragment_create_client_photo);
    }
}
