/*
 * Contract through which the injection component fills the members of a StatisticsFragment.
 */
package com.talvelio.ui.main.statistics;

public interface StatisticsFragment_GeneratedInjector {
  void injectStatisticsFragment(StatisticsFragment statisticsFragment);
}
