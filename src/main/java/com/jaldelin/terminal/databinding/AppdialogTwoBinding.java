/*
 * Binds a two-button dialog layout: a LinearLayout root with cancel and OK buttons, a caption and
 * a description. inflate creates the tree without attaching it, adds it to the parent only when
 * asked, and passes it to bind. bind finds the four children by ID in a fixed order and stops at
 * the first one missing, reporting its resource name through a NullPointerException, so callers
 * get either a complete binding or an exception.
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

public final class AppdialogTwoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button buttonCancel;

  public final Button buttonOK;

  public final TextView textViewCaption;

  public final TextView textViewDescription;

  private AppdialogTwoBinding(LinearLayout rootView, Button buttonCancel, Button buttonOK,
      TextView textViewCaption, TextView textViewDescription) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.textViewCaption = textViewCaption;
    this.textViewDescription = textViewDescription;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AppdialogTwoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null because addView is called on it.
   */
  public static AppdialogTwoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.appdialog_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppdialogTwoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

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

      return new AppdialogTwoBinding((LinearLayout) rootView, buttonCancel, buttonOK,
          textViewCaption, textViewDescription);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
