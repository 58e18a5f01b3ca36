/*
 * Holds typed public references to the views of fragment_create_end and provides static factories
 * for a binding. The fields cover five text input fields, four TextInputLayout wrappers, a photo
 * image view and the back and bottom bars; the gender input has no wrapper field. The inflate and
 * bind overloads all pass the fragment_create_end layout id to the data binding library, which
 * creates the concrete subclass. That subclass then calls the protected constructor with the
 * located views. Overloads without a component argument use DataBindingUtil's default component.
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

public abstract class FragmentCreateEndBinding extends ViewDataBinding {

    // bindings
    public final android.widget.LinearLayout btnBack;
    public final com.google.android.material.textfield.TextInputEditText editTextBirthday;
    public final com.google.android.material.textfield.TextInputEditText editTextEmail;
    public final com.google.android.material.textfield.TextInputEditText editTextFio;
    /**
     * Unlike the other four inputs, this one has no matching TextInputLayout field.
     */
    public final com.google.android.material.textfield.TextInputEditText editTextGender;
    public final com.google.android.material.textfield.TextInputEditText editTextPhone;
    public final android.widget.ImageView imageView;
    /**
     * Kept separate from imageView; the implementing class fills it from slot 8.
     */
    public final android.widget.ImageView imageViewPhoto;
    public final com.google.android.material.textfield.TextInputLayout layoutBirthday;
    public final android.widget.LinearLayout layoutBottom;
    public final com.google.android.material.textfield.TextInputLayout layoutEmail;
    public final com.google.android.material.textfield.TextInputLayout layoutFio;
    public final com.google.android.material.textfield.TextInputLayout layoutPhone;
    public final android.widget.TextView textViewBack;
    public final android.widget.TextView textViewNext;
    public final android.widget.TextView textViewText;
    public final android.widget.TextView textViewTitle;

    /**
     * Called only by the implementing subclass with views already cast, in exactly this parameter
     * order. Each reference becomes final, so it cannot be replaced after construction.
     */
    protected FragmentCreateEndBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout btnBack
        , com.google.android.material.textfield.TextInputEditText editTextBirthday
        , com.google.android.material.textfield.TextInputEditText editTextEmail
        , com.google.android.material.textfield.TextInputEditText editTextFio
        , com.google.android.material.textfield.TextInputEditText editTextGender
        , com.google.android.material.textfield.TextInputEditText editTextPhone
        , android.widget.ImageView imageView
        , android.widget.ImageView imageViewPhoto
        , com.google.android.material.textfield.TextInputLayout layoutBirthday
        , android.widget.LinearLayout layoutBottom
        , com.google.android.material.textfield.TextInputLayout layoutEmail
        , com.google.android.material.textfield.TextInputLayout layoutFio
        , com.google.android.material.textfield.TextInputLayout layoutPhone
        , android.widget.TextView textViewBack
        , android.widget.TextView textViewNext
        , android.widget.TextView textViewText
        , android.widget.TextView textViewTitle
    ) {
        // _localFieldCount tells the base class how many observable fields to track. It is 0 for
        // this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.editTextBirthday = editTextBirthday;
        this.editTextEmail = editTextEmail;
        this.editTextFio = editTextFio;
        this.editTextGender = editTextGender;
        this.editTextPhone = editTextPhone;
        this.imageView = imageView;
        this.imageViewPhoto = imageViewPhoto;
        this.layoutBirthday = layoutBirthday;
        this.layoutBottom = layoutBottom;
        this.layoutEmail = layoutEmail;
        this.layoutFio = layoutFio;
        this.layoutPhone = layoutPhone;
        this.textViewBack = textViewBack;
        this.textViewNext = textViewNext;
        this.textViewText = textViewText;
        this.textViewTitle = textViewTitle;
    }
    //inflate
    @NonNull
    public static FragmentCreateEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCreateEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root or root only supplies
        // layout params.
        return ViewDataBinding.<FragmentCreateEndBinding>inflateInternal(inflater, R.layout.fragment_create_end, root, attachToRoot, bindingComponent);
    }
    //inflate
    @NonNull
    public static FragmentCreateEndBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with the default component to the parentless overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCreateEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a container.
        return ViewDataBinding.<FragmentCreateEndBinding>inflateInternal(inflater, R.layout.fragment_create_end, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentCreateEndBinding bind(@NonNull View view) {
        // Forwards with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCreateEndBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // For a view already inflated from fragment_create_end. The layout id tells the library
        // which binding to create.
        return (FragmentCreateEndBinding)bind(bindingComponent, view, R.layout.fragment_create_end);
    }
}
