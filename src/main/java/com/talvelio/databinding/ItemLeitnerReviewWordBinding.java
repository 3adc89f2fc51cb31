/*
 * Holds typed references to the five child views of the leitner review word layout: two buttons,
 * two pronunciation images and the word text, all under a ConstraintLayout root. inflate builds
 * the layout and passes its root to bind. bind looks up each child by id in a fixed order and
 * returns a binding only when every one is found. Callers then reach the views through the public
 * final fields, and the row through getRoot.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.Zapp3DMaterialButton;

public final class ItemLeitnerReviewWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Zapp3DMaterialButton definitionButton;

  @NonNull
  public final Zapp3DMaterialButton sampleButton;

  @NonNull
  public final ImageView ukPronunciation;

  @NonNull
  public final ImageView usPronunciation;

  @NonNull
  public final AppCompatTextView wordText;

  /**
   * The constructor is private, so instances come only from bind, which passes it views already
   * checked to be non-null.
   */
  private ItemLeitnerReviewWordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Zapp3DMaterialButton definitionButton,
      @NonNull Zapp3DMaterialButton sampleButton, @NonNull ImageView ukPronunciation,
      @NonNull ImageView usPronunciation, @NonNull AppCompatTextView wordText) {
    this.rootView = rootView;
    this.definitionButton = definitionButton;
    this.sampleButton = sampleButton;
    this.ukPronunciation = ukPronunciation;
    this.usPronunciation = usPronunciation;
    this.wordText = wordText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeitnerReviewWordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeitnerReviewWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent, which is the
    // view bind expects. parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_leitner_review_word, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeitnerReviewWordBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // so the code after the block names exactly that view. Lookups search the descendants of
    // rootView.
    missingId: {
      id = R.id.definitionButton;
      Zapp3DMaterialButton definitionButton = ViewBindings.findChildViewById(rootView, id);
      if (definitionButton == null) {
        break missingId;
      }

      id = R.id.sampleButton;
      Zapp3DMaterialButton sampleButton = ViewBindings.findChildViewById(rootView, id);
      if (sampleButton == null) {
        break missingId;
      }

      id = R.id.uk_pronunciation;
      ImageView ukPronunciation = ViewBindings.findChildViewById(rootView, id);
      if (ukPronunciation == null) {
        break missingId;
      }

      id = R.id.us_pronunciation;
      ImageView usPronunciation = ViewBindings.findChildViewById(rootView, id);
      if (usPronunciation == null) {
        break missingId;
      }

      id = R.id.wordText;
      AppCompatTextView wordText = ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new ItemLeitnerReviewWordBinding((ConstraintLayout) rootView, definitionButton,
          sampleButton, ukPronunciation, usPronunciation, wordText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
