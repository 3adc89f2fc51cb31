/*
 * Wraps the expanded media-player notification layout: a LinearLayout root with an action divider
 * image, an actions row, an icon, and title and subtitle labels. inflate creates the tree from
 * R.layout.notification_media_player_expanded and calls bind. bind checks five child IDs in order
 * and builds the binding only if all exist. Otherwise it throws a NullPointerException naming the
 * first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class NotificationMediaPlayerExpandedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionDivider;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView lblSubtitle;

  @NonNull
  public final TextView lblTitle;

  /**
   * Same object as rootView, exposed as a public field.
   */
  @NonNull
  public final LinearLayout root;

  private NotificationMediaPlayerExpandedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionDivider, @NonNull LinearLayout actions, @NonNull ImageView icon,
      @NonNull TextView lblSubtitle, @NonNull TextView lblTitle, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.actionDivider = actionDivider;
    this.actions = actions;
    this.icon = icon;
    this.lblSubtitle = lblSubtitle;
    this.lblTitle = lblTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationMediaPlayerExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMediaPlayerExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means parent only supplies layout params. If
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.notification_media_player_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMediaPlayerExpandedBinding bind(@NonNull View rootView) {
    int id;
    // The order of the checks below decides which ID appears in the error message. For example, if
    // both action_divider and lbl_title are absent, only action_divider is reported.
    missingId: {
      id = R.id.action_divider;
      ImageView actionDivider = ViewBindings.findChildViewById(rootView, id);
      if (actionDivider == null) {
        break missingId;
      }

      id = R.id.actions;
      LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lbl_subtitle;
      TextView lblSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubtitle == null) {
        break missingId;
      }

      id = R.id.lbl_title;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // The root is taken from rootView rather than searched for, since findChildViewById looks
      // only at descendants. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      return new NotificationMediaPlayerExpandedBinding((LinearLayout) rootView, actionDivider,
          actions, icon, lblSubtitle, lblTitle, root);
    }
    // getResourceName maps the failing numeric ID to a package:id/entry string, and that string is
    // appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
