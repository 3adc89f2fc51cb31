/*
 * Gives typed access to the collection journal layout: a TabLayout and a ViewPager2 under a
 * ConstraintLayout root. inflate creates the tree and hands its root to bind. bind checks tab
 * first, then vp, and throws a NullPointerException naming the first id it cannot find, so a
 * returned binding has both views set.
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
 * View binding of R.layout.fragment_collection_journal: its root and the views with an id.
 */
public final class FragmentCollectionJournalBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tab;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 vp;

  private FragmentCollectionJournalBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.google.android.material.tabs.TabLayout tab, @NonNull androidx.viewpager2.widget.ViewPager2 vp) {
    this.rootView = rootView;
    this.tab = tab;
    this.vp = vp;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only informs layout params. Attaching is done below, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_collection_journal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionJournalBinding bind(@NonNull View rootView) {
    int id;
    // The id is assigned before each lookup so that a break carries the missing id out of the
    // block. With both views absent, the message names tab, since it is checked first.
    missingId: {
      id = R.id.tab;
      com.google.android.material.tabs.TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.vp;
      androidx.viewpager2.widget.ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. A root of another type throws ClassCastException.
      return new FragmentCollectionJournalBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, tab, vp);
    }
    // getResourceName converts the id to its full resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
