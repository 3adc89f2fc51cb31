/*
 * Declares the method through which WeeklyStudyIndicator instances receive injected dependencies.
 */
package com.talvelio.tools.widget;

public interface WeeklyStudyIndicator_GeneratedInjector {
  void injectWeeklyStudyIndicator(WeeklyStudyIndicator weeklyStudyIndicator);
}
