/*
 * Binds a one-button dialog layout, a LinearLayout holding an OK button, a caption and a
 * description. inflate builds the views, may attach them to a parent, then calls bind, which finds
 * each child by ID in the order button, caption, description. The first one not found ends the
 * labeled block, and its resource name is put into a NullPointerException; a successful call
 * returns a binding with all three views set.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaldelin.terminal.R;

public final class AppdialogOneBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button buttonOK;

  public final TextView textViewCaption;

  public final TextView textViewDescription;

  private AppdialogOneBinding(LinearLayout rootView, Button buttonOK, TextView textViewCaption,
      TextView textViewDescription) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.textViewCaption = textViewCaption;
    this.textViewDescription = textViewDescription;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AppdialogOneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppdialogOneBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.appdialog_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppdialogOneBinding bind(View rootView) {
    // id is updated before each lookup, so a layout lacking textViewCaption reports that name even
    // though buttonOK was already found.
    int id;
    missingId: {
      id = R.id.buttonOK;
      Button buttonOK = ViewBindings.findChildViewById(rootView, id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.textViewCaption;
      TextView textViewCaption = ViewBindings.findChildViewById(rootView, id);
      if (textViewCaption == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      // Casting the root to LinearLayout relies on the layout's root being that type.
      return new AppdialogOneBinding((LinearLayout) rootView, buttonOK, textViewCaption,
          textViewDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
