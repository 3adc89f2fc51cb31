/*
 * Binds the ConstraintLayout root of item_purchase_title and four required children: an info image
 * and price, subTitle and title texts. The inflate overloads create a detached root, attach it on
 * request, and pass it to bind. bind returns a binding only when all four children are found below
 * the root.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Implements ViewBinding so generic code can obtain the root through getRoot without knowing this
 * type.
 */
public final class ItemPurchaseTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView info;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private ItemPurchaseTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView info, @NonNull TextView price, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.info = info;
    this.price = price;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurchaseTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPurchaseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root instead of the parent. A null parent
    // with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.item_purchase_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPurchaseTitleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go info, price, subTitle, title. On the first null, id names that view and the rest
    // are skipped; for example, a missing price means subTitle and title are never searched.
    missingId: {
      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type.
      return new ItemPurchaseTitleBinding((ConstraintLayout) rootView, info, price, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
