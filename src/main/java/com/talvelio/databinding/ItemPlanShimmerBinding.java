/*
 * Holds view references for the item_plan_shimmer layout: a card with an image, a button and two
 * text views. Inflation inflates the layout without attaching it, optionally adds the root to the
 * parent, and passes that root to bind. bind looks up the four children by id and builds the
 * binding, and the root must be a CardView because it is cast. No data is bound here; callers work
 * with the views directly.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemPlanShimmerBinding implements ViewBinding {
  /**
   * The card at the root of the inflated layout, returned by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageShimmer;

  @NonNull
  public final AppCompatButton planPurchShimmer;

  @NonNull
  public final TextView remainingTextViewShimmer;

  @NonNull
  public final TextView textView5Shimmer;

  private ItemPlanShimmerBinding(@NonNull CardView rootView, @NonNull ImageView imageShimmer,
      @NonNull AppCompatButton planPurchShimmer, @NonNull TextView remainingTextViewShimmer,
      @NonNull TextView textView5Shimmer) {
    this.rootView = rootView;
    this.imageShimmer = imageShimmer;
    this.planPurchShimmer = planPurchShimmer;
    this.remainingTextViewShimmer = remainingTextViewShimmer;
    this.textView5Shimmer = textView5Shimmer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching leaves the view detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlanShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the card root for bind. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_plan_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlanShimmerBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order image, button, remaining text, title text. The first null
    // result breaks out with id still holding its value, so only that one id is reported.
    missingId: {
      id = R.id.image_shimmer;
      ImageView imageShimmer = ViewBindings.findChildViewById(rootView, id);
      if (imageShimmer == null) {
        break missingId;
      }

      id = R.id.plan_purch_shimmer;
      AppCompatButton planPurchShimmer = ViewBindings.findChildViewById(rootView, id);
      if (planPurchShimmer == null) {
        break missingId;
      }

      id = R.id.remaining_text_view_shimmer;
      TextView remainingTextViewShimmer = ViewBindings.findChildViewById(rootView, id);
      if (remainingTextViewShimmer == null) {
        break missingId;
      }

      id = R.id.textView5_shimmer;
      TextView textView5Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView5Shimmer == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a non-card root fails here with
      // ClassCastException.
      return new ItemPlanShimmerBinding((CardView) rootView, imageShimmer, planPurchShimmer,
          remainingTextViewShimmer, textView5Shimmer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
