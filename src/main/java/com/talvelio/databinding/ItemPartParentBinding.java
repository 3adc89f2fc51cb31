/*
 * Binds the two TextViews of the item_part_parent layout, slash and title, under a
 * ConstraintLayout root. inflate creates the tree and calls bind, which looks up slash and then
 * title. bind returns the holder only when both are found and otherwise throws, naming the first
 * that is missing.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemPartParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView slash;

  @NonNull
  public final TextView title;

  private ItemPartParentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView slash,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.slash = slash;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind gets the inflated root rather than the parent, while the parent
    // still supplies LayoutParams.
    View root = inflater.inflate(R.layout.item_part_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartParentBinding bind(@NonNull View rootView) {
    int id;
    // slash is searched first, so a layout lacking both views reports slash.
    missingId: {
      id = R.id.slash;
      TextView slash = ViewBindings.findChildViewById(rootView, id);
      if (slash == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is of another type.
      return new ItemPartParentBinding((ConstraintLayout) rootView, slash, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // No holder is returned when either view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
