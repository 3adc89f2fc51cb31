/*
 * Gives typed access to the views of the subscription_tab_layout layout, whose root is a
 * ScrollView. The inflate overloads create that layout and hand its root to bind. bind checks five
 * child ids in a fixed order and builds an instance only when all of them exist; otherwise it
 * throws, naming the first missing id. getRoot returns the same ScrollView that bind received.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class SubscriptionTabLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView optionTitle;

  /**
   * Both RecyclerViews are only found here; this class sets no adapter or layout manager on them.
   */
  @NonNull
  public final RecyclerView optionsRecyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView variationsRecyclerView;

  private SubscriptionTabLayoutBinding(@NonNull ScrollView rootView, @NonNull ImageView cover,
      @NonNull TextView optionTitle, @NonNull RecyclerView optionsRecyclerView,
      @NonNull TextView title, @NonNull RecyclerView variationsRecyclerView) {
    this.rootView = rootView;
    this.cover = cover;
    this.optionTitle = optionTitle;
    this.optionsRecyclerView = optionsRecyclerView;
    this.title = title;
    this.variationsRecyclerView = variationsRecyclerView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so root is the layout's own ScrollView and parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.subscription_tab_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionTabLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      // cover is checked first, so a layout missing both cover and title reports cover.
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.optionTitle;
      TextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      id = R.id.optionsRecyclerView;
      RecyclerView optionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.variationsRecyclerView;
      RecyclerView variationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (variationsRecyclerView == null) {
        break missingId;
      }

      // The cast to ScrollView is unchecked and throws ClassCastException if bind was given a root
      // of another type, even when every child was found.
      return new SubscriptionTabLayoutBinding((ScrollView) rootView, cover, optionTitle,
          optionsRecyclerView, title, variationsRecyclerView);
    }
    // id still holds the value set just before the failed lookup; it is turned into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
