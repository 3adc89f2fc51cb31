/*
 * Gives typed access to eleven views of the leitner_tab_note layout, whose root is a LinearLayout.
 * inflate builds the layout unattached, adds it to a parent on request, and hands it to bind. bind
 * looks each view up by id in the order the fields are declared; at the first null it leaves the
 * labelled block and throws with that id's resource name. Only after every lookup succeeds is the
 * root cast and the private constructor called.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class LeitnerTabNoteBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot; it is a different view from the linearLayout field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name starts with a capital letter, matching the layout id EditComment used in bind.
   */
  @NonNull
  public final TextView EditComment;

  @NonNull
  public final AppCompatButton addCommentButton;

  @NonNull
  public final TextView addCommentDescription;

  @NonNull
  public final ImageView addCommentIcon;

  @NonNull
  public final ConstraintLayout addCommentLayout;

  @NonNull
  public final TextView addCommentTitle;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final AppCompatTextView commentText;

  @NonNull
  public final ConstraintLayout editCommentLayout;

  @NonNull
  public final TextView lastEditedDate;

  /**
   * A NestedScrollView child looked up by the id linearLayout; the LinearLayout root is reached
   * only through getRoot.
   */
  @NonNull
  public final NestedScrollView linearLayout;

  /**
   * Parameters follow the declared field order, and bind passes the views in that same order.
   * Swapping two views of the same type, such as the TextViews, would still compile but store each
   * in the wrong field.
   */
  private LeitnerTabNoteBinding(@NonNull LinearLayout rootView, @NonNull TextView EditComment,
      @NonNull AppCompatButton addCommentButton, @NonNull TextView addCommentDescription,
      @NonNull ImageView addCommentIcon, @NonNull ConstraintLayout addCommentLayout,
      @NonNull TextView addCommentTitle, @NonNull LinearLayout commentLayout,
      @NonNull AppCompatTextView commentText, @NonNull ConstraintLayout editCommentLayout,
      @NonNull TextView lastEditedDate, @NonNull NestedScrollView linearLayout) {
    this.rootView = rootView;
    this.EditComment = EditComment;
    this.addCommentButton = addCommentButton;
    this.addCommentDescription = addCommentDescription;
    this.addCommentIcon = addCommentIcon;
    this.addCommentLayout = addCommentLayout;
    this.addCommentTitle = addCommentTitle;
    this.commentLayout = commentLayout;
    this.commentText = commentText;
    this.editCommentLayout = editCommentLayout;
    this.lastEditedDate = lastEditedDate;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeitnerTabNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeitnerTabNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which bind later casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.leitner_tab_note, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeitnerTabNoteBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If several views are missing, only the first in this order, starting with EditComment, is
      // named.
      id = R.id.EditComment;
      TextView EditComment = ViewBindings.findChildViewById(rootView, id);
      if (EditComment == null) {
        break missingId;
      }

      id = R.id.addCommentButton;
      AppCompatButton addCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (addCommentButton == null) {
        break missingId;
      }

      id = R.id.addCommentDescription;
      TextView addCommentDescription = ViewBindings.findChildViewById(rootView, id);
      if (addCommentDescription == null) {
        break missingId;
      }

      id = R.id.addCommentIcon;
      ImageView addCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (addCommentIcon == null) {
        break missingId;
      }

      id = R.id.addCommentLayout;
      ConstraintLayout addCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCommentLayout == null) {
        break missingId;
      }

      id = R.id.addCommentTitle;
      TextView addCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (addCommentTitle == null) {
        break missingId;
      }

      // The layout id is comment_layout while the field is commentLayout; only the id matters for
      // the lookup.
      id = R.id.comment_layout;
      LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.commentText;
      AppCompatTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.editCommentLayout;
      ConstraintLayout editCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (editCommentLayout == null) {
        break missingId;
      }

      id = R.id.lastEditedDate;
      TextView lastEditedDate = ViewBindings.findChildViewById(rootView, id);
      if (lastEditedDate == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      NestedScrollView linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eleven lookups succeed, so a missing view
      // is reported before a wrong root type.
      return new LeitnerTabNoteBinding((LinearLayout) rootView, EditComment, addCommentButton,
          addCommentDescription, addCommentIcon, addCommentLayout, addCommentTitle, commentLayout,
          commentText, editCommentLayout, lastEditedDate, linearLayout);
    }
    // id holds the value assigned just before the lookup that returned null, so the message names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
