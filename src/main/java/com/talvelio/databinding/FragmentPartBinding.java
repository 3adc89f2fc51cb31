/*
 * Gives typed access to the views of the fragment_part layout, so callers read fields instead of
 * repeating id lookups. Either inflate overload creates the layout and hands its root to bind, or
 * a caller passes an already inflated root straight to bind. bind looks up each required child by
 * id in a fixed order and stops at the first one that is absent, throwing an exception that names
 * that id. Only when every lookup succeeds does it call the private constructor, so each public
 * field of a returned instance is non-null.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.talvelio.R;
import com.talvelio.tools.widget.CustomLinearProgressBar2;

public final class FragmentPartBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout back2;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Unlike the other fields, this one is not found by an id search: bind casts the root view to
   * fill it, so this field and getRoot return the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatTextView currentCourseStatus;

  @NonNull
  public final ImageView currentLessonClose;

  @NonNull
  public final ConstraintLayout currentLessonLayout;

  @NonNull
  public final ImageView currentLessonPlay;

  @NonNull
  public final TextView currentLessonTitle;

  @NonNull
  public final TextView emptyCourseMessage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton lessonTip;

  @NonNull
  public final ImageView more;

  @NonNull
  public final FrameLayout more2;

  @NonNull
  public final ConstraintLayout openToolbar;

  @NonNull
  public final CustomLinearProgressBar2 progressBar;

  @NonNull
  public final MaterialButton retryPartLoad;

  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final ShimmerFrameLayout shimmerPart;

  @NonNull
  public final ImageView sort;

  @NonNull
  public final FrameLayout sort2;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarContent;

  /**
   * Private, so bind is the only caller; bind finishes every lookup before calling it, which is
   * what keeps the non-null promise on all parameters.
   */
  private FragmentPartBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView back, @NonNull FrameLayout back2,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull LinearLayout contentLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull AppCompatTextView currentCourseStatus, @NonNull ImageView currentLessonClose,
      @NonNull ConstraintLayout currentLessonLayout, @NonNull ImageView currentLessonPlay,
      @NonNull TextView currentLessonTitle, @NonNull TextView emptyCourseMessage,
      @NonNull ImageView image, @NonNull MaterialButton lessonTip, @NonNull ImageView more,
      @NonNull FrameLayout more2, @NonNull ConstraintLayout openToolbar,
      @NonNull CustomLinearProgressBar2 progressBar, @NonNull MaterialButton retryPartLoad,
      @NonNull RecyclerView rvItem, @NonNull ShimmerFrameLayout shimmerPart,
      @NonNull ImageView sort, @NonNull FrameLayout sort2, @NonNull TextView title1,
      @NonNull TextView title2, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout toolbarContent) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.back2 = back2;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.currentCourseStatus = currentCourseStatus;
    this.currentLessonClose = currentLessonClose;
    this.currentLessonLayout = currentLessonLayout;
    this.currentLessonPlay = currentLessonPlay;
    this.currentLessonTitle = currentLessonTitle;
    this.emptyCourseMessage = emptyCourseMessage;
    this.image = image;
    this.lessonTip = lessonTip;
    this.more = more;
    this.more2 = more2;
    this.openToolbar = openToolbar;
    this.progressBar = progressBar;
    this.retryPartLoad = retryPartLoad;
    this.rvItem = rvItem;
    this.shimmerPart = shimmerPart;
    this.sort = sort;
    this.sort2 = sort2;
    this.title1 = title1;
    this.title2 = title2;
    this.toolbar = toolbar;
    this.toolbarContent = toolbarContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root passed to bind, typed as CoordinatorLayout through a covariant override of
    // ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static FragmentPartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout_ attributes get no parent to build layout
    // params from; use the three-argument form when the parent's params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the inflater returns the layout root rather than
    // the parent; parent is still passed so layout params suited to that parent can be made for
    // the root.
    View root = inflater.inflate(R.layout.fragment_part, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException before any view is bound.
      parent.addView(root);
    }
    // The same bind runs whether or not the root was just added to a parent; its lookups search
    // only below this root.
    return bind(root);
  }

  @NonNull
  public static FragmentPartBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The labeled block is the single failure exit: any break skips the return below and falls
    // through to the exception code, with id still holding the lookup that failed.
    missingId: {
      id = R.id.appBar;
      // ViewBindings.findChildViewById searches the root's children and their descendants but not
      // the root itself, which is why the root's own view is taken by a cast further down rather
      // than looked up.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back2;
      FrameLayout back2 = ViewBindings.findChildViewById(rootView, id);
      if (back2 == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast sits in the middle of the lookups, so a root that is not a CoordinatorLayout
      // throws ClassCastException after the first five views are found but before the rest are
      // checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.current_course_status;
      AppCompatTextView currentCourseStatus = ViewBindings.findChildViewById(rootView, id);
      if (currentCourseStatus == null) {
        break missingId;
      }

      id = R.id.currentLessonClose;
      ImageView currentLessonClose = ViewBindings.findChildViewById(rootView, id);
      if (currentLessonClose == null) {
        break missingId;
      }

      id = R.id.currentLessonLayout;
      ConstraintLayout currentLessonLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentLessonLayout == null) {
        break missingId;
      }

      id = R.id.currentLessonPlay;
      ImageView currentLessonPlay = ViewBindings.findChildViewById(rootView, id);
      if (currentLessonPlay == null) {
        break missingId;
      }

      id = R.id.currentLessonTitle;
      TextView currentLessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentLessonTitle == null) {
        break missingId;
      }

      id = R.id.empty_course_message;
      TextView emptyCourseMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyCourseMessage == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lesson_tip;
      MaterialButton lessonTip = ViewBindings.findChildViewById(rootView, id);
      if (lessonTip == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.more2;
      FrameLayout more2 = ViewBindings.findChildViewById(rootView, id);
      if (more2 == null) {
        break missingId;
      }

      id = R.id.openToolbar;
      ConstraintLayout openToolbar = ViewBindings.findChildViewById(rootView, id);
      if (openToolbar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The generic lookup is assigned to the declared type without a check, so a view that has
      // this id but a different class fails here with ClassCastException, not with the
      // missing-view exception.
      CustomLinearProgressBar2 progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry_part_load;
      MaterialButton retryPartLoad = ViewBindings.findChildViewById(rootView, id);
      if (retryPartLoad == null) {
        break missingId;
      }

      id = R.id.rv_item;
      RecyclerView rvItem = ViewBindings.findChildViewById(rootView, id);
      if (rvItem == null) {
        break missingId;
      }

      id = R.id.shimmer_part;
      ShimmerFrameLayout shimmerPart = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPart == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.sort2;
      FrameLayout sort2 = ViewBindings.findChildViewById(rootView, id);
      if (sort2 == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarContent;
      ConstraintLayout toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root is cast again for the private root
      // field, giving the same object as coordinatorLayout.
      return new FragmentPartBinding((CoordinatorLayout) rootView, appBar, back, back2,
          collapsingToolbarLayout, contentLayout, coordinatorLayout, currentCourseStatus,
          currentLessonClose, currentLessonLayout, currentLessonPlay, currentLessonTitle,
          emptyCourseMessage, image, lessonTip, more, more2, openToolbar, progressBar,
          retryPartLoad, rvItem, shimmerPart, sort, sort2, title1, title2, toolbar, toolbarContent);
    }
    // id still holds the last id tried, and getResourceName turns it into the package:type/entry
    // form, so a missing back view is reported as the package name followed by id/back.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks one of these ids fail at bind time, rather than
    // leaving a null in a field that is declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
