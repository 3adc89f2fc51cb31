/*
 * Gives typed access to the nine views of the item_part_comment layout, which sit below a
 * ConstraintLayout root. The inflate overloads create the tree and hand its root to bind. bind
 * fills the fields in declaration order and aborts with an exception naming the first view it
 * cannot find. Unlike the item_part holder, no field besides the private root refers to the root
 * view itself.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.ZappRatingBar;

public final class ItemPartCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView comment;

  /**
   * Typed as plain View, so whatever class the layout uses under this ID is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final LinearLayout replies;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ZappRatingBar userRate;

  private ItemPartCommentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView comment,
      @NonNull View line, @NonNull LinearLayout linearLayout4, @NonNull ImageView menu,
      @NonNull LinearLayout replies, @NonNull TextView time, @NonNull ImageView userAvatar,
      @NonNull TextView userName, @NonNull ZappRatingBar userRate) {
    this.rootView = rootView;
    this.comment = comment;
    this.line = line;
    this.linearLayout4 = linearLayout4;
    this.menu = menu;
    this.replies = replies;
    this.time = time;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.userRate = userRate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets LayoutParams; attach is false so that the returned
    // view is the comment root, which bind requires.
    View root = inflater.inflate(R.layout.item_part_comment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartCommentBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run from comment to userRate. A break leaves id on the failing lookup, so a
    // layout missing both time and userName reports time.
    missingId: {
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.line;
      // Searches the root's descendants only, never the root itself.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.replies;
      LinearLayout replies = ViewBindings.findChildViewById(rootView, id);
      if (replies == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userRate;
      ZappRatingBar userRate = ViewBindings.findChildViewById(rootView, id);
      if (userRate == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemPartCommentBinding((ConstraintLayout) rootView, comment, line, linearLayout4,
          menu, replies, time, userAvatar, userName, userRate);
    }
    // For example, a missing userRate reports "com.talvelio:id/userRate".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the rule that every public field of a returned binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
