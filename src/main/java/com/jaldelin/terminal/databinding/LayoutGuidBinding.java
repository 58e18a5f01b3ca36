/*
 * Gives typed access to the views of layout_guid without data binding. inflate creates the view
 * tree and always passes it through bind. bind looks up each required child by id in turn. At the
 * first id it cannot find, it throws a NullPointerException naming that id's resource name.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaldelin.terminal.R;

/**
 * Holds direct references to the views of R.layout.layout_guid. llGuid is the root itself, so an
 * include may rename its id.
 */
public final class LayoutGuidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etGuid;

  @NonNull
  public final LinearLayout llGuid;

  @NonNull
  public final TextView tvGuidSet;

  private LayoutGuidBinding(@NonNull LinearLayout rootView, @NonNull EditText etGuid,
      @NonNull LinearLayout llGuid, @NonNull TextView tvGuidSet) {
    this.rootView = rootView;
    this.etGuid = etGuid;
    this.llGuid = llGuid;
    this.tvGuidSet = tvGuidSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without being attached, so root is the layout's own top view;
    // attaching happens separately through addView.
    View root = inflater.inflate(R.layout.layout_guid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuidBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out while id still holds the id of the
    // missing view.
    missingId: {
      id = R.id.etGuid;
      EditText etGuid = ViewBindings.findChildViewById(rootView, id);
      if (etGuid == null) {
        break missingId;
      }

      // llGuid needs no lookup; this cast throws ClassCastException if the root view is not a
      // LinearLayout.
      LinearLayout llGuid = (LinearLayout) rootView;

      id = R.id.tvGuidSet;
      TextView tvGuidSet = ViewBindings.findChildViewById(rootView, id);
      if (tvGuidSet == null) {
        break missingId;
      }

      return new LayoutGuidBinding((LinearLayout) rootView, etGuid, llGuid, tvGuidSet);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
