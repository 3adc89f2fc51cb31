/*
 * Binds the views of the item_quote_sample layout, whose root is a CardView. The sampleLayout
 * field is that card itself, while a nested ConstraintLayout and four other children are found
 * below it. Both inflate overloads lead to bind, which either returns the filled holder or throws,
 * naming the first view it could not find.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemQuoteSampleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout infoLayout;

  /**
   * The same CardView object that getRoot returns.
   */
  @NonNull
  public final CardView sampleLayout;

  @NonNull
  public final TextView sampleText;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  private ItemQuoteSampleBinding(@NonNull CardView rootView, @NonNull TextView description,
      @NonNull ConstraintLayout infoLayout, @NonNull CardView sampleLayout,
      @NonNull TextView sampleText, @NonNull ImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.infoLayout = infoLayout;
    this.sampleLayout = sampleLayout;
    this.sampleText = sampleText;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuoteSampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuoteSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attach is false so the card root, not the parent,
    // reaches bind.
    View root = inflater.inflate(R.layout.item_quote_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuoteSampleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // A ConstraintLayout nested below the card, found by searching the root's descendants.
      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // Taken from the root by cast instead of a lookup, because findChildViewById never matches
      // the root itself. The cast throws ClassCastException if the root is not a CardView.
      CardView sampleLayout = (CardView) rootView;

      id = R.id.sampleText;
      TextView sampleText = ViewBindings.findChildViewById(rootView, id);
      if (sampleText == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The lookups above ran in field order, so reaching this line means description, infoLayout,
      // sampleText, thumbnail and title were all found.
      return new ItemQuoteSampleBinding((CardView) rootView, description, infoLayout, sampleLayout,
          sampleText, thumbnail, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first view whose lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
