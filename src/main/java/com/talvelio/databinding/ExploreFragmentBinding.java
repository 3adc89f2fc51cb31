/*
 * Gives typed access to the explore screen's search button, language text, row list, empty-state
 * text and progress bar. Both inflate overloads end in bind, which looks up the five ids in order
 * and casts the root to ConstraintLayout. It returns a binding whose fields are all non-null, or
 * throws on the first id it cannot find.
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
 * View binding of R.layout.explore_fragment: its root and the views with an id.
 */
public final class ExploreFragmentBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView btnSearchGeneral;

  @NonNull
  public final android.widget.TextView exploreLanguage;

  /**
   * bind only finds this RecyclerView; no adapter or layout manager is set here.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerExploreRow;

  @NonNull
  public final android.widget.TextView exploreEmpty;

  @NonNull
  public final android.widget.ProgressBar exploreProgress;

  private ExploreFragmentBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView btnSearchGeneral, @NonNull android.widget.TextView exploreLanguage, @NonNull androidx.recyclerview.widget.RecyclerView recyclerExploreRow, @NonNull android.widget.TextView exploreEmpty, @NonNull android.widget.ProgressBar exploreProgress) {
    this.rootView = rootView;
    this.btnSearchGeneral = btnSearchGeneral;
    this.exploreLanguage = exploreLanguage;
    this.recyclerExploreRow = recyclerExploreRow;
    this.exploreEmpty = exploreEmpty;
    this.exploreProgress = exploreProgress;
  }

  /**
   * Returns the same root view that was passed to bind or produced by inflate.
   */
  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root tag's layout attributes are not resolved against any parent, and
   * nothing is attached.
   */
  @NonNull
  public static ExploreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true calls addView on parent, so parent must then be non-null.
   */
  @NonNull
  public static ExploreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.explore_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreFragmentBinding bind(@NonNull View rootView) {
    // Assigned before each lookup and read only on the error path, where it names the missing
    // view.
    int id;
    missingId: {
      id = R.id.btnSearchGeneral;
      android.widget.ImageView btnSearchGeneral = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchGeneral == null) {
        break missingId;
      }

      id = R.id.exploreLanguage;
      android.widget.TextView exploreLanguage = ViewBindings.findChildViewById(rootView, id);
      if (exploreLanguage == null) {
        break missingId;
      }

      // Order matters only for the error message: the first missing id in this sequence is the one
      // reported.
      id = R.id.recyclerExploreRow;
      androidx.recyclerview.widget.RecyclerView recyclerExploreRow = ViewBindings.findChildViewById(rootView, id);
      if (recyclerExploreRow == null) {
        break missingId;
      }

      id = R.id.exploreEmpty;
      android.widget.TextView exploreEmpty = ViewBindings.findChildViewById(rootView, id);
      if (exploreEmpty == null) {
        break missingId;
      }

      id = R.id.exploreProgress;
      android.widget.ProgressBar exploreProgress = ViewBindings.findChildViewById(rootView, id);
      if (exploreProgress == null) {
        break missingId;
      }

      return new ExploreFragmentBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, btnSearchGeneral, exploreLanguage, recyclerExploreRow, exploreEmpty, exploreProgress);
    }
    // Converts the failing id to its resource name; a missing progress bar gives a name ending in
    // id/exploreProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
