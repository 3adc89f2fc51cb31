/*
 * Wraps the collapsed media-player notification layout, a LinearLayout root holding an actions
 * LinearLayout, an ImageView icon and a title TextView. inflate builds the tree from
 * R.layout.notification_media_player and hands it to bind. bind resolves the three children by ID
 * and throws a NullPointerException naming the first one absent.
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

public final class NotificationMediaPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView lblTitle;

  /**
   * Refers to the same object as rootView, but as a public field rather than through getRoot.
   */
  @NonNull
  public final LinearLayout root;

  private NotificationMediaPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actions, @NonNull ImageView icon, @NonNull TextView lblTitle,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.actions = actions;
    this.icon = icon;
    this.lblTitle = lblTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. When attachToParent is true, the root is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.notification_media_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMediaPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.lbl_title;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // root is not looked up, because findChildViewById searches only descendants. It is rootView
      // itself, so the cast throws ClassCastException if the inflated root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      return new NotificationMediaPlayerBinding((LinearLayout) rootView, actions, icon, lblTitle,
          root);
    }
    // id still holds whichever of actions, icon or lbl_title failed, because each is assigned just
    // before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
