/*
 * Gives typed access to the views of the inbox shortcut layout: a card at the root, an indicator
 * image, an inner ConstraintLayout and a title text. Both inflate overloads hand the inflated root
 * to bind, which looks each child up by id once. It then returns a filled binding or throws,
 * naming the first id it could not find.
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

import com.google.android.material.card.MaterialCardView;
import com.talvelio.R;

public final class LayoutInboxShortcutBinding implements ViewBinding {
  /**
   * Same object as lytCardShortcut, because bind passes the root for both.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final MaterialCardView lytCardShortcut;

  @NonNull
  public final ConstraintLayout lytShortcut;

  @NonNull
  public final TextView txtTitle;

  private LayoutInboxShortcutBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imgIndicator, @NonNull MaterialCardView lytCardShortcut,
      @NonNull ConstraintLayout lytShortcut, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgIndicator = imgIndicator;
    this.lytCardShortcut = lytCardShortcut;
    this.lytShortcut = lytShortcut;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInboxShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is no container to turn the root's layout_ attributes into
    // LayoutParams, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInboxShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies LayoutParams; the addView below does the
    // attaching, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_inbox_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInboxShortcutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.img_indicator;
      ImageView imgIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgIndicator == null) {
        break missingId;
      }

      // The card is the root itself, so it needs no lookup or null check; this cast runs only
      // after img_indicator is found, and it throws ClassCastException if the root is not a
      // MaterialCardView.
      MaterialCardView lytCardShortcut = (MaterialCardView) rootView;

      id = R.id.lyt_shortcut;
      ConstraintLayout lytShortcut = ViewBindings.findChildViewById(rootView, id);
      if (lytShortcut == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new LayoutInboxShortcutBinding((MaterialCardView) rootView, imgIndicator,
          lytCardShortcut, lytShortcut, txtTitle);
    }
    // Ids are checked in field order, so if both img_indicator and txt_title are absent, only
    // img_indicator is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
