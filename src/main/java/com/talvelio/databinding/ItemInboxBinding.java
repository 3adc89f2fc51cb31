/*
 * Binds the ConstraintLayout root of item_inbox and its nine id'd views. The inflate overloads
 * create the root and pass it to bind. bind finds each view below the root in a fixed order and
 * throws if any is missing. The layout has a child whose id is rootView, so the actual layout root
 * is held in rootView_ and returned by getRoot, while the public rootView field refers to that
 * child.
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
 * Holds the 9 views of R.layout.item_inbox, all required. bind fails if any one
 * is absent.
 */
public final class ItemInboxBinding implements ViewBinding {
  /**
   * The inflated layout root, and the value of getRoot. The trailing underscore keeps it apart
   * from the public rootView field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView receiver;

  /**
   * Holds the child found by R.id.rootView, not the layout root. Because findChildViewById skips
   * the view it searches from, this child is always a separate view from rootView_.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView stateImageView;

  @NonNull
  public final TextView stateTextView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemInboxBinding(@NonNull ConstraintLayout rootView_, @NonNull ImageView arrow, @NonNull TextView description, @NonNull ImageView image, @NonNull TextView receiver, @NonNull ConstraintLayout rootView, @NonNull ImageView stateImageView, @NonNull TextView stateTextView, @NonNull TextView time, @NonNull TextView title) {
    this.rootView_ = rootView_;
    this.arrow = arrow;
    this.description = description;
    this.image = image;
    this.receiver = receiver;
    this.rootView = rootView;
    this.stateImageView = stateImageView;
    this.stateTextView = stateTextView;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item root for bind. A true attachToParent
    // requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInboxBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks: arrow, description, image, receiver, rootView, stateImageView,
    // stateTextView, time, title. The first null leaves the block with id set to that view's id.
    // For example, a missing time view throws with the name of R.id.time, even if title is also
    // missing.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.receiver;
      TextView receiver = ViewBindings.findChildViewById(rootView, id);
      if (receiver == null) {
        break missingId;
      }

      // The child is stored in a local named rootLayout because the parameter already uses the
      // name rootView.
      id = R.id.rootView;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.stateImageView;
      ImageView stateImageView = ViewBindings.findChildViewById(rootView, id);
      if (stateImageView == null) {
        break missingId;
      }

      id = R.id.stateTextView;
      TextView stateTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateTextView == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The parameter rootView becomes rootView_ (the root) and rootLayout becomes the public
      // rootView field. Swapping these two arguments would make getRoot return the child.
      return new ItemInboxBinding((ConstraintLayout) rootView, arrow, description, image, receiver, rootLayout, stateImageView, stateTextView, time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
