/*
 * Gives typed access to the views of the notification_expanded_portrait layout, with the same six
 * ids as the expanded landscape binding but inflating the portrait resource. The inflate overloads
 * build the root and call bind. bind resolves the children in order and wraps them in a holder of
 * final fields. The first child found missing ends binding with an exception naming its id.
 * getRoot returns the RelativeLayout root.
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

public final class NotificationExpandedPortraitBinding implements ViewBinding {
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

  /**
   * Callable only from bind, once every child lookup has succeeded.
   */
  private NotificationExpandedPortraitBinding(@NonNull RelativeLayout rootView,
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
  public static NotificationExpandedPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationExpandedPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root rather than parent. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.notification_expanded_portrait, parent, false);
    // When true, parent must be non-null, because addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationExpandedPortraitBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out here, carrying its id to the throw. Lookups after it are
    // skipped.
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

      // The root cast requires a RelativeLayout at the top of the portrait layout.
      return new NotificationExpandedPortraitBinding((RelativeLayout) rootView, imgNotif,
          imgNotifAvatar, txtNotifChannel, txtNotifDesc, txtNotifName, txtNotifTime);
    }
    // Translates the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
