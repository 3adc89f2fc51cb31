/*
 * Gives typed access to the fourteen child views of the layout_bottom_sheet_player layout, whose
 * root is a CoordinatorLayout. inflate creates the layout unattached, adds it to a parent only on
 * request, and passes it to bind. bind looks up every child by id in turn, keeping the current id
 * in a local, so the first lookup returning null ends the labelled block and is reported by name.
 * Only when every lookup succeeds are the views handed to the private constructor, which stores
 * them in final fields.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.talvelio.R;

public final class LayoutBottomSheetPlayerBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; it is the only view here not looked up by id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView arrowDown;

  /**
   * A ConstraintLayout found below the CoordinatorLayout root, and distinct from the root itself.
   */
  @NonNull
  public final ConstraintLayout bottomSheetLayout;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView fullPlay;

  @NonNull
  public final LinearLayout fullPlayer;

  @NonNull
  public final ImageView imgAutoScroll;

  @NonNull
  public final ImageView imgNextSentence;

  @NonNull
  public final ImageView imgPreviousSentence;

  @NonNull
  public final ImageView imgRepeatMode;

  @NonNull
  public final ConstraintLayout playLayout;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final AppCompatSeekBar seekBar2;

  @NonNull
  public final LinearLayout seekBarLayout;

  @NonNull
  public final TextView txtSpeedPlay;

  /**
   * Arguments follow the same order as the lookups in bind. Adding a view therefore means changing
   * the fields, this parameter list, the assignments and the constructor call together.
   */
  private LayoutBottomSheetPlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView arrowDown, @NonNull ConstraintLayout bottomSheetLayout,
      @NonNull TextView duration, @NonNull ImageView fullPlay, @NonNull LinearLayout fullPlayer,
      @NonNull ImageView imgAutoScroll, @NonNull ImageView imgNextSentence,
      @NonNull ImageView imgPreviousSentence, @NonNull ImageView imgRepeatMode,
      @NonNull ConstraintLayout playLayout, @NonNull LinearProgressIndicator progressBar,
      @NonNull AppCompatSeekBar seekBar2, @NonNull LinearLayout seekBarLayout,
      @NonNull TextView txtSpeedPlay) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.bottomSheetLayout = bottomSheetLayout;
    this.duration = duration;
    this.fullPlay = fullPlay;
    this.fullPlayer = fullPlayer;
    this.imgAutoScroll = imgAutoScroll;
    this.imgNextSentence = imgNextSentence;
    this.imgPreviousSentence = imgPreviousSentence;
    this.imgRepeatMode = imgRepeatMode;
    this.playLayout = playLayout;
    this.progressBar = progressBar;
    this.seekBar2 = seekBar2;
    this.seekBarLayout = seekBarLayout;
    this.txtSpeedPlay = txtSpeedPlay;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than the parent;
    // attaching, if wanted, is done by addView next.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_player, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetPlayerBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field-name order, so when several views are missing only the first in that
      // order is named in the exception.
      id = R.id.arrow_down;
      AppCompatImageView arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.bottomSheetLayout;
      ConstraintLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.full_play;
      ImageView fullPlay = ViewBindings.findChildViewById(rootView, id);
      if (fullPlay == null) {
        break missingId;
      }

      id = R.id.fullPlayer;
      LinearLayout fullPlayer = ViewBindings.findChildViewById(rootView, id);
      if (fullPlayer == null) {
        break missingId;
      }

      id = R.id.img_auto_scroll;
      ImageView imgAutoScroll = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoScroll == null) {
        break missingId;
      }

      id = R.id.img_nextSentence;
      ImageView imgNextSentence = ViewBindings.findChildViewById(rootView, id);
      if (imgNextSentence == null) {
        break missingId;
      }

      id = R.id.img_previousSentence;
      ImageView imgPreviousSentence = ViewBindings.findChildViewById(rootView, id);
      if (imgPreviousSentence == null) {
        break missingId;
      }

      id = R.id.img_repeat_mode;
      ImageView imgRepeatMode = ViewBindings.findChildViewById(rootView, id);
      if (imgRepeatMode == null) {
        break missingId;
      }

      id = R.id.playLayout;
      ConstraintLayout playLayout = ViewBindings.findChildViewById(rootView, id);
      if (playLayout == null) {
        break missingId;
      }

      // The declared type must match the view in the layout, or the assignment fails with
      // ClassCastException instead of the missing-view exception.
      id = R.id.progressBar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seekBar2;
      AppCompatSeekBar seekBar2 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar2 == null) {
        break missingId;
      }

      id = R.id.seekBarLayout;
      LinearLayout seekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekBarLayout == null) {
        break missingId;
      }

      id = R.id.txt_speed_play;
      TextView txtSpeedPlay = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeedPlay == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after every lookup succeeds, so a missing view
      // is reported before a wrong root type would be.
      return new LayoutBottomSheetPlayerBinding((CoordinatorLayout) rootView, arrowDown,
          bottomSheetLayout, duration, fullPlay, fullPlayer, imgAutoScroll, imgNextSentence,
          imgPreviousSentence, imgRepeatMode, playLayout, progressBar, seekBar2, seekBarLayout,
          txtSpeedPlay);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
