/*
 * Wraps item_service_filter's root LinearLayout and its tvBought and tvTitle views. inflate
 * inflates without attaching, adds the root to the parent when asked, then calls bind. bind finds
 * the two children by id and throws NullPointerException naming the first one that is absent.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaldelin.terminal.R;

/**
 * Holds direct references to the views of R.layout.item_service_filter.
 */
public final class ItemServiceFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBought;

  @NonNull
  public final TextView tvTitle;

  private ItemServiceFilterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBought,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvBought = tvBought;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-supplied LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_service_filter, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run tvBought then tvTitle, so when both are missing, the message names tvBought.
    missingId: {
      id = R.id.tvBought;
      TextView tvBought = ViewBindings.findChildViewById(rootView, id);
      if (tvBought == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemServiceFilterBinding((LinearLayout) rootView, tvBought, tvTitle);
    }
    // id is the lookup that failed, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
