/*
 * Holds direct references to the seven child views of the item_search_history_part layout and to
 * its ConstraintLayout root, so callers can reach them without repeated lookups. Every instance
 * comes from bind, which callers reach either directly on an existing view or through the inflate
 * overloads, which inflate the layout and hand its root to bind. bind looks up each child by ID in
 * a fixed order and throws on the first one it cannot find, so a constructed binding has every
 * field set. ItemSearchHistoryPersonBinding and ItemSearchHistoryTagBinding reuse this class for
 * their included baseLayout.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemSearchHistoryPartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageButton imgClose;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final LinearLayout textGroup;

  @NonNull
  public final TextView txtRating;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  private ItemSearchHistoryPartBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageButton imgClose, @NonNull ImageView imgThumbnail,
      @NonNull LinearLayout textGroup, @NonNull TextView txtRating, @NonNull TextView txtSubtitle,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgClose = imgClose;
    this.imgThumbnail = imgThumbnail;
    this.textGroup = textGroup;
    this.txtRating = txtRating;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHistoryPartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached, and its layout width and height attributes are not
    // turned into layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching. When attachToParent is true, the root is added
    // afterwards with addView, so parent has to be non-null in that case.
    View root = inflater.inflate(R.layout.item_search_history_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryPartBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out while id still holds the ID that was not found,
    // and the code after the block turns that ID into the error message.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageButton imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.text_group;
      LinearLayout textGroup = ViewBindings.findChildViewById(rootView, id);
      if (textGroup == null) {
        break missingId;
      }

      id = R.id.txt_rating;
      TextView txtRating = ViewBindings.findChildViewById(rootView, id);
      if (txtRating == null) {
        break missingId;
      }

      id = R.id.txt_subtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the view passed to bind
      // to be a ConstraintLayout, otherwise ClassCastException is thrown here.
      return new ItemSearchHistoryPartBinding((ConstraintLayout) rootView, divider, imgClose,
          imgThumbnail, textGroup, txtRating, txtSubtitle, txtTitle);
    }
    // getResourceName gives the full name of the missing ID in the form package:id/name, for
    // example ending in id/txt_rating when only the rating view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
