/*
 * Wraps the fragment_leitner_review2 layout. After inflation, bind looks up twenty-four required
 * children by ID in alphabetical order of field name. It wraps the view under R.id.bottomSheet in
 * BottomSheetLeitnerBinding. It then passes everything, with the root, to the private constructor
 * in that same order. The first absent ID ends the search with a NullPointerException naming it.
 * Callers either use an inflate overload or call bind on a tree already inflated elsewhere, whose
 * root must be a ConstraintLayout.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.CustomLinearProgressBar;
import com.talvelio.tools.widget.Zapp3DButton;

public final class FragmentLeitnerReview2Binding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot, which returns it typed as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  /**
   * This field holds a nested binding, not a view. The views inside the R.id.bottomSheet subtree
   * are reached through it.
   */
  @NonNull
  public final BottomSheetLeitnerBinding bottomSheet;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final Zapp3DButton continueBtn;

  @NonNull
  public final CustomLinearProgressBar countProgress;

  @NonNull
  public final ImageView emptyImageView;

  @NonNull
  public final ConstraintLayout emptyLayout;

  /**
   * imageView7 and imageView71 come from distinct IDs, R.id.imageView7 and R.id.imageView71, so
   * they are separate views rather than aliases. The same holds for textView46/textView461 and
   * textView53/textView531.
   */
  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView71;

  /**
   * Typed as plain View, so whatever class sits under R.id.line satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final ConstraintLayout mainToolbarLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final ConstraintLayout scoreBox;

  /**
   * Bound from R.id.shadow_dim_layout. The field name is the camelCase form of that snake_case ID,
   * as wordsRecyclerView is of words_recycler_view.
   */
  @NonNull
  public final ConstraintLayout shadowDimLayout;

  @NonNull
  public final TextView textView46;

  @NonNull
  public final TextView textView461;

  @NonNull
  public final TextView textView53;

  @NonNull
  public final TextView textView531;

  @NonNull
  public final TextView tipMessage;

  @NonNull
  public final TextView todayScoreCount;

  @NonNull
  public final TextView todayWordsCount;

  @NonNull
  public final ConstraintLayout wordBox;

  @NonNull
  public final RecyclerView wordsRecyclerView;

  /**
   * Takes the root plus twenty-four children in the order bind finds them. Only bind calls it,
   * after every lookup has succeeded, so no field is ever null.
   */
  private FragmentLeitnerReview2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull BottomSheetLeitnerBinding bottomSheet,
      @NonNull ConstraintLayout constraintLayout3, @NonNull Zapp3DButton continueBtn,
      @NonNull CustomLinearProgressBar countProgress, @NonNull ImageView emptyImageView,
      @NonNull ConstraintLayout emptyLayout, @NonNull ImageView imageView7,
      @NonNull ImageView imageView71, @NonNull View line, @NonNull LinearLayout linearLayout3,
      @NonNull ConstraintLayout mainToolbarLayout, @NonNull TextView message,
      @NonNull ConstraintLayout scoreBox, @NonNull ConstraintLayout shadowDimLayout,
      @NonNull TextView textView46, @NonNull TextView textView461, @NonNull TextView textView53,
      @NonNull TextView textView531, @NonNull TextView tipMessage,
      @NonNull TextView todayScoreCount, @NonNull TextView todayWordsCount,
      @NonNull ConstraintLayout wordBox, @NonNull RecyclerView wordsRecyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.bottomSheet = bottomSheet;
    this.constraintLayout3 = constraintLayout3;
    this.continueBtn = continueBtn;
    this.countProgress = countProgress;
    this.emptyImageView = emptyImageView;
    this.emptyLayout = emptyLayout;
    this.imageView7 = imageView7;
    this.imageView71 = imageView71;
    this.line = line;
    this.linearLayout3 = linearLayout3;
    this.mainToolbarLayout = mainToolbarLayout;
    this.message = message;
    this.scoreBox = scoreBox;
    this.shadowDimLayout = shadowDimLayout;
    this.textView46 = textView46;
    this.textView461 = textView461;
    this.textView53 = textView53;
    this.textView531 = textView531;
    this.tipMessage = tipMessage;
    this.todayScoreCount = todayScoreCount;
    this.todayWordsCount = todayWordsCount;
    this.wordBox = wordBox;
    this.wordsRecyclerView = wordsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeitnerReview2Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left detached and gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeitnerReview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params for the root. false makes the
    // call return the layout's own root, which bind expects, instead of the parent.
    View root = inflater.inflate(R.layout.fragment_leitner_review2, parent, false);
    // parent is dereferenced here, so true must come with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All lookups go through the same id variable, so after any break it holds the ID that failed.
   */
  @NonNull
  public static FragmentLeitnerReview2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Each success path ends in the return inside this block, so the report after it runs only
    // after a break.
    missingId: {
      id = R.id.back;
      // The generic lookup casts to AppCompatImageView on assignment. A view with this ID but an
      // unrelated class throws ClassCastException rather than reaching the missing-ID report.
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      // Found as a plain View because it is only handed to BottomSheetLeitnerBinding.bind.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // This nested bind runs before constraintLayout3 and the later IDs are checked, so any
      // exception from it propagates directly instead of as a missing-ID error.
      BottomSheetLeitnerBinding binding_bottomSheet = BottomSheetLeitnerBinding.bind(bottomSheet);

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      Zapp3DButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.countProgress;
      CustomLinearProgressBar countProgress = ViewBindings.findChildViewById(rootView, id);
      if (countProgress == null) {
        break missingId;
      }

      id = R.id.emptyImageView;
      ImageView emptyImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyImageView == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView71;
      ImageView imageView71 = ViewBindings.findChildViewById(rootView, id);
      if (imageView71 == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.mainToolbarLayout;
      ConstraintLayout mainToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.scoreBox;
      ConstraintLayout scoreBox = ViewBindings.findChildViewById(rootView, id);
      if (scoreBox == null) {
        break missingId;
      }

      // Example: if every view up to scoreBox is present but shadow_dim_layout is not, id equals
      // R.id.shadow_dim_layout at the break. The message ends in id/shadow_dim_layout, and the
      // nine later lookups never run.
      id = R.id.shadow_dim_layout;
      ConstraintLayout shadowDimLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowDimLayout == null) {
        break missingId;
      }

      id = R.id.textView46;
      TextView textView46 = ViewBindings.findChildViewById(rootView, id);
      if (textView46 == null) {
        break missingId;
      }

      id = R.id.textView461;
      TextView textView461 = ViewBindings.findChildViewById(rootView, id);
      if (textView461 == null) {
        break missingId;
      }

      id = R.id.textView53;
      TextView textView53 = ViewBindings.findChildViewById(rootView, id);
      if (textView53 == null) {
        break missingId;
      }

      id = R.id.textView531;
      TextView textView531 = ViewBindings.findChildViewById(rootView, id);
      if (textView531 == null) {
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
      ConstraintLayout wordBox = ViewBindings.findChildViewById(rootView, id);
      if (wordBox == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all twenty-four IDs resolved.
      id = R.id.words_recycler_view;
      RecyclerView wordsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wordsRecyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found, so a root of another
      // type throws ClassCastException even when every ID resolves.
      return new FragmentLeitnerReview2Binding((ConstraintLayout) rootView, back, binding_bottomSheet,
          constraintLayout3, continueBtn, countProgress, emptyImageView, emptyLayout, imageView7,
          imageView71, line, linearLayout3, mainToolbarLayout, message, scoreBox, shadowDimLayout,
          textView46, textView461, textView53, textView531, tipMessage, todayScoreCount,
          todayWordsCount, wordBox, wordsRecyclerView);
    }
    // getResourceName maps the numeric ID back to its package:id/entry name, so the message names
    // the missing view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
