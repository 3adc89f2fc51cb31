/*
 * Gives typed access to the eleven views of a course-review item: a title and question, dismiss
 * and thumbs controls, a write-review text, and an editor holding a comment field, error text,
 * send button and progress bar. inflate creates the layout without attaching, adds it to parent
 * only when asked, then hands it to bind. bind resolves the ids one after another and stops at the
 * first absent view, reporting its resource name, so a returned binding has no null field.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;

/**
 * Holds the 11 views with ids of R.layout.item_course_review, all required. bind fails if any one
 * is absent.
 */
public final class ItemCourseReviewBinding implements ViewBinding {
  /**
   * Only getRoot exposes this root; the public fields are the views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView reviewTitle;

  @NonNull
  public final TextView reviewQuestion;

  @NonNull
  public final ImageView dismissReview;

  @NonNull
  public final ImageView thumbsUp;

  @NonNull
  public final ImageView thumbsDown;

  @NonNull
  public final TextView writeReview;

  @NonNull
  public final LinearLayout reviewEditor;

  @NonNull
  public final EditText reviewComment;

  @NonNull
  public final TextView reviewError;

  @NonNull
  public final Button sendReview;

  @NonNull
  public final ProgressBar submittingReview;

  private ItemCourseReviewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView reviewTitle, @NonNull TextView reviewQuestion, @NonNull ImageView dismissReview, @NonNull ImageView thumbsUp, @NonNull ImageView thumbsDown, @NonNull TextView writeReview, @NonNull LinearLayout reviewEditor, @NonNull EditText reviewComment, @NonNull TextView reviewError, @NonNull Button sendReview, @NonNull ProgressBar submittingReview) {
    this.rootView = rootView;
    this.reviewTitle = reviewTitle;
    this.reviewQuestion = reviewQuestion;
    this.dismissReview = dismissReview;
    this.thumbsUp = thumbsUp;
    this.thumbsDown = thumbsDown;
    this.writeReview = writeReview;
    this.reviewEditor = reviewEditor;
    this.reviewComment = reviewComment;
    this.reviewError = reviewError;
    this.sendReview = sendReview;
    this.submittingReview = submittingReview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, so the root's own
    // width and height attributes take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item's root rather than parent, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.item_course_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseReviewBinding bind(@NonNull View rootView) {
    // id is declared outside the block so the error path after it can read the last id tried.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared; if both reviewTitle and sendReview were
      // missing, the message names only reviewTitle, because the first failure ends the block.
      id = R.id.reviewTitle;
      TextView reviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewTitle == null) {
        break missingId;
      }

      id = R.id.reviewQuestion;
      TextView reviewQuestion = ViewBindings.findChildViewById(rootView, id);
      if (reviewQuestion == null) {
        break missingId;
      }

      id = R.id.dismissReview;
      ImageView dismissReview = ViewBindings.findChildViewById(rootView, id);
      if (dismissReview == null) {
        break missingId;
      }

      id = R.id.thumbsUp;
      ImageView thumbsUp = ViewBindings.findChildViewById(rootView, id);
      if (thumbsUp == null) {
        break missingId;
      }

      id = R.id.thumbsDown;
      ImageView thumbsDown = ViewBindings.findChildViewById(rootView, id);
      if (thumbsDown == null) {
        break missingId;
      }

      id = R.id.writeReview;
      TextView writeReview = ViewBindings.findChildViewById(rootView, id);
      if (writeReview == null) {
        break missingId;
      }

      id = R.id.reviewEditor;
      LinearLayout reviewEditor = ViewBindings.findChildViewById(rootView, id);
      if (reviewEditor == null) {
        break missingId;
      }

      id = R.id.reviewComment;
      // findChildViewById is generic and the assignment fixes its type as EditText, so a view with
      // this id of another class fails with ClassCastException here, not with the missing-view
      // message.
      EditText reviewComment = ViewBindings.findChildViewById(rootView, id);
      if (reviewComment == null) {
        break missingId;
      }

      id = R.id.reviewError;
      TextView reviewError = ViewBindings.findChildViewById(rootView, id);
      if (reviewError == null) {
        break missingId;
      }

      id = R.id.sendReview;
      Button sendReview = ViewBindings.findChildViewById(rootView, id);
      if (sendReview == null) {
        break missingId;
      }

      id = R.id.submittingReview;
      ProgressBar submittingReview = ViewBindings.findChildViewById(rootView, id);
      if (submittingReview == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view.
      return new ItemCourseReviewBinding((ConstraintLayout) rootView, reviewTitle, reviewQuestion, dismissReview, thumbsUp, thumbsDown, writeReview, reviewEditor, reviewComment, reviewError, sendReview, submittingReview);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
