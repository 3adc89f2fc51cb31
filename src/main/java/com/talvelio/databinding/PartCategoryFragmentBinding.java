/*
 * Binds the part-category screen layout: a ConstraintLayout root with a resources RecyclerView, a
 * shimmer placeholder, an error panel made of a container, an image and a text, a retry button and
 * a toolbar. inflate builds the tree from R.layout.part_category_fragment and bind resolves each
 * child by ID. If a child is missing, bind throws a NullPointerException naming the first one. The
 * toolbar differs from the flat lookups: its view is found by ID and then passed to
 * CustomToolbarBinding.bind, so callers reach its inner views through the toolbar field.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talvelio.R;
import com.talvelio.tools.widget.Zapp3DButton;

public final class PartCategoryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout fullCenterError;

  @NonNull
  public final ImageView imgCenterError;

  @NonNull
  public final RecyclerView recyclerPartResources;

  @NonNull
  public final Zapp3DButton retryButton;

  @NonNull
  public final ShimmerFrameLayout shimmerSearch;

  /**
   * Holds a nested binding rather than a view. The toolbar's own views are reached through this
   * object.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final TextView txtCenterError;

  private PartCategoryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout fullCenterError, @NonNull ImageView imgCenterError,
      @NonNull RecyclerView recyclerPartResources, @NonNull Zapp3DButton retryButton,
      @NonNull ShimmerFrameLayout shimmerSearch, @NonNull CustomToolbarBinding toolbar,
      @NonNull TextView txtCenterError) {
    this.rootView = rootView;
    this.fullCenterError = fullCenterError;
    this.imgCenterError = imgCenterError;
    this.recyclerPartResources = recyclerPartResources;
    this.retryButton = retryButton;
    this.shimmerSearch = shimmerSearch;
    this.toolbar = toolbar;
    this.txtCenterError = txtCenterError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point. If attachToParent is true, the explicit
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.part_category_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCategoryFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its ID in id first, so leaving the block through a break always leaves
    // the failing ID available to the error path.
    missingId: {
      id = R.id.full_center_error;
      LinearLayout fullCenterError = ViewBindings.findChildViewById(rootView, id);
      if (fullCenterError == null) {
        break missingId;
      }

      id = R.id.img_center_error;
      ImageView imgCenterError = ViewBindings.findChildViewById(rootView, id);
      if (imgCenterError == null) {
        break missingId;
      }

      id = R.id.recycler_part_resources;
      RecyclerView recyclerPartResources = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPartResources == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Zapp3DButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.shimmerSearch;
      ShimmerFrameLayout shimmerSearch = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed only as View because it is handed on to CustomToolbarBinding.bind, which does the
      // typed work inside it. The null check covers only the toolbar's own ID; anything thrown by
      // that nested bind passes straight out of this method.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      // This lookup comes after the toolbar, so if both the toolbar and txt_center_error are
      // absent, only the toolbar ID is reported.
      id = R.id.txt_center_error;
      TextView txtCenterError = ViewBindings.findChildViewById(rootView, id);
      if (txtCenterError == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new PartCategoryFragmentBinding((ConstraintLayout) rootView, fullCenterError,
          imgCenterError, recyclerPartResources, retryButton, shimmerSearch, binding_toolbar,
          txtCenterError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
