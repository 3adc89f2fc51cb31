/*
 * Holds direct references to the views of the item_part layout, so callers read them as fields
 * instead of looking each one up by ID. Both inflate overloads build the view tree and pass its
 * root to bind. bind finds every required child in a fixed order and stops at the first one that
 * is absent. When all are present, it builds the holder through the private constructor. The item
 * field is the root view itself, so it is the same object that getRoot returns.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.CustomCircleChart;

public final class ItemPartBinding implements ViewBinding {
  /**
   * The value getRoot returns; bind passes the same object in again as item.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomCircleChart customCircleChart;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final View lastPlayed;

  @NonNull
  public final ProgressBar linearProgress;

  @NonNull
  public final AppCompatImageButton more;

  @NonNull
  public final LinearLayout partDetails;

  @NonNull
  public final LinearLayout partMetadata;

  @NonNull
  public final LinearLayout playIcon;

  @NonNull
  public final LinearLayout playbackProgress;

  @NonNull
  public final TextView readCount;

  @NonNull
  public final TextView remainingTime;

  @NonNull
  public final FrameLayout sessionReadStatus;

  @NonNull
  public final ImageView sessionReadTick;

  @NonNull
  public final ImageView tick;

  @NonNull
  public final TextView title;

  /**
   * Private, so the only way to get an instance is through bind; every field is therefore non-null
   * and set exactly once.
   */
  private ItemPartBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomCircleChart customCircleChart, @NonNull ImageView imageView,
      @NonNull ConstraintLayout item, @NonNull View lastPlayed,
      @NonNull ProgressBar linearProgress, @NonNull AppCompatImageButton more,
      @NonNull LinearLayout partDetails, @NonNull LinearLayout partMetadata,
      @NonNull LinearLayout playIcon, @NonNull LinearLayout playbackProgress,
      @NonNull TextView readCount, @NonNull TextView remainingTime,
      @NonNull FrameLayout sessionReadStatus, @NonNull ImageView sessionReadTick,
      @NonNull ImageView tick, @NonNull TextView title) {
    this.rootView = rootView;
    this.customCircleChart = customCircleChart;
    this.imageView = imageView;
    this.item = item;
    this.lastPlayed = lastPlayed;
    this.linearProgress = linearProgress;
    this.more = more;
    this.partDetails = partDetails;
    this.partMetadata = partMetadata;
    this.playIcon = playIcon;
    this.playbackProgress = playbackProgress;
    this.readCount = readCount;
    this.remainingTime = remainingTime;
    this.sessionReadStatus = sessionReadStatus;
    this.sessionReadTick = sessionReadTick;
    this.tick = tick;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root's layout_ attributes
   * against, so a caller that adds the root later must give it LayoutParams.
   */
  @NonNull
  public static ItemPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams suited to it, but attach is always false.
    // inflate with attach true would return the parent rather than the item root, and bind needs
    // the root.
    View root = inflater.inflate(R.layout.item_part, parent, false);
    // This branch needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched for, so after a break it still names the view that was
    // not found.
    int id;
    // Each break skips the return and drops to the error code below. Because the checks run in
    // field order, if both imageView and title are absent, the message names imageView.
    missingId: {
      id = R.id.customCircleChart;
      // findChildViewById searches only below rootView, not rootView itself.
      CustomCircleChart customCircleChart = ViewBindings.findChildViewById(rootView, id);
      if (customCircleChart == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Not looked up: the root itself serves as item. The cast throws ClassCastException if the
      // root is not a ConstraintLayout, and id still names imageView here because this step cannot
      // break.
      ConstraintLayout item = (ConstraintLayout) rootView;

      id = R.id.lastPlayed;
      View lastPlayed = ViewBindings.findChildViewById(rootView, id);
      if (lastPlayed == null) {
        break missingId;
      }

      id = R.id.linearProgress;
      ProgressBar linearProgress = ViewBindings.findChildViewById(rootView, id);
      if (linearProgress == null) {
        break missingId;
      }

      id = R.id.more;
      AppCompatImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.partDetails;
      LinearLayout partDetails = ViewBindings.findChildViewById(rootView, id);
      if (partDetails == null) {
        break missingId;
      }

      id = R.id.partMetadata;
      LinearLayout partMetadata = ViewBindings.findChildViewById(rootView, id);
      if (partMetadata == null) {
        break missingId;
      }

      id = R.id.playIcon;
      LinearLayout playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.playbackProgress;
      LinearLayout playbackProgress = ViewBindings.findChildViewById(rootView, id);
      if (playbackProgress == null) {
        break missingId;
      }

      id = R.id.readCount;
      TextView readCount = ViewBindings.findChildViewById(rootView, id);
      if (readCount == null) {
        break missingId;
      }

      id = R.id.remainingTime;
      TextView remainingTime = ViewBindings.findChildViewById(rootView, id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.sessionReadStatus;
      FrameLayout sessionReadStatus = ViewBindings.findChildViewById(rootView, id);
      if (sessionReadStatus == null) {
        break missingId;
      }

      id = R.id.sessionReadTick;
      ImageView sessionReadTick = ViewBindings.findChildViewById(rootView, id);
      if (sessionReadTick == null) {
        break missingId;
      }

      id = R.id.tick;
      ImageView tick = ViewBindings.findChildViewById(rootView, id);
      if (tick == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. rootView goes in twice, once as the root
      // and once as item.
      return new ItemPartBinding((ConstraintLayout) rootView, customCircleChart, imageView, item,
          lastPlayed, linearProgress, more, partDetails, partMetadata, playIcon, playbackProgress,
          readCount, remainingTime, sessionReadStatus, sessionReadTick, tick, title);
    }
    // getResourceName gives the full name, e.g. "com.talvelio:id/title" when title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no partly filled binding ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
