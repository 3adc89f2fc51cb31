/*
 * Wraps the rating dialog layout so callers get typed references to its views instead of looking
 * each one up. Both inflate methods build the view tree and pass it to bind. bind searches the
 * tree for each required id in turn and builds the binding from the results, or throws naming the
 * first id it could not find. The binding holds nothing but final references set once in the
 * private constructor, so each instance stays tied to the one tree it was bound from.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;
import android.widget.RatingBar;

import com.talvelio.R;

/**
 * Holds the 9 views of R.layout.fragment_rating_dialog, all required. bind fails if any one
 * is absent.
 */
public final class FragmentRatingDialogBinding implements ViewBinding {
  /**
   * Outer root of the inflated layout, returned by getRoot. It is a different view from the public
   * rootView field below, which is a child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final TextView commentError;

  @NonNull
  public final EditText edtOpinion;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * Child ConstraintLayout carrying the id rootView, not the layout root. The field holding the
   * layout root is named rootView_, so the two names don't clash.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button save;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout1;

  @NonNull
  public final TextView showResult;

  @NonNull
  public final TextView title;

  private FragmentRatingDialogBinding(@NonNull ConstraintLayout rootView_, @NonNull TextView commentError, @NonNull EditText edtOpinion, @NonNull ProgressBar progress, @NonNull RatingBar ratingBar, @NonNull ConstraintLayout rootView, @NonNull Button save, @NonNull ShimmerFrameLayout shimmerFrameLayout1, @NonNull TextView showResult, @NonNull TextView title) {
    this.rootView_ = rootView_;
    this.commentError = commentError;
    this.edtOpinion = edtOpinion;
    this.progress = progress;
    this.ratingBar = ratingBar;
    this.rootView = rootView;
    this.save = save;
    this.shimmerFrameLayout1 = shimmerFrameLayout1;
    this.showResult = showResult;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentRatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so here the parent only supplies
    // layout params and the explicit addView below does the attaching. Passing attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rating_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRatingDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. When a lookup fails and breaks out of the block,
    // id still names the view that was missing. Lookups run in this fixed order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.commentError;
      TextView commentError = ViewBindings.findChildViewById(rootView, id);
      if (commentError == null) {
        break missingId;
      }

      id = R.id.edtOpinion;
      EditText edtOpinion = ViewBindings.findChildViewById(rootView, id);
      if (edtOpinion == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rootView;
      ConstraintLayout rootView_1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView_1 == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout1;
      ShimmerFrameLayout shimmerFrameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout1 == null) {
        break missingId;
      }

      id = R.id.showResult;
      TextView showResult = ViewBindings.findChildViewById(rootView, id);
      if (showResult == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree whose root is another view type throws
      // ClassCastException even when all nine ids are found.
      return new FragmentRatingDialogBinding((ConstraintLayout) rootView, commentError, edtOpinion, progress, ratingBar, rootView_1, save, shimmerFrameLayout1, showResult, title);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so a layout lacking edtOpinion gives a message ending in a name such as
    // com.talvelio:id/edtOpinion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
