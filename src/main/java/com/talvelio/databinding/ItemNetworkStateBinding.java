/*
 * Binds the network state row: a ConstraintLayout root, also exposed as linearLayout, holding a
 * loading progress bar, a retry button and an error text view. inflate builds the layout and calls
 * bind. bind casts the root, then looks up the three children by id in order and builds the
 * binding only when all are found. Otherwise it throws a NullPointerException naming the first id
 * that was not found.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.talvelio.R;
import com.talvelio.tools.widget.Zapp3DButton;

public final class ItemNetworkStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView; bind hands the cast root to both parameters.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final Zapp3DButton retryButton;

  @NonNull
  public final MaterialTextView txtErrorPageList;

  private ItemNetworkStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull Zapp3DButton retryButton, @NonNull MaterialTextView txtErrorPageList) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
    this.txtErrorPageList = txtErrorPageList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNetworkStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNetworkStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row's root rather than parent, while parent
    // still provides layout params.
    View root = inflater.inflate(R.layout.item_network_state, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNetworkStateBinding bind(@NonNull View rootView) {
    // Casting before any lookup means a root that is not a ConstraintLayout fails with
    // ClassCastException before the children are searched for.
    ConstraintLayout linearLayout = (ConstraintLayout) rootView;

    // Every child view is required; the first missing one is reported by its id.
    int id;
    // Lookup order is progress bar, retry button, error text. On a break, id holds the first one
    // absent from the descendants of rootView.
    missingId: {
      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Zapp3DButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.txt_error_page_list;
      MaterialTextView txtErrorPageList = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorPageList == null) {
        break missingId;
      }

      // The same root view is passed twice, once as the root and once as linearLayout.
      return new ItemNetworkStateBinding((ConstraintLayout) rootView, linearLayout, progressBar,
          retryButton, txtErrorPageList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message carries the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
