/*
 * Binds the spoiled "knew" button layout, whose ConstraintLayout root holds two Zapp3DButton
 * children. Each inflate overload routes through bind. bind resolves didNotKnow and then knew by
 * id, and throws naming the first absent one, so a returned binding has every field set.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.Zapp3DButton;

public final class LayoutKnewButtonsSpoiledBinding implements ViewBinding {
  /**
   * The same instance is stored again as knewBoxSpoiled.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Zapp3DButton didNotKnow;

  @NonNull
  public final Zapp3DButton knew;

  @NonNull
  public final ConstraintLayout knewBoxSpoiled;

  private LayoutKnewButtonsSpoiledBinding(@NonNull ConstraintLayout rootView,
      @NonNull Zapp3DButton didNotKnow, @NonNull Zapp3DButton knew,
      @NonNull ConstraintLayout knewBoxSpoiled) {
    this.rootView = rootView;
    this.didNotKnow = didNotKnow;
    this.knew = knew;
    this.knewBoxSpoiled = knewBoxSpoiled;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKnewButtonsSpoiledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKnewButtonsSpoiledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams here; attaching happens below, and that step
    // dereferences parent, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_knew_buttons_spoiled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKnewButtonsSpoiledBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.didNotKnow;
      Zapp3DButton didNotKnow = ViewBindings.findChildViewById(rootView, id);
      if (didNotKnow == null) {
        break missingId;
      }

      id = R.id.knew;
      Zapp3DButton knew = ViewBindings.findChildViewById(rootView, id);
      if (knew == null) {
        break missingId;
      }

      // The box is the root view itself rather than a child, so it needs no id lookup. A
      // non-ConstraintLayout root fails here with ClassCastException, but only after both buttons
      // were found.
      ConstraintLayout knewBoxSpoiled = (ConstraintLayout) rootView;

      return new LayoutKnewButtonsSpoiledBinding((ConstraintLayout) rootView, didNotKnow, knew,
          knewBoxSpoiled);
    }
    // Reached only through a break, when id still holds the lookup that failed; e.g. a missing
    // knew button yields a message naming knew, not didNotKnow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
