/*
 * Binds the layout_calendar_nav layout: a ConstraintLayout root holding a day number label and
 * previous and next month arrows. Both inflate overloads end in bind, which treats the root itself
 * as calendarHeader. Bind then resolves dayNumber, nextMonthArrow and prevMonthArrow in that
 * order, and throws NullPointerException with the resource name of the first one absent.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class LayoutCalendarNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as getRoot(): bind assigns the root here rather than finding a child.
   */
  @NonNull
  public final ConstraintLayout calendarHeader;

  @NonNull
  public final TextView dayNumber;

  @NonNull
  public final AppCompatImageView nextMonthArrow;

  @NonNull
  public final AppCompatImageView prevMonthArrow;

  private LayoutCalendarNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout calendarHeader, @NonNull TextView dayNumber,
      @NonNull AppCompatImageView nextMonthArrow, @NonNull AppCompatImageView prevMonthArrow) {
    this.rootView = rootView;
    this.calendarHeader = calendarHeader;
    this.dayNumber = dayNumber;
    this.nextMonthArrow = nextMonthArrow;
    this.prevMonthArrow = prevMonthArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done next when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_calendar_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarNavBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // This assignment comes before id is first set, but that is fine because every break follows
      // an assignment to id, which satisfies Java's definite-assignment rule for the throw below.
      // A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout calendarHeader = (ConstraintLayout) rootView;

      id = R.id.dayNumber;
      TextView dayNumber = ViewBindings.findChildViewById(rootView, id);
      if (dayNumber == null) {
        break missingId;
      }

      id = R.id.nextMonthArrow;
      AppCompatImageView nextMonthArrow = ViewBindings.findChildViewById(rootView, id);
      if (nextMonthArrow == null) {
        break missingId;
      }

      id = R.id.prevMonthArrow;
      AppCompatImageView prevMonthArrow = ViewBindings.findChildViewById(rootView, id);
      if (prevMonthArrow == null) {
        break missingId;
      }

      return new LayoutCalendarNavBinding((ConstraintLayout) rootView, calendarHeader, dayNumber,
          nextMonthArrow, prevMonthArrow);
    }
    // Example: if both arrows are missing, only nextMonthArrow is reported, because its lookup
    // runs first and breaks out before prevMonthArrow is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
