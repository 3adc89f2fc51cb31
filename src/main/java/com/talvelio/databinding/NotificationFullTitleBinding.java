/*
 * Gives typed access to the notification_full_title layout, whose root is itself the single
 * TextView. The inflate overloads create that view and bind wraps it, so rootView and
 * notificationFullTitleText hold the same object.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvelio.R;

public final class NotificationFullTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView notificationFullTitleText;

  private NotificationFullTitleBinding(@NonNull TextView rootView,
      @NonNull TextView notificationFullTitleText) {
    this.rootView = rootView;
    this.notificationFullTitleText = notificationFullTitleText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationFullTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationFullTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_full_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationFullTitleBinding bind(@NonNull View rootView) {
    // No child lookup happens here, so the only check is that a root was given. A null root throws
    // with the parameter name as its message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the text field, and a root that is not a TextView fails this cast.
    TextView notificationFullTitleText = (TextView) rootView;

    return new NotificationFullTitleBinding((TextView) rootView, notificationFullTitleText);
  }
}
