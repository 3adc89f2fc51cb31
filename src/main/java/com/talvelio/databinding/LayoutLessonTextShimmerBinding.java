/*
 * Binds the lesson text shimmer layout, exposing only its LinearLayout root, since no child views
 * carry ids to bind. bind is a null check plus a cast.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvelio.R;

public final class LayoutLessonTextShimmerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutLessonTextShimmerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLessonTextShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLessonTextShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; attachment is done by addView, so attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_lesson_text_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLessonTextShimmerBinding bind(@NonNull View rootView) {
    // Fails with the message "rootView" on null; any root type other than LinearLayout fails on
    // the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutLessonTextShimmerBinding((LinearLayout) rootView);
  }
}
