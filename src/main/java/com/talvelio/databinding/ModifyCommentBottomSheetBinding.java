/*
 * Gives typed access to the views of the modify_comment_bottom_sheet layout: the cancel and save
 * texts, the comment edit field, the drag handle, titleComment and textView10. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds each required child by id,
 * casts the root and stores everything in final fields of a new holder. getRoot hands back that
 * root so the caller can show or attach it. If any required child is absent, bind throws an
 * exception naming that id, so no holder is created with a missing view.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ModifyCommentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final EditText commentPlainText;

  @NonNull
  public final ConstraintLayout dragHandle;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by searching its children.
   */
  @NonNull
  public final ConstraintLayout rootScreen;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final View textView10;

  @NonNull
  public final TextView titleComment;

  private ModifyCommentBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull EditText commentPlainText,
      @NonNull ConstraintLayout dragHandle, @NonNull ConstraintLayout rootScreen,
      @NonNull TextView saveButton, @NonNull View textView10, @NonNull TextView titleComment) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.commentPlainText = commentPlainText;
    this.dragHandle = dragHandle;
    this.rootScreen = rootScreen;
    this.saveButton = saveButton;
    this.textView10 = textView10;
    this.titleComment = titleComment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModifyCommentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifyCommentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so LayoutInflater returns the new root itself and not the
    // parent. Passing parent still lets the root's layout params be built for that container.
    View root = inflater.inflate(R.layout.modify_comment_bottom_sheet, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifyCommentBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this labeled block, skipping the return and falling through to
    // the throw. At that point id still holds the lookup that failed, and later lookups are never
    // tried.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.commentPlainText;
      EditText commentPlainText = ViewBindings.findChildViewById(rootView, id);
      if (commentPlainText == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      ConstraintLayout dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      // The root itself serves as rootScreen, so it needs no lookup and can never be reported
      // missing. A root that is not a ConstraintLayout fails here with a ClassCastException
      // instead.
      ConstraintLayout rootScreen = (ConstraintLayout) rootView;

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.textView10;
      View textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.titleComment;
      TextView titleComment = ViewBindings.findChildViewById(rootView, id);
      if (titleComment == null) {
        break missingId;
      }

      return new ModifyCommentBottomSheetBinding((ConstraintLayout) rootView, cancelButton,
          commentPlainText, dragHandle, rootScreen, saveButton, textView10, titleComment);
    }
    // getResourceName turns the int id into its full resource name. For example, a failed
    // saveButton lookup reports the saveButton entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
