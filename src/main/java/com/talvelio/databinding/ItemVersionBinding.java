/*
 * Wraps the item_version layout, whose root must be a ConstraintLayout, and keeps a typed
 * reference to its version TextView. Both inflate overloads end in bind, and callers may also pass
 * an already-inflated view to bind directly. Bind looks up the child by id and throws
 * NullPointerException naming R.id.version when it is absent.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView version;

  private ItemVersionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView version) {
    this.rootView = rootView;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater builds layout params from the
    // parent without attaching. Attaching happens below only when asked, and a true attachToParent
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionBinding bind(@NonNull View rootView) {
    TextView version = ViewBindings.findChildViewById(rootView, R.id.version);
    if (version == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
                  rootView.getResources().getResourceName(R.id.version)));
    }

    return new ItemVersionBinding((ConstraintLayout) rootView, version);
  }
}
