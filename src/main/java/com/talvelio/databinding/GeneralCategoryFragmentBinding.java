/*
 * Wraps general_category_fragment, whose ConstraintLayout root contains an included toolbar and
 * the RecyclerView recyclerPartResources. bind finds the toolbar's view first and wraps it in a
 * CustomToolbarBinding, then finds the recycler. The binding is built only when both are present;
 * otherwise a NullPointerException names the missing id.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;

/**
 * View binding of R.layout.general_category_fragment: its root and the views with an id.
 */
public final class GeneralCategoryFragmentBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * A nested binding for the toolbar subtree rather than a plain view, so the toolbar's own views
   * are reached through it.
   */
  @NonNull
  public final com.talvelio.databinding.CustomToolbarBinding toolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerPartResources;

  private GeneralCategoryFragmentBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.talvelio.databinding.CustomToolbarBinding toolbar, @NonNull androidx.recyclerview.widget.RecyclerView recyclerPartResources) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerPartResources = recyclerPartResources;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the call returns the layout root that bind expects. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.general_category_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralCategoryFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      // Looked up as a plain View because it is handed to CustomToolbarBinding.bind. That call
      // runs before recyclerPartResources is searched, so anything it throws comes first.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      com.talvelio.databinding.CustomToolbarBinding toolbar = com.talvelio.databinding.CustomToolbarBinding.bind(toolbarView);

      id = R.id.recyclerPartResources;
      androidx.recyclerview.widget.RecyclerView recyclerPartResources = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPartResources == null) {
        break missingId;
      }

      return new GeneralCategoryFragmentBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, toolbar, recyclerPartResources);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
