/*
 * Binds the user_streak_fragment layout, whose root is a NestedScrollView with descendants that
 * include the custom widgets Zapp3DButton and WeeklyStudyIndicator2, several text views, a
 * MaterialCardView and an AppCompatButton. inflate creates the layout and attaches it only when
 * asked. bind then looks up eight ids in order, stops at the first one not found and throws a
 * NullPointerException carrying that id's resource name. An instance exists only after all eight
 * are found, so its fields can be used without null checks.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talvelio.R;
import com.talvelio.tools.widget.WeeklyStudyIndicator2;
import com.talvelio.tools.widget.Zapp3DButton;

public final class UserStreakFragmentBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as NestedScrollView, so scroll methods need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Custom widget from the project's tools.widget package; bind casts the found view to this type,
   * so a view of another class under this id throws ClassCastException.
   */
  @NonNull
  public final Zapp3DButton continueButton;

  @NonNull
  public final AppCompatTextView primaryText;

  @NonNull
  public final MaterialCardView reminderCard;

  @NonNull
  public final AppCompatTextView reminderTitle;

  @NonNull
  public final AppCompatTextView secondaryText;

  @NonNull
  public final AppCompatButton skipReminder;

  @NonNull
  public final AppCompatTextView totalStreakCount;

  /**
   * Also a custom tools.widget type, cast from the found view in the same way as continueButton.
   */
  @NonNull
  public final WeeklyStudyIndicator2 weekly;

  private UserStreakFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull Zapp3DButton continueButton, @NonNull AppCompatTextView primaryText,
      @NonNull MaterialCardView reminderCard, @NonNull AppCompatTextView reminderTitle,
      @NonNull AppCompatTextView secondaryText, @NonNull AppCompatButton skipReminder,
      @NonNull AppCompatTextView totalStreakCount, @NonNull WeeklyStudyIndicator2 weekly) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.primaryText = primaryText;
    this.reminderCard = reminderCard;
    this.reminderTitle = reminderTitle;
    this.secondaryText = secondaryText;
    this.skipReminder = skipReminder;
    this.totalStreakCount = totalStreakCount;
    this.weekly = weekly;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserStreakFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserStreakFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the NestedScrollView itself, not parent.
    View root = inflater.inflate(R.layout.user_streak_fragment, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserStreakFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      // continueButton is checked first, so it is the one reported when the layout lacks several
      // of these ids.
      id = R.id.continueButton;
      Zapp3DButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.primaryText;
      AppCompatTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.reminderCard;
      MaterialCardView reminderCard = ViewBindings.findChildViewById(rootView, id);
      if (reminderCard == null) {
        break missingId;
      }

      id = R.id.reminderTitle;
      AppCompatTextView reminderTitle = ViewBindings.findChildViewById(rootView, id);
      if (reminderTitle == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.skipReminder;
      AppCompatButton skipReminder = ViewBindings.findChildViewById(rootView, id);
      if (skipReminder == null) {
        break missingId;
      }

      id = R.id.totalStreakCount;
      AppCompatTextView totalStreakCount = ViewBindings.findChildViewById(rootView, id);
      if (totalStreakCount == null) {
        break missingId;
      }

      // Last lookup; the constructor below runs only if this one succeeds too.
      id = R.id.weekly;
      WeeklyStudyIndicator2 weekly = ViewBindings.findChildViewById(rootView, id);
      if (weekly == null) {
        break missingId;
      }

      // The NestedScrollView cast is unchecked, so a different root type throws ClassCastException
      // here.
      return new UserStreakFragmentBinding((NestedScrollView) rootView, continueButton, primaryText,
          reminderCard, reminderTitle, secondaryText, skipReminder, totalStreakCount, weekly);
    }
    // Builds the message from id, which still holds the failed lookup's id, e.g. a message ending
    // in id/weekly when only weekly is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
