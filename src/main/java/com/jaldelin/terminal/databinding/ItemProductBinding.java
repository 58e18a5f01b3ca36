/*
 * Wraps item_product's root LinearLayout and its image, info, price and title views. Each inflate
 * overload inflates the layout without attaching it, adds the root to the parent itself if asked,
 * and hands the root to bind. bind looks up the four children by id in a fixed order and builds
 * the binding only when all are found. Otherwise it throws NullPointerException naming the first
 * missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaldelin.terminal.R;

/**
 * Holds direct references to the views of R.layout.item_product.
 */
public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewTitle;

  private ItemProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textViewInfo, @NonNull TextView textViewPrice,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textViewInfo = textViewInfo;
    this.textViewPrice = textViewPrice;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-supplied LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false still lets the inflater build LayoutParams from it;
    // attaching is done next.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block while id still holds the missing view's id, so
    // the code after the block can name it.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.textViewPrice;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout, else it throws ClassCastException.
      return new ItemProductBinding((LinearLayout) rootView, imageView, textViewInfo, textViewPrice,
          textViewTitle);
    }
    // getResourceName gives the full "package:type/entry" name, so the message points at the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
