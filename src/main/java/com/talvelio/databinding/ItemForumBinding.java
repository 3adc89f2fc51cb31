/*
 * Gives typed access to a forum item whose layout contains a ConstraintLayout with id rootView
 * below the inflated root, so the class keeps two roots: rootView_ is the inflated root that
 * getRoot returns, and the public rootView is the inner one. bind resolves the five ids in order,
 * starting with that inner layout, and throws on the first one missing. inflate creates the view
 * detached and adds it to parent only when asked.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;

/**
 * Holds the 5 views with ids of R.layout.item_forum, all required. bind fails if any one
 * is absent.
 */
public final class ItemForumBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this name apart from the public rootView field made for the view
   * with id rootView.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  /**
   * The inner layout found by R.id.rootView; it is not what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView commentsCount;

  @NonNull
  public final TextView daysCount;

  private ItemForumBinding(@NonNull ConstraintLayout rootView_, @NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull TextView title, @NonNull TextView commentsCount, @NonNull TextView daysCount) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.commentsCount = commentsCount;
    this.daysCount = daysCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item's own root, which bind then treats as the outer root.
    View root = inflater.inflate(R.layout.item_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The local is named rootView_1 because the parameter already uses rootView; the parameter
      // is the outer root and this lookup finds the inner one.
      id = R.id.rootView;
      ConstraintLayout rootView_1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView_1 == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.commentsCount;
      TextView commentsCount = ViewBindings.findChildViewById(rootView, id);
      if (commentsCount == null) {
        break missingId;
      }

      id = R.id.daysCount;
      TextView daysCount = ViewBindings.findChildViewById(rootView, id);
      if (daysCount == null) {
        break missingId;
      }

      // Outer root first, inner layout second, matching the constructor's rootView_ and rootView
      // parameters.
      return new ItemForumBinding((ConstraintLayout) rootView, rootView_1, image, title, commentsCount, daysCount);
    }
    // The message names whichever of the five ids was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
