/*
 * Gives typed access to an explore section: a title text, a see-more text and a nested
 * RecyclerView, under a ConstraintLayout root. inflate creates the view without attaching,
 * optionally adds it to parent, then bind resolves the three ids in order and throws on the first
 * missing one, so a returned instance holds all three views.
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
 * View binding of R.layout.item_explore: its root and the views with an id.
 */
public final class ItemExploreBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.TextView txtTitle;

  @NonNull
  public final android.widget.TextView btnSeeMore;

  /**
   * The nested list is only looked up here; its adapter and layout manager are left for the caller
   * to set.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerExploreSubRow;

  private ItemExploreBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.TextView txtTitle, @NonNull android.widget.TextView btnSeeMore, @NonNull androidx.recyclerview.widget.RecyclerView recyclerExploreSubRow) {
    this.rootView = rootView;
    this.txtTitle = txtTitle;
    this.btnSeeMore = btnSeeMore;
    this.recyclerExploreSubRow = recyclerExploreSubRow;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params, so the root's size attributes apply
    // only once it joins a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the section's root for bind.
    View root = inflater.inflate(R.layout.item_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so an id placed on the root would not be found.
      id = R.id.txtTitle;
      android.widget.TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.btnSeeMore;
      android.widget.TextView btnSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeMore == null) {
        break missingId;
      }

      id = R.id.recyclerExploreSubRow;
      androidx.recyclerview.widget.RecyclerView recyclerExploreSubRow = ViewBindings.findChildViewById(rootView, id);
      if (recyclerExploreSubRow == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemExploreBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, txtTitle, btnSeeMore, recyclerExploreSubRow);
    }
    // Converts the id still held in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
