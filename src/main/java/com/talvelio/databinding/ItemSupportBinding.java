/*
 * Gives typed access to the views of the item_support layout. inflate builds the layout without
 * attaching it, adds it to the parent only when asked, and then hands it to bind. bind looks up
 * each required child by id and either returns a binding or throws, naming the first id not found.
 * The root ConstraintLayout is exposed both through getRoot and through the root field.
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

public final class ItemSupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView support;

  @NonNull
  public final ImageView supportImage;

  private ItemSupportBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root,
      @NonNull TextView support, @NonNull ImageView supportImage) {
    this.rootView = rootView;
    this.root = root;
    this.support = support;
    this.supportImage = supportImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new view itself, not the parent, so bind gets
    // the layout root while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_support, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSupportBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the layout root is not a ConstraintLayout.
    ConstraintLayout root = (ConstraintLayout) rootView;

    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.support;
      TextView support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.supportImage;
      ImageView supportImage = ViewBindings.findChildViewById(rootView, id);
      if (supportImage == null) {
        break missingId;
      }

      return new ItemSupportBinding((ConstraintLayout) rootView, root, support, supportImage);
    }
    // id still holds the value set just before the failed lookup, so the message names that view's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
