/*
 * Wraps the fragment_statistics layout, giving typed access to its ConstraintLayout root, the
 * settings image, the tab strip and the ViewPager2. Both inflate overloads inflate the layout and
 * pass the view to bind. bind looks up the three ids in a fixed order under the root and
 * constructs the binding only when every one is found. The first missing view stops the search,
 * and bind throws a NullPointerException naming it.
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
 * View binding of R.layout.fragment_statistics: its root and the views with an id.
 */
public final class FragmentStatisticsBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView imgStatisticsSetting;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabStatistics;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pagerStatistics;

  private FragmentStatisticsBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView imgStatisticsSetting, @NonNull com.google.android.material.tabs.TabLayout tabStatistics, @NonNull androidx.viewpager2.widget.ViewPager2 pagerStatistics) {
    this.rootView = rootView;
    this.imgStatisticsSetting = imgStatisticsSetting;
    this.tabStatistics = tabStatistics;
    this.pagerStatistics = pagerStatistics;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so layout params come from the parent when
    // one is given, but the call returns the inflated view itself. Attaching is done by hand next,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id last looked up, so a break out of this block leaves it naming the
    // missing view. For example, if only tabStatistics is absent, the message ends with
    // id/tabStatistics.
    missingId: {
      id = R.id.imgStatisticsSetting;
      android.widget.ImageView imgStatisticsSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgStatisticsSetting == null) {
        break missingId;
      }

      id = R.id.tabStatistics;
      com.google.android.material.tabs.TabLayout tabStatistics = ViewBindings.findChildViewById(rootView, id);
      if (tabStatistics == null) {
        break missingId;
      }

      id = R.id.pagerStatistics;
      androidx.viewpager2.widget.ViewPager2 pagerStatistics = ViewBindings.findChildViewById(rootView, id);
      if (pagerStatistics == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast fails if the root is not a
      // ConstraintLayout.
      return new FragmentStatisticsBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, imgStatisticsSetting, tabStatistics, pagerStatistics);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
