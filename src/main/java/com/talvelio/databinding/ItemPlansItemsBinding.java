/*
 * Declares the data-binding surface for the item_plans_items layout: an image view, a text view
 * and one bindable string. The setter is abstract, leaving the view update to a subclass, and the
 * getter returns the last string stored. Every inflate and bind overload resolves to
 * ViewDataBinding with R.layout.item_plans_items, and the shorter overloads supply the default
 * binding component.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public abstract class ItemPlansItemsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final TextView item;

  /**
   * Null until setText runs; only the subclass writes it.
   */
  @Bindable
  protected String mText;

  /**
   * The views arrive already resolved; the constructor stores them and passes the rest on to
   * ViewDataBinding.
   */
  protected ItemPlansItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView10, TextView item) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView10 = imageView10;
    this.item = item;
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  @NonNull
  public static ItemPlansItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlansItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root only informs the
    // layout params.
    return ViewDataBinding.<ItemPlansItemsBinding>inflateInternal(inflater, R.layout.item_plans_items, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlansItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlansItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false leaves the view detached, so the caller must add it.
    return ViewDataBinding.<ItemPlansItemsBinding>inflateInternal(inflater, R.layout.item_plans_items, null, false, component);
  }

  public static ItemPlansItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlansItemsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind returns a general binding type for the layout id, so the result is
    // cast to this class.
    return (ItemPlansItemsBinding)bind(component, view, R.layout.item_plans_items);
  }
}
