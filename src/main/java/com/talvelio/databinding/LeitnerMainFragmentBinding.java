/*
 * Holds typed references to the views of the leitner_main_fragment layout, so callers can reach
 * them without their own lookups. Callers get an instance in one of two ways: from inflate, which
 * inflates the layout and hands the root to bind, or by calling bind directly on a root that is
 * already inflated. bind looks up each required child by id in a fixed order. It turns the four
 * indicator child views into nested LayoutButtonIndicatorLeitnerBinding objects and passes
 * everything to the private constructor. The object keeps no other state; each field is final.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.talvelio.R;
import com.talvelio.tools.widget.Zapp3DButton;

/**
 * Implements ViewBinding so code written against that interface can call getRoot. Because the
 * constructor is private, bind is the only way to build an instance.
 */
public final class LeitnerMainFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as ConstraintLayout because bind casts
   * the root to that type, so a layout whose top element is another class fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatEditText edtSearchWords;

  @NonNull
  public final LinearLayout emptyBox;

  @NonNull
  public final TextView emptyDesc;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ImageView imgLeitnerDesc;

  @NonNull
  public final ImageView imgReviewedCount;

  @NonNull
  public final ImageView imgScore;

  /**
   * line, line1 and line2 are typed as plain View, so any view class under those ids satisfies
   * bind, and callers get only View methods without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * The four lytIndicator fields hold nested binding objects built from the included views, not
   * the views themselves, so the indicators' own children are reached through these objects.
   */
  @NonNull
  public final LayoutButtonIndicatorLeitnerBinding lytIndicatorGraduate;

  @NonNull
  public final LayoutButtonIndicatorLeitnerBinding lytIndicatorLongMemory;

  @NonNull
  public final LayoutButtonIndicatorLeitnerBinding lytIndicatorNeedToReview;

  @NonNull
  public final LayoutButtonIndicatorLeitnerBinding lytIndicatorShortMemory;

  @NonNull
  public final LinearLayout lytIndicators;

  @NonNull
  public final ConstraintLayout lytNoLearningWord;

  @NonNull
  public final HorizontalScrollView nestedScrollViewIndicators;

  @NonNull
  public final RecyclerView recyclerLeitnerMainWords;

  @NonNull
  public final AppCompatImageView sortedBy;

  @NonNull
  public final Zapp3DButton startReview;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView txtLeitnerDesc;

  @NonNull
  public final TextView txtReviewedCount;

  @NonNull
  public final TextView txtScore;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final LinearLayout wordStateLayout;

  /**
   * Stores the references and checks nothing. It relies on bind, its only caller, having found
   * every view non-null.
   */
  private LeitnerMainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppCompatEditText edtSearchWords,
      @NonNull LinearLayout emptyBox, @NonNull TextView emptyDesc, @NonNull ImageView emptyImage,
      @NonNull TextView emptyTitle, @NonNull ImageView imgLeitnerDesc,
      @NonNull ImageView imgReviewedCount, @NonNull ImageView imgScore, @NonNull View line,
      @NonNull View line1, @NonNull View line2,
      @NonNull LayoutButtonIndicatorLeitnerBinding lytIndicatorGraduate,
      @NonNull LayoutButtonIndicatorLeitnerBinding lytIndicatorLongMemory,
      @NonNull LayoutButtonIndicatorLeitnerBinding lytIndicatorNeedToReview,
      @NonNull LayoutButtonIndicatorLeitnerBinding lytIndicatorShortMemory,
      @NonNull LinearLayout lytIndicators, @NonNull ConstraintLayout lytNoLearningWord,
      @NonNull HorizontalScrollView nestedScrollViewIndicators,
      @NonNull RecyclerView recyclerLeitnerMainWords, @NonNull AppCompatImageView sortedBy,
      @NonNull Zapp3DButton startReview, @NonNull ConstraintLayout toolbar,
      @NonNull TextView txtLeitnerDesc, @NonNull TextView txtReviewedCount,
      @NonNull TextView txtScore, @NonNull TextView txtTitle,
      @NonNull LinearLayout wordStateLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.edtSearchWords = edtSearchWords;
    this.emptyBox = emptyBox;
    this.emptyDesc = emptyDesc;
    this.emptyImage = emptyImage;
    this.emptyTitle = emptyTitle;
    this.imgLeitnerDesc = imgLeitnerDesc;
    this.imgReviewedCount = imgReviewedCount;
    this.imgScore = imgScore;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.lytIndicatorGraduate = lytIndicatorGraduate;
    this.lytIndicatorLongMemory = lytIndicatorLongMemory;
    this.lytIndicatorNeedToReview = lytIndicatorNeedToReview;
    this.lytIndicatorShortMemory = lytIndicatorShortMemory;
    this.lytIndicators = lytIndicators;
    this.lytNoLearningWord = lytNoLearningWord;
    this.nestedScrollViewIndicators = nestedScrollViewIndicators;
    this.recyclerLeitnerMainWords = recyclerLeitnerMainWords;
    this.sortedBy = sortedBy;
    this.startReview = startReview;
    this.toolbar = toolbar;
    this.txtLeitnerDesc = txtLeitnerDesc;
    this.txtReviewedCount = txtReviewedCount;
    this.txtScore = txtScore;
    this.txtTitle = txtTitle;
    this.wordStateLayout = wordStateLayout;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use that layout's API
   * on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root gets no layout parameters from a parent and is not
   * added anywhere.
   */
  @NonNull
  public static LeitnerMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeitnerMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still lets
    // it build matching layout parameters for the root; attaching, when asked, happens on the next
    // lines instead.
    View root = inflater.inflate(R.layout.leitner_main_fragment, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView throws a
    // NullPointerException. The root is added before bind runs, so if bind then throws, the view
    // stays in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated hierarchy whose descendants carry the required ids. Example: if the
   * emptyTitle view were absent, the lookups from appBar through emptyImage succeed, the
   * emptyTitle lookup returns null, and the method throws with that view's resource name; views
   * after it are never looked up.
   */
  @NonNull
  public static LeitnerMainFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the error message needs.
    int id;
    // Each step sets id first, then breaks out of this block on null; reaching the end of the
    // block means every view was found, and the method has already returned. Lookups run in the
    // listed order, so only the first missing id is reported.
    missingId: {
      id = R.id.appBar;
      // The match must be a descendant of rootView. The result is assigned to the declared type,
      // so a view of a different class under this id fails with a ClassCastException rather than a
      // missing-id error.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.edtSearchWords;
      AppCompatEditText edtSearchWords = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchWords == null) {
        break missingId;
      }

      id = R.id.emptyBox;
      LinearLayout emptyBox = ViewBindings.findChildViewById(rootView, id);
      if (emptyBox == null) {
        break missingId;
      }

      id = R.id.emptyDesc;
      TextView emptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyDesc == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyTitle;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.img_leitner_desc;
      ImageView imgLeitnerDesc = ViewBindings.findChildViewById(rootView, id);
      if (imgLeitnerDesc == null) {
        break missingId;
      }

      id = R.id.img_reviewed_count;
      ImageView imgReviewedCount = ViewBindings.findChildViewById(rootView, id);
      if (imgReviewedCount == null) {
        break missingId;
      }

      id = R.id.img_score;
      ImageView imgScore = ViewBindings.findChildViewById(rootView, id);
      if (imgScore == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.lyt_indicator_graduate;
      // The included indicator is found as a plain View and then bound on its own through
      // LayoutButtonIndicatorLeitnerBinding.bind. Any exception from that call leaves this method
      // before the later views are looked up.
      View lytIndicatorGraduate = ViewBindings.findChildViewById(rootView, id);
      if (lytIndicatorGraduate == null) {
        break missingId;
      }
      LayoutButtonIndicatorLeitnerBinding binding_lytIndicatorGraduate = LayoutButtonIndicatorLeitnerBinding.bind(lytIndicatorGraduate);

      id = R.id.lyt_indicator_long_memory;
      View lytIndicatorLongMemory = ViewBindings.findChildViewById(rootView, id);
      if (lytIndicatorLongMemory == null) {
        break missingId;
      }
      LayoutButtonIndicatorLeitnerBinding binding_lytIndicatorLongMemory = LayoutButtonIndicatorLeitnerBinding.bind(lytIndicatorLongMemory);

      id = R.id.lyt_indicator_need_to_review;
      View lytIndicatorNeedToReview = ViewBindings.findChildViewById(rootView, id);
      if (lytIndicatorNeedToReview == null) {
        break missingId;
      }
      LayoutButtonIndicatorLeitnerBinding binding_lytIndicatorNeedToReview = LayoutButtonIndicatorLeitnerBinding.bind(lytIndicatorNeedToReview);

      id = R.id.lyt_indicator_short_memory;
      View lytIndicatorShortMemory = ViewBindings.findChildViewById(rootView, id);
      if (lytIndicatorShortMemory == null) {
        break missingId;
      }
      LayoutButtonIndicatorLeitnerBinding binding_lytIndicatorShortMemory = LayoutButtonIndicatorLeitnerBinding.bind(lytIndicatorShortMemory);

      id = R.id.lyt_indicators;
      LinearLayout lytIndicators = ViewBindings.findChildViewById(rootView, id);
      if (lytIndicators == null) {
        break missingId;
      }

      id = R.id.lyt_no_learning_word;
      ConstraintLayout lytNoLearningWord = ViewBindings.findChildViewById(rootView, id);
      if (lytNoLearningWord == null) {
        break missingId;
      }

      id = R.id.nestedScrollViewIndicators;
      HorizontalScrollView nestedScrollViewIndicators = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewIndicators == null) {
        break missingId;
      }

      id = R.id.recycler_leitner_main_words;
      RecyclerView recyclerLeitnerMainWords = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLeitnerMainWords == null) {
        break missingId;
      }

      id = R.id.sorted_by;
      AppCompatImageView sortedBy = ViewBindings.findChildViewById(rootView, id);
      if (sortedBy == null) {
        break missingId;
      }

      id = R.id.start_review;
      Zapp3DButton startReview = ViewBindings.findChildViewById(rootView, id);
      if (startReview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_leitner_desc;
      TextView txtLeitnerDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtLeitnerDesc == null) {
        break missingId;
      }

      id = R.id.txt_reviewed_count;
      TextView txtReviewedCount = ViewBindings.findChildViewById(rootView, id);
      if (txtReviewedCount == null) {
        break missingId;
      }

      id = R.id.txt_score;
      TextView txtScore = ViewBindings.findChildViewById(rootView, id);
      if (txtScore == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.wordStateLayout;
      LinearLayout wordStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (wordStateLayout == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups, so a wrong root type surfaces only
      // once every child id has been found.
      return new LeitnerMainFragmentBinding((ConstraintLayout) rootView, appBar,
          collapsingToolbar, coordinatorLayout, edtSearchWords, emptyBox, emptyDesc, emptyImage,
          emptyTitle, imgLeitnerDesc, imgReviewedCount, imgScore, line, line1, line2,
          binding_lytIndicatorGraduate, binding_lytIndicatorLongMemory,
          binding_lytIndicatorNeedToReview, binding_lytIndicatorShortMemory, lytIndicators,
          lytNoLearningWord, nestedScrollViewIndicators, recyclerLeitnerMainWords, sortedBy,
          startReview, toolbar, txtLeitnerDesc, txtReviewedCount, txtScore, txtTitle,
          wordStateLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id back into its resource
    // name for the message. The local String may share the label's name because Java keeps labels
    // and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
