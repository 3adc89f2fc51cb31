/*
 * Binds R.layout.fragment_purchase_landing: two direct children plus an included layout wrapped in
 * its own binding. inflate creates the tree and calls bind. bind finds each id in order and builds
 * the object only after the included layout has also been bound. A missing id ends in a
 * NullPointerException naming it.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class FragmentPurchaseLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView skipExam;

  /**
   * A nested binding for an included layout, not a view. Its views are reached through this field.
   */
  @NonNull
  public final SubscriptionsCommonLayoutBinding tabsLayout;

  private FragmentPurchaseLandingBinding(@NonNull ConstraintLayout rootView, @NonNull Button next, @NonNull TextView skipExam, @NonNull SubscriptionsCommonLayoutBinding tabsLayout) {
    this.rootView = rootView;
    this.next = next;
    this.skipExam = skipExam;
    this.tabsLayout = tabsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the LayoutParams. Attaching is done afterwards, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_purchase_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseLandingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.skipExam;
      TextView skipExam = ViewBindings.findChildViewById(rootView, id);
      if (skipExam == null) {
        break missingId;
      }

      id = R.id.tabsLayout;
      // Fetched as a plain View, since only the nested bind below needs it.
      View tabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabsLayout == null) {
        break missingId;
      }
      // The last step before construction. A missing id inside the included layout throws from the
      // nested bind, and that exception is not turned into this method's missing-id message.
      SubscriptionsCommonLayoutBinding binding_tabsLayout = SubscriptionsCommonLayoutBinding.bind(tabsLayout);

      // The cast requires the layout's root to be a ConstraintLayout. binding_tabsLayout takes the
      // place of the raw included view.
      return new FragmentPurchaseLandingBinding((ConstraintLayout) rootView, next, skipExam, binding_tabsLayout);
    }
    // Reached only after a break, with id holding next, skipExam or tabsLayout, whichever was
    // absent first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
