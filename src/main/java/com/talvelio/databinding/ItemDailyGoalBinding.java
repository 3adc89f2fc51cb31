/*
 * Gives typed access to a daily-goal row: a divider, two text views and an inner ConstraintLayout,
 * all under a FrameLayout root. inflate creates the view detached, optionally adds it to parent,
 * then bind looks up the four ids in order and throws on the first one missing.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Holds the 4 views of R.layout.item_daily_goal, all required. bind fails if any one
 * is absent.
 */
public final class ItemDailyGoalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView goalPoints;

  @NonNull
  public final TextView goalTitle;

  /**
   * An inner layout distinct from the root, which getRoot returns as a FrameLayout.
   */
  @NonNull
  public final ConstraintLayout row;

  private ItemDailyGoalBinding(@NonNull FrameLayout rootView, @NonNull View divider, @NonNull TextView goalPoints, @NonNull TextView goalTitle, @NonNull ConstraintLayout row) {
    this.rootView = rootView;
    this.divider = divider;
    this.goalPoints = goalPoints;
    this.goalTitle = goalTitle;
    this.row = row;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the FrameLayout root that bind casts.
    View root = inflater.inflate(R.layout.item_daily_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyGoalBinding bind(@NonNull View rootView) {
    // id records the id being looked up, so the failure path can name exactly which view was
    // absent.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.goalPoints;
      TextView goalPoints = ViewBindings.findChildViewById(rootView, id);
      if (goalPoints == null) {
        break missingId;
      }

      id = R.id.goalTitle;
      TextView goalTitle = ViewBindings.findChildViewById(rootView, id);
      if (goalTitle == null) {
        break missingId;
      }

      id = R.id.row;
      ConstraintLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, unlike the ConstraintLayout roots of the other item
      // bindings; if the layout's root changed class, this line would throw ClassCastException.
      return new ItemDailyGoalBinding((FrameLayout) rootView, divider, goalPoints, goalTitle, row);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
