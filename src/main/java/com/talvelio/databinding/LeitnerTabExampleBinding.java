/*
 * Gives typed access to three child views of the leitner_tab_example layout: a ConstraintLayout
 * root holding noSample, recyclerView and sampleText. inflate produces the layout unattached, adds
 * it to a parent on request, and calls bind. bind looks each view up by id and throws, naming the
 * first one not found.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class LeitnerTabExampleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout noSample;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sampleText;

  private LeitnerTabExampleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout noSample, @NonNull RecyclerView recyclerView,
      @NonNull TextView sampleText) {
    this.rootView = rootView;
    this.noSample = noSample;
    this.recyclerView = recyclerView;
    this.sampleText = sampleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeitnerTabExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeitnerTabExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root rather than the parent, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.leitner_tab_example, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeitnerTabExampleBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of lookups decides which id is reported when several are missing: noSample
      // first, then recyclerView, then sampleText.
      id = R.id.noSample;
      ConstraintLayout noSample = ViewBindings.findChildViewById(rootView, id);
      if (noSample == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sampleText;
      TextView sampleText = ViewBindings.findChildViewById(rootView, id);
      if (sampleText == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups pass; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new LeitnerTabExampleBinding((ConstraintLayout) rootView, noSample, recyclerView,
          sampleText);
    }
    // getResourceName turns the id that failed into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
