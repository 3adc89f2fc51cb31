/*
 * Gives typed access to the seven views of the notification_collapsed_landscape layout: three
 * images (img_below_arrow, img_notif, img_notif_avatar) and four texts for channel, description,
 * name and time. The inflate overloads produce the root and pass it to bind. bind checks each id
 * in turn, stops at the first absent one with an exception naming it, and otherwise builds a
 * holder with final fields. getRoot returns the RelativeLayout root for the caller to use.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class NotificationCollapsedLandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBelowArrow;

  @NonNull
  public final ImageView imgNotif;

  @NonNull
  public final ImageView imgNotifAvatar;

  @NonNull
  public final TextView txtNotifChannel;

  @NonNull
  public final TextView txtNotifDesc;

  @NonNull
  public final TextView txtNotifName;

  @NonNull
  public final TextView txtNotifTime;

  /**
   * Private, so instances come only from bind, after every required child has been found.
   */
  private NotificationCollapsedLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgBelowArrow, @NonNull ImageView imgNotif,
      @NonNull ImageView imgNotifAvatar, @NonNull TextView txtNotifChannel,
      @NonNull TextView txtNotifDesc, @NonNull TextView txtNotifName,
      @NonNull TextView txtNotifTime) {
    this.rootView = rootView;
    this.imgBelowArrow = imgBelowArrow;
    this.imgNotif = imgNotif;
    this.imgNotifAvatar = imgNotifAvatar;
    this.txtNotifChannel = txtNotifChannel;
    this.txtNotifDesc = txtNotifDesc;
    this.txtNotifName = txtNotifName;
    this.txtNotifTime = txtNotifTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCollapsedLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller adds the root wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCollapsedLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root rather than parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.notification_collapsed_landscape, parent, false);
    // Requires a non-null parent when true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCollapsedLandscapeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The lookups run in field order. A break on the first null one skips all later checks and the
    // return, and leads straight to the throw below.
    missingId: {
      id = R.id.img_below_arrow;
      ImageView imgBelowArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgBelowArrow == null) {
        break missingId;
      }

      id = R.id.img_notif;
      ImageView imgNotif = ViewBindings.findChildViewById(rootView, id);
      if (imgNotif == null) {
        break missingId;
      }

      id = R.id.img_notif_avatar;
      ImageView imgNotifAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgNotifAvatar == null) {
        break missingId;
      }

      id = R.id.txt_notif_channel;
      TextView txtNotifChannel = ViewBindings.findChildViewById(rootView, id);
      if (txtNotifChannel == null) {
        break missingId;
      }

      id = R.id.txt_notif_desc;
      TextView txtNotifDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtNotifDesc == null) {
        break missingId;
      }

      id = R.id.txt_notif_name;
      TextView txtNotifName = ViewBindings.findChildViewById(rootView, id);
      if (txtNotifName == null) {
        break missingId;
      }

      id = R.id.txt_notif_time;
      TextView txtNotifTime = ViewBindings.findChildViewById(rootView, id);
      if (txtNotifTime == null) {
        break missingId;
      }

      // The root is cast without a lookup. A layout whose root is not a RelativeLayout raises
      // ClassCastException here, even when all seven children were found.
      return new NotificationCollapsedLandscapeBinding((RelativeLayout) rootView, imgBelowArrow,
          imgNotif, imgNotifAvatar, txtNotifChannel, txtNotifDesc, txtNotifName, txtNotifTime);
    }
    // Converts the failed int id into its resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
