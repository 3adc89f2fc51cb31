/*
 * Declares the method through which WeeklyStudyIndicator2 instances receive injected dependencies.
 */
package com.talvelio.tools.widget;

public interface WeeklyStudyIndicator2_GeneratedInjector {
  void injectWeeklyStudyIndicator2(WeeklyStudyIndicator2 weeklyStudyIndicator2);
}
