/*
 * Inflates or wraps the main activity layout and keeps direct references to its bottom bar,
 * divider, shadow, Compose host and fragment container. inflate builds the view tree and hands it
 * to bind, which looks up each child by id in a fixed order. bind then either returns the filled
 * binding or throws, naming the first id it could not find.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.talvelio.R;

/**
 * Holds the 5 views of R.layout.activity_main, all required. bind fails if any one
 * is absent.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as the CoordinatorLayout that bind casts the root to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final View calendarPageShadow;

  /**
   * A ComposeView, so this slot hosts Compose content inside the view-based layout.
   */
  @NonNull
  public final ComposeView hostWordBottomSheet;

  @NonNull
  public final FragmentContainerView navHostFragmentMain;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull View bottomLine, @NonNull BottomNavigationView bottomNavigationView, @NonNull View calendarPageShadow, @NonNull ComposeView hostWordBottomSheet, @NonNull FragmentContainerView navHostFragmentMain) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.bottomNavigationView = bottomNavigationView;
    this.calendarPageShadow = calendarPageShadow;
    this.hostWordBottomSheet = hostWordBottomSheet;
    this.navHostFragmentMain = navHostFragmentMain;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout parameters during inflation. The view is attached afterwards by
   * addView, and only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when a lookup fails, it still holds the id that was missing.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the error path.
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.calendarPageShadow;
      View calendarPageShadow = ViewBindings.findChildViewById(rootView, id);
      if (calendarPageShadow == null) {
        break missingId;
      }

      id = R.id.hostWordBottomSheet;
      ComposeView hostWordBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (hostWordBottomSheet == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_main;
      FragmentContainerView navHostFragmentMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentMain == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed in is not a CoordinatorLayout.
      return new ActivityMainBinding((CoordinatorLayout) rootView, bottomLine, bottomNavigationView, calendarPageShadow, hostWordBottomSheet, navHostFragmentMain);
    }
    // getResourceName turns the int id into a name of the form package:id/entry; a missing bottom
    // bar, for example, gives a name ending in id/bottomNavigationView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
