/*
 * Holds typed references to the four required children of the leitner_remove_words_fragment
 * layout, two of them wrapped in nested bindings. inflate builds the view tree and hands its root
 * to bind. bind looks each child up by id in order, binds the loading and removeToolbar children
 * through their own binding classes, and passes the results to the private constructor.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class LeitnerRemoveWordsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line322;

  /**
   * loading and removeToolbar hold nested binding objects, not views; their child views are
   * reached through these objects.
   */
  @NonNull
  public final LayoutFullPageLoadingBinding loading;

  @NonNull
  public final ToolbarRemoveLeitnerWordsBinding removeToolbar;

  @NonNull
  public final RecyclerView wordsRecyclerView;

  private LeitnerRemoveWordsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View line322, @NonNull LayoutFullPageLoadingBinding loading,
      @NonNull ToolbarRemoveLeitnerWordsBinding removeToolbar,
      @NonNull RecyclerView wordsRecyclerView) {
    this.rootView = rootView;
    this.line322 = line322;
    this.loading = loading;
    this.removeToolbar = removeToolbar;
    this.wordsRecyclerView = wordsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeitnerRemoveWordsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeitnerRemoveWordsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout parameters. With attachToParent
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.leitner_remove_words_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeitnerRemoveWordsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it naming the first missing view, which the
    // code after the block reports. The order here decides which id is named when several are
    // missing.
    missingId: {
      id = R.id.line322;
      View line322 = ViewBindings.findChildViewById(rootView, id);
      if (line322 == null) {
        break missingId;
      }

      id = R.id.loading;
      // Found as a plain View and bound separately. A failure inside
      // LayoutFullPageLoadingBinding.bind propagates out of this method and stops the remaining
      // lookups.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LayoutFullPageLoadingBinding binding_loading = LayoutFullPageLoadingBinding.bind(loading);

      id = R.id.removeToolbar;
      View removeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (removeToolbar == null) {
        break missingId;
      }
      ToolbarRemoveLeitnerWordsBinding binding_removeToolbar = ToolbarRemoveLeitnerWordsBinding.bind(removeToolbar);

      id = R.id.wordsRecyclerView;
      RecyclerView wordsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wordsRecyclerView == null) {
        break missingId;
      }

      return new LeitnerRemoveWordsFragmentBinding((ConstraintLayout) rootView, line322,
          binding_loading, binding_removeToolbar, wordsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
