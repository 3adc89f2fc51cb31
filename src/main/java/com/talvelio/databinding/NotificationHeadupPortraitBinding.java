/*
 * Gives typed access to the views of the portrait heads-up notification layout: a RelativeLayout
 * root, two ImageViews and four TextViews, with the same IDs the landscape layout uses. inflate
 * creates the tree from R.layout.notification_headup_portrait and delegates to bind. bind returns
 * an instance only when all six children are present and otherwise throws with the missing ID's
 * name. The fields never change after construction.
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

public final class NotificationHeadupPortraitBinding implements ViewBinding {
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

  private NotificationHeadupPortraitBinding(@NonNull RelativeLayout rootView,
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
  public static NotificationHeadupPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationHeadupPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached, and parent only shapes its layout params. Attaching is then
    // done explicitly, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.notification_headup_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationHeadupPortraitBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error
    // path. Because id is assigned before each lookup, it names the view that was missing.
    missingId: {
      id = R.id.img_notif;
      // ViewBindings.findChildViewById searches the descendants of rootView. If rootView is not a
      // ViewGroup, it finds nothing and this first lookup fails.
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

      // Casting to RelativeLayout throws ClassCastException if the layout's root is a different
      // type.
      return new NotificationHeadupPortraitBinding((RelativeLayout) rootView, imgNotif,
          imgNotifAvatar, txtNotifChannel, txtNotifDesc, txtNotifName, txtNotifTime);
    }
    // Only the first absent view is named. For example, if both txt_notif_name and txt_notif_time
    // are missing, the message names txt_notif_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
