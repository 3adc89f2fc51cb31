/*
 * Gives typed access to a row with an image, a title and a rating text, all under a
 * ConstraintLayout root. inflate creates the view without attaching, adds it to parent only when
 * asked, then bind resolves the three ids in declaration order. The first absent view ends the
 * lookups with a NullPointerException that names it, so a built instance holds all three views.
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
 * View binding of R.layout.item_explore_row2: its root and the views with an id.
 */
public final class ItemExploreRow2Binding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView imgPart;

  @NonNull
  public final android.widget.TextView txtTitle;

  @NonNull
  public final android.widget.TextView txtRating;

  private ItemExploreRow2Binding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView imgPart, @NonNull android.widget.TextView txtTitle, @NonNull android.widget.TextView txtRating) {
    this.rootView = rootView;
    this.imgPart = imgPart;
    this.txtTitle = txtTitle;
    this.txtRating = txtRating;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreRow2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params until it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the row's own root for bind instead of the parent.
    View root = inflater.inflate(R.layout.item_explore_row2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreRow2Binding bind(@NonNull View rootView) {
    // id is declared before the labelled block so the error path can read the last id tried.
    int id;
    missingId: {
      id = R.id.imgPart;
      android.widget.ImageView imgPart = ViewBindings.findChildViewById(rootView, id);
      if (imgPart == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      android.widget.TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The rating is a TextView; a view of another class with this id would fail here with
      // ClassCastException, not with the missing-view message.
      id = R.id.txtRating;
      android.widget.TextView txtRating = ViewBindings.findChildViewById(rootView, id);
      if (txtRating == null) {
        break missingId;
      }

      // Reached only when all three lookups returned a view.
      return new ItemExploreRow2Binding((androidx.constraintlayout.widget.ConstraintLayout) rootView, imgPart, txtTitle, txtRating);
    }
    // Converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
