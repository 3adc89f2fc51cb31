/*
 * Declares the data-binding surface for the item_plan layout: six view references and one bindable
 * PurchasableResponse. The setter is abstract, so a subclass decides how the response reaches the
 * views, and the getter returns whatever was last stored. Every inflate and bind overload targets
 * R.layout.item_plan. The shorter overloads fill in the default binding component and delegate
 * either to the deprecated overloads or directly to ViewDataBinding.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.R;
import com.talvelio.data.responses.PurchasableResponse;

public abstract class ItemPlanBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buyButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView remainingTextView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final AppCompatButton upgradeButton;

  /**
   * Null until setPurchaseResponse runs; only the subclass writes it.
   */
  @Bindable
  protected PurchasableResponse mPurchaseResponse;

  /**
   * The views arrive already resolved; the constructor only stores them and passes the binding
   * arguments on to ViewDataBinding.
   */
  protected ItemPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buyButton, ImageView image, TextView remainingTextView, RecyclerView rv,
      TextView textView5, AppCompatButton upgradeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyButton = buyButton;
    this.image = image;
    this.remainingTextView = remainingTextView;
    this.rv = rv;
    this.textView5 = textView5;
    this.upgradeButton = upgradeButton;
  }

  public abstract void setPurchaseResponse(@Nullable PurchasableResponse purchaseResponse);

  @Nullable
  public PurchasableResponse getPurchaseResponse() {
    return mPurchaseResponse;
  }

  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated card is added to root; otherwise root only informs the
    // layout params.
    return ViewDataBinding.<ItemPlanBinding>inflateInternal(inflater, R.layout.item_plan, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false leaves the view detached, so the caller must add it
    // somewhere.
    return ViewDataBinding.<ItemPlanBinding>inflateInternal(inflater, R.layout.item_plan, null, false, component);
  }

  public static ItemPlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlanBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind returns a general binding type for the layout id, so the result is
    // cast.
    return (ItemPlanBinding)bind(component, view, R.layout.item_plan);
  }
}
