/*
 * Wraps the lesson paragraph shimmer layout, whose LinearLayout root has no children bound by id.
 * Inflating and binding therefore reduce to casting that root and storing it.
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

public final class LayoutLessonParagraphShimmerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutLessonParagraphShimmerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLessonParagraphShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLessonParagraphShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a given parent only shapes LayoutParams; addView then attaches it,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_lesson_paragraph_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLessonParagraphShimmerBinding bind(@NonNull View rootView) {
    // Explicit null check gives a named NullPointerException before the cast; a non-LinearLayout
    // root still throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutLessonParagraphShimmerBinding((LinearLayout) rootView);
  }
}
