/*
 * Wraps item_collection_page: a ConstraintLayout root with the heading textView9 and the
 * RecyclerView rv. inflate passes the inflated view to bind, which looks up textView9 and then rv.
 * bind constructs the binding only if both exist, throwing a NullPointerException named after the
 * first missing id.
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
 * View binding of R.layout.item_collection_page: its root and the views with an id.
 */
public final class ItemCollectionPageBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.TextView textView9;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rv;

  private ItemCollectionPageBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.TextView textView9, @NonNull androidx.recyclerview.widget.RecyclerView rv) {
    this.rootView = rootView;
    this.textView9 = textView9;
    this.rv = rv;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, since attach is false. The manual addView after
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_collection_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionPageBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the label skips construction, and id then names the lookup that failed; for
    // example, it is R.id.rv when only the list is missing.
    missingId: {
      id = R.id.textView9;
      android.widget.TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.rv;
      androidx.recyclerview.widget.RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new ItemCollectionPageBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, textView9, rv);
    }
    // Converts the integer id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
