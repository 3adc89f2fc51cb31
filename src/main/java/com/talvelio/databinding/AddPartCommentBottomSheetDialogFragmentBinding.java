/*
 * Gives typed access to the views of the add-part-comment bottom sheet. inflate parses the layout
 * and hands its root to bind. bind looks up eighteen child views by ID in a fixed order and stops
 * at the first one missing, throwing with that ID's resource name. Eight views (cancel, title,
 * drag handle, rate text, send, textView10, comment, rate) each have a Shimmer-suffixed twin in
 * the same layout. Both twins are required, so removing either from the XML makes bind fail.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class AddPartCommentBottomSheetDialogFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView cancelButton;

  public final TextView cancelButtonShimmer;

  public final TextView commentTitle;

  public final TextView commentTitleShimmer;

  public final ConstraintLayout dragHandle;

  public final ConstraintLayout dragHandleShimmer;

  public final TextView rateText;

  public final TextView rateTextShimmer;

  /**
   * This is the same object as rootView, stored under a second name; bind casts the root to get it
   * and does not look it up.
   */
  public final ConstraintLayout rootScreen;

  public final TextView sendButton;

  /**
   * Sits next to sendButton and is looked up separately; both must be present.
   */
  public final ProgressBar sendButtonProgress;

  public final TextView sendButtonShimmer;

  /**
   * A required container looked up by ID like the other children; it is not the root.
   */
  public final ConstraintLayout shimmer;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast it.
   */
  public final View textView10;

  public final View textView10Shimmer;

  public final EditText userComment;

  public final EditText userCommentShimmer;

  public final RatingBar userRate;

  /**
   * Typed as AppCompatRatingBar, while its twin userRate is a plain RatingBar, so the two fields
   * expose different types.
   */
  public final AppCompatRatingBar userRateShimmer;

  /**
   * The parameter order must match the argument list in bind; a swap between two parameters of the
   * same type would compile but bind the wrong view.
   */
  private AddPartCommentBottomSheetDialogFragmentBinding(ConstraintLayout rootView,
      TextView cancelButton, TextView cancelButtonShimmer,
      TextView commentTitle, TextView commentTitleShimmer,
      ConstraintLayout dragHandle, ConstraintLayout dragHandleShimmer,
      TextView rateText, TextView rateTextShimmer,
      ConstraintLayout rootScreen, TextView sendButton,
      ProgressBar sendButtonProgress, TextView sendButtonShimmer,
      ConstraintLayout shimmer, View textView10, View textView10Shimmer,
      EditText userComment, EditText userCommentShimmer,
      RatingBar userRate, AppCompatRatingBar userRateShimmer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelButtonShimmer = cancelButtonShimmer;
    this.commentTitle = commentTitle;
    this.commentTitleShimmer = commentTitleShimmer;
    this.dragHandle = dragHandle;
    this.dragHandleShimmer = dragHandleShimmer;
    this.rateText = rateText;
    this.rateTextShimmer = rateTextShimmer;
    this.rootScreen = rootScreen;
    this.sendButton = sendButton;
    this.sendButtonProgress = sendButtonProgress;
    this.sendButtonShimmer = sendButtonShimmer;
    this.shimmer = shimmer;
    this.textView10 = textView10;
    this.textView10Shimmer = textView10Shimmer;
    this.userComment = userComment;
    this.userCommentShimmer = userCommentShimmer;
    this.userRate = userRate;
    this.userRateShimmer = userRateShimmer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AddPartCommentBottomSheetDialogFragmentBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AddPartCommentBottomSheetDialogFragmentBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind casts, instead of the parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.add_part_comment_bottom_sheet_dialog_fragment, parent, false);
    // A true flag needs a non-null parent; the one-argument overload passes null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in field order. For example, if only sendButtonProgress is missing, the eight
   * lookups before it succeed, id is left at R.id.sendButtonProgress, and the exception names that
   * resource.
   */
  public static AddPartCommentBottomSheetDialogFragmentBinding bind(View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancelButtonShimmer;
      TextView cancelButtonShimmer = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonShimmer == null) {
        break missingId;
      }

      id = R.id.commentTitle;
      TextView commentTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentTitle == null) {
        break missingId;
      }

      id = R.id.commentTitleShimmer;
      TextView commentTitleShimmer = ViewBindings.findChildViewById(rootView, id);
      if (commentTitleShimmer == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      ConstraintLayout dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.dragHandleShimmer;
      ConstraintLayout dragHandleShimmer = ViewBindings.findChildViewById(rootView, id);
      if (dragHandleShimmer == null) {
        break missingId;
      }

      id = R.id.rateText;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.rateTextShimmer;
      TextView rateTextShimmer = ViewBindings.findChildViewById(rootView, id);
      if (rateTextShimmer == null) {
        break missingId;
      }

      // This needs no lookup and cannot fail, so it does not update id; a failure after it still
      // reports the ID actually being checked.
      ConstraintLayout rootScreen = (ConstraintLayout) rootView;

      id = R.id.sendButton;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendButtonProgress;
      ProgressBar sendButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendButtonProgress == null) {
        break missingId;
      }

      id = R.id.sendButtonShimmer;
      TextView sendButtonShimmer = ViewBindings.findChildViewById(rootView, id);
      if (sendButtonShimmer == null) {
        break missingId;
      }

      id = R.id.shimmer;
      ConstraintLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      id = R.id.textView10;
      View textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView10Shimmer;
      View textView10Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView10Shimmer == null) {
        break missingId;
      }

      id = R.id.userComment;
      EditText userComment = ViewBindings.findChildViewById(rootView, id);
      if (userComment == null) {
        break missingId;
      }

      id = R.id.userCommentShimmer;
      EditText userCommentShimmer = ViewBindings.findChildViewById(rootView, id);
      if (userCommentShimmer == null) {
        break missingId;
      }

      id = R.id.userRate;
      RatingBar userRate = ViewBindings.findChildViewById(rootView, id);
      if (userRate == null) {
        break missingId;
      }

      id = R.id.userRateShimmer;
      // This is the last lookup; reaching the return means all eighteen children were found.
      AppCompatRatingBar userRateShimmer = ViewBindings.findChildViewById(rootView, id);
      if (userRateShimmer == null) {
        break missingId;
      }

      // The root is cast twice, once as rootView and once earlier as rootScreen; both casts need a
      // ConstraintLayout root, or they throw ClassCastException.
      return new AddPartCommentBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          cancelButton, cancelButtonShimmer, commentTitle, commentTitleShimmer, dragHandle,
          dragHandleShimmer, rateText, rateTextShimmer, rootScreen, sendButton, sendButtonProgress,
          sendButtonShimmer, shimmer, textView10, textView10Shimmer, userComment, userCommentShimmer,
          userRate, userRateShimmer);
    }
    // Reached only through a break, so id is always the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
