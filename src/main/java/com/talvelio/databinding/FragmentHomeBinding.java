/*
 * Gives typed access to the home layout, whose root is a DrawerLayout holding an included app bar,
 * a statistics button, a spacer view and two XP texts. inflate builds the tree and hands its root
 * to bind. bind finds each child in a fixed order and wraps the app bar in its own
 * AppBarMainBinding. It fails with a NullPointerException naming the first id it cannot find.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Holds the 6 views of R.layout.fragment_home, all required. bind fails if any one
 * is absent.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarMainBinding appBarMain;

  @NonNull
  public final Button btnOpenStatistics;

  /**
   * drawerLayout and rootView hold the same object. bind passes the cast root for both, because
   * drawerLayout is the root itself and not a child found by id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final View freeSpaceView;

  @NonNull
  public final TextView txtTodayXp;

  @NonNull
  public final TextView txtTotalXp;

  private FragmentHomeBinding(@NonNull DrawerLayout rootView, @NonNull AppBarMainBinding appBarMain, @NonNull Button btnOpenStatistics, @NonNull DrawerLayout drawerLayout, @NonNull View freeSpaceView, @NonNull TextView txtTodayXp, @NonNull TextView txtTotalXp) {
    this.rootView = rootView;
    this.appBarMain = appBarMain;
    this.btnOpenStatistics = btnOpenStatistics;
    this.drawerLayout = drawerLayout;
    this.freeSpaceView = freeSpaceView;
    this.txtTodayXp = txtTodayXp;
    this.txtTotalXp = txtTotalXp;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. The addView below attaches when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run appBarMain, btnOpenStatistics, freeSpaceView, txtTodayXp, txtTotalXp. The first
    // null ends the block with id still set to that view's id.
    missingId: {
      id = R.id.appBarMain;
      // The app bar is read as a plain View because it stands for an included layout that gets its
      // own binding.
      View appBarMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarMain == null) {
        break missingId;
      }
      // AppBarMainBinding.bind runs before the remaining lookups. An exception from it is
      // therefore raised before any later missing view is reported.
      AppBarMainBinding binding_appBarMain = AppBarMainBinding.bind(appBarMain);

      id = R.id.btnOpenStatistics;
      Button btnOpenStatistics = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenStatistics == null) {
        break missingId;
      }

      id = R.id.freeSpaceView;
      // The spacer is typed only as View, so any view type under this id is accepted.
      View freeSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (freeSpaceView == null) {
        break missingId;
      }

      id = R.id.txtTodayXp;
      TextView txtTodayXp = ViewBindings.findChildViewById(rootView, id);
      if (txtTodayXp == null) {
        break missingId;
      }

      id = R.id.txtTotalXp;
      TextView txtTotalXp = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalXp == null) {
        break missingId;
      }

      // The same cast root fills both the rootView and drawerLayout arguments. A root that is not
      // a DrawerLayout throws ClassCastException.
      return new FragmentHomeBinding((DrawerLayout) rootView, binding_appBarMain, btnOpenStatistics, (DrawerLayout) rootView, freeSpaceView, txtTodayXp, txtTotalXp);
    }
    // Reached only after a break, so id always holds one of the five ids checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
