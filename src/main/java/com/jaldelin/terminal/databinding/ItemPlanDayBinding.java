/*
 * Keeps direct references to the four text views of a plan-day item (room, time, title and
 * trainer) under a LinearLayout root, so a list adapter can fill them without lookups. inflate
 * inflates R.layout.item_plan_day and passes the root to bind. bind looks up each child by id and
 * builds the holder, and it throws if any child is absent. getRoot returns that root for
 * attaching.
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

public final class ItemPlanDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewRoom;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewTrainer;

  private ItemPlanDayBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewRoom,
      @NonNull TextView textViewTime, @NonNull TextView textViewTitle,
      @NonNull TextView textViewTrainer) {
    this.rootView = rootView;
    this.textViewRoom = textViewRoom;
    this.textViewTime = textViewTime;
    this.textViewTitle = textViewTitle;
    this.textViewTrainer = textViewTrainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlanDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the parent only supplies layout params. The separate addView
    // does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_plan_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlanDayBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so break leaves carrying the id of the first
    // missing view. The lookup order is room, time, title, trainer.
    missingId: {
      id = R.id.textViewRoom;
      TextView textViewRoom = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoom == null) {
        break missingId;
      }

      id = R.id.textViewTime;
      TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewTrainer;
      TextView textViewTrainer = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException.
      return new ItemPlanDayBinding((LinearLayout) rootView, textViewRoom, textViewTime,
          textViewTitle, textViewTrainer);
    }
    // getResourceName turns the numeric id into a readable name for the message, such as one
    // ending in id/textViewTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
