/*
 * Declares a single method through which a StatisticsSettingDialogFragment receives its injected
 * dependencies.
 */
package com.talvelio.ui.main.statistics.statisticsDialog;

public interface StatisticsSettingDialogFragment_GeneratedInjector {
  void injectStatisticsSettingDialogFragment(
      StatisticsSettingDialogFragment statisticsSettingDialogFragment);
}
