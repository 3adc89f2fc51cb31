/*
 * Gives typed access to the two texts, body and title text, inside the LinearLayout root of the
 * notification_full_title_big layout. The inflate overloads create the root and pass it to bind.
 * bind finds both children by id and returns a holder, or throws naming the first id it could not
 * find.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class NotificationFullTitleBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notificationFullTitleBody;

  @NonNull
  public final TextView notificationFullTitleText;

  /**
   * Reached only from bind, with both texts already found.
   */
  private NotificationFullTitleBigBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notificationFullTitleBody, @NonNull TextView notificationFullTitleText) {
    this.rootView = rootView;
    this.notificationFullTitleBody = notificationFullTitleBody;
    this.notificationFullTitleText = notificationFullTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationFullTitleBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationFullTitleBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, and parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.notification_full_title_big, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationFullTitleBigBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // If the body lookup fails, the break skips the text lookup, so only the body id is reported.
    missingId: {
      id = R.id.notification_full_title_body;
      TextView notificationFullTitleBody = ViewBindings.findChildViewById(rootView, id);
      if (notificationFullTitleBody == null) {
        break missingId;
      }

      id = R.id.notification_full_title_text;
      TextView notificationFullTitleText = ViewBindings.findChildViewById(rootView, id);
      if (notificationFullTitleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new NotificationFullTitleBigBinding((LinearLayout) rootView,
          notificationFullTitleBody, notificationFullTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
