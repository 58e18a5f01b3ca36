/*
 * Declares typed handles for the fragment_create_client layout. For each of five inputs (birthday,
 * email, fio, gender, phone) it keeps a TextInputEditText, a TextInputLayout, a FrameLayout, a
 * RelativeLayout and a TextView whose name ends in Err. Back, title, text and next views sit
 * alongside them. The static inflate and bind factories pass R.layout.fragment_create_client to
 * ViewDataBinding, which builds the concrete binding and hands the located views to the protected
 * constructor. Every field is final and assigned once.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaldelin.terminal.R;

/**
 * Abstract; instances come only through the factories below, which leave creating the subclass to
 * ViewDataBinding.
 */
public abstract class FragmentCreateClientBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnBack;

  /**
   * Each editText* field has a matching textInput*, layout*, layout*Root and textView*Err field.
   * Adding or removing an input means changing all five of these fields, the constructor
   * parameters and the assignments together.
   */
  @NonNull
  public final TextInputEditText editTextBirthday;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final TextInputEditText editTextFio;

  @NonNull
  public final TextInputEditText editTextGender;

  @NonNull
  public final TextInputEditText editTextPhone;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout layoutBirthday;

  @NonNull
  public final RelativeLayout layoutBirthdayRoot;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutEmail;

  @NonNull
  public final RelativeLayout layoutEmailRoot;

  @NonNull
  public final FrameLayout layoutFio;

  @NonNull
  public final RelativeLayout layoutFioRoot;

  @NonNull
  public final FrameLayout layoutGender;

  @NonNull
  public final RelativeLayout layoutGenderRoot;

  @NonNull
  public final FrameLayout layoutPhone;

  @NonNull
  public final RelativeLayout layoutPhoneRoot;

  @NonNull
  public final TextInputLayout textInputBirthday;

  @NonNull
  public final TextInputLayout textInputEmail;

  @NonNull
  public final TextInputLayout textInputFio;

  @NonNull
  public final TextInputLayout textInputGender;

  @NonNull
  public final TextInputLayout textInputPhone;

  @NonNull
  public final TextView textViewBack;

  @NonNull
  public final TextView textViewBirthdayErr;

  @NonNull
  public final TextView textViewEmailErr;

  @NonNull
  public final TextView textViewFioErr;

  @NonNull
  public final TextView textViewGenderErr;

  @NonNull
  public final TextView textViewNext;

  @NonNull
  public final TextView textViewPhoneErr;

  @NonNull
  public final TextView textViewText;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The 32 view parameters follow the field declaration order. Five TextInputEditText, five
   * TextInputLayout, five FrameLayout, five RelativeLayout and nine TextView parameters share
   * types. Swapping two of the same type compiles but puts views in the wrong fields.
   */
  protected FragmentCreateClientBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnBack, TextInputEditText editTextBirthday, TextInputEditText editTextEmail,
      TextInputEditText editTextFio, TextInputEditText editTextGender,
      TextInputEditText editTextPhone, ImageView imageView, FrameLayout layoutBirthday,
      RelativeLayout layoutBirthdayRoot, LinearLayout layoutBottom, FrameLayout layoutEmail,
      RelativeLayout layoutEmailRoot, FrameLayout layoutFio, RelativeLayout layoutFioRoot,
      FrameLayout layoutGender, RelativeLayout layoutGenderRoot, FrameLayout layoutPhone,
      RelativeLayout layoutPhoneRoot, TextInputLayout textInputBirthday,
      TextInputLayout textInputEmail, TextInputLayout textInputFio,
      TextInputLayout textInputGender, TextInputLayout textInputPhone, TextView textViewBack,
      TextView textViewBirthdayErr, TextView textViewEmailErr, TextView textViewFioErr,
      TextView textViewGenderErr, TextView textViewNext, TextView textViewPhoneErr,
      TextView textViewText, TextView textViewTitle) {
    // _localFieldCount comes from the subclass and sizes ViewDataBinding's table of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.editTextBirthday = editTextBirthday;
    this.editTextEmail = editTextEmail;
    this.editTextFio = editTextFio;
    this.editTextGender = editTextGender;
    this.editTextPhone = editTextPhone;
    this.imageView = imageView;
    this.layoutBirthday = layoutBirthday;
    this.layoutBirthdayRoot = layoutBirthdayRoot;
    this.layoutBottom = layoutBottom;
    this.layoutEmail = layoutEmail;
    this.layoutEmailRoot = layoutEmailRoot;
    this.layoutFio = layoutFio;
    this.layoutFioRoot = layoutFioRoot;
    this.layoutGender = layoutGender;
    this.layoutGenderRoot = layoutGenderRoot;
    this.layoutPhone = layoutPhone;
    this.layoutPhoneRoot = layoutPhoneRoot;
    this.textInputBirthday = textInputBirthday;
    this.textInputEmail = textInputEmail;
    this.textInputFio = textInputFio;
    this.textInputGender = textInputGender;
    this.textInputPhone = textInputPhone;
    this.textViewBack = textViewBack;
    this.textViewBirthdayErr = textViewBirthdayErr;
    this.textViewEmailErr = textViewEmailErr;
    this.textViewFioErr = textViewFioErr;
    this.textViewGenderErr = textViewGenderErr;
    this.textViewNext = textViewNext;
    this.textViewPhoneErr = textViewPhoneErr;
    this.textViewText = textViewText;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public static FragmentCreateClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component. root is used for layout parameters, and the tree is added to
    // root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root. The component may
    // be null and is passed through unchanged.
    return ViewDataBinding.<FragmentCreateClientBinding>inflateInternal(inflater, R.layout.fragment_create_client, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateClientBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false leave the new tree detached, with no parent layout parameters applied.
    return ViewDataBinding.<FragmentCreateClientBinding>inflateInternal(inflater, R.layout.fragment_create_client, null, false, component);
  }

  /**
   * For a tree already inflated from fragment_create_client; view must be that layout's root.
   */
  public static FragmentCreateClientBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreateClientBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding created for this layout id is a FragmentCreateClientBinding.
    return (FragmentCreateClientBinding)bind(component, view, R.layout.fragment_create_client);
  }
}
