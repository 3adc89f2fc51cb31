/*
 * Declares the method through which DailyStudyIndicator2 instances receive injected dependencies.
 */
package com.talvelio.tools.widget;

public interface DailyStudyIndicator2_GeneratedInjector {
  void injectDailyStudyIndicator2(DailyStudyIndicator2 dailyStudyIndicator2);
}
