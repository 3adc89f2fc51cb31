/*
 * Binds the Leitner progress popup layout, a LinearLayout root containing blankView, guideline10,
 * textView18, textView26 and textView33, plus three TextViews for all Leitner words, today's
 * reviewed words and total words. inflate creates the tree from
 * R.layout.popup_leitner_progress_layout and passes it to bind. bind resolves all eight children
 * by ID and returns a binding only when every one is present. Otherwise it throws a
 * NullPointerException with the first missing ID's name.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class PopupLeitnerProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View blankView;

  /**
   * Required like every other child: bind fails if no view with the guideline10 ID is found under
   * the root.
   */
  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final TextView textView18;

  /**
   * textView26 and textView33 are typed as plain View, not TextView, so text-related calls on them
   * need a cast that matches the actual widget in the layout.
   */
  @NonNull
  public final View textView26;

  @NonNull
  public final View textView33;

  @NonNull
  public final TextView txtAllLeitnerWords;

  @NonNull
  public final TextView txtTodayReviewed;

  @NonNull
  public final TextView txtTotalWords;

  private PopupLeitnerProgressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View blankView, @NonNull Guideline guideline10, @NonNull TextView textView18,
      @NonNull View textView26, @NonNull View textView33, @NonNull TextView txtAllLeitnerWords,
      @NonNull TextView txtTodayReviewed, @NonNull TextView txtTotalWords) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.guideline10 = guideline10;
    this.textView18 = textView18;
    this.textView26 = textView26;
    this.textView33 = textView33;
    this.txtAllLeitnerWords = txtAllLeitnerWords;
    this.txtTodayReviewed = txtTodayReviewed;
    this.txtTotalWords = txtTotalWords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLeitnerProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLeitnerProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true, the root is added
    // explicitly below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.popup_leitner_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLeitnerProgressLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and each one sets id first. A break therefore always carries
    // the ID of the earliest missing view, for example blankView if it is absent, whatever else is
    // also missing.
    missingId: {
      id = R.id.blankView;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView26;
      View textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView33;
      View textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.txt_all_leitner_words;
      TextView txtAllLeitnerWords = ViewBindings.findChildViewById(rootView, id);
      if (txtAllLeitnerWords == null) {
        break missingId;
      }

      id = R.id.txt_today_reviewed;
      TextView txtTodayReviewed = ViewBindings.findChildViewById(rootView, id);
      if (txtTodayReviewed == null) {
        break missingId;
      }

      id = R.id.txt_total_words;
      TextView txtTotalWords = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalWords == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout, even after
      // every child lookup succeeded.
      return new PopupLeitnerProgressLayoutBinding((LinearLayout) rootView, blankView, guideline10,
          textView18, textView26, textView33, txtAllLeitnerWords, txtTodayReviewed, txtTotalWords);
    }
    // getResourceName converts the failing numeric ID to its package:id/entry name, so the
    // exception message is readable rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
