/*
 * Gives typed access to the collection page layout: a RecyclerView, a LinearLayout and a
 * ShimmerFrameLayout under a ConstraintLayout root. inflate builds the tree and hands it to bind.
 * bind finds rv, shimmerCollectionPlaceHolder and shimmerFrameLayout1 in that order and stops at
 * the first one absent. Every binding it returns has all three views.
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
 * View binding of R.layout.fragment_collection_page: its root and the views with an id.
 */
public final class FragmentCollectionPageBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rv;

  @NonNull
  public final android.widget.LinearLayout shimmerCollectionPlaceHolder;

  @NonNull
  public final com.facebook.shimmer.ShimmerFrameLayout shimmerFrameLayout1;

  private FragmentCollectionPageBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView rv, @NonNull android.widget.LinearLayout shimmerCollectionPlaceHolder, @NonNull com.facebook.shimmer.ShimmerFrameLayout shimmerFrameLayout1) {
    this.rootView = rootView;
    this.rv = rv;
    this.shimmerCollectionPlaceHolder = shimmerCollectionPlaceHolder;
    this.shimmerFrameLayout1 = shimmerFrameLayout1;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself here. The manual addView below does, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_collection_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionPageBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the id whose lookup returned null. If rv is present but the placeholder
    // is missing, the message names shimmerCollectionPlaceHolder and shimmerFrameLayout1 is never
    // looked up.
    missingId: {
      id = R.id.rv;
      androidx.recyclerview.widget.RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.shimmerCollectionPlaceHolder;
      // findChildViewById is generic, so the result takes the type of this variable. A view of
      // another type under this id would fail at this assignment with a ClassCastException.
      android.widget.LinearLayout shimmerCollectionPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCollectionPlaceHolder == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout1;
      com.facebook.shimmer.ShimmerFrameLayout shimmerFrameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout1 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentCollectionPageBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, rv, shimmerCollectionPlaceHolder, shimmerFrameLayout1);
    }
    // Reached only through a break, so id is always one of the three ids checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
