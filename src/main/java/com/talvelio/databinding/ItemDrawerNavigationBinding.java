/*
 * Declares the data-binding surface for the item_drawer_navigation layout: four view references
 * and two bindable variables, a title string and an icon drawable. The setters are abstract, so a
 * subclass performs the actual view updates, while the getters here only read the protected
 * fields. Every static inflate and bind overload resolves to ViewDataBinding with the same layout
 * id, and the shorter overloads supply the default binding component.
 */
package com.talvelio.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

public abstract class ItemDrawerNavigationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView text;

  @NonNull
  public final View view2;

  /**
   * Written only by the subclass setters; null until a setter runs, and the getters return the
   * last value stored.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected Drawable mIcon;

  /**
   * The views arrive already resolved; _localFieldCount is passed straight to ViewDataBinding, and
   * the constructor only stores the view references.
   */
  protected ItemDrawerNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, ConstraintLayout root, TextView text, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.root = root;
    this.text = text;
    this.view2 = view2;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setIcon(@Nullable Drawable icon);

  @Nullable
  public Drawable getIcon() {
    return mIcon;
  }

  @NonNull
  public static ItemDrawerNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDrawerNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding; when attachToRoot is true the
    // view is also added to root.
    return ViewDataBinding.<ItemDrawerNavigationBinding>inflateInternal(inflater, R.layout.item_drawer_navigation, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDrawerNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDrawerNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false leaves the inflated view detached, with no parent layout
    // params.
    return ViewDataBinding.<ItemDrawerNavigationBinding>inflateInternal(inflater, R.layout.item_drawer_navigation, null, false, component);
  }

  public static ItemDrawerNavigationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDrawerNavigationBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind returns a general binding type for the given layout id, so the result
    // is cast to this class.
    return (ItemDrawerNavigationBinding)bind(component, view, R.layout.item_drawer_navigation);
  }
}
