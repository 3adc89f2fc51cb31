/*
 * Wraps the layout_calendar_day layout, whose root must be a RelativeLayout; there are no child
 * fields, only getRoot(). Either inflate overload passes the inflated root to bind, which only
 * checks it for null and casts it.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvelio.R;

public final class LayoutCalendarDayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutCalendarDayBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarDayBinding bind(@NonNull View rootView) {
    // A null argument throws here despite the annotation. A root that is not a RelativeLayout
    // throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutCalendarDayBinding((RelativeLayout) rootView);
  }
}
