/*
 * Gives typed access to the views of the landscape heads-up notification layout: a RelativeLayout
 * root with two ImageViews and four TextViews. The inflate overloads build the tree from
 * R.layout.notification_headup_landscape and pass it to bind. bind looks up each child by ID and
 * either returns a filled instance or throws, naming the first ID it could not find. All fields
 * are final, so a binding always refers to the one tree it was bound to.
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

public final class NotificationHeadupLandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  private NotificationHeadupLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgNotif, @NonNull ImageView imgNotifAvatar,
      @NonNull TextView txtNotifChannel, @NonNull TextView txtNotifDesc,
      @NonNull TextView txtNotifName, @NonNull TextView txtNotifTime) {
    this.rootView = rootView;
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
  public static NotificationHeadupLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationHeadupLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params for the root and attaching
    // happens on the next lines. If attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.notification_headup_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationHeadupLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding the ID that
    // failed. The lookups run in a fixed order, so if several views are missing only the first one
    // is reported.
    missingId: {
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

      // The cast throws ClassCastException if the inflated root is not a RelativeLayout, even when
      // every child was found.
      return new NotificationHeadupLandscapeBinding((RelativeLayout) rootView, imgNotif,
          imgNotifAvatar, txtNotifChannel, txtNotifDesc, txtNotifName, txtNotifTime);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, so a
    // missing time view yields a message ending in id/txt_notif_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
