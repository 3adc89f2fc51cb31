/*
 * Binds the layout_button_indicator_leitner layout: a ConstraintLayout root holding an indicator
 * image and three text views. Both inflate overloads end in bind, which resolves img_indicator,
 * txt_count_word, txt_title and txt_vocab in that order. Bind throws NullPointerException naming
 * the first of these that is absent. The sampleLayout field is the root itself, not a child.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class LayoutButtonIndicatorLeitnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final ConstraintLayout sampleLayout;

  /**
   * The generic lookup's result is cast on assignment in bind, so a view under txt_count_word that
   * is not an AppCompatTextView throws ClassCastException there.
   */
  @NonNull
  public final AppCompatTextView txtCountWord;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtVocab;

  private LayoutButtonIndicatorLeitnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgIndicator, @NonNull ConstraintLayout sampleLayout,
      @NonNull AppCompatTextView txtCountWord, @NonNull TextView txtTitle,
      @NonNull TextView txtVocab) {
    this.rootView = rootView;
    this.imgIndicator = imgIndicator;
    this.sampleLayout = sampleLayout;
    this.txtCountWord = txtCountWord;
    this.txtTitle = txtTitle;
    this.txtVocab = txtVocab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutButtonIndicatorLeitnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutButtonIndicatorLeitnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root correct layout params. Attaching
    // happens only when asked, and then the parent must not be null.
    View root = inflater.inflate(R.layout.layout_button_indicator_leitner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutButtonIndicatorLeitnerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still holding the id that failed; the success path leaves
    // only through the return.
    missingId: {
      id = R.id.img_indicator;
      ImageView imgIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgIndicator == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so id is left untouched and a later failure
      // still reports the view that failed.
      ConstraintLayout sampleLayout = (ConstraintLayout) rootView;

      id = R.id.txt_count_word;
      AppCompatTextView txtCountWord = ViewBindings.findChildViewById(rootView, id);
      if (txtCountWord == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_vocab;
      TextView txtVocab = ViewBindings.findChildViewById(rootView, id);
      if (txtVocab == null) {
        break missingId;
      }

      return new LayoutButtonIndicatorLeitnerBinding((ConstraintLayout) rootView, imgIndicator,
          sampleLayout, txtCountWord, txtTitle, txtVocab);
    }
    // Example: if txt_title is missing, the img_indicator and txt_count_word lookups have already
    // succeeded, so id holds R.id.txt_title and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
