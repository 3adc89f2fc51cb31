/*
 * Exposes the streak figures and calendar chart of the statistics_calendar_page layout as typed
 * fields over a LinearLayout root. inflate builds the tree and passes the root to bind. bind looks
 * up the five children by id in order and throws with the first missing id's name, or constructs
 * the binding. The views are fixed at construction and belong to the tree returned by getRoot.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.CalendarChart;

public final class StatisticsCalendarPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bestStreak;

  @NonNull
  public final TextView bestStreakTitle;

  /**
   * Typed as CalendarChart, so bind needs the view with id chart to be that class or a subclass.
   */
  @NonNull
  public final CalendarChart chart;

  @NonNull
  public final TextView currentStreak;

  @NonNull
  public final TextView currentStreakTitle;

  /**
   * Callers cannot use this directly. Only bind supplies the arguments, after checking each one
   * was found.
   */
  private StatisticsCalendarPageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bestStreak, @NonNull TextView bestStreakTitle, @NonNull CalendarChart chart,
      @NonNull TextView currentStreak, @NonNull TextView currentStreakTitle) {
    this.rootView = rootView;
    this.bestStreak = bestStreak;
    this.bestStreakTitle = bestStreakTitle;
    this.chart = chart;
    this.currentStreak = currentStreak;
    this.currentStreakTitle = currentStreakTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsCalendarPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsCalendarPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout's own root, which bind
    // expects.
    View root = inflater.inflate(R.layout.statistics_calendar_page, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, since addView is called on the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsCalendarPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before every lookup, so a break carries out the id of the first absent view.
    // For example, if bestStreakTitle is missing, chart and the ids after it are never searched.
    missingId: {
      id = R.id.bestStreak;
      TextView bestStreak = ViewBindings.findChildViewById(rootView, id);
      if (bestStreak == null) {
        break missingId;
      }

      id = R.id.bestStreakTitle;
      TextView bestStreakTitle = ViewBindings.findChildViewById(rootView, id);
      if (bestStreakTitle == null) {
        break missingId;
      }

      id = R.id.chart;
      // The result type follows the variable, so a view of another class with this id throws
      // ClassCastException.
      CalendarChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.currentStreak;
      TextView currentStreak = ViewBindings.findChildViewById(rootView, id);
      if (currentStreak == null) {
        break missingId;
      }

      id = R.id.currentStreakTitle;
      TextView currentStreakTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentStreakTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new StatisticsCalendarPageBinding((LinearLayout) rootView, bestStreak, bestStreakTitle,
          chart, currentStreak, currentStreakTitle);
    }
    // Reached only by a break. getResourceName gives the readable name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
