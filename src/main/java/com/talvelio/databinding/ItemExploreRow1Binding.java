/*
 * Gives typed access to a row holding a background image and a title, under a ConstraintLayout
 * root. inflate creates the view detached, adds it to parent when asked, then bind looks up both
 * ids in order and throws a NullPointerException naming the first one missing.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;

/**
 * View binding of R.layout.item_explore_row1: its root and the views with an id.
 */
public final class ItemExploreRow1Binding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView imgBackground;

  @NonNull
  public final android.widget.TextView txtTitle;

  private ItemExploreRow1Binding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView imgBackground, @NonNull android.widget.TextView txtTitle) {
    this.rootView = rootView;
    this.imgBackground = imgBackground;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreRow1Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent no layout params are built for the root until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreRow1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row's own root rather than parent, which is what bind expects.
    View root = inflater.inflate(R.layout.item_explore_row1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreRow1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If imgBackground is missing, the txtTitle lookup never runs and the message names
      // imgBackground.
      id = R.id.imgBackground;
      android.widget.ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      android.widget.TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Both views were found; the root must be a ConstraintLayout or the cast throws.
      return new ItemExploreRow1Binding((androidx.constraintlayout.widget.ConstraintLayout) rootView, imgBackground, txtTitle);
    }
    // The message gives the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
