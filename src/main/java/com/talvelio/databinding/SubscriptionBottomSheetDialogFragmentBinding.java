/*
 * Holds typed references to the views of the subscription_bottom_sheet_dialog_fragment layout, so
 * callers need no findViewById calls. Either inflate overload creates the layout and passes its
 * root to bind. bind looks up each required child id in turn and wraps the checkout_feedback and
 * tabsLayout children in their own binding classes. It returns an instance only when every lookup
 * succeeds. Because the constructor is private and only bind calls it, every public field is
 * non-null once an object exists. getRoot and baseRoot both refer to the one root RelativeLayout.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class SubscriptionBottomSheetDialogFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind casts the root instead of looking it up, because
   * findChildViewById searches only the root's descendants.
   */
  @NonNull
  public final RelativeLayout baseRoot;

  @NonNull
  public final CardView bottomSheetCardView;

  /**
   * A nested binding, not a View; its own getRoot gives the included view found under the
   * checkout_feedback id.
   */
  @NonNull
  public final LayoutPurchaseFeedbackBinding checkoutFeedback;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout discountLayout;

  @NonNull
  public final TextView discountPercent;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final View line;

  @NonNull
  public final ConstraintLayout rootScreen;

  /**
   * Nested binding for the view found under tabsLayout; the tabs, pager and shimmer views are
   * reached through this object's fields.
   */
  @NonNull
  public final SubscriptionsCommonLayoutBinding tabsLayout;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  private SubscriptionBottomSheetDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout baseRoot, @NonNull CardView bottomSheetCardView,
      @NonNull LayoutPurchaseFeedbackBinding checkoutFeedback, @NonNull ImageView close,
      @NonNull ConstraintLayout discountLayout, @NonNull TextView discountPercent,
      @NonNull TextView discountText, @NonNull Guideline guideline7, @NonNull View line,
      @NonNull ConstraintLayout rootScreen, @NonNull SubscriptionsCommonLayoutBinding tabsLayout,
      @NonNull TextView tip, @NonNull TextView title) {
    this.rootView = rootView;
    this.baseRoot = baseRoot;
    this.bottomSheetCardView = bottomSheetCardView;
    this.checkoutFeedback = checkoutFeedback;
    this.close = close;
    this.discountLayout = discountLayout;
    this.discountPercent = discountPercent;
    this.discountText = discountText;
    this.guideline7 = guideline7;
    this.line = line;
    this.rootScreen = rootScreen;
    this.tabsLayout = tabsLayout;
    this.tip = tip;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the XML have no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only to build layout params and returns the
    // layout's own root, which bind needs to cast to RelativeLayout; attaching is done below
    // instead.
    View root = inflater.inflate(R.layout.subscription_bottom_sheet_dialog_fragment, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException instead of the missing-view message.
      RelativeLayout baseRoot = (RelativeLayout) rootView;

      // id is reassigned before each lookup, so after a break it holds the id that failed; for
      // example, if close is absent, id equals R.id.close and the card and checkout_feedback
      // lookups have already passed.
      id = R.id.bottomSheetCardView;
      CardView bottomSheetCardView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetCardView == null) {
        break missingId;
      }

      id = R.id.checkout_feedback;
      View checkoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (checkoutFeedback == null) {
        break missingId;
      }
      // The included view is bound at once, before the remaining lookups, so whatever
      // LayoutPurchaseFeedbackBinding.bind throws surfaces before later ids are checked.
      LayoutPurchaseFeedbackBinding binding_checkoutFeedback = LayoutPurchaseFeedbackBinding.bind(checkoutFeedback);

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      ConstraintLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.discountPercent;
      TextView discountPercent = ViewBindings.findChildViewById(rootView, id);
      if (discountPercent == null) {
        break missingId;
      }

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rootScreen;
      ConstraintLayout rootScreen = ViewBindings.findChildViewById(rootView, id);
      if (rootScreen == null) {
        break missingId;
      }

      id = R.id.tabsLayout;
      View tabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabsLayout == null) {
        break missingId;
      }
      // SubscriptionsCommonLayoutBinding.bind checks its own six ids and throws its own
      // missing-view exception naming the first absent one, so tip and title are then never
      // reached.
      SubscriptionsCommonLayoutBinding binding_tabsLayout = SubscriptionsCommonLayoutBinding.bind(tabsLayout);

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again here, though baseRoot
      // already holds the same object.
      return new SubscriptionBottomSheetDialogFragmentBinding((RelativeLayout) rootView, baseRoot,
          bottomSheetCardView, binding_checkoutFeedback, close, discountLayout, discountPercent,
          discountText, guideline7, line, rootScreen, binding_tabsLayout, tip, title);
    }
    // getResourceName gives the full package:type/entry form, so a missing title yields a message
    // ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
