/*
 * Binds the item_variation layout, exposing its ConstraintLayout root both through getRoot and
 * through a public field named root, alongside six children found by ID, one of them the nested
 * ConstraintLayout variationLayout. inflate passes the inflated root to bind. bind looks up the
 * children in a fixed order and throws an exception naming the first missing one.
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

public final class ItemVariationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView price;

  /**
   * bind assigns this from its argument rather than by lookup, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView suggestedText;

  @NonNull
  public final ImageView suggestedView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout variationLayout;

  private ItemVariationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView price,
      @NonNull ConstraintLayout root, @NonNull TextView subTitle, @NonNull TextView suggestedText,
      @NonNull ImageView suggestedView, @NonNull TextView title,
      @NonNull ConstraintLayout variationLayout) {
    this.rootView = rootView;
    this.price = price;
    this.root = root;
    this.subTitle = subTitle;
    this.suggestedText = suggestedText;
    this.suggestedView = suggestedView;
    this.title = title;
    this.variationLayout = variationLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVariationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVariationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_variation, parent, false);
    if (attachToParent) {
      // Added after inflation, so layout params generated from parent are kept when the root is
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVariationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // price is checked first, so if price and title are both absent the error names price.
      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // There is no lookup for root because it is the argument itself. This step cannot break out
      // of the block; only the cast can throw ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.suggestedText;
      TextView suggestedText = ViewBindings.findChildViewById(rootView, id);
      if (suggestedText == null) {
        break missingId;
      }

      id = R.id.suggestedView;
      ImageView suggestedView = ViewBindings.findChildViewById(rootView, id);
      if (suggestedView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.variationLayout;
      // findChildViewById searches below rootView, so the view found here is a descendant distinct
      // from the root.
      ConstraintLayout variationLayout = ViewBindings.findChildViewById(rootView, id);
      if (variationLayout == null) {
        break missingId;
      }

      return new ItemVariationBinding((ConstraintLayout) rootView, price, root, subTitle,
          suggestedText, suggestedView, title, variationLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
