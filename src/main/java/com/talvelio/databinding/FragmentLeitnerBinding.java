/*
 * Binds R.layout.fragment_leitner, whose root is a CoordinatorLayout, to typed fields for its
 * toolbar, score and word boxes, empty state, progress bar, list and an included bottom sheet.
 * bind checks the ids one at a time in a fixed order inside a labelled block. The first absent one
 * stops the sequence and is reported by name in a NullPointerException. The bottom sheet is not
 * stored as a plain view: the included root is found by id and then passed to
 * BottomSheetLeitnerBinding.bind. Callers reach its children through that nested binding.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Holds typed references to the fragment_leitner views; the word sheet is the included
 * bottom_sheet_leitner, wrapped in its own binding.
 */
public final class FragmentLeitnerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  /**
   * A nested binding rather than a View; the sheet's own root view is reachable only through this
   * object's getRoot.
   */
  @NonNull
  public final BottomSheetLeitnerBinding bottomSheet;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final ProgressBar countProgress;

  @NonNull
  public final ImageView emptyImageView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout mainToolbarLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout scoreBox;

  @NonNull
  public final TextView tipMessage;

  @NonNull
  public final TextView todayScoreCount;

  @NonNull
  public final TextView todayWordsCount;

  @NonNull
  public final LinearLayout wordBox;

  @NonNull
  public final RecyclerView wordsRecyclerView;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every field after
   * its checks.
   */
  private FragmentLeitnerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView back,
      @NonNull BottomSheetLeitnerBinding bottomSheet,
      @NonNull Button continueBtn,
      @NonNull ProgressBar countProgress,
      @NonNull ImageView emptyImageView,
      @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout mainToolbarLayout,
      @NonNull TextView message,
      @NonNull LinearLayout scoreBox,
      @NonNull TextView tipMessage,
      @NonNull TextView todayScoreCount,
      @NonNull TextView todayWordsCount,
      @NonNull LinearLayout wordBox,
      @NonNull RecyclerView wordsRecyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.bottomSheet = bottomSheet;
    this.continueBtn = continueBtn;
    this.countProgress = countProgress;
    this.emptyImageView = emptyImageView;
    this.emptyLayout = emptyLayout;
    this.mainToolbarLayout = mainToolbarLayout;
    this.message = message;
    this.scoreBox = scoreBox;
    this.tipMessage = tipMessage;
    this.todayScoreCount = todayScoreCount;
    this.todayWordsCount = todayWordsCount;
    this.wordBox = wordBox;
    this.wordsRecyclerView = wordsRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeitnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the inflated root gets no container layout parameters and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeitnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached on purpose; the manual addView below does the attaching. Asking to
    // attach with a null parent therefore ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_leitner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeitnerBinding bind(@NonNull View rootView) {
    int id;
    // Fourteen lookups run in declaration order, and each first stores its id in id. Whichever
    // view is missing first decides the reported name, and later ids are not checked.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      // The include is looked up as a plain View because only its presence is checked here; its
      // inner views are resolved by the nested bind.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // Runs before continueBtn and the later views are checked. Anything thrown by the nested
      // bind propagates from here instead of reaching the missing-id message below.
      BottomSheetLeitnerBinding binding_bottomSheet = BottomSheetLeitnerBinding.bind(bottomSheet);

      id = R.id.continueBtn;
      Button continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.countProgress;
      ProgressBar countProgress = ViewBindings.findChildViewById(rootView, id);
      if (countProgress == null) {
        break missingId;
      }

      id = R.id.emptyImageView;
      ImageView emptyImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyImageView == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.mainToolbarLayout;
      LinearLayout mainToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.scoreBox;
      LinearLayout scoreBox = ViewBindings.findChildViewById(rootView, id);
      if (scoreBox == null) {
        break missingId;
      }

      id = R.id.tipMessage;
      TextView tipMessage = ViewBindings.findChildViewById(rootView, id);
      if (tipMessage == null) {
        break missingId;
      }

      id = R.id.todayScoreCount;
      TextView todayScoreCount = ViewBindings.findChildViewById(rootView, id);
      if (todayScoreCount == null) {
        break missingId;
      }

      id = R.id.todayWordsCount;
      TextView todayWordsCount = ViewBindings.findChildViewById(rootView, id);
      if (todayWordsCount == null) {
        break missingId;
      }

      id = R.id.wordBox;
      LinearLayout wordBox = ViewBindings.findChildViewById(rootView, id);
      if (wordBox == null) {
        break missingId;
      }

      id = R.id.wordsRecyclerView;
      // A view with this id that is not a RecyclerView fails here with ClassCastException, since
      // the generic result is cast to the variable's type.
      RecyclerView wordsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wordsRecyclerView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (four
      // TextViews, four LinearLayouts), so a swap would still compile but wire the wrong view to a
      // field.
      return new FragmentLeitnerBinding((CoordinatorLayout) rootView, back, binding_bottomSheet,
          continueBtn, countProgress, emptyImageView, emptyLayout, mainToolbarLayout, message,
          scoreBox, tipMessage, todayScoreCount, todayWordsCount, wordBox, wordsRecyclerView);
    }
    // The message carries the resource name of the id left in id, for example the entry for
    // wordBox when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
