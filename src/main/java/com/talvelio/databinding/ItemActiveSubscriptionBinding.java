/*
 * Wraps item_active_subscription, exposing the ConstraintLayout root with the cover image, the
 * title, desc and expire texts, and the renewButton. bind searches the five ids in that order
 * under the root and only then constructs the binding. Any missing one ends the search at once
 * with a NullPointerException naming it. Both inflate overloads reach bind with the freshly
 * inflated root.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;

/**
 * View binding of R.layout.item_active_subscription: its root and the views with an id.
 */
public final class ItemActiveSubscriptionBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView cover;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.TextView desc;

  @NonNull
  public final android.widget.TextView expire;

  @NonNull
  public final android.widget.Button renewButton;

  private ItemActiveSubscriptionBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView cover, @NonNull android.widget.TextView title, @NonNull android.widget.TextView desc, @NonNull android.widget.TextView expire, @NonNull android.widget.Button renewButton) {
    this.rootView = rootView;
    this.cover = cover;
    this.title = title;
    this.desc = desc;
    this.expire = expire;
    this.renewButton = renewButton;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActiveSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false attach mean the row comes back detached, with no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActiveSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false, so the returned view is the row root, not the parent. Attaching
    // afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_active_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActiveSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in field order. For instance, if expire and renewButton are both missing,
    // id is R.id.expire when the break runs, so only expire is reported.
    missingId: {
      id = R.id.cover;
      android.widget.ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.desc;
      android.widget.TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.expire;
      android.widget.TextView expire = ViewBindings.findChildViewById(rootView, id);
      if (expire == null) {
        break missingId;
      }

      id = R.id.renewButton;
      // The found view must be a Button or a subclass of it, or the implicit cast in this
      // assignment throws ClassCastException.
      android.widget.Button renewButton = ViewBindings.findChildViewById(rootView, id);
      if (renewButton == null) {
        break missingId;
      }

      return new ItemActiveSubscriptionBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, cover, title, desc, expire, renewButton);
    }
    // The id left by the failed step becomes a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
