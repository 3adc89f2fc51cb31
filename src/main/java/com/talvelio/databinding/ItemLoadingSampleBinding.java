/*
 * Binds the loading sample row, whose ConstraintLayout root also serves as loadingLayout and holds
 * one required progress bar. inflate builds the layout and calls bind, which casts the root and
 * then finds the progress bar by id. If the bar is absent, bind throws a NullPointerException
 * naming its id.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemLoadingSampleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ProgressBar sampleProgressBar;

  private ItemLoadingSampleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loadingLayout, @NonNull ProgressBar sampleProgressBar) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.sampleProgressBar = sampleProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingSampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the row root that bind expects. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_loading_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingSampleBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root of any other class fails with ClassCastException before the
    // progress bar is searched for.
    ConstraintLayout loadingLayout = (ConstraintLayout) rootView;

    int id;
    // There is only one required child, so on exit id always holds the sampleProgressBar id.
    missingId: {
      id = R.id.sampleProgressBar;
      ProgressBar sampleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (sampleProgressBar == null) {
        break missingId;
      }

      return new ItemLoadingSampleBinding((ConstraintLayout) rootView, loadingLayout,
          sampleProgressBar);
    }
    // The id is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
