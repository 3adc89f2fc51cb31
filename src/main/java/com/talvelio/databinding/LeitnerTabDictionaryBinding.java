/*
 * Gives typed access to the views of the leitner_tab_dictionary layout, whose root is a
 * NestedScrollView. bind looks up eight children by id and takes the ninth view, scrollDictionary,
 * as the root itself, so getRoot and scrollDictionary return the same object. A failed lookup ends
 * the labelled block, and the exception names the id held at that moment.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.NestedScrollableHost;

public final class LeitnerTabDictionaryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout childOfScrollView;

  @NonNull
  public final WebView dictionaryWebView;

  @NonNull
  public final ConstraintLayout errorContent;

  /**
   * Typed as the app's own NestedScrollableHost, so the layout must use that class for this id.
   */
  @NonNull
  public final NestedScrollableHost header;

  @NonNull
  public final RecyclerView horizontalRecycler;

  @NonNull
  public final ImageView imgIcon;

  /**
   * The same object as rootView, not a separate child.
   */
  @NonNull
  public final NestedScrollView scrollDictionary;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView title;

  private LeitnerTabDictionaryBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout childOfScrollView, @NonNull WebView dictionaryWebView,
      @NonNull ConstraintLayout errorContent, @NonNull NestedScrollableHost header,
      @NonNull RecyclerView horizontalRecycler, @NonNull ImageView imgIcon,
      @NonNull NestedScrollView scrollDictionary, @NonNull AppCompatTextView subTitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.childOfScrollView = childOfScrollView;
    this.dictionaryWebView = dictionaryWebView;
    this.errorContent = errorContent;
    this.header = header;
    this.horizontalRecycler = horizontalRecycler;
    this.imgIcon = imgIcon;
    this.scrollDictionary = scrollDictionary;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LeitnerTabDictionaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeitnerTabDictionaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout's root, which bind needs because it casts that view.
    View root = inflater.inflate(R.layout.leitner_tab_dictionary, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeitnerTabDictionaryBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.child_of_scroll_view;
      ConstraintLayout childOfScrollView = ViewBindings.findChildViewById(rootView, id);
      if (childOfScrollView == null) {
        break missingId;
      }

      id = R.id.dictionaryWebView;
      WebView dictionaryWebView = ViewBindings.findChildViewById(rootView, id);
      if (dictionaryWebView == null) {
        break missingId;
      }

      id = R.id.error_content;
      ConstraintLayout errorContent = ViewBindings.findChildViewById(rootView, id);
      if (errorContent == null) {
        break missingId;
      }

      id = R.id.header;
      NestedScrollableHost header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.horizontalRecycler;
      RecyclerView horizontalRecycler = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRecycler == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // The root is this view, so it is cast instead of looked up, and id keeps its previous
      // value. The cast runs before the subTitle and title lookups, so a root of another type
      // throws ClassCastException even when those views are missing.
      NestedScrollView scrollDictionary = (NestedScrollView) rootView;

      id = R.id.subTitle;
      AppCompatTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView reaches the constructor twice: once as the root and once through
      // scrollDictionary.
      return new LeitnerTabDictionaryBinding((NestedScrollView) rootView, childOfScrollView,
          dictionaryWebView, errorContent, header, horizontalRecycler, imgIcon, scrollDictionary,
          subTitle, title);
    }
    // id is the one assigned just before the failed lookup; the root cast above never changes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
