/*
 * Wraps the fragment_lesson layout, whose root is itself a ComposeView, so nothing is looked up by
 * ID. inflate builds that view, and bind casts it and stores the same object as both the root and
 * composeView.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.talvelio.R;

public final class FragmentLessonBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  /**
   * This is the same object as rootView, since bind passes one view for both, so getRoot() and
   * composeView are interchangeable.
   */
  @NonNull
  public final ComposeView composeView;

  private FragmentLessonBinding(@NonNull ComposeView rootView, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLessonBinding bind(@NonNull View rootView) {
    // With no child to find, this is the only check: a null root throws NullPointerException with
    // the message rootView. A root of any type other than ComposeView fails in the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ComposeView composeView = (ComposeView) rootView;

    // rootView is passed twice, once as the root and once as composeView.
    return new FragmentLessonBinding((ComposeView) rootView, composeView);
  }
}
