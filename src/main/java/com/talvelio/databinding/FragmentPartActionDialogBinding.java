/*
 * Wraps an inflated view tree in one object whose final fields point at its child views, so
 * callers can reach them without repeated id lookups. Callers either call inflate, which builds
 * the tree from R.layout.fragment_part_action_dialog and passes it on to bind, or call bind
 * directly on a tree they inflated themselves. bind looks up the ids in a fixed order and builds
 * the object only after all of them are found. Otherwise it throws, naming the first id that was
 * absent. Each field is set once in the constructor and never reassigned.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.mikephil.charting.charts.PieChart;
import com.talvelio.R;

/**
 * Holds the 18 views with ids of R.layout.fragment_part_action_dialog, all required. bind fails if any one
 * is absent.
 */
public final class FragmentPartActionDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it is given to
   * ConstraintLayout, so a root of any other class fails with a ClassCastException before the
   * object exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView fileCount;

  @NonNull
  public final TextView requiredSpace;

  @NonNull
  public final TextView devUsedStorage;

  @NonNull
  public final TextView sdUsedStorage;

  @NonNull
  public final PieChart chart;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout1;

  @NonNull
  public final AppCompatImageView play;

  @NonNull
  public final AppCompatImageView download;

  @NonNull
  public final TextView txtActionDownload;

  @NonNull
  public final AppCompatImageView remove;

  @NonNull
  public final TextView txtActionRemove;

  @NonNull
  public final AppCompatImageView moveFile;

  @NonNull
  public final TextView txtMoveResources;

  @NonNull
  public final AppCompatImageView edit;

  @NonNull
  public final TextView txtActionFuture;

  @NonNull
  public final AppCompatImageView actionLeitnerPart;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private FragmentPartActionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title, @NonNull TextView duration, @NonNull TextView fileCount, @NonNull TextView requiredSpace, @NonNull TextView devUsedStorage, @NonNull TextView sdUsedStorage, @NonNull PieChart chart, @NonNull ShimmerFrameLayout shimmerFrameLayout1, @NonNull AppCompatImageView play, @NonNull AppCompatImageView download, @NonNull TextView txtActionDownload, @NonNull AppCompatImageView remove, @NonNull TextView txtActionRemove, @NonNull AppCompatImageView moveFile, @NonNull TextView txtMoveResources, @NonNull AppCompatImageView edit, @NonNull TextView txtActionFuture, @NonNull AppCompatImageView actionLeitnerPart) {
    this.rootView = rootView;
    this.title = title;
    this.duration = duration;
    this.fileCount = fileCount;
    this.requiredSpace = requiredSpace;
    this.devUsedStorage = devUsedStorage;
    this.sdUsedStorage = sdUsedStorage;
    this.chart = chart;
    this.shimmerFrameLayout1 = shimmerFrameLayout1;
    this.play = play;
    this.download = download;
    this.txtActionDownload = txtActionDownload;
    this.remove = remove;
    this.txtActionRemove = txtActionRemove;
    this.moveFile = moveFile;
    this.txtMoveResources = txtMoveResources;
    this.edit = edit;
    this.txtActionFuture = txtActionFuture;
    this.actionLeitnerPart = actionLeitnerPart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very view that was passed to bind, so adding it to or removing it from a parent
    // moves the whole tree.
    return rootView;
  }

  @NonNull
  public static FragmentPartActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false. parent is still passed so that the root gets
    // LayoutParams matching that parent, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_part_action_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required id is missing, bind throws while the root
    // stays added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPartActionDialogBinding bind(@NonNull View rootView) {
    // Each step assigns this before its lookup, so after a break it holds exactly the id that was
    // not found.
    int id;
    // The labeled block gives every failed lookup one exit: a break skips the return and lands on
    // the error code after the block. Java keeps labels apart from variable names, so the local
    // String with the same name below does not clash with it.
    missingId: {
      id = R.id.title;
      // findChildViewById returns null when no view under rootView has this id. Its generic result
      // is cast to the variable's type, so a view of another class under this id throws
      // ClassCastException here instead of breaking out.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.fileCount;
      TextView fileCount = ViewBindings.findChildViewById(rootView, id);
      if (fileCount == null) {
        break missingId;
      }

      id = R.id.requiredSpace;
      TextView requiredSpace = ViewBindings.findChildViewById(rootView, id);
      if (requiredSpace == null) {
        break missingId;
      }

      id = R.id.devUsedStorage;
      TextView devUsedStorage = ViewBindings.findChildViewById(rootView, id);
      if (devUsedStorage == null) {
        break missingId;
      }

      id = R.id.sdUsedStorage;
      TextView sdUsedStorage = ViewBindings.findChildViewById(rootView, id);
      if (sdUsedStorage == null) {
        break missingId;
      }

      id = R.id.chart;
      PieChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout1;
      ShimmerFrameLayout shimmerFrameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout1 == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.download;
      AppCompatImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.txtActionDownload;
      TextView txtActionDownload = ViewBindings.findChildViewById(rootView, id);
      if (txtActionDownload == null) {
        break missingId;
      }

      id = R.id.remove;
      AppCompatImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.txtActionRemove;
      TextView txtActionRemove = ViewBindings.findChildViewById(rootView, id);
      if (txtActionRemove == null) {
        break missingId;
      }

      id = R.id.moveFile;
      AppCompatImageView moveFile = ViewBindings.findChildViewById(rootView, id);
      if (moveFile == null) {
        break missingId;
      }

      id = R.id.txtMoveResources;
      TextView txtMoveResources = ViewBindings.findChildViewById(rootView, id);
      if (txtMoveResources == null) {
        break missingId;
      }

      id = R.id.edit;
      AppCompatImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.txtActionFuture;
      TextView txtActionFuture = ViewBindings.findChildViewById(rootView, id);
      if (txtActionFuture == null) {
        break missingId;
      }

      id = R.id.action_leitner_part;
      AppCompatImageView actionLeitnerPart = ViewBindings.findChildViewById(rootView, id);
      if (actionLeitnerPart == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The arguments must keep the constructor's
      // parameter order, because many share the TextView or AppCompatImageView type and a swap
      // would still compile.
      return new FragmentPartActionDialogBinding((ConstraintLayout) rootView, title, duration, fileCount, requiredSpace, devUsedStorage, sdUsedStorage, chart, shimmerFrameLayout1, play, download, txtActionDownload, remove, txtActionRemove, moveFile, txtMoveResources, edit, txtActionFuture, actionLeitnerPart);
    }
    // getResourceName turns the int into a package:type/entry name such as one ending in id/title,
    // so the message names the absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise, so callers never need a null
    // check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
