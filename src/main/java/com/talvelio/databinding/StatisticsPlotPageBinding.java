/*
 * Binds the statistics_plot_page layout to four typed child views and its LinearLayout root.
 * inflate creates the tree and passes its root to bind. bind finds chart, title, title1 and title2
 * by id in that order, and throws on the first one missing. Each field is final and points into
 * the tree returned by getRoot.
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

import com.github.mikephil.charting.charts.LineChart;
import com.talvelio.R;

public final class StatisticsPlotPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LineChart from the imported charting library. The view with id chart must be that class for
   * bind to succeed.
   */
  @NonNull
  public final LineChart chart;

  /**
   * title is a LinearLayout, not a text view. title1 and title2 are looked up on their own, not
   * through it.
   */
  @NonNull
  public final LinearLayout title;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  private StatisticsPlotPageBinding(@NonNull LinearLayout rootView, @NonNull LineChart chart,
      @NonNull LinearLayout title, @NonNull TextView title1, @NonNull TextView title2) {
    this.rootView = rootView;
    this.chart = chart;
    this.title = title;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsPlotPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsPlotPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the page's own root and not the parent.
    View root = inflater.inflate(R.layout.statistics_plot_page, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsPlotPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is set before its lookup, so a break reports the first view not found, and later
    // lookups are skipped.
    missingId: {
      id = R.id.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      // The cast requires the page's top view to be a LinearLayout.
      return new StatisticsPlotPageBinding((LinearLayout) rootView, chart, title, title1, title2);
    }
    // getResourceName turns the failed numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
