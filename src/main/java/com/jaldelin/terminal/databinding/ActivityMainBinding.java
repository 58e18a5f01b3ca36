/*
 * Binds the main activity layout to typed fields. inflate builds the view tree, attaches it to a
 * parent only on request, and passes it to bind. bind looks up each required child by ID in a
 * fixed order inside a labeled block, so the first missing view ends the search and its resource
 * name goes into a NullPointerException. Instances are made only through bind, so a returned
 * binding always holds all three views.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaldelin.terminal.R;

public final class ActivityMainBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FragmentContainerView navHostFragment;

  public final SwipeRefreshLayout swipeRefresh;

  public final TextView textViewMsg;

  private ActivityMainBinding(ConstraintLayout rootView,
      FragmentContainerView navHostFragment, SwipeRefreshLayout swipeRefresh,
      TextView textViewMsg) {
    this.rootView = rootView;

    this.navHostFragment = navHostFragment;

    this.swipeRefresh = swipeRefresh;

    this.textViewMsg = textViewMsg;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can supply layout params, and attaching
    // stays a separate, optional step; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // id keeps the last ID tried, so after break missingId it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.textViewMsg;
      TextView textViewMsg = ViewBindings.findChildViewById(rootView, id);
      if (textViewMsg == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, navHostFragment, swipeRefresh,
          textViewMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
