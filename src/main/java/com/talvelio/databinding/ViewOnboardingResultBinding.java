/*
 * Binds the view_onboarding_result layout. inflate adds the layout's views into a parent supplied
 * by the caller, and bind then looks up thirteen required child views by ID and stores them in
 * final fields next to the root. Because inflate binds the parent itself, getRoot returns that
 * parent rather than a separate inflated view. Any lookup that finds nothing stops the sequence
 * and throws with the resource name of the first missing ID, so every constructed binding holds
 * all thirteen views.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ViewOnboardingResultBinding implements ViewBinding {
  /**
   * The view passed to bind. For a binding made by inflate, this is the parent the layout was
   * added to, not a view created here.
   */
  @NonNull
  private final View rootView;

  /**
   * Each public view field is set once in the constructor and never reassigned. The null checks in
   * bind mean none of them is null.
   */
  @NonNull
  public final LinearLayout resultCourseRows;

  @NonNull
  public final LinearLayout resultCourses;

  @NonNull
  public final AppCompatTextView resultCoursesIntro;

  @NonNull
  public final AppCompatTextView resultCoursesTitle;

  @NonNull
  public final LinearLayout resultForecast;

  @NonNull
  public final AppCompatTextView resultForecastSummary;

  @NonNull
  public final AppCompatTextView resultForecastTitle;

  @NonNull
  public final LinearLayout resultHero;

  @NonNull
  public final AppCompatTextView resultLevelCode;

  @NonNull
  public final AppCompatTextView resultLevelHeading;

  @NonNull
  public final AppCompatTextView resultLevelName;

  @NonNull
  public final AppCompatTextView resultTitle;

  @NonNull
  public final AppCompatTextView resultVocabulary;

  /**
   * Private, so instances come only from bind, which passes each argument after checking that its
   * view was found.
   */
  private ViewOnboardingResultBinding(@NonNull View rootView, @NonNull LinearLayout resultCourseRows,
      @NonNull LinearLayout resultCourses, @NonNull AppCompatTextView resultCoursesIntro,
      @NonNull AppCompatTextView resultCoursesTitle, @NonNull LinearLayout resultForecast,
      @NonNull AppCompatTextView resultForecastSummary,
      @NonNull AppCompatTextView resultForecastTitle, @NonNull LinearLayout resultHero,
      @NonNull AppCompatTextView resultLevelCode, @NonNull AppCompatTextView resultLevelHeading,
      @NonNull AppCompatTextView resultLevelName, @NonNull AppCompatTextView resultTitle,
      @NonNull AppCompatTextView resultVocabulary) {
    this.rootView = rootView;
    this.resultCourseRows = resultCourseRows;
    this.resultCourses = resultCourses;
    this.resultCoursesIntro = resultCoursesIntro;
    this.resultCoursesTitle = resultCoursesTitle;
    this.resultForecast = resultForecast;
    this.resultForecastSummary = resultForecastSummary;
    this.resultForecastTitle = resultForecastTitle;
    this.resultHero = resultHero;
    this.resultLevelCode = resultLevelCode;
    this.resultLevelHeading = resultLevelHeading;
    this.resultLevelName = resultLevelName;
    this.resultTitle = resultTitle;
    this.resultVocabulary = resultVocabulary;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes no attachToParent flag: the layout is always added into parent, so a parent is required
   * and there is no parent-less overload.
   */
  @NonNull
  public static ViewOnboardingResultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check makes a null parent fail
    // here, with the parameter name, before the inflater sees it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. Its return value is
    // ignored because the lookups run against parent.
    inflater.inflate(R.layout.view_onboarding_result, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOnboardingResultBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break the failure message names the
    // view that was missing.
    int id;
    // Labeled block: any null lookup breaks out to the throw after it and skips the constructor.
    // Reaching the return means all thirteen views were found.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. If both result_course_rows and
      // result_courses are absent, only result_course_rows is reported.
      id = R.id.result_course_rows;
      LinearLayout resultCourseRows = ViewBindings.findChildViewById(rootView, id);
      if (resultCourseRows == null) {
        break missingId;
      }

      id = R.id.result_courses;
      LinearLayout resultCourses = ViewBindings.findChildViewById(rootView, id);
      if (resultCourses == null) {
        break missingId;
      }

      id = R.id.result_courses_intro;
      AppCompatTextView resultCoursesIntro = ViewBindings.findChildViewById(rootView, id);
      if (resultCoursesIntro == null) {
        break missingId;
      }

      id = R.id.result_courses_title;
      AppCompatTextView resultCoursesTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultCoursesTitle == null) {
        break missingId;
      }

      id = R.id.result_forecast;
      LinearLayout resultForecast = ViewBindings.findChildViewById(rootView, id);
      if (resultForecast == null) {
        break missingId;
      }

      id = R.id.result_forecast_summary;
      AppCompatTextView resultForecastSummary = ViewBindings.findChildViewById(rootView, id);
      if (resultForecastSummary == null) {
        break missingId;
      }

      id = R.id.result_forecast_title;
      AppCompatTextView resultForecastTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultForecastTitle == null) {
        break missingId;
      }

      id = R.id.result_hero;
      LinearLayout resultHero = ViewBindings.findChildViewById(rootView, id);
      if (resultHero == null) {
        break missingId;
      }

      id = R.id.result_level_code;
      AppCompatTextView resultLevelCode = ViewBindings.findChildViewById(rootView, id);
      if (resultLevelCode == null) {
        break missingId;
      }

      id = R.id.result_level_heading;
      AppCompatTextView resultLevelHeading = ViewBindings.findChildViewById(rootView, id);
      if (resultLevelHeading == null) {
        break missingId;
      }

      id = R.id.result_level_name;
      AppCompatTextView resultLevelName = ViewBindings.findChildViewById(rootView, id);
      if (resultLevelName == null) {
        break missingId;
      }

      id = R.id.result_title;
      AppCompatTextView resultTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      id = R.id.result_vocabulary;
      AppCompatTextView resultVocabulary = ViewBindings.findChildViewById(rootView, id);
      if (resultVocabulary == null) {
        break missingId;
      }

      return new ViewOnboardingResultBinding(rootView, resultCourseRows, resultCourses,
          resultCoursesIntro, resultCoursesTitle, resultForecast, resultForecastSummary,
          resultForecastTitle, resultHero, resultLevelCode, resultLevelHeading, resultLevelName,
          resultTitle, resultVocabulary);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, the same exception type inflate throws
    // for a null parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
