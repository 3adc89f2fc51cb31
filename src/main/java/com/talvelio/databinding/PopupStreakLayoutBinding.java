/*
 * Holds typed references to eighteen child views of the popup_streak_layout resource plus its
 * root, so callers use fields instead of repeated id lookups. Both inflate overloads build the
 * view tree and hand its root to bind. bind looks up each child by id in a fixed order and either
 * builds the binding or throws, naming the first id it could not find. The instance never changes
 * after construction. getRoot returns the NestedScrollView the caller shows, and every other field
 * points at a view inside that same tree.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.Zapp3DMaterialButton;
import com.talvelio.ui.main.home.calendar.PersianCalendarView;

public final class PopupStreakLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot. Its type is NestedScrollView
   * because bind casts the root to that class before construction.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Zapp3DMaterialButton btnOpenLastStudy;

  @NonNull
  public final Zapp3DMaterialButton btnOpenLeitner;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imgStreak1;

  @NonNull
  public final ImageView imgStreak2;

  @NonNull
  public final ImageView imgStreak3;

  @NonNull
  public final PersianCalendarView persianCalendarView;

  @NonNull
  public final TextView textView18;

  /**
   * Declared as plain View rather than TextView, so only View methods are available without a
   * cast. textView27 and textView33 are typed the same way.
   */
  @NonNull
  public final View textView26;

  @NonNull
  public final View textView27;

  @NonNull
  public final View textView33;

  @NonNull
  public final TextView txtAllLeitnerWords;

  @NonNull
  public final TextView txtAllLeitnerWords2;

  @NonNull
  public final TextView txtCurrentStreak;

  @NonNull
  public final TextView txtEncourageToMakeStreak;

  @NonNull
  public final TextView txtLongestStreak;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. The constructor itself only stores the references and checks nothing.
   */
  private PopupStreakLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull Zapp3DMaterialButton btnOpenLastStudy, @NonNull Zapp3DMaterialButton btnOpenLeitner,
      @NonNull Guideline guideline10, @NonNull Guideline guideline2, @NonNull ImageView imageView10,
      @NonNull ImageView imgStreak1, @NonNull ImageView imgStreak2, @NonNull ImageView imgStreak3,
      @NonNull PersianCalendarView persianCalendarView, @NonNull TextView textView18,
      @NonNull View textView26, @NonNull View textView27, @NonNull View textView33,
      @NonNull TextView txtAllLeitnerWords, @NonNull TextView txtAllLeitnerWords2,
      @NonNull TextView txtCurrentStreak, @NonNull TextView txtEncourageToMakeStreak,
      @NonNull TextView txtLongestStreak) {
    this.rootView = rootView;
    this.btnOpenLastStudy = btnOpenLastStudy;
    this.btnOpenLeitner = btnOpenLeitner;
    this.guideline10 = guideline10;
    this.guideline2 = guideline2;
    this.imageView10 = imageView10;
    this.imgStreak1 = imgStreak1;
    this.imgStreak2 = imgStreak2;
    this.imgStreak3 = imgStreak3;
    this.persianCalendarView = persianCalendarView;
    this.textView18 = textView18;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView33 = textView33;
    this.txtAllLeitnerWords = txtAllLeitnerWords;
    this.txtAllLeitnerWords2 = txtAllLeitnerWords2;
    this.txtCurrentStreak = txtCurrentStreak;
    this.txtEncourageToMakeStreak = txtEncourageToMakeStreak;
    this.txtLongestStreak = txtLongestStreak;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * For callers that attach the root themselves. With no parent, the inflater cannot build layout
   * parameters for the root, so its layout_ attributes are not turned into LayoutParams.
   */
  @NonNull
  public static PopupStreakLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupStreakLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent only
    // supplies the root's LayoutParams, and inflate then returns the root itself rather than the
    // parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.popup_streak_layout, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the missing id when a required child is absent. Throws
   * ClassCastException when a found view, or the root, is not the type its field expects.
   */
  @NonNull
  public static PopupStreakLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding exactly the id that
    // failed. Lookups stop at the first miss: if both btn_open_leitner and txt_longest_streak are
    // absent, only btn_open_leitner is reported.
    missingId: {
      id = R.id.btn_open_last_study;
      // findChildViewById searches the tree under rootView. The type of the returned view is
      // checked against the local variable it is assigned to.
      Zapp3DMaterialButton btnOpenLastStudy = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenLastStudy == null) {
        break missingId;
      }

      id = R.id.btn_open_leitner;
      Zapp3DMaterialButton btnOpenLeitner = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenLeitner == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imgStreak1;
      ImageView imgStreak1 = ViewBindings.findChildViewById(rootView, id);
      if (imgStreak1 == null) {
        break missingId;
      }

      id = R.id.imgStreak2;
      ImageView imgStreak2 = ViewBindings.findChildViewById(rootView, id);
      if (imgStreak2 == null) {
        break missingId;
      }

      id = R.id.imgStreak3;
      ImageView imgStreak3 = ViewBindings.findChildViewById(rootView, id);
      if (imgStreak3 == null) {
        break missingId;
      }

      id = R.id.persianCalendarView;
      PersianCalendarView persianCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (persianCalendarView == null) {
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

      id = R.id.textView27;
      View textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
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

      id = R.id.txt_all_leitner_words2;
      TextView txtAllLeitnerWords2 = ViewBindings.findChildViewById(rootView, id);
      if (txtAllLeitnerWords2 == null) {
        break missingId;
      }

      id = R.id.txt_current_streak;
      TextView txtCurrentStreak = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentStreak == null) {
        break missingId;
      }

      id = R.id.txt_encourage_to_make_streak;
      TextView txtEncourageToMakeStreak = ViewBindings.findChildViewById(rootView, id);
      if (txtEncourageToMakeStreak == null) {
        break missingId;
      }

      id = R.id.txt_longest_streak;
      TextView txtLongestStreak = ViewBindings.findChildViewById(rootView, id);
      if (txtLongestStreak == null) {
        break missingId;
      }

      // Requires the layout's top view to be a NestedScrollView; any other root fails here even
      // after every child was found.
      return new PopupStreakLayoutBinding((NestedScrollView) rootView, btnOpenLastStudy,
          btnOpenLeitner, guideline10, guideline2, imageView10, imgStreak1, imgStreak2, imgStreak3,
          persianCalendarView, textView18, textView26, textView27, textView33, txtAllLeitnerWords,
          txtAllLeitnerWords2, txtCurrentStreak, txtEncourageToMakeStreak, txtLongestStreak);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces an absent view at bind time, instead of leaving a null in a field
    // marked @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
