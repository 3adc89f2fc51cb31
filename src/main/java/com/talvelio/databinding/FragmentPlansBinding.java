/*
 * Binds the fragment_plans layout to typed fields, including four included layouts wrapped in
 * three child binding types: two purchase-feedback blocks, a tabs block and a toolbar. The inflate
 * overloads inflate the layout and pass its root to bind. bind searches for each id in order; for
 * an include it finds the include's root as a plain View and immediately hands it to that child
 * binding's bind. The first absent id ends the search with an exception naming it, so a returned
 * instance has every field set.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvelio.R;

public final class FragmentPlansBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeSubs;

  @NonNull
  public final RecyclerView activeSubscriptionsRecyclerView;

  @NonNull
  public final TextView allSubs;

  /**
   * A binding for an included layout, not a view: its children are reached through this object's
   * own fields.
   */
  @NonNull
  public final LayoutPurchaseFeedbackBinding checkoutFeedback;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ConstraintLayout discountLayout;

  @NonNull
  public final TextView discountPercent;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final ConstraintLayout emptySubscription;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final MaterialButton openPaywall;

  @NonNull
  public final ComposeView plansPaywall;

  @NonNull
  public final ScrollView plansScroll;

  /**
   * Same binding type as checkoutFeedback but bound to a separate include with its own id, so the
   * two feedback blocks are independent objects.
   */
  @NonNull
  public final LayoutPurchaseFeedbackBinding streakOfferFeedback;

  @NonNull
  public final SubscriptionsCommonLayoutBinding tabsLayout;

  @NonNull
  public final TextView title;

  /**
   * Wraps the included toolbar layout; the id toolbar names the include's root, which bind then
   * passes to CustomToolbarBinding.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  /**
   * Private, so only bind can create an instance, and it does so only after every lookup and child
   * binding has succeeded.
   */
  private FragmentPlansBinding(@NonNull ConstraintLayout rootView, @NonNull TextView activeSubs,
      @NonNull RecyclerView activeSubscriptionsRecyclerView, @NonNull TextView allSubs,
      @NonNull LayoutPurchaseFeedbackBinding checkoutFeedback, @NonNull ImageView cover,
      @NonNull ConstraintLayout discountLayout, @NonNull TextView discountPercent,
      @NonNull TextView discountText, @NonNull ConstraintLayout emptySubscription,
      @NonNull Guideline guideline7, @NonNull MaterialButton openPaywall,
      @NonNull ComposeView plansPaywall, @NonNull ScrollView plansScroll,
      @NonNull LayoutPurchaseFeedbackBinding streakOfferFeedback,
      @NonNull SubscriptionsCommonLayoutBinding tabsLayout, @NonNull TextView title,
      @NonNull CustomToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activeSubs = activeSubs;
    this.activeSubscriptionsRecyclerView = activeSubscriptionsRecyclerView;
    this.allSubs = allSubs;
    this.checkoutFeedback = checkoutFeedback;
    this.cover = cover;
    this.discountLayout = discountLayout;
    this.discountPercent = discountPercent;
    this.discountText = discountText;
    this.emptySubscription = emptySubscription;
    this.guideline7 = guideline7;
    this.openPaywall = openPaywall;
    this.plansPaywall = plansPaywall;
    this.plansScroll = plansScroll;
    this.streakOfferFeedback = streakOfferFeedback;
    this.tabsLayout = tabsLayout;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, typed as ConstraintLayout because bind casts it to that
    // type.
    return rootView;
  }

  @NonNull
  public static FragmentPlansBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent; use the
    // three-argument form when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root, not the parent; the
    // parent is still used to make suitable layout params.
    View root = inflater.inflate(R.layout.fragment_plans, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlansBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Any break leaves this block without reaching the return, with id set to the lookup that
    // failed.
    missingId: {
      id = R.id.activeSubs;
      TextView activeSubs = ViewBindings.findChildViewById(rootView, id);
      if (activeSubs == null) {
        break missingId;
      }

      id = R.id.activeSubscriptionsRecyclerView;
      RecyclerView activeSubscriptionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activeSubscriptionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.allSubs;
      TextView allSubs = ViewBindings.findChildViewById(rootView, id);
      if (allSubs == null) {
        break missingId;
      }

      id = R.id.checkout_feedback;
      // The include is fetched as a plain View because only its root is needed here; its typed
      // children are resolved by the child binding on the next line.
      View checkoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (checkoutFeedback == null) {
        break missingId;
      }
      // The child binding is created right away, before the remaining lookups, so its bind runs
      // even if a later view in this layout turns out to be missing.
      LayoutPurchaseFeedbackBinding binding_checkoutFeedback = LayoutPurchaseFeedbackBinding.bind(checkoutFeedback);

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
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

      id = R.id.emptySubscription;
      ConstraintLayout emptySubscription = ViewBindings.findChildViewById(rootView, id);
      if (emptySubscription == null) {
        break missingId;
      }

      id = R.id.guideline7;
      // A Guideline only positions other views, yet it is looked up and required like the visible
      // ones.
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.open_paywall;
      MaterialButton openPaywall = ViewBindings.findChildViewById(rootView, id);
      if (openPaywall == null) {
        break missingId;
      }

      id = R.id.plans_paywall;
      // The ComposeView is only fetched here; bind sets no content on it.
      ComposeView plansPaywall = ViewBindings.findChildViewById(rootView, id);
      if (plansPaywall == null) {
        break missingId;
      }

      id = R.id.plans_scroll;
      ScrollView plansScroll = ViewBindings.findChildViewById(rootView, id);
      if (plansScroll == null) {
        break missingId;
      }

      id = R.id.streak_offer_feedback;
      View streakOfferFeedback = ViewBindings.findChildViewById(rootView, id);
      if (streakOfferFeedback == null) {
        break missingId;
      }
      LayoutPurchaseFeedbackBinding binding_streakOfferFeedback = LayoutPurchaseFeedbackBinding.bind(streakOfferFeedback);

      id = R.id.tabsLayout;
      View tabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabsLayout == null) {
        break missingId;
      }
      SubscriptionsCommonLayoutBinding binding_tabsLayout = SubscriptionsCommonLayoutBinding.bind(tabsLayout);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      // The root is cast to ConstraintLayout only here, after all lookups succeed, so a root of
      // another type throws ClassCastException at this point.
      return new FragmentPlansBinding((ConstraintLayout) rootView, activeSubs,
          activeSubscriptionsRecyclerView, allSubs, binding_checkoutFeedback, cover, discountLayout,
          discountPercent, discountText, emptySubscription, guideline7, openPaywall, plansPaywall,
          plansScroll, binding_streakOfferFeedback, binding_tabsLayout, title, binding_toolbar);
    }
    // id names the failing lookup; for example, a layout without the tabs include is reported with
    // the id/tabsLayout resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
