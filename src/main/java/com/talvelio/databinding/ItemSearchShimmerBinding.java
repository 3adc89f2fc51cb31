/*
 * Binds the item_search_shimmer layout, holding its ConstraintLayout root and three children found
 * under the IDs img_thumbnail, txt_subtitle and txt_title. The children are typed as plain View,
 * so any widget under those IDs is accepted and only their presence is checked. inflate feeds the
 * inflated root to bind, which throws on the first missing ID.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemSearchShimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View imgThumbnail;

  @NonNull
  public final View txtSubtitle;

  @NonNull
  public final View txtTitle;

  private ItemSearchShimmerBinding(@NonNull ConstraintLayout rootView, @NonNull View imgThumbnail,
      @NonNull View txtSubtitle, @NonNull View txtTitle) {
    this.rootView = rootView;
    this.imgThumbnail = imgThumbnail;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchShimmerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run thumbnail, then subtitle, then title. If several are missing, the exception
    // names the first of these.
    missingId: {
      id = R.id.img_thumbnail;
      View imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.txt_subtitle;
      View txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      View txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root cast is the only type check in this method: a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new ItemSearchShimmerBinding((ConstraintLayout) rootView, imgThumbnail, txtSubtitle,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
