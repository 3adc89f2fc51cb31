/*
 * Gives typed access to nine views of the popup_xp_layout resource and to its LinearLayout root.
 * inflate turns the layout into a view tree and passes the root to bind. bind finds each child by
 * id in the order listed and either builds the binding or throws with the name of the first
 * missing id. Fields are final, so one instance always describes the one tree it was bound to.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.Zapp3DMaterialButton;

public final class PopupXpLayoutBinding implements ViewBinding {
  /**
   * The top view of the layout, which bind casts to LinearLayout. It is returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Zapp3DMaterialButton btnOpenStatistics;

  /**
   * Typed as FrameLayout, so bind fails with ClassCastException if the view with this id is a
   * different class.
   */
  @NonNull
  public final FrameLayout freeSpaceView;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final TextView textView18;

  /**
   * Held as a plain View, so text methods need a cast. textView33 is typed the same way.
   */
  @NonNull
  public final View textView26;

  @NonNull
  public final View textView33;

  @NonNull
  public final TextView txtAllLeitnerWords;

  @NonNull
  public final TextView txtTodayXp;

  @NonNull
  public final TextView txtTotalXp;

  /**
   * Reached only from bind, after all nine lookups have succeeded. It stores references and does
   * no checking of its own.
   */
  private PopupXpLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Zapp3DMaterialButton btnOpenStatistics, @NonNull FrameLayout freeSpaceView,
      @NonNull Guideline guideline10, @NonNull TextView textView18, @NonNull View textView26,
      @NonNull View textView33, @NonNull TextView txtAllLeitnerWords, @NonNull TextView txtTodayXp,
      @NonNull TextView txtTotalXp) {
    this.rootView = rootView;
    this.btnOpenStatistics = btnOpenStatistics;
    this.freeSpaceView = freeSpaceView;
    this.guideline10 = guideline10;
    this.textView18 = textView18;
    this.textView26 = textView26;
    this.textView33 = textView33;
    this.txtAllLeitnerWords = txtAllLeitnerWords;
    this.txtTodayXp = txtTodayXp;
    this.txtTotalXp = txtTotalXp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupXpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupXpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so root is the layout's own top view. The
    // parent only shapes its LayoutParams.
    View root = inflater.inflate(R.layout.popup_xp_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupXpLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is set before each lookup, so after a break it names the first view not found. Later
    // ids are not checked once one fails.
    missingId: {
      id = R.id.btn_open_statistics;
      Zapp3DMaterialButton btnOpenStatistics = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenStatistics == null) {
        break missingId;
      }

      id = R.id.freeSpaceView;
      // findChildViewById looks only below rootView and returns the type of the variable it is
      // assigned to.
      FrameLayout freeSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (freeSpaceView == null) {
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

      id = R.id.txt_today_xp;
      TextView txtTodayXp = ViewBindings.findChildViewById(rootView, id);
      if (txtTodayXp == null) {
        break missingId;
      }

      id = R.id.txt_total_xp;
      TextView txtTotalXp = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalXp == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PopupXpLayoutBinding((LinearLayout) rootView, btnOpenStatistics, freeSpaceView,
          guideline10, textView18, textView26, textView33, txtAllLeitnerWords, txtTodayXp,
          txtTotalXp);
    }
    // Converts the failed numeric id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
