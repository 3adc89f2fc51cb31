/*
 * Declares the method through which DailyStudyIndicator instances receive injected dependencies.
 */
package com.talvelio.tools.widget;

public interface DailyStudyIndicator_GeneratedInjector {
  void injectDailyStudyIndicator(DailyStudyIndicator dailyStudyIndicator);
}
