/*
 * Binds the layout_calendar_month layout: a LinearLayout root holding a daysContainer LinearLayout
 * and five week rows. Each row is found as a plain View and then wrapped by
 * LayoutCalendarWeekBinding.bind, so this binding nests five week bindings whose roots are those
 * rows. Lookups run in the order daysContainer, then week1 through week5. The first missing id
 * stops bind with a NullPointerException that names it.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class LayoutCalendarMonthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout daysContainer;

  /**
   * A nested binding whose getRoot() is the row view found under R.id.week1; week2 to week5 follow
   * the same pattern.
   */
  @NonNull
  public final LayoutCalendarWeekBinding week1;

  @NonNull
  public final LayoutCalendarWeekBinding week2;

  @NonNull
  public final LayoutCalendarWeekBinding week3;

  @NonNull
  public final LayoutCalendarWeekBinding week4;

  @NonNull
  public final LayoutCalendarWeekBinding week5;

  private LayoutCalendarMonthBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout daysContainer, @NonNull LayoutCalendarWeekBinding week1,
      @NonNull LayoutCalendarWeekBinding week2, @NonNull LayoutCalendarWeekBinding week3,
      @NonNull LayoutCalendarWeekBinding week4, @NonNull LayoutCalendarWeekBinding week5) {
    this.rootView = rootView;
    this.daysContainer = daysContainer;
    this.week1 = week1;
    this.week2 = week2;
    this.week3 = week3;
    this.week4 = week4;
    this.week5 = week5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_calendar_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarMonthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out with id still set to the view that was not found; a complete
    // set leaves only through the return.
    missingId: {
      id = R.id.daysContainer;
      LinearLayout daysContainer = ViewBindings.findChildViewById(rootView, id);
      if (daysContainer == null) {
        break missingId;
      }

      id = R.id.week1;
      View week1 = ViewBindings.findChildViewById(rootView, id);
      if (week1 == null) {
        break missingId;
      }
      // Each week is bound right after its lookup, so a row that is not a LinearLayout throws
      // ClassCastException from the nested bind before the later weeks are even checked.
      LayoutCalendarWeekBinding binding_week1 = LayoutCalendarWeekBinding.bind(week1);

      id = R.id.week2;
      View week2 = ViewBindings.findChildViewById(rootView, id);
      if (week2 == null) {
        break missingId;
      }
      LayoutCalendarWeekBinding binding_week2 = LayoutCalendarWeekBinding.bind(week2);

      id = R.id.week3;
      View week3 = ViewBindings.findChildViewById(rootView, id);
      if (week3 == null) {
        break missingId;
      }
      LayoutCalendarWeekBinding binding_week3 = LayoutCalendarWeekBinding.bind(week3);

      id = R.id.week4;
      View week4 = ViewBindings.findChildViewById(rootView, id);
      if (week4 == null) {
        break missingId;
      }
      LayoutCalendarWeekBinding binding_week4 = LayoutCalendarWeekBinding.bind(week4);

      id = R.id.week5;
      View week5 = ViewBindings.findChildViewById(rootView, id);
      if (week5 == null) {
        break missingId;
      }
      LayoutCalendarWeekBinding binding_week5 = LayoutCalendarWeekBinding.bind(week5);

      // Reached only after all six lookups succeed. On a failure partway through, the week
      // bindings made so far are dropped.
      return new LayoutCalendarMonthBinding((LinearLayout) rootView, daysContainer, binding_week1,
          binding_week2, binding_week3, binding_week4, binding_week5);
    }
    // Example: if week3 is absent, weeks one and two are already bound, id holds R.id.week3, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
