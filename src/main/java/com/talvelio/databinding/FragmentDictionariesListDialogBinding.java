/*
 * Gives typed access to the dictionaries list dialog: a back ImageView and a DragDropRecyclerView
 * under a ConstraintLayout root. inflate builds the tree and passes the root to bind. bind checks
 * back, then the recycler, and builds the binding only if both exist.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;
import com.talvelio.tools.widget.draggableRecyclerView.DragDropRecyclerView;

/**
 * Holds the 2 views with ids of R.layout.fragment_dictionaries_list_dialog, all required. bind fails if any one
 * is absent.
 */
public final class FragmentDictionariesListDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final DragDropRecyclerView dragDropRecyclerView;

  private FragmentDictionariesListDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back, @NonNull DragDropRecyclerView dragDropRecyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.dragDropRecyclerView = dragDropRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDictionariesListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDictionariesListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching depends on the addView below, which requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dictionaries_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDictionariesListDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break carries out the id that failed.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.dragDropRecyclerView;
      // The result is cast to the app's own DragDropRecyclerView type. A different view type under
      // this id fails here with a ClassCastException.
      DragDropRecyclerView dragDropRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dragDropRecyclerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast.
      return new FragmentDictionariesListDialogBinding((ConstraintLayout) rootView, back, dragDropRecyclerView);
    }
    // Names the missing view by its full resource name, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
