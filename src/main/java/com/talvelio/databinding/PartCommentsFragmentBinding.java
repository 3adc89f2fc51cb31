/*
 * Binds the comments layout, a ConstraintLayout root with add-comment, title and total-comments
 * text views, a back image, view13, a header line, a corner container, a comments RecyclerView and
 * a loading ProgressBar. inflate builds the tree from R.layout.part_comments_fragment and
 * delegates to bind. bind looks up nine children by ID and throws a NullPointerException naming
 * the first one not found. It also exposes the root a second time as bottomSheetCardView.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class PartCommentsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addComment;

  @NonNull
  public final ImageView back;

  /**
   * Refers to the same object as rootView; it is assigned from the root, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout bottomSheetCardView;

  @NonNull
  public final RecyclerView commentsRecyclerView;

  @NonNull
  public final ConstraintLayout corner;

  /**
   * Typed as a plain View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View headerLine;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView totalComments;

  @NonNull
  public final ImageView view13;

  private PartCommentsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addComment, @NonNull ImageView back,
      @NonNull ConstraintLayout bottomSheetCardView, @NonNull RecyclerView commentsRecyclerView,
      @NonNull ConstraintLayout corner, @NonNull View headerLine, @NonNull ProgressBar loading,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView totalComments,
      @NonNull ImageView view13) {
    this.rootView = rootView;
    this.addComment = addComment;
    this.back = back;
    this.bottomSheetCardView = bottomSheetCardView;
    this.commentsRecyclerView = commentsRecyclerView;
    this.corner = corner;
    this.headerLine = headerLine;
    this.loading = loading;
    this.title = title;
    this.totalComments = totalComments;
    this.view13 = view13;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCommentsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCommentsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with parent only shaping its layout params. When
    // attachToParent is true, addView then requires a non-null parent.
    View root = inflater.inflate(R.layout.part_comments_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCommentsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addComment;
      AppCompatTextView addComment = ViewBindings.findChildViewById(rootView, id);
      if (addComment == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Taken from rootView itself rather than from findChildViewById, which searches only
      // descendants. This step sets no id, so the only way it can fail is a ClassCastException
      // when the root is not a ConstraintLayout, and the missing-ID message below never names this
      // view.
      ConstraintLayout bottomSheetCardView = (ConstraintLayout) rootView;

      id = R.id.commentsRecyclerView;
      RecyclerView commentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.corner;
      ConstraintLayout corner = ViewBindings.findChildViewById(rootView, id);
      if (corner == null) {
        break missingId;
      }

      id = R.id.headerLine;
      View headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totalComments;
      AppCompatTextView totalComments = ViewBindings.findChildViewById(rootView, id);
      if (totalComments == null) {
        break missingId;
      }

      id = R.id.view13;
      ImageView view13 = ViewBindings.findChildViewById(rootView, id);
      if (view13 == null) {
        break missingId;
      }

      return new PartCommentsFragmentBinding((ConstraintLayout) rootView, addComment, back,
          bottomSheetCardView, commentsRecyclerView, corner, headerLine, loading, title,
          totalComments, view13);
    }
    // id holds whichever of the nine looked-up IDs broke the block. For example, a layout that has
    // addComment, back, commentsRecyclerView, corner and headerLine but lacks loading reports the
    // loading entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
