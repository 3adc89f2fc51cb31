/*
 * Binds the no-sample card: a CardView root that contains an error image, an error text view, a
 * retry button and a ConstraintLayout whose id is rootView. getRoot returns the card, and the
 * field sampleLayout holds that same card. The field rootView is the inner ConstraintLayout, not
 * the root. bind finds the four children by id in order and builds the binding only when all are
 * present; otherwise it throws a NullPointerException naming the first missing id.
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
import com.talvelio.tools.widget.Zapp3DButton;

public final class ItemNoSampleBinding implements ViewBinding {
  @NonNull
  private final CardView rootCardView;

  @NonNull
  public final ImageView errorImageView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final Zapp3DButton retryButton;

  /**
   * This is a child found by id, not the root; getRoot returns the CardView instead.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is the same object as rootCardView, because bind casts the root for both.
   */
  @NonNull
  public final CardView sampleLayout;

  private ItemNoSampleBinding(@NonNull CardView rootCardView, @NonNull ImageView errorImageView,
      @NonNull TextView errorTextView, @NonNull Zapp3DButton retryButton,
      @NonNull ConstraintLayout rootView, @NonNull CardView sampleLayout) {
    this.rootCardView = rootCardView;
    this.errorImageView = errorImageView;
    this.errorTextView = errorTextView;
    this.retryButton = retryButton;
    this.rootView = rootView;
    this.sampleLayout = sampleLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootCardView;
  }

  @NonNull
  public static ItemNoSampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the card itself for bind. A true attachToParent flag requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_no_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoSampleBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out with id naming that view, so the code after the block reports it.
    // Lookups search only below rootView.
    missingId: {
      id = R.id.errorImageView;
      ImageView errorImageView = ViewBindings.findChildViewById(rootView, id);
      if (errorImageView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Zapp3DButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The search covers descendants only, so the card itself cannot match this id. The local
      // name rootViewLayout keeps it apart from the method's rootView parameter.
      id = R.id.rootView;
      ConstraintLayout rootViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootViewLayout == null) {
        break missingId;
      }

      // This cast runs after all four lookups, so a root that is not a CardView throws
      // ClassCastException only once every child has been found.
      CardView sampleLayout = (CardView) rootView;

      return new ItemNoSampleBinding((CardView) rootView, errorImageView, errorTextView, retryButton,
          rootViewLayout, sampleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the missing id goes into the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
