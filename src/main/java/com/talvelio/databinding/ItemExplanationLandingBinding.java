/*
 * Declares the data-binding contract for one layout: one ImageView field and one bindable
 * ExplanationDataItem variable whose setter the generated subclass implements. The static inflate
 * and bind methods go through the data-binding runtime, which constructs the concrete subclass for
 * R.layout.item_explanation_landing. The overloads taking a component are deprecated and are the
 * routes the others use, passing the default component.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;
import com.talvelio.data.source.remote.responses.ExplanationDataItem;

public abstract class ItemExplanationLandingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  /**
   * Holds the item last passed to the setter, read back by getExplanationDataItem; it is null
   * until a setter call stores one.
   */
  @Bindable
  protected ExplanationDataItem mExplanationDataItem;

  protected ItemExplanationLandingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  /**
   * Abstract so the generated implementation decides what storing a new item does.
   */
  public abstract void setExplanationDataItem(@Nullable ExplanationDataItem explanationDataItem);

  @Nullable
  public ExplanationDataItem getExplanationDataItem() {
    return mExplanationDataItem;
  }

  @NonNull
  public static ItemExplanationLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemExplanationLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the runtime created for it; with
    // attachToRoot true the view is also added to root.
    return ViewDataBinding.<ItemExplanationLandingBinding>inflateInternal(inflater, R.layout.item_explanation_landing, root, attachToRoot, component);
  }

  @NonNull
  public static ItemExplanationLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemExplanationLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is returned detached with no layout params from a container.
    return ViewDataBinding.<ItemExplanationLandingBinding>inflateInternal(inflater, R.layout.item_explanation_landing, null, false, component);
  }

  /**
   * Binds a view that must have been inflated from this layout, using the default component.
   */
  public static ItemExplanationLandingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemExplanationLandingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the runtime pick the matching binding class; the result is cast to this
    // abstract type.
    return (ItemExplanationLandingBinding)bind(component, view, R.layout.item_explanation_landing);
  }
}
