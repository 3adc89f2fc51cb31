/*
 * Binds the two placeholder children of the item_part_child_shimmer layout under a
 * ConstraintLayout root. inflate builds the layout and defers to bind, which looks up both
 * children in turn. It either returns the holder or throws, naming the first child that is absent.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemPartChildShimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout partDetailsPlaceholder;

  /**
   * Typed as plain View, so a view of any class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View partThumbnailPlaceholder;

  private ItemPartChildShimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout partDetailsPlaceholder, @NonNull View partThumbnailPlaceholder) {
    this.rootView = rootView;
    this.partDetailsPlaceholder = partDetailsPlaceholder;
    this.partThumbnailPlaceholder = partThumbnailPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartChildShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartChildShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives the inflated root rather than the parent;
    // attaching, when asked for, happens on the next line.
    View root = inflater.inflate(R.layout.item_part_child_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartChildShimmerBinding bind(@NonNull View rootView) {
    int id;
    // partDetailsPlaceholder is checked first, so when both placeholders are missing the error
    // names partDetailsPlaceholder.
    missingId: {
      id = R.id.partDetailsPlaceholder;
      LinearLayout partDetailsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (partDetailsPlaceholder == null) {
        break missingId;
      }

      id = R.id.partThumbnailPlaceholder;
      View partThumbnailPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (partThumbnailPlaceholder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemPartChildShimmerBinding((ConstraintLayout) rootView, partDetailsPlaceholder,
          partThumbnailPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
