/*
 * Wraps the fragment_statistics_setting_dialog layout, whose CardView root holds one required
 * SegmentedControl. Both inflate overloads end in bind, which throws a NullPointerException naming
 * radioGroupWP when that view is not found under the root.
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
 * View binding of R.layout.fragment_statistics_setting_dialog: its root and the views with an id.
 */
public final class FragmentStatisticsSettingDialogBinding implements ViewBinding {
  @NonNull
  private final androidx.cardview.widget.CardView rootView;

  @NonNull
  public final segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl radioGroupWP;

  private FragmentStatisticsSettingDialogBinding(@NonNull androidx.cardview.widget.CardView rootView, @NonNull segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl radioGroupWP) {
    this.rootView = rootView;
    this.radioGroupWP = radioGroupWP;
  }

  @Override
  @NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here, so bind receives the inflated root rather than the parent. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_statistics_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsSettingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one lookup guards construction, so when the break fires, id is always
      // R.id.radioGroupWP.
      id = R.id.radioGroupWP;
      segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl radioGroupWP = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupWP == null) {
        break missingId;
      }

      // The cast assumes the root of the layout is a CardView; any other root class throws
      // ClassCastException here.
      return new FragmentStatisticsSettingDialogBinding((androidx.cardview.widget.CardView) rootView, radioGroupWP);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
