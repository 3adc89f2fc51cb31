/*
 * Binds the main app bar layout to typed fields, including a nested ContentMainBinding for the
 * included content area. inflate parses the layout and passes its root to bind. bind looks up
 * fifteen child views by ID in order and throws with the resource name of the first one missing.
 * The content_main child is found like the others, then given to ContentMainBinding.bind, so it
 * must satisfy that binding's own checks too.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.CustomLinearProgressBar;

public final class AppBarMainBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final View centerCorner;

  /**
   * Holds a binding object, not a View; callers reach the included layout's views through it.
   */
  public final ContentMainBinding contentMain;

  public final ImageView drawer;

  /**
   * A layout Guideline held as a required view; bind fails if the layout drops it.
   */
  public final Guideline guideline3;

  public final ConstraintLayout homePage;

  public final ImageView imgStarXp;

  public final View leftCorner;

  public final View line;

  public final FrameLayout streakClickArea;

  public final ImageView studyStreakIcon;

  public final TextView studyStreakText;

  public final ConstraintLayout toolbar;

  public final FrameLayout xpClickArea;

  /**
   * Uses the app's own CustomLinearProgressBar type, so the layout must declare that class for
   * this ID.
   */
  public final CustomLinearProgressBar xpPercentTodayProgress;

  public final TextView xpValueToday;

  private AppBarMainBinding(CoordinatorLayout rootView, View centerCorner,
      ContentMainBinding contentMain, ImageView drawer,
      Guideline guideline3, ConstraintLayout homePage, ImageView imgStarXp,
      View leftCorner, View line, FrameLayout streakClickArea,
      ImageView studyStreakIcon, TextView studyStreakText,
      ConstraintLayout toolbar, FrameLayout xpClickArea,
      CustomLinearProgressBar xpPercentTodayProgress, TextView xpValueToday) {
    this.rootView = rootView;
    this.centerCorner = centerCorner;
    this.contentMain = contentMain;
    this.drawer = drawer;
    this.guideline3 = guideline3;
    this.homePage = homePage;
    this.imgStarXp = imgStarXp;
    this.leftCorner = leftCorner;
    this.line = line;
    this.streakClickArea = streakClickArea;
    this.studyStreakIcon = studyStreakIcon;
    this.studyStreakText = studyStreakText;
    this.toolbar = toolbar;
    this.xpClickArea = xpClickArea;
    this.xpPercentTodayProgress = xpPercentTodayProgress;
    this.xpValueToday = xpValueToday;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static AppBarMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppBarMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false returns the CoordinatorLayout root that bind casts, instead of the parent.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    // A true flag needs a non-null parent; the one-argument overload avoids this by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in field order, stopping at the first one missing. For example, if drawer is
   * absent, centerCorner and content_main are found first (and content_main is already bound),
   * then id = R.id.drawer is reported.
   */
  public static AppBarMainBinding bind(View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.centerCorner;
      View centerCorner = ViewBindings.findChildViewById(rootView, id);
      if (centerCorner == null) {
        break missingId;
      }

      // Some IDs use snake_case, such as content_main, img_star_xp and xp_percent_today_progress,
      // yet the fields are camelCase; the field name does not always match the ID.
      id = R.id.content_main;
      View contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }
      // Errors thrown inside ContentMainBinding.bind are not caught here and escape from this
      // call, not through the missing-ID path below.
      ContentMainBinding binding_contentMain = ContentMainBinding.bind(contentMain);

      id = R.id.drawer;
      ImageView drawer = ViewBindings.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.homePage;
      ConstraintLayout homePage = ViewBindings.findChildViewById(rootView, id);
      if (homePage == null) {
        break missingId;
      }

      id = R.id.img_star_xp;
      ImageView imgStarXp = ViewBindings.findChildViewById(rootView, id);
      if (imgStarXp == null) {
        break missingId;
      }

      id = R.id.leftCorner;
      View leftCorner = ViewBindings.findChildViewById(rootView, id);
      if (leftCorner == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.streakClickArea;
      FrameLayout streakClickArea = ViewBindings.findChildViewById(rootView, id);
      if (streakClickArea == null) {
        break missingId;
      }

      id = R.id.studyStreakIcon;
      ImageView studyStreakIcon = ViewBindings.findChildViewById(rootView, id);
      if (studyStreakIcon == null) {
        break missingId;
      }

      id = R.id.studyStreakText;
      TextView studyStreakText = ViewBindings.findChildViewById(rootView, id);
      if (studyStreakText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.xpClickArea;
      FrameLayout xpClickArea = ViewBindings.findChildViewById(rootView, id);
      if (xpClickArea == null) {
        break missingId;
      }

      id = R.id.xp_percent_today_progress;
      CustomLinearProgressBar xpPercentTodayProgress = ViewBindings.findChildViewById(rootView, id);
      if (xpPercentTodayProgress == null) {
        break missingId;
      }

      id = R.id.xpValueToday;
      TextView xpValueToday = ViewBindings.findChildViewById(rootView, id);
      if (xpValueToday == null) {
        break missingId;
      }

      // The argument order must match the constructor; the nested binding object is passed, not
      // the raw content_main view.
      return new AppBarMainBinding((CoordinatorLayout) rootView, centerCorner, binding_contentMain,
          drawer, guideline3, homePage, imgStarXp, leftCorner, line, streakClickArea, studyStreakIcon,
          studyStreakText, toolbar, xpClickArea, xpPercentTodayProgress, xpValueToday);
    }
    // Reached only by a break, so id names the child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
